// Stand-in for a Bukkit world: blocks by x,y,z (AIR where unset) and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	/**
	 * Gives the live list, so changes to it change the world; Bukkit returns a copy.
	 */
	public List<Entity> getEntities() { return entities; }
	public Item dropItem(Location l, ItemStack is) { return (Item) add(new Item(l, is)); }
	public Entity spawnEntity(Location l, EntityType type) { return add(new Entity(l, type)); }

	private Entity add(Entity e) {
		entities.add(e);
		return e;
	}
}
