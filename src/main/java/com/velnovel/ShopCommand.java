/*
 * Handles /zperks, the shop where points earned as the winning zombie buy an invisibility perk for
 * the next round. A purchase rereads score.yml and perk.yml and checks the balance. It then stores
 * the bought seconds under perks.<name>.invisible and deducts the same number of points, and
 * GameManager later reads and uses up that perk entry. The usage is /zperks invisible <any>
 * <10|20|30>, and only the first and third arguments are checked.
 */
package com.velnovel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ShopCommand implements CommandExecutor {

    /**
     * perk.yml contents; cfgsc and cfgfsc below hold score.yml.
     */
    private FileConfiguration cfg;
    private File cfgf;
    private FileConfiguration cfgsc;
    private File cfgfsc;
    private ZombieMinigame plugin;
    private PlayerManager pm;

    public ShopCommand(ZombieMinigame pl, PlayerManager playermanager) {
        this.pm = playermanager;
        this.plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("zperks")) {
            if (!(sender instanceof Player)) {
                return true;
            }
            // Refused both for players in the lobby and for anyone while a round runs.
            if (pm.getPlayers().contains(sender) || pm.isGameRunning()) {
                sender.sendMessage("Wait until the Game is over");
                return true;
            }
            if (args.length == 0) {
                sender.sendMessage("Available perks: invisible");
                return true;
            }
            if (args.length == 1 && args[0].equals("invisible")) {
                sender.sendMessage("Please add the desired time : <10|20|30>");
                return true;
            }
            if (args.length == 3 && args[0].equals("invisible")) {
                // Only the exact strings 10, 20 or 30 pass, so the parseInt calls below always get
                // a valid number.
                if (!args[2].equals("10") && !args[2].equals("20") && !args[2].equals("30")) {
                    sender.sendMessage("Please submit a time. <10|20|30>");
                    return true;
                }
                // Both files are read afresh, since rounds and other purchases change them.
                reloadScore();
                reloadcfg();
                // A player with no score entry has never won and cannot buy.
                if (!getScore().isSet("score." + sender.getName())) {
                    sender.sendMessage("You need points to buy that :(");
                    return true;
                }
                // If all conditions are satisfied
                int score = getScore().getInt("score." + sender.getName());

                // The price equals the duration: a 20-second perk costs 20 points, so a balance of
                // 25 leaves 5.
                if (score < Integer.parseInt(args[2])) {
                    sender.sendMessage("You need " + args[2] + " points for that");
                    return true;
                }

                // A new purchase replaces any unused one rather than adding to it; buying 10 over
                // a stored 20 leaves 10.
                getCustomConfig().set("perks." + sender.getName() + ".invisible", Integer.parseInt(args[2]));
                saveCustomConfig();
                score -= Integer.parseInt(args[2]);
                getScore().set("score." + sender.getName(), score);
                saveScore();

            }
            // Any other argument shape for this command is accepted without a message.
            return true;

        }
        return false;
    }

    public void reloadcfg() {
        if (this.cfgf == null) {
            this.cfgf = new File(plugin.getDataFolder(), "perk.yml");
        }
        this.cfg = YamlConfiguration.loadConfiguration(this.cfgf);

        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource("perk.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            cfg.setDefaults(defConfig);
        }
    }

    public FileConfiguration getCustomConfig() {
        if (this.cfg == null) {
            reloadcfg();
        }
        return this.cfg;
    }

    public void saveCustomConfig() {
        if (this.cfg == null || this.cfgf == null) {
            return;
        }
        try {
            getCustomConfig().save(this.cfgf);
        } catch (IOException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.cfgf, ex);
        }
    }

    /**
     * Same lazy load with jar defaults as reloadcfg, but for score.yml.
     */
    public void reloadScore() {
        if (this.cfgfsc == null) {
            this.cfgfsc = new File(plugin.getDataFolder(), "score.yml");
        }
        this.cfgsc = YamlConfiguration.loadConfiguration(this.cfgfsc);

        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource("score.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            cfgsc.setDefaults(defConfig);
        }
    }

    public FileConfiguration getScore() {
        if (this.cfgsc == null) {
            reloadScore();
        }
        return this.cfgsc;
    }

    /**
     * Skips saving until score.yml has been loaded.
     */
    public void saveScore() {
        if (this.cfgsc == null || this.cfgfsc == null) {
            return;
        }
        try {
            getScore().save(this.cfgfsc);
        } catch (IOException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.cfgfsc, ex);
        }
    }
}
