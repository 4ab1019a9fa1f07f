/*
 * Builds the row for a message from someone else: a round avatar on the left, with an optional
 * crown and a certification badge, and beside it a vertical column holding a name row and the
 * message body that a subclass supplies through getContentView. The constructor builds the whole
 * view tree once. It runs initLayout before addContentView because the body is appended to the
 * column that initLayout creates. Each bind goes through onActionSelected, which stores the
 * message and then refreshes the owner tag, the name and the avatar. Those steps put name and
 * avatar callbacks on the message, and onDetachedFromWindow and onCancel clear them again.
 */
package com.elverix.aajachat.chat.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.business.chat.groupchat.label.LabelManager;
import com.elverix.aajachat.business.setting.FeedbackGroupUtil;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import com.elverix.widget.i18n.LanguageTextView;

public abstract class ReceivedMessageItemView extends TimeTipView {
    /**
     * The message from the latest bind. bindName reads its chat id, and the detach and cancel
     * handlers clear callbacks on it, so it stays null until the first onActionSelected.
     */
    protected ChatMessage message;
    protected LanguageTextView nameView;
    protected CrownRoundImageView avatarView;
    private ImageView officialIcon;
    /**
     * Supplies getMemberCount and getMessageCount, which decide whether the owner tag shows and
     * how the avatar is loaded; it is set in the constructor before any layout code runs.
     */
    protected ChatActionListener chatConfig;
    private LanguageTextView ownerTag;

    /**
     * Vertical column beside the avatar. The name row is added first and the arrow and body after
     * it, so the name always sits above the bubble.
     */
    private LinearLayout contentContainer;

    public ReceivedMessageItemView(Context context, ChatActionListener clickLiseren) {
        super(context);
        this.chatConfig = clickLiseren;
        initLayout();
        // Runs from the base constructor, so subclass hooks such as shouldShowArrow and
        // getContentView are called before subclass field initialisers have run.
        addContentView();
    }

    private void addContentContainer(FrameLayout frameLayout) {
        contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen6dp;
        // Subclass hook called during construction; the default adds no right margin.
        params.rightMargin = getContentRightMargin();
        // Shifts the column right past the avatar, minus half the difference between avatar width
        // and bubble height and minus the arrow width. With tokens of 55, 12, 40 and 6 px this is
        // 55 + 12 - 15/2 - 6 = 55 + 12 - 7 - 6 = 54 px, since the division is integer.
        params.leftMargin = AVATAR_WIDTH + CONTENT_MARGIN - (AVATAR_WIDTH - BUBBLE_HEIGHT) / 2 - ARROW_WIDTH;
        frameLayout.addView(contentContainer, params);
    }

    private void addAvatar(FrameLayout frameLayout) {
        avatarView = new CrownRoundImageView(getContext());
        avatarView.setOval(true);
        // Shows the default drawable until bindAvatar loads a real image.
        avatarView.setImageResource(R.drawable.default_avatar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AVATAR_WIDTH, AVATAR_HEIGHT);
        frameLayout.addView(avatarView, params);
    }

    private void addNameViews() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen7dp;
        contentContainer.addView(linearLayout, params);

