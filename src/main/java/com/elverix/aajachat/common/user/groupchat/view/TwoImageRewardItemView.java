/*
 * Reward row with a second picture: it adds a square image of iconSize below the title. In bind,
 * it loads the avatar and that image by resource ID through Glide and sets the title text. As with
 * the text row, bind skips all work once the context is destroyed, and a tap on the new image goes
 * to onClose.
 */
package com.elverix.aajachat.common.user.groupchat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.device.info.SystemInfo;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.groupchat.GroupChatListener;
import com.elverix.aajachat.common.user.groupchat.model.RewardItem;
import com.elverix.aajachat.common.user.groupchat.model.TwoImageRewardItem;

public class TwoImageRewardItemView extends RewardItemView {
    private ImageView secondImageView;

    private void addSecondImageView() {
        this.secondImageView = new ImageView(getContext());
        this.secondImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placed at 60dp left and 32dp top, aligned with the title, which is the same spot the
        // text row uses for its bubble.
        LayoutParams params = new LayoutParams(ThemeTokens.iconSize, ThemeTokens.iconSize);
        params.leftMargin = ThemeTokens.dimen60dp;
        params.topMargin = ThemeTokens.dimen32dp;
        addView(this.secondImageView, params);
        this.secondImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TwoImageRewardItemView.this.listener.onClose();
            }
        });
    }

    public TwoImageRewardItemView(Context context, GroupChatListener listener) {
        super(context, listener);
    }

    @Override
    protected void setUp() {
        super.setUp();
        addSecondImageView();
    }

    /**
     * The item must be a TwoImageRewardItem. For other subtypes, the cast on the second image
     * resource throws after the avatar load and the title have already been applied.
     */
    public void bind(RewardItem rewardItem) {
        if (!SystemInfo.isContextDestroyed(getContext())) {
            Glide.with(getContext()).load(Integer.valueOf(rewardItem.imageRes)).into(this.imageView).clearOnDetach();
            this.titleView.setText(rewardItem.title);
            Glide.with(getContext()).load(Integer.valueOf(((TwoImageRewardItem) rewardItem).secondImageRes)).into(this.secondImageView).clearOnDetach();
        }
    }
}
