// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/**
 * A block's legacy data byte.
 */
public class MaterialData {

	/** A chest's or wall sign's facing by data value; data outside 2-5 faces east. */
	static final BlockFace[] FACINGS = { BlockFace.EAST, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST };

	private byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	/**
	 * Door data for the door ids, Chest for chests, Sign for signs, plain data else.
	 */
	public static MaterialData of(Material type, byte data) {
		if (type.isDoor()) {
			return new Door(data);
		}
		if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
			return new Chest(type.getId(), data);
		}
		if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
			return new Sign(type, data);
		}
		return new MaterialData(data);
	}

	static BlockFace facing(byte data) {
		return data >= 0 && data < FACINGS.length ? FACINGS[data] : BlockFace.EAST;
	}
}
