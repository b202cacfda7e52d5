/*
 * Contract for checking, applying and removing a disguise on a player.
 */
package com.velnovel.ZombieMinigame;

import org.bukkit.entity.Player;

public interface DisguiseManager {
    boolean isDisguised(Player p);

    void disguise(Player p);

    void undisguise(Player p);
}
