/*
 * Handles the plugin's command. With no subcommand or an unknown one it shows help, "version"
 * reports the plugin version and first listed author, and "edit" rewrites one line of a sign the
 * player marked earlier. The marked sign is read from the static LockChest.SignClipBoard map,
 * which is keyed by player. OpenChest fills that map on a right-click, so that click must come
 * before edit can work. Every path returns true, so Bukkit never prints the command's usage text.
 */
package org.quavomex.lockchest.commands;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.Match;
import org.quavomex.lockchest.SignsAPI;

public class MainCommand implements CommandExecutor {
	
	private LockChest plugin;
	
	public MainCommand(LockChest pl) {
		plugin = pl;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Built on every call because it embeds the label the sender typed, so an alias shows up
		// in the help text.
		final ChatColor HelpColor = ChatColor.DARK_AQUA;
		final String HelpMsg = HelpColor + "/" + label + " version - Provide informations about Lock Chest plugin." + "\n" 
							+"/"+ label + " help - Display this help menu." + "\n"
							+"/" + label + " edit <line number> [New Text] - Edit Signs.";

		if (args.length == 0) {
			
			Help(sender, HelpMsg);
			
		}
		else  if (args.length >= 1) {
			if (args[0].equalsIgnoreCase("version")) {
				if (sender.hasPermission("LockChest.admin.version")) {
					// Only the first author in the plugin description is shown.
					sender.sendMessage(ChatColor.BLUE + "Lock Chest version: " + ChatColor.GOLD + plugin.getDescription().getVersion() + "\n" + ChatColor.BLUE + "Writen by: " + ChatColor.GOLD + plugin.getDescription().getAuthors().get(0));
				}
				else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to excute that command!");
				}
			}
			else if (args[0].equalsIgnoreCase("help")) {
				Help(sender, HelpMsg);
			}
			else if (args[0].equalsIgnoreCase("edit")) {
				if (sender instanceof Player) {
					Player p = (Player) sender;
					if (p.hasPermission("LockChest.user.editsign") || p.hasPermission("LockChest.admin.editother")) {
						// Edit needs a sign stored in SignClipBoard for this player; without one
						// there is nothing to edit.
						if (LockChest.SignClipBoard.containsKey(p)) {
							Sign sign = LockChest.SignClipBoard.get(p);
							SignsAPI api = new SignsAPI(plugin);
							// Exactly three arguments are accepted: "edit", the line number and
							// one word of text. Text with spaces splits into more arguments and
							// gets the usage message instead.
							if (args.length == 3) {
								try {
									Integer linenum = Integer.valueOf(args[1]);
									linenum--;
									String text = args[2];
									// On an open sign any line from index 0 up may be written.
									if (api.SignType(sign).equalsIgnoreCase("open")) {
										if (linenum >= 0) {
											// Typing the plain lock tag text onto the first line
											// of an open sign turns it into a lock. The coloured
											// LockTag replaces the typed text, and the editor's
											// name goes on index 1 as owner.
											if (linenum == 0 && text.equals(ChatColor.stripColor(plugin.LockTag))) {
												text = plugin.LockTag;
												sign.setLine(1, p.getName());
											}
											sign.setLine(linenum, text);
											sign.update();
										}
									}
									else {
										// On any other sign, the text is replaced with the name of
										// the player Match.GetPlayer returns, if it returns one.
										Match match = new Match();
										OfflinePlayer offline = match.GetPlayer(text);
										if (offline != null) { text = offline.getName(); }
										// Index 0 holds the tag and can never be edited here.
										// Index 1 can be changed only with
										// LockChest.admin.editother, while higher lines are open
										// to anyone who got past the permission check.
										if (linenum > 0) {
											if (p.hasPermission("LockChest.admin.editother")) {
												p.sendMessage(ChatColor.GREEN + "Sign Changed successfully");
												sign.setLine(linenum, text);
												sign.update();
											}
											else {
												if (linenum == 1) {
													p.sendMessage(ChatColor.RED + "You can't edit first name in a locked sign!");
												}
												else {
													sign.setLine(linenum, text);
													sign.update();
													p.sendMessage(ChatColor.GREEN + "Sign Changed successfully");
												}
											}
										}
										else {
											p.sendMessage(ChatColor.RED + "You can't edit the Tag line of a locked sign!");
										}
									}
								}
								catch (Exception e) {
									p.sendMessage(ChatColor.RED + "You have a to write a line number between 1 and 4!");
								}
							}
							else {
								p.sendMessage(ChatColor.RED + "/" + label + " edit <line number> [New Text]");
							}
						}
						else {
							p.sendMessage(ChatColor.RED + "You must Right-Click a sign to mark it.");
						}
					}
					else {
						p.sendMessage(ChatColor.RED + "You don't have permission to excute that command!");
					}
				}
				else {
					sender.sendMessage(ChatColor.RED + "You must be In-game to excute that command!");
				}
			}
			else {
				Help(sender, HelpMsg);
			}
		}
		else {
			Help(sender, HelpMsg);
		}
		return true;
	}
	
	/**
	 * Reached for no arguments, "help" and unknown subcommands, but the text is only sent to
	 * holders of LockChest.admin.help.
	 */
	public void Help (CommandSender sender, String HelpMsg) {
			if (sender.hasPermission("LockChest.admin.help")) {
				sender.sendMessage(HelpMsg);
			}
			else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to excute that command!");
			}
		}
}
