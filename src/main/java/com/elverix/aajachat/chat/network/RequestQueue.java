/*
 * Base class that runs queued items one at a time, in FIFO order. createCall starts the work for
 * the current item. The subclass must then call onFinished on success or handleError on failure.
 * Until one of them runs, busy stays true and later items only wait in pending.
 */
package com.elverix.aajachat.chat.network;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public abstract class RequestQueue<T> {
    protected final int maxRetries;
    protected int retryCount = 0;

    private LinkedList<T> pending = new LinkedList<>();
    private T current;
    private boolean busy;

    public RequestQueue() {
        this(2);
    }

    public RequestQueue(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void enqueue(T request) {
        pending.add(request);
        processNext();
    }

    private void processNext() {
        if (busy) {
            return;
        }

        current = pending.poll();
        if (current != null) {
            busy = true;
            createCall(current);
        }
    }

    protected abstract Call createCall(T item);

    protected void handleError(Exception e) {
        // With the default maxRetries of 2, counts 0 and 1 retry and count 2 fails, so an item
        // gets three tries. A retry puts the item back at the head after 3 s; busy stays set
        // meanwhile.
        if (retryCount++ < maxRetries) {
            TaskScheduler.schedule(2, () -> {
                pending.addFirst(current);
                busy = false;
                processNext();
            }, TimeUnit.SECONDS.toMillis(3));
        } else {
            onItemFailed(current, e);

            busy = false;
            retryCount = 0;
            processNext();
        }
    }

    protected void onItemFailed(T item,Exception e) {

    }

    protected void onItemComplete(T item) {

    }

    protected void onFinished() {
        onItemComplete(current);

        busy = false;
        retryCount = 0;

        processNext();
    }

}
