// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.event;

public abstract class Event {

	/** Whether the game goes on to use a block or an item. */
	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
