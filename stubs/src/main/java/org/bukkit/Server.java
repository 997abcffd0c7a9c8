// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One world, the players who ever joined (by lower-case name) and the plugins.
 */
public class Server {

	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Brings a player online, creating them on their first join.
	 */
	public Player join(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			player = new Player(name);
			players.put(name.toLowerCase(), player);
		}
		player.setOnline(true);
		return player;
	}

	/**
	 * The online player of this name, else the first online player whose name begins with it.
	 */
	public Player getPlayer(String name) {
		Player exact = Bukkit.getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		for (Player player : players.values()) {
			if (player.isOnline() && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	/**
	 * Hangs a wall sign facing the data value (a sign post already there stays) and writes the
	 * lines through the event; unless it is cancelled they go on the sign.
	 */
	public SignChangeEvent writeSign(Player player, Block block, int facing, String[] lines) {
		if (block.getType() != Material.SIGN_POST) {
			block.set(Material.WALL_SIGN, facing);
		}
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			sign.update();
		}
		return event;
	}

	/**
	 * Runs a command line as typed after the slash; false when no plugin holds the command.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				command.execute(sender, words[0], args);
				return true;
			}
		}
		return false;
	}
}
