package org.quavomex.lockchest;

import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class SignsAPI {
	
	private LockChest plugin;
	
	public SignsAPI(LockChest pl) {
		plugin = pl;
	}
	
	/**
	 * Returns "open" when no surrounding sign is tagged. When Locked is true the result is
	 * "owner", "part" for listed users, or "not". Otherwise blocked names get "not" and everyone
	 * else gets "can".
	 */
	public String PlayerState(Block container, Player p){
		String state = "";
		String owner = GetOwner(container);
		List<String> Users = GetUsers(container);
		List<String> Blocked = GetBlocked(container);
		String name = p.getName();
		// Names longer than 15 characters are compared by their first 15 characters only.
		if (name.length() > 15){name = name.substring(0,15);}
		CheckSign check = new CheckSign(plugin);
		// A sign block is swapped for its container only here, so the owner and lists above come
		// from the block as it was passed in.
		if(container.getType() == Material.WALL_SIGN){container = check.GetChest(container);}
		if (!OpenContainer(container)){
			if (Locked(container)){
				if(name.equals(owner)){
					state = "owner";
				}else if (Users.contains(name)){
					state = "part";
				} else {
					state = "not";
				}
			} else if (Blocked.contains(name)){
				state = "not";
			} else {
				state = "can";
			}
			return state;
		}
		return "open";
	}
	
	public boolean Open(Sign sign){
		Boolean state = null;
		if (!sign.getLine(0).equals(plugin.LockTag) && !sign.getLine(0).equals(plugin.BlockTag) && !sign.getLine(0).equals(plugin.MoreLockTag) && !sign.getLine(0).equals(plugin.MoreBlockTag)){
			state = true;
		}else{
			state = false;
		}
		return state;
	}
	public void stick(Sign sign, Block b){
		CheckSign check = new CheckSign(plugin);
			// Acts only on chest blocks: the sign becomes a wall sign facing the side
			// CheckSign.get_face reports for that chest, and update(true) forces the change.
			if (b.getType() == Material.CHEST){
	        	sign.setType(Material.WALL_SIGN);
				org.bukkit.material.Sign s = ((org.bukkit.material.Sign) sign.getData());
	        	s.setFacingDirection(BlockFace.valueOf(check.get_face(b)));
	        	sign.update(true);
	        }
		}
	public Boolean OpenContainer(Block container){
		CheckSign check = new CheckSign(plugin);
		// True when every found sign has type Open, including when none are found; null locations
		// are skipped.
		for (Location sloc : check.SignLocation(container)){
			if (sloc != null){
				Sign s = (Sign) sloc.getBlock().getState();
				if(!(this.SignType(s).equalsIgnoreCase("open"))){
					return false;
				}
			}
		}
		return true;
	}
	public String GetOwner(Block container){
		String owner = "";
		String LockTag = plugin.LockTag;
		CheckSign check = new CheckSign(plugin);
		if(container.getType() == Material.WALL_SIGN){container = check.GetChest(container);}
		for (Location sloc : check.SignLocation(container)){	
			if (sloc == null){continue;}
			Sign sign = (Sign) sloc.getBlock().getState();
			if (sign.getLine(0).equals(LockTag)){
				owner = sign.getLine(1);
				break;
			} 
		}
		return owner;
	}
	public List<String> GetUsers(Block container){
		int num = 0;
		CheckSign check = new CheckSign(plugin);
		String LockTag = plugin.LockTag;
		String MoreLock = plugin.MoreLockTag;
		// Holds up to 18 names for a double chest and 12 otherwise.
		if (check.DoubleChest(container)){num = 18;}else{num = 12;}
		String[] users = new String[num];
		int i = 0;
		for(Location sloc : check.SignLocation(container)){
			if (sloc != null){

					Sign sign = (Sign) sloc.getBlock().getState();
				if (sign.getLine(0).equals(LockTag)){
					for (String line : sign.getLines()){
						// Skips the tag line, any line equal to the owner's name and blank lines;
						// GetOwner runs again for each line.
						if (!line.equals(this.GetOwner(container)) && !line.equals(LockTag)){
							if (!line.equals("")){
								users[i] = line;
								i++;
							}
						}
					}
					
				}else if (sign.getLine(0).equals(MoreLock)){
					for (String line : sign.getLines()){
						if (!line.equals(MoreLock)){
							if (!line.equals("")){
								users[i] = line;
								i++;
							}
						}
					}
				}
			}
		}
		// Unfilled slots are null and are dropped, giving an immutable list in sign order.
		List<String> UsersList = Arrays.asList(users);
		List<String> Users = ImmutableList.copyOf(Iterables.filter(UsersList, Predicates.notNull()));
		return Users;
	}
	
	/**
	 * Collects names the same way as GetUsers but from Block and More Block signs, with no owner
	 * line to skip.
	 */
	public List<String> GetBlocked(Block container){
		int num = 0;
		CheckSign check = new CheckSign(plugin);
		String BlockTag = plugin.BlockTag;
		String MoreBlock = plugin.MoreBlockTag;
		if (check.DoubleChest(container)){num = 18;}else{num = 12;}
		String[] users = new String[num];
		int i = 0;
		for(Location sloc : check.SignLocation(container)){
			if(sloc != null){
				Sign sign = (Sign) sloc.getBlock().getState();
				if (sign.getLine(0).equals(MoreBlock) || sign.getLine(0).equals(BlockTag)){
					for (String line : sign.getLines()){
						if (!line.equals(MoreBlock) && !line.equals(BlockTag)){
							if (!line.equals("")){
								users[i] = line;
								i++;
							}
						}
					}
				}
			}
		}
		List<String> UsersList = Arrays.asList(users);
		List<String> Users = ImmutableList.copyOf(Iterables.filter(UsersList, Predicates.notNull()));
		return Users;
	}
	
	/**
	 * Only the first sign tagged Lock or Block counts, so the result follows
	 * CheckSign.SignLocation order; no such sign gives false.
	 */
	public Boolean Locked(Block container){
		Boolean state = false;
		CheckSign check = new CheckSign(plugin);
		String BlockTag = plugin.BlockTag;
		String LockTag = plugin.LockTag;
		for (Location sloc : check.SignLocation(container)){
			if (sloc == null){continue;}
			Sign sign = (Sign) sloc.getBlock().getState();
			if (sign.getLine(0).equals(LockTag)){
				state = true;
				break;
			} else if(sign.getLine(0).equals(BlockTag)){
				state = false;
				break;
			}
		}
		return state;
	}
	
	public String SignType(Sign s){
		String SignType = "";
		String LockTag = plugin.LockTag;
		String BlockTag = plugin.BlockTag;
		String MoreLock = plugin.MoreLockTag;
		String MoreBlock = plugin.MoreBlockTag;
		String Type = s.getLine(0);
		// Checked in the order Lock, Block, More Lock, More Block, so when tags are equal the
		// earlier one wins.
		if(Type.equals(LockTag)){
			SignType = "Lock";
		}else if(Type.equals(BlockTag)){
			SignType = "Block";
		}else if(Type.equals(MoreLock)){
			SignType = "MoreLock";
		}else if(Type.equals(MoreBlock)){
			SignType = "MoreBlock";
		}else{
			SignType = "Open";
		}
		return SignType;
	}
	
	public void DestroyMore(Block container){
		CheckSign check = new CheckSign(plugin);
		// Blanks every sign CheckSign.GetMore finds; a null container does nothing.
		if (container != null){
			for (Location sloc : check.GetMore(container)){
     			if (sloc != null){
     				Sign s = (Sign) sloc.getBlock().getState();
     				this.Blank(s);
     			}
     		}
		}
	}
	
	public void Blank(Sign s){
		// After FixTags every tag contains §, so "[?]" never matches one and the sign afterwards
		// reads as Open.
		s.setLine(0, "[?]");
		s.setLine(1, " ");
		s.setLine(2, " ");
		s.setLine(3, " ");
		s.update();
	}
	
	public Boolean HaveSign(Block container){
		// Looks at the four horizontal neighbours for a wall sign attached to this exact block
		// with type Lock or Block; More signs alone give false.
		BlockFace[] faces = new BlockFace [] { BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH, BlockFace.SOUTH };
		CheckSign check = new CheckSign(plugin);
		for (BlockFace face : faces){
			Block around = container.getRelative(face);
			if (around.getType() == Material.WALL_SIGN){
				Location at = check.getAttachedBlock(around);
				if (at != null){
					Block attached = at.getBlock();
					if (attached.equals(container)){
						Sign sign = (Sign) around.getState();
						if (this.SignType(sign).equalsIgnoreCase("Lock") || this.SignType(sign).equalsIgnoreCase("Block")){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
