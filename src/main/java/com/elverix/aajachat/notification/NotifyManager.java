/*
 * Builds and tracks the floating popups shown over the top activity. activityPopups lists each
 * activity's popups so dismissAll can close them. popupsByKey lets a popup still on screen be
 * refilled and re-shown for a repeat key instead of stacking a second one, and each keyed popup
 * removes its key on dismissal. findOrCreatePopup does the lookup, and every show method gives up
 * when there is no top activity or it is finishing.
 */
package com.elverix.aajachat.notification;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.aajachat.R;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.friendinteract.FriendRequestUtil;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.CounterState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyManager {
    /**
     * Per-activity popup lists; a reused popup is appended again each time it is shown, so a list
     * can hold the same popup more than once.
     */
    private static Map<Activity, List<FloatNotifyPopup>> activityPopups = new HashMap();
    /**
     * Maps each key to the popup currently shown for it; entries are added after show and removed
     * by the popup's dismiss listener.
     */
    private static Map<String, FloatNotifyPopup> popupsByKey = new HashMap();

    private static void addPopup(Activity key, FloatNotifyPopup popup) {
        List<FloatNotifyPopup> list = activityPopups.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(popup);
        activityPopups.put(key, list);
    }

    public static void dismissAll(Activity activity) {
        List<FloatNotifyPopup> list = activityPopups.get(activity);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).dismiss();
            }
            list.clear();
            activityPopups.remove(activity);
        }
    }

    static void showChatPopup(ChatSession session, String content) {
        Activity topActivity = ActivityTracker.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        // The key joins the activity class name with the chat id, so a second message from the
        // same chat on the same screen refreshes the open popup rather than adding one.
        final String key = topActivity.getClass().getName() + session.getChatId();
        final FloatNotifyPopup popup = findOrCreatePopup(key);
        if (popup == null) {
            return;
        }

        popup.setContentText(content);
        // Emoji text is rendered as a spannable at 12dp; content that EmojiUtils.containsMedia
        // flags is shown in the blue alias colour, other text in the 4c000000 colour.
        if (EmojiUtils.containsEmoji(content)) {
            popup.setContentText(EmojiUtils.toEmojiSpannable(topActivity, ThemeTokens.dimen12dp, content));
            popup.setContentTextColor(EmojiUtils.containsMedia(content) ? ThemeTokens.colorBlueAlias : ThemeTokens.color4c000000);
        } else {
            popup.setContentText(content);
            popup.setContentTextColor(ThemeTokens.color4c000000);
        }
        // The remark name, when set, takes precedence over the session name.
        String title = TextUtils.isEmpty(session.getRemarkName()) ? session.getName() : session.getRemarkName();
        popup.setTitle(title);
        popup.setIconUrl(session.getIcon());
        popup.setMainClickListener(v -> {
                ChatNavigator.openSession(topActivity, session);
                popup.dismiss();
        });
        // Removing the key on dismissal makes the next message for the chat create a new popup.
        popup.setOnDismissListener(() ->popupsByKey.remove(key));
        popup.show();
        popupsByKey.put(key, popup);
        addPopup(topActivity, popup);
    }

    static void showPopup(String key, String content, Bitmap bitmap, OnClickListener onClickListener) {
        // Empty content shows nothing; an empty key still shows a popup, but it is neither stored
        // nor reused.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        FloatNotifyPopup popup = findOrCreatePopup(key);
        if (popup == null) {
            return;
        }
        popup.setMainClickListener(onClickListener);
        popup.setTitle(content);
        popup.setIconBitmap(bitmap);
        popup.hideContent();
        popup.setOnDismissListener(()->{
            if (!TextUtils.isEmpty(key)){
                popupsByKey.remove(key);
            }

        });
        popup.show();
        if (!TextUtils.isEmpty(key)){
            popupsByKey.put(key,popup);
        }
        addPopup(activity, popup);
    }

    static void showIconPopup(String title, int iconRes, OnClickListener onClickListener) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Activity context = ActivityTracker.getTopActivity();
        if (context == null || context.isFinishing()) {
            return;
        }
        // Always a fresh popup: icon popups are never stored by key, so each call creates a
        // separate one.
        FloatNotifyPopup popup = new FloatNotifyPopup(context);
        popup.setMainClickListener(onClickListener);
        popup.setTitle(title);
        popup.setIconResource(iconRes);
        popup.hideContent();
        popup.show();
        addPopup(context, popup);
    }

    static void showFriendRequestPopup(FriendRequest friendRequest) {
        if (friendRequest == null) {
            return;
        }
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null  || activity.isFinishing()) {
            return;
        }

        // The text comes from the request's own addText when from is 1 and it is non-empty,
        // otherwise from the friend_request_tip resource; either is then formatted with the
        // nickname as its single argument.
        String string = friendRequest.from == 1 && !TextUtils.isEmpty(friendRequest.addText) ? friendRequest.addText : AajaChatApplication.getAppContext().getResources().getString(R.string.friend_request_tip);
        final FloatNotifyPopup popup = new FloatNotifyPopup(activity);

        popup.setTitle(friendRequest.otherAppUidNickname);
        popup.setContentText(String.format(string, new Object[]{friendRequest.otherAppUidNickname}));
        popup.setIconUrl(friendRequest.otherAppUidThumbnail);
        popup.setBottomVisibility(View.VISIBLE);
        // Five seconds instead of the default six, set before show so the scheduled dismissal uses
        // it.
        popup.setDuration(5000);
        // Main and left clicks do the same work; only the left one also dismisses, through
        // FloatNotifyPopup.onClick.
        popup.setMainClickListener(v -> {
            ChatUserManager.getInstance().clearFriendRequests();
            CounterState.getInstance().decrementSecondary();
            ActivityNavigator.openFriendInteract(activity, friendRequest);
        });

        popup.setLeftClickListener(v -> {

            ChatUserManager.getInstance().clearFriendRequests();
            CounterState.getInstance().decrementSecondary();
            ActivityNavigator.openFriendInteract(activity, friendRequest);

        });

        // A right click sends state 1 for the request; the counter is decremented only on success,
        // and the failure dialog appears only if the activity is still alive. The popup dismisses
        // as soon as this listener returns.
        popup.setRightClickListener(v -> FriendRequestUtil.modifyRequestState(activity, friendRequest, 1, new FriendRequestUtil.FriendRequestCallback() {
            @Override
            public void onSuccess(int which, String msg) {
                ChatUserManager.getInstance().clearFriendRequests();
                CounterState.getInstance().decrementSecondary();
            }

            @Override
            public void onFailure() {
                if (!activity.isFinishing()) {
                    GroupDialogs.showMessageDialog(activity, R.string.add_friend_fail_hint, R.string.ok, null);
                }
            }
        }));
        popup.show();
        addPopup(activity, popup);
    }

    /**
     * user must be non-null since its head URL is read; the popup is title-only, and a tap opens a
     * single chat with user, passing bottomMessage.
     */
    static void showUserPopup(String bottomMessage, String title, ChatUser user) {
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null  || activity.isFinishing()) {
            return;
        }
        FloatNotifyPopup popup = new FloatNotifyPopup(activity);
        popup.setTitle(title);
        popup.setIconUrl(user.getHeadUrl());
        popup.hideContent();
        popup.setMainClickListener(v ->  ChatNavigator.openSingleChatWithChatUser(activity, bottomMessage, user));
        popup.show();
        addPopup(activity, popup);
    }

    // Reuses the popup already shown for the key, otherwise creates a new one.
    private static FloatNotifyPopup findOrCreatePopup(String key) {
        Activity act = ActivityTracker.getTopActivity();
        if (act == null || act.isFinishing()) {
            return null;
        }
        FloatNotifyPopup popup;
        // An empty key never matches, so keyless callers always get a new popup.
        if (TextUtils.isEmpty(key) || !popupsByKey.containsKey(key)) {
            popup = new FloatNotifyPopup(act);
        } else {
            popup = popupsByKey.get(key);
        }
        return popup;
    }
}
