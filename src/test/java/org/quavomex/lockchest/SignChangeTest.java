/*
 * Checks what the plugin does when a player writes a sign next to a container: which tags it
 * accepts, how it rewrites the lines, which names it fills in and which writes it cancels with a
 * message. Alice and Bob may lock and block chests, while Carol and later Dave join with no nodes.
 * Each test writes through sign(), which pads the text to four lines, then reads the stored lines
 * back joined by "|". The last test exercises Match, which resolves partial player names like
 * those completed on signs.
 */
package org.quavomex.lockchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/**
 * A chest at 0 64 0 facing south: signs hang on it at 0 64 -1 (facing north, data 2), 1 64 0
 * (east, 5), -1 64 0 (west, 4) and 0 64 1 (south, 3).
 */
public class SignChangeTest extends ServerTest {

	private Player alice;
	private Player bob;

	@Before
	public void chest() throws Exception {
		start();
		put(0, 64, 0, Material.CHEST, 3);
		// These two nodes let Alice and Bob put Lock and Block signs on chests.
		alice = player("Alice", "LockChest.user.lock.chest", "LockChest.user.block.chest");
		bob = player("Bob", "LockChest.user.lock.chest", "LockChest.user.block.chest");
		// Carol joins so that partial names such as "car" can resolve to her.
		player("Carol");
	}

	@Test
	public void lockSignTakesTheOwnerAndCompletesUserNames() {
		// The tag is matched regardless of case and rewritten in green; the blank second line
		// takes the writer's name, and "car" becomes Carol.
		assertFalse(sign(alice, 0, 64, -1, 2, "[lock]", "", "car").isCancelled());
		assertEquals("§a[Lock]|Alice|Carol|", lines(0, 64, -1));
	}

	@Test
	public void lockRefusals() {
		Player dave = player("Dave");
		assertTrue(sign(dave, 0, 64, -1, 2, "[Lock]").isCancelled());
		assertEquals("§cYou don't have enough permission to put a Lock Sign on chests!", last(dave));
		// A refused sign is cleared to "[?]" with three blank lines.
		assertEquals("[?]| | | ", lines(0, 64, -1));

		// A blank line before a filled one is refused, whether the gap comes after a name or right
		// after the owner line.
		assertTrue(sign(alice, 0, 64, -1, 2, "[Lock]", "x", "", "y").isCancelled());
		assertEquals("§cYou can't leave a blank line on a Lock Sign!", last(alice));
		assertTrue(sign(alice, 0, 64, -1, 2, "[Lock]", "", "", "y").isCancelled());
		assertEquals("§cYou can't leave a blank line on a Lock Sign!", last(alice));

		// Without lockother, the owner line can't name another player.
		assertTrue(sign(alice, 0, 64, -1, 2, "[Lock]", "Bob").isCancelled());
		assertEquals("§cYou can't add a Lock Sign to anthor player", last(alice));

		sign(alice, 0, 64, -1, 2, "[Lock]");
		// A second sign on an already protected chest is refused, even when it is of another type.
		assertTrue(sign(bob, 0, 64, 1, 3, "[Block]", "Carol").isCancelled());
		assertEquals("§cThis chest is already protected!", last(bob));

		put(5, 64, 0, Material.STONE, 0);
		assertTrue(sign(alice, 5, 64, -1, 2, "[Lock]").isCancelled());
		assertEquals("§cThere is no container to Lock!", last(alice));

		// A sign post standing on top of a chest is not counted as attached, so there is nothing
		// to lock.
		put(0, 65, 5, Material.SIGN_POST, 0);
		put(0, 64, 5, Material.CHEST, 3);
		assertTrue(sign(alice, 0, 65, 5, 0, "[Lock]").isCancelled());
		assertEquals("§cThere is no container to Lock!", last(alice));
	}

	@Test
	public void lockOtherNeedsThePermissionAndKeepsAnUnknownName() {
		Player admin = player("Admin", "LockChest.user.lock.chest", "LockChest.admin.lockother");
		sign(admin, 0, 64, -1, 2, "[Lock]", "bo");
		assertEquals("§a[Lock]|Bob||", lines(0, 64, -1));
		assertEquals("§aYou added a Lock Sign to Bob", last(admin));

		put(5, 64, 0, Material.FURNACE, 0);
		admin.addPermission("LockChest.user.lock.furnace");
		// An unknown name is kept as written, and the admin is warned in red instead of being
		// refused.
		sign(admin, 5, 64, -1, 2, "[Lock]", "Zed");
		assertEquals("§a[Lock]|Zed||", lines(5, 64, -1));
		assertEquals("§cZed doesn't exist, make sure you wrote the right name!", last(admin));
	}

