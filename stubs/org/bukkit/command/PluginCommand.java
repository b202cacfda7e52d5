// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that a plug-in names in its plugin.yml. */
public class PluginCommand extends Command {
    private final String usage;
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public String getUsage() {
        return usage;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
