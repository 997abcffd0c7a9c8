// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit;

import org.bukkit.entity.Player;

/**
 * A name that may or may not have joined; players who joined are their own Player objects.
 */
public class OfflinePlayer {

	private final String name;
	private boolean playedBefore;
	private boolean online;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
		playedBefore = true;
	}

	public Player getPlayer() {
		return online ? (Player) this : null;
	}
}
