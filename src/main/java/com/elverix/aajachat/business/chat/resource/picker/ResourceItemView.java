/*
 * Shows one media thumbnail with a selection overlay: an empty check mark when unselected in edit
 * mode, and a numbered badge over a darkened image when selected. bind sets the overlay from the
 * bean's mIsEdit and mNumber. bindClick routes taps on the thumbnail either to the ItemListener as
 * an open request or to toggleSelection. toggleSelection updates both the shared ResourceSelection
 * and the overlay. ResourceVideoItemView extends it by overriding initViews and adding its own
 * click binding.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.resource.ResourceSelection;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

import app.network.url.UrlModelFactory;
import com.bumptech.glide.Glide;

public class ResourceItemView extends FrameLayout {

    protected ImageView thumbnail;
    protected LanguageTextView numberText;
    protected ImageView checkIcon;

    /**
     * Receives item clicks and, on deselection, selection changes; in the picker this is the
     * fragment.
     */
    protected ItemListener listener;

    public ResourceItemView(Context context, ItemListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    public void bind(ResourceMediaBean media) {
        // clearOnDetach lets Glide clear the load when the view leaves the window, so a recycled
        // cell does not keep an old request.
        Glide.with(getContext()).load(UrlModelFactory.toModel(media.mThumbnail)).into(thumbnail).clearOnDetach();

        // A positive mNumber marks the bean as selected; zero or negative, including the -1 set
        // when the selection is cleared, means unselected.
        if (media.mIsEdit) {
            checkIcon.setVisibility(media.mNumber > 0 ? View.GONE : View.VISIBLE);
            numberText.setVisibility(media.mNumber > 0 ? View.VISIBLE : View.GONE);
            thumbnail.setColorFilter(media.mNumber > 0 ? ThemeTokens.color4c000000 : Color.TRANSPARENT);
            numberText.setText(String.valueOf(media.mNumber));
        } else {
            checkIcon.setVisibility(View.GONE);
            numberText.setVisibility(View.GONE);
            thumbnail.clearColorFilter();
        }
    }

    public void bindClick(ResourceMediaBean media) {
        // A new listener is built on every bind so it captures the bean now shown in this recycled
        // cell. Its mIsEdit is checked on each tap, not at bind time.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.groupSourcePhotoClick();
                if (!media.mIsEdit) {
                    ResourceItemView.this.listener.onItemClick(media);
                } else {
                    toggleSelection(media);
                }
            }
        };
        thumbnail.setOnClickListener(listener);
    }

    /**
     * The bean's mNumber decides the direction: zero or below selects it, a positive number
     * deselects it.
     */
    protected void toggleSelection(ResourceMediaBean media) {
        if (media.mNumber <= 0) {
            checkIcon.setVisibility(View.GONE);
            numberText.setVisibility(View.VISIBLE);
            ResourceSelection.addMedia(media);
            // The badge text is read after addMedia, so it shows whatever number ResourceSelection
            // has just left in the bean.
            numberText.setTextWithString(String.valueOf(media.mNumber));
            thumbnail.setColorFilter(ThemeTokens.color4c000000);
        } else {
            checkIcon.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.GONE);
            ResourceSelection.removeMedia(media);
            // Only deselection notifies the listener, which lets the other selected cells be
            // rebound with their current numbers.
            listener.onSelectionChanged();
            thumbnail.clearColorFilter();
        }
    }

    /**
     * The thumbnail is added first so the badge and check mark, both added later to this
     * FrameLayout, draw on top. Both sit in the same 24dp top-end spot, and bind and
     * toggleSelection keep only one of them visible.
     */
    protected void initViews() {
        initThumbnail();
        initCheckIcon();
        initNumberText();
    }

    private void initNumberText() {
        numberText = new LanguageTextView(getContext());
        numberText.setBackground(TagStyles.leftRightGradient(
            new int[]{ThemeTokens.colorBlueAlias, ThemeTokens.colorBlueAlias}, ThemeTokens.dimen12dp));
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        numberText.setTextColor(Color.WHITE);
        numberText.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = layoutParams.rightMargin = ThemeTokens.dimen6dp;
        addView(numberText, layoutParams);
        numberText.setVisibility(GONE);
    }

    private void initCheckIcon() {
        checkIcon = new ImageView(getContext());
        checkIcon.setImageResource(R.drawable.resource_unselect_icon);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = layoutParams.rightMargin = ThemeTokens.dimen6dp;
        addView(checkIcon, layoutParams);
        checkIcon.setVisibility(GONE);
    }

    private void initThumbnail() {
        // Clicks are set on this thumbnail, not on the whole cell, so it is the tap target for
        // both cell types.
        thumbnail = new ClickImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(ThemeTokens.colorEDF0F2);
        addView(thumbnail, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public interface ItemListener {
        void onItemClick(ResourceMediaBean media);
        void onSelectionChanged();
    }
}
