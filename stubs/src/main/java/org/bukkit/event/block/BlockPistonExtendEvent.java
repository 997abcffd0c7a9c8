// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.event.block;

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

	public BlockFace getDirection() {
		return direction;
	}
}
