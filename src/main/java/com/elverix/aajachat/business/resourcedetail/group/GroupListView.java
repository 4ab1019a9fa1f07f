/*
 * Section view with a bold title and a vertical LinearLayout that holds at most one GroupItemView.
 * bind rebuilds the list from one GroupBean and wires the row's tap to the OnGroupClickListener
 * passed in at construction, which GroupCardView implements.
 */
package com.elverix.aajachat.business.resourcedetail.group;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupListView extends FrameLayout {
    private LinearLayout listLayout;
    private OnGroupClickListener listener;

    public GroupListView(Context context, OnGroupClickListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initList() {
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Title and list are both FrameLayout children with no gravity, so their vertical
        // separation comes only from their margins.
        params.bottomMargin = ThemeTokens.SECTION_BOTTOM_MARGIN;
        params.topMargin = ThemeTokens.MEDIUM_SPACING;
        addView(listLayout, params);
    }

    private void initTitle() {
        TextView title = TextViewFactory.createTextView(getContext(), ThemeTokens.SECONDARY_TEXT_COLOR, 12);
        title.getPaint().setFakeBoldText(true);
        title.setText(getResources().getText(R.string.resource_detail_recommend_group_title));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        params.topMargin = ThemeTokens.TITLE_TOP_MARGIN;
        params.bottomMargin = ThemeTokens.SECTION_BOTTOM_MARGIN;
        addView(title, params);
    }

    private void initViews() {
        initTitle();
        initList();
    }

    void bind(GroupBean bean) {
        // Cleared first, so rebinding replaces the previous row instead of stacking a second one;
        // a null bean therefore leaves only the title visible.
        listLayout.removeAllViews();

        if (bean == null) {
            return;
        }
        GroupItemView itemView = new GroupItemView(getContext());
        itemView.bind(bean);
        listLayout.addView(itemView, LayoutParams.MATCH_PARENT, ThemeTokens.GROUP_ITEM_HEIGHT);
        // The lambda captures bean, so the callback receives the same object shown in this row.
        itemView.setOnClickListener(v -> listener.onGroupClick(bean));
    }

    /**
     * Package-private callback for row taps; the implementation receives the bound GroupBean.
     */
    interface OnGroupClickListener {
        void onGroupClick(GroupBean bean);
    }
}
