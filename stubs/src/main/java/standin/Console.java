// Stand-in server console (the Minecraft server is not rebuilt here): loads the plugin jars of <folder>/plugins
// with the stand-in Vault, WorldEdit and HolographicDisplays, then takes one line at a time, as the README lists.
package standin;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Server server = new Server();
	private final World world = server.getWorld();
	private final Map<String, World> worlds = new HashMap<>();
	private final Vault vault = new Vault();
	private final WorldEditPlugin worldEdit = new WorldEditPlugin();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final File folder;

	public Console(File folder) {
		this.folder = folder;
		worlds.put("world", world);
		Bukkit.setServer(server);
		HologramsAPI.getHolograms().clear();
		server.getPluginManager().addPlugin("Vault", vault);
		server.getServicesManager().register(Economy.class, vault);
		server.getPluginManager().addPlugin("WorldEdit", worldEdit);
		server.getPluginManager().addPlugin("HolographicDisplays", new JavaPlugin() { });
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Console console = new Console(new File(args.length > 0 ? args[0] : "run"));
		File[] jars = new File(console.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			console.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.run(line);
		}
		console.stop();
	}

	/** Makes the plugin that a jar (or classes folder) names in its plugin.yml, registers its commands and enables it. */
	public void load(File source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, Console.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin.prepare(name, new File(folder, "plugins/" + name), loader);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		server.getPluginManager().addPlugin(name, plugin);
		for (Object cmd : ((Map<?, ?>) yml.get("commands")).keySet()) {
			server.addCommand(cmd.toString(), plugin);
		}
		plugins.add(plugin);
		// Each plugin is enabled as soon as it is loaded, before later jars load, whereas a Bukkit
		// server loads every plugin first and enables them afterwards.
		plugin.onEnable();
	}

	/** Disables the plugins, as a server does when it stops. */
	public void stop() {
		// Plugins are disabled in load order here, whereas Bukkit's plugin manager disables them
		// in reverse order.
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public void run(String line) {
		String[] w = line.trim().split(" +");
		try {
			Player p = w.length > 1 ? server.getPlayer(w[0]) : null;
			if (p != null) {
				act(p, w, line.trim().substring(w[0].length()).trim());
				return;
			}
			switch (w[0]) {
			case "":
				break;
			case "join":
				server.addPlayer(new Player(w[1], new Location(world, 0.5, 64, 0.5), w.length > 2 && w[2].equals("op")));
				Server.print(w[1] + " joined the game.");
				break;
			case "perm":
				server.getPlayer(w[1]).grant(w[2]);
				break;
			case "eco":
				vault.depositPlayer(w[2], Double.parseDouble(w[3]));
				break;
			case "balance":
				Server.print(w[1] + " has " + vault.getBalance(w[1]));
				break;
			case "setblock":
				String[] m = w[4].split(":");
				Block b = block(world, w, 1);
				b.setType(Material.valueOf(m[0]));
				b.setData(m.length > 1 ? Byte.parseByte(m[1]) : 0);
				break;
			case "block":
				Server.print(block(world, w, 1).toString());
				break;
			case "tick":
				server.getScheduler().tick(Integer.parseInt(w[1]));
				break;
			case "inv":
				Player q = server.getPlayer(w[1]);
				Server.print(q.getName() + " holds " + q.getItemInHand() + "; inventory:" + items(q.getInventory()));
				Server.print(q.getName() + " has open " + q.getOpenInventory().getTitle() + ":" + items(q.getOpenInventory().getTopInventory()));
				break;
			case "look":
				for (Entity e : world.getEntities()) {
					Server.print(e.toString());
				}
				for (Hologram h : HologramsAPI.getHolograms()) {
					Server.print(h.toString());
				}
				break;
			default:
				server.dispatchCommand(server.getConsoleSender(), line);
			}
		} catch (RuntimeException e) {
			Server.print("Error: " + e);
		}
	}

	private void act(Player p, String[] w, String rest) {
		if (rest.startsWith("/") && !rest.startsWith("//")) {
			server.dispatchCommand(p, rest.substring(1));
			return;
		}
		switch (w[1]) {
		case "hold":
			ItemStack is = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
			if (w.length > 4) {
				ItemMeta im = is.getItemMeta();
				im.setDisplayName(String.join(" ", Arrays.copyOfRange(w, 4, w.length)).replace('&', '\u00a7'));
				is.setItemMeta(im);
			}
			p.getInventory().setItemInHand(is);
			break;
		case "click":
			fire(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(w[2]), p));
			break;
		case "rightclick":
			fire(w.length > 2 ? new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(p.getWorld(), w, 2)) : new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
			break;
		case "break":
			if (!fire(new BlockBreakEvent(p))) {
				block(p.getWorld(), w, 2).setType(Material.AIR);
			}
			break;
		case "place":
			if (!fire(new BlockPlaceEvent(p))) {
				block(p.getWorld(), w, 2).setType(p.getItemInHand().getType());
			}
			break;
		case "frame":
			fire(new PlayerInteractEntityEvent(p, new ItemFrame(p.getLocation())));
			break;
		case "kill":
			List<ItemStack> drops = new ArrayList<>();
			fire(new EntityDeathEvent(new LivingEntity(p.getLocation(), EntityType.ZOMBIE, p), drops));
			for (ItemStack drop : drops) {
				world.dropItem(p.getLocation(), drop);
			}
			Server.print("The zombie dropped " + drops);
			break;
		case "move":
			// The player faces where they walk; a handler's teleport or push overrides the move.
			Location from = p.getLocation();
			Location to = block(p.getWorld(), w, 2).getLocation().add(0.5, 0, 0.5);
			to.setYaw((float) Math.toDegrees(Math.atan2(from.getX() - to.getX(), to.getZ() - from.getZ())));
			to.setPitch(from.getPitch());
			int teleports = p.getTeleports();
			if (!fire(new PlayerMoveEvent(p, from, to)) && p.getTeleports() == teleports) {
				p.teleport(to);
			}
			Vector v = p.getVelocity();
			if (v != null) {
				p.teleport(p.getLocation().add(v.getX(), v.getY(), v.getZ()));
				p.setVelocity(null);
			}
			Server.print(p.getName() + " is at " + p.getLocation());
			break;
		case "world":
			p.teleport(new Location(worlds.computeIfAbsent(w[2], name -> new World()), 0.5, 64, 0.5));
			break;
		case "pickup":
			for (Entity e : new ArrayList<>(world.getEntities())) {
				if (e instanceof Item && !fire(new PlayerPickupItemEvent(p, (Item) e))) {
					p.getInventory().addItem(((Item) e).getItemStack());
					e.remove();
					Server.print(p.getName() + " picked up " + ((Item) e).getItemStack());
				}
			}
			break;
		case "//pos1":
		case "//pos2":
			worldEdit.setCorner(p, w[1].equals("//pos1") ? 0 : 1, block(p.getWorld(), w, 2).getLocation());
			break;
		default:
			Server.print("Unknown action: " + rest);
		}
	}

	/** Calls the event through the plugin manager and tells whether a handler cancelled it. */
	private boolean fire(Event event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			Server.print("(cancelled)");
		}
		return event.isCancelled();
	}

	private Block block(World in, String[] w, int i) {
		return in.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private static String items(Inventory inv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < inv.getContents().length; i++) {
			if (inv.getItem(i) != null) {
				sb.append(" [").append(i).append("] ").append(inv.getItem(i));
			}
		}
		return sb.toString();
	}
}
