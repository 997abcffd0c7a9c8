/*
 * Finds the wall signs that guard a block and opens or closes doors. The block can be a chest,
 * another lockable block or a door. SignLocation picks a face order from the block's facing, then
 * FindSignAPI chooses a chest, lockable-block or door search by looking the type id up in the
 * plugin's id lists. The results are arrays with null slots for empty positions. isProtected and
 * GetMore check those signs' first lines against the plugin's tag strings. The door helpers first
 * step down to the lower door half when the block below is a door, find a side-by-side partner
 * door, and flip or set the open state through legacy MaterialData. The only state held is the
 * plugin reference.
 */
package org.quavomex.lockchest;

import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.material.Attachable;
import org.bukkit.material.Chest;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Openable;

public class CheckSign {

	/**
	 * Source of every id list (Chests, LockableBlocks, Doors, Beds) and tag string read below;
	 * assigned once in the constructor.
	 */
	private LockChest plugin;

	public CheckSign (LockChest pl) {

		plugin = pl;
	}


	/**
	 * Returns a fixed-size list that may contain nulls, so callers skip null entries; an
	 * unrecognised facing yields four nulls.
	 */
	public List<Location> SignLocation(Block clickedchest) {

		List<Location> loc = Collections.emptyList();
		Location[] locs = new Location[4];
		
		// The facing is read from the clicked block before a clicked sign is swapped for its
		// chest, so for signs it comes from the sign's own data.
		String face = get_face(clickedchest);
		
		if (clickedchest.getType() == Material.WALL_SIGN) { 
		
		
			// GetChest resolves the sign to the block it is attached to or, for a sign over a
			// door, to that door.
			clickedchest = GetChest(clickedchest);
		}

		if (face.equalsIgnoreCase("North")) {

			// Each order lists the two sides perpendicular to the facing, then the back, then the
			// front; FindSigns stores a sign in the slot that matches its face's position in this
			// order.
			BlockFace[] blockfaces = {BlockFace.EAST, BlockFace.WEST, BlockFace.SOUTH, BlockFace.NORTH};

			// toArray keeps at least four slots: a two-element door result becomes four slots with
			// slots 2 and 3 null, while an eight-element double-chest result is returned whole.
			locs = FindSignAPI(blockfaces, clickedchest).toArray(new Location[4]);

		}
	 	else if (face.equalsIgnoreCase("West")) {

	 		BlockFace[] blockfaces = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

	 		locs = FindSignAPI(blockfaces, clickedchest).toArray(new Location[4]);

	 	}
	 	else if (face.equalsIgnoreCase("East")) {

	 		BlockFace[] blockfaces = {BlockFace.SOUTH, BlockFace.NORTH, BlockFace.WEST, BlockFace.EAST};

	 		locs = FindSignAPI(blockfaces, clickedchest).toArray(new Location[4]);


	 	}
	 	else if (face.equalsIgnoreCase("South")) {
			
			BlockFace[] blockfaces = {BlockFace.WEST, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH};

			locs = FindSignAPI(blockfaces, clickedchest).toArray(new Location[4]);

	 	}
	 	else {

	 		locs = new Location[4];

	 	}

	 	loc = Arrays.asList(locs);
	
		return loc;
	}

	
	/**
	 * Checks the four horizontal neighbours for wall signs without checking what they are attached
	 * to; when several are found, the last in N, E, S, W order wins, and the result is null when
	 * there are none.
	 */
	public Block GetAttachedSign(Block b) {
		Block block = null;

		BlockFace[] faces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

		for (BlockFace face : faces) {
			Block hind = b.getRelative(face);

			if (hind.getType() == Material.WALL_SIGN) {
				block = hind;
			}
		}

		return block;

	}



	
	
	
	/**
	 * The result array has 8 slots for a double chest and 4 otherwise. A single chest fails the
	 * first test and is handled by the Lockable branch only if its id is also in LockableBlocks. A
	 * block in none of the lists returns all nulls.
	 */
	private List<Location> FindSignAPI (BlockFace[] blockfaces, Block clickedchest) {
		
		Integer num = 4;

		// double chests can carry signs on both halves
		
		if (DoubleChest(clickedchest)) {
		
		 	 num = 8;
		 	 
		 }
		
		else {
			
			num = 4;
		 }
		
		Location[] locs = new Location[num];
		
    	int i = 0;

		List<Integer> Chests = plugin.Chests;
		List<Integer> Lockable = plugin.LockableBlocks;
		List<Integer> Doors = plugin.Doors;

		
		Integer BlockID = clickedchest.getTypeId();
		

		
		
		
		
 		// Double chest: signs are searched around this half and, through any neighbour of the same
 		// material, around the other half.
 		if (Chests.contains(BlockID) && DoubleChest(clickedchest)) {

 				for (BlockFace bface : blockfaces) {	
		    		if (clickedchest.getRelative(bface).getType().name().equalsIgnoreCase("WALL_SIGN")) {			
			 			final Sign sign = (Sign) clickedchest.getRelative(bface).getState();			
		 		   		if (sign.getLine(0).equals(plugin.LockTag) || sign.getLine(0).equals(plugin.BlockTag) || 
		 		   			sign.getLine(0).equals(plugin.MoreBlockTag) || sign.getLine(0).equals(plugin.MoreLockTag)) {
		 		   				
		 		   				// getAttachedBlock returns null unless the supporting block is
		 		   				// lockable; the equality test then keeps only signs hanging on
		 		   				// this exact half.
		 		   				Location at = getAttachedBlock(sign.getBlock());
		 		   				
								if (at != null) {
		 			 				final Block attached = at.getBlock();
		 			 				if (attached.equals(clickedchest)) {

		 			 					locs[i] = sign.getBlock().getLocation();
		 			 				}	
		 			 			}
		 		   			}
	 		   		}
						
		    		else if (clickedchest.getRelative(bface).getType().name().equalsIgnoreCase(clickedchest.getType().name())) {

		    			final Block foundchest = clickedchest.getRelative(bface);

		    			for (BlockFace blface : blockfaces) {	


	 				   		if (foundchest.getRelative(blface).getType().name().equalsIgnoreCase("WALL_SIGN")) {

	 				   			final Sign sign = (Sign) foundchest.getRelative(blface).getState();

	 				   			if (sign.getLine(0).equals(plugin.LockTag) || sign.getLine(0).equals(plugin.BlockTag)
	 				   				|| sign.getLine(0).equals(plugin.MoreBlockTag) || sign.getLine(0).equals(plugin.MoreLockTag)) {
	 				   				
	 				   				Location at = getAttachedBlock(sign.getBlock());
	 				   				
	 				   				if (at != null) {
					 			 				final Block attached = at.getBlock();
					 			 				if (attached.equals(foundchest)) {

					 									locs[i] = sign.getBlock().getLocation();
					 							}

					 			 			// On the partner half the slot index moves on once per
					 			 			// tagged sign, in addition to the once-per-face step
					 			 			// below.
					 			 			i++;
					  						
	 				   				
	 				   			}
	 				   		}
	 				   	}	
	 				}
	 						
	 			}
			i++;
		}	   	

	 	}


		else if (Lockable.contains(BlockID)) {

			locs = FindSigns(clickedchest, blockfaces);
		
		}

		else if (Doors.contains(BlockID)) {
			
			locs = FindDoorSigns(clickedchest, blockfaces);
		
		}
		// Arrays.asList wraps the array as is, null slots included.
		List<Location> location =  Arrays.asList(locs);

		return location;



	 }
	 
