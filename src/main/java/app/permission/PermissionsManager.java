/*
 * Process-wide entry point: a lazily created singleton holding one PermissionManager queue.
 * request() builds and dispatches a new request. The host Activity must forward system results to
 * onRequestPermissionsResult, which finds the queued request by code, hands it the results by
 * type, then removes it so the next one starts.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 权限管理管理器，单例模式
 */

public class PermissionsManager {
	private PermissionManager requestManager;

	private PermissionsManager() {
		requestManager = new PermissionManager();
	}

	private static class SingletonHolder {
		/**
		 * The holder class loads on the first getInstance call, so the instance is created lazily
		 * and once, under class initialization.
		 */
		private static PermissionsManager INSTANCE = new PermissionsManager();
	}

	public static PermissionsManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void request(Activity activity, String[] permissions,
			PermissionCallback callback) {
		requestManager.request(activity, permissions, callback);
	}

	public void onRequestPermissionsResult(Context c, int requestCode,
			String permissions[], int[] grantResults) {
		// An empty result returns before the lookup, so the request stays current in the queue.
		if ((permissions == null) || (grantResults == null)
				|| (permissions.length == 0) || (grantResults.length == 0)) {
			return;
		}

		PermissionChecks.markPermissionsRequested(c, permissions);

		PermissionRequestable requestable = requestManager
				.findRequest(requestCode);
		if (requestable == null) {
			return;
		}
		
		boolean got = true;

		// Type 0 marks a PermissionProxyHandler and type 1 a PermissionDispatcher; any other type
		// is still removed but gets no callback.
		switch (requestable.getType()) {
		case 0:
			PermissionProxyHandler<?> proxyHandler = (PermissionProxyHandler<?>) requestable;
			got &= dispatchProxyResult(proxyHandler, permissions, grantResults);
			break;
		case 1:
			PermissionDispatcher dispatcher = (PermissionDispatcher) requestable;
			got &= dispatchResult(dispatcher, permissions, grantResults);
			break;
		default:
			break;
		}
		Log.d("PermissionsManager", "onRequestPermissionsResult requestCode:" + requestCode + " allGranted:" + got + "");

		requestManager.removeRequest(requestCode);
	}

	public void cancelRequests(Context c) {
		requestManager.removeRequestsFor(c);
	}

	private boolean dispatchProxyResult(
			final PermissionProxyHandler<?> proxyHandler, String[] permissions,
			int[] grantResults) {
		boolean got = true;
		if (proxyHandler != null) {
			for (int i = 0; i < grantResults.length; i++) {
				// Every entry must be granted; e.g. results {GRANTED, DENIED} make got false and
				// the denied path runs.
				got &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
			}
			if (got) {
				proxyHandler.invokeTarget();
			} else {
				proxyHandler.notifyDenied();
			}
		}

		return got;
	}

	private boolean dispatchResult(PermissionDispatcher dispatcher,
			String[] permissions, int[] grantResults) {
		boolean allGranted = true;
		if (dispatcher != null) {
			final List<String> deniedPermissions = new ArrayList<String>();
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					// Indexes pair grantResults with permissions, so the callback receives only
					// the denied names.
					deniedPermissions.add(permissions[i]);
				}
			}

			allGranted = deniedPermissions.isEmpty();
			if (allGranted) {
				dispatcher.onGranted();
			} else {
				dispatcher.onDenied(deniedPermissions
						.toArray(new String[deniedPermissions.size()]));
			}
		}
		return allGranted;
	}
}
