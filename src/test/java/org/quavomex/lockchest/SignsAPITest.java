/*
 * Calls SignsAPI and CheckSign directly, as other plugins would, against scenes built with real
 * sign writes: a double chest, a furnace with Block signs and a double door. Results come from the
 * blocks and signs as they stand at the moment of the call, so the second chest half shows as
 * protected only once the sign exists.
 */
package org.quavomex.lockchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/**
 * The public methods other plugins call, answering from the world as it stands.
 */
public class SignsAPITest extends ServerTest {

	private SignsAPI api;
	private CheckSign check;
	private Player alice;

	@Before
	public void apis() throws Exception {
		start();
		api = new SignsAPI(plugin);
		check = new CheckSign(plugin);
		alice = op("Alice");
		player("Bob");
		player("Carol");
	}

	@Test
	public void ownerUsersLockedAndSignLocationsOfADoubleChest() {
		// Two chests side by side form one double chest; the Lock sign goes on the first half and
		// the More sign on the second.
		Block chest = put(0, 64, 0, Material.CHEST, 3);
		Block other = put(1, 64, 0, Material.CHEST, 3);
		// Before any sign is written, the second half is unprotected.
		assertFalse(check.isProtected(other));
		sign(alice, 0, 64, -1, 2, "[Lock]", "", "Bob");
		sign(alice, 2, 64, 0, 5, "[More Users]", "Carol");
		assertTrue(check.DoubleChest(chest));
		assertTrue(check.isProtected(other));
		assertTrue(api.Locked(other));
		assertEquals("Alice", api.GetOwner(other));
		// Users from the Lock sign come before those from the More sign.
		assertEquals(Arrays.asList("Bob", "Carol"), api.GetUsers(other));
		assertEquals(Arrays.asList(server.getWorld().getBlockAt(2, 64, 0).getLocation()), check.GetMore(chest));
		assertTrue(check.SignLocation(chest).contains(server.getWorld().getBlockAt(0, 64, -1).getLocation()));
		assertEquals(chest, check.GetChest(server.getWorld().getBlockAt(0, 64, -1)));
		assertEquals("part", api.PlayerState(chest, server.getPlayer("Carol")));
	}

	@Test
	public void blockedNamesSignTypesAndStick() {
		Block furnace = put(0, 64, 0, Material.FURNACE, 0);
		sign(alice, 0, 64, -1, 2, "[Block]", "Bob");
		sign(alice, 0, 64, 1, 3, "[More Block]", "Carol");
		assertFalse(api.Locked(furnace));
		assertTrue(api.HaveSign(furnace));
		// The blocked list puts the More Block sign's Carol before the Block sign's Bob.
		assertEquals(Arrays.asList("Carol", "Bob"), api.GetBlocked(furnace));
		Block blockSign = server.getWorld().getBlockAt(0, 64, -1);
		assertEquals("Block", api.SignType((org.bukkit.block.Sign) blockSign.getState()));
		assertFalse(api.Open((org.bukkit.block.Sign) blockSign.getState()));
		// GetAttachedSign, given the stone behind the sign at 0 64 -2, returns that sign.
		assertEquals(blockSign, check.GetAttachedSign(put(0, 64, -2, Material.STONE, 0)));

		Block post = put(5, 64, -1, Material.SIGN_POST, 0);
		// stick turns a sign post into a wall sign on the chest; with the chest at data 2, the
		// sign ends up as a WALL_SIGN with data 2.
		api.stick((org.bukkit.block.Sign) post.getState(), put(5, 64, 0, Material.CHEST, 2));
		assertEquals(Material.WALL_SIGN, post.getType());
		assertEquals(2, post.getData());
	}

	@Test
	public void doorHelpers() {
		Block first = door(0, 64, 0, 0);
		Block second = door(0, 64, 1, 0);
		assertEquals("NORTH", check.GetDoorFace((byte) 7));
		assertTrue(check.DoubleDoor(first));
		assertEquals(server.getWorld().getBlockAt(0, 65, 1), check.GetNextDoor(first));
		// OpenDoors sets both lower halves to 4, and ToggleDoor on the second door's upper half
		// sets both back to 0.
		check.OpenDoors(first);
		assertEquals(4, first.getData());
		assertEquals(4, second.getData());
		check.ToggleDoor(server.getWorld().getBlockAt(0, 65, 1));
		assertEquals(0, first.getData());
		assertEquals(0, second.getData());
		put(0, 66, 0, Material.STONE, 0);
		sign(alice, -1, 66, 0, 4, "[Lock]");
		// GetChest from the door's lock sign gives the lower half, and GetUp from that half gives
		// the sign's location.
		assertEquals(first, check.GetChest(server.getWorld().getBlockAt(-1, 66, 0)));
		assertEquals(server.getWorld().getBlockAt(-1, 66, 0).getLocation(), check.GetUp(first));
		// The second door counts as protected through the first door's sign.
		assertTrue(check.isProtected(second));
	}
}
