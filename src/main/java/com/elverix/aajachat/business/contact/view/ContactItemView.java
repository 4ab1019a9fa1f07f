/*
 * Builds and binds the list row for one contact: a rounded avatar on the left, an optional
 * certification badge over it, a name and status column to its right, and a thin divider along the
 * bottom. bind registers change listeners on the ContactItem and hands them to ChatUserManager
 * with the user id; when called, the listeners update the row's views. Subclasses reuse the layout
 * by overriding initViews and bind. initViews runs from this constructor before setupClick, so an
 * override runs before the subclass's own constructor body.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DrawableUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.business.setting.FeedbackGroupUtil;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import android.text.TextUtils.TruncateAt;

/**
 * <pre>
 *     desc   : 用户列表item
 * </pre>
 */
public class ContactItemView extends RelativeLayout {

    /**
     * The item from the last bind call, handed to the listener on click.
     */
    protected ContactItem contact;
    protected RoundedImageView avatarView;
    private ImageView badgeView;
    protected LanguageTextView nameView;
    protected EmojiTextView statusView;
    protected ContactItemClickListener listener;
    /**
     * Hidden by bind when the item is marked selected, which ContactIndexer does for the row
     * ending each section.
     */
    protected View dividerView;

    public ContactItemView(Context context, ContactItemClickListener listener) {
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

    /**
     * Protected so subclasses can change what a click does; the listener receives the bound item.
     */
    protected void onItemClick() {
        listener.onItemClick(contact);
    }

    protected void addDivider() {
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(R.color.color_line));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxByDensity(getContext(), 0.5f));
        // Anchored right of the view with id 100, the avatar, so the line starts after the avatar
        // instead of under it.
        params.addRule(RelativeLayout.RIGHT_OF, 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, params);
    }

    protected void initViews() {
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        avatarView = new RoundedImageView(getContext());
        avatarView.setCornerRadius(ThemeTokens.avatarCornerRadius);
        // Id 100 is what the RIGHT_OF rules of the text column and the divider point at; changing
        // it breaks both placements.
        avatarView.setId(100);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = ThemeTokens.mediumDimen;
        params1.rightMargin = ThemeTokens.smallDimen;
        addView(avatarView, params1);

        badgeView = new ImageView(getContext());
        badgeView.setImageResource(R.drawable.official_certification_icon);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(ThemeTokens.smallDimen, ThemeTokens.smallDimen);
        // The badge has no alignment rules, so margins place it from the top-left: a left margin
        // of mediumDimen + avatarSize - smallDimen puts its right edge on the avatar's right edge,
        // since the avatar starts at mediumDimen and is avatarSize wide.
        badgeParams.leftMargin = ThemeTokens.mediumDimen + ThemeTokens.avatarSize - ThemeTokens.smallDimen;
        // This works out to avatarSize, since the smallDimen terms cancel.
        badgeParams.topMargin = ThemeTokens.smallDimen + ThemeTokens.avatarSize - ThemeTokens.smallDimen;
        addView(badgeView, badgeParams);
        badgeView.setVisibility(View.GONE);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        nameView = new LanguageTextView(getContext());
        nameView.setEllipsize(TruncateAt.END);
        nameView.setSingleLine();
        nameView.setTextColor(getResources().getColor(R.color.color_black_80));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nameView.setTextWithString(getResources().getString(R.string.chat_send_invite_friends));
        linearLayout.addView(nameView);

        statusView = new EmojiTextView(getContext());
        statusView.setEllipsize(TruncateAt.END);
        statusView.setSingleLine();
        statusView.setTextColor(ThemeTokens.secondaryTextColor);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams paramsStatus = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsStatus.topMargin = ThemeTokens.statusTopMargin;
        statusView.setVisibility(View.GONE);
        linearLayout.addView(statusView, paramsStatus);

        // Full width minus a right margin, right of the avatar and vertically centred; both text
        // views are single line and ellipsize at the end.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 100);
        params2.rightMargin = ThemeTokens.horizontalMargin;
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(linearLayout, params2);

        // Added last, so the divider is drawn over the other children.
        addDivider();
    }

    /**
     * Each listener writes the changed value back onto the item and updates its view; they are
     * stored on the item first because the ChatUserManager calls below read them back through its
     * getters.
     */
    public void bind(ContactItem contact) {
        this.contact = contact;
        this.contact.setBannerInfo(new AvatarChangeListener() {
            @Override
            public void onAvatarChanged(String avatarUrl) {
                ContactItemView.this.contact.setSubtitle(avatarUrl);
                ImageLoader.loadAvatar(avatarView, avatarUrl);
            }
        });
        this.contact.setDetailInfo(new NameChangeListener() {
            @Override
            public void onNameChanged(String nickname) {
                ContactItemView.this.contact.setHeadUrl(nickname);
                nameView.setText(nickname);
            }
        });
        this.contact.setExtraInfo(new RemarkNameChangeListener() {
            @Override
            public void onRemarkNameChanged(String remarkname) {
                ContactItemView.this.contact.setUid(remarkname);
                nameView.setText(remarkname);
            }
        });

        // An empty or null signature hides the status line; otherwise the line is shown with the
        // prefix_status text ahead of the signature.
        this.contact.setSignChange(signature -> {
            this.contact.setKey(signature);
            if (!TextUtils.isEmpty(signature)) {
                statusView.setVisibility(View.VISIBLE);
                String prefixStatus = getContext().getString(R.string.prefix_status);
                statusView.setColoredText(prefixStatus, signature);
            } else {
                statusView.setVisibility(View.GONE);
            }
        });
        // The user id is kept in time as a long and narrowed to int for these calls; each call
        // also gets the currently stored value and the matching listener.
        ChatUserManager.getInstance().showAvatarWithCallback
                (avatarView, (int) contact.getTime(), contact.getTitle(), this.contact.getBannerInfo());
        ChatUserManager.getInstance().showName
                (nameView, (int) contact.getTime(), contact.getSubtitle(), this.contact.getDetailInfo());
        ChatUserManager.getInstance().showNameWithCallback
                (nameView, (int) contact.getTime(), contact.getHeadUrl(), this.contact.getExtraInfo());
        ChatUserManager.getInstance().showUserItem(
                statusView, (int) contact.getTime(), contact.getKey(), this.contact.getSignChange(), true, true);
        // Set both ways on every bind so a rebound row never keeps the previous item's state; the
        // badge below follows the same rule.
        dividerView.setVisibility(contact.isSelected() ? View.GONE : View.VISIBLE);

        if (FeedbackGroupUtil.isFeedbackUid((int) contact.getTime())) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

}
