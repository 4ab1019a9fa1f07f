/*
 * Checks and requests permissions by calling the context's checkSelfPermission and
 * requestPermissions through reflection. Each looked-up Method is cached in a static field after
 * first use. When runtime permissions are unsupported, every check reports granted. The group
 * helpers test whole arrays from PermissionGroups.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.prefs.SpUtil;

import java.lang.reflect.Method;

/** 
 * @description 权限检测和管理工具类
 */

public class PermissionChecks {
	/**
	 * Evaluated once at class load: true from API level 23 (M) on, or when the codename check
	 * matches.
	 */
	private static boolean runtimePermissionsSupported = "".equals(Build.VERSION.CODENAME) ||
			android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

	public static boolean isRuntimePermissionSupported() {
		return runtimePermissionsSupported;
	}

	private static Method checkSelfPermissionMethod;
	private static Method requestPermissionsMethod;

	/**
	 * Returns a PackageManager result, or -1 when the context is null or the reflective call
	 * throws, so comparisons against PERMISSION_GRANTED treat both as not held.
	 */
	static int checkPermission(Context context, String permission) {

		if (!isRuntimePermissionSupported()) {
			return PackageManager.PERMISSION_GRANTED;
		}

		int result = PackageManager.PERMISSION_DENIED;

		if (context == null) {
			return -1;
		}

		try {
			// The method is looked up on the first context's class and then reused for later
			// contexts.
			if (checkSelfPermissionMethod == null) {
				checkSelfPermissionMethod = context.getClass().getMethod(
						"checkSelfPermission", String.class);

				checkSelfPermissionMethod.setAccessible(true);
			}

			result = (Integer) checkSelfPermissionMethod.invoke(context,
					permission);
		} catch (Exception ex) {
			result = -1;
		}

		return result;
	}

	public static boolean hasSmsPermission(Context context) {
		return hasAllPermissions(context, PermissionGroups.SMS_PERMISSIONS);
	}

	/**
	 * Synchronized so the lazy lookup of the cached Method happens once; a reflective failure is
	 * swallowed and nothing is reported to the caller.
	 */
	synchronized static void requestPermissionsCompat(final Activity activity,
			String[] permissions, int requestCode) {
		if (activity == null) {
			return;
		}

		try {
			if (requestPermissionsMethod == null) {
				requestPermissionsMethod = activity.getClass().getMethod(
						"requestPermissions", String[].class, int.class);

				requestPermissionsMethod.setAccessible(true);
			}
			requestPermissionsMethod.invoke(activity, permissions, requestCode);
		} catch (Exception ex) {

		}
	}

	/**
	 * Writes false to preferences, using the permission string itself as the key.
	 */
	static void markPermissionRequested(Context c, String permission) {
		SpUtil.putBoolean(c, permission, false);
	}

	public static boolean hasStoragePermission(Context context) {
		return hasAllPermissions(context, PermissionGroups.STORAGE_PERMISSIONS);
	}

	static void markPermissionsRequested(Context c, String[] permissions) {
		if (permissions == null) {
			return;
		}
		for (String p : permissions) {
			markPermissionRequested(c, p);
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns false for a null or empty array; otherwise stops at the first permission not held,
	 * e.g. for STORAGE_PERMISSIONS a missing read permission returns false before write is
	 * checked.
	 */
	public static boolean hasAllPermissions(Context context,
			String[] permissions) {
		boolean got = false;
		if ((permissions != null) && (permissions.length > 0)) {
			got = true;
			for (int i = 0; i < permissions.length; i++) {
				got = hasPermission(context, permissions[i]);
				if (!got) {
					break;
				}
			}
		}
		return got;
	}

	public static boolean hasPhonePermission(Context context) {
		return hasAllPermissions(context, PermissionGroups.PHONE_PERMISSIONS);
	}
}
