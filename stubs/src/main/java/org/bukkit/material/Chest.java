// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Chest data: facing 2 north, 3 south, 4 west, 5 east.
 */
public class Chest extends MaterialData {

	public Chest(int type, byte data) {
		super(data);
	}

	public BlockFace getFacing() {
		return facing(getData());
	}
}
