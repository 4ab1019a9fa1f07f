/*
 * Builds the pay task card body as a vertical white LinearLayout, with a bold title above a single
 * TaskRewardItemView. refresh() builds a fresh pay TaskItem and binds it, and a click on the bound
 * item is forwarded to the PayListener given to the constructor.
 */
package com.elverix.aajachat.business.taskcenter.item;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.widget.TaskRewardItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class PayTaskContent extends LinearLayout {

    private TaskRewardItemView rewardView;
    private PayListener owner;

    PayTaskContent(Context context, PayListener owner) {
        super(context);
        // owner is read only when the bound item is clicked, so it must be non-null by then.
        this.owner = owner;
        initViews();
    }

    private void buildRewardView() {
        rewardView = new TaskRewardItemView(getContext());
        addView(rewardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void buildTitle() {
        LanguageTextView tip = new LanguageTextView(getContext());
        tip.setTextById(R.string.pay_task);
        tip.setTextSize(COMPLEX_UNIT_DIP, 15);
        tip.setTextColor(ThemeTokens.titleTextColor);
        tip.setTypeface(Typeface.DEFAULT_BOLD);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        // The title spans the full width, and its height comes from ThemeTokens.titleBarHeight.
        // The left margin indents the text from the card edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
        lp.leftMargin = ThemeTokens.itemSpacing;
        addView(tip, lp);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        // The title is added before the reward view, which fixes their top-to-bottom order in the
        // vertical layout.
        buildTitle();
        buildRewardView();
    }

    private void bindPayItem() {
        // Each refresh creates a new TaskItem and a new listener; nothing is cached between calls.
        TaskItem item = TaskItemFactory.buildPayItem(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.onPayClick();
            }
        });
        rewardView.bind(item);
    }

    void refresh() {
        bindPayItem();
    }

    interface PayListener {
        void onPayClick();
    }
}
