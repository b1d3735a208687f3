// Stand-in of Bukkit's BukkitScheduler: synchronous tasks run on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler{
	private long _tick; //Ticks since the server started
	private List<Task> _tasks = new ArrayList<Task>(); //In the order scheduled, which is the order they run in a tick
	
	private static class Task{
		private Plugin _plugin;
		private Runnable _runnable;
		private long _next; //Tick of the next run
		private long _period; //0 for a task that runs once
	}
	
	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period){
		Task task = new Task();
		task._plugin = plugin;
		task._runnable = runnable;
		task._next = _tick + Math.max(delay, 1);
		task._period = period;
		_tasks.add(task);
	}
	
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay){
		scheduleSyncRepeatingTask(plugin, runnable, delay, 0);
	}
	
	/**
	 * Stand-in only: one tick passes and each task that is due runs, unless its plug-in is disabled.
	 */
	public void tick(){
		_tick++;
		for(Task task : new ArrayList<Task>(_tasks)){
			if(task._next != _tick) continue;
			if(task._period > 0) task._next += task._period; else _tasks.remove(task);
			if(task._plugin.isEnabled()) task._runnable.run();
		}
	}
}
