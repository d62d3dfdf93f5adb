// Stand-in for a Bukkit player: name, op, granted permission nodes, inventory and the inventory open; messages are printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private InventoryView view;

	public Player(String name, Location location, boolean op) {
		super(location, EntityType.PLAYER, null);
		this.name = name;
		this.op = op;
	}

	public String getName() { return name; }
	public boolean isOnline() { return true; }
	public boolean isOp() { return op; }
	/** An op has every node; anyone else only those granted. */
	public boolean hasPermission(String node) { return op || permissions.contains(node); }
	public void grant(String node) { permissions.add(node); }
	public void sendMessage(String message) { Server.print("[" + name + "] " + message); }
	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public InventoryView getOpenInventory() { return view != null ? view : new InventoryView(inventory); }
	/**
	 * Only drops the view; Bukkit also fires an InventoryCloseEvent.
	 */
	public void closeInventory() { view = null; }
	/**
	 * Does nothing here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() { }

	public InventoryView openInventory(Inventory inv) {
		view = new InventoryView(inv);
		return view;
	}
}
