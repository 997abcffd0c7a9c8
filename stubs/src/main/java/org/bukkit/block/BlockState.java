// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * A snapshot of a block's type and data; update() writes it back only while the block is of the
 * snapshot's type, update(true) always.
 */
public class BlockState {

	private final Block block;
	private Material type;
	private MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		type = block.type;
		data = MaterialData.of(type, block.data);
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/**
	 * A new type starts from data 0.
	 */
	public void setType(Material type) {
		if (type != this.type) {
			data = MaterialData.of(type, (byte) 0);
		}
		this.type = type;
	}

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		if (!force && block.type != type) {
			return false;
		}
		block.type = type;
		block.data = data.getData();
		return true;
	}
}
