// Stand-in for the DisguiseCraft plug-in, which no registry here serves: only what the game calls.
package pgDev.bukkit.DisguiseCraft;

import org.bukkit.plugin.java.JavaPlugin;

import pgDev.bukkit.DisguiseCraft.api.DisguiseCraftAPI;

public class DisguiseCraft extends JavaPlugin {
    private static DisguiseCraftAPI api;

    @Override
    public void onEnable() {
        api = new DisguiseCraftAPI(getLogger());
    }

    /** The API of the plug-in enabled last. */
    public static DisguiseCraftAPI getAPI() {
        return api;
    }
}
