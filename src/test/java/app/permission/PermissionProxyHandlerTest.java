/*
 * Both tests build real activities under Robolectric. One calls a Runnable through a
 * java.lang.reflect.Proxy backed by PermissionProxyHandler. The other sends two PermissionManager
 * requests and reads what the second activity's shadow last requested.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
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

/**
 * A call through a permission proxy reaches its target once the permission is granted; a request
 * whose screen closed while it was asked does not hold up the requests after it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionProxyHandlerTest {

    @Test
    public void grantedCallReachesTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA is granted on the application's shadow before the request is built, so permission
        // checks report it as held; handleDenied is left empty.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicBoolean ran = new AtomicBoolean();
        PermissionRequest request = new PermissionRequest(activity, 1, new String[]{Manifest.permission.CAMERA});
        // The list holds "run", the name of the Runnable method that the proxy is called through.
        PermissionProxyHandler<Runnable> handler = new PermissionProxyHandler<Runnable>(() -> ran.set(true),
                request, new PermissionManager(), Collections.singletonList("run")) {
            @Override
            protected void handleDenied(Object[] args) {
            }
        };
        // Every call on the proxy goes to the handler's invoke; ran turns true only if the handler
        // forwarded run to the lambda.
        Runnable proxy = (Runnable) Proxy.newProxyInstance(Runnable.class.getClassLoader(),
                new Class<?>[]{Runnable.class}, handler);
        proxy.run();
        assertTrue(ran.get());
    }

    @Test
    public void requestAfterOneCancelledWhileAskedIsAsked() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionCallback ignored = new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String[] deniedValues) {
            }
        };
        PermissionManager manager = new PermissionManager();
        manager.request(first, new String[]{Manifest.permission.READ_CONTACTS}, ignored);
        manager.removeRequestsFor(first); // the first screen is destroyed while its dialog is up
        manager.request(second, new String[]{Manifest.permission.RECORD_AUDIO}, ignored);
        // If the cancelled request still held the queue, second would have no recorded request;
        // reading index 0 shows that RECORD_AUDIO was asked.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
    }
}