	 // maps legacy door data values to the direction the door faces
	 public String GetDoorFace(byte data) {
			// Values 4 apart give the same direction, e.g. 1 and 5 both give SOUTH; any other
			// value, such as 8, falls back to EAST.
			if (data == 6 || data == 2) return "WEST";
			
			else if (data == 1 || data == 5) return "SOUTH";
			
			else if (data == 0 || data == 4) return "EAST";	
			
			else if (data == 3 || data == 7) return "NORTH";
			
			else return "EAST";
		 
	 }
	 
	 /**
	  * Slot 0 holds this door's sign and slot 1 the partner's. Signs are looked for on the side
	  * opposite the facing, one block above the lower half, and signs of type "open" are skipped.
	  */
	 private Location[] FindDoorSigns(Block door, BlockFace[] faces) {

	 		Location[] locs = new Location[2];

			Block down = door.getRelative(BlockFace.DOWN);
			// Normalises to the lower half, whose data byte GetDoorFace reads for the facing.
			if (plugin.Doors.contains(down.getTypeId())) door = down;
			byte data = door.getState().getData().getData();
			String bface = this.GetDoorFace(data);
			
			SignsAPI api = new SignsAPI(plugin);

			if (DoubleDoor(door) == false) {

				Block around = door.getRelative(BlockFace.valueOf(bface).getOppositeFace()).getRelative(BlockFace.UP);
			
	 			if (around.getType() == Material.WALL_SIGN) {

		 			Sign sign = (Sign) around.getState();

		 			if (api.SignType(sign).equalsIgnoreCase("open") == false) {

						locs[0] = around.getLocation();

						
		 			}
		 		}

		 		else {
		 			

		 			// With no wall sign beside the upper half, one more block up (above the door)
		 			// is tried; an "open" sign at the lower spot stops the search without checking
		 			// higher.
		 			around = around.getRelative(BlockFace.UP);
		 			
		 			if (around.getType() == Material.WALL_SIGN) {

			 			Sign sign = (Sign) around.getState();

			 			if (api.SignType(sign).equalsIgnoreCase("open") == false) {

							locs[0] = around.getLocation();


						}
					}
			 	}

			}

			else {

				final Block door2 = GetNextDoor(door);

				Block around1 = door.getRelative(BlockFace.valueOf(bface).getOppositeFace()).getRelative(BlockFace.UP);

				final Block ar = around1.getRelative(BlockFace.UP);

				// For the first door the higher spot is preferred when it holds a wall sign; the
				// partner is only checked at the lower spot.
				if (ar.getType() == Material.WALL_SIGN) around1 = ar;

				final Block around2 = door2.getRelative(BlockFace.valueOf(bface).getOppositeFace()).getRelative(BlockFace.UP);

				if (around1.getType() == Material.WALL_SIGN) {

		 			Sign sign = (Sign) around1.getState();

		 			if (api.SignType(sign).equalsIgnoreCase("open") == false) {

						locs[0] = around1.getLocation();

		 			}
		 		}
		 		if (around2.getType() == Material.WALL_SIGN) {
		 			
		 			Sign sign = (Sign) around2.getState();


		 			if (api.SignType(sign).equalsIgnoreCase("open") == false) {
	
						locs[1] = around2.getLocation();

		 			}
		 		}

			}
			
			return locs;
	
		}
		 	
	 



