// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider);

    /** The provider registered for the service, or null when there is none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
