// Stand-in for Bukkit's scheduler: runs tasks as the console's ticks pass, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	final Map<Integer, BukkitTask> tasks = new LinkedHashMap<Integer, BukkitTask>();
	long tick;
	int lastId;

	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask scheduled = new BukkitTask(++lastId, task, tick + delay, period);
		tasks.put(scheduled.id, scheduled);
		return scheduled;
	}

	public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, 0);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/**
	 * Time moves only through this call, unlike Bukkit, whose ticks pass on their own.
	 */
	public void advance(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (BukkitTask scheduled : new ArrayList<BukkitTask>(tasks.values())) {
				if (scheduled.next <= tick && tasks.get(scheduled.id) == scheduled) {
					scheduled.task.run();
					scheduled.next += scheduled.period;
					if (scheduled.period == 0) {
						tasks.remove(scheduled.id);
					}
				}
			}
		}
	}
}
