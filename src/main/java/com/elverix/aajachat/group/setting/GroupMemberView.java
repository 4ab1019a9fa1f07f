/*
 * Renders one cell of the group member strip: a round avatar, a single-line name below it, and a
 * master badge overlaid on the avatar. `bind` fills the cell either as a real member or as the
 * invite placeholder, marked by userId 0. The click handler reads the bound member to choose
 * between the invite callback and opening that member's profile, so `bind` must run before the
 * cell can be clicked. `bind` may be called again on the same view to show a different member.
 */
package com.elverix.aajachat.group.setting;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.a.a.b.b0.GroupInviteGuide;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.DrawableUtils;

public class GroupMemberView extends FrameLayout {

    /**
     * Badge shown only on the cell of the group's master.
     */
    private ImageView masterBadge;
    private LanguageTextView nameView;
    private RoundedImageView avatarView;
    private GroupMemberBean member;
    /**
     * Receives invite clicks from the placeholder cell. May be null, in which case those clicks do
     * nothing.
     */
    private MemberClickListener listener;
    /**
     * Chat id from the last `bind`, passed along when a member's profile is opened.
     */
    private String chatId;

    public GroupMemberView(Context context, MemberClickListener listener) {
        super(context);
        this.listener = listener;
        initViews();
        setClickHandler();
    }

    /**
     * When `GroupInviteGuide.isGroupInviteGuideShown()` returns true, the guide is shown anchored
     * on this cell. The show call is posted, so it runs on a later pass of the UI thread's queue
     * instead of inside `bind`.
     */
    private void highlightIfNeeded() {
        if (GroupInviteGuide.isGroupInviteGuideShown()) {
            post(() -> GroupInviteGuide.show(GroupMemberView.this, GroupMemberView.this));
        }
    }

    /**
     * Implemented by the owner of the strip to start inviting someone when the placeholder cell is
     * tapped.
     */
    public interface MemberClickListener {
        void onInviteClick();
    }

    /**
     * The avatar starts with the default drawable until `bind` replaces it. It is oval-clipped,
     * centred horizontally, and pushed down by the 8dp dimension resource.
     */
    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setImageResource(R.drawable.default_avatar);
        avatarView.setOval(true);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ThemeTokens.dimen50dp,
                                             ThemeTokens.dimen50dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) getResources().getDimension(R.dimen.size_8dp);
        addView(avatarView, params);
    }

    /**
     * The badge's top margin reuses the avatar-size token, while the avatar itself is shifted down
     * by its own top margin. As a result, the badge lands over the lower part of the avatar rather
     * than under it.
     */
    private void addMasterBadge() {
        masterBadge = new ImageView(getContext());
        masterBadge.setImageResource(R.drawable.group_master);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ThemeTokens.dimen16dp,
                                             ThemeTokens.dimen16dp);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = ThemeTokens.dimen50dp;
        addView(masterBadge, params);
    }

    /**
     * Text size is read in pixels from a dimension resource, so COMPLEX_UNIT_PX avoids scaling it
     * a second time. The 66dp top margin places the name below the avatar and badge, and the side
     * margins let long names ellipsize within the cell.
     */
    private void addNameView() {
        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                             getResources().getDimension(R.dimen.text_size_12sp));
        nameView.setTextColor(ThemeTokens.color25252FAlt);
        nameView.setGravity(Gravity.CENTER);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.
                                                     LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.
                                                     WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ThemeTokens.dimen66dp;
        params.bottomMargin = ThemeTokens.dimen16dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen8dp;
        addView(nameView, params);
    }

    /**
     * The default selector background gives the whole cell pressed-state feedback for the click
     * handler below.
     */
    private void initViews() {
        addAvatar();
        addNameView();
        addMasterBadge();
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
    }

    /**
     * The branch is chosen by the member stored at the last `bind`. userId 0 goes to the listener,
     * and any other id opens that member's profile with its name, avatar URL and the bound chat
     * id.
     */
    private void setClickHandler() {
        setOnClickListener(v -> {
            if (member.userId == 0) {
                if (listener != null) {
                    listener.onInviteClick();
                }
            } else {
                ActivityNavigator.openProfile(getContext(),
                                                  member.userId,
                                                  member.userName,
                                                  chatId,
                                                  member.headUrl);
            }
        });
    }

    /**
     * The manager shows an avatar for the uid and icon. When the listener later reports a changed
     * avatar string, that string is loaded into the same view without animation.
     */
    private void loadAvatar(final int uid, final String icon) {
        ChatUserManager.getInstance()
                       .showAvatarWithCallback(avatarView,
                                               uid,
                                               icon,
                                               new AvatarChangeListener() {
                                                   @Override
                                                   public void onAvatarChanged(String s) {
                                                       ImageLoader.loadWithoutAnimation(avatarView,
                                                                                        s);
                                                   }
                                               });
    }

    /**
     * Every branch sets alpha, filter, image and badge itself, so a reused cell does not keep
     * leftover state.
     */
    public void bind(final int masterUid, final String chatId, final GroupMemberBean bean) {
        // Both fields are kept for the click handler, which runs after `bind` returns.
        this.chatId = chatId;
        this.member = bean;
        // userId 0 marks the invite placeholder item
        if (bean.userId == 0) {
            // Saturation 0 turns the invite drawable grey, and alpha 0.3 fades it further.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            avatarView.setAlpha(0.3f);
            avatarView.setColorFilter(filter);
            avatarView.setImageResource(R.drawable.invite_friend);
            nameView.setTextById(R.string.invite);
            masterBadge.setVisibility(GONE);
            highlightIfNeeded();
        } else {
            // Resetting alpha and filter here undoes what a previous placeholder bind left on this
            // view.
            avatarView.setAlpha(1f);
            avatarView.clearColorFilter();
            loadAvatar(bean.userId, bean.headUrl);
            // An empty name on the signed-in user's own entry falls back to the account nickname.
            // Any other member shows `userName` as given, even when it is empty.
            if (TextUtils.isEmpty(bean.userName)
                        && bean.userId == UserAccountManager.getInstance().getAccount().mAppUid) {
                nameView.setTextWithString(UserAccountManager.getInstance().getAccount().mNickName);
            } else {
                nameView.setTextWithString(bean.userName);
            }
            // A masterUid of zero or below hides the badge on every cell. For example, with
            // masterUid 42 only the cell bound to userId 42 shows it.
            masterBadge.setVisibility(masterUid > 0 && bean.userId == masterUid ? VISIBLE : GONE);
        }
    }

    /**
     * Returns false before the first `bind`, when no member is stored.
     */
    public boolean isInviteItem() {
        return member != null && member.userId == 0;
    }
}
