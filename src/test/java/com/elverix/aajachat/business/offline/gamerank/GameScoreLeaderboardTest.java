/*
 * Runs the 2048 game, the rank loader and the rank screens against a backend started per test,
 * pointing the app at it through the aajachat.server system property. Users are created on the
 * backend and logged in locally by handing UserAccountManager a bare account bean, so switching
 * users is just another login call. Scores come either from playing out a saved board or from
 * seeding the backend directly. Loads run off the main thread, so waits mix real sleeps with
 * main-looper idling until the expected rows or cache file appear.
 */
package com.elverix.aajachat.business.offline.gamerank;

import static com.elverix.aajachat.ScreenUi.all;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.gamerank.list.RankFeedView;
import com.elverix.aajachat.business.offline.gamerank.list.RankItemView;
import com.elverix.aajachat.business.offline.gamerank.list.RankListFragment;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.koopa.game.g2048.G2kActivity;
import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.g2048.effect.GameView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The score of a finished 2048 game is uploaded and shows on the game's leaderboard for others; the
 * leaderboard shows the user's own rank and score, and last week's list apart from this week's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GameScoreLeaderboardTest {

    private BackendServer server;
    private String oldServer;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        // setProperty returns the earlier value, kept so tearDown can restore it, or clear the
        // property if there was none.
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (oldServer == null) {
            System.clearProperty("aajachat.server");
        } else {
            System.setProperty("aajachat.server", oldServer);
        }
    }

    private static void login(int uid, String name) {
        // Only uid and nickname are filled; no backend login happens, the account manager is
        // simply told this user is signed in.
        UserAccountBean bean = new UserAccountBean();
        bean.mAppUid = uid;
        bean.mNickName = name;
        UserAccountManager.getInstance().login(bean);
    }

    @Test
    public void finishedGameScoreReachesTheLeaderboard() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        login(ann, "Ann");

        G2kActivity game = Robolectric.buildActivity(G2kActivity.class).setup().get();
        // a saved board with score 36 and one last move left, which ends the game (see G2kPlayTest)
        GameController.getInstance().getState().recordMove(36, "0,2,4,2," + "4,4,2,4," + "2,2,4,2," + "8,16,2,4,");
        GameController.getInstance().redraw();
        swipeLeft(game);
        // The test takes state -1 as the game having ended after the swipe.
        assertEquals(-1, GameController.getInstance().getState().getCurState());

        // Reading as the second user shows the score reached the shared board, not only the
        // player's own view.
        login(bob, "Bob");
        AtomicReference<GameRankEntry> top = new AtomicReference<>();
        // A new load starts only while no row has arrived; idleFor(300) gives the load real time
        // and runs its main-thread callback before the next check.
        waitFor(20_000, () -> {
            if (top.get() == null) {
                new GameRankLoader(1, 0, new Collect(top)).loadNextPage();
                idleFor(300);
            }
            return top.get() != null;
        });
        assertEquals(ann, top.get().appUid);
        assertEquals(36, top.get().score);
    }

    @Test
    public void leaderSeesTheirOwnRankAndLastWeekHasItsOwnList() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        // The first user scores 36 now; the second user's 50 is dated seven days back, so it lands
        // in last week's list.
        TestBackend.gameScore(server, ann, 1, 36, System.currentTimeMillis());
        TestBackend.gameScore(server, bob, 1, 50, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7));
        login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openGameRank(host, 1, null);
        GameRankActivity page = Robolectric.buildActivity(GameRankActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // it opens on last week, which Bob led and where Ann has no rank
        waitFor(() -> all(root, RankFeedView.class).stream().anyMatch(p -> find(p, "Bob") != null
                && find(p, "50") != null && find(footer(p), "20+") != null));

        // On this week's list the second user is absent and the own row shows rank 1 with score
        // 36.
        find(root, page.getString(R.string.this_week)).performClick();
        waitFor(() -> all(root, RankFeedView.class).stream().anyMatch(p -> find(p, "Bob") == null
                && find(footer(p), "1") != null && find(footer(p), "36") != null));
    }

    @Test
    public void rankRewardIsPaidOnceADay() {
        int ann = TestBackend.newUser(server, "Ann");
        TestBackend.gameScore(server, ann, 2, 36, System.currentTimeMillis());
        login(ann, "Ann");
        int before = UserManager.getInstance().getAajaValue();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader's description is the path of its cache file, which the loop ages to control
        // when the fragment goes to the server.
        File cache = new File(new GameRankLoader(2, 1, null).getDescription());
        // three visits to this week's plane list, each over 20 minutes after the last, so each loads from the server
        for (int visit = 0; visit < 3; visit++) {
            // Backdating the cache by 30 minutes, past the 20-minute limit, makes each visit load
            // from the server.
            cache.setLastModified(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30));
            RankListFragment list = new RankListFragment(host, 2, 1);
            list.onViewReady();
            list.onViewResumed();
            // A cache modified within the last minute means this visit's load has finished.
            waitFor(() -> cache.lastModified() > System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1));
            idle(100);
            list.onViewDestroyed();
            // Records this visit's time for game 2 before the next round.
            GameRankPrefs.saveLastEnterTime(2);
        }
        // rank 1 earns 5, once
        assertEquals(before + 5, UserManager.getInstance().getAajaValue());
    }

    /** The row pinned below a rank list: the user's own rank and score. */
    private static View footer(RankFeedView page) {
        // Only direct children are checked, so views nested deeper inside the list are not
        // matched.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof RankItemView) {
                return page.getChildAt(i);
            }
        }
        throw new AssertionError("no own row");
    }

    /** Keeps the first row of a loaded page. */
    private static final class Collect implements ListCallback<GameRankEntry> {
        private final AtomicReference<GameRankEntry> top;

        Collect(AtomicReference<GameRankEntry> top) {
            this.top = top;
        }

        @Override
        public void onLoaded(List<GameRankEntry> items) {
            // A null or empty page leaves the reference unset, so the polling loop starts another
            // load.
            if (items != null && !items.isEmpty()) {
                top.set(items.get(0));
            }
        }

        @Override
        public void onLoadedMore(List<GameRankEntry> items) {
            // Later pages go through the same path, so the first row of whatever page arrives is
            // kept.
            onLoaded(items);
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onComplete() {
        }
    }

    private static void swipeLeft(G2kActivity game) {
        GameView view = all(game.getWindow().getDecorView(), GameView.class).get(0);
        // The swipe starts at the view's centre and moves 300 px left over 30 ms in four events.
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Runs the queued main-looper work so the move is applied before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Each round advances the looper by 50 ms and sleeps 20 ms of real time, so background
        // work can progress while its posted callbacks still run; 300 ms gives about 15 rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an assertion failure, since the lambda callers
                // cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        }
    }
}
