// Stand-in for Bukkit's ItemMeta: display name and lore (each null when unset).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

	@Override
	public boolean equals(Object o) {
		// Only the name and lore are compared here, whereas Bukkit's item metas also compare
		// enchantments and other stored data.
		return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName) && Objects.equals(lore, ((ItemMeta) o).lore);
	}

	@Override
	public int hashCode() { return Objects.hash(displayName, lore); }

	@Override
	public ItemMeta clone() {
		ItemMeta im = new ItemMeta();
		im.displayName = displayName;
		im.setLore(lore);
		return im;
	}

	@Override
	public String toString() { return (displayName == null ? "" : " '" + displayName + "'") + (lore == null ? "" : " " + lore); }
}
