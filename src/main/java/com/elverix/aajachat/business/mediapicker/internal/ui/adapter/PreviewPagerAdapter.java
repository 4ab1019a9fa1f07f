/*
 * Feeds a ViewPager with one PreviewFragment per MediaItem and keeps its own copy of the item
 * list, which setItems rebuilds. Created fragments are tracked by position in a SparseArray from
 * instantiateItem until destroyItem, so the owner can reach the live page, for example to pause or
 * start its video. Each time the pager sets its primary page, the listener is told the position.
 */
package com.elverix.aajachat.business.mediapicker.internal.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elverix.aajachat.business.mediapicker.internal.ui.PreviewFragment;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picked-media preview, one PreviewFragment per item.
 */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    /** Told which page became the shown one. */
    public interface OnPageShownListener {
        void onPageShown(int position);
    }

    private final List<MediaItem> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final OnPageShownListener listener;

    public PreviewPagerAdapter(FragmentManager manager, OnPageShownListener listener) {
        // With this behaviour only the current page's fragment is resumed and the others stop at
        // started, so PreviewFragment.onPause runs on any page that stops being current.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listener = listener;
    }

    public void setItems(List<MediaItem> newItems) {
        items.clear();
        // The items are copied, so later changes to the caller's list do not reach the pager until
        // setItems is called again.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** The live fragment at position, or null when it is not created. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PreviewFragment.newInstance(items.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The super call may return a fragment restored from saved state instead of calling
        // getItem. Either way the fragment is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            // ViewPager calls setPrimaryItem on many layout passes, not only when the page
            // changes, so the listener can get the same position several times in a row.
            listener.onPageShown(position);
        }
    }

    // Items can be deleted, so every page is rebuilt on a data change.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
