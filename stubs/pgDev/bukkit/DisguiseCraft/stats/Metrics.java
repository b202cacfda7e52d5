// Stand-in for the DisguiseCraft plug-in, which no registry here serves: only what the game calls.
package pgDev.bukkit.DisguiseCraft.stats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/** Usage statistics: this one collects and sends nothing. */
public class Metrics {
    public Metrics(Plugin plugin) throws IOException {
    }

    public boolean start() {
        return false;
    }
}
