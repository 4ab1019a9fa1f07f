/*
 * Builds the game list, checks that it holds three entries and clicks each row in turn, matching
 * each recorded intent to the expected game activity by position. Each game is built from its
 * intent, checked for visible content and destroyed before the next click. A wall-clock pause
 * comes before every click.
 */
package com.elverix.aajachat.business.offline.game;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.koopa.game.g2048.G2kActivity;
import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.gameplane.PlaneActivity;
import com.elverix.koopa.game.vivijump.ViviJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The game center lists the three games; a tap on each opens its screen (ActivityNavigator.openGame). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GameCenterOpenGameTest {

    @Test
    public void eachListedGameOpensItsScreen() {
        ActivityController<GameListActivity> center = Robolectric.buildActivity(GameListActivity.class).setup();
        GameListActivity activity = center.get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // The adapter count is checked before any clicks, so the loop below can index positions 0
        // to 2.
        assertEquals(3, list.getAdapter().getItemCount());

        Class<?>[] expected = {G2kActivity.class, PlaneActivity.class, ViviJumpActivity.class};
        for (int i = 0; i < expected.length; i++) {
            // openGame ignores taps within 400 ms (wall clock) of the last one
            pause(450);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertTrue("game " + i, started != null);
            assertEquals(expected[i].getName(), started.getComponent().getClassName());

            // asSubclass narrows the stored Class<?> to an Activity type so buildActivity accepts
            // it.
            ActivityController<? extends Activity> game =
                    Robolectric.buildActivity(expected[i].asSubclass(Activity.class), started).setup();
            // The first child of the content frame is the game's inflated layout; isShown holds
            // only if it and all its ancestors are visible.
            View content = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(content.isShown());
            if (i == 0) {
                // Only the first game, the 2048 screen, is checked for its controller singleton.
                assertTrue(GameController.getInstance() != null);
            }
            // Each game is taken through pause, stop and destroy before the next one starts.
            game.pause().stop().destroy();
        }
        center.pause().stop().destroy();
    }

    /**
     * A real sleep is needed because the guard measures wall-clock time, which Robolectric's
     * looper clock does not move; an interruption turns into an AssertionError, so the test fails
     * instead of carrying on early.
     */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
