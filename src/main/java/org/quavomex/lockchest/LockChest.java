/*
 * Plugin entry point: on enable it registers the lockchest command executor and nine listeners,
 * most of them given this plugin instance. It then writes config defaults, parses the server's
 * Minecraft version and loads the four sign tags. Listeners and SignsAPI compare the first line of
 * each sign against those tags. FixTags makes sure each tag carries a colour code and that the two
 * More tags differ. The public Integer lists and the two static Player-keyed collections are state
 * that other classes read through this object or statically.
 */
package org.quavomex.lockchest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.quavomex.lockchest.commands.MainCommand;
import org.quavomex.lockchest.events.BlockBreak;
import org.quavomex.lockchest.events.ExplosinProtection;
import org.quavomex.lockchest.events.OpenChest;
import org.quavomex.lockchest.events.PlaceBlock;
import org.quavomex.lockchest.events.PlayerLeave;
import org.quavomex.lockchest.events.SignChange;
import org.quavomex.lockchest.events.onPhysicalChange;
import org.quavomex.lockchest.events.onPiston;
import org.quavomex.lockchest.events.onRedStone;

public class LockChest extends JavaPlugin {

	/**
	 * The text keeps a literal {do} placeholder; nothing in this class replaces it.
	 */
	public String NoPermission = ChatColor.RED + "You don't have enough permission to {do}";
	public String LockTag;
	public String BlockTag;
	public String MoreLockTag;
	public String MoreBlockTag;
	private Integer[] chests = {54, 146, 26};
	/**
	 * Arrays.asList gives fixed-size lists backed by the arrays above, so calling add or remove on
	 * any of these lists throws.
	 */
	public List<Integer> Chests = Arrays.asList(chests);
	private Integer[] Lockable = {54, 61, 146, 138, 84, 145, 26};
	private Integer[] LockableBeds = {26};
	public List<Integer> Beds = Arrays.asList(LockableBeds);
	private Integer[] LockDoors = {194, 193, 64, 196, 195, 197};
	public List<Integer> Doors = Arrays.asList(LockDoors);
	public List<Integer> LockableBlocks = Arrays.asList(Lockable);
	/**
	 * Static, so classes built without the plugin instance, such as PlayerLeave, can still reach
	 * this and SignClipBoard; both hold Player objects, not names.
	 */
	public static List<Player> Told = new LinkedList<Player>();
	public static Boolean Debug = false;
	public static HashMap<Player, Sign> SignClipBoard = new HashMap<Player, Sign>();

	public void onEnable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		Logger logger = this.getLogger();
		this.registerCommands();
		this.registerEvents();
		Configuration();
		// Expects getVersion() to end in "(MC: x.y.z)": splitting on the colon and stripping ")"
		// and spaces turns "... (MC: 1.12.2)" into "1.12.2".
		String version = Bukkit.getVersion().split(":")[1].replace(")", "").replace(" ", "");
		logger.info("Detected Bukkit Version: " + version);
		// Minor version is read from the characters after "1."; it may have one or two digits
		Boolean has = false;
		// split("") yields one string per character; for "1.12.2", index 2 is "1" and index 3 is
		// "1", while for "1.8.8" index 3 is "." so parseInt throws and has stays false.
		try{Integer.parseInt(version.split("")[3]); has = true;} catch(Exception e){}
		Integer ver = Integer.parseInt(version.split("")[2]);
		// Joins both digits into the minor version, e.g. "1" and "2" give 12 for 1.12, while 1.8
		// stays 8.
		if (has){ver = Integer.parseInt(String.valueOf(ver) + version.split("")[3]);}
		// Below 1.9 the Doors list is replaced by one holding only 1520, so checks against the
		// door ids above no longer match.
		if (ver < 9){logger.info("Bukkit version must be 1.9 or bigger, locking doors won't work");Integer[] empty = {1520}; Doors = Arrays.asList(empty);}
		// Read after Configuration() has merged defaults into the loaded config, so keys absent
		// from the file still resolve.
		LockTag = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Lock Tag"));
		BlockTag = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Block Tag"));
		MoreLockTag = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("More Lock Tag"));
		MoreBlockTag = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("More Block Tag"));
		Debug = this.getConfig().getBoolean("Debug");
		FixTags(logger);
		logger.info(pdfFile.getName() + " v." + pdfFile.getVersion() + " has been enabled!");
	}
	public void onDisable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		Logger logger = this.getLogger();
		logger.info(pdfFile.getName() + " v." + pdfFile.getVersion() + " has been disabled!");
	}
	public void registerCommands(){
		getCommand("lockchest").setExecutor(new MainCommand(this));
	}
	public void registerEvents(){
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new PlayerLeave(), this);
		pm.registerEvents(new OpenChest(this), this);
		pm.registerEvents(new SignChange(this), this);
		pm.registerEvents(new PlaceBlock(this), this);
		pm.registerEvents(new BlockBreak(this), this);
		pm.registerEvents(new ExplosinProtection(this), this);
		pm.registerEvents(new onPhysicalChange(this), this);
		pm.registerEvents(new onPiston(this), this);
		pm.registerEvents(new onRedStone(this), this);
	}
	/**
	 * Gives each tag a colour: a tag with no § code gets §a prepended for lock tags or §4 for
	 * block tags, and a §0 code is swapped for that colour. Signs are classified by exact equality
	 * with these strings, so changing this logic changes which existing signs are recognised.
	 */
	private void FixTags(Logger logger){
		logger.info("Getting Tags ready!");
		if (!LockTag.contains("§")){LockTag = "§a" + this.LockTag;}
		else if(LockTag.contains("§0")){LockTag = LockTag.replace("§0", "§a");}
		if (!BlockTag.contains("§")){BlockTag = "§4" + this.BlockTag;}
		else if(BlockTag.contains("§0")){BlockTag = BlockTag.replace("§0", "§4");}
		if (!MoreLockTag.contains("§")){MoreLockTag = "§a" + this.MoreLockTag;}
		else if(MoreLockTag.contains("§0")){MoreLockTag = MoreLockTag.replace("§0", "§a");}
		if (!MoreBlockTag.contains("§")){MoreBlockTag = "§4" + this.MoreBlockTag;}
		else if(MoreBlockTag.contains("§0")){MoreBlockTag = MoreBlockTag.replace("§0", "§4");}
		// Equal More tags would make SignType report MoreLock for both, so both are reset to
		// fixed, distinct defaults.
		if (MoreBlockTag.equals(MoreLockTag)){MoreBlockTag = "§4[More Block]"; MoreLockTag = "§a[More Users]";}
		logger.info("Tags are ready!");
	}
	/**
	 * copyDefaults(true) merges the plugin's default config into the loaded one, and saveConfig
	 * writes the result to disk.
	 */
	public void Configuration(){
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
}
