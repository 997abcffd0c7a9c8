// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/**
 * A click on a block. Cancelled means the clicked block is not used; cancelling also denies the
 * item in hand.
 */
public class PlayerInteractEvent extends Event implements Cancellable {

	private final Player player;
	private final Action action;
	private final Block clicked;
	private Result useBlock = Result.DEFAULT;
	private Result useItem = Result.DEFAULT;

	public PlayerInteractEvent(Player player, Action action, Block clicked) {
		this.player = player;
		this.action = action;
		this.clicked = clicked;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return clicked;
	}

	@Override
	public boolean isCancelled() {
		return useBlock == Result.DENY;
	}

	@Override
	public void setCancelled(boolean cancel) {
		useBlock = useItem = cancel ? Result.DENY : Result.DEFAULT;
	}

	public Result useInteractedBlock() {
		return useBlock;
	}

	public void setUseInteractedBlock(Result use) {
		useBlock = use;
	}

	public Result useItemInHand() {
		return useItem;
	}

	public void setUseItemInHand(Result use) {
		useItem = use;
	}
}
