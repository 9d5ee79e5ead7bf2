// Stand-in for Bukkit's scheduled task.
package org.bukkit.scheduler;

public class BukkitTask {

	final int id;
	final Runnable task;
	final long period;
	long next;

	BukkitTask(int id, Runnable task, long next, long period) {
		this.id = id;
		this.task = task;
		this.next = next;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}
}
