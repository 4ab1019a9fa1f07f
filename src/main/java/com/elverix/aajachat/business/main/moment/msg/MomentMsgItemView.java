/*
 * Draws one notification row in a FrameLayout placed by absolute margins: avatar on the left, then
 * name, like icon or comment text, and time stacked at a 68dp left inset, and on the right either
 * the post's first media thumbnail or its text. bind fills the row from a MomentMsgItem, takes the
 * sender from the first comment or the first like according to msgType, and sends avatar and row
 * clicks to the adapter's listener. Views are created once and then only shown, hidden or
 * refilled, so each branch of bind resets the visibility and colors that an earlier item may have
 * changed.
 */
package com.elverix.aajachat.business.main.moment.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

public class MomentMsgItemView extends FrameLayout {

    private RoundedImageView avatar;
    private TextView nameText;
    private TextView timeText;
    private TextView commentText;
    private ImageView mediaImage;
    private TextView contentText;
    private ImageView likeIcon;

    public MomentMsgItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Order of addView sets the drawing order: the right-side media and text go in first, and the
     * divider goes in last, on top.
     */
    private void initViews() {
        initMedia();
        initContent();
        initAvatar();
        initName();
        initLikeIcon();
        initComment();
        initTime();
        initDivider();
    }

    private void initTime() {
        timeText = TextViewFactory.createTextView(getContext(), ThemeTokens.colorA8A8A8, 12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 68dp = 16dp avatar margin + 42dp avatar + 10dp gap. The top offsets inside the adapter's
        // 74dp row are name 8dp, comment 30dp, like icon 32dp and time 50dp.
        params.leftMargin = ThemeTokens.dimen68dp;
        params.topMargin = ThemeTokens.dimen50dp;
        addView(timeText, params);
    }

    private void initLikeIcon() {
        likeIcon = new ImageView(getContext());
        int s = ThemeTokens.dimen16dp;
        LayoutParams params = new LayoutParams(s, s);
        likeIcon.setImageResource(R.drawable.moment_like);
        params.leftMargin = ThemeTokens.dimen68dp;
        params.topMargin = ThemeTokens.dimen32dp;
        addView(likeIcon, params);
    }

    private void initContent() {
        contentText = new TextView(getContext());
        contentText.setTextColor(ThemeTokens.colorA8A8A8);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // A 56dp-wide box, at most 3 lines, ending in an ellipsis.
        contentText.setMaxLines(3);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen56dp, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = ThemeTokens.dimen16dp;
        addView(contentText, lp);
    }

    private void initComment() {
        commentText = TextViewFactory.createTextView(getContext(), ThemeTokens.color25252FAlt, 14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen68dp;
        params.topMargin = ThemeTokens.dimen30dp;
        // An 80dp right margin keeps the comment clear of the 56dp right-side box plus its 16dp
        // margin, which is 72dp.
        params.rightMargin = ThemeTokens.dimen80dp;
        addView(commentText, params);
    }

    private void initName() {
        nameText = TextViewFactory.createTextView(getContext(), ThemeTokens.color386C94, 16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen68dp;
        params.topMargin = ThemeTokens.dimen8dp;
        addView(nameText, params);
    }

    private void initAvatar() {
        avatar = new RoundedImageView(getContext());
        avatar.setOval(true);
        int s = ThemeTokens.dimen42dp;
        LayoutParams params = new LayoutParams(s, s);
        avatar.setImageResource(R.drawable.default_avatar);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(avatar, params);
    }

    private void initMedia() {
        mediaImage = new ImageView(getContext());
        mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int s = ThemeTokens.dimenMsgThumb;
        LayoutParams params = new LayoutParams(s, s);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.dimen16dp;
        mediaImage.setBackgroundColor(ThemeTokens.colorF1F1F1);
        addView(mediaImage, params);
    }

    private void initDivider() {
        View d = new View(getContext());
        d.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // A one-pixel line along the bottom, inset 16dp from the left.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(d, params);
    }

    void bind(MomentMsgItem msgItem, MomentMsgAdapter.MomentMsgListener listener) {

        // Expects a non-null post. The first media's thumbnail wins over the text, and only one of
        // the two is visible.
        if (msgItem.post.mMediaList != null && !msgItem.post.mMediaList.isEmpty()) {
            ImageLoader.load(mediaImage, msgItem.post.mMediaList.get(0).mThumbnail);
            mediaImage.setVisibility(VISIBLE);
            contentText.setVisibility(GONE);
        } else {
            contentText.setText(msgItem.post.mText);
            mediaImage.setVisibility(GONE);
            contentText.setVisibility(VISIBLE);
        }

        timeText.setText(ChatTimeFormatter.formatRelativeTime(getContext(), msgItem.msgTime));


        // msgType 2 is a comment, 1 is a like
        ChatMsgBean.Sender sender;
        if (msgItem.msgType == 2) {
            // Only the first comment or like is read, so the chosen list must have at least one
            // entry. Any type other than 2 reads from likes.
            sender = msgItem.comments.get(0).mSender;
        } else {
            sender = msgItem.likes.get(0);
        }

        // With a null sender, bind returns early: the name, avatar, comment and click handlers are
        // left from whatever item the recycled view showed before.
        if (sender == null) {
            return;
        }

        final ChatMsgBean.Sender finalSender = sender;
        if (msgItem.msgType == 2) {

            likeIcon.setVisibility(GONE);
            commentText.setVisibility(VISIBLE);
            nameText.setText(sender.mSenderName);
            ImageLoader.loadWithPlaceholder(avatar, sender.mSenderAvatar, R.drawable.default_avatar);
            avatar.setOnClickListener(v -> listener.onAvatarClick(finalSender.mSenderId));

            // If hasComment is false, a grey deleted placeholder replaces the comment text.
            if (MomentUtils.hasComment(msgItem)) {
                String commentContent = msgItem.comments.get(0).mCommentText;
                if (EmojiUtils.containsEmoji(commentContent)) {
                    // Emoji in the comment become a spannable drawn at 16dp.
                    CharSequence s = EmojiUtils.toEmojiSpannable(getContext(), ThemeTokens.dimen16dp, commentContent);
                    commentText.setText(s);
                } else {
                    commentText.setText(commentContent);
                }
                // The color is reset because the deleted branch turns it grey and views are
                // reused.
                commentText.setTextColor(ThemeTokens.color25252FAlt);
            } else {
                commentText.setText(R.string.moment_comment_deleted);
                commentText.setTextColor(ThemeTokens.colorA8A8A8);
            }
        } else if (msgItem.msgType == 1) {
            likeIcon.setVisibility(VISIBLE);
            commentText.setVisibility(GONE);
            nameText.setText(sender.mSenderName);
            // The color is reset even though the comment is hidden, so a later comment bind starts
            // from the normal color.
            commentText.setTextColor(ThemeTokens.color25252FAlt);
            ImageLoader.loadWithPlaceholder(avatar, sender.mSenderAvatar, R.drawable.default_avatar);
            avatar.setOnClickListener(v -> listener.onAvatarClick(finalSender.mSenderId));
        }

        // Set for every sender found, including types other than 1 and 2, whose rows keep their
        // previous name and avatar.
        setOnClickListener(v -> listener.onItemClick(msgItem, finalSender));
    }
}
