package com.velnovel.ZombieMinigame;

import org.bukkit.entity.Player;

/**
 * Wraps one disguise plugin, so the game can switch plugins through the DisguisePlugin enum.
 */
public interface DisguiseHandler {
	/**
	 * 
	 * @param p Person to check
	 * @return True if they are disguised
	 */
	public boolean isDisguised(Player p, Player observer);	
	/**
	 * 
	 * @param p The person to disguise
	 */
	public void disguise(Player p);
	/**
	 * 
	 * @param p Person to undisguise them
	 */
	public void undisguise(Player p);
	/**
	 * 
	 * @return DisguisePluginName
	 */
	public String getName();
	
}
