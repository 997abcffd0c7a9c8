/*
 * Checks that Alice's chest and door resist breaking, neighbouring placements, explosions,
 * pistons, physics and redstone, by firing each Bukkit event through the plugin manager and
 * reading whether it was cancelled or what is left afterwards. The shared scene locks the chest
 * with a sign on its north side and adds a More sign naming Carol on its east side. The door is
 * locked with a sign hung on the stone above it, and the door itself stands on stone at 5 63 0.
 * Protection reaches past the container to its signs and to the blocks that hold the door and its
 * sign in place.
 */
package org.quavomex.lockchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Alice's locked chest at 0 64 0 with a More sign, and her locked door at 5 64 0 (facing east)
 * under stone, its sign at 4 66 0.
 */
public class ProtectionTest extends ServerTest {

	private Player alice;
	private Player bob;
	private Block chest;
	private Block door;

	@Before
	public void scene() throws Exception {
		start();
		alice = op("Alice");
		// Bob and Carol may lock chests themselves, so the refusals below come from ownership
		// rather than a missing lock node.
		bob = player("Bob", "LockChest.user.lock.chest");
		player("Carol", "LockChest.user.lock.chest");
		chest = put(0, 64, 0, Material.CHEST, 3);
		sign(alice, 0, 64, -1, 2, "[Lock]");
		// The More sign adds Carol as a user of Alice's chest.
		sign(alice, 1, 64, 0, 5, "[More Users]", "Carol");
		put(5, 63, 0, Material.STONE, 0);
		door = door(5, 64, 0, 0);
		put(5, 66, 0, Material.STONE, 0);
		sign(alice, 4, 66, 0, 4, "[Lock]");
	}

	/**
	 * A block counts as broken when the break event comes back uncancelled.
	 */
	private boolean breaks(Player player, Block block) {
		return !fire(new BlockBreakEvent(block, player)).isCancelled();
	}

	private Block at(int x, int y, int z) {
		return server.getWorld().getBlockAt(x, y, z);
	}

	@Test
	public void onlyTheOwnerBreaksProtectedBlocksSignsAndWhatHoldsThem() {
		assertFalse(breaks(bob, chest));
		assertEquals("§cYou can't break another person's Protected chest!", last(bob));
		assertFalse(breaks(bob, at(0, 64, -1)));
		assertFalse(breaks(bob, door));
		// 5 66 0 is the stone the door's lock sign hangs on.
		assertFalse(breaks(bob, at(5, 66, 0)));
		assertEquals("§cYou can't break this block", last(bob));
		// 5 63 0 is the stone the door stands on, and the refusal names the door.
		assertFalse(breaks(bob, at(5, 63, 0)));
		assertEquals("§cYou can't break another person's door", last(bob));
		// Being a user through the More sign is not enough to break the chest.
		assertFalse(breaks(player("Carol"), chest));

		assertTrue(breaks(alice, chest));
		// When the owner breaks the chest, the More sign beside it is cleared to "[?]" and three
		// blank lines, joined here with "|".
		assertEquals("[?]| | | ", lines(1, 64, 0));
		// Breaking the door's upper half clears the door's lock sign in the same way.
		assertTrue(breaks(alice, at(5, 65, 0)));
		assertEquals("[?]| | | ", lines(4, 66, 0));
	}

	@Test
	public void adminBreakBreaksAndTellsTheOwner() {
		bob.addPermission("LockChest.admin.break");
		assertTrue(breaks(bob, chest));
		assertEquals("§cBob broke your chest", last(alice));
	}

	@Test
	public void aChestOrDoorBesideAProtectedOneIsForTheOwnerAndMembers() {
		// A chest placed beside Alice's would join hers; Bob is not a member, so the placement is
		// cancelled.
		assertTrue(fire(new BlockPlaceEvent(put(-1, 64, 0, Material.CHEST, 3), bob)).isCancelled());
		assertEquals("§cYou don't have permission to add a Protected chest to this chest", last(bob));
		Player carol = server.getPlayer("Carol");
		// Carol, a user through the More sign, may add the chest; put() returns the same block, so
		// this placement replaces the refused one.
		assertFalse(fire(new BlockPlaceEvent(put(-1, 64, 0, Material.CHEST, 3), carol)).isCancelled());
		assertEquals("§aYou added a Protected chest to Alice's chest", last(carol));

		// A second door beside Alice's is refused to Bob until he holds admin.add.
		assertTrue(fire(new BlockPlaceEvent(door(5, 64, 1, 0), bob)).isCancelled());
		bob.addPermission("LockChest.admin.add");
		assertFalse(fire(new BlockPlaceEvent(door(5, 64, 1, 0), bob)).isCancelled());

		// Alice's door is set to data 4 first, and the door she then adds beside it comes out at 4
		// as well.
		door.set(Material.WOODEN_DOOR, 4);
		Block second = door(5, 64, -1, 0);
		assertFalse(fire(new BlockPlaceEvent(second, alice)).isCancelled());
		assertEquals("§aYou added a Protected door", last(alice));
		assertEquals(4, second.getData());
	}

