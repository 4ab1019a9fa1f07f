/*
 * Singleton holding two int counts; after each change that takes effect, a callback is queued on
 * TaskScheduler to pass both counts to the listeners. Mutators skip the notification when nothing
 * would change: a zero increment, a negative secondary value, a decrement at zero, or a reset of
 * counts already at zero. setPrimaryCount has no such guard, so it notifies even when the value is
 * unchanged. getTotal returns the sum of both parts.
 */
package com.elverix.aajachat.common.user;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide counters with two parts; listeners get both values on every change, delivered
 * through TaskScheduler.schedule with 2.
 */
public class CounterState {

    private int primaryCount = 0;

    private int secondaryCount = 0;

    private Set<CounterListener> listeners = new HashSet<>();

    public static CounterState getInstance() {
        return CounterState.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CounterState instance = new CounterState();
    }

    private void notifyListeners() {
        // The lambda reads both fields when it runs, not when it is queued, so two quick changes
        // can each report the final pair.
        TaskScheduler.schedule(2, () -> {
            for (CounterListener listener : listeners) {
                listener.onCountChanged(primaryCount, secondaryCount);
            }
        });
    }

    public void addPrimary(int count) {
        // Negative counts pass this check, so addPrimary(-3) on 5 leaves 2.
        if (count == 0) return;
        primaryCount += count;
        notifyListeners();
    }

    public void setSecondaryCount(int count) {
        if (count < 0) return;
        secondaryCount = count;
        notifyListeners();
    }

    public void setPrimaryCount(int count) {
        primaryCount = count;
        notifyListeners();
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public void decrementSecondary() {
        // The count stops at zero: on 0 this returns without notifying.
        if (secondaryCount <= 0) return;
        secondaryCount--;
        notifyListeners();
    }

    public void notifyFinished() {
        TaskScheduler.schedule(2, () -> {
            for (CounterListener listener : listeners) {
                listener.onFinished();
            }
        });
    }

    private CounterState() {
    }

    public void resetAll() {
        if (primaryCount == 0 && secondaryCount == 0) return;
        primaryCount = 0;
        secondaryCount = 0;
        notifyListeners();
    }

    public void resetSecondary() {
        if (secondaryCount == 0) return;
        secondaryCount = 0;
        notifyListeners();
    }

    public int getTotal() {
        return primaryCount + secondaryCount;
    }

    public void removeListener(CounterListener listener) {
        // Removing a listener that was never added does nothing.
        if (!listeners.contains(listener)) return;
        listeners.remove(listener);
    }

    public void addListener(CounterListener listener) {
        listeners.add(listener);
    }

    public interface CounterListener {

        void onCountChanged(int primaryCount, int secondaryCount);

        void onFinished();
    }
}
