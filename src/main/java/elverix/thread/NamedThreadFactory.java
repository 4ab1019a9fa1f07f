/*
 * Thread factory for ThreadHelper's pools that names threads VMThread-<tag>-<n>, counting from 1
 * per factory, for example VMThread-Default-VMExecutor-1, and logs each creation through VLog at
 * debug level.
 */
package elverix.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import elverix.log.VLog;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    NamedThreadFactory(String name) {
        namePrefix = "VMThread-" + name + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        String name = namePrefix + threadNumber.getAndIncrement();
        Thread thread = new Thread(r, name);
        VLog.d("NamedThreadFactory", "Create thread ["+name+"]");
        return thread;
    }
}
