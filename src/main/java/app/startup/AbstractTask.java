/*
 * Base Task with defaults: it runs at every stage on the CPU pool, is enabled, is not immediate
 * and has no delay, so a subclass needs to give only a name and run.
 */
package app.startup;

import java.util.concurrent.Executor;

/**
 * 一般而言，我们应该创建DependentTask
 * 如果你没有前置依赖，才需要直接继承此类
 */
public abstract class AbstractTask implements Task{

    private String name;

    public AbstractTask(String name){
        this.name=name;
    }

    /**
     * A task is active when its stage equals the current one or its stage is FULL. For example, a
     * task at INIT is skipped while the current stage is Application_onCreate.
     */
    @Override
    public boolean isInactiveAt(LaunchStage currentStage) {
        return currentStage.ordinal() != getStage().ordinal() && getStage() != LaunchStage.FULL;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public LaunchStage getStage() {
        return LaunchStage.FULL;
    }


    @Override
    public Executor getExecutor() {
        return TaskExecutors.getCpuExecutor();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isImmediate() {
        return false;
    }

    @Override
    public long getDelay() {
        return 0l;
    }
}
