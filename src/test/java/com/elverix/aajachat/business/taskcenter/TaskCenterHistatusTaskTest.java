package com.elverix.aajachat.business.taskcenter;

import static com.elverix.aajachat.ScreenUi.all;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskView;
import com.elverix.aajachat.common.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Task center, "open HiStatus" daily task: it counts only when the partner app is installed and
 * opened; the claim then adds a ticket and the task is done for the day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class TaskCenterHistatusTaskTest {

    private TaskCenterActivity center;

    @Before
    public void open() {
        // a fresh install: no task progress, no tickets
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // The activity is built only after the store is cleared, so it reads the empty task state.
        center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
    }

    @Test
    public void withoutTheAppTheTaskCountsNothing() {
        tapHistatus();
        // Without the partner app installed, the tap leaves the task unclaimable and earns no
        // ticket.
        assertEquals(TaskStatus.NORMAL, DailyTaskStore.getOpenHistatusState());
        assertEquals(0, UserManager.getInstance().getAajaValue());
    }

    @Test
    public void openingTheInstalledAppThenClaimingEarnsATicket() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.uc.videomaker";
        // Registering the package with the shadow package manager makes the app count as installed
        // for the task.
        shadowOf(center.getPackageManager()).installPackage(app);

        tapHistatus();
        // The first tap on the installed app makes the task claimable.
        assertEquals(TaskStatus.RECEIVE, DailyTaskStore.getOpenHistatusState());

        // The second tap claims it.
        tapHistatus();
        // the claim dialog adds the ticket when its flip animation ends
        waitFor(20_000, () -> UserManager.getInstance().getAajaValue() == 1);
        waitFor(20_000, () -> DailyTaskStore.getOpenHistatusState() == TaskStatus.DONE);
    }

    private void tapHistatus() {
        // task taps within 400 ms (wall clock) of the last one are ignored
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        String title = center.getString(R.string.task_open_histatus);
        DailyTaskView daily = all(center.getWindow().getDecorView(), DailyTaskView.class).get(0);
        for (TextView t : all(daily, TextView.class)) {
            if (title.contentEquals(t.getText())) {
                View cell = t;
                // The title text has no listener of its own; the climb stops at the nearest
                // ancestor that has one.
                while (!cell.hasOnClickListeners()) {
                    cell = (View) cell.getParent();
                }
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no task " + title);
    }
}
