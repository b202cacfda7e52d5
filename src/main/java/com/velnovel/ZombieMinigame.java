/*
 * On enable, the plugin requires DisguiseCraft, reads the Vault reward flag and hooks an Economy
 * provider. It then builds one shared PlayerManager and hands it, with the disguise API, to the
 * command executors and the event listener. Config defaults are written only where a key is
 * missing or has the wrong type, then saved. On disable, a running game is torn down: perks are
 * removed, players are told and undisguised, both lists are emptied and the running flag is
 * cleared.
 */
package com.velnovel;

import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import pgDev.bukkit.DisguiseCraft.DisguiseCraft;
import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;
import pgDev.bukkit.DisguiseCraft.stats.Metrics;

public class ZombieMinigame extends JavaPlugin {
	private PlayerManager manager;
	/**
	 * Assigned by setupDisguiseCraft before the executors and listener are built, since they
	 * receive this reference at construction.
	 */
	DisguiseCraftAPI dcAPI;
	
	public boolean useEconomy = false;
	public Economy econ = null;
	
	public void setupDisguiseCraft() {
		dcAPI = DisguiseCraft.getAPI();
	}

	@Override
	public void onEnable() {
		try {
		    // A Metrics startup failure is swallowed so it cannot stop the plugin from enabling.
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {}
		
		PluginManager pluginm = getServer().getPluginManager();
		Plugin p = pluginm.getPlugin("DisguiseCraft");
		if(p != null) {
			if(!p.isEnabled()) {
				getLogger().info("DisguiseCraft found. Yay.");
				// DisguiseCraft is enabled first so its API is available before getAPI is called.
				pluginm.enablePlugin(p);
			}
			setupDisguiseCraft();
		} else {
			getLogger().severe("DisguiseCraft not found. Disabling Zombie Game");
			this.setEnabled(false);
			// Returning early skips command and listener registration, so manager stays unset.
			return;
		}
		
		// Writes false when the key is absent or not a boolean, so the getBoolean below reads a
		// defined value.
		if(!getConfig().isBoolean("Rewards.vault.enabled")) {
			getConfig().set("Rewards.vault.enabled", false);
		}
		useEconomy = getConfig().getBoolean("Rewards.vault.enabled");
		
		if(!setUpVault()) {
			getLogger().severe("Disabling Vault Support because it wasn't found. [ZombieMinigame]");
		}
		
		this.manager = new PlayerManager(this);
		
		getCommand("zs").setExecutor(new JoinCommand(this, manager, dcAPI));
		getCommand("zperks").setExecutor(new ShopCommand(this, manager));
		getCommand("zadmin").setExecutor(new ZAdmin(this));
		getServer().getPluginManager().registerEvents(new PlayerListener(this, manager, dcAPI), this);
		if(String.valueOf(getConfig().getInt("Settings.neededPlayers")).isEmpty()) {
			getConfig().set("Settings.neededPlayers", 12);
			saveConfig();
		}
		getDataFolder().mkdir();
		setDefaults();
	}

	@Override
	public void onDisable() {
		PluginManager pluginm = getServer().getPluginManager();
		Plugin p = pluginm.getPlugin("DisguiseCraft");
		if(p != null) {
			if(manager.isGameRunning()) {
				for(Player pla : manager.getPlayers()) {
					// A fresh PlayerPerks is built for each player, only to strip that player's
					// perk.
					PlayerPerks pp = new PlayerPerks(this, manager);
					pp.disablePerk(pla);
				}
				// Tell every player about the abort and undisguise them.
				for(int i = 0; i != manager.getPlayers().size(); i++) {
					manager.getPlayers().get(i).sendMessage("The game has been aborted because of an Reload :(");
					dcAPI.undisguisePlayer(manager.getPlayers().get(i));
				}
				
				// The lists are cleared only after the messaging loop, since that loop indexes
				// into the player list.
				manager.getZombies().clear();
				manager.getPlayers().clear();
				
				manager.setGameRunning(false);
			}
		} else {
			this.setEnabled(false);
		}
	}
	
    public boolean setUpVault()
    {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            return false;
        }
        econ = rsp.getProvider();
        // True only when the Vault plugin is loaded, an Economy service is registered and it
        // yields a provider; otherwise econ stays null.
        return econ != null;
    }
	
	public void setDefaults() {
		// Each key is written only when missing or of the wrong type, so values an admin edits
		// survive restarts.
		if(!getConfig().isInt("Settings.neededPlayers")) getConfig().set("Settings.neededPlayers", 12);
		
		// The first loaded world supplies the default world name.
		World w = getServer().getWorlds().get(0);
		if(!getConfig().isString("Settings.spawn.world")) getConfig().set("Settings.spawn.world", w.getName());
		
		if(!getConfig().isBoolean("Rewards.vault.money.enabled")) getConfig().set("Rewards.vault.money.enabled", false);
		if(!getConfig().isInt("Rewards.vault.money.winner.amount")) getConfig().set("Rewards.vault.money.winner.amount", 5);
		if(!getConfig().isInt("Rewards.vault.money.lastplayer.amount")) getConfig().set("Rewards.vault.money.lastplayer.amount", 2);
		if(!getConfig().isString("Rewards.vault.money.currency")) getConfig().set("Rewards.vault.money.currency", "$");
		
		saveConfig();
	}
}
