// Stand-in for a Bukkit server: a plain console that loads the jars in ./plugins/ and drives them.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Reads one action a line from standard input and prints what comes back, until "stop" or the end
 * of input, then disables the plugins.
 */
public class Console {

	static final String USAGE = "usage: join NAME | quit NAME | op NAME | perm NAME NODE | set X Y Z MATERIAL [DATA]"
			+ " | place NAME X Y Z MATERIAL [DATA] | sign NAME X Y Z DATA L1|L2|L3|L4 | click NAME X Y Z [ITEM]"
			+ " | break NAME X Y Z | explode X Y Z R | piston X Y Z FACE | physics X Y Z | redstone X Y Z OLD NEW"
			+ " | cmd NAME|console LABEL [ARGS...] | show X Y Z | stop";

	/** The console as a command sender: it holds every permission. */
	static final CommandSender CONSOLE = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};

	private final Server server;

	Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		File plugins = new File("plugins");
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Console.class.getClassLoader());
			server.getPluginManager().loadPlugin(loader, plugins);
		}
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				console.run(line.trim());
			} catch (IllegalStateException e) {
				e.printStackTrace(System.out);
			} catch (RuntimeException e) {
				System.out.println(USAGE);
			}
		}
		server.getPluginManager().disablePlugins();
	}

	/**
	 * Runs one console line; a wrong line throws before anything happens.
	 */
	void run(String line) {
		String[] w = line.split("\\s+");
		switch (w[0]) {
			case "join":
				server.join(w[1]);
				System.out.println(w[1] + " joined the game");
				break;
			case "quit":
				Player leaving = player(w[1]);
				call(new PlayerQuitEvent(leaving));
				leaving.setOnline(false);
				System.out.println(w[1] + " left the game");
				break;
			case "op":
				player(w[1]).setOp(true);
				break;
			case "perm":
				player(w[1]).addPermission(w[2]);
				break;
			case "set":
				block(w, 1).set(Material.valueOf(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 0);
				break;
			case "place":
				place(player(w[1]), block(w, 2), Material.valueOf(w[5]), w.length > 6 ? Integer.parseInt(w[6]) : 0);
				break;
			case "sign":
				sign(player(w[1]), block(w, 2), Integer.parseInt(w[5]), line.split("\\s+", 7)[6]);
				break;
			case "click":
				click(player(w[1]), block(w, 2), w.length > 5 ? Material.valueOf(w[5]) : Material.AIR);
				break;
			case "break":
				breakBlock(player(w[1]), block(w, 2));
				break;
			case "explode":
				explode(block(w, 1), Integer.parseInt(w[4]));
				break;
			case "piston":
				cancelled(new BlockPistonExtendEvent(block(w, 1), BlockFace.valueOf(w[4])));
				break;
			case "physics":
				// Here the physics event is fired straight from a console line and nothing changes
				// around the block, unlike a real server, which fires it when the block gets an
				// update from a change next to it.
				cancelled(new BlockPhysicsEvent(block(w, 1)));
				break;
			case "redstone":
				BlockRedstoneEvent redstone = new BlockRedstoneEvent(block(w, 1), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
				call(redstone);
				System.out.println("current " + redstone.getOldCurrent() + " -> " + redstone.getNewCurrent());
				break;
			case "cmd":
				CommandSender sender = w[1].equals("console") ? CONSOLE : player(w[1]);
				if (!server.dispatchCommand(sender, line.split("\\s+", 3)[2])) {
					System.out.println("Unknown command");
				}
				break;
			case "show":
				show(block(w, 1));
				break;
			default:
				throw new IllegalArgumentException(w[0]);
		}
	}

	private Player player(String name) {
		Player player = Bukkit.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private Block block(String[] w, int at) {
		return server.getWorld().getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private void cancelled(Event event) {
		call(event);
		System.out.println(((Cancellable) event).isCancelled() ? "cancelled" : "not cancelled");
	}

	/**
	 * Places the block (a door with its upper half), then takes it back if the event is
	 * cancelled.
	 */
	private void place(Player player, Block block, Material type, int data) {
		Block upper = block.getRelative(BlockFace.UP);
		Material[] types = { block.getType(), upper.getType() };
		byte[] datas = { block.getData(), upper.getData() };
		block.set(type, data);
		if (type.isDoor()) {
			upper.set(type, 8);
		}
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		call(event);
		if (event.isCancelled()) {
			block.set(types[0], datas[0]);
			upper.set(types[1], datas[1]);
			System.out.println("cancelled");
		} else {
			System.out.println(player.getName() + " placed " + type + " at " + block);
		}
	}

	/**
	 * Hangs a wall sign and writes the lines, as the server does.
	 */
	private void sign(Player player, Block block, int data, String text) {
		String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
		for (int i = 0; i < 4; i++) {
			lines[i] = lines[i] == null ? "" : lines[i];
		}
		if (server.writeSign(player, block, data, lines).isCancelled()) {
			System.out.println("cancelled");
		}
		show(block);
	}

	/**
	 * A right-click; an unrefused click on a door toggles it, as the game does.
	 */
	private void click(Player player, Block block, Material item) {
		player.setItemInHand(new ItemStack(item));
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
		call(event);
		if (event.useItemInHand() == Event.Result.ALLOW) {
			System.out.println(player.getName() + " used the " + item + " in hand");
		}
		if (event.isCancelled()) {
			System.out.println("cancelled");
			return;
		}
		if (block.getType().isDoor()) {
			Block lower = (block.getData() & 8) != 0 ? block.getRelative(BlockFace.DOWN) : block;
			lower.set(lower.getType(), lower.getData() ^ 4);
		}
		System.out.println(player.getName() + " used " + block.getType() + " at " + block);
	}

	private void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		call(event);
		if (event.isCancelled()) {
			System.out.println("cancelled");
			return;
		}
		System.out.println(player.getName() + " broke " + block.getType() + " at " + block);
		if (block.getType().isDoor()) {
			block.getRelative((block.getData() & 8) != 0 ? BlockFace.DOWN : BlockFace.UP).set(Material.AIR, 0);
		}
		// The broken block simply becomes air and nothing drops, unlike a real server, where a
		// player in survival mode who breaks a block normally gets its drops.
		block.set(Material.AIR, 0);
	}

	/**
	 * Every non-air block within the radius goes into the event; those left in its list become air.
	 */
	private void explode(Block center, int radius) {
		List<Block> inside = new ArrayList<Block>();
		// The event gets every non-air block in a full sphere, unlike a real server, whose
		// explosion traces rays and weighs each block's blast resistance, so tough blocks such as
		// obsidian stay out of its list.
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					Block block = server.getWorld().getBlockAt(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
					if (dx * dx + dy * dy + dz * dz <= radius * radius && block.getType() != Material.AIR) {
						inside.add(block);
					}
				}
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(new ArrayList<Block>(inside));
		call(event);
		if (!event.isCancelled()) {
			for (Block block : event.blockList()) {
				block.set(Material.AIR, 0);
			}
			inside.removeAll(event.blockList());
		}
		for (Block block : inside) {
			System.out.println("stayed: " + block.getType() + " at " + block);
		}
	}

	private void show(Block block) {
		String text = block.getType() + " " + block.getData();
		if (block.getState() instanceof Sign) {
			text += " " + String.join("|", ((Sign) block.getState()).getLines());
		}
		System.out.println(text);
	}
}
