/*
 * Builds a vertical share card: a row with a 40dp rounded image beside a title and description
 * column, a thin divider, then a one-line tips text. initViews creates every child once; bind then
 * fills them according to the bean's type, using fixed resource text and image for type 2 and the
 * bean's icon, name and desc for types 0 and 1, where the tips line names the card kind. Any other
 * type hides the card, and a later bind with a valid type shows it again.
 */
package com.elverix.aajachat.chat.item.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

class ShareCardView extends LinearLayout {
    private RoundedImageView image;
    private LanguageTextView titleText, tipsText, descText;

    public ShareCardView(Context context) {
        super(context);
        initViews();
    }

    private void addImageView(LinearLayout parent) {
        image = new RoundedImageView(getContext());
        image.setCornerRadius(ThemeTokens.dimen3dp);
        // Fixed 40dp square whatever the source image size; the 3dp radius rounds its corners.
        parent.addView(image, ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);

    }

    /**
     * The title and description share one vertical column so they sit together to the right of the
     * image, 10dp from it.
     */
    private void addTextViews(LinearLayout parent) {
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThemeTokens.dimen10dp;
        lp.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(textLayout,lp);

        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(16);
        titleText.setTextColor(ThemeTokens.color000000);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Single line with end ellipsis, so a long name is cut with an ellipsis rather than
        // wrapping.
        textLayout.addView(titleText,FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        descText = new LanguageTextView(getContext());
        descText.setTextSize(12);
        descText.setTextColor(ThemeTokens.colorB8B8BF);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen2dp;
        textLayout.addView(descText, params);
    }

    private LinearLayout createRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is added to the card at once, so it sits above the divider and tips text that
        // initViews adds after it.
        addView(layout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int padding = ThemeTokens.dimen10dp;
        // Padding is 10dp on the left, top and right but only 4dp at the bottom, under the tips
        // line.
        setPadding(padding, padding, padding, ThemeTokens.dimen4dp);
        LinearLayout container = createRow();
        // The image must be added before the text column so it sits at the left of the row.
        addImageView(container);
        addTextViews(container);
        addDivider();
        addTipsText();
    }

    /**
     * Sets all four views from fixed resources and ignores the bean's fields, so every type-2 card
     * looks the same.
     */
    private void bindDefaultContent() {
        image.setImageResource(R.drawable.wishing_tree_share_card);
        titleText.setText(TagStyles.getString(R.string.wishtree_share_title));
        descText.setText(TagStyles.getString(R.string.wishtree_share_desc));
        tipsText.setText(TagStyles.getString(R.string.wishtree_share_tips));
    }

    private void addDivider() {
        View dividerLine = new View(getContext());
        dividerLine.setBackgroundColor(ThemeTokens.colorEDEDED);
        // Full-width divider 0.5dp tall, 10dp below the image row.
        LinearLayout.LayoutParams splitLineLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        splitLineLayout.topMargin = ThemeTokens.dimen10dp;
        addView(dividerLine, splitLineLayout);
    }


    /**
     * Types other than 0, 1 and 2 hide the whole card; each bind first makes it visible again, so
     * a reused view bound to a valid type shows.
     */
    public void bind(BaseShareBean data) {
        // data must be non-null; both callers here check for null before calling.
        setVisibility(VISIBLE);
        // 2: wishing tree card, 0: group chat, 1: contact card
        if(data.type==2){
            bindDefaultContent();
        }else if(data.type==0||data.type==1){
            bindShareBean(data);
        }else{
            setVisibility(GONE);
        }
    }


    private void addTipsText() {
        tipsText = new LanguageTextView(getContext());
        tipsText.setTextSize(10);
        tipsText.setTextColor(ThemeTokens.colorA8A8A8);
        tipsText.setSingleLine();
        tipsText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen3dp;
        // Added last in initViews, so the tips line sits below the divider at the bottom of the
        // card.
        addView(tipsText, params);
    }

    void bindShareBean(BaseShareBean b) {
        // An empty or null icon skips the load, leaving the image view unchanged; otherwise the
        // placeholder shows until Glide delivers the image.
        if (!TextUtils.isEmpty(b.icon)) {
            ((RequestBuilder) Glide.with(image.getContext()).load(UrlModelFactory.toModel(b.icon)).placeholder(R.drawable.default_group_cover)).into(image);
        }
        descText.setText(b.desc);
        titleText.setText(b.name);
        // Type 0 gets the join-chat tips text and every other type reaching here, which through
        // bind is only 1, gets the contact-card text.
        tipsText.setText(b.type==0? TagStyles.getString(R.string.join_in_this_chat) : TagStyles.getString(R.string.contact_card));
    }
}