	/**
	 * Reads the facing from the given block's own data, so callers pass the lower half. Example:
	 * data 3 gives NORTH, and EAST and WEST are then checked for another door.
	 */
	public Boolean DoubleDoor(Block door) {

		BlockFace face = BlockFace.valueOf(this.GetDoorFace(door.getData()));

		if (face == BlockFace.NORTH) {
			
			BlockFace[] faces =  {BlockFace.EAST, BlockFace.WEST};
			
			if (this.CheckD(faces, door)) return true;
		}
		else if (face == BlockFace.EAST) {
			
			BlockFace[] faces =  {BlockFace.NORTH, BlockFace.SOUTH};
			
			if (this.CheckD(faces, door)) return true;
			
		}
		else if (face == BlockFace.SOUTH) {
			
			BlockFace[] faces =  {BlockFace.WEST, BlockFace.EAST};
			
			if (this.CheckD(faces, door)) return true;
			
		}
		else if (face == BlockFace.WEST) {
			
			BlockFace[] faces =  {BlockFace.SOUTH, BlockFace.NORTH};
				
			if (this.CheckD(faces, door)) return true;
			
		}
			

		return false;

	}
	
	/**
	 * True as soon as one listed neighbour has an id in plugin.Doors.
	 */
	public Boolean CheckD(BlockFace[] faces, Block door) {
		
		List<Integer> Doors = plugin.Doors;
		
		Block RorL;
		Boolean state = false;
		
		for (BlockFace bface : faces) {
			
			RorL = door.getRelative(bface);
			
			Integer BlockID = RorL.getTypeId();
			
			if (Doors.contains(BlockID)) {
				
				state = true;
				
				break;
				
			}
			
		}

		
		return state;
		
	}

