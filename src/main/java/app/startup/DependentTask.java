/*
 * Task that blocks in TaskRunner until each named dependency has finished; TaskDispatcher counts
 * the latch down as those tasks complete.
 */
package app.startup;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 依赖执行任务
 */
public abstract class DependentTask extends AbstractTask {

    /**
     * 未完成依赖的计数，用于执行等待和解锁
     */
    private CountDownLatch mCountDownLatch;

    public DependentTask(String name) {
        super(name);
        // getDependencies is called here during construction, before subclass fields are assigned,
        // so it must not rely on them. The latch size is fixed from then on.
        mCountDownLatch = new CountDownLatch(getDependencies().size());
    }

    public abstract List<String> getDependencies();


    public final long getPendingCount() {
        return mCountDownLatch.getCount();
    }

    public final void countDownDependency() {
        mCountDownLatch.countDown();
    }

    public final void awaitDependencies() throws InterruptedException {
        mCountDownLatch.await();
    }

}
