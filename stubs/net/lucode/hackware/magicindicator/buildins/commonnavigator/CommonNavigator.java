// Stand-in replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which the
// registry does not serve. Written from this app's callers: only the members they use.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with an indicator drawn beneath them. In adjust mode the titles share the
 * width by weight; otherwise they keep their own width and the row scrolls sideways, keeping the
 * current tab in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int itemLeftMargin;
    private int itemRightMargin;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike the library's adapter, the adapter here has no change notification, so new tab counts
     * or titles show only after setAdapter is called again or the navigator is attached, both of
     * which rebuild every view.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (titleContainer != null) {
            build();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setItemLeftMargin(int margin) {
        this.itemLeftMargin = margin;
    }

    public void setItemRightMargin(int margin) {
        this.itemRightMargin = margin;
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    private void build() {
        removeAllViews();
        positions.clear();
        scrollView = null;
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The real library's own id resource is merged into the app's R under this name; callers
        // look the title row up by it.
        titleContainer.setId(com.aajachat.R.id.title_container);
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = adapter.getTitleWeight(getContext(), i);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.leftMargin = itemLeftMargin;
            lp.rightMargin = itemRightMargin;
            titleContainer.addView((View) title, lp);
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            positions.add(positionOf(titleContainer.getChildAt(i)));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            if (selectedIndex >= 0) {
                indicator.onPageScrolled(selectedIndex, 0, 0);
            }
        }
        if (selectedIndex >= 0) {
            scrollToTab(selectedIndex, 0);
        }
    }

    private PositionData positionOf(View v) {
        PositionData data = new PositionData();
        data.left = v.getLeft();
        data.top = v.getTop();
        data.right = v.getRight();
        data.bottom = v.getBottom();
        data.contentLeft = data.left + v.getPaddingLeft();
        data.contentRight = data.right - v.getPaddingRight();
        data.contentTop = data.top + v.getPaddingTop();
        data.contentBottom = data.bottom - v.getPaddingBottom();
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            int center = data.left + v.getWidth() / 2;
            data.contentLeft = (int) (center - textWidth / 2);
            data.contentRight = (int) (center + textWidth / 2);
        }
        return data;
    }

    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void scrollToTab(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        PositionData cur = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        float center = cur.horizontalCenter() + (next.horizontalCenter() - cur.horizontalCenter()) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The titles are told left to right on every swipe, since leftToRight is always passed as
        // true, unlike the library, whose navigator works out the swipe's direction and passes
        // false when moving right to left.
        if (positionOffset > 0) {
            IPagerTitleView leaving = titleAt(position);
            IPagerTitleView entering = titleAt(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, count, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTab(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer != null) {
            int count = titleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView title = titleAt(i);
                if (title == null) {
                    continue;
                }
                if (i == position) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTab(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
