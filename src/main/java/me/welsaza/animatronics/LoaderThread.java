package me.welsaza.animatronics;

import java.util.LinkedList;
import java.util.Queue;

public class LoaderThread extends Thread {
    private final Queue<String> queue;

    private Boolean stopped = false;

    public LoaderThread() {
        this.queue = new LinkedList<>();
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
