/*
 * Runs an action once a permission group is held. If PermissionChecks reports the whole group
 * granted, the Runnable runs at once; otherwise the singleton PermissionsManager asks the system
 * and the Runnable runs from the grant callback. On denial the action is skipped, and failLabel,
 * when not empty, is shown as a short toast.
 */
package app.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/** 
 * @description 权限申请工具类
 */

public class PermissionHelper {

	public static void requestCameraPermission(final Activity activity,
			final Runnable runnable, final String failLabel) {
		requestPermissions(activity, PermissionGroups.CAMERA_PERMISSIONS,
				runnable, failLabel);
	}
	
	public static void requestStoragePermission(final Activity activity,
			final Runnable runnable, final String failLabel) {
		requestPermissions(activity, PermissionGroups.STORAGE_PERMISSIONS,
				runnable, failLabel);
	}

	private static void requestPermissions(final Activity activity,
			String[] permissionGroups, final Runnable runnable,
			final String failLabel) {
		if (PermissionChecks.hasAllPermissions(activity, permissionGroups)) {
			runnable.run();
		} else {
			PermissionsManager.getInstance().request(activity,
					permissionGroups, new PermissionCallback() {
						@Override
						public void onGranted() {
							 runnable.run();
						}

						@Override
						public void onDenied(String[] renection) {
							if(!TextUtils.isEmpty(failLabel)) {
								Toast.makeText(activity, failLabel, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}

	}
}
