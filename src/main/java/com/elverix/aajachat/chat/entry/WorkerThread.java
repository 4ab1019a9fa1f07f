/*
 * Runs processQueue in a loop on its own thread until stopWorker clears the running flag. It waits
 * 200 ms after a call that handled an item and 800 ms after an idle one. Because a Thread can only
 * be started once, a stopped worker cannot be restarted; ChatSender creates a new instance on
 * every start.
 */
package com.elverix.aajachat.chat.entry;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 该类用于处理消息队列
 */
public abstract class WorkerThread extends Thread {
    private AtomicBoolean running = new AtomicBoolean(false);

    public void startWorker() {
        // A second startWorker while running is ignored rather than starting the thread twice.
        if (running.get()) {
            return;
        }
        running.set(true);
        start();
    }

    /**
     * Only clears the flag; the loop exits after its current processQueue call and sleep finish.
     */
    public void stopWorker() {
        if (!running.get()) {
            return;
        }
        running.set(false);
    }

    @Override
    public void run() {
        while (running.get()) {
            boolean handled = processQueue();
            try {
                // An interrupt only cuts the current sleep short; the loop keeps going while the
                // flag is set.
                TimeUnit.MILLISECONDS.sleep(handled ? 200 : 800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Return true when an item was handled, which shortens the next wait to 200 ms.
     */
    protected abstract boolean processQueue();
}
