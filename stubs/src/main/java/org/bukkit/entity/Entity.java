// Stand-in for a Bukkit entity: a kind at a place, with a velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final EntityType type;
	private Location location;
	private Vector velocity;
	private int teleports;

	public Entity(Location location, EntityType type) {
		this.location = location.clone();
		this.type = type;
	}

	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	/** How often the entity was teleported, so the server can tell a handler's teleport from a move. */
	public int getTeleports() { return teleports; }
	public void remove() { getWorld().getEntities().remove(this); }

	public boolean teleport(Location l) {
		location = l.clone();
		teleports++;
		return true;
	}

	@Override
	public String toString() { return type + " at " + location; }
}
