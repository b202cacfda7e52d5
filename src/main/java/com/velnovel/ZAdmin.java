/*
 * Stores the admin's current position as one of four config vectors (player spawn, zombie spawn,
 * and two rectangle corners), saving the config right after each change.
 */
package com.velnovel;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ZAdmin implements CommandExecutor {
	private ZombieMinigame pl;
	
	public ZAdmin(ZombieMinigame main) {
		pl = main;
	}
	
	/**
	 * Console senders are refused because a location is needed. With no arguments the subcommand
	 * list is shown. Unknown subcommands fall through and still return true.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("You need to be a Player!");
			return true;
		}
		
		Player p = (Player) sender;

		// Returning false makes Bukkit show the command's usage text instead of a custom denial.
		if(!p.hasPermission("ZombieMinigame.admin")) return false;
		
		if(args.length == 0) {
			p.sendMessage("ZombieMinigame Admin\n----------------------\n/zadmin setspawnpl\n/zadmin setspawnzo\n/zadmin setfirst\n/zadmin setsecond");
			return true;
		}
		if(args.length >= 1) {
			if(args[0].equalsIgnoreCase("setspawnpl")) {
				// toVector keeps only coordinates; the world name is stored separately under
				// Settings.spawn.world by setDefaults.
				pl.getConfig().set("Settings.playerSpawn", p.getLocation().toVector());
				pl.saveConfig();
				p.sendMessage("Set Player Spawn");
				return true;
			} else if(args[0].equalsIgnoreCase("setspawnzo")) {
				pl.getConfig().set("Settings.zombieSpawn", p.getLocation().toVector());
				pl.saveConfig();
				p.sendMessage("Set Zombie Spawn");
				return true;
			} else if(args[0].equalsIgnoreCase("setfirst")) {
				// The two corners are set independently, in either order.
				pl.getConfig().set("Settings.rectangle.first", p.getLocation().toVector());
				pl.saveConfig();
				p.sendMessage("Set First Rectangle Coord");
				return true;
			} else if(args[0].equalsIgnoreCase("setsecond")) {
				pl.getConfig().set("Settings.rectangle.second", p.getLocation().toVector());
				pl.saveConfig();
				p.sendMessage("Set Second Rectangle Coord");
				return true;
			}
		}
		return true;
	}
}
