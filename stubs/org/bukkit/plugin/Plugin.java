// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
