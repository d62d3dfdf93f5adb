// Stand-in for Bukkit's PluginManager: plugins by name, and listeners whose @EventHandler methods get the events called.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public Plugin getPlugin(String name) { return plugins.get(name); }
	public void addPlugin(String name, Plugin plugin) { plugins.put(name, plugin); }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }
	public void unregisterAll(Plugin plugin) { listeners.values().removeIf(p -> p == plugin); }

	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			// Only public methods are found here, called in registration order; Bukkit also calls
			// non-public handlers and orders them by priority.
			for (Method m : listener.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						Throwable cause = e.getCause() != null ? e.getCause() : e;
						cause.printStackTrace();
						Server.print("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
					}
				}
			}
		}
	}
}