	/**
	 * Same side pairs as DoubleDoor, but returns the neighbouring door block, or null when Get
	 * finds none.
	 */
	public Block GetNextDoor(Block door) {
		
		BlockFace face = BlockFace.valueOf(this.GetDoorFace(door.getData()));

		if (face == BlockFace.NORTH) {
			
			BlockFace[] faces =  {BlockFace.EAST, BlockFace.WEST};
			
			return this.Get(faces, door);
		}
		else if (face == BlockFace.EAST) {
			
			BlockFace[] faces =  {BlockFace.NORTH, BlockFace.SOUTH};
			
			return this.Get(faces, door);
			
		}
		else if (face == BlockFace.SOUTH) {
			
			BlockFace[] faces =  {BlockFace.WEST, BlockFace.EAST};
			
			return this.Get(faces, door);
			
		}
		else if (face == BlockFace.WEST) {
			
			BlockFace[] faces =  {BlockFace.SOUTH, BlockFace.NORTH};
			
			return this.Get(faces, door);
			
		}
	
		return null;
		
	}
	
	private Block Get(BlockFace[] faces, Block door) {
		
		// When the block above is also a door the search runs from it, so the partner returned is
		// at that upper level.
		Block up = door.getRelative(BlockFace.UP);
		List<Integer> Doors = plugin.Doors;
		
		if (Doors.contains(up.getTypeId())) {
			
			door = up;
			
		}
		
		
		for (BlockFace bface : faces) {
			
			Block around = door.getRelative(bface);
			Integer BlockID = around.getTypeId();
			
			if (Doors.contains(BlockID)) {
				
				return around;

				
			}
			
		}
		
		return null;
		
	}

	/**
	 * Doors use their Door facing. Every other block has its data byte read as a chest's facing.
	 * The BlockFace name is returned, e.g. "NORTH", which callers compare case-insensitively.
	 */
	public String get_face(Block b) {
		


			List<Integer> Doors = plugin.Doors;

			Integer ID = b.getTypeId();

			if (Doors.contains(ID)) {

				Door door = (Door) b.getState().getData();

				String face = door.getFacing().name();

				return face;


			}

			else {

				@SuppressWarnings("deprecation")
				Chest chest = new Chest(0, b.getData());
				
				
				String face = chest.getFacing().toString();

				return face;					

			}
			
			
	}

