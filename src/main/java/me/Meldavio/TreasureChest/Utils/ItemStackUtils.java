/*
 * Converts an item to one colon-separated string and back. serialize writes the optional fields in
 * fixed positions so that deserialize can find them by place.
 */
package me.Meldavio.TreasureChest.Utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/*
 * The text form of an item, as config.yml and TChests.yml hold it:
 * MATERIAL:data:amount[:display name[:lore line|lore line...]], e.g. "CHEST:0:1:&6Treasure Chest".
 */
public class ItemStackUtils {

	public static String serialize(ItemStack is) {
		ItemMeta im = is.getItemMeta();
		List<String> lore = im.getLore();
		String s = is.getType().toString() + ":" + is.getDurability() + ":" + is.getAmount();
		// An empty name slot is written when only lore exists, which keeps the lore in the fifth
		// field.
		if (im.hasDisplayName() || lore != null) {
			s += ":" + (im.hasDisplayName() ? im.getDisplayName() : "");
		}
		if (lore != null) {
			s += ":" + String.join("|", lore);
		}
		return s;
	}

	public static ItemStack deserialize(String s) {
		// The limit of 5 keeps any colons in the lore, such as "old: very", inside the last part.
		String[] parts = s.split(":", 5);
		ItemStack is = new ItemStack(Material.getMaterial(parts[0]), Integer.parseInt(parts[2]), Short.parseShort(parts[1]));
		ItemMeta im = is.getItemMeta();
		if (parts.length > 3 && parts[3].length() > 0) {
			im.setDisplayName(parts[3]);
		}
		if (parts.length > 4) {
			im.setLore(Arrays.asList(parts[4].split("\\|", -1)));
		}
		is.setItemMeta(im);
		return is;
	}
}
