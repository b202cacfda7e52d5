/*
 * Starts a round by picking a random joined player as the first zombie and disguising it as a
 * zombie through DisguiseCraft. It then teleports everyone to the configured spawns and applies
 * any invisibility perk bought in the shop. Perk purchases live in perk.yml under
 * perks.<name>.invisible. getCustomConfig loads that file lazily, and saveCustomConfig writes it
 * back after each perk is used up. startGame expects a filled player list and a round already
 * flagged running by the caller, because PlayerPerks only activates while a round runs.
 */
package com.velnovel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;
import pgDev.bukkit.DisguiseCraft.disguise.Disguise;
import pgDev.bukkit.DisguiseCraft.disguise.DisguiseType;

public class GameManager {
    /**
     * Cached perk.yml contents, null until getCustomConfig or reloadcfg first loads them.
     */
    private FileConfiguration cfg;
    private File cfgf;
    private ZombieMinigame plugin;
    private PlayerManager pm;
    private DisguiseCraftAPI dcAPI;

    public GameManager(ZombieMinigame pl, PlayerManager manager, DisguiseCraftAPI api) {
        this.plugin = pl;
        this.pm = manager;
        this.dcAPI = api;
    }

    public void startGame() {

        Random r = new Random();
        // nextInt throws on a bound of zero, so at least one player must have joined; with 4
        // players the index is 0 to 3.
        int zombieid = r.nextInt(pm.getPlayers().size());
        // setZombie also appends the chosen player to the zombie list, which the end-of-round
        // check in PlayerListener compares against the player count.
        pm.setZombie(pm.getPlayers().get(zombieid));
        pm.getZombie().sendMessage(ChatColor.GREEN + "You are now the Zombie!");
        plugin.getLogger().info(pm.getZombie().getName() + " is the initial Zombie");
        for (int i = 0; i != pm.getPlayers().size(); i++) {
            if (!pm.getPlayers().get(i).equals(pm.getZombie())) {
                pm.getPlayers().get(i).sendMessage(ChatColor.RED + "The Player " + pm.getZombie().getName()
                        + " is the initial Zombie");
            }
        }
        Disguise zombie = new Disguise(dcAPI.newEntityID(), DisguiseType.Zombie);

        dcAPI.disguisePlayer(pm.getZombie(), zombie);

        // Falls back to the server's first loaded world when Settings.spawn.world names no loaded
        // world.
        World w = plugin.getServer().getWorlds().get(0);
        if (plugin.getServer().getWorld(plugin.getConfig().getString("Settings.spawn.world")) != null) {
            w = plugin.getServer().getWorld(plugin.getConfig().getString("Settings.spawn.world"));
        }
        // Both Settings.playerSpawn and Settings.zombieSpawn must hold vectors before a round
        // starts, since toLocation is called directly on what getVector returns.
        Location playerSpawn = plugin.getConfig().getVector("Settings.playerSpawn").toLocation(w);
        Location zombieSpawn = plugin.getConfig().getVector("Settings.zombieSpawn").toLocation(w);

        for (Player p : pm.getPlayers()) {
            if (p.hasPermission("DisguiseCraft.seer")) {
                p.sendMessage(ChatColor.RED
                        + "The Game will be more fun if you remove the Permission DisguiseCraft.seer!");
            }
            if (p.equals(pm.getZombie())) {
                p.sendMessage("Zombies cannot have perks!");
                p.teleport(zombieSpawn);
            } else {
                p.teleport(playerSpawn);
                String path = "perks." + p.getName() + ".invisible";
                // A stored 0 means the perk has already been used; any other value is the
                // invisibility length in seconds, e.g. 20.
                if (getCustomConfig().isSet(path) && getCustomConfig().getInt(path) != 0) {
                    PlayerPerks pp = new PlayerPerks(plugin, pm);
                    pp.activatePerk(p, getCustomConfig().getInt(path));
                    // Reset to 0 and saved straight away, so the purchase is used up in this
                    // round.
                    getCustomConfig().set(path, 0);
                    saveCustomConfig();
                }

            }

        }
        // 200 ticks is ten seconds of fire resistance, given to the zombie only.
        pm.getZombie().addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 200, 1));
    }

    public void reloadcfg() {
        // The file handle is created once; later reloads reread the same perk.yml in the plugin
        // data folder.
        if (this.cfgf == null) {
            this.cfgf = new File(plugin.getDataFolder(), "perk.yml");
        }
        this.cfg = YamlConfiguration.loadConfiguration(this.cfgf);

        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource("perk.yml");
        // Values bundled in the plugin jar act as defaults for keys missing from the file on disk.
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
        // Nothing is written until a load has happened.
        if (this.cfg == null || this.cfgf == null) {
            return;
        }
        try {
            getCustomConfig().save(this.cfgf);
        } catch (IOException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.cfgf, ex);
        }
    }

}
