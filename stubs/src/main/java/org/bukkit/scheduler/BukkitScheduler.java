// Stand-in for Bukkit's scheduler: delayed tasks run when the server has ticked that far.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	private static class Task {
		final Plugin plugin;
		final Runnable run;
		final long due;

		Task(Plugin plugin, Runnable run, long due) {
			this.plugin = plugin;
			this.run = run;
			this.due = due;
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		tasks.add(new Task(plugin, run, tick + Math.max(delay, 1)));
		return ++lastId;
	}

	public void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

	/** Runs the server n ticks on, each task in the tick it is due. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			tick++;
			for (Task t : new ArrayList<>(tasks)) {
				if (t.due <= tick && tasks.remove(t)) {
					t.run.run();
				}
			}
		}
	}
}
