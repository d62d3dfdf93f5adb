// Stand-in for a Bukkit living entity: a mob and who killed it.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private final Player killer;

	public LivingEntity(Location location, EntityType type, Player killer) {
		super(location, type);
		this.killer = killer;
	}

	public Player getKiller() { return killer; }
}
