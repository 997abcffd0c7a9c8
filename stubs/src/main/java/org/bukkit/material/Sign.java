// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/**
 * A wall sign faces by chest data (2 north, 3 south, 4 west, 5 east) and hangs on the block behind
 * it; a sign post faces one of 16 compass points (data 0 south, turning clockwise) and stands on
 * the block below.
 */
public class Sign extends MaterialData implements Attachable {

	private static final List<BlockFace> COMPASS = Arrays.asList(BlockFace.SOUTH, BlockFace.SOUTH_SOUTH_WEST,
			BlockFace.SOUTH_WEST, BlockFace.WEST_SOUTH_WEST, BlockFace.WEST, BlockFace.WEST_NORTH_WEST,
			BlockFace.NORTH_WEST, BlockFace.NORTH_NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH_NORTH_EAST,
			BlockFace.NORTH_EAST, BlockFace.EAST_NORTH_EAST, BlockFace.EAST, BlockFace.EAST_SOUTH_EAST,
			BlockFace.SOUTH_EAST, BlockFace.SOUTH_SOUTH_EAST);

	private final boolean wall;

	public Sign(Material type, byte data) {
		super(data);
		wall = type == Material.WALL_SIGN;
	}

	public BlockFace getFacing() {
		return wall ? facing(getData()) : COMPASS.get(getData() & 15);
	}

	@Override
	public BlockFace getAttachedFace() {
		return wall ? getFacing().getOppositeFace() : BlockFace.DOWN;
	}

	public void setFacingDirection(BlockFace face) {
		setData((byte) (wall ? Arrays.asList(FACINGS).lastIndexOf(face) : COMPASS.indexOf(face)));
	}
}
