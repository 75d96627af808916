// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    final int id;
    final Plugin owner;
    final Runnable runnable;
    long nextTick;
    final long period;
    private volatile boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable runnable, long nextTick, long period) {
        this.id = id;
        this.owner = owner;
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
