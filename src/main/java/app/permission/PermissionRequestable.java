/*
 * Common face of queued requests: retry re-asks, and getType picks the result handler.
 */
package app.permission;

/** 
 * @description 权限请求接口
 */

public interface PermissionRequestable {
	public void retry();

	public int getType();

	public PermissionRequest getRequest();
}
