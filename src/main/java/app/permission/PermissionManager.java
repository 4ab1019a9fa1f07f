/*
 * Queues permission requests so that only one is asked of the system at a time. currentRequestCode
 * holds the code being asked, or -1 when none is. startNext() starts the head of pendingRequests
 * only when nothing is current. When a result arrives, removeRequest drops that code and starts
 * the next, so requests are asked in the order they were added.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 权限请求管理器
 */

public final class PermissionManager {
	/**
	 * Static, so request codes stay distinct across managers until the counter wraps.
	 */
	private static int requestCounter = 0;
	private int currentRequestCode = -1;
	private List<PendingRequest> pendingRequests;

	public static class PendingRequest {
		public int requestCode;
		public PermissionRequestable request;

		public PendingRequest(int i, PermissionRequestable r) {
			requestCode = i;
			request = r;
		}
	}

	public PermissionManager() {
		pendingRequests = new ArrayList<PendingRequest>();
	}

	static synchronized int nextRequestCode() {
		// Codes run 0 to 65534, e.g. the 65536th call (counter 65535) yields 65535 % 65535 = 0
		// again.
		return (requestCounter++ % 0xffff);
	}

	public void request(Activity activity, String[] permissions,
			PermissionCallback callback) {
		final int requestCode = nextRequestCode();
		PermissionRequest request = new PermissionRequest(activity, requestCode,
				permissions);
		PermissionDispatcher dispatcher = new PermissionDispatcher(request);
		dispatcher.setManager(this);
		dispatcher.setCallback(callback);
		dispatcher.dispatch();
	}

	/**
	 * Scans in insertion order and returns the first match, or null when the code is not queued.
	 */
	public PermissionRequestable findRequest(int requestCode) {
		PermissionRequestable request = null;
		int pendingCount = pendingRequests.size();

		for (int i = 0; i < pendingCount; i++) {
			PendingRequest pending = pendingRequests.get(i);

			if ((pending != null) && (pending.requestCode == requestCode)) {
				request = pending.request;
				break;
			}
		}

		return request;
	}

	public synchronized void addRequest(int requestCode,
			PermissionRequestable request) {
		final PendingRequest pending = new PendingRequest(requestCode, request);
		pendingRequests.add(pending);
		startNext();
	}

	public synchronized void removeRequest(int requestCode) {
		if (pendingRequests.size() <= 0) {
			return;
		}
		for (int i = pendingRequests.size() - 1; i >= 0; i--) {
			PendingRequest request = pendingRequests.get(i);
			if ((request != null) && (request.requestCode == requestCode)) {
				pendingRequests.remove(i);
			}
		}

		// Reset even when no entry matched, so the queue moves on after any result.
		currentRequestCode = -1;
		startNext();
	}

	public void removeRequestsFor(Context context) {
		for (int i = pendingRequests.size() - 1; i >= 0; i--) {
			PendingRequest request = pendingRequests.get(i);

			// Compared by identity, so only requests created with that exact Activity are removed.
			if (request.request.getRequest().getActivity() == context) {
				pendingRequests.remove(request);
				// The cancelled request may be the one being asked; its result is no longer
				// awaited, so the next request can start.
				if (request.requestCode == currentRequestCode) {
					currentRequestCode = -1;
				}
			}
		}
		startNext();
	}

	private boolean startNext() {
		if (currentRequestCode != -1) {
			return false;
		}

		int pendingCount = pendingRequests.size();

		if (pendingCount <= 0) {
			return false;
		}

		// The head stays in the list while it is being asked, so findRequest can still locate it
		// when the result returns.
		PendingRequest pending = pendingRequests.get(0);

		PermissionRequestable requestable = pending.request;

		if (requestable == null) {
			return false;
		}

		currentRequestCode = pending.requestCode;

		requestable.retry();

		return true;
	}
}
