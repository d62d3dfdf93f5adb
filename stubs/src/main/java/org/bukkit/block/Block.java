// Stand-in for a Bukkit block: its place, type, data and metadata.
package org.bukkit.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private final Map<String, MetadataValue> metadata = new HashMap<>();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
	/**
	 * One value per key here, whichever plugin sets it, and removeMetadata ignores its plugin;
	 * Bukkit keeps a value per plugin and removes only the given plugin's.
	 */
	public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }
	public void removeMetadata(String key, Plugin plugin) { metadata.remove(key); }

	public List<MetadataValue> getMetadata(String key) {
		return metadata.containsKey(key) ? Collections.singletonList(metadata.get(key)) : Collections.<MetadataValue>emptyList();
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + ": " + type + "(" + data + ")" + (hasMetadata("TChest") ? " TChest=" + metadata.get("TChest").asString() : "");
	}
}
