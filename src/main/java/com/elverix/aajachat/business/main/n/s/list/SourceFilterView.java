/*
 * Shows local media split into source groups: a row of selectable tabs, one for each non-empty
 * group, above a ThumbnailGrid that previews the selected group. setData stores the groups,
 * rebuilds the tabs and selects the first non-empty group, and tapping a tab selects it the same
 * way. Each tab's view tag holds its group index; selectTab matches that index against every child
 * and maps it to a source type for the grid. The grid and the tab row sit in this FrameLayout with
 * different top margins, and the row is added last, so it draws on top.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.common.ui.SelectableTagView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

class SourceFilterView extends FrameLayout {
    private ThumbnailGrid thumbnailGrid;
    private LinearLayout tabContainer;

    private List<List<LocalMedia>> sourceGroups;

    SourceFilterView(Context context, ThumbnailGrid.ThumbnailClickListener listener) {
        super(context);
        initViews(listener);
    }

    private void initGrid(ThumbnailGrid.ThumbnailClickListener listener) {
        thumbnailGrid = new ThumbnailGrid(getContext(), listener);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen30dp;
        addView(thumbnailGrid, params);
    }

    private void initViews(ThumbnailGrid.ThumbnailClickListener listener) {
        initGrid(listener);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        addView(tabContainer, params);
    }

    private void selectTab(int tag) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            SelectableTagView tagView = (SelectableTagView) tabContainer.getChildAt(i);
            // Tags are stored as Integer and compared through their string form, so each tab
            // matches only its own group index.
            boolean selected = tag == Integer.valueOf(tagView.getTag().toString());
            tagView.setSelect(selected);

            if (selected) {
                // Only the selected group is bound to the grid; the other tabs are just unmarked.
                thumbnailGrid.bindItems(toSourceType(tag), sourceGroups.get(tag));
            }
        }
    }

    public void setData(List<List<LocalMedia>> sourceGroups) {
        this.sourceGroups = sourceGroups;
        tabContainer.removeAllViews();
        for (int i = 0; i < sourceGroups.size(); i++) {
            // Empty groups get no tab. If every group is empty, no tab is selected and the grid
            // keeps its previous thumbnails.
            if (!sourceGroups.get(i).isEmpty()) {
                addTab(i);
            }
        }

        for (int i = 0; i < sourceGroups.size(); i++) {
            if (!sourceGroups.get(i).isEmpty()) {
                selectTab(i);
                break;
            }
        }
    }

    private void addTab(int index) {
        SelectableTagView tagView = new SelectableTagView(getContext(), ThemeTokens.colorBlueAlias);
        tagView.setTag(index);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagView.setSelect(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.dimen20dp);
        params.leftMargin = ThemeTokens.dimen16dp;
        tabContainer.addView(tagView, params);

        // Indices 0 to 2 get fixed labels; any higher index gets a tab with no text.
        switch (index) {
            case 0:
                tagView.setText("WhatsApp");
                break;
            case 1:
                tagView.setText("ElveRix");
                break;
            case 2:
                tagView.setText("Telegram");
                break;
        }
        tagView.setOnClickListener(v -> selectTab(index));
    }

    /**
     * Maps tab index to source type: 0 gives 1, 1 gives 2 and any other index gives 3.
     */
    private int toSourceType(int tabIndex) {
        if (tabIndex == 0) {
            return 1;
        }

        if (tabIndex == 1) {
            return 2;
        }

        return 3;
    }
}
