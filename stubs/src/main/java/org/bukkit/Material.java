// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit;

/**
 * The materials the plugin names or lists by legacy id, and air and stone to build scenes with.
 */
public enum Material {
	AIR(0), STONE(1), DISPENSER(23), BED_BLOCK(26), CHEST(54), FURNACE(61), SIGN_POST(63), WOODEN_DOOR(64),
	WALL_SIGN(68), JUKEBOX(84), BEACON(138), ANVIL(145), TRAPPED_CHEST(146), DROPPER(158), SPRUCE_DOOR(193),
	BIRCH_DOOR(194), JUNGLE_DOOR(195), ACACIA_DOOR(196), DARK_OAK_DOOR(197), SIGN(323);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isDoor() {
		return name().endsWith("_DOOR");
	}
}
