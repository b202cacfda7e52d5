/*
 * Ties each supported disguise plugin to a single handler instance, built once when the enum loads
 * and shared by every caller of getDisguiseManager.
 */
package com.velnovel.ZombieMinigame.manager;

import com.velnovel.ZombieMinigame.DisguiseHandler;
import com.velnovel.ZombieMinigame.disguise.LibsDisguises;
import com.velnovel.ZombieMinigame.disguise.iDisguise;

public enum DisguisePlugin {
	IDISGUISE(new iDisguise()), LIBSDISGUISES(new LibsDisguises());
	
	private DisguiseHandler dm;
	
	DisguisePlugin(DisguiseHandler dm){
		this.dm = dm;
	}
	public DisguiseHandler getDisguiseManager(){
		return dm;
	}

}
