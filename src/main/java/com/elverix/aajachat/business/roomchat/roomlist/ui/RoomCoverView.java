/*
 * Shows a room's cover image with 3dp rounded corners filling the frame. A 24dp gradient strip
 * overlays its bottom edge, and a people-count tag sits at the strip's bottom-right corner.
 * setupViews adds the cover before the badge, so the strip draws above the image. bind loads the
 * cover through Glide and sets the tag to the member count, or to the "full" string when the group
 * reports it is full.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.info.SystemInfo;
import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.roundimg.RoundedImageView;

public class RoomCoverView extends FrameLayout {

    private RoundedImageView cover;
    private TextView countText;

    public RoomCoverView(Context context) {
        super(context);
        setupViews();
    }

    private void addBadge() {
        FrameLayout badgeLayout = new FrameLayout(getContext());
        int[] colors = new int[]{ThemeTokens.color00FFFFFF, ThemeTokens.color4c000000};
        badgeLayout.setBackground(TagStyles.topBottomGradient(colors, 0));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen24dp);
        params.gravity = Gravity.BOTTOM;
        addView(badgeLayout, params);

        countText = TagStyles.peopleTagWhite(getContext());
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.END;
        params2.rightMargin = ThemeTokens.dimen4dp;
        badgeLayout.addView(countText, params2);
    }

    private void setupViews() {
        addCover();
        addBadge();
    }

    public void bind(GroupBean group) {
        // Returns early when SystemInfo reports the context destroyed, because Glide refuses to
        // start a load for a destroyed activity. In that case the previous image and count stay as
        // they were.
        if (SystemInfo.isContextDestroyed(getContext()))
            return;

        // If the load fails, a flat grey fill is shown. clearOnDetach has Glide clear the request
        // when the view detaches from the window and restart it if the view is attached again.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mGroupCover))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .into(cover).clearOnDetach();
        countText.setText(group.isFull() ?
                getContext().getString(R.string.full) : String.valueOf(group.mPeople));
    }

    private void addCover() {
        cover = new RoundedImageView(getContext());
        cover.setOval(false);
        cover.setCornerRadius(ThemeTokens.dimen3dp);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
