// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    List<World> getWorlds();

    World getWorld(String name);

    Collection<Player> getOnlinePlayers();

    void broadcastMessage(String message);

    PluginCommand getPluginCommand(String name);
}
