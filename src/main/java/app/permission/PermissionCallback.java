/*
 * Receives the outcome of a permission request: success, or the names still denied.
 */
package app.permission;

/** 
 * @description 权限回调接口
 */

public interface PermissionCallback {

	public void onGranted();

	public void onDenied(String[] deniedValues);
}