	/**
	 * Lockable blocks count as protected only with a sign whose first line is LockTag or BlockTag,
	 * so the More tags alone do not protect. Doors use SignsAPI's "lock" or "block" sign types,
	 * and all other blocks return false.
	 */
	public boolean isProtected(Block container) {
		 Integer BlockID = container.getTypeId();

		 SignsAPI api = new SignsAPI(plugin);
		 Sign s;

		 	List<Integer> Lockable = plugin.LockableBlocks;
		 	List<Integer> Doors = plugin.Doors;
		 	
		 	
		 	if  (Lockable.contains(BlockID)) {
		 		
		 		
			 	for (final Location sign : SignLocation(container)) { 			
	 				if (sign != null) {
	
						s = (Sign) sign.getBlock().getState();

	 					if (s.getLine(0).equals(plugin.LockTag) || s.getLine(0).equals(plugin.BlockTag)) return true;
	 				}
	 			}
		 		
			 	return false;
		 	}
		 	
		 	else if (Doors.contains(BlockID)) {

				Block Down = container.getRelative(BlockFace.DOWN);

				// SignLocation's door search needs the lower half, so the block below is used when
				// it is a door.
				if (plugin.Doors.contains(Down.getTypeId())) container = Down;
		 		
		 		
			 	for (final Location sign : SignLocation(container)) { 			
	 				if (sign != null) {
	
						s = (Sign) sign.getBlock().getState();
						
	
	 					if (api.SignType(s).equalsIgnoreCase("lock") || api.SignType(s).equalsIgnoreCase("block"))return true;
	 				}
	 			}

		 		return false;


		 	}
		 	
		 	else return false;

	}
	

	/**
	 * Slot i always matches faces[i], because i advances on every face whether or not a sign is
	 * stored. Example: a tagged sign only on the back (third face) fills locations[2] and leaves
	 * the rest null.
	 */
	private Location[] FindSigns(Block container, BlockFace[] faces) {
		
    	Location[] locations = new Location[4];

    	int i = 0;
    	
		for (final BlockFace face : faces) {
		 	
			final Block around = container.getRelative(face);
	
	 		
	 		if (around.getType() == Material.WALL_SIGN) {
	 			
	 			final Sign sign = (Sign) around.getState();
	 			
	 			final String firstLine = sign.getLine(0);
	 			
	 			if (firstLine.equals(plugin.LockTag) || firstLine.equals(plugin.BlockTag) || 
	 				firstLine.equals(plugin.MoreBlockTag) || firstLine.equals(plugin.MoreLockTag)) {
	 				
	 				Location at = getAttachedBlock(around);
	 				
					if (at != null) {
	 			 				final Block attached = at.getBlock();
	 			 				if (attached.equals(container)) {
	 			 					locations[i] = around.getLocation();		
	 			 				}	
	 			 			}
	 			}
	 		}	
	  		
	  		i++;
		 	 

		}
		


		return locations;

	}
	
	/**
	 * Returns the location of the block the sign hangs on. It returns null when the block data is
	 * not Attachable or the supporting block's id is not in LockableBlocks.
	 */
	public Location getAttachedBlock(Block b) {

	    MaterialData m = b.getState().getData();

	    BlockFace face = null;

	    if (m instanceof Attachable) {

	        face = ((Attachable) m).getAttachedFace();

	    }

	    Location block = null;

	    if (face != null) {

	        block = b.getRelative(face).getLocation();

	        final Integer id = block.getBlock().getTypeId();
	        if (!plugin.LockableBlocks.contains(id)) return null;

	    }

	    return block;
	}




	/**
	 * Fallback when the sign does not hang on a lockable block: the block behind the sign and two
	 * down is returned if it is a door, otherwise the block directly above the sign. Example: a
	 * sign facing SOUTH at y=66 checks the block to its north at y=64.
	 */
	public Block GetChest(Block b) {

		Block chest = null;	
		
		Location loc = getAttachedBlock(b);
		List<Integer> Doors = plugin.Doors;
		if (loc == null) {
			
			final org.bukkit.material.Sign sign = (org.bukkit.material.Sign) b.getState().getData();
			
			String face = sign.getFacing().name();

			final Block door = b.getRelative(BlockFace.valueOf(face).getOppositeFace()).getRelative(BlockFace.DOWN).getRelative(BlockFace.DOWN);

			Integer BlockID = door.getTypeId();

			if (Doors.contains(BlockID)) {
				
				return door;
				
			}
			
			return b.getRelative(BlockFace.UP);
			
		}
		chest = loc.getBlock();	
		return chest;
	}




