// Stand-in for the DisguiseCraft plug-in, which no registry here serves: only what the game calls.
package pgDev.bukkit.DisguiseCraft.disguise;

public class Disguise {
    public final int entityID;
    public final DisguiseType type;

    public Disguise(int entityID, DisguiseType type) {
        this.entityID = entityID;
        this.type = type;
    }
}
