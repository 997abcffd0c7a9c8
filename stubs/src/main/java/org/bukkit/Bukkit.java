// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Static access to the one running server.
 */
public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server running) {
		server = running;
	}

	/**
	 * Reads like "... (MC: 1.12.2)"; the number comes from the system property mc.version where it
	 * is set.
	 */
	public static String getVersion() {
		return "stand-in (MC: " + System.getProperty("mc.version", "1.12.2") + ")";
	}

	/**
	 * The player who joined under this name, or a new one who never played.
	 */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player known = server.players.get(name.toLowerCase());
		return known != null ? known : new OfflinePlayer(name);
	}

	/**
	 * Players are known by the UUID an offline-mode server derives from their name.
	 */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player known : server.players.values()) {
			if (UUID.nameUUIDFromBytes(("OfflinePlayer:" + known.getName()).getBytes(StandardCharsets.UTF_8)).equals(id)) {
				return known;
			}
		}
		return new OfflinePlayer(null);
	}

	public static Player getPlayerExact(String name) {
		Player known = server.players.get(name.toLowerCase());
		return known != null && known.isOnline() ? known : null;
	}
}
