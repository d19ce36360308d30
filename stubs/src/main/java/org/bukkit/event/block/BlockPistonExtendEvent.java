// Stand-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/**
 * It has no cancel flag, unlike Bukkit's, which is Cancellable.
 */
public class BlockPistonExtendEvent {
    private final List<Block> blocks;

    public BlockPistonExtendEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
