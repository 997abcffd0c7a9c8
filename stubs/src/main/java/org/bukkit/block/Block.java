// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A position in the world with its material, data byte and, for a sign, four lines. The world
 * hands out one Block per position, so blocks are equal by position.
 */
public class Block {

	private final World world;
	private final int x, y, z;
	Material type = Material.AIR;
	byte data;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public byte getData() {
		return data;
	}

	/**
	 * Puts a block here, as a scene is built; a sign's lines start blank.
	 */
	public void set(Material type, int data) {
		this.type = type;
		this.data = (byte) data;
		Arrays.fill(lines, "");
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	public Location getLocation() {
		return new Location(this);
	}

	/**
	 * A snapshot: a Sign for wall signs and sign posts, a plain BlockState else.
	 */
	public BlockState getState() {
		return type == Material.WALL_SIGN || type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
