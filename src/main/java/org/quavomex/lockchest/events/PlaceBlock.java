/*
 * Checks each placed block that is in the plugin's lockable or door ID lists.
 * CheckSign.isProtected decides whether the block joins an existing protection.
 * SignsAPI.PlayerState then classifies the placer as owner, part or not, and permissions decide
 * between a confirmation message and cancelling the placement. An unprotected placement gets a
 * one-time sign hint, tracked in the static LockChest.Told collection that PlayerLeave clears.
 */
package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.SignsAPI;

public class PlaceBlock implements Listener {

	private LockChest plugin;

	public PlaceBlock(LockChest pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChest(BlockPlaceEvent e) {
		// Drops the first two characters of the configured lock tag, so the hint shows only the
		// rest of it.
		String LockTag = plugin.LockTag.substring(2, plugin.LockTag.length());
		Player p = e.getPlayer();
		Block container = e.getBlock();
		CheckSign check = new CheckSign(plugin);
		SignsAPI api = new SignsAPI(plugin);
		List<Integer> Lockable = plugin.LockableBlocks;
		List<Integer> Doors = plugin.Doors;
		Integer BlockID = container.getTypeId();
		// Readable name for messages, e.g. material TRAPPED_CHEST becomes "trapped chest"; bed
		// block is shortened to "bed" just below.
		String Type = container.getType().name().replace("_", " ").toLowerCase();
		if (Type.equalsIgnoreCase("bed block"))
			Type = "bed";
		// Keeps the words joined, so BED_BLOCK gives "bedblock" here even though messages say
		// "bed".
		String PermissionType = container.getType().name().replace("_", "").toLowerCase();
		List<Integer> Chests = plugin.Chests;
		// Checked only after the setup, so an event another listener already cancelled gets no
		// messages and no further cancelling.
		if (e.isCancelled())
			return;
		if (Lockable.contains(BlockID) || Doors.contains(BlockID)) {
			// Chest IDs are tested before doors, so an ID in both lists takes this path, and every
			// chest type uses the lock.chest node.
			if (Chests.contains(BlockID)) {
				if (check.isProtected(container)) {
					if (api.PlayerState(container, p).equalsIgnoreCase("owner")) {
						if (p.hasPermission("LockChest.user.lock.chest"))
							p.sendMessage(ChatColor.GREEN + "You added a Protected " + Type);
						else {
							p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected " + Type);
							e.setCancelled(true);
						}
					} else if (api.PlayerState(container, p).equalsIgnoreCase("part")) {
						if (p.hasPermission("LockChest.user.lock.chest")) {
							// A member gets a confirmation only when the protection is locked;
							// otherwise the placement goes through silently.
							if (api.Locked(container)) {
								p.sendMessage(ChatColor.GREEN + "You added a Protected " + Type + " to " + api.GetOwner(container) + "'s " + Type);
							}
						} else {
							p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected " + Type);
							e.setCancelled(true);
						}
					} else if (api.PlayerState(container, p).equalsIgnoreCase("not")) {
						// Someone outside the protection may still add to it with admin add;
						// without it, the refusal wording depends on holding the plain lock
						// permission.
						if (p.hasPermission("LockChest.admin.add")) {
							if (api.Locked(container)) {
								p.sendMessage(ChatColor.GREEN + "You added a Protected " + Type + " to " + api.GetOwner(container) + "'s " + Type);
							}
						} else {
							if (p.hasPermission("LockChest.user.lock.chest"))
								p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected " + Type + " to this " + Type);
							else
								p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected " + Type);
							e.setCancelled(true);
						}
					}
				} else {
					// The hint goes once per player, since Told loses that player only on quit.
					if (p.hasPermission("LockChest.user.lock.chest") && !LockChest.Told.contains(p)) {
						p.sendMessage(ChatColor.GOLD + "Add a Sign and write " + LockTag + " on it to protect the " + Type + "!");
						LockChest.Told.add(p);
					}
				}
			} else if (Doors.contains(BlockID)) {
				if (check.isProtected(container)) {
					if (api.PlayerState(container, p).equalsIgnoreCase("owner")) {
						if (p.hasPermission("LockChest.user.lock.chest")) {
							// For a double door, the block is also passed to check.asNext.
							if (check.DoubleDoor(container))// Check if it's a double door
								check.asNext(container);
							p.sendMessage(ChatColor.GREEN + "You added a Protected door");
						} else {
							p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected door");
							e.setCancelled(true);
						}
					} else if (api.PlayerState(container, p).equalsIgnoreCase("part")) {
						if (p.hasPermission("LockChest.user.lock.chest")) {
							if (api.Locked(container)) {
								if (check.DoubleDoor(container)) {
									check.asNext(container);
								}
								p.sendMessage(ChatColor.GREEN + "You added a Protected door to " + api.GetOwner(container) + "'s " + Type);
							}
						} else {
							p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected door");
							e.setCancelled(true);
						}
					} else if (api.PlayerState(container, p).equalsIgnoreCase("not")) {
						if (p.hasPermission("LockChest.admin.add")) {
							if (api.Locked(container)) {
								if (check.DoubleDoor(container)) {
									check.asNext(container);
								}
								p.sendMessage(ChatColor.GREEN + "You added a Protected door to " + api.GetOwner(container) + "'s door");
							}
						} else {
							if (p.hasPermission("LockChest.user.lock.chest"))
								p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected door to this door");
							else
								p.sendMessage(ChatColor.RED + "You don't have permission to add a Protected door");
							e.setCancelled(true);
						}
					}
				} else {
					if (p.hasPermission("LockChest.user.lock.chest") && !LockChest.Told.contains(p)) {
						p.sendMessage(ChatColor.GOLD + "Add a Sign and write " + LockTag + " on it to protect the " + Type + "!");
						LockChest.Told.add(p);
					}
				}
			} else {
				// Other lockable blocks only get the hint, e.g. a FURNACE needs
				// LockChest.user.lock.furnace.
				if (p.hasPermission("LockChest.user.lock." + PermissionType) && !LockChest.Told.contains(p)) {
					p.sendMessage(ChatColor.GOLD + "Add a Sign and write " + LockTag + " on it to protect the " + Type + "!");
					LockChest.Told.add(p);
				}
			}
		}
	}
}
