/*
 * Renders a received guide card for view types 21, 22 and 23, each with its own title and
 * description strings. getContentView builds a rounded white vertical layout holding a title, a
 * thin rule, and a description row with a trailing arrow icon. onActionSelected then fills in the
 * strings for the message's view type and sends a show event. Tapping the card passes the message
 * to listener.onSelectMessage and sends a matching edit event. getContentView must run before
 * onActionSelected, because only it creates titleView and descView.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;

public class NameGuideView extends ReceivedMessageItemView {

    /**
     * Copied from the constructor argument; only the card's click handler reads it.
     */
    private ChatActionListener listener ;
    private LinearLayout contentLayout;
    private LanguageTextView titleView;
    private LanguageTextView descView;

    public NameGuideView(Context context, ChatActionListener chatListener) {
        super(context, chatListener);
        this.listener = chatListener ;
    }

    /**
     * The title is single-line and ellipsized at the end, so a long string is cut rather than
     * wrapped. It is added first, so it sits at the top of the card.
     */
    private void initLayout() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextColor(ThemeTokens.color3C3C3C);
        titleView.setTextSize(14);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        LinearLayout.LayoutParams contentLinearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLinearLayoutParam.rightMargin = ThemeTokens.dimen10dp;
        contentLinearLayoutParam.leftMargin = ThemeTokens.dimen10dp;
        contentLinearLayoutParam.topMargin = ThemeTokens.dimen10dp;
        contentLinearLayoutParam.bottomMargin = ThemeTokens.dimen7dp;
        contentLayout.addView(titleView, contentLinearLayoutParam);
    }


    /**
     * The description and the arrow share one FrameLayout. The text is left-aligned with a 20dp
     * right margin, while the arrow is pinned to the right edge with a 10dp margin.
     */
    private void addNameViews() {
        FrameLayout areaLayout = new FrameLayout(getContext());
        descView = new LanguageTextView(getContext());
        descView.setTextColor(ThemeTokens.color0F95FA);
        descView.setTextSize(12);
        descView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setSingleLine();
        FrameLayout.LayoutParams paramDesc = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramDesc.leftMargin = ThemeTokens.dimen10dp;
        paramDesc.rightMargin = ThemeTokens.dimen20dp;
        paramDesc.topMargin = paramDesc.bottomMargin = ThemeTokens.dimen4dp;
        paramDesc.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        areaLayout.addView(descView, paramDesc);


        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.profile_edit_more));
        FrameLayout.LayoutParams moreImageParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreImageParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        moreImageParam.rightMargin = ThemeTokens.dimen10dp;
        areaLayout.addView(imageView, moreImageParam);

        contentLayout.addView(areaLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a 0.5dp grey rule with 5dp above it; by the call order in setupViews it falls between
     * the title and the description row.
     */
    private void addContentView() {
        View contentView = new View(getContext());
        contentView.setBackgroundColor(ThemeTokens.colorD9D9D9);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        contentParam.topMargin = ThemeTokens.dimen5dp;
        contentLayout.addView(contentView, contentParam);
    }

    /**
     * Creates a new root layout on every call and attaches the click handler to it. Each
     * getContentView call therefore replaces contentLayout, and the other builders add to
     * whichever layout this call made.
     */
    private void updateOwnerTag() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen6dp, Color.WHITE));
        // The lambda reads the message field when tapped, so it reports whatever message was bound
        // last, not the one present when the layout was built.
        contentLayout.setOnClickListener(v -> {
            listener.onSelectMessage(message);
            trackClick();
        });
    }

    private void trackClick() {
        // View types other than 21, 22 and 23 send no event here, whereas onActionSelected throws
        // for them.
        switch (message.getViewType()) {
            case 21:
                EventTracker.sendEvent("chat_addname_edit");
                break;
            case 22:
                EventTracker.sendEvent("chat_addprofilepic_edit");
                break;
            case 23:
                EventTracker.sendEvent("chat_addgender_edit");
                break;
        }

    }

    @Override
    protected int getContentRightMargin() {
        return ThemeTokens.dimen50dp;
    }

    /**
     * Order matters: the root must exist before the title, rule and description row are added, and
     * they stack top to bottom in this order.
     */
    private void setupViews() {
        updateOwnerTag();
        initLayout();
        addContentView();
        addNameViews();
    }

    @Override
    protected View getContentView(){
        setupViews();
        return contentLayout;
    }

    @Override
    public void onActionSelected(int position,ChatMessage message) {
        super.onActionSelected(position, message);
        String titleText;
        String descText;
        switch (message.getViewType()) {
            case 21:
                titleText = TagStyles.getString(R.string.name_guide);
                descText = TagStyles.getString(R.string.name_set);
                EventTracker.sendEvent("chat_addname_show");
                break;
            case 22:
                titleText = TagStyles.getString(R.string.avatar_guide);
                descText = TagStyles.getString(R.string.upload);
                EventTracker.sendEvent("chat_addprofilepic_show");
                break;
            case 23:
                titleText = TagStyles.getString(R.string.gender_guide);
                descText = TagStyles.getString(R.string.gender_choose);
                EventTracker.sendEvent("chat_addgender_show");
                break;
            default:
                // Any other view type is rejected with an exception before any text is set.
                throw new IllegalArgumentException("error view type");
        }

        titleView.setText(titleText);
        descView.setText(descText);
    }
}
