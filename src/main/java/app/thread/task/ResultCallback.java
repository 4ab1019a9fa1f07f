/*
 * Receives a ThreadTask result on the main looper after a run that did not throw.
 */
package app.thread.task;

public interface ResultCallback<T> {
    void onResult(T result);
}
