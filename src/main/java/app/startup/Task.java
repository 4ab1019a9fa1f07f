/*
 * Contract for one startup unit: TaskDispatcher reads its stage, immediacy, executor and delay to
 * decide where and when TaskRunner calls run.
 */
package app.startup;

import java.util.concurrent.Executor;

public interface Task {

    String getName();

    void run();

    /**
     * 判断当前Task是否不在当前运行阶段运行
     *
     * @param  currentStage 当前运行阶段
     * @return 任务是否不运行
     */
    boolean isInactiveAt(LaunchStage currentStage);

    Executor getExecutor();

    boolean isEnabled();

    /**
     * 是否即时运行
     */
    boolean isImmediate();

    /**
     * 延时时间
     */
    long getDelay();


}
