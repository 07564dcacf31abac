// Stand-in for the Bukkit 1.8.8 API (not the real server): tasks run on the main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period){
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period){
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	public void cancelAllTasks(){
		tasks.clear();
	}

	/**
	 * Called by the server stand-in once a tick: runs the tasks that are due.
	 */
	public void tick(){
		for(Task task : new ArrayList<Task>(tasks)){
			if(task.next <= tick && tasks.contains(task)){
				task.next += Math.max(1, task.period);
				task.runnable.run();
			}
		}
		tick++;
	}
}
