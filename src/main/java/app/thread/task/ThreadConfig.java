/*
 * Both pool sizes are the available processors plus one, e.g. 9 on eight cores.
 */
package app.thread.task;

public class ThreadConfig {
    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
}
