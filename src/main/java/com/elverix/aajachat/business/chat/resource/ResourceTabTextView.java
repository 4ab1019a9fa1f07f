/*
 * Pager tab title that adds a left icon for the Videos tab (position 1) and the Pictures tab
 * (position 2), swapping between selected and unselected versions as the selection changes.
 * Position 0 gets no icon.
 */
package com.elverix.aajachat.business.chat.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.aajachat.R;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ResourceTabTextView extends ColorTransitionPagerTitleView {

    public ResourceTabTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int position, int totalCount) {
        super.onSelected(position, totalCount);
        Drawable icon = selectedIcon(position);
        if (icon != null) {
            // setCompoundDrawables draws a drawable within its bounds, so they are set here to the
            // intrinsic size; without them the icon would have empty bounds.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // A null icon, as at position 0, clears any drawable shown before.
        setCompoundDrawables(icon, null, null, null);
    }

    @Override
    public void onDeselected(int position, int totalCount) {
        super.onDeselected(position, totalCount);
        Drawable icon = unselectedIcon(position);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Positions other than 1 and 2 return null.
     */
    private Drawable selectedIcon(int position) {
        if (position == 1) {
            return getResources().getDrawable(R.drawable.resource_video_title_selected);
        } else if (position == 2) {
            return getResources().getDrawable(R.drawable.resource_image_title_selected);
        }
        return null;
    }

    private Drawable unselectedIcon(int position) {
        if (position == 1) {
            return getResources().getDrawable(R.drawable.resource_video_title_unselected);
        } else if (position == 2) {
            return getResources().getDrawable(R.drawable.resource_image_title_unselected);
        }
        return null;
    }

}
