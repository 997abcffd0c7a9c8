// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/**
 * The piston is the event's block; it pushes toward the direction.
 */
public class BlockPistonExtendEvent extends BlockEvent implements Cancellable {

	private final BlockFace direction;

	public BlockPistonExtendEvent(Block piston, BlockFace direction) {
		super(piston);
		this.direction = direction;
	}

	/**
	 * The row the piston pushes: the blocks in front of it up to the first air block.
	 */
	public List<Block> getBlocks() {
		List<Block> blocks = new ArrayList<Block>();
		for (Block block = getBlock().getRelative(direction); block.getType() != Material.AIR; block = block.getRelative(direction)) {
			blocks.add(block);
		}
		return blocks;
	}
}
