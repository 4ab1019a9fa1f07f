/*
 * Supplies the pages of the emoji and GIF pager, one page per icon id, and the icon id decides
 * which page type is built. Pages are BasePresenters, created the first time their position is
 * instantiated and then cached by position. The pager receives each presenter's view. The adapter
 * drives the presenter lifecycle: onViewReady on creation, onViewResumed on creation only for the
 * stored last index, and onViewDestroyed in destroyItem and releaseAllPages. Cached presenters are
 * never evicted, so a destroyed position is later re-added with the same presenter and view.
 */
package com.elverix.aajachat.emoji.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.util.ChatInputUtils;
import com.elverix.aajachat.gif.collect.GifCollectPage;
import com.elverix.aajachat.gif.list.GifListAdapter;
import com.elverix.aajachat.gif.list.GifListPage;
import com.elverix.aajachat.chat.input.emoji.EmojiKeyboardView;
import com.elverix.aajachat.chat.input.emoji.EmojiPanelView;

public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * Icon ids in tab order; the array length is the page count.
     */
    private int[] pageIconIds;
    /**
     * Presenters keyed by position; entries are only ever put, so each position builds its
     * presenter at most once per adapter.
     */
    private SparseArray<BasePresenter> pageViews;

    private PageListener listener;

    EmojiPagerAdapter(int[] icons, PageListener listener) {
        this.pageIconIds = icons;
        pageViews = new SparseArray<>();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pageIconIds.length;
    }

    /**
     * Returns null for a position that has not been instantiated yet.
     */
    BasePresenter getPage(int position) {
        return pageViews.get(position);
    }


    /**
     * Calls onViewDestroyed on every cached page but neither clears the cache nor detaches views.
     */
    void releaseAllPages() {
        for (int i = 0; i < pageIconIds.length; i++) {
            BasePresenter page = pageViews.get(i);
            if (page != null) {
                page.onViewDestroyed();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePresenter page = pageViews.get(position);
        if (page == null) {
            page = createPage(container.getContext(), position);
            page.onViewReady();
            pageViews.put(position, page);
            // Only the page at the remembered index is resumed here; other pages get resumed later
            // through EmojiPanel.onPageSelected.
            if (position == ChatInputUtils.getLastPublishIndex()) {
                page.onViewResumed();
            }
        }

        View view = page.getView();
        container.addView(view);
        return view;
    }

    /**
     * Maps a GIF category icon to its title by a fixed index into tabTitles; for example
     * gif_title_hi gives tabTitles[1], "Hi". Any other id throws, so only the five category icons
     * may reach this method.
     */
    private String getTitleForIcon(int id) {
        String title;
        switch (id) {
            case R.drawable.gif_title_recommend:
                title = EmojiTabConfig.tabTitles[0];
                break;
            case R.drawable.gif_title_hi:
                title = EmojiTabConfig.tabTitles[1];
                break;
            case R.drawable.gif_title_sleep:
                title = EmojiTabConfig.tabTitles[2];
                break;
            case R.drawable.git_title_clapping:
                title = EmojiTabConfig.tabTitles[3];
                break;
            case R.drawable.gif_title_why:
                title = EmojiTabConfig.tabTitles[4];
                break;
            default:
                throw new RuntimeException("res id invalid");

        }
        return title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BasePresenter page = pageViews.get(position);
        if (page != null) {
            page.onViewDestroyed();
        }
        // The presenter stays in the cache and only its view leaves the container, so
        // instantiateItem re-adds that same view without calling onViewReady again.
        container.removeView((View) object);
    }

    /**
     * The emoji entrance icon gives the emoji panel and the collect icon gives the collection
     * page. Every other id becomes a GIF list whose title comes from getTitleForIcon.
     */
    private BasePresenter createPage(Context context, int position) {
        int id = pageIconIds[position];
        switch (id) {
            case R.drawable.emoji_entrance_icon:
                return new EmojiPanelView(context, listener);
            case R.drawable.gif_title_collect:
                return new GifCollectPage(context, listener);
            default:
                return new GifListPage(context, getTitleForIcon(id), listener);

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The single callback type that every page receives; it combines emoji keyboard events and GIF
     * clicks.
     */
    public interface PageListener extends EmojiKeyboardView.EmojiKeyboardListener, GifListAdapter.OnGifClickListener {

    }


}
