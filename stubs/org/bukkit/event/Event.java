// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.event;

/** The base of the events; a cancelled one is not carried out by the server. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
