/*
 * Loads categories the way the Explore tab does, then checks that the picker screen shows them and
 * returns the one tapped. The test waits for start-up to set an absolute home directory and drives
 * a CategoryLoader until it holds items and its cache file is non-empty. Only then is the picker
 * opened from a bare activity. Tapping "Pets" must finish the picker with RESULT_OK and a
 * serialised category named "Pets".
 */
package com.elverix.aajachat.business.category;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.explore2.CategoryLoader;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category picker lists the categories Explore loaded and hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class CategoryPickTest {

    /**
     * Backend started with TestBackend.start and stopped with server.stop, unlike the free-port
     * variant.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedCategoryIsReturned() {
        waitFor(20_000, () -> new File(StoragePaths.getHomeDir()).isAbsolute()); // start-up (ConfigTask) done
        // the Explore tab's start: categories from the server, kept in the category cache
        CategoryLoader explore = new CategoryLoader(new ListCallback<CategoryBean>() {
            public void onLoaded(List<CategoryBean> items) { }
            public void onLoadedMore(List<CategoryBean> items) { }
            public void onError(String message) { }
            public void onComplete() { }
        });
        explore.loadNextPage();
        // The loader's description is used as the path of its cache file.
        File cache = new File(explore.getDescription());
        // Requiring both a non-zero count and a non-empty cache file means the picker opens only
        // after the load has been written out.
        waitFor(20_000, () -> explore.getCount() > 0 && cache.length() > 0);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openCategory(host, 0);
        CategoryActivity picker = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = picker.getWindow().getDecorView();

        waitFor(20_000, () -> find(root, "Pets") != null);
        View item = find(root, "Pets");
        // Climbs from the label to the ancestor holding the click listener, as the shared click
        // helpers do.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();

        // The pick is handled synchronously, so finishing and the result are checked straight
        // after the click without waiting.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen category comes back as a serializable extra under category_bean.
        CategoryBean chosen = (CategoryBean) shadowOf(picker).getResultIntent().getSerializableExtra("category_bean");
        assertEquals("Pets", chosen.categoryName);
    }
}
