// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * A block's redstone current changes; not cancellable.
 */
public class BlockRedstoneEvent extends BlockEvent {

	private final int oldCurrent;
	private final int newCurrent;

	public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
		super(block);
		this.oldCurrent = oldCurrent;
		this.newCurrent = newCurrent;
	}

	public int getOldCurrent() {
		return oldCurrent;
	}

	public int getNewCurrent() {
		return newCurrent;
	}
}
