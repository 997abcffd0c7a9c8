/*
 * Cancels physics updates that would disturb a protected door or the sign guarding it, covering
 * the door itself, wall signs, and the blocks that hold them up.
 */
package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.SignsAPI;

public class onPhysicalChange implements Listener {

	private LockChest plugin;

	public onPhysicalChange(LockChest pl) {
		plugin = pl;
	}

	@EventHandler
	public void onPysics(BlockPhysicsEvent e) {
		Block block = e.getBlock();
		List<Integer> Doors = plugin.Doors;
		CheckSign check = new CheckSign(plugin);
		SignsAPI api = new SignsAPI(plugin);
		Integer ID = block.getTypeId();
		if (Doors.contains(ID)) {
			if (check.isProtected(block))
				e.setCancelled(true);
		} else if (block.getType() == Material.WALL_SIGN) {
			Sign sign = (Sign) block.getState();
			// A wall sign that api.Open rejects has its update cancelled only when the block it is
			// on is a door.
			if (!api.Open(sign)) {
				Block att = check.GetChest(block);
				Integer attId = att.getTypeId();
				if (plugin.Doors.contains(attId))
					e.setCancelled(true);
			}
		} else {
			// When a sign hangs on this block, the update is cancelled only if the sign's attached
			// face points back to this very block.
			Block attached = check.GetAttachedSign(block);
			if (attached != null) {
				Sign sign = (Sign) attached.getState();
				BlockFace face = ((org.bukkit.material.Sign) sign.getData()).getAttachedFace();
				Block rel = attached.getRelative(face);
				if (rel.equals(block)) {
					e.setCancelled(true);
				}
			}
			// The block directly under a protected door is held as well.
			Block up = block.getRelative(BlockFace.UP);
			Integer upID = up.getTypeId();
			if (Doors.contains(upID) && check.isProtected(up))
				e.setCancelled(true);
		}
	}
}
