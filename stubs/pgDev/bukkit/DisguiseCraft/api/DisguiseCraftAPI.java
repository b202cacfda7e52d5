// Stand-in for the DisguiseCraft plug-in, which no registry here serves: only what the game calls.
package pgDev.bukkit.DisguiseCraft.api;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

import pgDev.bukkit.DisguiseCraft.disguise.Disguise;

/** Keeps which player wears which disguise, and logs each one put on or taken off. */
public class DisguiseCraftAPI {
    private final Map<Player, Disguise> worn = new HashMap<>();
    private final Logger logger;
    private int lastEntityID;

    public DisguiseCraftAPI(Logger logger) {
        this.logger = logger;
    }

    public int newEntityID() {
        return ++lastEntityID;
    }

    public boolean isDisguised(Player player) {
        return worn.containsKey(player);
    }

    public boolean disguisePlayer(Player player, Disguise disguise) {
        worn.put(player, disguise);
        logger.info(player.getName() + " is disguised as " + disguise.type + " (entity " + disguise.entityID + ")");
        return true;
    }

    public boolean undisguisePlayer(Player player) {
        if (worn.remove(player) == null) {
            return false;
        }
        logger.info(player.getName() + " is undisguised");
        return true;
    }
}
