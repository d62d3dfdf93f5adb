/*
 * Runs the TreasureChest plugin: it starts up the shared state, hooks into an optional economy and
 * hologram plugin, and handles the /tchest command. onEnable sets the static instance first, then
 * resets the static type and chest lists. After that it builds the helpers and loads config, and
 * only then registers the listeners and looks up Vault and HolographicDisplays. onCommand has two
 * paths. The console can only use givetchest and givekey, and gets its replies in the log. Players
 * get the full set of subcommands, and most are gated by a tchest.* permission.
 */
package me.Meldavio.TreasureChest;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import me.Meldavio.TreasureChest.Utils.ItemStackUtils;
import me.Meldavio.TreasureChest.Utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TreasureChest extends JavaPlugin {

	/**
	 * Set in onEnable from getLogger(), so it is null until the plugin is enabled.
	 */
	Logger log;
	/**
	 * Stays null when Vault is missing or no Economy provider is registered; the Buy branch checks
	 * for null before using it.
	 */
	public Economy econ;
	/**
	 * Null when HolographicDisplays is not loaded, so code reading this static must handle that
	 * case.
	 */
	public static Plugin holo;
	public Config config;
	/**
	 * Maps a player name to that player's key count, loaded from and saved to TChests.yml. The
	 * givekey branches add to it and the Key branch reads it.
	 */
	public static HashMap<String, Integer> keys;
	/**
	 * Static handle to the running instance, assigned as the first step of onEnable so that code
	 * called later in startup can reach it.
	 */
	public static TreasureChest pl;
	/**
	 * Built in a field initializer, so getDataFolder() runs while the plugin object is being
	 * constructed.
	 */
	private final File configFile = new File(getDataFolder(), "config.yml");

	public void onEnable() {
		// Must come before the Utils, GUI and Config constructors run, since they may reach the
		// plugin through this static.
		pl = this;
		log = this.getLogger();
		// Both static lists are replaced with empty ones on every enable, before any config load
		// runs, so a re-enable never keeps entries from an earlier run.
		TChestType.types = new ArrayList<TChestType>();
		TChest.tchests = new ArrayList<TChest>();
        new Utils(this);
        new GUI(this);
		config = new Config(this);
		// Order matters: loadConfig runs before loadTChestType, and both run after the lists above
		// exist.
		config.loadConfig();
		config.loadTChestType();
		// Reset before the listener is registered, so events never see a stale or null map from an
		// earlier enable.
		Listeners.blockedplayers = new HashMap<>();
		this.getServer().getPluginManager().registerEvents(new Listeners(this), this);
		setupEconomy();
		setupHolographicDisplays();
		log.info("Enabled!");
	}
	
	public void onDisable() {
		// Saves the config first, then cancels this plugin's scheduled tasks and unregisters its
		// listeners, so nothing runs against the plugin after the save.
		Config.saveConfig();
		Bukkit.getServer().getScheduler().cancelTasks(this);
		HandlerList.unregisterAll(this);
		log.info("Disabled.");
	}

	private void setupHolographicDisplays() {
		// Looked up by name only; a null result just logs a note and the plugin keeps running
		// without it.
		holo = this.getServer().getPluginManager().getPlugin("HolographicDisplays");
		if (holo == null) {
			log.info("HolographicDisplays can't be used.");
		}
	}

	private boolean setupEconomy() {
		// Returns false at the first missing piece (no Vault plugin, no registration, null
		// provider), and econ then stays null.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if (econ != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns true for every tchest subcommand, valid or not, so Bukkit never prints the
		// plugin.yml usage text; only other command names get false.
		if (cmd.getName().equalsIgnoreCase("tchest")) {
			ItemStack is;
			if (!(sender instanceof Player)) {
				// Console path: only givetchest and givekey are handled, and every reply goes to
				// the server log.
				if (args.length > 0 && args[0].equalsIgnoreCase("givetchest")) {
					if (args.length >= 3) {
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target != null && target.isOnline()) {
							// Must lie between 1 and the GUI item's max stack size. For example,
							// with a max stack of 64, 64 is accepted and 65 is refused with a
							// logged message.
							int amount = Integer.parseInt(args[2]);
							if (amount >= 1 && amount <= Config.GUIitem.getMaxStackSize()) {
								is = ItemStackUtils.deserialize(ItemStackUtils.serialize(Config.GUIitem));
								// The amount is set on the stack returned by the
								// serialize-then-deserialize round trip, not on Config.GUIitem
								// itself.
								is.setAmount(amount);
								// firstEmpty returns -1 when no slot is empty; in that case the
								// whole stack is dropped at the target's feet instead of being
								// added.
								if (target.getInventory().firstEmpty() != -1) {
									target.getInventory().addItem(is);
									// An item without a display name has no custom name, so the
									// message uses the material name instead, for example "3
									// CHEST has been added to your inventory!".
									if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
										target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + amount + " " + is.getType().toString() + " has been added to your inventory!");
									} else {
										target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + amount + " " + is.getItemMeta().getDisplayName() + " has been added to your inventory!");
									}
								} else {
									target.getWorld().dropItem(target.getLocation(), is);
									if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
										target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, " + amount + " " + is.getType().toString() + " dropped on the ground!");
									} else {
										target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, " + amount + " " + is.getItemMeta().getDisplayName() + " dropped on the ground!");
									}
								}
								log.info("[TreasureChest] You gave " + amount + " Treasure Chest to " + target.getName() + "!");
							} else {
								log.info("Non puoi dare più di " + Config.GUIitem.getMaxStackSize() + " Treasure Chest per volta!");
							}
						} else {
							log.info("The player specified is offline.");
						}
					} else {
						log.info("Type the name of the player and the number of Treasure Chest.");
					}
				} else if (args.length > 0 && args[0].equalsIgnoreCase("givekey")) {
					if (args.length >= 3) {
						Player target = Bukkit.getPlayer(args[1]);
						if (target != null) {
							if (target.isOnline()) {
								Integer amount = Integer.parseInt(args[2]);
								// Adds to any count already stored. For example, a player holding
								// 2 keys who is given 3 ends with 5, and a player with no entry
								// starts at the given amount.
								if (keys.containsKey(target.getName())) {
									keys.put(target.getName(), keys.get(target.getName()) + amount);
								} else {
									keys.put(target.getName(), amount);
								}
								target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You now have " + keys.get(target.getName()) + " Treasure Chest key.");
								log.info("[TreasureChest] You gave " + amount + " keys to " + target.getName() + "!");
							} else {
								log.info(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The specified player is offline.");
							}
						} else {
							log.info(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The specified player does NOT exist.");
						}
					} else {
						log.info(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "USAGE: /TChest GiveKey <Player> <Amount>.");
					}
				} else {
					log.info("This commands does NOT exist.");
				}
			} else {
				// Player path. Several branches below put the permission check inside the else-if
				// condition, so a player without that permission falls through to the final "does
				// NOT exist" message rather than a permission message.
				Player p = (Player) sender;
				// No arguments, or "1", shows help page one; "2" shows page two.
				if (args.length == 0 || args[0].equals("1")) {
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588  " + ChatColor.GREEN + ChatColor.BOLD + "Commands" + ChatColor.GOLD + "  \u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- Key");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- Buy");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- SetTChestItem " + ChatColor.GOLD + "<TChestName>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- Create " + ChatColor.GOLD + "<TChestName>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- AddItem " + ChatColor.GOLD + "<TChestName>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- AddCMD " + ChatColor.GOLD + "<TChestName> <Command_Display_Name> <Command>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- Remove " + ChatColor.GOLD + "<TChestName>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- List");
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588" + ChatColor.GREEN + ChatColor.BOLD + " Pag 1/2 " + ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
				} else if (args[0].equalsIgnoreCase("2")) {
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588  " + ChatColor.GREEN + ChatColor.BOLD + "Commands" + ChatColor.GOLD + "  \u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- Credits");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- SetEffect " + ChatColor.GOLD + "<TChestName> <Effect>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- Reload");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- SetMoneyReward " + ChatColor.GOLD + "<TChestName> <Min> <Max>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- GiveTChest " + ChatColor.GOLD + "<Player> <Amount>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- GiveKey " + ChatColor.GOLD + "<Player> <Amount>");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.RED + "- GUI");
					p.sendMessage(ChatColor.GOLD + "█");
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588" + ChatColor.GREEN + ChatColor.BOLD + " Pag 2/2 " + ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
				} else if (args[0].equalsIgnoreCase("Credits")) {
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588  " + ChatColor.GREEN + ChatColor.BOLD + "Credits" + ChatColor.GOLD + "  \u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "Plugin coded by: Jane Doe.");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "I'm an italian coder who likes Minecraft.");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- If you need a plugin");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- Or a tutorial how to create them");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- Or just for a chat");
					p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.BLUE + " Add me on Skype: example_user");
					p.sendMessage(ChatColor.GOLD + "█ ");
					p.sendMessage(ChatColor.GOLD + "█ ");
					p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
				} else if (args[0].equalsIgnoreCase("GUI")) {
					if (p.hasPermission("tchest.gui")) {
						// GUI.openTChestGUI is static and uses the plugin that the GUI constructor
						// stores, which runs in onEnable and again on reload.
						GUI.openTChestGUI(p);
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to do this here.");
					}
				} else if (args[0].equalsIgnoreCase("setcoinitem")) {
					if (!p.hasPermission("tchest.setcoinitem")) {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to do this here.");
					}
				} else if (args[0].equalsIgnoreCase("givekey")) {
					if (p.hasPermission("tchest.givekey")) {
						if (args.length >= 3) {
							Player target = Bukkit.getPlayer(args[1]);
							if (target != null) {
								if (target.isOnline()) {
									Integer amount = Integer.parseInt(args[2]);
									if (keys.containsKey(target.getName())) {
										keys.put(target.getName(), keys.get(target.getName()) + amount);
									} else {
										keys.put(target.getName(), amount);
									}
									target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You now have " + keys.get(target.getName()) + " Treasure Chest key.");
								} else {
									p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The specified player is offline.");
								}
							} else {
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The specified player does NOT exist.");
							}
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "USAGE: /TChest GiveKey <Player> <Amount>.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to do this here.");
					}
				} else if (args[0].equalsIgnoreCase("Buy")) {
					// Buying needs three things in turn: Config.tchestBuy enabled, an economy
					// hooked in, and a balance that can be read.
					if (Config.tchestBuy) {
						if (pl.econ != null) {
							double balance = 0.0D;
							// A RuntimeException from the economy provider while reading the
							// balance ends the command right away, before any money is withdrawn
							// or any item is given.
							try {
								balance = pl.econ.getBalance(p.getName());
							} catch (RuntimeException e) {
								pl.log.info("[TreasureChest] Error: Essentials is NOT working..");
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Mhm it seems that Essentials is NOT working.");
								return true;
							}
							// The check is inclusive, so with a price of 100 a balance of exactly
							// 100 is enough, and the money is withdrawn before the item is built.
							if (balance >= Config.tchestPrice) {
								pl.econ.withdrawPlayer(p.getName(), Config.tchestPrice);
								is = ItemStackUtils.deserialize(ItemStackUtils.serialize(Config.GUIitem));
								if (p.getInventory().firstEmpty() != -1) {
									p.getInventory().addItem(is);
									if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
										p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "1 " + is.getType().toString() + ChatColor.GREEN + " has been added to your inventory!");
									} else {
										p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "1 " + is.getItemMeta().getDisplayName() + ChatColor.GREEN + " has been added to your inventory!");
									}
								} else {
									p.getWorld().dropItem(p.getLocation(), is);
									if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
										p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, 1 " + is.getType().toString() + ChatColor.GREEN + " dropped on the ground!");
									} else {
										p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, 1 " + is.getItemMeta().getDisplayName() + ChatColor.GREEN + " dropped on the ground!");
									}
								}
							} else {
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have enough coins. You need " + Config.tchestPrice + " coins.");
							}
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Vault is not correctly installed.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Teasure Chest buying is disabled.");
					}
				} else if (args[0].equalsIgnoreCase("List")) {
					if (p.hasPermission("tchest.list")) {
						p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588  " + ChatColor.GREEN + ChatColor.BOLD + "TChests" + ChatColor.GOLD + "  \u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
						for (TChestType tct : TChestType.types) {
							p.sendMessage(ChatColor.GOLD + "█ " + ChatColor.GREEN + "- " + tct.getName());
						}
						// Pads the list to eight rows so the box keeps its height. With 3 types, 5
						// blank rows follow; with 8 or more types, none are added.
						if (TChestType.types.size() < 8) {
							for (int i = 0; i < 8 - TChestType.types.size(); i++) {
								p.sendMessage(ChatColor.GOLD + "█");
							}
						}
						p.sendMessage(ChatColor.GOLD + "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to do this.");
						return true;
					}
				} else if (args[0].equalsIgnoreCase("Key")) {
					// A player with no map entry is shown 0 keys rather than null.
					if (keys.get(p.getName()) == null) {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You have 0 Treasure Chest key.");
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You have " + keys.get(p.getName()) + " Treasure Chest key.");
					}
				} else if (args[0].equalsIgnoreCase("Remove") && p.hasPermission("tchest.remove")) {
					// Removes through the iterator, so the list is not changed while the for-each
					// loop is walking it. Only the first case-insensitive name match is removed
					// before returning.
					if (args.length < 2) {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Specify the name of the Treasure Chest.");
						return true;
					}
					Iterator<TChestType> it = TChestType.types.iterator();
					while (it.hasNext()) {
						TChestType tct = it.next();
						if (tct.getName().equalsIgnoreCase(args[1])) {
							it.remove();
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You just removed " + args[1] + " from the Treasure Chest types.");
							return true;
						}
					}
					p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The Treasure Chest Type " + args[1] + " does NOT exist.");
				} else if (args[0].equalsIgnoreCase("SetTchestItem") && p.hasPermission("tchest.settchestitem")) {
					// Air counts as no item, so both an empty hand and a null hand are refused
					// with the same message.
					if (p.getItemInHand() != null) {
						if (!p.getItemInHand().getType().equals(Material.AIR)) {
							// A copy of the held stack becomes the item that givetchest and Buy hand
							// out and that the GUI shows. It is only kept in memory here until
							// Config.saveConfig runs on disable.
							Config.GUIitem = p.getItemInHand().clone();
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You changed the item to open the Treasure Chest Menu.");
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "This item is NOT valid.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "This item is NOT valid.");
					}
				} else if (args[0].equalsIgnoreCase("additem") && p.hasPermission("tchest.additem")) {
					// Needs exactly one name argument. If the hand is empty or the type name is
					// unknown, nothing is added and no message is sent.
					if (args.length == 2) {
						if (p.getItemInHand() != null && !p.getItemInHand().getType().equals(Material.AIR)) {
							TChestType tchest = TChestType.getTChestType(args[1]);
							if (tchest != null) {
								// The held item goes through serialize and then deserialize, and
								// the stack that comes back is what gets stored on the type.
								tchest.addItem(ItemStackUtils.deserialize(ItemStackUtils.serialize(p.getItemInHand())));
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You just added the item in your hand to the list of the possible items.");
							}
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Specify the name of the Treasure Chest.");
					}
				} else if (args[0].equalsIgnoreCase("addcmd") && p.hasPermission("tchest.addcmd")) {
					// args[2] is the display name and must be one word. Everything from args[3] on
					// is joined with a space after each word, so "give Steve diamond" is stored as
					// "give Steve diamond " with a trailing space.
					if (args.length >= 4) {
						TChestType tchest = TChestType.getTChestType(args[1]);
						// An unknown type name falls through silently and sends no reply.
						if (tchest != null) {
							StringBuilder sb = new StringBuilder();
							for (int i = 3; i < args.length; i++) {
								sb.append(args[i] + " ");
							}
							tchest.addCmd(args[2], sb.toString());
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You just added the command to the list of the possible commands.");
							return true;
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GOLD + "USAGE: /Tchest addCmd <TChestName> <CommandDisplayName> <Command>");
					}
				} else if (args[0].equalsIgnoreCase("test") && p.isOp()) {
					// Op-only: tells the sender whether they hold the permission node given as the
					// second argument.
					if (args.length > 1 && p.hasPermission(args[1])) {
						p.sendMessage("TRUE");
					} else {
						p.sendMessage("FALSE");
					}
				} else if (args[0].equalsIgnoreCase("Create") && p.hasPermission("tchest.create")) {
					if (args.length == 2) {
						// The held selection is turned into a map of blocks around the player. A
						// null map, for example from no usable selection, ends the branch with no
						// message.
						WorldEditPlugin worldEdit = (WorldEditPlugin) this.getServer().getPluginManager().getPlugin("WorldEdit");
						if (worldEdit != null) {
							Selection selection = worldEdit.getSelection(p);
							TChestType tct = TChestType.getTChestType(args[1]);
							HashMap<String, MaterialData> sblocks = Utils.getLocationRelatedToPlayer(p, selection);

							if (sblocks != null) {
								// A new name creates a type through Utils.createTChest. An
								// existing name keeps the type and only replaces its block map
								// with setSblocks.
								if (tct == null) {
									Utils.createTChest(p, sblocks, args[1]);
								} else {
									tct.setSblocks(sblocks);
									p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You updated the schematic of the Treasure Chest Type: " + tct.getName() + ".");
								}
							}
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Your WorldEdit version is not supported by TreasureChest.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Specify the name of the Treasure Chest.");
					}
				} else if (args[0].equalsIgnoreCase("reload") && p.hasPermission("tchest.reload")) {
					// Reloads the chest config and then the main config, then builds a new GUI so
					// the menu reflects the reloaded values.
					Config.loadTChestConfig();
					reloadConfig();
					this.config.loadConfig();
					new GUI(this);
					p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Configs reloaded!");
				} else if (args[0].equalsIgnoreCase("Setmoneyreward") && p.hasPermission("tchest.setmoneyreward")) {
					if (args.length >= 4) {
						TChestType tct = TChestType.getTChestType(args[1]);
						if (tct != null) {
							// Both values are stored as given. Setting both to 0 counts as turning
							// the money reward off, and gets its own message.
							int min = Integer.parseInt(args[2]);
							int max = Integer.parseInt(args[3]);
							tct.setMinMoneyReward(min);
							tct.setMaxMoneyReward(max);
							if (min == 0 && max == 0) {
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You cancel the money reward for the Treasure Chest Type: " + ChatColor.GOLD + tct.getName());
								return true;
							} else {
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You set a money reward for the Treasure Chest Type: " + ChatColor.GOLD + tct.getName());
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] To cancel the money reward for a Treasure Chest, put the MIN and the MAX values to 0.");
							}
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "This Treasure Chest does NOT exists.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Usage: /SetMoneyReward <TChestName> <MinMoney> <MaxMoney>");
					}
				} else if (args[0].equalsIgnoreCase("givetchest")) {
					if (p.hasPermission("tchest.givetchest")) {
						if (args.length >= 3) {
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target != null && target.isOnline()) {
								int amount = Integer.parseInt(args[2]);
								// Player-sent version of the console givetchest path: the same
								// stack-size range, the same drop-when-full rule and the same
								// display-name choice, but replies go to the sender instead of the
								// log.
								if (amount >= 1 && amount <= Config.GUIitem.getMaxStackSize()) {
									is = ItemStackUtils.deserialize(ItemStackUtils.serialize(Config.GUIitem));
									is.setAmount(amount);
									if (target.getInventory().firstEmpty() != -1) {
										target.getInventory().addItem(is);
										if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
											target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + amount + " " + is.getType().toString() + " has been added to your inventory!");
										} else {
											target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + amount + " " + is.getItemMeta().getDisplayName() + " has been added to your inventory!");
										}
									} else {
										target.getWorld().dropItem(target.getLocation(), is);
										if (!Config.GUIitem.getItemMeta().hasDisplayName()) {
											target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, " + amount + " " + is.getType().toString() + " dropped on the ground!");
										} else {
											target.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "Your inventory is full, " + amount + " " + is.getItemMeta().getDisplayName() + " dropped on the ground!");
										}
									}
								} else {
									p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Non puoi dare più di " + Config.GUIitem.getMaxStackSize() + " Treasure Chest per volta!");
								}
							} else {
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "The player specified is offline.");
							}
						} else {
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Type the name of the player and the number of Treasure Chest.");
						}
					} else {
						p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to do this.");
					}
				} else {
					p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "This commands does NOT exist.");
				}
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the config.yml File inside the plugin's data folder, fixed when the plugin object
	 * was built.
	 */
	public File getConfigFile() {
		return configFile;
	}
}
