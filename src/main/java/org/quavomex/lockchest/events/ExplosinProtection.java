/*
 * Keeps explosions from destroying protected blocks by removing them from the event's block list,
 * so the explosion leaves them standing. Protected lockable blocks and doors, non-open wall signs,
 * any block a sign hangs on, and any block under a protected door are removed. The handler runs at
 * LOW priority and skips events that are already cancelled.
 */
package org.quavomex.lockchest.events;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.SignsAPI;

public class ExplosinProtection implements Listener{
	
	private LockChest plugin;
	
	public ExplosinProtection(LockChest pl) {
		this.plugin = pl;
	}

	@EventHandler (priority = EventPriority.LOW, ignoreCancelled = true)
	public void onExplode (EntityExplodeEvent e) {
		CheckSign check = new CheckSign(plugin);
		SignsAPI api = new SignsAPI(plugin);
		List<Integer> Doors = plugin.Doors;
		List<Integer> Lockable = plugin.LockableBlocks;
		// Iterator.remove is used because removing from the list inside a for-each loop would
		// throw ConcurrentModificationException.
		Iterator<Block> it = e.blockList().iterator();
		Integer ID;
		while (it.hasNext()) {
			Block block = it.next();
			ID = block.getTypeId();
			if (Lockable.contains(ID) || Doors.contains(ID)) {
				if (check.isProtected(block)) {
					it.remove();
				}
			}
			else {
				if (block.getType() == Material.WALL_SIGN) {
					Sign sign = (Sign) block.getState();
					if (!api.Open(sign)) {
						it.remove();
					}
				}
				else {
					// A block with a sign hanging on it is kept whatever type that sign is.
					Block attached = check.GetAttachedSign(block);
					if (attached != null) {
						Sign sign = (Sign) attached.getState();
						BlockFace face = ((org.bukkit.material.Sign) sign.getData()).getAttachedFace();
						Block b = attached.getRelative(face);
						if (b.equals(block)) {
							it.remove();
							// already removed, the door check below must not remove it again
							continue;
						}
					}
					Block up = block.getRelative(BlockFace.UP);
					Integer upID = up.getTypeId();
					if (Doors.contains(upID)) {
						if (check.isProtected(up)) {
							it.remove();
						}
					}
				}
			}
		}
	}
}
