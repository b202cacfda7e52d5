// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.potion;

public enum PotionEffectType {
    FIRE_RESISTANCE
}
