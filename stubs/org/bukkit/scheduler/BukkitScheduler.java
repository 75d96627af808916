// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Sync tasks run on the host's tick() calls: a task due at tick N runs in the N-th tick; a delay under one tick
 * means the next tick, as on a server. Async tasks run on threads of their own; a tick first waits for those
 * started before it, so what they schedule lands in order.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private final List<Thread> asyncThreads = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1).getTaskId();
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    public synchronized BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0L, -1);
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1L));
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask handle = new BukkitTask(nextId++, plugin, task, currentTick, -1);
        Thread thread = new Thread(() -> run(handle), "Async task " + handle.id);
        asyncThreads.add(thread);
        thread.start();
        return handle;
    }

    public synchronized void cancelTask(int taskId) {
        for (BukkitTask task : tasks) {
            if (task.id == taskId) task.cancel();
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // No check that the plugin is enabled; Bukkit throws IllegalPluginAccessException for a
        // disabled one.
        BukkitTask task = new BukkitTask(nextId++, plugin, runnable, currentTick + Math.max(delay, 1L), period);
        tasks.add(task);
        return task;
    }

    // Host side.

    /** One server tick: runs every task that is due, in the order they were scheduled, and re-queues repeating ones. */
    public void tick() {
        List<Thread> started;
        synchronized (this) {
            started = new ArrayList<>(asyncThreads);
        }
        for (Thread thread : started) {
            try {
                thread.join(10_000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            asyncThreads.removeIf(thread -> !thread.isAlive());
            currentTick++;
            for (Iterator<BukkitTask> it = tasks.iterator(); it.hasNext(); ) {
                BukkitTask task = it.next();
                if (task.isCancelled()) {
                    it.remove();
                } else if (task.nextTick <= currentTick) {
                    due.add(task);
                    if (task.period > 0) task.nextTick = currentTick + task.period;
                    else it.remove();
                }
            }
        }
        for (BukkitTask task : due) {
            if (!task.isCancelled()) run(task);
        }
    }

    /** Sync tasks still queued and async tasks still running. */
    public synchronized int pendingTasks() {
        int count = 0;
        for (BukkitTask task : tasks) {
            if (!task.isCancelled()) count++;
        }
        for (Thread thread : asyncThreads) {
            if (thread.isAlive()) count++;
        }
        return count;
    }

    private static void run(BukkitTask task) {
        try {
            task.runnable.run();
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName() + " generated an exception", t);
        }
    }
}
