// Stand-in replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which the
// registry does not serve. Written from this app's callers: only the members they use.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the tab count, one title view per tab and the indicator. */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width a tab takes when the navigator fills the width (adjust mode). */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
