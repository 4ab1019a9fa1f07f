/*
 * Base for reward rows in a group chat: it lays out a 28dp round avatar and a one-line title
 * inside a frame, and sends taps on either to the listener's onClose. The constructor calls setUp,
 * which subclasses override, calling super first, to add their own views after these two. Because
 * setUp runs inside the super constructor, subclass fields assigned there must not carry
 * initializers. Those initializers would run afterwards and overwrite the assigned values.
 */
package com.elverix.aajachat.common.user.groupchat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.groupchat.GroupChatListener;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public abstract class RewardItemView extends FrameLayout {
    /**
     * Protected so that subclasses can load images and text into these views from their bind
     * methods.
     */
    protected RoundedImageView imageView;
    protected LanguageTextView titleView;
    protected GroupChatListener listener;

    public RewardItemView(Context context, GroupChatListener listener) {
        super(context);
        this.listener = listener;
        setUp();
    }

    private void addImageView() {
        this.imageView = new RoundedImageView(getContext());
        this.imageView.setOval(true);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar box is 28dp square and starts 16dp from the left, so its right edge is at
        // 44dp.
        LayoutParams params = new LayoutParams(ThemeTokens.dimen28dp, ThemeTokens.dimen28dp);
        params.leftMargin = ThemeTokens.dimen16dp;
        params.topMargin = ThemeTokens.dimen12dp;
        addView(this.imageView, params);
        this.imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    private void addTitleView() {
        this.titleView = new LanguageTextView(getContext());
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.titleView.setTextColor(ThemeTokens.color89898F);
        // One line with an end ellipsis stops a long title from making the row taller.
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 60dp left margin starts the title 16dp past the avatar's 44dp right edge.
        params.leftMargin = ThemeTokens.dimen60dp;
        params.rightMargin = ThemeTokens.dimen16dp;
        params.topMargin = ThemeTokens.dimen12dp;
        addView(this.titleView, params);
        this.titleView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    protected void setUp() {
        addImageView();
        addTitleView();
    }
}
