/*
 * Splits added tasks into immediate and deferred queues. On each dispatch or setStage, it runs
 * every task active at the current stage in dependency order. Deferred tasks go to their executors
 * under the allTasks lock, then immediate tasks run synchronously on the calling thread. Tasks
 * inactive at the current stage stay queued for a later stage. Each TaskRunner reports back
 * through markDone, notifyDependents and addRecord. Once every added task has a record and is
 * marked done, a summary of slow tasks and slow dependency chains is built and sent to the
 * listener.
 */
package app.startup;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务分配器,按依赖关系排序并派发任务，所有派发任务都会被包装成一个TaskRunner执行，
 * 同时收集任务耗时记录，全部任务完成后汇总耗时较长的任务和依赖链。
 */
class TaskDispatcher {

    /**
     * 所有非即时任务缓存列表
     */
    private List<Task> pendingAfter = new ArrayList<Task>();
    /**
     * 所有即时任务缓存列表
     */
    private List<Task> pendingImmediate = new ArrayList<Task>();
    /**
     * 所有任务列表
     */
    private final List<Task> allTasks = Collections.synchronizedList(new ArrayList<Task>());

    /**
     * 任务记录
     */
    private List<TaskRecord> records = Collections.synchronizedList(new LinkedList<TaskRecord>());
    /**
     * 任务完成状态
     */
    private Map<Task, Boolean> doneMap = new ConcurrentHashMap<Task, Boolean>();
    /**
     * 任务生命周期
     */
    private LaunchStage stage = LaunchStage.INIT;

    /**
     * Consulted only after every task has a record; when it is null, no summary is built.
     */
    private StatsListener listener;

