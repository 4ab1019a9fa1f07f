package app.permission;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A call through a permission proxy reaches its target once the permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionProxyHandlerTest {

    @Test
    public void grantedCallReachesTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicBoolean ran = new AtomicBoolean();
        PermissionRequest request = new PermissionRequest(activity, 1, new String[]{Manifest.permission.CAMERA});
        PermissionProxyHandler<Runnable> handler = new PermissionProxyHandler<Runnable>(() -> ran.set(true),
                request, new PermissionManager(), Collections.singletonList("run")) {
            @Override
            protected void handleDenied(Object[] args) {
            }
        };
        Runnable proxy = (Runnable) Proxy.newProxyInstance(Runnable.class.getClassLoader(),
                new Class<?>[]{Runnable.class}, handler);
        proxy.run();
        assertTrue(ran.get());
    }
}
