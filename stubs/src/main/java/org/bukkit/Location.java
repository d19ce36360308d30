// Stand-in.
package org.bukkit;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class Location {
    private final CraftWorld world;
    private final double x, y, z;

    public Location(CraftWorld world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public CraftWorld getWorld() {
        return world;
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        return world == l.world && x == l.x && y == l.y && z == l.z;
    }

    @Override
    public String toString() {
        // Bukkit's Location prints named fields with pitch and yaw instead.
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
