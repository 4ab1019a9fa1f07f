/*
 * Builds a small overlay view for one group chat: a rounded cover image that opens that chat, and
 * a small close button at the top-right corner. The constructor does all setup, so the view is
 * complete once created. Pressing close first leaves the group through GroupSessionHelper. It then
 * finishes every room-chat page and member-list page found on the tracked activity stack.
 */
package com.elverix.aajachat.floating.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewUtils;
import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.business.roomchat.chat.RoomChatActivity;
import com.elverix.aajachat.business.roomchat.memberlist.RoomChatMemberListActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

/**
 * 群聊悬浮窗气泡视图。
 *
 * <p>由 FloatingWindow 创建并显示，展示群聊封面图和关闭按钮。
 * 点击封面跳转群聊；点击关闭退出群聊并关闭群聊相关页面。
 */
public class FloatingBubble extends FrameLayout {
    public FloatingBubble(Context context, GroupBean groupBean) {
        super(context);
        setupBubble(groupBean);
    }

    /**
     * The 64×48dp cover sits 12dp from the right edge and 8dp from the top. The 16dp close button
     * sits at END with a 4dp margin, so their areas overlap by 8dp at the cover's top-right
     * corner.
     */
    private void setupImage(GroupBean groupBean) {
        RoundedImageView roundedImageView = new RoundedImageView(getContext());
        roundedImageView.setOval(false);
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roundedImageView.setCornerRadius(ThemeTokens.dimen3dp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen64dp, ThemeTokens.dimen48dp);
        layoutParams.rightMargin = ThemeTokens.dimen12dp;
        layoutParams.topMargin = ThemeTokens.dimen8dp;
        addView(roundedImageView, layoutParams);
        // clearOnDetach ties the Glide request to the view, so the load is cleared when the bubble
        // leaves the window.
        Glide.with(getContext()).load(UrlModelFactory.toModel(groupBean.mGroupCover)).into(roundedImageView).clearOnDetach();
        roundedImageView.setOnClickListener(v -> {
            // The top activity is looked up at click time, so the chat opens over whatever page is
            // frontmost then.
            ChatNavigator.openRoomChatDefault(ActivityTracker.getTopActivity(), groupBean);
        });
    }

    private void setupBubble(GroupBean groupBean) {
        // Order matters. FrameLayout draws later children on top, so the close button stays above
        // the cover where they overlap.
        setupImage(groupBean);
        addCloseButton(groupBean);
    }

    private void addCloseButton(GroupBean groupBean) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        int[] colors = {ThemeTokens.color3C3C3C, ThemeTokens.color3C3C3C};
        // Both gradient stops use the same colour, so the background draws as a single solid
        // colour.
        frameLayout.setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.dimen8dp));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = ThemeTokens.dimen4dp;
        addView(frameLayout, layoutParams);
        ImageView closeImg = new ImageView(getContext());
        closeImg.setImageResource(R.drawable.icon_close_white);
        closeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        imageLayoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(closeImg, imageLayoutParams);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is exited before any page is finished, so closing the pages cannot
                // skip the exit.
                GroupSessionHelper.exitGroup(groupBean);
                closeRoomChats();
            }
        });
        // The visible button is only 16dp, so ViewUtils is given a 32dp value to widen where it
        // takes taps.
        ViewUtils.expandClickAreaAll(frameLayout, ThemeTokens.dimen32dp);
    }

    /**
     * Walks the whole tracked stack, not just the top. Each RoomChatActivity found also sets the
     * wallpaper flag back to false.
     */
    private void closeRoomChats() {
        for (Activity activity : ActivityTracker.getActivityStack()) {
            if (activity instanceof RoomChatMemberListActivity) {
                activity.finish();
            }
            if (activity instanceof RoomChatActivity) {
                activity.finish();
                WallpaperPrefs.setAlwaysAllow(false);
            }
        }
    }
}
