// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Attachable {

	/** The face toward the block this one hangs on. */
	BlockFace getAttachedFace();
}
