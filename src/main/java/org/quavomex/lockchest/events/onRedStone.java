/*
 * Listens for redstone changes and runs the CheckSign protection check on a block whose numeric
 * type id is in a fixed list.
 */
package org.quavomex.lockchest.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.quavomex.lockchest.CheckSign;
import org.quavomex.lockchest.LockChest;

public class onRedStone implements Listener {

    private LockChest plugin;

    public onRedStone(LockChest pl) {
        plugin = pl;
    }

    @EventHandler
    public void RedStonePower(BlockRedstoneEvent e) {
        CheckSign check = new CheckSign(plugin);
        Block block = e.getBlock();
        // Legacy block ids of the dispenser and the dropper
        Integer Redstone[] = {23,158};
        // Arrays.asList wraps the array as a fixed-size list, so contains can test the boxed id.
        List<Integer> Redstones = Arrays.asList(Redstone);
        Integer BlockId = block.getTypeId();
        if (Redstones.contains(BlockId)) {
            check.isProtected(block);
        }

    }
}
