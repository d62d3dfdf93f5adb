// Stand-in for a HolographicDisplays hologram: lines of text floating at a place.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Hologram {
	private final Location location;
	private final List<String> lines = new ArrayList<>();

	Hologram(Location location) { this.location = location; }

	public void appendTextLine(String text) { lines.add(text); }
	public void delete() { HologramsAPI.holograms.remove(this); }

	@Override
	public String toString() { return "hologram at " + location + ": " + lines; }
}