	@Test
	public void theHintGoesOutOncePerPlayerAndAgainAfterQuitting() {
		// The first unprotected chest Bob places brings a hint; the second adds nothing, so the
		// count stays at 1; after he quits, the third brings a second message.
		fire(new BlockPlaceEvent(put(10, 64, 0, Material.CHEST, 3), bob));
		assertEquals("§6Add a Sign and write [Lock] on it to protect the chest!", last(bob));
		fire(new BlockPlaceEvent(put(20, 64, 0, Material.CHEST, 3), bob));
		assertEquals(1, bob.messages.size());
		fire(new PlayerQuitEvent(bob));
		fire(new BlockPlaceEvent(put(30, 64, 0, Material.CHEST, 3), bob));
		assertEquals(2, bob.messages.size());
	}

	@Test
	public void explosionsSpareProtectedBlocksTheirSignsAndWhatHoldsThem() {
		Block stone = put(5, 64, 3, Material.STONE, 0);
		// The list is copied into an ArrayList because Arrays.asList is fixed-size and entries are
		// removed from it during the event.
		List<Block> blocks = new ArrayList<Block>(Arrays.asList(chest, at(0, 64, -1), door, at(5, 66, 0), at(4, 66, 0), at(5, 63, 0), stone));
		fire(new EntityExplodeEvent(blocks));
		// Only the unrelated stone is left in the list, so only it would be destroyed.
		assertEquals(Arrays.asList(stone), blocks);
	}

	@Test
	public void pistonsCannotPushAProtectedDoorOrBedNorWhatASignHangsOn() {
		// A bed of two blocks with data 0 and 8, locked by a sign at its north end.
		put(10, 64, 0, Material.BED_BLOCK, 0);
		put(10, 64, 1, Material.BED_BLOCK, 8);
		sign(alice, 10, 64, -1, 2, "[Lock]");
		// Pistons pushing into the protected door, into the bed, and into the stone holding the
		// door's sign are all cancelled.
		assertTrue(fire(new BlockPistonExtendEvent(at(5, 64, -1), BlockFace.SOUTH)).isCancelled());
		assertTrue(fire(new BlockPistonExtendEvent(at(10, 64, 2), BlockFace.NORTH)).isCancelled());
		assertTrue(fire(new BlockPistonExtendEvent(at(6, 66, 0), BlockFace.WEST)).isCancelled());
		// With stone now at 6 66 0, a push from 7 66 0 would shove it into the sign's stone and is
		// cancelled too; the push from 6 63 0 is allowed.
		put(6, 66, 0, Material.STONE, 0);
		assertTrue(fire(new BlockPistonExtendEvent(at(7, 66, 0), BlockFace.WEST)).isCancelled());
		assertFalse(fire(new BlockPistonExtendEvent(at(6, 63, 0), BlockFace.WEST)).isCancelled());
	}

	@Test
	public void physicsSparesProtectedDoorsTheirSignsAndWhatTheyRestOn() {
		// The door, its sign, the stone the sign hangs on and the stone under the door all get
		// their physics events cancelled; toString names the block when an assertion fails.
		for (Block block : Arrays.asList(door, at(4, 66, 0), at(5, 66, 0), at(5, 63, 0))) {
			assertTrue(block.toString(), fire(new BlockPhysicsEvent(block)).isCancelled());
		}
		// Stone one block lower, at 5 62 0, is not covered.
		assertFalse(fire(new BlockPhysicsEvent(put(5, 62, 0, Material.STONE, 0))).isCancelled());
	}

	@Test
	public void aDispensersCurrentChangeRunsTheProtectionCheck() {
		// A one-element array lets the anonymous Block count calls, since a captured local
		// variable must be effectively final.
		final int[] reads = { 0 };
		Block dispenser = new Block(server.getWorld(), 0, 70, 0) {
			@Override
			public int getTypeId() {
				reads[0]++;
				return Material.DISPENSER.getId();
			}
		};
		// The current rises from 0 to 15 on a block that reports itself as a dispenser; two reads
		// of getTypeId show that the protection check ran.
		fire(new BlockRedstoneEvent(dispenser, 0, 15));
		assertEquals("the listener and isProtected read the id", 2, reads[0]);
	}
}
