/*
 * Custom title bar for the 2048 screen that inflates its layout into itself and exposes a setter
 * for each part. The right side shows either the text or the image container. setRightText shows
 * the text and hides the container, while the image setters show the container and hide the text.
 * The tips line starts hidden and appears only once setTips gives it text.
 */
package com.elverix.koopa.game.g2048;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aajachat.R;

public class G2048TitleBar extends FrameLayout {
    private ImageView backImage;
    private RelativeLayout rightContainer;
    private ImageView rightImage;
    private ImageView rightAncillaryImage;
    private TextView rightText;
    private TextView titleText;
    private TextView tipsText;

    /**
     * Runs from the three-argument constructor, which the other two constructors reach, so every
     * view field is set before any setter can run. Passing this as the root attaches the inflated
     * layout to this frame.
     */
    private void initViews(Context context) {
        View inflate = inflate(context, R.layout.layout_2048_title_bar, this);
        this.backImage = inflate.findViewById(R.id.title_bar_back_iv);
        this.rightImage = inflate.findViewById(R.id.right_iv);
        this.rightAncillaryImage = inflate.findViewById(R.id.right_ancillary_iv);
        this.titleText = inflate.findViewById(R.id.title_bar_title_tv);
        this.tipsText = inflate.findViewById(R.id.title_bar_tips_tv);
        this.rightText = inflate.findViewById(R.id.right_tv);
        this.rightContainer = inflate.findViewById(R.id.right_rl);
        this.tipsText.setVisibility(GONE);
    }

    public ImageView getRightIV() {
        return this.rightImage;
    }

    public void setBackListener(OnClickListener onClickListener) {
        this.backImage.setOnClickListener(onClickListener);
    }

    public void setLeftIVImageResource(int i) {
        this.backImage.setImageResource(i);
    }

    /**
     * Unlike setRightImageRes, this also makes the ancillary image visible; nothing else in this
     * class does.
     */
    public void setRightAncillaryImageRes(int i) {
        this.rightContainer.setVisibility(View.VISIBLE);
        this.rightAncillaryImage.setVisibility(View.VISIBLE);
        this.rightText.setVisibility(GONE);
        this.rightAncillaryImage.setImageResource(i);
    }

    public void setRightAncillaryListener(OnClickListener onClickListener) {
        this.rightAncillaryImage.setOnClickListener(onClickListener);
    }

    /**
     * Changes only the enabled state of the right text; setRightTVEnabled below also sets the
     * selected state.
     */
    public void setRightEnabled(boolean z) {
        this.rightText.setEnabled(z);
    }

    public void setRightImageRes(int i) {
        this.rightContainer.setVisibility(View.VISIBLE);
        this.rightText.setVisibility(GONE);
        this.rightImage.setImageResource(i);
    }

    public void setRightListener(OnClickListener onClickListener) {
        this.rightImage.setOnClickListener(onClickListener);
    }

    public void setRightTVBackGround(int i) {
        this.rightText.setBackgroundResource(i);
    }

    /**
     * Enabled and selected move together, so a background selector keyed on either state changes
     * along with it.
     */
    public void setRightTVEnabled(boolean z) {
        this.rightText.setEnabled(z);
        this.rightText.setSelected(z);
    }

    public void setRightTVListener(OnClickListener onClickListener) {
        this.rightText.setOnClickListener(onClickListener);
    }

    public void setRightTVVisibility(int i) {
        this.rightText.setVisibility(i);
    }

    public void setRightText(int i) {
        this.rightText.setVisibility(View.VISIBLE);
        this.rightContainer.setVisibility(GONE);
        this.rightText.setText(i);
    }

    public void setRightTextColor(int i) {
        // The argument is a color resource id, which is resolved here to a color value; it is not
        // a color itself.
        this.rightText.setTextColor(getContext().getResources().getColor(i));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the right image
     * container only.
     */
    public void setRightViewVisibility(int y) {
        this.rightContainer.setVisibility(y);
    }

    public void setTips(String str) {
        this.tipsText.setVisibility(View.VISIBLE);
        this.tipsText.setText(str);
    }

    public void setTitle(String str) {
        this.titleText.setText(str);
    }

    public G2048TitleBar(Context context) {
        this(context, null);
    }

    public void setTitle(int i) {
        this.titleText.setText(i);
    }

    public G2048TitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public G2048TitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }
}
