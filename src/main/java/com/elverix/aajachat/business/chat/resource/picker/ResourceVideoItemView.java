/*
 * Adds a duration label with a video icon to the thumbnail cell, placed at the bottom-left.
 * bindVideo reuses the base bind for the thumbnail and selection overlay and then fills in the
 * duration. bindVideoClick replaces the base click handling, so video taps log a video event while
 * still opening the item or toggling its selection.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.widget.i18n.LanguageTextView;

public class ResourceVideoItemView extends ResourceItemView {

    /**
     * Has no field initializer, so the value assigned by initViews during the superclass
     * constructor is not overwritten afterwards.
     */
    private LanguageTextView durationText;

    public ResourceVideoItemView(Context context, ItemListener listener) {
        super(context, listener);
    }

    public void bindVideo(ResourceVideoBean media) {
        super.bind(media);
        // Runs after super.bind, so the label is filled each time the cell is rebound with a new
        // bean.
        durationText.setText(TimeFormatUtils.formatDuration(media.mDuration));
    }

    @Override
    protected void initViews() {
        // The base views go in first, so the duration label is added above the thumbnail in
        // drawing order.
        super.initViews();
        initDurationText();
    }

    private void initDurationText() {
        durationText = new LanguageTextView(getContext());
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.CENTER_VERTICAL);

        Drawable drawable = getResources().getDrawable(R.drawable.resource_video_icon);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size here or the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        durationText.setCompoundDrawables(drawable, null, null, null);
        durationText.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM;
        textParams.leftMargin = textParams.bottomMargin = ThemeTokens.dimen2dp;
        addView(durationText, textParams);
    }

    public void bindVideoClick(ResourceVideoBean media) {
        // This takes the place of the base bindClick; the adapter calls only this for video cells.
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.groupSourceVideoClick();
                if (!media.mIsEdit) {
                    listener.onItemClick(media);
                } else {
                    ResourceVideoItemView.super.toggleSelection(media);
                }
            }
        });
    }
}
