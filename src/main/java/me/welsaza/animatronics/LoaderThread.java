/*
 * Background thread that takes one config name from a concurrent queue per 20 ms pause and loads
 * it through ConfigFiles.getConfig, until shutdown sets the stop flag.
 */
package me.welsaza.animatronics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LoaderThread extends Thread {
    private final Queue<String> queue;

    /**
     * Volatile, so the stop written by shutdown on another thread is seen by run's loop.
     */
    private volatile Boolean stopped = false;

    public LoaderThread() {
        this.queue = new ConcurrentLinkedQueue<>();
    }

    public void enqueue(String id) {
        queue.add(id);
    }

    @Override
    public void run() {
        boolean abort = Animatronics.abortFlag;
        while(true) {
            if (stopped) return;
            if (!queue.isEmpty()) {
                ConfigFiles.getConfig(queue.poll());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (abort) return;
            }
        }
    }

    public void shutdown() {
        stopped = true;
    }
}
