/*
 * Fixed arrays of permission names that are checked and requested together, one array per feature:
 * storage, camera, SMS, phone, calendar and launcher shortcuts. Arrays are passed as they are to
 * the checks and requests, so a group counts as granted only when each name in it is held.
 */
package app.permission;

/** 
 * @description 权限申请组，定义了权限申请时要一起申请的权限
 */

public class PermissionGroups {
	public final static String[] STORAGE_PERMISSIONS = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public final static String[] CAMERA_PERMISSIONS = new String[] { android.Manifest.permission.CAMERA };

	public final static String[] SMS_PERMISSIONS = new String[] {
			android.Manifest.permission.READ_SMS,
			android.Manifest.permission.RECEIVE_SMS };

	public final static String[] PHONE_PERMISSIONS = new String[] { android.Manifest.permission.READ_PHONE_STATE };

	public final static String[] CALENDAR_PERMISSIONS = new String[] {
			android.Manifest.permission.READ_CALENDAR,
			android.Manifest.permission.WRITE_CALENDAR };

	public final static String[] SHORTCUT_PERMISSIONS = new String[] {
			"com.android.launcher.permission.INSTALL_SHORTCUT",
			"com.android.launcher.permission.UNINSTALL_SHORTCUT" };
}
