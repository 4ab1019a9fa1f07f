/*
 * Static entry points that open share panels and route incoming group share cards. Each share
 * method wraps its content in a ShareHandler and passes it to showSharePanel. showSharePanel
 * builds a bottom dialog around a DualShareSheet filled with the handler's session items and extra
 * items. The user profile path instead uses a SingleShareSheet with a contact card. Both sheets
 * get a ShareCallback that dismisses the dialog and then hands the chosen item to the handler.
 * showBottomDialog must configure the dialog before show() is called.
 */
package com.elverix.aajachat.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.share.ShareChat.bean.GroupShareBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.share.sheet.ContactCardView;
import com.elverix.aajachat.share.sheet.DualShareSheet;
import com.elverix.aajachat.share.sheet.SingleShareSheet;
import com.elverix.aajachat.share.target.GameShareHandler;
import com.elverix.aajachat.share.target.GroupShareHandler;
import com.elverix.aajachat.share.target.LinkShareHandler;
import com.elverix.aajachat.share.target.MomentShareHandler;
import com.elverix.aajachat.share.target.ShareHandler;
import com.elverix.aajachat.share.target.UserShareHandler;
import com.elverix.aajachat.share.target.WishTreeShareHandler;

/**
 * 分享入口类
 */
public class ShareLauncher {

    /**
     * Score and leaderboard shares both go through GameShareHandler. The analytics event is sent
     * once the panel has been shown, so it counts panel openings, not completed shares.
     */
    public static void shareGameScore(Context context, int gameType, long gameScore) {
        showSharePanel(context, new GameShareHandler(context, gameType, gameScore));
        EventTracker.sendEvent("gamescores_share");
    }

    /**
     * Unlike the game, moment and wish tree shares, link and group shares send no analytics event.
     */
    public static void shareLinkText(Context context, String linkText, String shareText) {
        showSharePanel(context, new LinkShareHandler(context, linkText, shareText));
    }

    public static void shareLeaderboard(Context context, int gameType, String gameRank) {
        showSharePanel(context, new GameShareHandler(context, gameType, gameRank));
        EventTracker.sendEvent("leaderboard_share");
    }

    public static void shareMoment(Context context, MomentBean moment) {
        showSharePanel(context, new MomentShareHandler(context, moment));
        EventTracker.sendEvent("moment_share");
    }

    public static void shareWishTree(Context context) {
        showSharePanel(context, new WishTreeShareHandler(context));
        EventTracker.sendEvent("wishtree_share");
    }

    /**
     * Profile sharing uses a SingleShareSheet with a rendered contact card and only the handler's
     * extra items. The same ContactCardView instance is given to UserShareHandler so that its save
     * option captures that view as the image.
     */
    public static void showUserShareDialog(Context context, ChatUser user) {
        Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        ContactCardView contactCard = new ContactCardView(context);
        contactCard.bind(user);
        ShareHandler handler = new UserShareHandler(context, user, contactCard);
        SingleShareSheet sheet = new SingleShareSheet(context, new ShareCallback() {
            @Override
            public void onItemSelected(ShareItem item) {
                // The dialog is dismissed before the handler runs, so the panel is already closed
                // even if handling throws, e.g. the NullPointerException from sendToChatSession.
                dialog.dismiss();
                handler.handleShare(item);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }, contactCard, handler.getExtraItems());
        showBottomDialog(dialog, sheet);
        dialog.show();
    }

    public static void shareGroup(Context context, GroupBean group) {
        showSharePanel(context, new GroupShareHandler(context, group));
    }

    /**
     * Session items and extra items are fetched once, while the sheet is being built, so the lists
     * reflect the sessions present at that moment and are not refreshed while the dialog is open.
     */
    static void showSharePanel(Context context, ShareHandler handler) {
        Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);

        DualShareSheet sheet = new DualShareSheet(context, new ShareCallback() {
            @Override
            public void onItemSelected(ShareItem item) {
                dialog.dismiss();
                handler.handleShare(item);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }, handler.getSessionItems(), handler.getExtraItems());
        showBottomDialog(dialog, sheet);
        dialog.show();
    }

    /**
     * The text is a localized prefix followed by the group URL for chatId, passed to
     * sendToPackage.
     */
    public static void shareUserToWhatsApp(Context context, String chatId) {
        sendToPackage(context, "com.whatsapp",
                TagStyles.getString(R.string.share_user_to_outside_content) + ShareUrls.groupUrl(chatId));
    }

    public static void shareGroupCard(Context context, GroupShareBean card) {
        // 如果已经在群里了，则直接进群聊；否则打开群详情页
        GroupBean group = new GroupBean();
        group.mChatId = card.chatId;
        group.mGroupCover = card.icon;
        group.mGroupName = card.name;
        group.mChatType = 2;
        group.mGroupSourceType = "group_share_card";
        // Membership is judged only by whether a local session exists for the card's chatId. The
        // GroupBean built above is read only in the else branch.
        if (ChatSessionManager.getInstance().hasSession(card.chatId)) {
            ChatNavigator.openSessionById(context, card.chatId);
        } else {
            GroupDialogs.showGroupDetail(context, group);
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects feature
     * requests once content has been added. The dialog can be cancelled with back or by touching
     * outside it.
     */
    private static void showBottomDialog(Dialog dialog, View view) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog宽度铺满屏幕，高度自适应
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //让dialog在底部弹出
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomDialogAnim);
    }

    /**
     * Only the com.whatsapp package name is acted on; any other package name does nothing.
     */
    private static void sendToPackage(Context context, String packageName, String text) {
        if (TextUtils.equals(packageName, "com.whatsapp")) {
            WhatsAppSharer.sendToWhatsApp(context, text, null, null);
        }
    }
}
