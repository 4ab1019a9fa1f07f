// Stand-in replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which the
// registry does not serve. Written from this app's callers: only the members they use.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator drives: the view that draws the tabs. */
public interface IPagerNavigator {
    /**
     * Unlike the library's interface, there is no onDetachFromMagicIndicator or
     * notifyDataSetChanged.
     */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
