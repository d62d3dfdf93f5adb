/*
 * Runs one opening of a chest type for one player. The constructor copies each block of the type's
 * structure into the world at its offset from the player's block. It saves the old block first,
 * tags every placed chest with the owner's name, and records the player and their location in
 * Listeners.blockedplayers. Each openChest call hands out one reward and counts down the unopened
 * chests. At zero, end() frees the player and schedules the restore of the saved blocks, the
 * deletion of the holograms and the removal of this instance from tchests.
 */
package me.Meldavio.TreasureChest;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Meldavio.TreasureChest.Utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.FixedMetadataValue;

/*
 * A Treasure Chest a player opened: the type's structure built around them, each chest of it giving
 * one reward, and everything put back a few seconds after the last chest.
 */
public class TChest {

	/**
	 * Open instances. getTChest scans this list by player, and the task scheduled in end() removes
	 * an instance from it.
	 */
	public static List<TChest> tchests;
	
	public enum TChestState {
		OPENED, END
	}
	
	private Player p;
	private TChestType type;
	private Location center;
	/**
	 * end() sets this to END before the 100-tick wait, so it already reads END while the structure
	 * still stands.
	 */
	private TChestState state = TChestState.OPENED;
	/**
	 * World blocks as they were before the constructor overwrote them; the task in end() writes
	 * each one back.
	 */
	private HashMap<Block, MaterialData> backup = new HashMap<Block, MaterialData>();
	private List<Item> drops = new ArrayList<Item>();
	private List<Hologram> holograms = new ArrayList<Hologram>();
	/**
	 * Chests placed and not yet opened. openChest lowers it and calls end() when it reaches zero.
	 */
	private int closedChests = 0;
	
	public TChest(Player p, TChestType type) {
		this.p = p;
		this.type = type;
		center = p.getLocation();
		
		//Builds the structure around the player, keeping what was there
		for(Map.Entry<String, MaterialData> map : type.getSblocks().entrySet()){
			// Keys are "dx,dy,dz" offsets from the opener's block. For example, "2,0,0" with the
			// player on block 0,64,0 lands on block 2,64,0.
			String[] offset = map.getKey().split(",");
			Block b = center.getWorld().getBlockAt(center.getBlockX() + Integer.parseInt(offset[0]), center.getBlockY() + Integer.parseInt(offset[1]), center.getBlockZ() + Integer.parseInt(offset[2]));
			// Saved before setType, so the restore gets the original block and not the
			// structure's.
			backup.put(b, new MaterialData(b.getType(), b.getData()));
			b.setType(map.getValue().getItemType());
			b.setData(map.getValue().getData());
			// Only blocks that are chests after the write get the owner tag and count toward
			// closedChests.
			if(b.getType().equals(Material.CHEST)){
				b.setMetadata("TChest", new FixedMetadataValue(TreasureChest.pl, p.getName()));
				closedChests++;
			}
		}
		Listeners.blockedplayers.put(p, p.getLocation());
		// With no chest, nothing could ever call openChest and the player would stay held, so a
		// structure without chests ends at once.
		if(closedChests == 0){
			end();
		}
	}
	
	public static TChest getTChest(Player p) {
		for(TChest tchest : tchests){
			if(tchest.getP().equals(p)){
				return tchest;
			}
		}
		return null;
	}
	
	public void openChest(Block b) {
		// Retagged "none" so the chest no longer carries the owner's name.
		b.setMetadata("TChest", new FixedMetadataValue(TreasureChest.pl, "none"));
		// Top centre of the block, where the item, the firework and the hologram appear. For the
		// chest at 2 64 0 this is 2.5 65.0 0.5.
		Location top = b.getLocation().add(0.5, 1, 0.5);
		
		//Money, else a command, else an item; a kind the type lacks falls back to one it has
		boolean hasMoney = type.getMaxMoneyReward() > 0 && TreasureChest.pl.econ != null;
		boolean hasCmds = !type.getCmds().isEmpty();
		boolean hasItems = !type.getItems().isEmpty();
		// Money needs a maximum above 0 and an economy, and then wins on a roll of at most
		// MoneyProb out of 1 to 100, or whenever the type has no commands and no items. A command
		// then wins on a roll of at most cmdpercent, or whenever there are no items. Otherwise an
		// item is given if there is one, else the reward stays "nothing". For example, with money
		// and items, no commands, MoneyProb 30 and a roll of 45, the reward is an item.
		boolean money = hasMoney && (Utils.RandInt(1, 100) <= Config.MoneyProb || !hasCmds && !hasItems);
		boolean cmd = !money && hasCmds && (Utils.RandInt(1, 100) <= Config.cmdpercent || !hasItems);
		String reward = "nothing";
		if(money){
			int amount = Utils.RandInt(type.getMinMoneyReward(), type.getMaxMoneyReward());
			TreasureChest.pl.econ.depositPlayer(p.getName(), amount);
			reward = amount + " " + Config.MoneyName;
		}else if(cmd){
			List<String> names = new ArrayList<String>(type.getCmds().keySet());
			reward = names.get(Utils.RandInt(0, names.size() - 1));
			// The key is shown as the reward, and its value runs as the console with %player%
			// replaced by the opener's name.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), type.getCmds().get(reward).replace("%player%", p.getName()));
		}else if(hasItems){
			// Cloned, so the dropped stack is a copy and not the type's stored stack.
			ItemStack is = type.getItems().get(Utils.RandInt(0, type.getItems().size() - 1)).clone();
			drops.add(b.getWorld().dropItem(top, is));
			reward = is.getAmount() + " " + (is.getItemMeta().hasDisplayName() ? is.getItemMeta().getDisplayName() : is.getType().toString());
		}
		p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You found " + reward + ChatColor.GREEN + " in the Treasure Chest!");
		
		if(Config.UseFireworks){
			b.getWorld().spawnEntity(top, EntityType.FIREWORK);
		}
		if(Config.useHolograms && TreasureChest.holo != null){
			// Location.add changes top itself, so the hologram stands one block above the item:
			// 66.0 for a chest at y 64.
			Hologram h = HologramsAPI.createHologram(TreasureChest.pl, top.add(0, 1, 0));
			h.appendTextLine(reward);
			holograms.add(h);
		}
		
		closedChests--;
		if(closedChests == 0){
			end();
		}
	}
	
	//Releases the player, and a few seconds later puts back what was there
	private void end() {
		state = TChestState.END;
		Listeners.blockedplayers.remove(p);
		// The delay is 100 ticks, five seconds at Bukkit's normal 20 ticks per second. The restore
		// also clears the tag from every saved block.
		Bukkit.getScheduler().scheduleSyncDelayedTask(TreasureChest.pl, () -> {
			for(Map.Entry<Block, MaterialData> map : backup.entrySet()){
				map.getKey().setType(map.getValue().getItemType());
				map.getKey().setData(map.getValue().getData());
				map.getKey().removeMetadata("TChest", TreasureChest.pl);
			}
			for(Hologram h : holograms){
				h.delete();
			}
			tchests.remove(this);
		}, 100L);
	}

	public Player getP() {
		return p;
	}

	public Location getCenter() {
		return center;
	}

	public TChestState getState() {
		return state;
	}

	public HashMap<Block, MaterialData> getBackup() {
		return backup;
	}

	public List<Item> getDrops() {
		return drops;
	}
}
