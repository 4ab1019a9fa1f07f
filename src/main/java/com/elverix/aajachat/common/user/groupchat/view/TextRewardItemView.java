/*
 * Text reward row: on top of the base avatar and title, it adds a small white arrow and a white
 * text bubble under the title. The bind method then fills them from a TextRewardItem. setUp adds
 * the arrow before the bubble, so where the two overlap the bubble is drawn on top. bind does
 * nothing once the context is destroyed, and whatever was shown before stays in place.
 */
package com.elverix.aajachat.common.user.groupchat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import app.device.info.SystemInfo;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.groupchat.GroupChatListener;
import com.elverix.aajachat.common.user.groupchat.model.RewardItem;
import com.elverix.aajachat.common.user.groupchat.model.TextRewardItem;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.TriangleView;

public class TextRewardItemView extends RewardItemView {
    private LanguageTextView bodyView;

    /**
     * The bubble wraps its text, starts 60dp from the left like the title and 32dp from the top,
     * and keeps at least 64dp clear on the right so it never spans the whole row.
     */
    private void addBodyView() {
        this.bodyView = new LanguageTextView(getContext());
        // Both gradient stops are opaque white, giving a flat white bubble with 4dp corners.
        this.bodyView.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen4dp));
        this.bodyView.setPadding(ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp);
        this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.bodyView.setTextColor(ThemeTokens.color3C3C3C);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen60dp;
        params.topMargin = ThemeTokens.dimen32dp;
        params.rightMargin = ThemeTokens.dimen64dp;
        addView(this.bodyView, params);
        // Tapping the bubble also calls onClose, just as tapping the avatar or the title does.
        this.bodyView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextRewardItemView.this.listener.onClose();
            }
        });
    }

    // Small white arrow pointing from the avatar to the text bubble
    private void addArrowView() {
        TriangleView borderView = new TriangleView(getContext());
        // White, matching the bubble so the arrow reads as part of it.
        borderView.setColor(Color.WHITE);
        borderView.setDirection(0);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen7dp, ThemeTokens.dimen12dp);
        params.leftMargin = ThemeTokens.leftMarginDimen;
        // A 40dp top margin puts the arrow 8dp below the bubble's 32dp top edge, and because the
        // bubble was added later, any overlap is covered by it.
        params.topMargin = ThemeTokens.dimen40dp;
        addView(borderView, params);
    }

    public TextRewardItemView(Context context, GroupChatListener listener) {
        super(context, listener);
    }

    @Override
    protected void setUp() {
        super.setUp();
        addArrowView();
        addBodyView();
    }

    /**
     * The item must be a TextRewardItem. For any other subtype, the cast on the body throws
     * ClassCastException after the avatar load and the title have already been applied.
     */
    public void bind(RewardItem rewardItem) {
        if (!SystemInfo.isContextDestroyed(getContext())) {
            // The resource ID is boxed so that Glide loads it as a drawable resource;
            // clearOnDetach clears the request when the view is detached from the window.
            Glide.with(getContext()).load(Integer.valueOf(rewardItem.imageRes)).into(this.imageView).clearOnDetach();
            this.titleView.setText(rewardItem.title);
            String body = ((TextRewardItem) rewardItem).body;
            // Text that contains emoji becomes a spannable with emoji sized at 12dp, matching the
            // bubble's 12dp text; plain text is set directly.
            if (EmojiUtils.containsEmoji(body)) {
                this.bodyView.setText(EmojiUtils.toEmojiSpannable(getContext(), ThemeTokens.dimen12dp, body));
            } else {
                this.bodyView.setText(body);
            }
        }
    }
}
