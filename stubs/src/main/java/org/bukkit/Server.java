// Stand-in for a Minecraft server (not rebuilt here): one world, its players, plugins, services, scheduler and commands.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public World getWorld() { return world; }
	/**
	 * Only the exact name, case aside, is found here; Bukkit's getPlayer also matches a name by
	 * its prefix.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
	public void addPlayer(Player p) { players.put(p.getName().toLowerCase(), p); }
	public void addCommand(String name, JavaPlugin plugin) { commands.put(name.toLowerCase(), plugin); }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ConsoleCommandSender getConsoleSender() { return console; }
	/**
	 * The holder is ignored here, while Bukkit keeps it as the new inventory's holder.
	 */
	public Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(size, title); }

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			print("Unknown command: " + line);
			return false;
		}
		try {
			return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			print("An internal error occurred while attempting to perform this command: " + e);
			return false;
		}
	}

	/** Prints a line of the server's output, colour codes stripped. */
	public static void print(String line) {
		System.out.println(ChatColor.stripColor(line));
	}
}
