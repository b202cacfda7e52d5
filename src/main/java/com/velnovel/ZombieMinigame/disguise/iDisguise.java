/*
 * Backs the disguise handler with the iDisguise plugin's API, fetched from Bukkit's services
 * manager on each call rather than cached. Disguising applies a zombie mob disguise shown to every
 * player, and undisguising removes it for all of them.
 */
package com.velnovel.ZombieMinigame.disguise;

import com.velnovel.ZombieMinigame.DisguiseHandler;

import de.robingrether.idisguise.api.DisguiseAPI;
import de.robingrether.idisguise.disguise.DisguiseType;
import de.robingrether.idisguise.disguise.MobDisguise;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class iDisguise implements DisguiseHandler {
	@Override
	public boolean isDisguised(Player p, Player observer) {
		// The observer is not used, so the result is the same for everyone and is true for any
		// disguise, not only the zombie.
		return getAPI().isDisguised(p);
	}
	public DisguiseAPI getAPI() {
		 
		return Bukkit.getServicesManager().getRegistration(DisguiseAPI.class).getProvider();
		 
		}
	@Override
	public void disguise(Player p) {
		MobDisguise zombie= new MobDisguise(DisguiseType.ZOMBIE,false);
		getAPI().disguiseToAll(p,zombie);
	}
	@Override
	public void undisguise(Player p) {
		getAPI().undisguiseToAll(p);
	}
	@Override
	public String getName() {
		return "iDisguise";
	}
}
