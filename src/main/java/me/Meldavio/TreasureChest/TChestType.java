/*
 * Describes one kind of treasure chest: its name, a map of named block data, a list of reward
 * items, a map of named commands and a money reward range. A shared static list holds the
 * registered types, and lookup scans it by name. Getters return the stored collections themselves,
 * so edits by callers change the type directly.
 */
package me.Meldavio.TreasureChest;

import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class TChestType
{
	/**
	 * Static fields start as null, so lookup throws NullPointerException until this list is
	 * assigned.
	 */
	public static List<TChestType> types;
	
	private String name;
	private HashMap<String, String> cmds;
	private List<ItemStack> items;
	private HashMap<String, MaterialData> sblocks;
	private int minMoneyReward, maxMoneyReward;
	
	/**
	 * The given maps and list are stored as passed, not copied.
	 */
	public TChestType(String name, HashMap<String, MaterialData> sblocks, List<ItemStack> items, HashMap<String, String> cmds, int minMoneyReward, int maxMoneyReward)
	{
		this.name = name;
		setSblocks(sblocks);
		this.items = items;
		this.cmds = cmds;
		setMinMoneyReward(minMoneyReward);
		setMaxMoneyReward(maxMoneyReward);
	}
	
	/**
	 * Returns the first match in list order, ignoring case, so "gold" finds "Gold". Returns null
	 * when nothing matches.
	 */
	public static TChestType getTChestType(String name)
	{
		for(TChestType ct : types)
		{
			if(ct.getName().equalsIgnoreCase(name))
			{
				return ct;
			}
		}
		
		return null;
	}
	
	public void addCmd(String name, String cmd)
	{
		cmds.put(name, cmd);
	}
	
	/**
	 * Returns false and leaves the map unchanged when no command has that name.
	 */
	public boolean removeCmd(String name)
	{
		if(cmds.containsKey(name))
		{
			cmds.remove(name);
			return true;
		}
		
		return false;
	}
	
	public HashMap<String, String> getCmds()
	{
		return cmds;
	}
	
	public void addItem(ItemStack is)
	{
		items.add(is);
	}
	
	/**
	 * Matches by ItemStack equality and removes only the first equal entry.
	 */
	public boolean removeItem(ItemStack is)
	{
		if(items.contains(is))
		{
			items.remove(is);
			return true;
		}
		
		return false;
	}
	
	public List<ItemStack> getItems()
	{
		return items;
	}
	
	public void setItems(List<ItemStack> items)
	{
		this.items = items;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public HashMap<String, MaterialData> getSblocks()
	{
		return sblocks;
	}

	public void setSblocks(HashMap<String, MaterialData> sblocks)
	{
		this.sblocks = sblocks;
	}

	public int getMinMoneyReward()
	{
		return minMoneyReward;
	}

	public void setMinMoneyReward(int minMoneyReward)
	{
		this.minMoneyReward = minMoneyReward;
	}

	public int getMaxMoneyReward()
	{
		return maxMoneyReward;
	}

	public void setMaxMoneyReward(int maxMoneyReward)
	{
		this.maxMoneyReward = maxMoneyReward;
	}
}
