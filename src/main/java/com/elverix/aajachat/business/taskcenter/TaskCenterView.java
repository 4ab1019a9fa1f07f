/*
 * Vertical task center layout: a white title bar, then the coin balance view and a divider, then a
 * scroll view taking all remaining height. Inside the scroll view the four panel views are stacked
 * with dividers between them, followed by a tips text. refresh reloads only the balance view; the
 * panels are driven by their owner.
 */
package com.elverix.aajachat.business.taskcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.taskcenter.widget.CoinBalanceView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 *任务中心界面
 *
 */

public class TaskCenterView extends LinearLayout {


    private CoinBalanceView footerView;

    public TaskCenterView(Context context, ContentViewProvider signInPanel, ContentViewProvider taskPanel, ContentViewProvider rewardPanel, ContentViewProvider inviteePanel) {
        super(context);
        initLayout(signInPanel, taskPanel, rewardPanel, inviteePanel);
    }

    /**
     * 加载布局
     */
    private void initLayout(ContentViewProvider signInPanel, ContentViewProvider taskPanel, ContentViewProvider rewardPanel, ContentViewProvider inviteePanel) {
        setOrientation(VERTICAL);
        initTitleBar();
        // initFooter runs before addPanels, so the balance view sits directly under the title bar;
        // swapping these calls would move it below the scroll view.
        initFooter();
        addPanels(signInPanel, taskPanel, rewardPanel, inviteePanel);
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getResources().getString(R.string.task_center_title));
        titleBar.setTextColor(Color.WHITE);
        titleBar.setBackIconColor(Color.WHITE);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    public void refresh() {
        footerView.refreshBalance();
    }

    private void addPanels(ContentViewProvider signInPanel, ContentViewProvider taskPanel, ContentViewProvider rewardPanel, ContentViewProvider inviteePanel) {
        ScrollView scrollView = new ScrollView(getContext());
        // Zero height with weight 1 makes the scroll view fill the height left over by the title
        // bar, balance view and divider.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        addView(scrollView, layoutParams);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        // A ScrollView holds a single child, so all panels go into this one vertical container.
        scrollView.addView(container);

        container.addView(signInPanel.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Dividers go only between panels, three for four panels, with none after the last.
        addDivider(container);

        container.addView(taskPanel.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider(container);

        container.addView(rewardPanel.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider(container);

        container.addView(inviteePanel.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        //tips
        TextView tipsView = TaskCenterDialogs.createTipsView(getContext());
        // Overrides the white background set by createTipsView.
        tipsView.setBackgroundColor(ThemeTokens.colorPageBackground);
        container.addView(tipsView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void initFooter() {
        footerView = new CoinBalanceView(getContext());
        addView(footerView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen112dp);
        addDivider(this);
    }

    /**
     * Used both for the gaps between panels and for the line under the balance view.
     */
    private void addDivider(ViewGroup parent) {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorPageBackground);
        parent.addView(view, LayoutParams.MATCH_PARENT, ThemeTokens.dimen12dp);
    }
}
