/*
 * Timing of one task run in milliseconds, filled in by TaskRunner and stored by TaskDispatcher.
 * runThreadTime is CPU time on the running thread, while the other times are wall-clock times. The
 * dispatcher uses runThreadTime for slow-task reports and dependsOn to link records into chains.
 */
package app.startup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskRecord {
    public String taskName;

    public long waitTime;

    public long delayTime;

    public long runTime;

    public long runThreadTime;

    public long totalTime;

    /**
     * Empty unless the task is a DependentTask, in which case TaskRunner replaces it with that
     * task's dependency list.
     */
    public List<String> dependsOn = new ArrayList<String>();

    public TaskRecord(String taskName, long waitTime, long delayTime, long runTime, long runThreadTime, long totalTime) {
        this.taskName = taskName;
        this.waitTime = waitTime;
        this.delayTime = delayTime;
        this.runTime = runTime;
        this.runThreadTime = runThreadTime;
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "JRecord{" + "taskName='" + taskName + '\'' + ", dependOn=" + TextUtils.join(",", dependsOn) + ", waitTime=" + waitTime + ", delayTime=" + delayTime + ", runTime=" + runTime + ", runThreadTime=" + runThreadTime + ", totalTime=" + totalTime + '}';
    }
}
