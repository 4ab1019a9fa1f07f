/*
 * Builds and fills the chat card for a shared moment: a title, a fixed-size frame holding either a
 * cover picture with a picture-count badge or a bordered text box, and a hint line with an icon at
 * the bottom. The constructor creates every child once through initViews, and bind later updates
 * those same views from a MomentShareBean, so one card can be rebound many times. The bean's
 * picNum chooses the layout: above zero the description joins the title and the text box stays
 * hidden, at zero the text box shows the description instead. Whether the picture shows depends
 * only on icon.
 */
package com.elverix.aajachat.chat.item.moment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

class MomentShareCardView extends LinearLayout {
    /**
     * Fixed-size frame that stacks the description box, the picture and the badge; addDescText and
     * addImage add into it, so it must exist before they run.
     */
    private FrameLayout imageContainer;
    private ClickImageView imageView;
    private LanguageTextView descText, titleText, picCountText;

    public MomentShareCardView(Context context) {
        super(context);
        // Orientation is set before initViews so the children stack top to bottom in the order
        // they are added.
        setOrientation(VERTICAL);
        initViews();
    }

    private void addTipsView() {
        LanguageTextView tipsView = new LanguageTextView(getContext());
        tipsView.setTextSize(10);
        tipsView.setTextColor(ThemeTokens.colorHint);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setSingleLine();
        tipsView.setEllipsize(TextUtils.TruncateAt.END);
        tipsView.setCompoundDrawablePadding(ThemeTokens.dimenIconPadding);
        Drawable d = getResources().getDrawable(R.drawable.moment_share);
        tipsView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        tipsView.setText(TagStyles.getString(R.string.share_moment_tips));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = lp.bottomMargin = ThemeTokens.dimen4dp;
        lp.leftMargin = lp.rightMargin = ThemeTokens.dimen10dp;
        addView(tipsView, lp);
    }

    private void addImageContainer() {
        imageContainer = new FrameLayout(getContext());
        // The frame keeps this size whatever is bound, even when the picture is hidden.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThemeTokens.momentImageWidth, ThemeTokens.momentImageHeight);
        lp.leftMargin = lp.rightMargin = ThemeTokens.dimen10dp;
        lp.topMargin = ThemeTokens.dimen4dp;
        addView(imageContainer, lp);
    }

    private void addImage() {
        imageView = new ClickImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture fills the whole frame, and CENTER_CROP crops it to the frame instead of
        // leaving empty bands.
        imageContainer.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        picCountText = new LanguageTextView(getContext());
        picCountText.setTextSize(9);
        picCountText.setTextColor(Color.WHITE);
        picCountText.setSingleLine();
        picCountText.setPadding(ThemeTokens.dimen4dp, 0, ThemeTokens.dimen4dp, 0);
        picCountText.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimenLabelRadius, ThemeTokens.color000000));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = lp.bottomMargin = ThemeTokens.dimen2dp;
        // Added after the picture, so the badge draws over it, 2dp in from the bottom-right
        // corner.
        imageContainer.addView(picCountText, lp);
    }

    private void addDescText() {
        descText = new LanguageTextView(getContext());
        descText.setTextSize(14);
        descText.setTextColor(ThemeTokens.colorBodyText);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setPadding(ThemeTokens.dimenContentPadding, ThemeTokens.dimenContentPadding,
                ThemeTokens.dimenContentPadding, ThemeTokens.dimenContentPadding);
        descText.setGravity(Gravity.CENTER);
        Drawable background = TagStyles.strokedGradient(new int[] { Color.WHITE, Color.WHITE },
                ThemeTokens.dimenCardRadius, 0, ThemeTokens.colorCardBorder);
        descText.setBackground(background);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = ThemeTokens.dimen2dp;
        // Fills the same frame as the picture; it starts hidden and only bindDesc shows it.
        imageContainer.addView(descText, lp);
        descText.setVisibility(GONE);
    }

    private void addTitleText() {
        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(16);
        titleText.setTextColor(ThemeTokens.colorTitleText);
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = lp.topMargin = ThemeTokens.dimen10dp;
        addView(titleText, lp);
    }

    /**
     * Order matters: the frame is created before the two methods that add into it, and within a
     * FrameLayout later children draw on top, so the picture covers the text box when both are
     * visible and the badge covers the picture. Title first and tips last fixes the vertical
     * order.
     */
    private void initViews() {
        addTitleText();
        addImageContainer();
        addDescText();
        addImage();
        addTipsView();
    }

    void bindPicCount(MomentShareBean bean) {
        // The badge needs two or more pictures: picNum 3 shows the formatted count, while 1, 0 or
        // a negative value hide it.
        if (bean.picNum > 1) {
            picCountText.setText(String.format(TagStyles.getString(R.string.share_moment_pic_num), bean.picNum));
            picCountText.setVisibility(VISIBLE);
        } else {
            picCountText.setVisibility(GONE);
        }
    }

    void bindTitle(MomentShareBean bean) {
        // With pictures the description is appended after a space, because bindDesc hides the text
        // box; with picNum 0 only the formatted name shows, since the box carries the description.
        // A negative picNum takes this else branch, yet bindDesc also hides the box, so no
        // description appears.
        if (bean.picNum > 0) {
            titleText.setText(String.format(TagStyles.getString(R.string.moments), bean.name) + " " + bean.desc);
        } else {
            titleText.setText(String.format(TagStyles.getString(R.string.moments), bean.name));
        }
    }

    /**
     * Each helper sets its views for both outcomes, visible or gone, so rebinding a reused card
     * leaves nothing shown from the previous bean.
     */
    public void bind(MomentShareBean data) {
        bindTitle(data);
        bindDesc(data);
        bindImage(data);
        bindPicCount(data);
    }

    void bindDesc(MomentShareBean data) {
        descText.setVisibility(data.picNum == 0? VISIBLE : GONE);
        descText.setText(data.desc);
    }

    void bindImage(BaseShareBean data) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the picture
        // and skips the load.
        if (TextUtils.isEmpty(data.icon)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            ImageLoader.load(imageView, data.icon);
        }
    }
}