	/**
	 * Side faces are chosen per facing. For ids in plugin.Beds all four sides are checked and that
	 * result replaces the earlier one. Check still returns false for any id not in plugin.Chests.
	 */
	public Boolean DoubleChest(Block chest) {
		
		Boolean state = false;
		String face = get_face(chest);
		
		if (face.equalsIgnoreCase("north")) {

			BlockFace[] faces =  {BlockFace.WEST, BlockFace.EAST};
			
			state = this.Check(faces, chest);
		}
		
		else if (face.equalsIgnoreCase("south")) {

			BlockFace[] faces =  {BlockFace.EAST, BlockFace.WEST};
			
			state = this.Check(faces, chest);
		}
	
		else if (face.equalsIgnoreCase("west")) {

			BlockFace[] faces =  {BlockFace.SOUTH, BlockFace.NORTH};
			
			state = this.Check(faces, chest);
		}

		else if (face.equalsIgnoreCase("east")) {

			BlockFace[] faces =  {BlockFace.NORTH, BlockFace.SOUTH};
			
			state = this.Check(faces, chest);
		
		}
		if (plugin.Beds.contains(chest.getTypeId())) {
			BlockFace[] faces =  {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};
			state = this.Check(faces, chest);
		}

		return state;

	}
	

	/**
	 * True when any listed neighbour has exactly the same material; the loop does not stop early,
	 * so the last face cannot undo an earlier match.
	 */
	private Boolean Check(BlockFace[] faces, Block block) {
		
		Block RorL;
		
		List<Integer> Chests = plugin.Chests;
		
		Integer BlockID = block.getTypeId();
		
		Boolean state = false;
			
		if (Chests.contains(BlockID)) {
			 
			
				for (BlockFace face : faces) {
			
		    		RorL = block.getRelative(face);
		    	
		    		if (RorL.getType() == block.getType()) state = true;
		    		

				}		
		    	
	    	return state;
		
		}	
		
		else return state;
		
		
	}
	
	/**
	 * Room is 5 slots for a double chest and 3 otherwise. Matching signs are packed from slot 0
	 * upward, then the nulls are filtered out and an immutable copy is returned.
	 */
	public List<Location> GetMore(Block locked) {

		

		Integer BlockID = locked.getTypeId();


		List<Integer> Lockable = plugin.LockableBlocks;
		List<Integer> Doors = plugin.Doors;
		
		int num = 0;
		
		if (this.DoubleChest(locked)) {
		
		 	 num = 5;
		 }
		
		else {
			
			num = 3;
		 }
		
		
		Location[] block = new Location[num];
		
    	int i = 0; 

    	Sign sign;

		if (Lockable.contains(BlockID) || Doors.contains(BlockID)) {

			for (Location sloc : SignLocation(locked)) { 

				if (sloc != null) {

					sign = (Sign) sloc.getBlock().getState();


					// Only MoreLockTag and MoreBlockTag signs are collected; the main lock signs
					// are left out.
					if (sign.getLine(0).equals(plugin.MoreLockTag) || sign.getLine(0).equals(plugin.MoreBlockTag)) {

						block[i] = sign.getLocation();
						
						i++;
						
					}
				}
			}
		}	

		List<Location> signs = Arrays.asList(block);

		List<Location> Signs = ImmutableList.copyOf(Iterables.filter(signs, Predicates.notNull()));

		return Signs;
		
	}
		
