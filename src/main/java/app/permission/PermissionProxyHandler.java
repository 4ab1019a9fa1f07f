/*
 * Guards calls made on a dynamic proxy. Every call is recorded, but a call to a method named in
 * permissionMethods runs only when the request's permissions are held. Otherwise the handler
 * queues itself with the PermissionManager and returns null. When the result arrives,
 * PermissionsManager calls invokeTarget() to replay the last recorded call, or notifyDenied() to
 * pass its arguments to the subclass's handleDenied.
 */
package app.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/** 
 * @description 权限代理处理类
 */

public abstract class PermissionProxyHandler<T> implements InvocationHandler,
		PermissionRequestable {
	private T target;
	private Method method;
	private Object[] args;
	private PermissionRequest request;
	private PermissionManager manager;
	private List<String> permissionMethods;

	public PermissionProxyHandler(T target, PermissionRequest request,
			PermissionManager manager, List<String> permissionMethods) {
		this.target = target;
		this.request = request;
		this.manager = manager;
		this.permissionMethods = permissionMethods;
	}

	void notifyDenied() {
		// Only the last call's arguments are kept, since each invoke overwrites method and args; a
		// call with no arguments leaves args null and skips handleDenied.
		final Object[] original = args;
		if(original != null) {
			handleDenied(original);
		}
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

	void invokeTarget() {
		if (method != null) {
			try {
				// Exceptions from the replayed call are discarded.
				method.invoke(target, args);
			} catch (IllegalAccessException e) {
				
			} catch (IllegalArgumentException e) {

			} catch (InvocationTargetException e) {

			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		this.method = method;
		this.args = args;

		final String methodName = method.getName();

		// Matched by name only, so every overload of a listed method is guarded.
		if (permissionMethods.contains(methodName)) {
			if (request == null) {
				return null;
			}
			if (!request.checkPermissions()) {
				if (manager != null) {
					manager.addRequest(request.getRequestCode(), this);
				}
				return null;
			}
		}

		return method.invoke(target, args);
	}

	protected abstract void handleDenied(Object[] args);

	@Override
	public int getType() {
		return 0;
	}
}
