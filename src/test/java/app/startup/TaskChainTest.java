/*
 * Builds chains from two small task types, Named and After, whose run methods both append the
 * task's name to a shared list and count down one latch. Each test waits up to five seconds for
 * three runs, then checks the recorded order; a fourth test checks that the builder rejects a
 * repeated name.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up task chain runs each task once, a dependent task only after what it depends on. */
@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();
    /**
     * Three matches the runs each ordering test expects; in the disabled-task test four tasks are
     * added and one is disabled, so the other three must all run.
     */
    private final CountDownLatch done = new CountDownLatch(3);

    private class Named extends AbstractTask {
        Named(String name) {
            super(name);
        }

        @Override
        public void run() {
            ran.add(getName());
            done.countDown();
        }
    }

    private class After extends DependentTask {
        private final List<String> deps;

        /**
         * Arrays.asList wraps the varargs, so After("a", "b") depends on b only; with no extra
         * names the list is empty.
         */
        After(String name, String... deps) {
            super(name);
            this.deps = Arrays.asList(deps);
        }

        @Override
        public List<String> getDependencies() {
            // called from the super constructor, before deps is set
            return deps == null ? Collections.singletonList("placeholder") : deps;
        }

        @Override
        public void run() {
            ran.add(getName());
            done.countDown();
        }
    }

    /**
     * account_task is added before config_task, so the order can only come from the declared
     * dependency, not from insertion order.
     */
    @Test
    public void dependentTaskRunsAfterItsDependency() throws Exception {
        TaskChain.ChainBuilder builder = new TaskChain.ChainBuilder()
                .setListener(LaunchStage.Application_onCreate)
                .addTask(new After("account_task", "config_task"))
                .addTask(new Named("config_task"))
                .addTask(new Named("log_init_task"));
        TaskChain.build(builder).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Three names for three tasks shows that none ran twice.
        assertEquals(3, ran.size());
        assertTrue(ran.indexOf("config_task") < ran.indexOf("account_task"));
    }

    @Test
    public void immediateTaskWaitsForBackgroundDependency() throws Exception {
        TaskChain.ChainBuilder builder = new TaskChain.ChainBuilder()
                .setListener(LaunchStage.Application_onCreate)
                .addTask(new After("account_task", "config_task") {
                    @Override
                    public boolean isImmediate() {
                        return true;
                    }
                })
                .addTask(new Named("config_task"))
                .addTask(new Named("log_init_task"));
        // start runs on a new thread, so this thread reaches the await even if start has not
        // returned.
        new Thread(TaskChain.build(builder)::start).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ran.indexOf("config_task") < ran.indexOf("account_task"));
    }

    @Test
    public void dependentOfADisabledTaskStillRuns() throws Exception {
        TaskChain.ChainBuilder builder = new TaskChain.ChainBuilder()
                .setListener(LaunchStage.Application_onCreate)
                .addTask(new After("account_task", "config_task"))
                .addTask(new Named("config_task") {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }
                })
                .addTask(new Named("log_init_task"))
                .addTask(new Named("delay_work_task"));
        TaskChain.build(builder).start();
        // The latch reaches zero only if account_task, log_init_task and delay_work_task all run,
        // so account_task runs even though config_task never does.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(ran.contains("config_task"));
    }

    @Test(expected = RuntimeException.class)
    public void duplicateTaskNameIsRefused() {
        // The exception is expected from the second addTask, before anything is built or started.
        new TaskChain.ChainBuilder().addTask(new Named("config_task")).addTask(new Named("config_task"));
    }
}
