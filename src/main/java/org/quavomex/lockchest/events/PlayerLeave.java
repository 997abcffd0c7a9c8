/*
 * Removes a quitting player from LockChest.Told, so block placement shows them the sign hint again
 * after rejoining.
 */
package org.quavomex.lockchest.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.quavomex.lockchest.LockChest;

public class PlayerLeave implements Listener {
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		LockChest.Told.remove(p);
	}

}
