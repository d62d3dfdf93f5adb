// Stand-in for a player's inventory: 36 slots, the first held in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	public PlayerInventory() { super(36, "container.inventory"); }

	public ItemStack getItemInHand() { return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0); }
	public void setItemInHand(ItemStack is) { setItem(0, is); }
}
