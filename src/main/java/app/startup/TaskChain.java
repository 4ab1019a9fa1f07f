/*
 * Collects named startup tasks through ChainBuilder, which rejects null or unnamed tasks,
 * duplicate names and dependent tasks without dependencies. build then creates a fresh chain that
 * keeps only the enabled tasks and passes the builder's config and listener to the chain's own
 * dispatcher. start hands the kept tasks to that dispatcher and calls dispatch. The most recently
 * built chain is kept in a static, and addListener uses it to replace the stage listener later.
 */
package app.startup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskChain {
    private List<Task> tasks = new ArrayList<>();
    private TaskDispatcher executor = new TaskDispatcher();
    private static boolean enabled = true;
    private boolean started = false;
    public static String codename = "Jaguar";
    private static TaskChain instance;

    public static void setEnabled(boolean enabled) {
        TaskChain.enabled = enabled;
    }

    private TaskChain() {
    }

    static boolean isEnabled() {
        return enabled;
    }

    //everything start here
    public void start() {
        // After a start that dispatched, a second start throws. With an empty list nothing is
        // dispatched and started stays false, so start may be called again.
        if (started) {
            throw new RuntimeException("Can not rush Jaguar two times");
        }
        if (tasks.size() > 0) {
            executor.addTasks(tasks);
            executor.dispatch();
            started = true;
        }
    }

    public static void addListener(LaunchStage listener) {
        // Before any build this does nothing; after several builds only the latest chain receives
        // the listener.
        if (instance != null) {
            instance.executor.setStage(listener);
        }
    }

    public static class ChainBuilder {
        private List<Task> tasks = new ArrayList<>();
        /**
         * Names already added, checked so that a duplicate is rejected before it reaches the list.
         */
        private Set<String> names = new HashSet<>();
        private StatsListener config;
        private LaunchStage listener;

        public ChainBuilder setConfig(StatsListener config) {
            this.config = config;
            return this;
        }

        public ChainBuilder setListener(LaunchStage listener) {
            this.listener = listener;
            return this;
        }

        public ChainBuilder addTask(Task task) {
            if (task == null || task.getName() == null) {
                throw new RuntimeException("Can not add null task or no name.");
            }

            if (names.contains(task.getName())) {
                throw new RuntimeException("Task with name:" + task.getName() + " has already exist!");
            }

            if (task instanceof DependentTask) {
                DependentTask dependentTask = (DependentTask) task;
                if (dependentTask.getDependencies() == null || dependentTask.getDependencies().size() == 0) {
                    throw new RuntimeException("Dependency task can not has empty dependency list!");
                }
            }

            tasks.add(task);
            names.add(task.getName());
            return this;
        }
    }

    /**
     * Tasks whose isEnabled() is false are filtered out here, once, and count as done for the
     * tasks that depend on them; later changes to a task's flag do not add or remove it.
     */
    public static TaskChain build(ChainBuilder builder) {
        // Each call replaces the shared static instance that addListener targets.
        instance = new TaskChain();
        List<Task> availableTasks = selectEnabled(builder.tasks);
        instance.executor.setListener(builder.config);
        instance.executor.setStage(builder.listener);
        instance.tasks.addAll(availableTasks);
        return instance;
    }

    private static List<Task> selectEnabled(List<Task> origin) {
        List<Task> selected = new ArrayList<>();

        // Tasks are checked in insertion order, and the full original list, disabled tasks
        // included, is passed when their dependents are released.
        for (int i = 0; i < origin.size(); i++) {
            Task task = origin.get(i);
            if (task.isEnabled()) {
                selected.add(task);
            } else {
                // A disabled task never runs, so its dependents are released here instead.
                TaskDispatcher.countDownDependents(origin, task);
            }
        }

        return selected;
    }
}
