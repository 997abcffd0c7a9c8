// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.material;

public interface Openable {

	boolean isOpen();

	void setOpen(boolean open);
}
