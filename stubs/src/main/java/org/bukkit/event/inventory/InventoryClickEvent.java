// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int slot;
	private final Player who;

	public InventoryClickEvent(InventoryView view, int slot, Player who) {
		this.view = view;
		this.slot = slot;
		this.who = who;
	}

	public Player getWhoClicked() { return who; }
	public Inventory getInventory() { return view.getTopInventory(); }
	/**
	 * Reads the top inventory only; Bukkit's slot can reach the player's inventory too.
	 */
	public ItemStack getCurrentItem() { return view.getItem(slot); }
}
