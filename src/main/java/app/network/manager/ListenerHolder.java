/*
 * Keeps listeners, held weakly or strongly as chosen at construction, and calls them through a
 * Notifier. Removal only flags a wrapper, and purgeDead, posted to the main looper after every
 * change and every notification, later drops flagged or collected entries, so the list never
 * shrinks while notifyListeners iterates it. All list access locks on wrappers, and recordOp logs
 * when add/remove and notify calls run on mismatched threads.
 */
package app.network.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerHolder<LISTENER> {
    private final List<ListenerWrapper> wrappers = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            ListenerHolder.this.purgeDead();
        }
    };
    /**
     * True only while notifyListeners iterates; the lock is reentrant, so a listener calling
     * addListener from inside its callback reaches this check and has its add deferred instead of
     * growing the list mid-iteration.
     */
    private volatile boolean notifying = false;

    /**
     * Bit set recording which operation kinds ran on which thread; bits are only ever set, never
     * cleared.
     */
    private int flags = 0;

    private boolean weakRefs;

    public ListenerHolder(boolean isWeakRef) {
        weakRefs = isWeakRef;
    }

    /**
     * A listener already present and not flagged is skipped (compared by identity), so adding
     * twice registers once; re-adding after removal appends a fresh wrapper.
     */
    private void addWrapper(LISTENER listener) {
        synchronized (wrappers) {
            for (ListenerWrapper w : wrappers) {
                if (w.ref.get() == listener && !w.removed) {
                    return;
                }
            }
            wrappers.add(new ListenerWrapper(listener));
            scheduleNotify();
        }
    }

    /**
     * Removing first keeps at most one purge pending however many changes arrive.
     */
    private void scheduleNotify() {
        handler.removeCallbacks(notifyRunnable);
        handler.post(notifyRunnable);
    }

    /**
     * Flags every matching wrapper instead of removing it, so a notify loop in progress is not
     * disturbed; the entry disappears at the next purge.
     */
    public void removeListener(LISTENER listener) {
        recordOp(2);
        synchronized (wrappers) {
            for (ListenerWrapper w : wrappers) {
                if (w.ref.get() == listener) {
                    w.removed = true;
                }
            }
            scheduleNotify();
        }
    }

    public void addListener(final LISTENER listener) {
        recordOp(2);
        synchronized (wrappers) {
            if (notifying) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addWrapper(listener);
                    }
                });
            } else {
                addWrapper(listener);
            }
        }
    }

    private void purgeDead() {
        synchronized (wrappers) {
            Iterator<ListenerWrapper> iterator = wrappers.iterator();
            while (iterator.hasNext()) {
                ListenerWrapper w = iterator.next();
                if (w.removed || w.ref == null || w.ref.get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void clear() {
        recordOp(2);
        synchronized (wrappers) {
            for (ListenerWrapper w : wrappers) {
                w.removed = true;
            }
            scheduleNotify();
        }
    }

    /**
     * Calls the notifier for each live, unflagged listener in insertion order while holding the
     * lock; any callback taking over 10 ms is logged as an error.
     */
    public void notifyListeners(Notifier<LISTENER> notifier) {
        recordOp(0);
        synchronized (wrappers) {
            notifying = true;
            for (ListenerWrapper w : wrappers) {
                LISTENER l = w.ref.get();
                if (l != null && !w.removed) {
                    long ts = System.currentTimeMillis();
                    notifier.onNotify(l);
                    ts = System.currentTimeMillis() - ts;
                    if (ts > 10) {
                        Log.e("ListenerHolder", toString()+":notify ts " + ts);
                    }
                }
            }
            scheduleNotify();
            notifying = false;
        }
    }

    /**
     * Type 0 is notify and 2 is add/remove; the main thread sets bit type+1 and other threads bit
     * type. Example: removeListener on the main thread sets bit 3, and once any notify has run off
     * the main thread (bit 0), every later call logs the error line.
     */
    private void recordOp(int type) {
        boolean isMain = isMainThread();
        if (isMain) {
            flags |= 1 << (type + 1);
        } else {
            flags |= 1 << type;
        }
        boolean x = (flags & (1 << 3)) > 0; // add/remove ran on the main thread
        boolean y = (flags & (1 << 0)) > 0; // notify ran on a worker thread

        if (x) {
            Log.d("ListenerHolder", toString()+":add/rm on ui");
        }
        if (y) {
            Log.d("ListenerHolder", toString()+":notify on subT");
        }
        if (x && y) {
            Log.e("ListenerHolder", toString()+":bad op found, this listener holder had rm/add op on mainT while had notify op on subT");
        }
    }

    private class ListenerWrapper {
        private boolean removed = false;
        private ListenerRef ref;

        private ListenerWrapper(LISTENER listener) {
            ref = new ListenerRef(listener);
        }
    }

    private class ListenerRef {
        private WeakReference<LISTENER> weakRef;
        private LISTENER strongRef;

        /**
         * Holds exactly one of the two references, picked by the outer weakRefs flag; with strong
         * references a listener stays alive until it is removed.
         */
        private ListenerRef(LISTENER listener) {
            if (weakRefs) {
                weakRef = new WeakReference<>(listener);
            } else {
                strongRef = listener;
            }
        }

        private LISTENER get() {
            if (weakRefs) {
                if (weakRef != null) {
                    return weakRef.get();
                } else {
                    return null;
                }
            } else {
                return strongRef;
            }
        }
    }

    public interface Notifier<LISTENER> {
        void onNotify(LISTENER l);
    }
}
