// Stand-in for Bukkit's JavaPlugin: data folder, config.yml, resources of the plugin jar, logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static String nextName;
	private static File nextFolder;
	private static URLClassLoader nextLoader;

	// Set before a subclass's own fields, as a server's plugin loader does.
	private final String name = nextName;
	private final File dataFolder = nextFolder;
	private final URLClassLoader loader = nextLoader;
	private final Logger logger = new Logger(name, null) {
		@Override
		public void log(LogRecord record) { Server.print("[" + name + "] " + record.getMessage()); }
	};
	private FileConfiguration config;

	/** What the next plugin made is called, where it keeps its data and what jar it comes from. */
	public static void prepare(String name, File dataFolder, URLClassLoader loader) {
		nextName = name;
		nextFolder = dataFolder;
		nextLoader = loader;
	}

	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return logger; }
	public Server getServer() { return Bukkit.getServer(); }
	public void onEnable() { }
	public void onDisable() { }
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Unlike Bukkit, the jar's own config.yml is not set as the defaults here, so a key missing
	 * from the file has no default value.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	public void saveResource(String path, boolean replace) {
		URL url = loader.findResource(path);
		if (url == null) {
			throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
		}
		File out = new File(dataFolder, path);
		if (out.exists() && !replace) {
			// Returns without a word, where Bukkit logs a warning that the file already exists.
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = url.openStream()) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.severe("Could not save " + path + ": " + e);
		}
	}
}
