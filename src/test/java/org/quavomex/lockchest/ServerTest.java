package org.quavomex.lockchest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plugin as the stand-in server does (plugin.yml read, LockChest created, onEnable
 * called) and acts on it only through the server: events through the PluginManager, commands
 * through the registered executor.
 */
public abstract class ServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected LockChest plugin;
	/** What the server printed while the plugin started. */
	protected String log;

	@Before
	public void startServer() throws Exception {
		server = new Server();
		Bukkit.setServer(server);
	}

	protected File pluginsFolder() {
		return folder.getRoot();
	}

	/** Something the server does, which may throw. */
	protected interface Step {
		void run() throws Exception;
	}

	/** What the server prints while the step runs. */
	protected String printed(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	protected LockChest start() throws Exception {
		log = printed(() -> plugin = (LockChest) server.getPluginManager().loadPlugin(getClass().getClassLoader(), pluginsFolder()));
		return plugin;
	}

	protected <E extends Event> E fire(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	protected Block put(int x, int y, int z, Material type, int data) {
		Block block = server.getWorld().getBlockAt(x, y, z);
		block.set(type, data);
		return block;
	}

	/** A door's lower half with its upper half above it. */
	protected Block door(int x, int y, int z, int data) {
		put(x, y + 1, z, Material.WOODEN_DOOR, 8);
		return put(x, y, z, Material.WOODEN_DOOR, data);
	}

	protected Player player(String name, String... nodes) {
		Player player = server.join(name);
		for (String node : nodes) {
			player.addPermission(node);
		}
		return player;
	}

	protected Player op(String name) {
		Player player = player(name);
		player.setOp(true);
		return player;
	}

	/** Hangs a wall sign and writes the lines, as the server does. */
	protected SignChangeEvent sign(Player player, int x, int y, int z, int facing, String... text) {
		String[] lines = { "", "", "", "" };
		System.arraycopy(text, 0, lines, 0, text.length);
		return server.writeSign(player, server.getWorld().getBlockAt(x, y, z), facing, lines);
	}

	protected String lines(int x, int y, int z) {
		return String.join("|", ((Sign) server.getWorld().getBlockAt(x, y, z).getState()).getLines());
	}

	protected PlayerInteractEvent click(Player player, Block block, Material inHand) {
		player.setItemInHand(new ItemStack(inHand));
		return fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
	}

	protected String last(Player player) {
		return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1);
	}
}
