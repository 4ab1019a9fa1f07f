/*
 * Decides whether the group notice banner appears and keeps its state in shared preferences, per
 * account and chat. The state is 0 at first, becomes 1 after the first strip tap and at most 2
 * after the close tap; at 2 updateNotice shows nothing. The banner view is created once and
 * attached through NoticeViewHost; later notices only rebind it.
 */
package com.elverix.aajachat.business.chat.groupchat.notice;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import app.prefs.SpUtil;

class GroupNoticeBannerPresenter implements GroupNoticeBanner.BannerListener {

    private GroupInfoBean.GroupNotice notice;
    private GroupNoticeBanner banner;
    private Context context;
    private ChatNavigateBean chatParams;
    private NoticeViewHost host;

    GroupNoticeBannerPresenter(Context context, ChatNavigateBean params, NoticeViewHost host) {
        this.context = context;
        this.chatParams = params;
        this.host = host;
    }

    /**
     * The first call builds the banner and attaches it through the host; later calls rebind the
     * stored notice. Either way the label is synced to the saved state.
     */
    private void showBanner() {
        if (banner == null) {
            banner = new GroupNoticeBanner(context, chatParams, notice, this);
            host.attachView(banner);
        } else {
            banner.updateNotice(chatParams, notice);
        }
        banner.setState(getNoticeState());
    }

    // 通知状态按用户和群保存，最大为2，为2时不再显示
    private void saveNoticeState() {
        // Reads and writes the same key: 0 becomes 1, 1 becomes 2, and 2 stays 2 because of
        // Math.min.
        int state = getNoticeState() + 1;
        String key = "group_notice_state_" + UserAccountManager.getInstance().getAppUid() + "_" + chatParams.group.mChatId;
        SpUtil.putInt(AajaChatApplication.getAppContext(), key, Math.min(state, 2));
    }

    /**
     * State 2 and null notices return before the field changes, so any earlier notice stays bound.
     */
    void updateNotice(GroupInfoBean.GroupNotice item) {
        if (getNoticeState() == 2) {
            return;
        }
        if (item == null) {
            return;
        }
        this.notice = item;
        showBanner();
    }

    @Override
    public void onBannerClosed() {
        saveNoticeState();
    }

    /**
     * Only a tap in state 0 advances it to 1 and switches the label to done. The strip still opens
     * the history on every tap.
     */
    @Override
    public void onBannerClicked() {
        if (getNoticeState() == 0) {
            saveNoticeState();
            banner.setState(getNoticeState());
        }
    }

    /**
     * Key is "group_notice_state_" + app uid + "_" + chat id, defaulting to 0; it must match the
     * key built in saveNoticeState.
     */
    private int getNoticeState() {
        String key = "group_notice_state_" + UserAccountManager.getInstance().getAppUid() + "_" + chatParams.group.mChatId;
        return SpUtil.getInt(AajaChatApplication.getAppContext(), key, 0);
    }

    interface NoticeViewHost {
        void attachView(View view);
    }
}
