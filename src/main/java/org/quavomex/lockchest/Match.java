/*
 * Resolves a typed name or UUID string to an OfflinePlayer, trying stricter lookups first and
 * falling back to the closest-spelled known offline player. Each attempt overwrites the shared
 * player field.
 */
package org.quavomex.lockchest;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Match {
	
	OfflinePlayer player;

	public OfflinePlayer GetPlayer(String name){
		player = GetByUUID(name);
		if (player != null && player.hasPlayedBefore()){return player;}
		player = Bukkit.getOfflinePlayer(name);
		if (player != null && player.hasPlayedBefore()){return player;}
		player = Bukkit.getPlayerExact(name);
		if (player != null){return player;}
		player = Bukkit.getServer().getPlayer(name);
		if (player != null){return player;}
		// Fuzzy fallback: a candidate must share the first character and be at least as long;
		// smallest Levenshtein distance wins, e.g. "Ste" to "Steve" scores 2. No candidate leaves
		// player null from the last lookup.
		int best = Integer.MAX_VALUE;
		for (OfflinePlayer offline : Bukkit.getServer().getOfflinePlayers()){
			String offlineName = offline.getName();
			if (offlineName != null){
				int current = StringUtils.getLevenshteinDistance(name, offlineName);
				if (current == 0){
					return offline;
				}
				if (current < best){
					if (offlineName.toCharArray()[0] == name.toCharArray()[0]){
						if (offlineName.length() >= name.length()){
							player = offline;
							best = current;
						}
					}
				}
			}
		}
		return player;
	}
	private OfflinePlayer GetByUUID(String name) {
	    try {
	    	// Non-UUID text makes fromString throw, which is caught and treated as no match.
	    	UUID uuid = UUID.fromString(name);
	        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
	        if (player != null && (player.hasPlayedBefore() || player.isOnline())){
	        	return player;
	        }
	    } catch (Exception ex) {
	    	return null;
	    }
	    return null;
	}
}
