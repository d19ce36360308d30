// Stand-in: a skull block keeps the placed head's profile.
package org.bukkit.block;

import com.mojang.authlib.GameProfile;

import org.bukkit.*;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    public GameProfile profile;

    public Block(CraftWorld world, int x, int y, int z) {
        location = new Location(world, x, y, z);
    }

    public CraftWorld getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /**
     * Ignores applyPhysics, so neighbours never update.
     */
    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
    }
}
