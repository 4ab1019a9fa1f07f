/*
 * Draws a static room-rules card: a bold white title, then one row per entry in ruleTextIds, each
 * row pairing a forbidden icon with wrapped rule text. The constructor builds the whole tree
 * through initViews. initViews creates the padded gradient container and fills it in order, title
 * first. onActionSelected does nothing, because the card's content does not depend on the message.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class RoomRulesView extends TimeTipView {
    /**
     * Rule strings in display order; adding an id here adds one more row with no other change.
     */
    private final static int[] ruleTextIds = new int[]{
            R.string.chat_room_rule_1,
            R.string.chat_room_rule_2,
            R.string.chat_room_rule_3,
            R.string.chat_room_rule_4
    };

    public RoomRulesView(Context context) {
        super(context);
        initViews();
    }

    private void addRuleItems(LinearLayout contentLayout) {
        for (int i = 0; i < ruleTextIds.length; i++) {
            addRuleItem(contentLayout, ruleTextIds[i]);
        }
    }

    private void addTitle(LinearLayout contentLayout) {
        LanguageTextView titleView = new LanguageTextView(getContext());
        titleView.setTextById(R.string.chat_room_convention_title);
        // Bold is applied by the paint, so it works with whatever typeface the view uses.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.bottomMargin = ThemeTokens.dimen4dp;
        contentLayout.addView(titleView, titleLP);
    }

    private LinearLayout initView(){
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = ThemeTokens.dimen16dp;
        rootLayout.setPadding(padding, padding, padding, padding);
        // Both gradient stops use the same colour, so the left-to-right gradient shows one flat
        // translucent tone.
        int[] colors = {
                ThemeTokens.color4CFFFFFF,
                ThemeTokens.color4CFFFFFF
        };
        rootLayout.setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.dimen3dp));
        // FrameLayout params with 20dp side margins inset the card from the chat edges.
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLp.leftMargin = rootLp.rightMargin = ThemeTokens.dimen20dp;
        addView(rootLayout, rootLp);
        return rootLayout;
    }

    private void initViews() {
        LinearLayout rootLayout = initView();
        addTitle(rootLayout);
        addRuleItems(rootLayout);
    }

    private void addRuleItem(LinearLayout parent, int textId) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row sits 6dp below the item before it, either the title or the previous rule.
        layoutLp.topMargin = ThemeTokens.dimen6dp;
        parent.addView(layout, layoutLp);

        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(getResources().getDrawable(R.drawable.room_forbidden));
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is pinned to the row's top with a 4dp offset, so on multi-line rules it stays
        // beside the first line instead of centring on the whole block.
        iconLp.gravity = Gravity.TOP;
        iconLp.topMargin = ThemeTokens.dimen4dp;
        layout.addView(iconView, iconLp);

        LanguageTextView ruleTextView = new LanguageTextView(getContext());
        ruleTextView.setTextById(textId);
        ruleTextView.setTextSize(12);
        ruleTextView.setTextColor(Color.WHITE);
        // Adds dimen4dp of extra space between lines; the multiplier of 1 keeps the normal line
        // height.
        ruleTextView.setLineSpacing(ThemeTokens.dimen4dp, 1);
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLP.leftMargin = ThemeTokens.dimen4dp;
        layout.addView(ruleTextView, textLP);
    }

    /**
     * The content is fixed, so binding a message changes nothing.
     */
    @Override
    public void onActionSelected(int position, ChatMessage message) {

    }
}
