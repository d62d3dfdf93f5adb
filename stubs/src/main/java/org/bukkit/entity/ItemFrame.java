// Stand-in for a Bukkit item frame.
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
	public ItemFrame(Location location) { super(location, EntityType.ITEM_FRAME); }
}
