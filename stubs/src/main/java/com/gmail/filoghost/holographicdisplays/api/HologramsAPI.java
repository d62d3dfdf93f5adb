// Stand-in for the HolographicDisplays API (no registry serves it): the holograms standing in the world.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {
	static final List<Hologram> holograms = new ArrayList<>();

	public static Hologram createHologram(Plugin plugin, Location l) {
		Hologram h = new Hologram(l);
		holograms.add(h);
		return h;
	}

	public static List<Hologram> getHolograms() { return holograms; }
}
