/*
 * List row for one group chat, built like ContactItemView but with only a name beside the avatar.
 * bind loads the cover from the item's title through Glide, shows the subtitle as the name and
 * hides the divider for items marked selected. A click passes the bound item to the listener.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.DrawableUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.network.url.UrlModelFactory;
import com.bumptech.glide.Glide;

/**
 * <pre>
 *     desc   : 群组列表item
 * </pre>
 */

public class GroupItemView extends RelativeLayout {

    /**
     * Item from the last bind call, passed to the listener on click.
     */
    protected ContactItem group;
    protected RoundedImageView avatarView;
    protected LanguageTextView nameView;
    protected ContactItemClickListener listener;
    protected View dividerView;

    public GroupItemView(Context context, ContactItemClickListener listener) {
        super(context);
        this.listener = listener;
        initViews();
        setupClick();
    }

    private void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    protected void onItemClick() {
        listener.onItemClick(group);
    }

    protected void addDivider() {
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(R.color.color_line));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxByDensity(getContext(), 0.5f));
        // The divider starts right of the avatar through its id 100, set in initViews.
        params.addRule(RelativeLayout.RIGHT_OF, 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, params);
    }

    protected void initViews() {
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        avatarView = new RoundedImageView(getContext());
        avatarView.setCornerRadius(ThemeTokens.avatarCornerRadius);
        avatarView.setId(100);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Unlike ContactItemView, these margins are fixed 14dp and 12dp values converted for
        // density rather than theme tokens.
        params1.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 14);
        params1.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
        addView(avatarView, params1);

        nameView = new LanguageTextView(getContext());
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();
        nameView.setTextColor(getResources().getColor(R.color.color_black_80));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Shown only until bind replaces it with the group name.
        nameView.setTextWithString(getResources().getString(R.string.chat_send_invite_friends));

        // Wrap width, centred vertically right of the avatar; being single line with end ellipsis,
        // a long name is cut short.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100);
        params2.rightMargin = ThemeTokens.horizontalMargin;
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(nameView, params2);

        addDivider();
    }

    /**
     * Rebinding replaces the cover request, name and divider state. UrlModelFactory turns the
     * title into the model Glide loads, default_group_cover shows until the cover arrives, and
     * clearOnDetach has Glide clear the request when the view leaves the window and restart it if
     * the view comes back.
     */
    public void bind(ContactItem group) {
        this.group = group;
        ((RequestBuilder) Glide.with(avatarView.getContext())
                .load(UrlModelFactory.toModel(group.getTitle()))
                .placeholder(R.drawable.default_group_cover))
                .into(avatarView).clearOnDetach();
        nameView.setTextWithString(group.getSubtitle());
        // A selected item shows no divider, the same rule ContactItemView uses.
        dividerView.setVisibility(group.isSelected() ? View.GONE : View.VISIBLE);
    }

}
