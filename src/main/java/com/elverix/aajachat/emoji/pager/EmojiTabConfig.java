/*
 * Constant tab sets and GIF category titles shared by the pager classes.
 */
package com.elverix.aajachat.emoji.pager;

import com.aajachat.R;

public interface EmojiTabConfig {

    /**
     * Full tab set with the collection tab first; array order is both tab order and page order.
     */
    int[] tabIcons = new int[]{
            R.drawable.gif_title_collect,
            R.drawable.emoji_entrance_icon,
            R.drawable.gif_title_recommend,
            R.drawable.gif_title_hi,
            R.drawable.gif_title_sleep,
            R.drawable.git_title_clapping,
            R.drawable.gif_title_why,
    };
    /**
     * The full set without the collection tab.
     */
    int[] tabIconsWithoutCollect = new int[]{
            R.drawable.emoji_entrance_icon,
            R.drawable.gif_title_recommend,
            R.drawable.gif_title_hi,
            R.drawable.gif_title_sleep,
            R.drawable.git_title_clapping,
            R.drawable.gif_title_why,
    };
    /**
     * Emoji page only; MomentReplyPanel uses this set.
     */
    int[] defaultTabIcons = new int[]{
            R.drawable.emoji_entrance_icon
    };
    /**
     * Titles are matched by position to the five GIF category icons in
     * EmojiPagerAdapter.getTitleForIcon, so reordering one side mismatches titles.
     */
    String[] tabTitles = new String[]{
            "1", "Hi", "Sleep", "clapping", "Why"
    };
}
