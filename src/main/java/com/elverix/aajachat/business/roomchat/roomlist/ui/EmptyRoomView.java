/*
 * Builds, entirely in code, the placeholder shown when a room list has nothing to display: an 80dp
 * icon stacked above a single-line grey hint string, both held in a wrap-content vertical
 * container centred in this frame. The constructor calls setupViews once, which creates the
 * container first and then appends the icon and then the hint, so the icon sits on top.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class EmptyRoomView extends FrameLayout {
    public EmptyRoomView(Context context) {
        super(context);
        setupViews();
    }

    /**
     * The container is attached to this frame before it is returned, so the icon and hint are
     * added to a view already in the hierarchy; CENTER gravity on the frame's params centres the
     * whole stack both horizontally and vertically, whatever the frame's size.
     */
    private LinearLayout createContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(container, params);
        return container;
    }

    private void setupViews() {
        LinearLayout container = createContainer();
        addIcon(container);
        addHint(container);
    }

    private void addIcon(LinearLayout container) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.room_empty_icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ThemeTokens.dimen80dp, ThemeTokens.dimen80dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(icon, params);
    }

    private void addHint(LinearLayout container) {
        LanguageTextView hint = new LanguageTextView(getContext());
        hint.setTextById(R.string.room_list_empty_hint);
        hint.setTextSize(14);
        hint.setTextColor(ThemeTokens.color848484);
        hint.setMaxLines(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen16dp;
        container.addView(hint, params);
    }
}
