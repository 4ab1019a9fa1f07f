/*
 * Describes one request: the Activity, its request code and the permissions asked.
 * checkPermissions() rebuilds the list of denied indexes, and requestDenied() asks the system for
 * just those permissions. requestDenied() therefore needs checkPermissions() to have run first.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 权限申请描述类
 */

public class PermissionRequest {
	private Activity activity;
	private int requestCode;
	private String[] permissions;
	private List<Integer> deniedIndexes;

	public PermissionRequest(Activity activity, int requestCode,
			String[] permissions) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.permissions = permissions;
		this.deniedIndexes = new ArrayList<Integer>();
	}

	public boolean checkPermissions() {
		// Cleared on each call so indexes from an earlier check never linger; e.g. {READ, WRITE}
		// with only WRITE missing leaves {1}.
		deniedIndexes.clear();
		if (!PermissionChecks.isRuntimePermissionSupported()) {
			return true;
		}
		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				int result = PermissionChecks.checkPermission(activity,
						permissions[i]);
				if (result != PackageManager.PERMISSION_GRANTED) {
					deniedIndexes.add(i);
				}
			}
		}

		return deniedIndexes.size() == 0;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Maps the stored indexes back to names, keeping their original order.
	 */
	public String[] getDeniedPermissions() {
		String[] deniedPers = new String[deniedIndexes.size()];
		for (int i = 0; i < deniedPers.length; i++) {
			deniedPers[i] = permissions[deniedIndexes.get(i)];
		}
		return deniedPers;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void requestDenied() {
		if (deniedIndexes.size() <= 0) {
			return;
		}
		String[] deniedPermissions = getDeniedPermissions();

		PermissionChecks.requestPermissionsCompat(activity, deniedPermissions,
				requestCode);
	}
}