        // Owner tag, hidden at first; updateOwnerTag decides its visibility on every bind.
        ownerTag = new LanguageTextView(getContext());
        ownerTag.setGravity(Gravity.CENTER_VERTICAL);
        ownerTag.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp,
                                                               ThemeTokens.color0F95FA));
        ownerTag.setTextSize(11);
        ownerTag.setPadding(ThemeTokens.dimen4dp, 0, ThemeTokens.dimen4dp, 0);
        ownerTag.setTextColor(Color.WHITE);
        ownerTag.setText(TagStyles.getString(R.string.group_owner));
        LinearLayout.LayoutParams layoutParamsTag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ThemeTokens.dimen18dp);
        layoutParamsTag.rightMargin = ThemeTokens.dimen4dp;
        layoutParamsTag.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(ownerTag, layoutParamsTag);
        ownerTag.setVisibility(View.GONE);

        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(12);
        nameView.setTextColor(WallpaperPrefs.hasCustomWallpaper()?Color.WHITE: ThemeTokens.color89898F);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParmas.rightMargin = ThemeTokens.dimen5dp;
        linearLayout.addView(nameView, nameParmas);
        // With a custom wallpaper the name also gets side padding and a dark shadow so it stays
        // readable over the picture; the colour set above already chose white in that case.
        if(WallpaperPrefs.hasCustomWallpaper()){
            nameView.setTextColor(Color.WHITE);
            nameView.setPadding(ThemeTokens.dimen2dp,0,ThemeTokens.dimen2dp,0);
            nameView.setShadowLayer(ThemeTokens.dimen2dp,0,0,ThemeTokens.color3C3C3C);
        }
    }

    private void addContentView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen6dp;
        // shouldShowArrow returns whether to draw an arrow. When it is true, the arrow and content
        // share a horizontal row; otherwise the content goes straight into contentContainer.
        boolean showArrow = shouldShowArrow();
        // Without an arrow the body is added straight to contentContainer, under the name row.
        LinearLayout layout = contentContainer;
        if (showArrow) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer.addView(layout, params);
            addArrow(layout);
        }

        View view = getContentView();
        // The white rounded background replaces any background the subclass set on its view.
        if (shouldShowContentBackground()) {
            view.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp,
                                                               ThemeTokens.colorFFFFFF));
        }
        LinearLayout.LayoutParams layoutParams = getContentLayoutParams();
        // shouldShowArrow is called a second time here, so an override must return the same value
        // each time or the margin and the arrow will disagree.
        layoutParams.topMargin = shouldShowArrow() ? 0 : ThemeTokens.dimen6dp;
        layout.addView(view, layoutParams);
    }

    /**
     * Hook for the body's layout params. addContentView overwrites topMargin on whatever is
     * returned, so a top margin set here has no effect.
     */
    protected LinearLayout.LayoutParams getContentLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Overridable hook that only decides whether the bubble arrow is shown.
     */
    protected boolean shouldShowArrow() {
        return true;
    }


    /**
     * When this returns false the body keeps its own background and no white bubble is set.
     */
    protected boolean shouldShowContentBackground() {
        return true;
    }

    private void initLayout() {
        // Replaces the equal padding set by TimeTipView's constructor with a small top and left
        // and a wider right and bottom.
        setPadding(ThemeTokens.dimen6dp, ThemeTokens.dimen1dp, ThemeTokens.dimen10dp,
                   ThemeTokens.dimen10dp);
        FrameLayout frameLayout = new FrameLayout(getContext());
        addView(frameLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // FrameLayout draws children in the order they are added, so the badge, added after the
        // avatar, draws on top of it.
        addAvatar(frameLayout);
        addOfficialIcon(frameLayout);
        addContentContainer(frameLayout);
        // Must come after addContentContainer, since the name row is added into contentContainer.
        addNameViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the name and avatar listeners this view put on the message. Each one captures this
        // view, so clearing them keeps later updates from reaching a detached row.
        if (message != null) {
            message.avatarChange = null;
            message.nameChange = null;
        }
    }

    protected int getContentRightMargin() {
        return 0;
    }

    private void addOfficialIcon(FrameLayout frameLayout) {
        officialIcon = new ImageView(getContext());
        officialIcon.setImageResource(R.drawable.official_certification_icon);
        officialIcon.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen12dp,
                                                                       ThemeTokens.dimen12dp);
        // Pins the badge to the avatar's bottom-right corner by offsetting it by the avatar size
        // minus its own size in both directions.
        params.topMargin = AVATAR_HEIGHT - ThemeTokens.dimen12dp;
        params.leftMargin = AVATAR_WIDTH - ThemeTokens.dimen12dp;
        frameLayout.addView(officialIcon, params);
    }

    /**
     * Reads the session from this.message but the user from the argument, so this.message must
     * already hold the same message, as onActionSelected ensures. A missing session or chat type 1
     * hides the name. Otherwise a nameChange callback that updates the user's name and redraws the
     * text is stored on the message and handed to ChatUserManager.showName. The text is then set
     * from the remark name if that is non-empty, else from the user name.
     */
    protected void bindName(ChatMessage message) {
        // If the message has no user, the name view is left as it was.
        if (nameView != null && message.getUser() != null) {
            ChatSession session = ChatSessionManager.getInstance().getSession(this.message.getChatId());
            if (session == null || session.getChatType() == 1) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                message.nameChange = name -> {
                    message.getUser().setUserName(name);
                    setNameText(message, name);
                };
                ChatUserManager.getInstance().showName(nameView, (int) message.getSenderId(), message.getUser().getUserName(), message.nameChange);
                String remarkName = message.getUser().getRemarkName();
                setNameText(message, !TextUtils.isEmpty(remarkName) ? remarkName : message.getUser().getUserName());
            }
        }
    }

    /**
     * Drawable used by addArrow. An override takes effect during construction.
     */
    protected int getArrowIcon() {
        return R.drawable.receive_arrow_white;
    }

    private void addArrow(LinearLayout layout) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(getArrowIcon());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ARROW_WIDTH, ARROW_HEIGHT);
        // 11.5 dp converted to pixels with the screen density, measured from the top of the
        // arrow's row.
        params.topMargin = ScreenUtils.dpToPxByDensity(getContext(), 11.5f);
        layout.addView(view, params);
    }

    protected abstract View getContentView();

    @Override
    public void onActionSelected(int position, ChatMessage message) {
        // Assigned first because updateOwnerTag and bindName read this.message.
        this.message = message;
        updateOwnerTag();
        bindName(message);
        bindAvatar(message);
    }

    /**
     * Builds "name(signature)" when a signature exists, taking it from the user first and falling
     * back to LabelManager for this chat and sender. The bracketed part, from name.length() to the
     * end, is drawn at the dimen10dp absolute size while the name keeps the view's size. For name
     * "Ann" and signature "VIP" the text is "Ann(VIP)", and the span covers indices 3 to 8,
     * "(VIP)". Without a signature the plain name is set.
     */
    protected void setNameText(ChatMessage message, String name) {
        String signature = message.getUser().getSignature();
        if (TextUtils.isEmpty(signature)) {
            signature = LabelManager.getInstance().getSignatureText(message.getChatId(), message.getSenderId() + "");
        }
        if (!TextUtils.isEmpty(signature)) {
            String groupName = String.format("%s(%s)", name, signature);
            // Text with emoji goes through EmojiUtils first, with emoji sized by dimen12dp, and
            // the same signature span is then applied on top.
            if (EmojiUtils.containsEmoji(groupName)) {
                SpannableString spannable = EmojiUtils.toEmojiSpannable(getContext(),
                                                                        ThemeTokens.dimen12dp, groupName);
                spannable.setSpan(new AbsoluteSizeSpan(ThemeTokens.dimen10dp), name.length(),
                                  groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spannable);
            } else {
                SpannableString spanName = new SpannableString(groupName);
                spanName.setSpan(new AbsoluteSizeSpan(ThemeTokens.dimen10dp), name.length(),
                                 spanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spanName);
            }
        } else {
            nameView.setText(name);
        }
    }

    /**
     * Sets the crown first, then the image source, then the badge. Sender id -1 shows the launcher
     * icon. A member count of 5 loads the user's wishing-tree head URL once, with no callback. In
     * every other case an avatarChange callback, which saves the new URL on the user and reloads,
     * is stored on the message and passed to ChatUserManager.showAvatarWithCallback.
     */
    protected void bindAvatar(ChatMessage message) {
        if (message.getUser() == null) {
            return;
        }
        boolean isGroup = GroupSessionHelper.isGroupMessage(message);
        // Crowned only for a group message whose sender owns the chat, as ChatSessionManager
        // reports it.
        boolean crowned = isGroup && ChatSessionManager.getInstance().isOwnedBy((int) message.getSenderId(), message.getChatId());
        avatarView.setCrown(crowned);
        if (message.getSenderId() == -1L) {
            avatarView.setImageResource(R.mipmap.ic_launcher);
        } else if (chatConfig.getMemberCount() == 5) {
            loadAvatar(avatarView, message.getUser().getWishingTreeHeadUrl());
        } else {
            message.avatarChange = new AvatarChangeListener() {
                @Override
                public void onAvatarChanged(String url) {
                    message.getUser().setHeadUrl(url);
                    loadAvatar(avatarView, url);
                }
            };
            ChatUserManager.getInstance().showAvatarWithCallback(avatarView, (int) message.getSenderId(), message.getUser().getHeadUrl(), message.avatarChange);
        }

        // The badge can only be shown for user id 10000. For other users it is hidden, so a
        // recycled view does not keep a previous bind's badge.
        officialIcon.setVisibility(message.getUser().getUserId() == 10000L
                && FeedbackGroupUtil.isFeedbackUser(message.getUser()) ? View.VISIBLE : View.GONE);
    }

    private void updateOwnerTag() {
        // Visible only when getMemberCount is 2, 4 or 7 and the sender id equals getMessageCount;
        // it is hidden otherwise, so a reused row is reset on each bind.
        if (chatConfig.getMemberCount() != 2 && chatConfig.getMemberCount() != 4 && chatConfig.getMemberCount() != 7) {
            ownerTag.setVisibility(View.GONE);
        } else {
            ownerTag.setVisibility(message.getSenderId() == chatConfig.getMessageCount() ? View.VISIBLE : View.GONE);
        }
    }

    private void loadAvatar(ImageView associatedView, String url) {
        // Skips the load when the view's context is not an Activity or the Activity is finishing;
        // the view then keeps whatever image it already shows.
        if (associatedView.getContext() instanceof Activity && !((Activity) associatedView.getContext()).isFinishing()) {
            ImageLoader.loadWithPlaceholder(associatedView, url, R.drawable.default_avatar);
        }
    }

    @Override
    public void onCancel() {
        // Same clearing as onDetachedFromWindow, applied when the action is cancelled.
        if (message != null) {
            message.avatarChange = null;
            message.nameChange = null;
        }
    }
}
