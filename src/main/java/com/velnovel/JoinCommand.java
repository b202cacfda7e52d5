/*
 * Handles /zs by checking that the sender is a player with zombiegame.play, has not already joined
 * and is not joining during a running round. It then adds the sender to the shared PlayerManager
 * list. When the list reaches Settings.neededPlayers, it broadcasts, flags the round running and
 * hands off to a fresh GameManager to start it. Every handled branch returns true so the server
 * prints no usage text, and any other command name returns false.
 */
package com.velnovel;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;

public class JoinCommand implements CommandExecutor {

    private ZombieMinigame plugin;
    private PlayerManager pm;
    private DisguiseCraftAPI dcAPI;

    public JoinCommand(ZombieMinigame pl, PlayerManager playermanager, DisguiseCraftAPI api) {
        this.pm = playermanager;
        this.plugin = pl;
        this.dcAPI = api;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("zs")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Only Players can play this game!");
                return true;
            }
            Player p = (Player) sender;
            if (!p.hasPermission("zombiegame.play")) {
                p.sendMessage("You need the Permission zombiegame.play");
                return true;
            }

            if (pm.isAlreadyJoined(p)) {
                p.sendMessage(ChatColor.RED + "You already joined the game!");
                return true;
            }

            if (pm.isGameRunning()) {
                p.sendMessage(ChatColor.RED + "There is a Game currently running!");
                return true;
            } else {

                // The join only succeeds while the list is below the configured count; with 4
                // needed and 3 joined, this player becomes the fourth and triggers the start.
                if (pm.getPlayers().size() < plugin.getConfig().getInt("Settings.neededPlayers")) {

                    pm.getPlayers().add(p);
                    p.sendMessage(ChatColor.GREEN + "You successfully joined the game! ");
                    if (pm.getPlayers().size() == plugin.getConfig().getInt("Settings.neededPlayers")) {
                        p.sendMessage(ChatColor.GREEN + "You are the last Player needed");
                    } else {
                        // Remaining count, e.g. 4 needed minus 2 joined prints 2.
                        p.sendMessage((plugin.getConfig().getInt("Settings.neededPlayers") - pm.getPlayers().size())
                                + " more Players are needed");
                    }
                    if (pm.getPlayers().size() == plugin.getConfig().getInt("Settings.neededPlayers")) {

                        plugin.getServer().broadcastMessage("The next Zombie Minigame is about to begin!");

                        // The round is marked running first, so startGame can apply bought perks.
                        pm.setGameRunning(true);
                        // A new GameManager is built for each round; it shares the PlayerManager,
                        // so startGame sees the list just filled.
                        GameManager gm = new GameManager(plugin, pm, dcAPI);
                        gm.startGame();

                    }
                    return true;
                } else {
                    p.sendMessage(ChatColor.RED + "The game is full. " + pm.getPlayers().size() + "/"
                            + plugin.getConfig().getInt("Settings.neededPlayers") + " joined already.");
                    return true;
                }
            }
        }

        // false tells Bukkit this executor did not handle the command.
        return false;
    }

}
