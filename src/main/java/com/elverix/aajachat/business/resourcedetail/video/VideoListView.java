/*
 * Section view with a bold title and a vertical LinearLayout of VideoItemView rows. bind rebuilds
 * all rows from a list of ResourceDetailBean and gives each row the listener passed at
 * construction; there is no adapter and no view recycling.
 */
package com.elverix.aajachat.business.resourcedetail.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

public class VideoListView extends FrameLayout {
    private LinearLayout listLayout;
    private VideoItemView.VideoItemListener listener;

    public VideoListView(Context context, VideoItemView.VideoItemListener listener) {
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
        // Neither child has a gravity, so the list's offset from the title comes only from its
        // margins.
        params.bottomMargin = ThemeTokens.SECTION_BOTTOM_MARGIN;
        params.topMargin = ThemeTokens.MEDIUM_SPACING;
        addView(listLayout, params);
    }

    private void initTitle() {
        TextView title = TextViewFactory.createTextView(getContext(), ThemeTokens.SECONDARY_TEXT_COLOR, 12);
        title.getPaint().setFakeBoldText(true);
        title.setText(getResources().getText(R.string.group_videos));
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

    void bind(List<ResourceDetailBean> beans) {
        // Every old row is removed first, so each call replaces the list instead of appending to
        // it; null or empty input leaves only the title.
        listLayout.removeAllViews();

        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            // A fresh row is built per bean on every bind, so the cost grows with list size and
            // rebinding throws away the old row views.
            VideoItemView itemView = new VideoItemView(getContext(), listener);
            itemView.bind(beans.get(i));
            // Each row is full width with the fixed VIDEO_ITEM_HEIGHT, stacked in list order.
            listLayout.addView(itemView, LayoutParams.MATCH_PARENT, ThemeTokens.VIDEO_ITEM_HEIGHT);
        }
    }
}
