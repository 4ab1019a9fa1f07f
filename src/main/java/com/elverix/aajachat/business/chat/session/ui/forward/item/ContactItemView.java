/*
 * Builds one selectable row of the forward list entirely in code: a check icon at the left, a
 * rounded avatar to its right, a single-line name beside the avatar and a divider along the
 * bottom. The constructor creates the children and wires the row click. setItem then binds a
 * ForwardItem: it loads the icon through Glide and syncs the check icon, the name and the divider
 * with the item. A click flips the item's selected flag, redraws the check icon and reports the
 * change to the SelectionCallback, except when a new selection would go past the callback's limit.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.SelectionCallback;
import app.util.ScreenUtils;
import app.util.DrawableUtils;
import lib.base.ui.toast.ToastUtils;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

public class ContactItemView extends RelativeLayout {
    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private View dividerView;
    private ImageView checkView;
    /**
     * Stays null until setItem runs, and the click handler reads it, so a row must be bound before
     * it can be clicked.
     */
    private ForwardItem item;
    private SelectionCallback listener;

    public ContactItemView(Context context, SelectionCallback listener) {
        super(context);
        this.listener = listener;
        // The children are created here, before any setItem call, so setItem can rely on
        // avatarView, checkView, nameView and dividerView all existing.
        initLayout();
        bindClick();
    }

    private void addNameView() {
        nameView = new LanguageTextView(getContext());
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();
        nameView.setTextColor(getResources().getColor(R.color.color_black_80));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
        // This placeholder text shows only until setItem puts in the item's name.
        nameView.setTextWithString(getResources().getString(R.string.chat_send_invite_friends));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 100 is the avatar's id from addAvatar, so the name sits to the right of the avatar.
        // Changing either id breaks that link.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100);
        layoutParams.rightMargin = ThemeTokens.dimen48dp;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(nameView, layoutParams);
    }

    private void bindClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Deselecting is always allowed. A new selection is refused only when the callback
                // reports the selection full; the user gets a toast and the item and icon stay as
                // they were.
                if (!item.isSelected() && listener.isSelectionFull()) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.chat_select_forward_limited));
                    return;
                }
                // The flag is flipped first, so both the icon and the callback see the new state.
                item.setSelected(!item.isSelected());
                checkView
                        .setImageResource(item.isSelected() ? R.drawable.chat_selected : R.drawable.chat_unselect);
                listener.onItemSelectionChanged(item, item.isSelected());
            }
        });
    }

    private void initLayout() {
        // The ids assigned below form a chain from left to right: check icon (99), then avatar
        // (100), then name.
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        addCheckBox();
        addAvatar();
        addNameView();
        addDivider();
    }

    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setCornerRadius(ThemeTokens.dimen22dp);
        avatarView.setId(100);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        // Id 99 is the check icon's id from addCheckBox.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 99);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 12.f);
        addView(avatarView, layoutParams);
    }

    private void addDivider() {
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(R.color.color_line));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxByDensity(getContext(), 0.5f));
        // The divider starts 56dp in from the left edge, not at the edge itself.
        layoutParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 56.f);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, layoutParams);
    }

    private void addCheckBox() {
        checkView = new ImageView(getContext());
        checkView.setId(99);
        checkView.setImageResource(R.drawable.chat_unselect);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen22dp,
                 ThemeTokens.dimen22dp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 14.f);
        layoutParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 16.f);
        addView(checkView, layoutParams);
    }

    public void setItem(final ForwardItem item) {
        this.item = item;
        ((RequestBuilder) Glide.with(avatarView.getContext()).load(UrlModelFactory.toModel(item.getIcon()))
                .placeholder(R.drawable.default_avatar)).into(avatarView).clearOnDetach();
        // The icon is reset from the item every time, so a reused row never keeps the previous
        // item's check state.
        checkView.setImageResource(this.item.isSelected() ? R.drawable.chat_selected : R.drawable.chat_unselect);
        nameView.setTextWithString(item.getName());
        // The last item in the list gets no divider.
        dividerView.setVisibility(item.isLastOne() ? View.GONE : View.VISIBLE);
    }

}
