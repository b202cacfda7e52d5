// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.entity;

/** Whatever can hit or be hit; players are the only entities here. */
public interface Entity {
}
