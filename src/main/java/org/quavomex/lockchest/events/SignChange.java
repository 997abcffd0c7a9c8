package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;
import org.quavomex.lockchest.Match;
import org.quavomex.lockchest.SignsAPI;

public class SignChange implements Listener{
	
	private LockChest plugin;
	
	public SignChange(LockChest pl){
		plugin = pl;
	}
	
    /**
     * The replace binds to the literal alone, before it is joined to the ChatColor prefix.
     */
    private String blank = ChatColor.RED + "You can't leave a blank line on a {SignType} Sign!".replace('&', '§');
    private String PutLock = ChatColor.GREEN + "You put a Lock Sign!".replace('&', '§');
    private String NotPutLock = ChatColor.RED + "You can't add a Lock Sign to anthor player".replace('&', '§');
    private String LockOther = ChatColor.GREEN + "You added a Lock Sign to {target}".replace('&', '§');
    public String NotOnline = ChatColor.RED + "{target} is not online, make sure the name is correct!".replace('&', '§');
    private String NoBlockToProtect = ChatColor.RED + "You can't put a {SignType} Sign on {item}!".replace('&', '§');
    /**
     * Shared scratch text for the NoPermission "{do}" placeholder. It is overwritten before each
     * use.
     */
    private String Do;
    public String Protected = ChatColor.RED + "This {item} is already protected!".replace('&', '§');
	
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		Player p = e.getPlayer();
		CheckSign check = new CheckSign(plugin);
		Block b = e.getBlock();
		Sign sign = (Sign) b.getState();
		// All checks below use the block the sign belongs to, not the sign itself.
		Block chest = check.GetChest(b);
		SignsAPI api = new SignsAPI(plugin);
		List<Integer> Doors = plugin.Doors;
		String BlockColor = plugin.BlockTag;
		String LockColor = plugin.LockTag;
		String MoreBlockColor = plugin.MoreBlockTag;
		String MoreLockColor = plugin.MoreLockTag;
		String BlockTag = BlockColor.substring(2, BlockColor.length());
		String LockTag = LockColor.substring(2, LockColor.length());
		String MoreBlockTag = MoreBlockColor.substring(2, MoreBlockColor.length());
		String MoreLockTag = MoreLockColor.substring(2, MoreLockColor.length());
		String ChestType = chest.getType().name().replace("_", " ").toLowerCase();
		// Trapped chests share the plain chest permission and wording.
		if(ChestType.equalsIgnoreCase("trapped chest"))
			ChestType = "chest";
		else if(ChestType.equalsIgnoreCase("bed block"))
			ChestType = "bed";
		String name = p.getName();
		if (name.length() > 15){
			name = name.substring(0, 15);
		}
		List<Integer> Lockable = plugin.LockableBlocks;
		Integer BlockID = chest.getTypeId();
		// Only wall signs can protect anything. Tagged signs of any other kind are rejected below.
		if (b.getType() == Material.WALL_SIGN){ //If it is a sign type
			// Line 1 is matched case-insensitively against the tag without its two-character
			// prefix.
			if (e.getLine(0).equalsIgnoreCase(LockTag)){ //If it is a Lock Sign
				String per = "LockChest.user.lock." + ChestType;
				// Lockable is checked before Doors, so an ID in both is treated as a container.
				if (Lockable.contains(BlockID)){
					if (p.hasPermission(per)){ //If the player has the permission to add a Sign
						if (check.isProtected(chest)){ //If it's protected
							p.sendMessage(Protected.replace("{item}", ChestType)); //Send the player that it's protected to
							e.setCancelled(true); //Cancel the EVENT
							api.Blank(sign); //Blank the sign
						}
						else
						Lock(p, sign, e, "lock"); //Else, set the lines of the sign
					}else {
						Do = "put a Lock Sign on " + ChestType + "s!".replace('&', '§');
						p.sendMessage(plugin.NoPermission.replace("{do}", Do));
						e.setCancelled(true);
						api.Blank(sign); //Else, send the player they don't have the permission
					}
				}else if (Doors.contains(BlockID)){
					per = "LockChest.user.lock.door";
					if (p.hasPermission(per)){ //If the player has the permission to add a Sign
						if (check.isProtected(chest)){ //If it's protected
							p.sendMessage(Protected.replace("{item}", "Door")); //Send the player that it's protected to
							e.setCancelled(true); //Cancel the EVENT
							api.Blank(sign); //Blank the sign
						}
						else
						Lock(p, sign, e, "lock"); //Else, set the lines of the sign
					}else{
						Do = "put a Lock Sign on Doors!".replace('&', '§');
						p.sendMessage(plugin.NoPermission.replace("{do}", Do));
						e.setCancelled(true);
						api.Blank(sign); //Else, send the player they don't have the permission
					}
				}else{//If the BlockID isn't lockable or door
					p.sendMessage(ChatColor.RED + "There is no container to Lock!");
					e.setCancelled(true);
					api.Blank(sign);
				}
			}else if (e.getLine(0).equalsIgnoreCase(BlockTag)){ //If it is a Block Sign
				// Spaces are stripped for the block node, e.g. LockChest.user.block.trappedchest.
				String per = "LockChest.user.block." + ChestType.replace(" ", "");
				if (Lockable.contains(BlockID)){
					if (p.hasPermission(per)){ //If the player has the permission to add a Sign
						if (check.isProtected(chest)){ //If it's protected
							p.sendMessage(Protected.replace("{item}", ChestType)); //Send the player that it's protected to
							e.setCancelled(true); //Cancel the EVENT
							api.Blank(sign); //Blank the sign
						}
						else
						Lock(p, sign, e, "block");
					}else{
						Do = "put a Block Sign on " + ChestType + "s!".replace('&', '§');
						p.sendMessage(plugin.NoPermission.replace("{do}", Do));
						e.setCancelled(true);
						api.Blank(sign); //Else, send the player they don't have the permission
					}
				}else if (Doors.contains(BlockID)){
					per = "LockChest.user.block.door";
					if (p.hasPermission(per)){ //If the player has the permission to add a Sign
						if (check.isProtected(chest)){ //If it's protected
							p.sendMessage(Protected.replace("{item}", "Door")); //Send the player that it's protected to
							e.setCancelled(true); //Cancel the EVENT
							api.Blank(sign); //Blank the sign
						}
						else
						Lock(p, sign, e, "block");
					}else{
						Do = "put a Block Sign on Doors!".replace('&', '§');
						p.sendMessage(plugin.NoPermission.replace("{do}", Do));
						e.setCancelled(true);
						api.Blank(sign); //Else, send the player they don't have the permission
					}
				}else{
					p.sendMessage(ChatColor.RED + "There is no container to Block.");
					e.setCancelled(true);
					api.Blank(sign);
				}
			}else if(e.getLine(0).equalsIgnoreCase(MoreLockTag)){
				String per = "LockChest.user.lock." + ChestType.replace(" ", "");
				if (Doors.contains(BlockID))
				per = "LockChest.user.lock.door";
				More(e, per, chest, p, sign);
			}else if(e.getLine(0).equalsIgnoreCase(MoreBlockTag)){
				String per = "LockChest.user.block." + ChestType.replace(" ", "");
				if (Doors.contains(BlockID))
					per = "LockChest.user.block.door";
				More(e, per, chest, p, sign);
			}
		}else if(e.getLine(0).equalsIgnoreCase(LockTag) || e.getLine(0).equalsIgnoreCase(BlockTag) || e.getLine(0).equalsIgnoreCase(MoreLockTag) || e.getLine(0).equalsIgnoreCase(MoreBlockTag)){
			api.Blank(sign);
			p.sendMessage(ChatColor.RED + "There is no container to Lock!");
			e.setCancelled(true);
		}
		// Writes the sign state back, including any blanking done above. This runs for every sign
		// change, tagged or not.
		sign.update();
	}
	
	/**
	 * Checks run in order: the permission, that the block is lockable, that it is already
	 * protected, then lock versus block and the player's state.
	 */
	public void More(SignChangeEvent e, String permission, Block container, Player p, Sign sign){
		SignsAPI api = new SignsAPI(plugin);
		CheckSign check = new CheckSign(plugin);
		List<Integer> Lockable = plugin.LockableBlocks;
		List<Integer> Doors = plugin.Doors;
		Integer BlockID = container.getTypeId();
		// The type as the caller's node names it (chest for a trapped chest, door for any door), so the
		// owner and "can" checks use the nodes the Lock and Block signs were placed with.
		String Type = permission.substring(permission.lastIndexOf('.') + 1);
		if (p.hasPermission(permission)){
			if (!Lockable.contains(BlockID) && !Doors.contains(BlockID)){
				p.sendMessage(NoBlockToProtect.replace("{item}", Type).replace("{SignType}", "More"));
				e.setCancelled(true);
				api.Blank(sign);
			}else if (!check.isProtected(container)){
				p.sendMessage(ChatColor.RED + "You can't put a More Sign to a Non-Protected " + Type + "!");
				e.setCancelled(true);
				api.Blank(sign);
			}else if (api.Locked(container)){ //If it's locked
				if (api.PlayerState(container, p).equalsIgnoreCase("not")){ //If the player is not the owner and not part
					if (p.hasPermission("LockChest.admin.add")) //If the player has the perm to access it
						Lock(p, sign, e, "more/lock");
					else{ //Else
						e.setCancelled(true);
						p.sendMessage(ChatColor.RED + "You can't put a More Sign to another person's Lock Sign!");
						api.Blank(sign);
					}
				}else if (api.PlayerState(container, p).equalsIgnoreCase("owner")){ //If the player is the owner of the chest
					// An owner without this node gets no message and no cancel, so the sign keeps
					// its typed text.
					if (p.hasPermission("LockChest.user.lock." + Type )) //If the player has permission to lock the chest
						Lock(p, sign, e, "more/lock");
				}else {
					if (p.hasPermission("LockChest.admin.add")) //If the player has the perm to access it
						Lock(p, sign, e, "more/lock");
					else{ //Else
						e.setCancelled(true);
						p.sendMessage(ChatColor.RED + "You can't put a More Sign to another person's Lock Sign!");
						api.Blank(sign);
					}
			}
			}else{ //If it's not locked
				// An unlocked but protected container carries a Block sign. Only the "can" state
				// may extend it without admin rights.
				if (api.PlayerState(container, p).equalsIgnoreCase("can")){
					if (p.hasPermission("LockChest.user.block." + Type)){ //If the player has permission to block the chest
						Lock(p, sign, e, "more/block");
					}
				}else{
					if (p.hasPermission("LockChest.admin.add")) //If the player has the perm to access it
						Lock(p, sign, e, "more/block");
					else{ //Else
						e.setCancelled(true);
						p.sendMessage(ChatColor.RED + "You can't put a More Sign to this Block Sign!");
						api.Blank(sign);
					}
				}
			}
		}else {
			Do = "create a More Sign!".replace('&', '§');
			p.sendMessage(plugin.NoPermission.replace("{do}", Do));
			e.setCancelled(true);
			api.Blank(sign);
		}
	}
	
	/**
	 * signtype is "lock", "block", "more/lock" or "more/block". Line 1 is rewritten to the full
	 * configured tag, and names on lines 2–4 are normalised.
	 */
	public void Lock(Player p, Sign sign, SignChangeEvent e, String signtype){
		String BlockColor = plugin.BlockTag;
		String LockColor = plugin.LockTag;
		String MoreBlockColor = plugin.MoreBlockTag;
		String MoreLockColor = plugin.MoreLockTag;
		SignsAPI api = new SignsAPI(plugin);
		Match match = new Match();
		String name = p.getName();
		if (name.length() > 15){
			name = name.substring(0, 15);
		}
		// Flags for the three name lines. Line index 0 holds the tag.
		Boolean line1 = e.getLine(1).equals("");
		Boolean line2 = e.getLine(2).equals("");
		Boolean line3 = e.getLine(3).equals("");
		String blankLine = blank;
		if (signtype.equalsIgnoreCase("lock"))
			blankLine = blank.replace("{SignType}", "Lock");
		else if (signtype.equalsIgnoreCase("block"))
			blankLine = blank.replace("{SignType}", "Block");
		else if (signtype.equalsIgnoreCase("more/block") || signtype.equalsIgnoreCase("more/lock"))
			blankLine = blank.replace("{SignType}", "More");
		// The order of the branches matters. This one takes line 2 empty with line 3 filled. Only
		// a Lock sign is completed, with the placer's name. Other types keep their typed lines
		// untouched.
		if (line1 && !line2){
			if (signtype.equalsIgnoreCase("lock")){
				e.setLine(0, LockColor); //Then set line 1 to the Lock tag
				e.setLine(1, name); //Set line 2 to the player that created the Lock Sign
				e = FixLines(e);
			}
		}
		else if (line1 && (!line2 || !line3)){ //If Line3 is not empty and Line1 is
				e.setCancelled(true);
				p.sendMessage(blankLine);
				api.Blank(sign);
				return;
		}else if (!line2 && line1 && line3){
			e.setCancelled(true);
			p.sendMessage(blankLine);
			api.Blank(sign);
			return;
		}else if (!line1 && line2 && !line3){
			e.setCancelled(true);
			p.sendMessage(blankLine);
			api.Blank(sign);
			return;
		}
		else if (e.getLine(1).equals(name)) {
		    if(signtype.equalsIgnoreCase("lock")){
			e.setLine(0, LockColor); //Set line1 to Lock
			e = FixLines(e); //Fix the spelling for all lines
			p.sendMessage(PutLock.replace("{SignType}", "Lock")); //Tell the player that he put a LockSign successfully
		    }else if (signtype.equalsIgnoreCase("block")){
		    	e.setLine(0, BlockColor); //Set line1 to Block
				e = FixLines(e); //Fix the spelling for all lines
				p.sendMessage(ChatColor.GREEN + "You put a Block Sign!"); //Tell the player that he put a BlockSign successfully
		    }else if(signtype.equalsIgnoreCase("more/lock")){
		    	e.setLine(0, MoreLockColor);
		    	e = FixLines(e);
		    }else if (signtype.equalsIgnoreCase("more/block")){
		    	e.setLine(0, MoreBlockColor);
		    	e = FixLines(e);
		    }
		  }
		else if (!e.getLine(1).equals("")) { //If Line2 is not empty
		    if(signtype.equalsIgnoreCase("lock")){
				// Locking for someone else needs LockChest.admin.lockother. Without it the sign is
				// cleared.
				if (p.hasPermission("LockChest.admin.lockother")){ //If the player has the perm to lockother
					e.setLine(0, LockColor); //Set line1 to Lock
					OfflinePlayer offline = match.GetPlayer(e.getLine(1)); //Check if Line2 = an existing offline player name
					if (offline != null){
						String offlineName = offline.getName();
						if (!offlineName.equals(p.getName())){
							// Only the copy sent names the target; the shared template keeps "{target}".
							p.sendMessage(LockOther.replace("{target}", offlineName));
						}
						else
							p.sendMessage(ChatColor.GREEN + "You added a Lock Sign");
						e.setLine(1, offlineName);
						e = FixLines(e);
					}else{ //If the offline player doesn't exist
						// An unknown name still produces a Lock sign, keeping the typed name.
						e.setLine(0, LockColor); //Then set line 1 to the Lock tag
						p.sendMessage(ChatColor.RED + e.getLine(1) + " doesn't exist, make sure you wrote the right name!");
						e = FixLines(e);
					}
				}else{
					p.sendMessage(NotPutLock);
					e.setCancelled(true);
					api.Blank(sign);
				}
		    }else if (signtype.equalsIgnoreCase("block")){
		    	e.setLine(0, BlockColor); //Set line1 to Block
				e = FixLines(e); //Fix the spelling for all lines
		    }else if (signtype.equalsIgnoreCase("more/block")){
		    	e.setLine(0, MoreBlockColor);
		    	e = FixLines(e);
		    }else if (signtype.equalsIgnoreCase("more/lock")){
		    	e.setLine(0, MoreLockColor);
		    	e = FixLines(e);
		    }
		  }
		else if (e.getLine(1).equals("")) { //If Line2 is empty
		    if (signtype.equalsIgnoreCase("block")){
		    	e.setCancelled(true);
		    	p.sendMessage(ChatColor.RED + "You have to specify who to block");
		    	api.Blank(sign);
		    }else if (signtype.equalsIgnoreCase("lock")){
		    	e.setLine(0, LockColor); //Set line1 to Lock
		    	e.setLine(1, name); //Set line2 to the name of the player
		    	p.sendMessage(PutLock);
		    }else if (signtype.equalsIgnoreCase("more/lock") || signtype.equalsIgnoreCase("more/block")){
		    	e.setCancelled(true);
		    	api.Blank(sign);
		    	p.sendMessage(ChatColor.RED + "You need to write player(s) name(s)!");
		    }
		  }
		sign.update();
	}
	
	/**
	 * Replaces each non-empty line 2–4 with the name Match returns. Lines without a match stay as
	 * typed. The same event is returned.
	 */
	private SignChangeEvent FixLines (SignChangeEvent e){
		Match match = new Match();
		Boolean EmptyLine = false;
		for(int i = 1; i < 4; i++){
			EmptyLine = e.getLine(i).equals("");
			if (!EmptyLine){
				OfflinePlayer offline = match.GetPlayer(e.getLine(i));
				if (offline != null){
					e.setLine(i, offline.getName());
				}
			}
		}
		return e;
	}
}
