// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.command;

/**
 * A command a plugin declares in plugin.yml, run by the executor the plugin sets.
 */
public class Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