	@Test
	public void blockSignKeepsListedPlayersOut() {
		// A Block sign needs at least one name; an accepted one is written with colour code 4.
		assertTrue(sign(alice, 0, 64, -1, 2, "[Block]").isCancelled());
		assertEquals("§cYou have to specify who to block", last(alice));
		sign(alice, 0, 64, -1, 2, "[Block]", "Bob");
		assertEquals("§4[Block]|Bob||", lines(0, 64, -1));
		// put() sets the same chest block again and returns it, so it serves here as the block to
		// click; Bob is listed and refused.
		assertTrue(click(bob, put(0, 64, 0, Material.CHEST, 3), Material.AIR).isCancelled());
		assertEquals("§cYou can't open this chest!", last(bob));
		assertFalse(click(player("Carol"), server.getWorld().getBlockAt(0, 64, 0), Material.AIR).isCancelled());
	}

	@Test
	public void moreSignsAddNamesToTheOwnersLockOrBlockSign() {
		sign(alice, 0, 64, -1, 2, "[Lock]");
		// A More Users sign beside the owner's Lock sign lets Bob in.
		sign(alice, 1, 64, 0, 5, "[More Users]", "Bob", "Carol");
		assertEquals("§a[More Users]|Bob|Carol|", lines(1, 64, 0));
		assertFalse(click(bob, server.getWorld().getBlockAt(0, 64, 0), Material.AIR).isCancelled());

		put(5, 64, 0, Material.CHEST, 3);
		sign(alice, 5, 64, -1, 2, "[Block]", "Bob");
		// A More Block sign on a Block-signed chest keeps Carol out as well.
		sign(alice, 6, 64, 0, 5, "[More Block]", "Carol");
		assertEquals("§4[More Block]|Carol||", lines(6, 64, 0));
		assertTrue(click(server.getPlayer("Carol"), server.getWorld().getBlockAt(5, 64, 0), Material.AIR).isCancelled());

		alice.addPermission("LockChest.user.lock.door");
		door(10, 65, 0, 0);
		door(10, 65, 1, 0);
		sign(alice, 9, 67, 0, 4, "[Lock]");
		// The Lock sign is written beside the first door and the More sign beside the second door,
		// and the More sign is accepted for the pair.
		sign(alice, 9, 67, 1, 4, "[More Users]", "Bob");
		assertEquals("§a[More Users]|Bob||", lines(9, 67, 1));
	}

	@Test
	public void moreRefusals() {
		// A More sign needs a Lock or Block sign already on the chest.
		assertTrue(sign(alice, 1, 64, 0, 5, "[More Users]", "Bob").isCancelled());
		assertEquals("§cYou can't put a More Sign to a Non-Protected chest!", last(alice));

		sign(alice, 0, 64, -1, 2, "[Lock]");
		// Bob can't add to Alice's lock, and a More sign with no names is refused even for the
		// owner.
		assertTrue(sign(bob, 1, 64, 0, 5, "[More Users]", "Bob").isCancelled());
		assertEquals("§cYou can't put a More Sign to another person's Lock Sign!", last(bob));
		assertTrue(sign(alice, 1, 64, 0, 5, "[More Users]").isCancelled());
		assertEquals("§cYou need to write player(s) name(s)!", last(alice));
		Player dave = player("Dave");
		assertTrue(sign(dave, 1, 64, 0, 5, "[More Users]", "Dave").isCancelled());
		assertEquals("§cYou don't have enough permission to create a More Sign!", last(dave));
	}

	@Test
	public void matchFindsExactOnlinePrefixClosestKnownAndNoName() {
		// Match returns an online player by exact name or by prefix, an offline player by prefix,
		// and null when no name fits.
		Match match = new Match();
		assertEquals("Carol", match.GetPlayer("Carol").getName());
		assertEquals("Carol", match.GetPlayer("car").getName());
		server.join("Dorothy").setOnline(false);
		assertEquals("Dorothy", match.GetPlayer("Doroth").getName());
		server.join("Ate");
		server.join("Steve").setOnline(false);
		// With Ate online and Steve offline, "Ste" still resolves to Steve.
		assertEquals("Steve", match.GetPlayer("Ste").getName());
		assertEquals(null, match.GetPlayer("Xavier"));
	}
}
