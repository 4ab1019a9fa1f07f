/*
 * Builds one cell of the two-column room grid: a cover sized from the screen width above an info
 * block, stacked vertically. bind passes the same GroupBean to both children and makes the whole
 * card open that group's chat when tapped.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupChatEntry;

public class RoomCardView extends LinearLayout {
    /**
     * Computed once when the class loads: the screen width minus 16dp at each edge and an 8dp
     * middle gap, halved. For example, on a 1080px screen with 16dp=48px and 8dp=24px, this gives
     * (1080-96-24)/2 = 480.
     */
    private static final int cardWidth = (ScreenUtils.getScreenWidth() -
            2 * ThemeTokens.dimen16dp - ThemeTokens.dimen8dp) / 2;

    private RoomCoverView cover;
    private RoomInfoView info;

    public RoomCardView(Context context) {
        super(context);
        setupViews();
    }

    private void addInfo() {
        info = new RoomInfoView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        addView(info, params);
    }

    private void setupViews() {
        setOrientation(VERTICAL);
        addCover();
        addInfo();
    }

    public void bind(GroupBean group) {
        cover.bind(group);
        info.bind(group);

        // Each bind replaces the listener, so a recycled card opens the group it was last bound
        // to.
        setOnClickListener(v -> GroupChatEntry.openGroup(getContext(), group));
    }

    private void addCover() {
        cover = new RoomCoverView(getContext());
        // The height is five eighths of the width, so a 480px-wide cover is 300px tall.
        LayoutParams params = new LayoutParams(cardWidth, 5 * cardWidth / 8);
        addView(cover, params);
    }
}
