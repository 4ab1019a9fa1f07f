/*
 * Lays out a preview screen on top of the shared preview controls: an image sized to its content
 * and a rounded save button centred near the bottom. The constructor builds both and hides the
 * inherited more button and arrows. setImageUrl then stores the URL and starts loading it. A click
 * on save reports the stored URL to the listener.
 */
package com.elverix.aajachat.business.avatarpreview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.business.preview.overlay.PreviewControlsView;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import app.util.DrawableUtils;

class AvatarPreviewView extends PreviewControlsView {

    private AvatarSaveListener saveListener;
    private ImageView image;
    private String imageUrl;

    public AvatarPreviewView(Context context, AvatarSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        initRightArrow();
    }

    private void initViews() {
        image = new ImageView(this.getContext());
        addView(image, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initActionBar() {
        LanguageTextView saveButton = new LanguageTextView(this.getContext());
        saveButton.setText(TagStyles.getString(R.string.save));
        saveButton.setTextColor(Color.WHITE);
        saveButton.getPaint().setFakeBoldText(true);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextSize(14.0f);
        saveButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp, ThemeTokens.color33FFFFFF));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ThemeTokens.dimen140dp, ThemeTokens.dimen36dp);
        param.bottomMargin = ThemeTokens.dimen60dp;
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(saveButton, param);
        // imageUrl is read when the click happens, so the button saves whatever setImageUrl last
        // stored, or null before its first call.
        saveButton.setOnClickListener(v -> saveListener.onSave(imageUrl));
    }

    private void initRightArrow() {
        // The image is added before the button, so in this FrameLayout the button draws above the
        // image.
        initViews();
        initActionBar();
        moreButton.setVisibility(GONE);
        hideArrows();
    }

    public void setImageUrl(String preview_file_url) {
        this.imageUrl = preview_file_url;
        ImageLoader.load(image, imageUrl);
    }
}
