/*
 * Wraps one PermissionRequest and relays its outcome to a PermissionCallback. If every permission
 * is already held, dispatch() fires the callback at once. Otherwise the dispatcher queues itself
 * with the PermissionManager, which calls retry() to ask the system; PermissionsManager later
 * routes the result back through onGranted or onDenied.
 */
package app.permission;

/** 
 * @description 权限请求分发类，检查权限并回调申请结果
 */

public class PermissionDispatcher implements PermissionRequestable,
		PermissionCallback {
	private PermissionRequest request;
	private PermissionManager manager;
	private PermissionCallback callback;

	public PermissionDispatcher(PermissionRequest request) {
		this.request = request;
	}

	public void setManager(PermissionManager manager) {
		this.manager = manager;
	}

	@Override
	public void retry() {
		if(request != null) {
			request.requestDenied();
		}
	}

	@Override
	public PermissionRequest getRequest() {
		return request;
	}

	/**
	 * setManager must come first, or a missing permission is neither queued nor reported.
	 */
	public void dispatch() {
		if(request == null) {
			return;
		}

		if (!request.checkPermissions()) {
			if (manager != null) {
				manager.addRequest(request.getRequestCode(), this);
			}
		} else {
			onGranted();
		}

	}

	public PermissionCallback setCallback(PermissionCallback callback) {
		this.callback = callback;
		return this.callback;
	}

	@Override
	public void onGranted() {
		if(callback != null) {
			callback.onGranted();
		}
	}

	@Override
	public void onDenied(String[] permissions) {
		if(callback != null) {
			callback.onDenied(permissions);
		}
	}

	@Override
	public int getType() {
		return 1;
	}

}
