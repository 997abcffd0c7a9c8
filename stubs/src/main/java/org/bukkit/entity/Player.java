// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * One object per name: its permission nodes (an operator holds every node), the item in its hand
 * and the messages it was sent, each also printed as "[Name] text".
 */
public class Player extends OfflinePlayer implements CommandSender {

	public final List<String> messages = new ArrayList<String>();
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name) {
		super(name);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
