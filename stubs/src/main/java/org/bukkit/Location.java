// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A block position; two locations are equal when they name the same block.
 */
public class Location {

	private final Block block;

	public Location(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Location && ((Location) other).block == block;
	}

	@Override
	public int hashCode() {
		return block.hashCode();
	}
}
