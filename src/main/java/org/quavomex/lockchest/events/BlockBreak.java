/*
 * Guards block breaking for protected containers, doors, lock signs, blocks carrying such signs
 * and blocks under a protected door. onSignBreak sorts the broken block into a lockable block, a
 * door, a wall sign or any other block, and sends the first two through Break. Each case asks
 * SignsAPI.PlayerState for the breaker's relation to the protection ("owner", "part", "not",
 * "can"). It then either lets the break through, clearing signs with DestroyMore and Blank, or
 * cancels it. LockChest.admin.break lets non-owners break, and in several branches an online owner
 * is told.
 */
package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.Match;
import org.quavomex.lockchest.SignsAPI;

public class BlockBreak implements Listener {
	
	private LockChest plugin;
	
	public BlockBreak(LockChest pl) {
		this.plugin = pl;
	}
		
	@EventHandler
	public void onSignBreak (BlockBreakEvent e) {
		Player p = e.getPlayer();
		Block b = e.getBlock();
		CheckSign check = new CheckSign(plugin);
		SignsAPI api = new SignsAPI(plugin);
		List<Integer> Lockable = plugin.LockableBlocks;
		Integer BlockID = b.getTypeId();
		List<Integer> Doors = plugin.Doors;
		// Turns the material name into readable text for messages, for example TRAPPED_CHEST
		// becomes "trapped chest" and then "chest", and BED_BLOCK becomes "bed".
		String type = b.getType().name().replace("_", " ").toLowerCase();
		if (type.equalsIgnoreCase("trapped chest")) {
			type = "chest";
		}
		else if (type.equalsIgnoreCase("bed block")) {
			type = "bed";
		}
		// A break already cancelled by another listener is left alone.
		if (e.isCancelled()) { return; }
		else {
			if (Lockable.contains(BlockID)) {
				Break (b, p, e, type);
				
			}
			else if (Doors.contains(BlockID)) {
				Break (b, p, e, type);
			}
			else if (b.getType().name().equalsIgnoreCase("Wall_sign")) {
				Sign s = (Sign) b.getState();
				// Open signs carry no protection, so breaking them is always allowed. For other
				// signs the protected block is found with CheckSign.GetChest, and ownership is
				// judged on that block, not on the sign.
				if (!api.SignType(s).equalsIgnoreCase("Open")) {
				Block container = check.GetChest(b);
				String owner = api.GetOwner(container);
				/** if Owner of Chest or Sign **/
					if (api.PlayerState(container, p).equalsIgnoreCase("owner")) {
						p.sendMessage(ChatColor.GREEN + "You broke your Sign");
						/** Destroy more if Lock Sign **/
						if (api.SignType(s).equalsIgnoreCase("Lock")) {
							api.DestroyMore(container);
						}
					}
					/** shared player **/
					else if (api.PlayerState(container, p).equalsIgnoreCase("part")) {
						/** if he have permission to break **/
						if (p.hasPermission("LockChest.admin.break")) {							
							p.sendMessage(ChatColor.RED + "You broke " + owner + "'s Sign");
							/** //Destroy more if Lock Sign// **/
							if (api.SignType(s).equalsIgnoreCase("Lock")) {
								api.DestroyMore(container);
							}
							try {
								Player target = p.getServer().getPlayer(owner);
								if (target.hasPermission("LockChest.admin.tell")) {
									target.sendMessage(ChatColor.RED + p.getName() + " broke your Sign!");
								}
							}
							catch (Exception x) {
								//If player is offline, don't send broke message
							}
						}
						else {
							e.setCancelled(true);
							p.sendMessage(ChatColor.RED + "You don't have enough permissions to break this Sign!");
						}
						
					}
					/** other players signs **/
					else if (api.PlayerState(container, p).equalsIgnoreCase("not")) {
						if (p.hasPermission("LockChest.admin.break")) {
							// Only a protection that Locked reports as locked names and tells the
							// owner; the sign cleanup below runs either way.
							if (api.Locked(container)) {
								p.sendMessage(ChatColor.RED + "You broke " + owner + "'s Sign");
								try {
									Player target = p.getServer().getPlayer(owner);
									if (target.hasPermission("LockChest.admin.tell")) {
										target.sendMessage(ChatColor.RED + p.getName() + " broke your Sign!");
									}
								}
								catch (Exception x) {
									//If player is offline, don't send broke message
								}
							}
							/** //Destroy more if Lock or Block Sign// **/							
							if (api.SignType(s).equalsIgnoreCase("Lock") || api.SignType(s).equalsIgnoreCase("Block")) {
								api.DestroyMore(container);
							}
						}
						else {
							e.setCancelled(true);
							p.sendMessage(ChatColor.RED + "You don't have enough permissions to break this Sign!");
						}
					}
				}
			}
			else {
				/** If this block isn't any of those **/
				Block up = b.getRelative(BlockFace.UP);
				Integer upID = up.getTypeId();
				Match match = new Match();
				// Any other block may be the wall a protective sign hangs on. GetAttachedSign
				// finds a sign, and the sign's attached face confirms it hangs on this exact
				// block. A non-owner without admin.break is then stopped unless the sign is open.
				Block attached = check.GetAttachedSign(b);
				if (attached != null) {
					Sign sign = (Sign) attached.getState();
			   	 	BlockFace face = ((org.bukkit.material.Sign) sign.getData()).getAttachedFace();
			   	 	Block at = attached.getRelative(face);
					if (at.equals(b)){
						if (!api.SignType(sign).equalsIgnoreCase("open")) {
							if (!api.PlayerState(attached, p).equalsIgnoreCase("owner")) {
								if (!p.hasPermission("LockChest.admin.break")) {
									e.setCancelled(true);
									p.sendMessage(ChatColor.RED + "You can't break this block");
								}
							}
						}
					}
				}
				// Second check: a block under a protected door holds the door up, so breaking it
				// is judged like breaking the door. With no door above, handling ends here.
				if (!Doors.contains(upID)) { return; }
				else {
					if (check.isProtected(up)) {
						// Null entries from SignLocation are skipped, and each found sign is
						// blanked once the break stands.
						for (Location sloc: check.SignLocation(up)) {
							if (sloc != null) {
									Sign sign = (Sign) sloc.getBlock().getState();
									if (api.PlayerState(up, p).equalsIgnoreCase("owner")) {
										p.sendMessage(ChatColor.RED + "You broke your door!");
									}
									else if (api.PlayerState(up, p).equalsIgnoreCase("part") || api.PlayerState(up, p).equalsIgnoreCase("not")) {
										if (p.hasPermission("LockChest.admin.break")) {
											// The stored owner text is resolved through Match, so
											// the message shows the player's actual name when one
											// is found and an online owner gets a notice.
											OfflinePlayer offline = match.GetPlayer(api.GetOwner(up));
											String owner = api.GetOwner(up);
											if (offline != null) {
												if (offline.isOnline()) {
													Player target = offline.getPlayer();
													target.sendMessage(ChatColor.RED + p.getName() + " broke your door");
												}
												owner = offline.getName();
											}
											p.sendMessage(ChatColor.RED + "You broke " + owner + "'s door!");
										}
										else {
											e.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You can't break another person's door");
										}
									}
									// Blanking waits until the checks have run, so a cancelled
									// break keeps its sign text.
									if (!e.isCancelled()) {api.Blank(sign);
									}
								}
							}
					}
				}
			}
		}
		
	}
	/**
	 * Judges a break of a lockable block or door by the breaker's PlayerState. "not" and "part"
	 * need admin.break, "owner" and "can" pass, "open" passes silently, and any other state is
	 * cancelled. A passing break removes extra signs through DestroyMore when HaveSign holds and
	 * blanks the sign GetUp locates. Afterwards, if the block is or stands on a door, the door's
	 * own lock sign is found and cleared.
	 */
	public void Break (Block b, Player p, BlockBreakEvent e, String type) {
		SignsAPI api = new SignsAPI(plugin);
		CheckSign check = new CheckSign(plugin);
		// The GetUp location is taken before any change, so that sign can be blanked once the
		// break is allowed.
		Location sloc = check.GetUp(b);
		if (api.PlayerState(b, p).equals("not") || api.PlayerState(b, p).equalsIgnoreCase("part")) {
			/** //If he have permission to break// **/
			if (!p.hasPermission("LockChest.admin.break")) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You can't break another person's Protected " + type + "!");
			}
			else{
				if (api.Locked(b)) {					
					p.sendMessage(ChatColor.RED + "You broke " + api.GetOwner(b) + "'s Protected " + type + "!");
					e.setCancelled(false);
					if (api.HaveSign(b)) {
						api.DestroyMore(b);
					}
					if (sloc != null) {
						Sign sign = (Sign) sloc.getBlock().getState();
						api.Blank(sign);
					}
					Match match = new Match();
					OfflinePlayer offline = match.GetPlayer(api.GetOwner(b));
					if (offline != null) {
						if (offline.isOnline()) {
							Player target = offline.getPlayer();
							if (target.hasPermission("LockChest.admin.tell")) {
								target.sendMessage(ChatColor.RED + p.getName() + " broke your " + type);
							}
						}
						
					}
				}
			}
		}
		else if (api.PlayerState(b, p).equalsIgnoreCase("owner")) {				
			p.sendMessage(ChatColor.RED + "You broke your Protected " + type + "!");
			if (api.HaveSign(b)) {
				api.DestroyMore(b);
			}
			if (sloc != null) {
				Sign sign = (Sign) sloc.getBlock().getState();
				api.Blank(sign);
			}
		}
		else if (api.PlayerState(b, p).equalsIgnoreCase("can")) {
			if (api.HaveSign(b)) {
				api.DestroyMore(b);
			}
			if (sloc != null) {
				Sign sign = (Sign) sloc.getBlock().getState();
				api.Blank(sign);
			}
		}
		else {
			if (!api.PlayerState(b, p).equalsIgnoreCase("open")) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You can't break this " + type + "!");
			}
		}
		// When the block below is a door, the door search starts from that lower block instead.
		Block down = b.getRelative(BlockFace.DOWN);
		if (plugin.Doors.contains(down.getTypeId())){
			b = down;
		}
		Integer id = b.getTypeId();
		if (plugin.Doors.contains(id)) {
			if (!e.isCancelled()) {
				// The sign is sought on the side opposite the door's facing, one block up, then
				// two up if no wall sign is there. For example, a door facing NORTH is checked at
				// its SOUTH neighbour. The face name from GetDoorFace is fed to BlockFace.valueOf.
				String face = check.GetDoorFace(b.getData());
				Block signPlace = b.getRelative(BlockFace.valueOf(face).getOppositeFace()).getRelative(BlockFace.UP);
				if (signPlace.getType() != Material.WALL_SIGN) {
					signPlace = signPlace.getRelative(BlockFace.UP);
				}
				if (signPlace.getType() == Material.WALL_SIGN) {
					Sign s = (Sign) signPlace.getState();
					// Lock and Block signs also take their other signs along, then this sign is
					// blanked.
					if (!api.SignType(s).equalsIgnoreCase("open")) {
						if (api.SignType(s).equalsIgnoreCase("Lock") || api.SignType(s).equalsIgnoreCase("Block")) {
							api.DestroyMore(b);
						}
						api.Blank(s);
					}
				}
			}
		}
	}
}
