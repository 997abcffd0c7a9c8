// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * A snapshot of a block's type and data; update() writes it back unless the block's type changed
 * since the snapshot was taken.
 */
public class BlockState {

	private final Block block;
	private final Material taken;
	private Material type;
	private MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		taken = type = block.type;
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

	public void setType(Material type) {
		this.type = type;
	}

	public boolean update() {
		if (block.type != taken) {
			return false;
		}
		block.type = type;
		block.data = data.getData();
		return true;
	}
}
