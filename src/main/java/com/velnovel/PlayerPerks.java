/*
 * Applies and removes the invisibility perk. activatePerk hides a player from every online zombie
 * and, after the bought number of seconds, runs disablePerk on the server's scheduler. disablePerk
 * shows the player to all online players again. Activation does nothing unless a round is running.
 */
package com.velnovel;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerPerks {
    private ZombieMinigame plugin;
    private PlayerManager playerman;

    public PlayerPerks(ZombieMinigame pl, PlayerManager pm) {
        this.plugin = pl;
        this.playerman = pm;
    }

    public void activatePerk(final Player p, final long time) {

        // hide the player from all zombies for the given number of seconds
        if (playerman.isGameRunning()) {
            p.sendMessage(ChatColor.BLUE + "You are now invisible");
            // Non-zombies are explicitly shown, so the hide affects zombies only.
            for (Player plr : plugin.getServer().getOnlinePlayers()) {
                if (playerman.getZombies().contains(plr)) {
                    plr.hidePlayer(p);
                } else {
                    plr.showPlayer(p);
                }
            }

            // The server runs 20 ticks per second, so 30 seconds becomes 600 ticks.
            long ticks = time * 20;
            // A sync delayed task makes disablePerk run on the main server thread once the delay
            // has passed.
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    disablePerk(p);

                }
            }, ticks);
        }

    }

    public void disablePerk(Player p) {
        for (Player plr : plugin.getServer().getOnlinePlayers()) {
            plr.showPlayer(p);
        }
        p.sendMessage(ChatColor.BLUE + "You are now visible");
    }

}
