/*
 * Handles right-clicks on blocks for three jobs. It marks a sign into LockChest.SignClipBoard for
 * the edit command. It lets a held sign be placed on a lockable block or bed instead of opening
 * it. It also controls access to lockable blocks and doors. Access follows SignsAPI.PlayerState:
 * owner, shared ("part") and "can" players use the block freely, and protected doors are toggled
 * by CheckSign.ToggleDoor while the vanilla click is cancelled. Other players need
 * LockChest.admin.snoop for containers or LockChest.admin.bypass for doors.
 */
package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.Match;
import org.quavomex.lockchest.SignsAPI;

public class OpenChest implements Listener {
	
	private LockChest plugin;
	
	public OpenChest(LockChest pl) {
		this.plugin = pl;
	}
	
	@EventHandler
	public void openChest (PlayerInteractEvent e) {
		
		if (e.getPlayer() instanceof Player) {
			Player p = e.getPlayer();
			final SignsAPI api = new SignsAPI(plugin);
			Material InHand = p.getItemInHand().getType();
			Block container = e.getClickedBlock();
			if (container != null) {	
				final List<Integer> Lockable = plugin.LockableBlocks;
				final List<Integer> Doors = plugin.Doors;
				String name = p.getName();
				// The name is cut to 15 characters before being compared with GetOwner, so a
				// 16-character name keeps only its first 15.
				if (name.length() > 15) {
					name = name.substring(0, 15);
				}
				Match match = new Match();
				Integer BlockID = container.getTypeId();
				String Type = container.getType().name().replace("_", " ").toLowerCase();
				String action = "open";
				String Pastaction = "opened";
				// Beds use "use"/"used" in messages, and other blocks use "open"/"opened". The
				// type is the readable material name, such as "chest".
				if (Type.equalsIgnoreCase("bed block")) {
					Type = "bed";
					action = "use";
					Pastaction = "used";
				}
				// Decides between toggling the door in code and letting the vanilla interaction
				// open the container.
				Boolean door = Doors.contains(BlockID);
				CheckSign check = new CheckSign(plugin);
				
				if (e.isCancelled()) {
					e.setCancelled(true);
					return;
				}
				else {
					Boolean hasSign = false;
					// Everything below handles right-clicks on a block; other actions pass through
					// untouched.
					if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {							 
						if (container.getType() == Material.WALL_SIGN || container.getType() == Material.SIGN_POST) {
							if (p.hasPermission("LockChest.user.editsign")) {
								Sign sign = (Sign) container.getState();
								// A sign the player owns, or an open sign, may be marked with
								// editsign. Another player's sign also needs admin.editother.
								// Marking cancels the click.
								if (api.GetOwner(container).equalsIgnoreCase(name) || api.SignType(sign).equalsIgnoreCase("open")) {
              						// Each player keeps one marked sign, so a new mark replaces
              						// the old one.
              						if (LockChest.SignClipBoard.containsKey(p)) {
              							LockChest.SignClipBoard.remove(p);
              							LockChest.SignClipBoard.put(p, sign);
              						}
              						else {
              							LockChest.SignClipBoard.put(p, sign);
              						}
              						p.sendMessage(ChatColor.GREEN + "Sign Marked!");
              						e.setCancelled(true);
								}
								else {
									if (p.hasPermission("LockChest.admin.editother")) {
										if (LockChest.SignClipBoard.containsKey(p)) {
              							LockChest.SignClipBoard.remove(p);
              							LockChest.SignClipBoard.put(p, sign);
										}
										else {
											LockChest.SignClipBoard.put(p, sign);
										}
										p.sendMessage(ChatColor.GREEN + "Sign Marked!");
              						e.setCancelled(true);
									}
								}
							}
						}
						// A click that marked a sign ends here, so it is not also judged as
						// opening a container.
						if (e.isCancelled()) { return; }
						// A player holding a sign against a lockable block or bed gets the item
						// use allowed and the block use denied, so the sign is placed rather than
						// the block opened. hasSign then skips the access checks below.
						if (InHand == Material.SIGN) {
							if (Lockable.contains(BlockID) || plugin.Beds.contains(BlockID)) {
								hasSign = true;
								e.setUseItemInHand(Event.Result.ALLOW);
								e.setUseInteractedBlock(Event.Result.DENY);
							}
						}
						if (Lockable.contains(BlockID) || Doors.contains(BlockID)) {
							if (hasSign) { return; }
							String owner = api.GetOwner(container);
							/** if Owner of container **/
							if (api.PlayerState(container, p).equalsIgnoreCase("owner")) {
								// Doors are toggled in code with the vanilla event cancelled; for
								// containers nothing is done, so vanilla opens them.
								if (door) {
								/** //Try to Toggle door state//**/
									e.setCancelled(true);
									check.ToggleDoor(container);
								}
							}
							/** if a share player **/
							else if (api.PlayerState(container, p).equalsIgnoreCase("part")) {
								if (door) {
									e.setCancelled(true);
									check.ToggleDoor(container);
								}
							}
							else if (api.PlayerState(container, p).equalsIgnoreCase("can")) {
								if (door) {
									e.setCancelled(true);
									check.ToggleDoor(container);
								}
							}
							/** if it's somone else container **/
							else if (api.PlayerState(container, p).equalsIgnoreCase("not")) {
								// On a locked protection, containers need snoop and doors need
								// bypass.
								if (api.Locked(container)) {
									if (!door) {
										if (p.hasPermission("LockChest.admin.snoop")) {
											OfflinePlayer offline = match.GetPlayer(owner);
											// The message shows Match's resolved name when it
											// finds one, otherwise the stored owner text.
											p.sendMessage(ChatColor.RED + "You " + Pastaction + " " + (offline != null ? offline.getName() : owner) + "'s " + Type);
											if (offline != null) {
												if (offline.isOnline()) {
													Player target =  offline.getPlayer();
													if (target.hasPermission("LockChest.admin.tell")) {
														// The owner is told only while online and only with
														// LockChest.admin.tell.
														target.sendMessage(ChatColor.RED + p.getName() + " " + Pastaction + " your " + Type);
													}
												}
											}
										}
										else {
											e.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You can't " + action + " this " + Type);
										}
									}
									else {
										if (p.hasPermission("LockChest.admin.bypass")) {
											OfflinePlayer offline = match.GetPlayer(owner);
											p.sendMessage(ChatColor.RED + "You opened " + (offline != null ? offline.getName() : owner) + "'s Door");
											if (offline != null) {
												if (offline.isOnline()) {
													Player target =  offline.getPlayer();
													if (target.hasPermission("LockChest.admin.tell")) {
														target.sendMessage(ChatColor.RED + p.getName() + " opened your Door");
													}
												}
											}
											e.setCancelled(true);
											check.ToggleDoor(container);
										}
										else {
											e.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You can't open this Door!");
										}
									}
								}
								else {
									// When Locked is false the same permissions apply, but the
									// messages say "forced" and no owner is told.
									if (!door) {
										if (p.hasPermission("LockChest.admin.snoop")) {
											p.sendMessage(ChatColor.RED + "You forced " + action + " this " + Type + "!");
										}
										else {
											p.sendMessage(ChatColor.RED + "You can't " + action + " this " + Type + "!");
											e.setCancelled(true);
										}
									}
									else {
										if (p.hasPermission("LockChest.admin.bypass")) {
											p.sendMessage(ChatColor.RED + "You forced this Door to open");
											e.setCancelled(true);
											check.ToggleDoor(container);
										}
										else {
											p.sendMessage(ChatColor.RED + "You can't open this Door!");
											e.setCancelled(true);
										}
									}
								}
							}
						}
					}
				}
			}
		}	
	}
}
