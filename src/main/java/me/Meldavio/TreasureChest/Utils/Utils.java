/*
 * Static helpers: bounded random numbers, the blocks of a box, a WorldEdit selection turned into a
 * map of block offsets from a player, and the registration of a new chest type. The offset map
 * built here is what TChest later rebuilds around the player who opens the chest.
 */
package me.Meldavio.TreasureChest.Utils;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.Meldavio.TreasureChest.TChestType;
import me.Meldavio.TreasureChest.TreasureChest;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class Utils {

	private static TreasureChest pl;
	private static Random random = new Random();
	
	public Utils(TreasureChest pl) {
		Utils.pl = pl;
	}
	
	//Both ends included
	public static int RandInt(int min, int max){
		// nextInt(n) gives 0 to n-1, so RandInt(3, 5) draws from nextInt(3) and adds 3, giving 3
		// to 5. When max is below min, as in RandInt(0, -1) for an empty list, the bound is not
		// positive and nextInt throws.
		return random.nextInt(max - min + 1) + min;
	}
	
	//Every block of the box between the two corners, both included
	public static List<Block> blocksFromTwoPoints(Location loc1, Location loc2){
		List<Block> blocks = new ArrayList<Block>();
		// Taking the min and max on each axis makes the corner order irrelevant. Corners (-2,64,2)
		// and (2,65,-2) give 5 by 2 by 5, so 50 blocks, all in loc1's world.
		for(int x = Math.min(loc1.getBlockX(), loc2.getBlockX()); x <= Math.max(loc1.getBlockX(), loc2.getBlockX()); x++){
			for(int y = Math.min(loc1.getBlockY(), loc2.getBlockY()); y <= Math.max(loc1.getBlockY(), loc2.getBlockY()); y++){
				for(int z = Math.min(loc1.getBlockZ(), loc2.getBlockZ()); z <= Math.max(loc1.getBlockZ(), loc2.getBlockZ()); z++){
					blocks.add(loc1.getWorld().getBlockAt(x, y, z));
				}
			}
		}
		return blocks;
	}
	
	//The blocks of the selection keyed by their offset from the player, "dx,dy,dz"; null when there is none
	public static HashMap<String, MaterialData> getLocationRelatedToPlayer(Player p, Selection selection){
		if(selection == null){
			return null;
		}
		Location loc = p.getLocation();
		HashMap<String, MaterialData> sblocks = new HashMap<String, MaterialData>();
		for(Block b : blocksFromTwoPoints(selection.getMinimumPoint(), selection.getMaximumPoint())){
			if(!b.getType().equals(Material.AIR)){
				// Offsets use block coordinates, so a coordinate of -3.5 counts as block -4. Air
				// is left out, so the map holds only the solid parts of the structure.
				sblocks.put((b.getX() - loc.getBlockX()) + "," + (b.getY() - loc.getBlockY()) + "," + (b.getZ() - loc.getBlockZ()), new MaterialData(b.getType(), b.getData()));
			}
		}
		if(sblocks.isEmpty()){
			return null;
		}
		return sblocks;
	}
	
	public static void createTChest(Player p, HashMap<String, MaterialData> sblocks, String name){
		// The new type has no items, no commands and a money range of 0 to 0, so each of its
		// chests gives "nothing" until rewards are added.
		TChestType.types.add(new TChestType(name, sblocks, new ArrayList<ItemStack>(), new HashMap<String, String>(), 0, 0));
		p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You created the Treasure Chest Type: " + name + ".");
	}
}
