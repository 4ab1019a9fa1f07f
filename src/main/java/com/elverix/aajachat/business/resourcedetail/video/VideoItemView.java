/*
 * One row of the related-video list: a thumbnail with a duration overlay, the publisher's avatar
 * and nickname, the post time and a like percentage, laid out in a FrameLayout by gravity and
 * margins. bind fills every field from a ResourceDetailBean and wires three taps to the
 * VideoItemListener given at construction: the whole row reports the bean, while the name and the
 * avatar report the publisher.
 */
package com.elverix.aajachat.business.resourcedetail.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.widget.roundimg.RoundedImageView;

public class VideoItemView extends FrameLayout {
    private VideoItemListener listener;

    private TextView durationText;
    private TextView nameText;
    private RoundedImageView avatarView;
    private TextView timeText;
    private TextView progressText;
    private RoundedImageView thumbView;



    public VideoItemView(Context context, VideoItemListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setImageResource(R.drawable.default_avatar);
        // The avatar is a small square sized by the medium spacing token and drawn as an oval.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.MEDIUM_SPACING,
                ThemeTokens.MEDIUM_SPACING);
        params.topMargin = ThemeTokens.ITEM_INNER_MARGIN;
        params.leftMargin = ThemeTokens.VIDEO_INFO_LEFT_MARGIN;
        addView(avatarView, params);
    }

    private void initThumb() {
        thumbView = new RoundedImageView(getContext());
        // CENTER_CROP fills the square thumbnail and crops the overflow, and the corner radius
        // rounds its edges.
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setCornerRadius(ThemeTokens.THUMB_CORNER_RADIUS);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.LARGE_ITEM_SIZE,
                ThemeTokens.LARGE_ITEM_SIZE);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        addView(thumbView, params);
    }

    private void initDuration() {
        durationText = TextViewFactory.createTextView(getContext(), Color.WHITE, 12);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Placed by margins alone so that it lands over the thumbnail, which was added earlier and
        // therefore draws beneath it.
        params.topMargin = ThemeTokens.DURATION_TOP_MARGIN;
        params.leftMargin = ThemeTokens.DURATION_LEFT_MARGIN;
        addView(durationText, params);
    }

    private void initName() {
        nameText = TextViewFactory.createTextView(getContext(), ThemeTokens.PRIMARY_TEXT_COLOR, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.VIDEO_NAME_TOP_MARGIN;
        params.leftMargin = ThemeTokens.VIDEO_NAME_LEFT_MARGIN;
        addView(nameText, params);
    }

    private void initTime() {
        timeText = TextViewFactory.createTextView(getContext(), ThemeTokens.HINT_TEXT_COLOR, 10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-left, on the same left margin as the avatar, so the time lines up under the
        // publisher info.
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = ThemeTokens.VIDEO_INFO_LEFT_MARGIN;
        params.bottomMargin = ThemeTokens.ITEM_INNER_MARGIN;
        addView(timeText, params);
    }

    // 初始化进度
    private void initProgress() {
        progressText = TextViewFactory.createTextView(getContext(), ThemeTokens.SECONDARY_TEXT_COLOR, 11);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-right, opposite the post time.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = ThemeTokens.ITEM_INNER_MARGIN;
        params.rightMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        addView(progressText, params);

        // mutate gives this view its own drawable state, so the colour filter below does not tint
        // other users of the same resource.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.video_zan).mutate();
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set first;
        // here the icon is a square the size of the inner margin token.
        drawable.setBounds(0, 0, ThemeTokens.ITEM_INNER_MARGIN, ThemeTokens.ITEM_INNER_MARGIN);
        drawable.setColorFilter(ThemeTokens.ICON_TINT_COLOR, PorterDuff.Mode.SRC_ATOP);
        progressText.setCompoundDrawables(drawable, null, null, null);
        progressText.setCompoundDrawablePadding(ThemeTokens.SMALL_SPACING);
    }

    /**
     * The thumbnail comes first so the duration text added after it paints on top.
     */
    private void initViews() {
        initThumb();
        initDuration();
        initAvatar();
        initName();
        initTime();
        initProgress();
    }

    // 绑定上面的控件
    void bind(ResourceDetailBean bean) {
        ImageLoader.load(thumbView, bean.media.mThumbnail);


        // Without a publisher, the name stays empty and the avatar keeps its default image.
        UserAccountBean publisher = bean.user;
        if (publisher != null) {
            nameText.setText(publisher.mNickName);
            ImageLoader.loadWithPlaceholder(avatarView, bean.user.mAvatar, R.drawable.default_avatar);
        }


        durationText.setText(TimeFormatUtils.formatDuration(bean.media.mDuration));
        timeText.setText(ChatTimeFormatter.formatChatTime(getContext(), bean.createTime));

        // With both counts at zero the division would be 0/0, so the row shows 0% directly.
        if (bean.dislikeNum == 0 && bean.likeNum == 0) {
            progressText.setText("0%");
        } else {
            // 喜欢的总数
            double likeSum = bean.likeNum;
            double allSum = bean.dislikeNum + bean.likeNum;
            // Share of likes as a percentage. For example, 3 likes and 1 dislike give 3*100/4 =
            // 75. The int cast truncates, so 2 likes of 3 give 66.66 and the row shows 66%.
            double result = likeSum * 100 / allSum;
            // 不显示小数部分
            progressText.setText((int) result+"%");
        }
        // Each lambda captures this bean, so a tap reports the data the row was bound with.
        setOnClickListener(v -> listener.onPreviousItem(bean));
        nameText.setOnClickListener(v -> listener.onUserClick(bean.user));
        avatarView.setOnClickListener(v -> listener.onUserClick(bean.user));
    }

    /**
     * Passed down through VideoListCardView and VideoListView to every row.
     */
    public interface VideoItemListener {
        void onUserClick(UserAccountBean publisher);

        void onPreviousItem(ResourceDetailBean bean);
    }
}
