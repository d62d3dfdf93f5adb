/*
 * Builds the 27-slot menu that sells keys and opens treasure chests, and refreshes its key count
 * after a purchase. openTChestGUI puts the key item in slot 11, with lore lines cost, blank and
 * key count, and the chest item in slot 15. Listeners recognises the menu by its Config.GUIname
 * title and by those two slots.
 */
package me.Meldavio.TreasureChest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI {
	
	public static TreasureChest pl;
	
	/**
	 * Gives the menu a default title if the config has not set one yet.
	 */
	public GUI(TreasureChest pl) {
		GUI.pl = pl;
		if(Config.GUIname == null){
			Config.GUIname = ChatColor.BLUE + "" + ChatColor.BOLD + "TreasureChest Menu";
		}
	}

	public static void openTChestGUI(Player p){
		Inventory gui = pl.getServer().createInventory(null, 27, Config.GUIname);
		
		//Key Item
		ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		ItemMeta im = key.getItemMeta();
		im.setDisplayName(Config.GUIkeyname);
		List<String> lore = im.getLore();
		if(lore == null){
			lore = new ArrayList<String>();
		}
		lore.add(ChatColor.GOLD + "Cost: " + Config.keyPrice);
		lore.add(" ");
		// Players without an entry in the keys map are shown 0.
		lore.add(ChatColor.GOLD + "Your Keys: " + TreasureChest.keys.getOrDefault(p.getName(), 0));
		im.setLore(lore);
		key.setItemMeta(im);
		gui.setItem(11, key);
		
		//TreasureChest Item
		ItemStack chest = new ItemStack(Material.CHEST, 1);
		im = chest.getItemMeta();
		im.setDisplayName(Config.GUItchestname);
		chest.setItemMeta(im);
		gui.setItem(15, chest);
		
		p.openInventory(gui);
	}
	
	public static void updateTChestGUI(Player p){
		// Only acts when the player's open inventory carries the menu title.
		if(p.getOpenInventory().getTitle().equals(Config.GUIname)){
			ItemStack is = p.getOpenInventory().getItem(11);
			ItemMeta im = is.getItemMeta();
			List<String> lore = im.getLore();
			if(lore == null){
				lore = new ArrayList<String>();
			}
			// Index 2 is the "Your Keys" line, the third lore line that openTChestGUI adds.
			lore.set(2,ChatColor.GOLD + "Your Keys: " + TreasureChest.keys.get(p.getName()));
			im.setLore(lore);
			is.setItemMeta(im);
			p.updateInventory();
		}
	}
}
