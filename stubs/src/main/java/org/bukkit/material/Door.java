// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Door data: the low two bits face 0 east, 1 south, 2 west, 3 north; bit 4 is open, bit 8 the
 * upper half.
 */
public class Door extends MaterialData implements Openable {

	private static final BlockFace[] FACES = { BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH };

	public Door(byte data) {
		super(data);
	}

	public BlockFace getFacing() {
		return FACES[getData() & 3];
	}

	@Override
	public boolean isOpen() {
		return (getData() & 4) != 0;
	}

	@Override
	public void setOpen(boolean open) {
		setData((byte) (open ? getData() | 4 : getData() & ~4));
	}
}