		/**
		 * Flips the lower half, then the partner door if one stands beside it, so both halves of a
		 * double door change together.
		 */
		public void ToggleDoor(Block container) {
			
			Block Down = container.getRelative(BlockFace.DOWN);
			
			if (plugin.Doors.contains(Down.getTypeId())) container = Down;
			
			this.Toggle(container);
			
			if (this.DoubleDoor(container)) {
			
				Block other = this.GetNextDoor(container);
				this.Toggle(other);
				
				
			}
		
			
		}
		private void Toggle(Block container) {
			
			Block Down = container.getRelative(BlockFace.DOWN);
			
			// Toggle normalises again because the partner from GetNextDoor can be an upper half.
			if (plugin.Doors.contains(Down.getTypeId())) container = Down;
			
			// If the block's data is not Openable, the cast throws and the empty catch leaves the
			// block unchanged.
			try {
			BlockState door = container.getState();

		    Openable openable = (Openable) door.getData();
		           
		    	
		        openable.setOpen(!openable.isOpen());

		        door.setData((MaterialData) openable);
		        door.update();
			}
			
			 catch (final Exception e) {
				 	
			 
			 }
			
		}
		
		
		/**
		 * Sets an explicit state instead of flipping it, on the given block and the block below. A
		 * part that is not Openable, or a null state failing on unboxing, is skipped by the empty
		 * catch.
		 */
		public void ControlDoor(Block container, Boolean state) {
			
			Block Down = container.getRelative(BlockFace.DOWN);
			
			Block[] both = { container, Down };

			for (Block current : both) {
				
				try {
				BlockState door = current.getState();

			    Openable openable = (Openable) door.getData();
			           
			    	
			        openable.setOpen(state);

			        door.setData((MaterialData) openable);
			        door.update();
				}
				
				 catch (final Exception e) {
					 	
				 
				 }
		        
		        
			}
			
		}
	
		/**
		 * Opens the given door and its partner; DoubleDoor reads the facing from the block passed
		 * in.
		 */
		public void OpenDoors(Block door) {

			this.ControlDoor(door, true);

			if (this.DoubleDoor(door)) {

					final Block other = this.GetNextDoor(door);
					this.ControlDoor(other, true);
			}

		}		
	
		 /**
		  * Same lookup as FindDoorSigns for one door: behind the facing one block up, otherwise
		  * two up. It returns null when no non-"open" wall sign is found, including when the lower
		  * spot holds an "open" sign.
		  */
		 public Location GetUp(Block container) {
			 
			 SignsAPI api = new SignsAPI(plugin);
				 
				 BlockFace bface = BlockFace.valueOf(this.get_face(container));
				 
				 Block sign = container.getRelative(bface.getOppositeFace()).getRelative(BlockFace.UP);
					
		 			if (sign.getType() == Material.WALL_SIGN) {

			 			Sign s = (Sign) sign.getState();

			 			if (api.SignType(s).equalsIgnoreCase("open") == false) {
			 				
							return sign.getLocation();

			 			}
			 		}

			 		else {
			 			sign = container.getRelative(bface.getOppositeFace()).getRelative(BlockFace.UP).getRelative(BlockFace.UP);
			 			
			 			if (sign.getType() == Material.WALL_SIGN) {

				 			Sign s = (Sign) sign.getState();

				 			if (api.SignType(s).equalsIgnoreCase("open") == false) {
								return sign.getLocation();


							}
						}
				 	}
				 
				 
						
					return null;
			 
		 }

		
		/**
		 * Copies the partner door's open state onto this door's lower half so the pair match. A
		 * partner must exist, because next is used without a null check.
		 */
		public void asNext(Block container) {
		
			Block Down = container.getRelative(BlockFace.DOWN);
			
			if (plugin.Doors.contains(Down.getTypeId())) container = Down;
			
			Block next = this.GetNextDoor(container);
			
			Block Down2 = next.getRelative(BlockFace.DOWN);
			if (plugin.Doors.contains(Down2.getTypeId())) next = Down2;
			
			BlockState door = next.getState();

		    Openable openable = (Openable) door.getData();
		    
		    
		    BlockState door2 = container.getState();

		    Openable openable2 = (Openable) door2.getData();

		    openable2.setOpen(openable.isOpen());
		    
		    door2.setData((MaterialData) openable2);
		    door2.update();
		 			 	
		}
	
}
