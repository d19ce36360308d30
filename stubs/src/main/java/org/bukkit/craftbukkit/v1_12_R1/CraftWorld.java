// Stand-in: the one world, its blocks and what drops in it.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.*;

import net.minecraft.server.v1_12_R1.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class CraftWorld {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public String getName() {
        return "world";
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(this, x, y, z));
    }

    public void dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print("drop at " + location + ": " + item);
    }

    public CraftWorld getHandle() {
        return this;
    }

    public TileEntitySkull getTileEntity(BlockPosition position) {
        Block block = getBlockAt(position.x, position.y, position.z);
        // Builds a new skull entity per call, where CraftBukkit returns the block's lasting one.
        return block.getType() == Material.SKULL ? new TileEntitySkull(block.profile) : null;
    }
}
