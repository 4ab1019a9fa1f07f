/*
 * Fetches the current account's wishing-tree stranger chat list from the server and turns each
 * returned group into a ChatSession and a ChatUser for the SyncCallback. Callers use syncIfDue,
 * which starts a request only when none is in flight and the last one began at least 10 seconds
 * ago. Each request carries a check_time read from per-account preferences. handleResponse raises
 * that stored time to the largest modify_time it sees, so the next request sends a later value.
 * The syncing flag and lastSyncTime are shared between the gate and the request callbacks.
 */
package com.elverix.aajachat.business.wishingtree.session;

import app.http.RequestMonitor;
import app.log2.LogFacade;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import app.prefs.SpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.business.wishingtree.text.WishFromText;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WishingTreeChatListSync {
	private SyncCallback callback;
	private boolean syncing;
	private long lastSyncTime;

	public WishingTreeChatListSync(SyncCallback callback) {
		this.callback = callback;
	}

	/**
	 * Records the start time before sending, so the 10-second window runs from when a request
	 * begins, and a failed request still holds off the next attempt.
	 */
	private void startSync() {
		syncing = true;
		lastSyncTime = System.currentTimeMillis();

		BaseRequest.Builder builder = new BaseRequest.Builder();
		builder.setMethod(1);
		builder.setParams(buildRequestParams());
		builder.setUrl(UrlProvider.apiUrl("/v1/chat/strangerchatlist"));
		builder.setCallback(new RequestMonitor() {
			@Override
			public void onSuccess(String content, int response_code, Map<String, Object> header) {
				// Cleared before parsing so the flag is already down whether or not handleResponse
				// succeeds.
				syncing = false;
				handleResponse(content);
			}

			@Override
			public void onError(int response_code, Exception ex, Map<String, Object> header) {
				// Clearing the flag on error is what lets a later syncIfDue retry; without it
				// every future sync would be skipped.
				syncing = false;
			}
		});
		BaseRequest request = builder.build();
		request.execute();
	}

	/**
	 * The key includes the account uid, so each account keeps its own checkpoint; it reads 0 when
	 * nothing has been stored yet, as on a first sync.
	 */
	private int getLastModifyTime() {
		int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
		return SpUtil.getInt(AajaChatApplication.getAppContext(),
				"wishtree_last_session_modify_time_" + uid, 0);
	}

	private RequestParams buildRequestParams() {
		int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
		RequestParams params = new RequestParams();
		params.put("app_uid", String.valueOf(uid));
		params.put("relation_state", String.valueOf(4));
		params.put("check_time", String.valueOf(getLastModifyTime()));
		return params;
	}

	/**
	 * lastSyncTime starts at 0, so the first call always passes the time check; a call 4 seconds
	 * after a request began (4000 < 10000 ms) returns without doing anything.
	 */
	public void syncIfDue() {
		if (syncing ||
				System.currentTimeMillis() - lastSyncTime < TimeUnit.SECONDS.toMillis(10)) {
			return;
		}
		startSync();
	}

	private void handleResponse(String response) {
		try {
			List<GroupBean> groupList = JSON.parseArray(response, GroupBean.class);
			// A null result ends here without calling the callback or touching the stored time.
			if (groupList == null) {
				LogFacade.logInfo("WishingTreeChatListSync", "Wish chatList is empty");
				return;
			}

			List<ChatSession> sessionList = new ArrayList<>();
			List<ChatUser> userList = new ArrayList<>();
			int maxModifyTime = 0;
			for (GroupBean groupBean : groupList) {
				// Groups with no users are dropped and add nothing to maxModifyTime.
				if (groupBean.mUserList == null || groupBean.mUserList.size() <= 0) {
					continue;
				}

				maxModifyTime = Math.max(maxModifyTime, groupBean.mModifyTime);

				ChatSession session = new ChatSession();
				session.setChatId(groupBean.mChatId);
				session.setChatType(3);
				// The first user in the list supplies the session's icon, name and user id, and
				// also the single ChatUser built for this group.
				session.setIcon(groupBean.mUserList.get(0).mUserWishAvatar);
				session.setName(WishFromText.format(
						groupBean.mIsWisherGroup, groupBean.mUserList.get(0).mUserName, groupBean.mCountry));
				session.setUserId(groupBean.mUserList.get(0).mUserId);
				sessionList.add(session);

				ChatUser user = new ChatUser();
				user.setUserId(groupBean.mUserList.get(0).mUserId);
				user.setUserName(groupBean.mUserList.get(0).mUserName);
				user.setHeadUrl(groupBean.mUserList.get(0).mUserAvatar);
				user.setWishingTreeHeadUrl(groupBean.mUserList.get(0).mUserWishAvatar);
				userList.add(user);
			}

			// If no kept group has a positive modify_time, the stored checkpoint is left as it is.
			if (maxModifyTime > 0) {
				saveLastModifyTime(maxModifyTime);
			}

			LogFacade.logInfo("WishingTreeChatListSync", "Wish chatList new sessions = " + sessionList.size());
			// Runs for any non-null parse result, so the callback can receive two empty lists.
			callback.onSyncResult(sessionList, userList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveLastModifyTime(int newTime) {
		// Taking the max keeps the checkpoint from going backwards: with 500 stored and a new
		// value of 300, 500 is written again.
		int time = Math.max(newTime, getLastModifyTime());
		int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
		SpUtil.putInt(AajaChatApplication.getAppContext(),
				"wishtree_last_session_modify_time_" + uid, time);
	}

	public interface SyncCallback {
		void onSyncResult(List<ChatSession> sessionList, List<ChatUser> userList);
	}
}
