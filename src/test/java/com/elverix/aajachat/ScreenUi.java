package com.elverix.aajachat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Helpers shared by the screen tests that wait on the server and look for texts. */
public final class ScreenUi {

    private ScreenUi() {
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 30 s of real time, not looper time.
        waitFor(30_000, condition);
    }

    /** Runs the main looper, its clock 100 ms a round, until the condition holds; fails after limitMillis. */
    public static void waitFor(long limitMillis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + limitMillis;
        // The condition is checked first, so a condition that already holds returns without moving
        // the clock.
        while (!condition.getAsBoolean()) {
            // The deadline is in real time; each round moves the looper's clock 100 ms but sleeps
            // only 50 ms, so the looper clock runs ahead of the wall clock.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets other threads post their results before the next round.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    public static void idle(long millis) {
        // idle(0) runs only what is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps closer than 400 ms to the previous one are ignored (ViewUtils.isFastClick). */
    public static void pauseForDoubleTapGuard() {
        try {
            // 410 ms leaves a 10 ms margin over the 400 ms window.
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown text of the string resource (or the clickable view around it) and runs what is due. */
    public static void click(Activity activity, int textId) {
        View target = find(activity.getWindow().getDecorView(), activity.getString(textId));
        // Fails with the missing text as the message.
        assertNotNull(activity.getString(textId), target);
        // Climbs from the text view to the first clickable ancestor, so a label inside a clickable
        // row taps the row.
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle(0);
    }

    /** The first shown text view with the text, depth first. */
    public static TextView find(View v, String text) {
        // A hidden view hides its whole subtree, visible children included.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches its plain string; the
        // whole text must match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first view of the type, shown or not, depth first. */
    public static <T extends View> T find(View v, Class<T> type) {
        // The starting view counts too, and a parent is found before its children.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Every view of the type, shown or not, depth first. */
    public static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A parent comes before its children in the list.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The first image view that shows the drawable, shown or not, depth first. */
    public static ImageView icon(View v, int drawable) {
        for (ImageView image : all(v, ImageView.class)) {
            // Image views without a drawable are skipped; the match is on the resource id the
            // drawable was created from.
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable) {
                return image;
            }
        }
        return null;
    }

    /** The shown views that pass the test, depth first. */
    public static List<View> find(View v, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        // A hidden view excludes its whole subtree; the test is never run on it or on its
        // children.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (test.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), test));
            }
        }
        return out;
    }

    /** The texts of the text views (not of the input fields), shown or not, one a line, depth first. */
    public static String texts(View v) {
        // EditText extends TextView, so it has to be excluded by name; an input field adds
        // nothing, and hidden text views are included.
        if (v instanceof TextView && !(v instanceof EditText)) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
