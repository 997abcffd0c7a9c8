/*
 * Checks how right-clicking a protected block is handled, by firing interact events through the
 * plugin manager and reading the event's outcome and the last chat message each player got. Each
 * test builds its own scene: a chest or door is placed, then Alice, an operator, writes a lock
 * sign and becomes the owner, while Bob and Carol join as plain players. A cancelled event means
 * the open was refused, and for doors the lower half's data value shows whether a toggle happened.
 * The last API test reads the same access rules through SignsAPI.PlayerState instead of events.
 */
package org.quavomex.lockchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Result;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

public class OpenChestTest extends ServerTest {

	private Player alice;
	private Player bob;
	private Player carol;

	@Before
	public void players() throws Exception {
		// Superclass @Before methods run first under JUnit 4, so the server already exists here;
		// start() then loads and enables the plugin before anyone joins.
		start();
		alice = op("Alice");
		bob = player("Bob");
		carol = player("Carol");
	}

	@Test
	public void ownerAndUsersOpenOthersAreRefused() {
		Block chest = put(0, 64, 0, Material.CHEST, 3);
		sign(alice, 0, 64, -1, 2, "[Lock]", "", "Carol");
		// Material.AIR means an empty hand, so the click is a plain open attempt rather than the
		// use of an item.
		assertFalse(click(alice, chest, Material.AIR).isCancelled());
		assertFalse(click(carol, chest, Material.AIR).isCancelled());
		// Bob is neither the owner nor listed, so his click is cancelled and he is told in red.
		assertTrue(click(bob, chest, Material.AIR).isCancelled());
		assertEquals("§cYou can't open this chest", last(bob));
	}

	@Test
	public void snoopOpensAndTellsTheOwner() {
		Block chest = put(0, 64, 0, Material.CHEST, 3);
		sign(alice, 0, 64, -1, 2, "[Lock]");
		// The snoop node lets a non-member open the chest, and both he and the owner get a
		// message.
		bob.addPermission("LockChest.admin.snoop");
		assertFalse(click(bob, chest, Material.AIR).isCancelled());
		assertEquals("§cYou opened Alice's chest", last(bob));
		assertEquals("§cBob opened your chest", last(alice));
	}

	@Test
	public void aSignInHandIsPlacedInsteadOfOpening() {
		Block chest = put(0, 64, 0, Material.CHEST, 3);
		sign(alice, 0, 64, -1, 2, "[Lock]");
		// With a sign in hand the block use is denied but the item use is allowed, and no message
		// is sent.
		PlayerInteractEvent event = click(bob, chest, Material.SIGN);
		assertEquals(Result.DENY, event.useInteractedBlock());
		assertEquals(Result.ALLOW, event.useItemInHand());
		assertTrue(bob.messages.isEmpty());
	}

	@Test
	public void playerStateGivesOwnerPartCanNotAndOpen() {
		SignsAPI api = new SignsAPI(plugin);
		Block chest = put(0, 64, 0, Material.CHEST, 3);
		// Before any sign exists the chest reads as "open" for everyone.
		assertEquals("open", api.PlayerState(chest, bob));
		sign(alice, 0, 64, -1, 2, "[Lock]", "", "Carol");
		assertEquals("owner", api.PlayerState(chest, alice));
		assertEquals("part", api.PlayerState(chest, carol));
		assertEquals("not", api.PlayerState(chest, bob));
		// Asking about the lock sign block itself gives the same answer as asking about the chest
		// it protects.
		assertEquals("owner", api.PlayerState(server.getWorld().getBlockAt(0, 64, -1), alice));
		Block furnace = put(5, 64, 0, Material.FURNACE, 0);
		// A [Block] sign lists who is kept out: listed Bob reads "not", while unlisted Carol reads
		// "can".
		sign(alice, 5, 64, -1, 2, "[Block]", "Bob");
		assertEquals("not", api.PlayerState(furnace, bob));
		assertEquals("can", api.PlayerState(furnace, carol));
	}

	/** A door at 0 64 0 facing east; its sign hangs on the stone above it, on the west side. */
	@Test
	public void doorToggledByOwnerAndUsersRefusedToOthersUnlessBypass() {
		// door() places the lower half with data 0 and an upper half with data 8 above it.
		Block door = door(0, 64, 0, 0);
		put(0, 66, 0, Material.STONE, 0);
		sign(alice, -1, 66, 0, 4, "[Lock]", "", "Carol");
		// Clicking the upper half also works the door: the event is cancelled, yet the lower
		// half's data goes from 0 to 4.
		assertTrue(click(alice, server.getWorld().getBlockAt(0, 65, 0), Material.AIR).isCancelled());
		assertEquals(4, door.getData());
		click(carol, door, Material.AIR);
		// Carol, a listed user, toggles the door back from 4 to 0.
		assertEquals(0, door.getData());
		assertTrue(click(bob, door, Material.AIR).isCancelled());
		assertEquals("§cYou can't open this Door!", last(bob));
		assertEquals(0, door.getData());
		// The bypass node lets Bob through, the door goes to 4 again, and the owner is told.
		bob.addPermission("LockChest.admin.bypass");
		click(bob, door, Material.AIR);
		assertEquals(4, door.getData());
		assertEquals("§cBob opened your Door", last(alice));
	}

	@Test
	public void doubleDoorSharesOneSignAndTogglesBothHalves() {
		Block first = door(0, 64, 0, 0);
		// A second door at z 1 stands beside the first; the one sign above the first door covers
		// both.
		Block second = door(0, 64, 1, 0);
		put(0, 66, 0, Material.STONE, 0);
		sign(alice, -1, 66, 0, 4, "[Lock]");
		assertTrue(click(bob, second, Material.AIR).isCancelled());
		click(alice, second, Material.AIR);
		// One click by the owner on the second door sets both lower halves to 4.
		assertEquals(4, first.getData());
		assertEquals(4, second.getData());
	}
}