    /**
     * Each TaskRunner runs inline here and blocks on its latch until its dependencies count down,
     * so an immediate task that depends on a background task holds up this thread until that task
     * finishes.
     */
    private void runImmediate(List<Task> tasks, LaunchStage currentStage) {
        if (tasks.size() > 0) {
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "Start run immediate tasks.");
            }
            // Sorting puts dependencies within this list before their dependents. A cycle makes
            // topologicalSort throw IllegalStateException.
            List<Task> originalTasks = sortByDependency(tasks);
            List<Task> executedTasks = new ArrayList<>();
            for (int i = 0; i < originalTasks.size(); i++) {
                Task task = originalTasks.get(i);
                if (!task.isInactiveAt(currentStage)) {
                    TaskRunner executor = wrapTask(task);
                    executor.run();
                    executedTasks.add(task);
                } else if (TaskChain.isEnabled()) {
                    Log.i(TaskChain.codename, "task[" + task.getName() + "] is not active in lifecycle:" + currentStage);
                }
            }
            // Only executed tasks leave the queue, so tasks inactive at this stage are retried on
            // the next setStage or dispatch.
            tasks.removeAll(executedTasks);
        }
    }

    /**
     * Null or empty input is ignored. Each task starts as not done in doneMap, so allDone stays
     * false until it finishes.
     */
    TaskDispatcher addTasks(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            synchronized (allTasks) {
                for (Task task : tasks) {
                    if (task.isImmediate()) {
                        pendingImmediate.add(task);
                    } else {
                        pendingAfter.add(task);
                    }
                    doneMap.put(task, false);
                }
                allTasks.addAll(tasks);
            }

        }
        return this;
    }

    /**
     * Called by TaskRunner after a task finishes or throws, so waiting dependents are released
     * either way.
     */
    void notifyDependents(Task task) {
        synchronized (allTasks) {
            countDownDependents(allTasks, task);
        }
    }

    /** Counts down each of the tasks that depends on the given one. */
    static void countDownDependents(List<Task> tasks, Task task) {
        for (Task designatedTask : tasks) {
            if (designatedTask instanceof DependentTask && ((DependentTask) designatedTask).getDependencies().contains(task.getName())) {
                DependentTask dependentTask = (DependentTask) designatedTask;
                dependentTask.countDownDependency();
            }
        }
    }

    private TaskRunner wrapTask(Task task) {
        return new TaskRunner(task, TaskDispatcher.this);
    }

    /**
     * Adds an edge from each dependency's index to its dependent's index, then maps the sorted
     * indexes back to tasks. For example, [B depends on A, A] gives edge 1→0, the order [1, 0] and
     * the result [A, B]. Names not found in this list add no edge, though the dependent's latch
     * still waits for them.
     */
    private List<Task> sortByDependency(List<Task> tasks) {
        TaskGraph dag = new TaskGraph(tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            Task current = tasks.get(i);
            if (current instanceof DependentTask) {
                List<String> dependencies = ((DependentTask) current).getDependencies();
                for (String dependency : dependencies) {
                    int index = indexOfTask(dependency, tasks);
                    if (index >= 0) {
                        dag.addEdge(index, i);
                    }
                }
            }

        }
        List<Integer> sortedIndexes = dag.topologicalSort();
        List<Task> sortedTasks = new ArrayList<>();
        for (int j = 0; j < sortedIndexes.size(); j++) {
            sortedTasks.add(tasks.get(sortedIndexes.get(j)));
        }
        return sortedTasks;
    }


    /**
     * Deferred tasks are dispatched while holding the lock, so addTasks and record updates cannot
     * change the lists mid-pass.
     */
    void setStage(LaunchStage stage) {
        synchronized (allTasks) {
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "set lifecycle:" + stage + ", last lifecycle:" + this.stage + ", task size:" + allTasks.size());
            }
            this.stage = stage;

            runAfter(pendingAfter, this.stage);

        }
        // Runs outside the lock: an immediate task may wait for a background task, which needs the
        // lock to count down its dependents.
        runImmediate(pendingImmediate, this.stage);
    }

    /**
     * Same as setStage but keeps the current stage, which starts as INIT.
     */
    void dispatch() {
        synchronized (allTasks) {
            runAfter(pendingAfter, this.stage);

        }
        runImmediate(pendingImmediate, this.stage);
    }

    /**
     * @param name  任务名称
     * @param tasks 任务容器
     */
    private int indexOfTask(String name, List<Task> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            if (name.equals(tasks.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    void setListener(StatsListener loadStatsListener) {
        this.listener = loadStatsListener;
    }

    void markDone(Task task, boolean done) {
        doneMap.put(task, done);
    }

    /**
     * index is the current record count. The result is true only when there is one record per task
     * and every task is marked done. For example, with 3 tasks and 3 records all marked true, the
     * result is true; with only 2 records, it is false.
     */
    private boolean allDone(int index) {
        synchronized (allTasks) {
            if (index != allTasks.size()) {
                return false;
            }
            for (int i = 0; i < allTasks.size(); i++) {
                if (!doneMap.get(allTasks.get(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Queues each active task on its executor without waiting for it. A delayed task on the main
     * executor is posted with postDelayed. Any other delayed task is submitted at once and sleeps
     * off the delay inside TaskRunner.
     */
    private void runAfter(List<Task> tasks, LaunchStage currentStage) {
        if (tasks.size() > 0) {
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "Start run after tasks.");
            }
            List<Task> originalTasks = sortByDependency(tasks);
            List<Task> executedTasks = new ArrayList<>();
            for (int i = 0; i < originalTasks.size(); i++) {
                Task task = originalTasks.get(i);
                if (!task.isInactiveAt(currentStage)) {
                    // The identity check matches only the shared main executor, which is a
                    // MainThreadExecutor, so the cast below holds. Because the TaskRunner is built
                    // at posting time, a 300 ms post records about 300 ms of waiting and computes
                    // no further sleep.
                    if (task.getDelay() > 0l && task.getExecutor() == TaskExecutors.getMainExecutor()) {
                        if (TaskChain.isEnabled()) {
                            Log.i(TaskChain.codename, "task [" + task.getName() + "] is an UI and delay task.");
                        }
                        ((TaskExecutors.MainThreadExecutor) task.getExecutor()).postDelayed(wrapTask(task), task.getDelay());
                    } else {
                        task.getExecutor().execute(wrapTask(task));
                    }
                    executedTasks.add(task);
                } else if (TaskChain.isEnabled()) {
                    Log.i(TaskChain.codename, "task[" + task.getName() + "] is not active in lifecycle:" + currentStage);
                }
            }
            tasks.removeAll(executedTasks);
        }
    }

    /**
     * Drops an earlier record with the same task name, so a task that runs again counts once
     * toward allDone. The summary lists tasks whose thread time exceeds 200 ms, comma separated,
     * for example "A[250ms],C[310ms]".
     */
    public void addRecord(TaskRecord record) {
        synchronized (allTasks) {
            if (records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).taskName.equals(record.taskName)) {
                        records.remove(i);
                        break;
                    }
                }
            }
            records.add(record);
            boolean isAllDone = allDone(records.size());
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "pushJRecord task:" + record.taskName + ", allDone:" + isAllDone);
            }
            if (isAllDone && listener != null) {
                StringBuilder summary = new StringBuilder();
                for (int i = 0; i < records.size(); i++) {
                    TaskRecord r = records.get(i);
                    if (r.runThreadTime > 200l) {
                        if (summary.length() == 0) {
                            summary.append(r.taskName);
                            summary.append("[");
                            summary.append(r.runThreadTime);
                            summary.append("ms]");
                        } else {
                            summary.append(",");
                            summary.append(r.taskName);
                            summary.append("[");
                            summary.append(r.runThreadTime);
                            summary.append("ms]");
                        }
                        if (TaskChain.isEnabled()) {
                            Log.i(TaskChain.codename, "task[" + r.taskName + "] cost [" + r.runThreadTime + "ms]");
                        }
                    }
                }
                final StringBuilder finalSummary = summary;
                // Path analysis runs on the CPU pool, so the finishing task's thread leaves the
                // lock without walking the graph.
                TaskExecutors.getCpuExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        printSummary(finalSummary);
                    }
                });
            }

        }
    }

    /**
     * Builds a graph from each record's dependsOn, enumerates every root-to-leaf chain and adds up
     * thread time along each chain. Chains above 500 ms are reported; for example, A(300) ->
     * B(250) gives "A -> B[550ms]". Dependency names without a record add no edge.
     */
    private void printSummary(StringBuilder summary) {
        if (TaskChain.isEnabled()) {
            Log.i(TaskChain.codename, "start summary startup task");
        }
        TaskGraph dag = new TaskGraph(records.size());
        for (int i = 0; i < records.size(); i++) {
            List<String> dependencies = records.get(i).dependsOn;
            for (String dependency : dependencies) {
                int index = TaskDispatcher.indexOfRecord(dependency, records);
                if (index >= 0) {
                    dag.addEdge(index, i);
                }
            }
        }
        Set<List<Integer>> allPaths = dag.findAllPaths();
        StringBuilder pathSummary = new StringBuilder();
        for (List<Integer> path : allPaths) {
            StringBuilder chainNames = new StringBuilder();
            long totalTime = 0;
            for (int i = 0; i < path.size(); i++) {
                TaskRecord record = records.get(path.get(i));
                if (chainNames.length() == 0) {
                    chainNames.append(record.taskName);
                } else {
                    chainNames.append(" -> ");
                    chainNames.append(record.taskName);
                }
                totalTime += record.runThreadTime;
            }
            if (totalTime > 500l) {
                if (pathSummary.length() == 0) {
                    pathSummary.append(chainNames);
                    pathSummary.append("[");
                    pathSummary.append(totalTime);
                    pathSummary.append("ms]");
                } else {
                    pathSummary.append(",");
                    pathSummary.append(chainNames);
                    pathSummary.append("[");
                    pathSummary.append(totalTime);
                    pathSummary.append("ms]");
                }
            }
            if (TaskChain.isEnabled()) {
                // pathSummary already copied chainNames' characters above, so appending the cost
                // here changes only the log line.
                Log.i(TaskChain.codename, chainNames.append(", cost:[").append(totalTime).append("]ms").toString());
            }
        }
        if (listener != null) {
            listener.report("consume_tasks", summary.toString(), "consume_path", pathSummary.toString());
        }

    }

    /**
     * Returns the index of the first record with this name, or -1.
     */
    private static int indexOfRecord(String name, List<TaskRecord> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            if (name.equals(tasks.get(i).taskName)) {
                return i;
            }
        }
        return -1;
    }

}
