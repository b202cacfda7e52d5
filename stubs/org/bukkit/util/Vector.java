// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
    }
}
