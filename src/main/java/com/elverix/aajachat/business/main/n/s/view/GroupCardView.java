/*
 * Shows a group as a rounded cover image with its member count and an online label drawn on top,
 * and opens the group chat when tapped. The cover is added first, so both text views draw over the
 * image. bind sets the cover, the count and the click action together, and it is skipped entirely
 * when the context is destroyed.
 */
package com.elverix.aajachat.business.main.n.s.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.url.UrlModelFactory;
import app.device.info.SystemInfo;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupChatEntry;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

import java.text.DecimalFormat;

public class GroupCardView extends FrameLayout {

    private RoundedImageView avatar;
    /**
     * The only text that changes on bind; the online label is fixed.
     */
    private TextView peopleView;

    public GroupCardView(Context context) {
        super(context);
        initViews();
    }

    private void createOnlineLabel() {
        TextView textView = new TextView(getContext());
        textView.setText(R.string.online);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A larger top margin than the count's places this label under the number, at the same
        // left inset.
        lp.topMargin = ThemeTokens.dimen50dp;
        lp.leftMargin = ThemeTokens.dimen36dp;
        addView(textView, lp);
    }

    private void createPeopleView() {
        peopleView = new TextView(getContext());
        peopleView.setTextSize(24);
        peopleView.setTextColor(Color.WHITE);
        peopleView.setSingleLine();
        peopleView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.dimen18dp;
        lp.leftMargin = ThemeTokens.dimen36dp;
        addView(peopleView, lp);
    }

    private void initViews() {
        createAvatar();
        createPeopleView();
        createOnlineLabel();
    }

    public void bind(GroupBean group) {
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mGroupCover))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .into(avatar)
                .clearOnDetach();
        peopleView.setText(formatPeople(group));
        setOnClickListener(v -> GroupChatEntry.enterGroup(getContext(), group, true));
    }

    private void createAvatar() {
        avatar = new RoundedImageView(getContext());
        avatar.setOval(false);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setCornerRadius(ThemeTokens.dimen4dp);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen88dp);
        lp.leftMargin = lp.rightMargin = ThemeTokens.dimen16dp;
        // The bottom margin leaves space under the card inside its row.
        lp.bottomMargin = ThemeTokens.dimen20dp;
        addView(avatar, lp);
    }

    /**
     * Groups digits in threes using the default locale's separator and shows no decimals; for
     * example, 1234567 becomes 1,234,567 in an English locale.
     */
    private String formatPeople(GroupBean group) {
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(group.mPeople);
    }
}
