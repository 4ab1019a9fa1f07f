/*
 * Builds a contact card in code and fills it from a ChatUser. The constructor creates a vertical
 * container inside this FrameLayout. That container holds a horizontal row, with a 60dp rounded
 * avatar beside a column of name and join time, and a description line under the row. bind()
 * writes into the views that init() creates and keeps in fields, so it works only after
 * construction.
 */
package com.elverix.aajachat.share.sheet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class ContactCardView extends FrameLayout {

    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private LanguageTextView descView;
    private LanguageTextView timeView;
    private LinearLayout saveLayout;

    public ContactCardView(Context context) {
        super(context);
        init();
    }

    /**
     * addContainer() must run first because the row and the description are added into saveLayout.
     * Adding the description last places it below the avatar row.
     */
    private void init() {
        addContainer();
        LinearLayout row = addRow();
        addAvatar(row);
        addNameColumn(row);
        addDescView();
    }

    private void addContainer() {
        saveLayout = new LinearLayout(getContext());
        saveLayout.setOrientation(LinearLayout.VERTICAL);
        saveLayout.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen20dp, ThemeTokens.dimen16dp,
                ThemeTokens.dimen20dp);
        // The inner container, not this FrameLayout, carries the card background and the 30dp side
        // margins, so the card is inset from the parent's edges.
        saveLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_contact_save_bg));
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = ThemeTokens.dimen30dp;
        p.rightMargin = ThemeTokens.dimen30dp;
        addView(saveLayout, p);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        saveLayout.addView(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    private void addAvatar(LinearLayout row) {
        avatarView = new RoundedImageView(getContext());
        avatarView.setCornerRadius(ThemeTokens.dimen6dp);
        row.addView(avatarView, ThemeTokens.dimen60dp, ThemeTokens.dimen60dp);
    }

    private void addNameColumn(LinearLayout row) {
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = ThemeTokens.dimen12dp;
        // Centers the name and time column vertically against the 60dp-tall avatar.
        p.gravity = Gravity.CENTER_VERTICAL;
        row.addView(col, p);
        addNameView(col);
        addTimeView(col);
    }

    private void addNameView(LinearLayout col) {
        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(20);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = ThemeTokens.dimen6dp;
        col.addView(nameView, p);
    }

    private void addTimeView(LinearLayout col) {
        timeView = new LanguageTextView(getContext());
        timeView.setTextSize(12);
        timeView.setTextColor(Color.WHITE);
        timeView.setSingleLine();
        timeView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = ThemeTokens.dimen6dp;
        col.addView(timeView, p);
    }

    private void addDescView() {
        descView = new LanguageTextView(getContext());
        descView.setTextSize(14);
        descView.setTextColor(Color.WHITE);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.bottomMargin = ThemeTokens.dimen6dp;
        p.topMargin = ThemeTokens.dimen16dp;
        saveLayout.addView(descView, p);
    }

    public void bind(ChatUser chatUser) {
        nameView.setText(chatUser.getUserName());
        // getCreateTime() is multiplied by 1000L, treating it as seconds and giving milliseconds;
        // for example, 1,700 becomes 1,700,000. The long literal keeps the product in long
        // arithmetic.
        timeView.setText(
                TagStyles.getString(R.string.user_join_time)
                        + " "
                        + TimeFormatUtils.formatDate(chatUser.getCreateTime() * 1000L));
        String desc = chatUser.getDesc();
        // Text that is empty or made only of newlines, such as "\n\n", falls back to the default
        // description. Spaces are not stripped, so a description of only spaces is still shown.
        if (TextUtils.isEmpty(desc) || desc.replace("\n", "").isEmpty()) {
            desc = TagStyles.getString(R.string.contact_share_default_desc);
        }
        TagStyles.setRichText(descView, desc);
        // The avatar URL is loaded as a bitmap into the rounded view, with default_avatar as the
        // fallback drawable.
        ImageLoader.loadAsBitmap(avatarView, chatUser.getHeadUrl(), R.drawable.default_avatar);
    }
}
