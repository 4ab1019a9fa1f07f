// Stand-in replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which the
// registry does not serve. Written from this app's callers: only the members they use.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** Tab strip host: shows one navigator and hands it the pager's scroll and selection events. */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    /**
     * Only a Context constructor exists, so unlike the library's view, this one cannot come from
     * XML.
     */
    public MagicIndicator(Context context) {
        super(context);
    }

    public void setNavigator(IPagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) {
            navigator.onAttachToMagicIndicator();
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
