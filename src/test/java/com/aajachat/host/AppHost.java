package com.aajachat.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app (the README's start command runs it: mvn test -Dtest=AppHost).
 * Robolectric stands in for the device. Starts the backend stand-in where pom.xml points the app,
 * launches the manifest's MAIN/LAUNCHER activity (the Application's onCreate has run by then) and
 * follows every screen it opens, printing each one's activity and the texts it shows. A second
 * launch shows what a later run of the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Caps the chain of screens, so a screen that keeps opening others cannot run the test
     * forever.
     */
    private static final int MAX_SCREENS = 12;
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Fixed ports taken from the properties pom.xml sets, not free ones, so this class does
        // not use StandInRule.
        server = TestBackend.start();
        // the groups that other users of the server have made, for the Explore and Chat tabs to list
        int owner = TestBackend.newUser(server, "Host");
        // Category ids are 1-based, as in the app's category table.
        TestBackend.publicGroup(server, owner, "Dating & friends", 1);
        TestBackend.publicGroup(server, owner, "Movie night", 3);
        TestBackend.publicGroup(server, owner, "Cricket fans", 14);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void startFromLauncher() throws Exception {
        System.out.println("== first run");
        launch();
        System.out.println("== later run");
        launch();
    }

    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertNotNull(found);
        // The first activity that answers MAIN/LAUNCHER is started, with the launcher intent's
        // action and category kept.
        Intent next = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        List<ActivityController<?>> open = new ArrayList<>();
        for (int i = 0; next != null && i < MAX_SCREENS; i++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the screen through create, start and resume, as launching it would.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, next).setup();
            open.add(screen);
            waitForServer();
            print(screen.get());
            // Taking the next started intent consumes it, so each intent leads to one screen.
            next = shadowOf(app).getNextStartedActivity();
            // Only the first screen is left with Back, and only when it opened nothing and is not
            // already finishing.
            if (next == null && i == 0 && !screen.get().isFinishing()) {
                // the launcher screen waits for the user: leave it with Back, as a person would
                System.out.println("(back)");
                screen.get().onBackPressed();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        for (ActivityController<?> screen : open) {
            // Screens still open are torn down, so that the second launch starts from a fresh
            // activity.
            if (!screen.get().isFinishing()) screen.pause().stop().destroy();
        }
    }

    /** Lets replies from the backend stand-in arrive and be handed to the main thread. */
    private static void waitForServer() throws InterruptedException {
        // Replies come in on other threads, so real time has to pass: 10 rounds of 100 ms give
        // about 1 s, and after each round the main looper runs what they posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts) System.out.println("    " + text);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, visible children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are skipped.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
