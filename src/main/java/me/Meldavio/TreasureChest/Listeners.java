/*
 * Handles the Bukkit events behind the treasure chest feature. Clicks in the menu buy keys through
 * the economy or spend a key to start a TChest of a random type, after checks on permission, keys,
 * free space and nearby chests. Movement near the blocks of an active chest pushes other players
 * away, and players in blockedplayers are kept in their block column. Other handlers stop the
 * chest item from being used on blocks or item frames, keep a chest's drops for its owner, add the
 * chest item to mob drops and route right-clicks on chest blocks to the owner's TChest.
 */
package me.Meldavio.TreasureChest;

import java.util.HashMap;

import me.Meldavio.TreasureChest.Utils.ItemStackUtils;
import me.Meldavio.TreasureChest.Utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class Listeners implements Listener {
	
	TreasureChest pl;

	public int taskid = 0;
	public int iter = 0;
	/**
	 * Holds each player who is kept in place, with the location they are held at; onPlayerMove
	 * reads it on every move.
	 */
	public static HashMap<Player, Location> blockedplayers;
	
	public Listeners(TreasureChest pl) {
		this.pl = pl;
	}
	
	@EventHandler
	public void onPlayerClickInv(InventoryClickEvent e){
		if(e.getWhoClicked() instanceof Player){
			Player p = (Player) e.getWhoClicked();
			ItemStack currentitem = e.getCurrentItem();
			
			// The menu is recognised by its title, and every click in it is cancelled so no item
			// can be taken out.
			if(e.getInventory().getName().equals(Config.GUIname)){
				e.setCancelled(true);
				
				if(currentitem != null){
					// The clicked item is compared with the key item in slot 11; slot 15 holds the
					// chest item.
					if(currentitem.equals(e.getInventory().getItem(11))){
						//Buy Key
						double balance = 0.0D;
						// Any RuntimeException from the economy lookup is reported as an
						// Essentials failure, and the menu is closed.
						try{
							balance = pl.econ.getBalance(p.getName());
						}catch(RuntimeException ex){
							pl.log.info("[TreasureChest] Error: Essentials is NOT working..");
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "Mhm it seems that Essentials is NOT working.");
							e.setCancelled(true);
							p.closeInventory();
							return;
						}
						// A player with exactly the price can buy: with keyPrice 100, a balance of
						// 100 passes, 100 is withdrawn and the key count goes up by 1.
						if(balance >= Config.keyPrice){
							pl.econ.withdrawPlayer(p.getName(), Config.keyPrice);
							
							if(TreasureChest.keys.containsKey(p.getName())){
								TreasureChest.keys.put(p.getName(), TreasureChest.keys.get(p.getName()) + 1);
							}else{
								TreasureChest.keys.put(p.getName(), 1);
							}
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You just bought a key for "+ Config.keyPrice + " coins.");
							// After a purchase the menu stays open and its lore is refreshed; a
							// failed purchase closes it instead.
							GUI.updateTChestGUI(p);
						}else{
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have enough coins. You need " + Config.keyPrice + " coins.");
							p.closeInventory();
						}
					}else if(currentitem.equals(e.getInventory().getItem(15))){
						//Open TreasureChest
						if(!TChestType.types.isEmpty()){
							if(p.hasPermission("tchest.opentchest")){
								if(TChest.getTChest(p) == null){
									boolean notEnoughKeys = false;
									if(TreasureChest.keys.get(p.getName()) != null){
										if(TreasureChest.keys.get(p.getName()) >= 1){
											//Check radius free
											Location loc = p.getLocation();
											// Every block in the box between (x-2, y, z+2) and
											// (x+2, y+1, z-2) around the player must be air.
											for(Block b : Utils.blocksFromTwoPoints(new Location(loc.getWorld(), loc.getX()-2, loc.getY(), loc.getZ()+2), new Location(loc.getWorld(), loc.getX()+2, loc.getY()+1, loc.getZ()-2))){
												if(!b.getType().equals(Material.AIR)){
													p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You need a clear area to open Treasure Chests!");
													// Returning here skips closeInventory, so the menu
													// stays open.
													return; //if a block is found in the area
												}
											}
											//Check distance
											for(TChest tchest : TChest.tchests){
												// The world check comes first because
												// Location.distance needs both points in the same
												// world; any chest centred closer than 6 blocks
												// blocks the opening.
												if(tchest.getCenter().getWorld().equals(p.getWorld()) && tchest.getCenter().distance(p.getLocation()) < 6){
													p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "There is another opened Treasure Chest nearby you!");
													return; //if there are another TChests nearby
												}
											}
											//open TChest
											int rand = Utils.RandInt(0, TChestType.types.size()-1);
											p.getInventory().removeItem(Config.GUIitem);
											p.updateInventory();
											// The key is spent only after all checks pass; adding
											// the new TChest to TChest.tchests is what makes
											// getTChest, the move handler and the pickup handler
											// see it.
											TreasureChest.keys.put(p.getName(), TreasureChest.keys.get(p.getName()) - 1);
											TChest.tchests.add(new TChest(p, TChestType.types.get(rand)));
											p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.GREEN + "You just opened a Treasure Chest.");
										}else{
											notEnoughKeys = true;
										}
									}else{
										notEnoughKeys = true;
									}
									if(notEnoughKeys){
										p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have enough keys to open a Treasure Chest.");
									}
									p.closeInventory();
								}else{
									p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You have already opened a Treasure Chest few seconds ago.");
								}
							}else{
								p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "You don't have permissions to open a Treasure Chest here.");
							}
						}else{
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED + "There aren't any Treasure Chest type set in the config.");
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		// A player who is not held is pushed back when moving to within 1.3 blocks of any block of
		// a chest that has not reached END.
		if(!blockedplayers.containsKey(p)){
			for(TChest tc : TChest.tchests){
				if(tc.getState() != TChest.TChestState.END){
					for(Block b : tc.getBackup().keySet()){
						if(b.getWorld().equals(e.getTo().getWorld()) && e.getTo().distance(b.getLocation()) < 1.3){
							Location loc = p.getLocation();
							// The pitch is set to 5 before teleporting, so the reversed direction
							// times -2 sends the player back almost level.
							loc.setPitch(5);
							p.teleport(loc);
							p.setVelocity((p.getLocation().getDirection().multiply(-2)));
							return;
						}
					}
				}
			}
		}else{ //If the player is blocked
			// Only crossing into another block column is undone, by comparing truncated X and Z;
			// truncation goes toward zero, so X of -0.5 and 0.5 both count as column 0.
			if((int) e.getFrom().getX() != (int) blockedplayers.get(p).getX() || (int) e.getFrom().getZ() != (int) blockedplayers.get(p).getZ()){
				Location loc = blockedplayers.get(p);
				// The stored location takes the player's current pitch and yaw, so the teleport
				// does not turn their view.
				loc.setPitch(e.getFrom().getPitch());
				loc.setYaw(e.getFrom().getYaw());
				p.teleport(loc);
			}
		}
	}
	
	@EventHandler
	public void onPlayerPickUpItem(PlayerPickupItemEvent e){
		Item i = e.getItem();
		Player p = e.getPlayer();
		for(TChest tchest : TChest.tchests){
			// While a chest is not in END, only its owner can pick up the items in its drops.
			if(tchest.getDrops() != null){
				if(!tchest.getP().equals(p)){
					if(!tchest.getState().equals(TChest.TChestState.END)){
						if(tchest.getDrops().contains(i)){
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		Player p = e.getPlayer();
		
		// isSimilar ignores stack size, so holding any amount of the chest item stops the player
		// from breaking blocks.
		if(p.getItemInHand().isSimilar(Config.GUIitem)){
			e.setCancelled(true);
			p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED +"You can't place a Treasure Chest.");
		}
	}
	
	@EventHandler
	public void onPlayerPlaceBlock(BlockPlaceEvent e){
		Player p = e.getPlayer();
		
		if(p.getItemInHand().isSimilar(Config.GUIitem)){
			e.setCancelled(true);
			p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED +"You can't place a Treasure Chest.");
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e){
		// Stops the chest item from being placed into item frames.
		if(e.getRightClicked() instanceof ItemFrame){
			if(e.getPlayer().getItemInHand().isSimilar(Config.GUIitem)){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e){
		LivingEntity entity = e.getEntity();
		if(entity.getKiller() instanceof Player){
			// The drop happens when the roll is below tchestMobDropChance, so a chance of 0 never
			// drops the chest item.
			int rand = Utils.RandInt(0, 100);
			if(rand < Config.tchestMobDropChance){
				e.getDrops().add(ItemStackUtils.deserialize(ItemStackUtils.serialize(Config.GUIitem)));
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		
		// Any interact action while holding the chest item opens the menu; the block check below
		// still runs afterwards.
		if(p.getItemInHand().isSimilar(Config.GUIitem)){
			e.setCancelled(true);
			GUI.openTChestGUI(p);
		}
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			Block b = e.getClickedBlock();
			// Chest blocks carry "TChest" metadata whose first value is the owner's name, or
			// "none" for blocks that belong to no one.
			if(b.hasMetadata("TChest")){
				e.setCancelled(true);
				
				String pname = b.getMetadata("TChest").get(0).asString();
				if(!pname.equals("none")){
					Player ptchest = Bukkit.getPlayer(pname);
					TChest tchest = TChest.getTChest(ptchest);
					if(tchest != null){
						// Only the owner's click opens the block; other players get a message and
						// the click stays cancelled.
						if(tchest.getP().equals(p)){
							tchest.openChest(b);
						}else{
							p.sendMessage(ChatColor.GOLD + "[TreasureChest] " + ChatColor.RED +"You don't own this Treasure Chest.");
						}
					}
				}		
			}
		}
	}
}
