/*
 * Checks plugin start-up: it writes a default config when none exists, reads the sign tags from an
 * existing one, logs the detected server version and its own, and registers the lockchest command.
 * Below version 1.9 it leaves doors unlockable. Tests that need their own config write it before
 * start(), since the tags are read then.
 */
package org.quavomex.lockchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.Test;

public class StartTest extends ServerTest {

	/**
	 * Reads the config the plugin saved in its LockChest folder inside the temporary plugins
	 * folder.
	 */
	private String config() throws Exception {
		return new String(Files.readAllBytes(new File(pluginsFolder(), "LockChest/config.yml").toPath()), StandardCharsets.UTF_8);
	}

	private void writeConfig(String text) throws Exception {
		File file = new File(pluginsFolder(), "LockChest/config.yml");
		// The parent folder is created so the config is in place before the plugin starts.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startWritesTheDefaultConfigRegistersTheCommandAndLogsTheVersion() throws Exception {
		start();
		// The log is passed as the assertion message, so a failure shows all of it.
		assertTrue(log, log.contains("Detected Bukkit Version: 1.12.2"));
		assertTrue(log, log.contains("LockChest v.1.0 has been enabled!"));
		String config = config();
		assertTrue(config, config.contains("Lock Tag: '[Lock]'") && config.contains("More Block Tag: '[More Block]'"));
		// The default tags come out coloured: Lock with code a, Block with code 4.
		assertEquals("§a[Lock]", plugin.LockTag);
		assertEquals("§4[Block]", plugin.BlockTag);
		Player alice = op("Alice");
		assertTrue(server.dispatchCommand(alice, "lockchest version"));
		assertTrue(last(alice), last(alice).contains("Lock Chest version: §61.0"));
		// printed() also captures what is printed while all plugins are disabled.
		assertTrue(printed(server.getPluginManager()::disablePlugins).contains("LockChest v.1.0 has been disabled!"));
	}

	@Test
	public void ownSignTextsAreReadAtTheNextStart() throws Exception {
		// This config sets only two tags; the missing ones are filled in and written back to the
		// file.
		writeConfig("Lock Tag: '&9[Private]'\nMore Lock Tag: '[Friends]'\n");
		start();
		assertEquals("§9[Private]", plugin.LockTag);
		// "[Friends]" was given no colour, so green is added.
		assertEquals("§a[Friends]", plugin.MoreLockTag);
		assertTrue(config().contains("Block Tag: '[Block]'"));
		put(0, 64, 0, Material.CHEST, 3);
		// "[private]" matches the custom tag regardless of case, and the owner line is filled in.
		sign(op("Alice"), 0, 64, -1, 2, "[private]");
		assertEquals("§9[Private]|Alice||", lines(0, 64, -1));
	}

	@Test
	public void fixTagsColoursPlainTagsSwapsBlackAndResetsIdenticalMoreTags() throws Exception {
		// A black Lock tag (&0) becomes green, a coloured Block tag keeps its colour, and two
		// identical More tags are both reset to their defaults.
		writeConfig("Lock Tag: '&0[L]'\nBlock Tag: '&b[B]'\nMore Lock Tag: '&e[M]'\nMore Block Tag: '&e[M]'\n");
		start();
		assertEquals("§a[L]", plugin.LockTag);
		assertEquals("§b[B]", plugin.BlockTag);
		assertEquals("§a[More Users]", plugin.MoreLockTag);
		assertEquals("§4[More Block]", plugin.MoreBlockTag);
	}

	@Test
	public void belowOneNineDoorsCannotBeLocked() throws Exception {
		// Bukkit.getVersion reads mc.version, so the server reports 1.8.8; clearing the property
		// in finally keeps the default for other tests.
		System.setProperty("mc.version", "1.8.8");
		try {
			start();
		} finally {
			System.clearProperty("mc.version");
		}
		assertTrue(log, log.contains("Bukkit version must be 1.9 or bigger, locking doors won't work"));
		door(0, 64, 0, 0);
		put(0, 66, 0, Material.STONE, 0);
		Player alice = op("Alice");
		assertTrue(sign(alice, -1, 66, 0, 4, "[Lock]").isCancelled());
		assertEquals("§cThere is no container to Lock!", last(alice));
		// Id 64, the wooden door, is absent from the plugin's Doors list.
		assertFalse(plugin.Doors.contains(64));
	}
}
