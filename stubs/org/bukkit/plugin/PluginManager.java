// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** The plug-in of that name, or null when the server has none. */
    Plugin getPlugin(String name);

    void enablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);
}
