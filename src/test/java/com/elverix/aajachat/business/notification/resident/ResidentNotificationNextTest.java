/*
 * Seeds three official groups in one category on a test backend, all sharing a generated PNG
 * cover. loadCategories runs the explore tab's loader so its cache file exists before a
 * ResidentNotificationManager is started. The current notification is read through the shadow
 * NotificationManager by inflating its RemoteViews and reading the group-name view. The local
 * waitFor either advances the looper clock or only runs tasks already due, which lets a test tell
 * a timer-driven change from one caused by a button or broadcast.
 */
package com.elverix.aajachat.business.notification.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.business.main.explore2.CategoryLoader;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.data.ListCallback;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ongoing notification shows a recommended group, and its "next" button, delivered to the
 * receiver of its buttons (NotificationBroadcastReceiver), makes it show the next group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ResidentNotificationNextTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // An 8 by 8 blank RGB image is encoded as PNG in memory and uploaded, so each group has a
        // real image cover.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        String cover = TestBackend.media(server, "cover.png", "image/png", png.toByteArray());
        // The first group's id is not kept because no test ever dismisses it.
        TestBackend.officialGroup(server, "Alpha Fans", "Fashion", cover);
        beta = TestBackend.officialGroup(server, "Beta Fans", "Fashion", cover);
        gamma = TestBackend.officialGroup(server, "Gamma Fans", "Fashion", cover);
    }

    /**
     * Ids of the second and third groups, dismissed in the reload test to shrink the list.
     */
    private String beta;
    private String gamma;

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void nextButtonShowsTheNextGroup() throws Exception {
        loadCategories();
        // a fresh process's manager: an earlier test in this JVM may have started the singleton
        java.lang.reflect.Field holder = Class.forName(ResidentNotificationManager.class.getName() + "$InstanceHolder")
                .getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, new ResidentNotificationManager());
        ResidentNotificationManager.getInstance().start(); // as MainPresenter.onViewResumed does
        // The clock is allowed to move here so that any delayed first post can fire.
        waitFor(() -> "Alpha Fans".equals(shownGroup()), true);

        // contentView is RemoteViews; apply inflates it into real views, so the next button can be
        // clicked like an ordinary view.
        View next = apply(shown().contentView).findViewById(R.id.ivNext);
        next.performClick(); // fires the button's broadcast to NotificationBroadcastReceiver
        // the clock stands still from here, so the 10-second rotation cannot be what moves it
        waitFor(() -> "Beta Fans".equals(shownGroup()), false);
    }

    /** A language change reloads the groups; a shorter list than the shown position must not break the rotation. */
    @Test
    public void reloadWithFewerGroupsShowsTheFirst() throws Exception {
        loadCategories();
        // A private manager, not the singleton, so nextGroup can be called directly.
        ResidentNotificationManager manager = new ResidentNotificationManager();
        manager.start();
        waitFor(() -> "Alpha Fans".equals(shownGroup()), true);
        // Two steps from the first position reach the third group: 0 to 1 to 2, in the order the
        // groups were seeded.
        manager.nextGroup();
        manager.nextGroup();
        waitFor(() -> "Gamma Fans".equals(shownGroup()), false);

        // After these dismissals the reload returns one group, so the shown position 2 lies past
        // the end of a list of size 1; the test expects the first group instead.
        TestBackend.dismiss(server, beta);
        TestBackend.dismiss(server, gamma);
        LanguageUtils.sendLanguageChangedBroadcast();
        waitFor(() -> "Alpha Fans".equals(shownGroup()), false);
    }

    /** The explore tab's category load, which leaves the cache the notification reads. */
    private static void loadCategories() throws InterruptedException {
        // Every callback is empty because only the loader's side effect, the cache file, is
        // needed.
        new CategoryLoader(new ListCallback<CategoryBean>() {
            public void onLoadedMore(List<CategoryBean> list) { }
            public void onError(String error) { }
            public void onLoaded(List<CategoryBean> list) { }
            public void onComplete() { }
        }).loadNextPage();
        // A loader with a null callback is made only to read the cache file path from
        // getDescription; the wait ends once that file exists.
        waitFor(() -> new java.io.File(new CategoryLoader(null).getDescription()).exists(), true);
    }

    private static Notification shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last posted notification is taken as the current one; null means none has been
        // posted yet.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static String shownGroup() {
        Notification n = shown();
        if (n == null) {
            return null;
        }
        return String.valueOf(((TextView) apply(n.contentView).findViewById(R.id.tvGroupName)).getText());
    }

    private static View apply(android.widget.RemoteViews views) {
        Context context = RuntimeEnvironment.getApplication();
        // The FrameLayout serves only as the parent that apply inflates against.
        return views.apply(context, new FrameLayout(context));
    }

    /**
     * Polls until the condition holds, failing with "timed out" after 20 seconds of wall-clock
     * time. With moveClock each turn advances the looper clock 50 ms, so delayed tasks fire;
     * without it only tasks already due run and the clock stays put. The real sleep gives
     * background threads, such as network calls, time to finish.
     */
    private static void waitFor(Supplier<Boolean> condition, boolean moveClock) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            if (moveClock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
        }
    }
}
