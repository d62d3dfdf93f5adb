// Stand-in for the WorldEdit plugin (no registry serves it): each player's two selection corners.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
	private final Map<Player, Location[]> corners = new HashMap<>();

	/** Null until both corners are set. */
	public Selection getSelection(Player p) {
		Location[] c = corners.get(p);
		return c == null || c[0] == null || c[1] == null ? null : new Selection(c[0], c[1]);
	}

	/** Corner 0 is //pos1, corner 1 is //pos2. */
	public void setCorner(Player p, int corner, Location l) {
		corners.computeIfAbsent(p, k -> new Location[2])[corner] = l;
	}
}
