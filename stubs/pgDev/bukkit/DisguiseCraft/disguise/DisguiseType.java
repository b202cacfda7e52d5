// Stand-in for the DisguiseCraft plug-in, which no registry here serves: only what the game calls.
package pgDev.bukkit.DisguiseCraft.disguise;

public enum DisguiseType {
    Zombie
}
