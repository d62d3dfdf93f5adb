/*
 * Loads the plugin's settings from the main config into public static fields and keeps a second
 * YAML file, TChests.yml, that holds the treasure chest types and each player's key count. The
 * constructor must run first: it stores the plugin that every static method relies on, writes the
 * default config, then loads and saves TChests.yml. loadConfig fills the settings fields and
 * rebuilds TreasureChest.keys, and loadTChestType turns each stored type into a TChestType
 * appended to TChestType.types. saveConfig writes all of this state back to both files. Text
 * settings are stored with '&' colour codes and held in memory with '§'.
 */
package me.Meldavio.TreasureChest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Meldavio.TreasureChest.Utils.ItemStackUtils;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class Config {

	/**
	 * Set only by loadTChestConfig; saveTChestConfig writes to it directly, so that load must have
	 * happened before any save.
	 */
	private static File FileConfig;
	private static FileConfiguration TChestSaves;
	private static TreasureChest pl;
	
	//CONFIG.YML
	public static boolean tchestBuy;
	public static int keyPrice;
	public static String GUIname;
	public static String GUIkeyname;
	public static String GUItchestname;
	public static String MoneyName;
	public static ItemStack GUIitem;
	public static int cmdpercent;
	public static boolean UseFireworks;
	public static int MoneyProb;
	public static int tchestPrice;
	public static int tchestMobDropChance;
	public static boolean useHolograms;
	
	
	/**
	 * pl is assigned before anything else because loadTChestConfig needs pl.getDataFolder() and
	 * pl.saveResource.
	 */
	public Config(TreasureChest pl) {
		Config.pl = pl;
		pl.saveDefaultConfig();
		
		loadTChestConfig();
		saveTChestConfig();
	}
	
	public void loadConfig(){
		keyPrice = pl.getConfig().getInt("TChest.Key_Price");
		cmdpercent = pl.getConfig().getInt("Rewards.CMD_Percent");
		// Turns '&' into '§' so the config can use '&' colour codes; saveConfig reverses this when
		// writing back.
		GUIname = pl.getConfig().getString("MainGUI.name").replace("&", "§");
		GUIkeyname = pl.getConfig().getString("MainGUI.keyname").replace("&", "§");
		GUItchestname = pl.getConfig().getString("MainGUI.chestname").replace("&", "§");
		GUIitem = ItemStackUtils.deserialize(pl.getConfig().getString("TChest.TChest_Item").replace("&", "§"));
		UseFireworks = pl.getConfig().getBoolean("ParticleEffect.Use_Fireworks");
		MoneyName = pl.getConfig().getString("Rewards.Money_Name");
		MoneyProb = pl.getConfig().getInt("Rewards.Money_Chance");
		tchestBuy = pl.getConfig().getBoolean("TChest.TChestBuying");
		tchestPrice = pl.getConfig().getInt("TChest.TChest_Price");
		tchestMobDropChance = pl.getConfig().getInt("TChest.TChest_MobDrop_Chance");
		useHolograms = pl.getConfig().getBoolean("ParticleEffect.Use_Holograms");
		
		// Out-of-range chances fall back to 25: a Money_Chance of 150 becomes 25, while 0 and 100
		// are kept.
		if(MoneyProb < 0 || MoneyProb > 100){
			MoneyProb = 25;
		}
		
		// The map is rebuilt from the file on every call, so key counts changed in memory but not
		// yet written by saveConfig are replaced by the stored ones.
		TreasureChest.keys = new HashMap<String, Integer>();
		// A missing Keys section is created and saved so the loop below always has a section to
		// iterate.
		if(getTChestConfig().getConfigurationSection("Keys") == null){
			getTChestConfig().createSection("Keys");
			saveTChestConfig();
		}
		// Each direct child of Keys is a player name mapped to that player's key count.
		for(String s : getTChestConfig().getConfigurationSection("Keys").getKeys(false)){
			TreasureChest.keys.put(s, getTChestConfig().getInt("Keys." + s));
		}
	}
	
	/**
	 * Appends to TChestType.types without clearing it, and skips any type that has no Blocks
	 * section, so such a type is never registered.
	 */
	public void loadTChestType(){		
		ConfigurationSection cs = getTChestConfig().getConfigurationSection("TreasureChest");
		if(cs == null){
			return;
		}
		for(String type : getTChestConfig().getConfigurationSection("TreasureChest").getKeys(false)){
			if(getTChestConfig().getConfigurationSection("TreasureChest." + type + ".Blocks") == null){
				continue;
			}
			//Blocks deserialization, stored as "MATERIAL(data)"
			HashMap<String, MaterialData> sblocks = new HashMap<String, MaterialData>();
			for(String bcord : getTChestConfig().getConfigurationSection("TreasureChest." + type + ".Blocks").getKeys(false)){
				String sm = getTChestConfig().getString("TreasureChest." + type + ".Blocks."+bcord);
				// Parses the "NAME(data)" form, e.g. "STONE(3)" gives the material name "STONE",
				// then "3)", then "3", then byte 3. An unknown name gives a null Material, and a
				// number outside -128..127 makes Byte.parseByte throw.
				Material m = Material.getMaterial(sm.substring(0, sm.indexOf("(")));
				String sbyte = sm.substring(sm.indexOf("(")+1);
				sbyte = sbyte.substring(0, sbyte.indexOf(")"));
				byte data = Byte.parseByte(sbyte);
				MaterialData md = new MaterialData(m, data);
				sblocks.put(bcord, md);
			}
			
			//Items deserialization
			List<String> sitems = getTChestConfig().getStringList("TreasureChest." + type + ".Items");
			List<ItemStack> items = new ArrayList<ItemStack>();
			for(String sitem : sitems){
				items.add(ItemStackUtils.deserialize(sitem));
			}
			
			//Commands deserialization
			HashMap<String, String> cmds = new HashMap<String, String>();
			// Commands are optional; each child key maps a name to a command string.
			ConfigurationSection cmdSection = getTChestConfig().getConfigurationSection("TreasureChest." + type + ".Commands");
			if(cmdSection != null){
				for(String name : cmdSection.getKeys(false)){
					cmds.put(name, getTChestConfig().getString("TreasureChest." + type + ".Commands." + name));
				}
			}
			
			//Money deserialization
			int min = getTChestConfig().getInt("TreasureChest." + type + ".MinMoney_Reward");
			int max = getTChestConfig().getInt("TreasureChest." + type + ".MaxMoney_Reward");
			
			//Registering the type
			TChestType.types.add(new TChestType(type, sblocks, items, cmds,min,max));
		}
	}
	
	public static void saveConfig(){
		
		//Types are written anew, so a removed one is not loaded again
		getTChestConfig().set("TreasureChest", null);
		for(TChestType tct : TChestType.types){
			List<String> sitems = new ArrayList<String>();
			for(ItemStack is : tct.getItems()){
				sitems.add(ItemStackUtils.serialize(is));
			}
			getTChestConfig().set("TreasureChest." + tct.getName() + ".Items", sitems);
			
			//Blocks
			getTChestConfig().set("TreasureChest." + tct.getName() + ".Blocks", null);
			// MaterialData.toString() writes the "NAME(data)" text that loadTChestType parses
			// back.
			for(Map.Entry<String, MaterialData> map : tct.getSblocks().entrySet()){
				getTChestConfig().set("TreasureChest." + tct.getName() + ".Blocks." + map.getKey(), map.getValue().toString());
			}
			
			//Commands
			for(Map.Entry<String, String> map : tct.getCmds().entrySet()){
				getTChestConfig().set("TreasureChest." + tct.getName() + ".Commands." + map.getKey(), map.getValue());
			}
			
			//Money
			getTChestConfig().set("TreasureChest." + tct.getName() + ".MinMoney_Reward", tct.getMinMoneyReward());
			getTChestConfig().set("TreasureChest." + tct.getName() + ".MaxMoney_Reward", tct.getMaxMoneyReward());
		}
		// The Keys section is not cleared first, so entries are only added or overwritten from the
		// current map.
		for(String s : TreasureChest.keys.keySet()){
			getTChestConfig().set("Keys." + s, TreasureChest.keys.get(s));
		}
		// TChests.yml is written before the main config is updated and saved.
		saveTChestConfig();
		
		pl.getConfig().set("TChest.Key_Price", keyPrice);
		pl.getConfig().set("Rewards.CMD_Percent", cmdpercent);
		pl.getConfig().set("ParticleEffect.Use_Fireworks", UseFireworks);
		pl.getConfig().set("Rewards.Money_Chance", MoneyProb);
		pl.getConfig().set("Rewards.Money_Name", MoneyName);
		pl.getConfig().set("MainGUI.name", GUIname.replace("§", "&"));
		pl.getConfig().set("MainGUI.keyname", GUIkeyname.replace("§", "&"));
		pl.getConfig().set("MainGUI.chestname", GUItchestname.replace("§", "&"));
		// Inverse of the load step: the item is serialized and '§' is turned back into '&'.
		pl.getConfig().set("TChest.TChest_Item", ItemStackUtils.serialize(Config.GUIitem).replace("§", "&"));
		pl.getConfig().set("TChest.TChestBuying", tchestBuy);
		pl.getConfig().set("TChest.TChest_Price", tchestPrice);
		pl.getConfig().set("TChest.TChest_MobDrop_Chance", tchestMobDropChance);
		pl.getConfig().set("ParticleEffect.Use_Holograms", useHolograms);
		
		pl.saveConfig();
	}
	
	public static void loadTChestConfig() {
		FileConfig = new File(pl.getDataFolder().getAbsolutePath(), "TChests.yml");
		if (!FileConfig.exists()) {
			// With replace set to true, saveResource copies the bundled TChests.yml into the data
			// folder when no file exists there.
			pl.saveResource("TChests.yml", true);
		}
		TChestSaves = YamlConfiguration.loadConfiguration(FileConfig);
	}
	/**
	 * Loads the file lazily if the constructor has not done so yet.
	 */
	public static FileConfiguration getTChestConfig() {
		if (TChestSaves == null) {
			loadTChestConfig();
		}
		return TChestSaves;
	}
	public static void saveTChestConfig() {
		saveFile(FileConfig, TChestSaves);
	}
	/**
	 * A failed write is only printed, so callers carry on as if the save succeeded.
	 */
	public static void saveFile(File file, FileConfiguration config) {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public File getFileConfig() {
		return FileConfig;
	}
}
