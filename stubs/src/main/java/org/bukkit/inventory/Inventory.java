// Stand-in for a Bukkit inventory: a named row of slots.
package org.bukkit.inventory;

public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName() { return name; }
	public ItemStack[] getContents() { return items; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack is) { items[slot] = is; }

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Fills the slots in order: stacks of the same item up to its max stack size, and empty ones. */
	public void addItem(ItemStack... add) {
		for (ItemStack is : add) {
			int left = is.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				if (items[i] == null) {
					items[i] = is.clone();
					items[i].setAmount(0);
				}
				if (items[i].isSimilar(is)) {
					int moved = Math.min(left, is.getMaxStackSize() - items[i].getAmount());
					items[i].setAmount(items[i].getAmount() + moved);
					left -= moved;
				}
			}
		}
	}

	/** Takes away as many of each item as its amount, from any stacks of it. */
	public void removeItem(ItemStack... remove) {
		for (ItemStack is : remove) {
			int left = is.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				if (is.isSimilar(items[i])) {
					int taken = Math.min(left, items[i].getAmount());
					items[i].setAmount(items[i].getAmount() - taken);
					left -= taken;
					if (items[i].getAmount() == 0) {
						items[i] = null;
					}
				}
			}
		}
	}
}
