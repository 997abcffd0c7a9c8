/*
 * Drives the lockchest command through the server's dispatcher against Bob's locked chest and
 * reads each reply as the player's last chat message. Editing works in two steps: a right-click on
 * a sign marks it, then "lockchest edit <line> <text>" rewrites that line, with rules on which
 * lines may change.
 */
package org.quavomex.lockchest.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;
import org.quavomex.lockchest.ServerTest;

public class MainCommandTest extends ServerTest {

	private Player bob;

	@Before
	public void lockedChest() throws Exception {
		start();
		put(0, 64, 0, Material.CHEST, 3);
		// Bob may lock chests and edit signs but holds no admin node.
		bob = player("Bob", "LockChest.user.lock.chest", "LockChest.user.editsign");
		player("Carol");
		sign(bob, 0, 64, -1, 2, "[Lock]");
	}

	/**
	 * Returns the player's last message, which is the command's reply when one was sent.
	 */
	private String run(Player player, String line) {
		server.dispatchCommand(player, line);
		return last(player);
	}

	@Test
	public void helpAndVersionNeedTheirPermissions() {
		String refused = "§cYou don't have permission to excute that command!";
		// Without admin.help even the bare "lockchest" command is refused.
		assertEquals(refused, run(bob, "lockchest"));
		assertEquals(refused, run(bob, "lockchest version"));
		bob.addPermission("LockChest.admin.help");
		assertTrue(run(bob, "lockchest help").startsWith("§3/lockchest version - "));
	}

	@Test
	public void editChangesALineOfTheMarkedSign() {
		// Editing before any sign is marked is refused.
		assertEquals("§cYou must Right-Click a sign to mark it.", run(bob, "lockchest edit 3 Carol"));
		// Right-clicking the sign marks it and cancels the click.
		assertTrue(click(bob, server.getWorld().getBlockAt(0, 64, -1), Material.AIR).isCancelled());
		assertEquals("§aSign Marked!", last(bob));
		// The new text goes through name completion, so "car" is written as Carol.
		assertEquals("§aSign Changed successfully", run(bob, "lockchest edit 3 car"));
		assertEquals("§a[Lock]|Bob|Carol|", lines(0, 64, -1));
	}

	@Test
	public void editErrors() {
		click(bob, server.getWorld().getBlockAt(0, 64, -1), Material.AIR);
		// A line number outside 1 to 4 and a non-number give the same message, and more than one
		// word of text gives the usage line.
		assertEquals("§cYou have a to write a line number between 1 and 4!", run(bob, "lockchest edit 5 x"));
		assertEquals("§cYou have a to write a line number between 1 and 4!", run(bob, "lockchest edit a x"));
		assertEquals("§c/lockchest edit <line number> [New Text]", run(bob, "lockchest edit 3 two words"));
		// Even the owner can't change the tag line or the owner name of a locked sign, and the
		// sign stays as it was.
		assertEquals("§cYou can't edit the Tag line of a locked sign!", run(bob, "lockchest edit 1 x"));
		assertEquals("§cYou can't edit first name in a locked sign!", run(bob, "lockchest edit 2 Carol"));
		assertEquals("§a[Lock]|Bob||", lines(0, 64, -1));

		Player carol = player("Carol", "LockChest.user.editsign");
		click(carol, server.getWorld().getBlockAt(0, 64, -1), Material.AIR);
		// Without editother Carol's click does not mark Bob's sign; with it she can rewrite even
		// the owner line.
		assertEquals("§cYou must Right-Click a sign to mark it.", run(carol, "lockchest edit 3 x"));
		carol.addPermission("LockChest.admin.editother");
		click(carol, server.getWorld().getBlockAt(0, 64, -1), Material.AIR);
		run(carol, "lockchest edit 2 Carol");
		assertEquals("§a[Lock]|Carol||", lines(0, 64, -1));
	}

	@Test
	public void editingTheLockTagOnAnOpenSignLocksIt() {
		put(5, 64, 0, Material.CHEST, 3);
		sign(bob, 5, 64, -1, 2, "hello");
		click(bob, server.getWorld().getBlockAt(5, 64, -1), Material.AIR);
		run(bob, "lockchest edit 1 [Lock]");
		assertEquals("§a[Lock]|Bob||", lines(5, 64, -1));
		assertTrue(click(server.getPlayer("Carol"), server.getWorld().getBlockAt(5, 64, 0), Material.AIR).isCancelled());
	}
}
