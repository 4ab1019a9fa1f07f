/*
 * Builds the group settings screen in code: a 44dp title bar with a scroll view underneath holding
 * a vertical list. The list order is group header, member strip, media strip,
 * name/notice/wallpaper rows, manager row, mute and pin switches, and finally an exit button. Data
 * arrives in steps: `setBaseGroupInfo` paints from a GroupBean, `setDataFromCacheOrNet` applies
 * the full GroupInfoBean, and `setSwitches` applies toggle states. Every user action is handed to
 * the GroupDetailView set through `setCallBack`, which the click lambdas read only when clicked.
 * `isMaster` is recomputed on each data call and decides which rows appear and what tapping the
 * cover or intro does.
 */
package com.elverix.aajachat.group.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.detail.GroupMemberAdapter;
import com.elverix.aajachat.business.chat.group.detail.cache.RedPointManager;
import com.elverix.aajachat.business.chat.group.detail.files.GroupFilesView;
import com.elverix.aajachat.business.chat.group.detail.presenter.GroupDetailView;
import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.widget.ToggleSwitch;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingView extends FrameLayout implements View.OnClickListener {

    private GroupInfoView groupInfoView;
    private GroupFilesView mediaView;
    private GroupMembersView memberList;
    private TitleBar titleBar;
    /**
     * Created on the first `setDataFromCacheOrNet` and reused on later calls, so its invite
     * listener is attached only once.
     */
    private GroupMemberAdapter adapter;
    private GroupDetailView callBack;
    private LinearLayout contentLayout;

    /**
     * Rows kept as fields because later data calls change their text, visibility, red dots and
     * listeners.
     */
    private GroupItemView nameRow, managerRow, muteRow, stickyRow, noticeRow;
    private GroupItemView wallpaperRow;

    /**
     * Whether the signed-in account is the group master. Click lambdas read it at click time, so
     * they use the value from the latest data call.
     */
    private boolean isMaster;
    /**
     * Set once the exit button and trailing divider are added, so repeated data refreshes do not
     * append them again.
     */
    private boolean bottomAdded;

    /**
     * The add calls run in display order. `initContent` must come before them, because they all
     * append to `contentLayout`. The title bar and scroll view are siblings in this FrameLayout,
     * with the scroll view offset below the bar.
     */
    public GroupSettingView(Context context, GroupBean groupBean) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setupTitleBar(groupBean);
        initContent();
        addGroupInfo(contentLayout);
        addMemberList(contentLayout);
        addMediaRow(contentLayout);
        addNameRow(contentLayout);
        addDivider(contentLayout);
        addNoticeRow(contentLayout);
        addDivider(contentLayout);
        addWallpaperRow(contentLayout);
        addManagerRow(contentLayout);
        addMuteRow(contentLayout);
        addDivider(contentLayout);
        addStickyRow(contentLayout);
    }

    /**
     * The share icon is set up only for non-feedback groups. `setChatIdView` later hides it for
     * private groups. Its listener reads `callBack` only when tapped, so `setCallBack` may come
     * after construction.
     */
    private void setupTitleBar(GroupBean groupBean) {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.group_setting);
        if (!groupBean.isFeedBackGroup()) {
            titleBar.setRightIconResource(R.drawable.black_share);
            titleBar.setRightIconSize(ThemeTokens.dimen26dp, ThemeTokens.dimen26dp);
            titleBar.setRightButtonLeftRightPadding(ThemeTokens.dimen5dp);
            titleBar.setRightIconClickListener(v -> callBack.showGroupInfo());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                       ThemeTokens.dimen44dp);
        addView(titleBar, params);
    }

    /**
     * The strip has a fixed height from the 144dp token, and tapping anywhere on it opens the full
     * member list through the callback.
     */
    private void addMemberList(LinearLayout parent) {
        memberList = new GroupMembersView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         ThemeTokens.dimen144dp);
        params.topMargin = params.bottomMargin = ThemeTokens.dimen8dp;

        parent.addView(memberList, params);

        memberList.setOnClickListener(view -> callBack.openMemberList());
    }

    /**
     * Stays GONE until `updateMedia` finds at least one resource. A tap opens the media page and
     * also records the "chat_pic_vid" analytics event.
     */
    private void addMediaRow(LinearLayout parent) {
        mediaView = new GroupFilesView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         ThemeTokens.dimen124dp);
        params.bottomMargin = ThemeTokens.dimen8dp;
        parent.addView(mediaView, params);
        mediaView.setOnClickListener(v -> {
            callBack.openMediaPage();
            MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "chat_pic_vid");
        });
        mediaView.setVisibility(GONE);
    }

    /**
     * The top margin equals the title bar height, so scrolled content starts below the bar instead
     * of under it.
     */
    private void initContent() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(ThemeTokens.colorF1F1F1);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, params);

        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                             LayoutParams.MATCH_PARENT);
        scrollParams.topMargin = ThemeTokens.dimen44dp;
        addView(scrollView, scrollParams);
    }

    /**
     * The edit icon starts hidden, and only `updateRowsPermission` shows it, for the master.
     */
    private void addGroupInfo(LinearLayout parent) {
        groupInfoView = new GroupInfoView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                       LayoutParams.WRAP_CONTENT);
        parent.addView(groupInfoView, params);
        groupInfoView.setEditIconVisibility(View.GONE);
    }

    /**
     * A one-pixel line indented from the left by a token, separating adjacent rows.
     */
    private void addDivider(LinearLayout parent) {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         1);
        params.leftMargin = ThemeTokens.dimen44dpAlt;
        parent.addView(view, params);
    }

    /**
     * The row's visibility, arrow and click target are set later by `setBaseGroupInfo` and
     * `updateRowsPermission`, once master status is known.
     */
    private void addNameRow(LinearLayout parent) {
        nameRow = new GroupItemView(getContext());
        nameRow.setIcon(R.drawable.group_detail_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         LayoutParams.WRAP_CONTENT);
        parent.addView(nameRow, params);
        nameRow.setName(getResources().getString(R.string.group_detail_name));
    }

    /**
     * The click listener is attached in `setDataFromCacheOrNet`, because it needs the notice list
     * and chat id from the loaded data.
     */
    private void addNoticeRow(LinearLayout parent) {
        noticeRow = new GroupItemView(getContext());
        noticeRow.setIcon(R.drawable.group_detail_notice);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                               LayoutParams.WRAP_CONTENT);
        parent.addView(noticeRow, params);
        noticeRow.setName(getResources().getString(R.string.group_notice));
        noticeRow.setArrowVisibility(VISIBLE);
        updateNoticeRedPoint();
    }

    /**
     * Shows the dot only when `hasGroupNoticeRedPoint()` returns false. Tapping the row hides it
     * again and clears the stored flag.
     */
    private void updateNoticeRedPoint() {
        if (RedPointManager.getInstance().hasGroupNoticeRedPoint()) {
            return;
        }
        noticeRow.setRedPointVisibility(VISIBLE);
    }

    /**
     * Hidden until master status is known, then shown only for the master.
     */
    private void addManagerRow(LinearLayout parent) {
        managerRow = new GroupItemView(getContext());
        managerRow.setIcon(R.drawable.group_detail_manager);
        managerRow.setArrowVisibility(VISIBLE);
        managerRow.setName(getResources().getString(R.string.group_detail_manager));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                               LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        parent.addView(managerRow, params);

        managerRow.setOnClickListener(v -> callBack.openGroupEdit());
        managerRow.setVisibility(GONE);
    }

    /**
     * Accessories are hidden so the row carries the toggle. Its checked state comes from
     * `setSwitches`.
     */
    private void addMuteRow(LinearLayout parent) {
        muteRow = new GroupItemView(getContext());
        muteRow.hideAccessories();
        muteRow.setIcon(R.drawable.group_detail_mute_notification);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        parent.addView(muteRow, params);
        muteRow.setName(getResources().getString(R.string.group_detail_nute_notify));
    }

    /**
     * Shows the dot only when `hasWallpaperRedPoint()` returns false. It is called once, when the
     * row is built.
     */
    private void updateWallpaperRedPoint() {
        if (RedPointManager.getInstance().hasWallpaperRedPoint()) {
            return;
        }
        wallpaperRow.setRedPointVisibility(VISIBLE);
    }

    /**
     * A tap opens settings, hides the dot at once, and clears the stored wallpaper flag in
     * RedPointManager.
     */
    private void addWallpaperRow(LinearLayout parent) {
        wallpaperRow = new GroupItemView(getContext());
        wallpaperRow.setIcon(R.drawable.group_detail_wallpaper);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         LayoutParams.WRAP_CONTENT);
        parent.addView(wallpaperRow, params);

        wallpaperRow.setArrowVisibility(VISIBLE);
        wallpaperRow.setName(getResources().getString(R.string.wallpaper_title));
        wallpaperRow.setOnClickListener(view -> {
            callBack.openSettings();
            wallpaperRow.setRedPointVisibility(GONE);
            RedPointManager.getInstance().clearWallpaperRedPoint();
        });

        updateWallpaperRedPoint();
    }

    private void addStickyRow(LinearLayout parent) {
        stickyRow = new GroupItemView(getContext());
        stickyRow.hideAccessories();
        stickyRow.setIcon(R.drawable.group_detail_stiky_on_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                       LayoutParams.WRAP_CONTENT);
        parent.addView(stickyRow, params);
        stickyRow.setName(getResources().getString(R.string.group_detail_stikyontop));
    }

    /**
     * `setCompoundDrawables` draws with the drawable's own bounds, so the icon is given an
     * explicit 18dp-token size first. The wrapper fills the 52dp row and takes the click, keeping
     * the whole row tappable while the label stays centred.
     */
    private void addExitButton(LinearLayout parent) {
        LanguageTextView btn = new LanguageTextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(ThemeTokens.colorF55C5C);
        btn.setText(getResources().getString(R.string.chat_group_exit_button));
        Drawable image = getResources().getDrawable(R.drawable.group_detail_dismiss);
        image.setBounds(0,
                        0,
                        ThemeTokens.dimen18dp,
                        ThemeTokens.dimen18dp);
        btn.setCompoundDrawables(image, null, null, null);
        btn.setCompoundDrawablePadding(ThemeTokens.dimen6dp);
        btn.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setBackgroundDrawable(DrawableUtils.createDefaultSelector());

        FrameLayout.LayoutParams exitParmas = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                           LayoutParams.MATCH_PARENT);
        exitParmas.gravity = Gravity.CENTER;
        wrapper.addView(btn, exitParmas);
        wrapper.setOnClickListener(v -> callBack.onExitClicked());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                         ThemeTokens.dimen52dp);
        params.topMargin = ThemeTokens.dimen8dp;
        parent.addView(wrapper, params);
    }

    /**
     * Private groups hide both the share icon and the chat id. Other groups show `mDisplayChatId`.
     */
    private void setChatIdView(GroupInfoBean data) {
        if (data.isPrivateGroup()) {
            titleBar.setRightIconVisibility(View.GONE);
            groupInfoView.setChatIdViewVisibility(View.GONE);
        } else {
            groupInfoView.setDisplayChatId(data.mDisplayChatId);
            groupInfoView.setChatIdViewVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from `setSwitches` after the checked states are set. On the first call, applying
     * those states therefore happens before these listeners exist.
     */
    private void bindSwitchListeners() {
        muteRow.setOnCheckedChangeListener(new ToggleSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                callBack.setMuteEnabled(isChecked);
            }
        });

        stickyRow.setOnCheckedChangeListener(new ToggleSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                callBack.setTopEnabled(isChecked);
            }
        });
    }

    /**
     * A master's cover tap picks a new avatar, saved to a path built from the chat id; everyone
     * else gets a cover preview. The intro tap passes `getIntroText()`, so the edit prompt reaches
     * the editor as "". For a master the name row gets the group name and the manager row is
     * shown; otherwise the name row is hidden.
     */
    public void setBaseGroupInfo(final GroupBean groupBean) {
        isMaster = groupBean.mMasterUid
                           == UserAccountManager.getInstance().getAccount().mAppUid;
        groupInfoView.setGroupNameText(groupBean.mGroupName);
        groupInfoView.setGroupCover(groupBean.mGroupCover);
        groupInfoView.setTags(LanguageUtils.getDisplayName(groupBean.mLanguage),
                              groupBean.mCategory,
                              groupBean.isPrivateGroup());
        groupInfoView.setIntro(isMaster, groupBean.mGroupDesc);
        groupInfoView.setCallback(() -> {
            if (isMaster) {
                final String chatId = groupBean.mChatId;
                AvatarLoader.pickAvatar(getContext(),
                                          StoragePaths.buildGroupAvatarPath(chatId));
            } else {
                openGroupAvatar(groupBean.mGroupCover);
            }
        });
        groupInfoView.setIntroViewClickListener(
                v -> ActivityNavigator.openGroupIntroEdit(getContext(),
                                                      groupBean.mChatId,
                                                      groupInfoView.getIntroText(),
                                                      isMaster));

        if (isMaster) {
            nameRow.setRightText(groupBean.mGroupName);
            managerRow.setVisibility(VISIBLE);
        } else {
            nameRow.setVisibility(GONE);
        }
    }

    /**
     * A null bean is ignored. Each non-null call repaints the header, member strip, media, notice
     * row and row permissions from this bean. Listeners created here capture this bean, so later
     * taps use the latest data. Calling it again is supported: the adapter is reused and the exit
     * section is added only once.
     */
    public void setDataFromCacheOrNet(final GroupInfoBean data) {
        if (data == null) {
            return;
        }
        isMaster = data.mMasterUid == UserAccountManager.getInstance().getAccount().mAppUid;
        memberList.hideLoading();
        setChatIdView(data);
        groupInfoView.setGroupCover(data.mGroupCover);
        groupInfoView.setTags(LanguageUtils.getDisplayName(data.mLanguage),
                              data.mCategory,
                              data.isPrivateGroup());
        groupInfoView.setIntro(isMaster, data.mGroupDesc);
        setGroupName(data.mGroupName);
        setMemberCount(data.mPeople);

        // Lazily created so repeated refreshes keep one adapter. The invite listener reaches the
        // callback only when the placeholder is tapped.
        if (adapter == null) {
            adapter = new GroupMemberAdapter();
            adapter.setListener(() -> callBack.inviteMember());
        }
        adapter.setViewerInfo(data.mMasterUid, data.mGroupName);

        List<GroupMemberBean> groupMemberList = data.mGroupMemberList;
        // A null or empty member list leaves the strip's adapter as it was.
        if (groupMemberList != null && !groupMemberList.isEmpty()) {
            // Up to four members are shown, then the invite placeholder (userId 0) unless this is
            // a feedback group. For example, 10 members give 4 + 1 = 5 items, matching the
            // capacity of 5; 2 members give 3.
            List<GroupMemberBean> adapterList = new ArrayList<>(5);
            for (int i = 0;
                 i < data.mGroupMemberList.size() && i < 4;
                 ++i) {
                adapterList.add(data.mGroupMemberList.get(i));
            }
            if (!data.isFeedBackGroup()) {
                GroupMemberBean inviteItem = new GroupMemberBean();
                inviteItem.userId = 0;
                adapterList.add(inviteItem);
            }
            adapter.setMembers(adapterList);
            memberList.setAdapter(adapter);
        }

        updateMedia(data);
        updateNotice(data.mGroupNoticeList);
        // The first notice is passed to the history screen only when it exists and has content;
        // otherwise null is passed. The tap also hides the dot and clears its stored flag.
        noticeRow.setOnClickListener(v -> {
            if (data.mGroupNoticeList != null
                        && !data.mGroupNoticeList.isEmpty()
                        && data.mGroupNoticeList.get(0) != null
                        && !TextUtils.isEmpty(data.mGroupNoticeList.get(0).mContent)) {
                ActivityNavigator.openNoticeHistory(getContext(),
                                                  data.mChatId,
                                                  data.mGroupNoticeList.get(0),
                                                  isMaster);
            } else {
                ActivityNavigator.openNoticeHistory(getContext(),
                                                  data.mChatId,
                                                  null,
                                                  isMaster);
            }
            noticeRow.setRedPointVisibility(GONE);
            RedPointManager.getInstance().clearGroupNoticeRedPoint();
        });
        updateRowsPermission(data);
        addExitSection();
    }

    /**
     * Shows the strip's loading state. The next `setDataFromCacheOrNet` call hides it.
     */
    public void refreshMemberList() {
        memberList.showLoading();
    }

    /**
     * Passes the group avatar path built from the given id to the header's `setEditorText`.
     */
    public void setIntro(final String groupId) {
        groupInfoView.setEditorText(StoragePaths.buildGroupAvatarPath(groupId));
    }

    public void setMemberCount(int count) {
        memberList.setMemberCount(count);
    }

    /**
     * Media comes from `GroupInfoUtils.collectResources`. The strip is shown only when that list
     * is non-empty.
     */
    public void updateMedia(GroupInfoBean data) {
        List<ResourceMediaBean> mediaList = buildMediaList(data);
        if (!mediaList.isEmpty()) {
            mediaView.setMedia(mediaList);
            mediaView.setVisibility(VISIBLE);
        } else {
            mediaView.setVisibility(GONE);
        }
    }

    private List<ResourceMediaBean> buildMediaList(GroupInfoBean data) {
        return GroupInfoUtils.collectResources(data);
    }

    /**
     * Only the first notice is used, and only when it has non-empty content. Emoji content becomes
     * a 16dp-token spannable, shown in the blue token when `EmojiUtils.containsMedia` is true and
     * in grey otherwise. With no usable notice, the right text shows the "not added" string and
     * the bottom line is hidden.
     */
    public void updateNotice(List<GroupInfoBean.GroupNotice> groupNotice) {
        if (groupNotice != null && !groupNotice.isEmpty() && groupNotice.get(0) != null
                    && !TextUtils.isEmpty(groupNotice.get(0).mContent)) {
            String content = groupNotice.get(0).mContent;
            if (EmojiUtils.containsEmoji(content)) {
                noticeRow.setBottomText(EmojiUtils.toEmojiSpannable(getContext(),
                                                                    ThemeTokens.dimen16dp,
                                                                    content));
                noticeRow.setBottomTextColor(
                        EmojiUtils.containsMedia(content) ? ThemeTokens.colorBlueAlias
                                : ThemeTokens.colorA8A8A8);
            } else {
                noticeRow.setBottomText(content);
                noticeRow.setBottomTextColor(ThemeTokens.colorA8A8A8);
            }
            // The right-side text is cleared because the content is shown in the bottom line
            // instead.
            noticeRow.setRightText("");
            noticeRow.setBottomVisibility(VISIBLE);
        } else {
            noticeRow.setRightText(getResources().getString(R.string.group_detail_no_add));
            noticeRow.setBottomVisibility(GONE);
        }
    }

    /**
     * Appends the exit button and then a TagStyles divider sized by the 52dp token, at the end of
     * the content list, on the first call only.
     */
    private void addExitSection() {
        if (bottomAdded) {
            return;
        }
        bottomAdded = true;
        addExitButton(contentLayout);
        TagStyles.addDivider(getContext(), contentLayout, ThemeTokens.dimen52dp);
    }

    private void openGroupAvatar(String groupCover) {
        ActivityNavigator.openAvatarPreview(getContext(), groupCover);
    }

    /**
     * Sets both toggles and then attaches their listeners, which forward changes to the mute and
     * pin callbacks.
     */
    public void setSwitches(boolean muteNotifySwitch, boolean stickSwitch) {
        muteRow.setChecked(muteNotifySwitch);
        stickyRow.setChecked(stickSwitch);
        bindSwitchListeners();
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Non-masters lose the manager and name rows. The master gets a name row with an arrow that
     * opens group-info editing, using the chat id and name captured from this data, plus the
     * header edit icon and the manager row.
     */
    private void updateRowsPermission(GroupInfoBean data) {
        if (!isMaster) {
            managerRow.setVisibility(GONE);
            nameRow.setVisibility(GONE);
        } else {
            nameRow.setVisibility(VISIBLE);
            nameRow.setArrowVisibility(VISIBLE);
            nameRow.setOnClickListener(v -> {
                ActivityNavigator.openUpdateGroupInfo(getContext(),
                                                    data.mChatId,
                                                    data.mGroupName);
            });
            groupInfoView.setEditIconVisibility(View.VISIBLE);
            managerRow.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the header title and the name row's right text in step.
     */
    public void setGroupName(String groupName) {
        groupInfoView.setGroupNameText(groupName);
        nameRow.setRightText(groupName);
    }

    /**
     * Must be set before the user can tap anything, since every click lambda reads this field when
     * it fires.
     */
    public void setCallBack(GroupDetailView callBack) {
        this.callBack = callBack;
    }
}
