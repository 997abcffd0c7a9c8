/*
 * Cancels a piston push that would move a protected door or bed, or a block holding a sign. Doors
 * and beds are checked with CheckSign.isProtected; other blocks are checked with
 * CheckSign.GetAttachedSign.
 */
package org.quavomex.lockchest.events;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;

public class onPiston implements Listener {

    private LockChest plugin;

    public onPiston(LockChest pl) {
        plugin = pl;
    }

    @EventHandler
    public void onPistonPower(BlockPistonExtendEvent e) {
        // Doors and plugin.Beds hold numeric type ids, matched against getTypeId with contains.
        List<Integer> Doors = plugin.Doors;
        CheckSign check = new CheckSign(plugin);
        // Every block of the pushed row is examined, not only the one in front of the piston.
        for (Block b : e.getBlocks()) {
            Integer BlockID = b.getTypeId();
            if (Doors.contains(BlockID) || plugin.Beds.contains(BlockID)) {
                if (check.isProtected(b)) {
                    // Cancelling does not end the loop, but no later branch clears the cancel, so
                    // one match blocks the whole push.
                    e.setCancelled(true);
                }
            } else {
                // A null result means no sign is attached, and the block is allowed to move.
                Block attached = check.GetAttachedSign(b);
                if (attached != null) {
                    Sign sign = (Sign) attached.getState();
                    org.bukkit.material.Sign signmat = (org.bukkit.material.Sign) sign.getData();
                    // The attached face points from the sign to the block it rests on, so the
                    // relative block is the sign's support.
                    BlockFace face = signmat.getAttachedFace();
                    Block block = attached.getRelative(face);
                    // Block the push if the sign hangs on the block being pushed
                    if (block.equals(b)) {
                        e.setCancelled(true);
                    }
                }
            }
        }

    }

}
