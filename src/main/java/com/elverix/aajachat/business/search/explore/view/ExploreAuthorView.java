/*
 * Shows the item's author as a round avatar followed by the nickname, and opens the author's
 * profile on tap. bind first attaches avatar and name change listeners to the item, then asks
 * ChatUserManager to show both, passing the item's cached url and nickname with those listeners.
 * When a listener fires, it writes the new value back into the item and updates the view. A tap
 * runs a guest login first when account storage is not ready.
 */
package com.elverix.aajachat.business.search.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class ExploreAuthorView extends LinearLayout{

    private RoundedImageView avatarView;
    private LanguageTextView nameView;

    public ExploreAuthorView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        addAvatarView();
        addNameView();
    }

    private void addAvatarView() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        int margin = ThemeTokens.dimen16dp;
        // No right margin; the name's 8dp left margin provides the gap.
        params.topMargin = params.leftMargin = params.bottomMargin = margin;
        addView(avatarView, params);
    }

    private void addNameView() {
        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(Color.BLACK);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = ThemeTokens.dimen8dp;
        addView(nameView, params);
    }

    public void bind(final MomentVideoBean item) {
        // Must run before the two ChatUserManager calls, since those pass item.player and
        // item.downloadTask, which bindLoaders has just replaced with listeners bound to this
        // view.
        bindLoaders(item);
        ChatUserManager.getInstance().showAvatarWithCallback(avatarView, item.mAppUid, item.userThumbnail, item.player);
        ChatUserManager.getInstance().showName(nameView, item.mAppUid, item.userNickname, item.downloadTask);
        // Reassigned on every bind, so the click always opens the profile of the most recently
        // bound item.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UserAccountManager.getInstance().isStorageReady()) {
                    GuestLogin.loginAsGuestWithGroupAction(getContext(), "guest_explore_author",
                            item, 10008, 108, new GuestLogin.GuestLoginCallback() {
                        @Override
                        public void onGuestLoginSuccess() {
                            ActivityNavigator.openProfile(getContext(), item.mAppUid, item.userNickname, "", item.userThumbnail);
                        }
                    });
                } else {
                    ActivityNavigator.openProfile(getContext(), item.mAppUid, item.userNickname, "", item.userThumbnail);
                }

            }
        });
    }

    /**
     * The listeners live in the item's player and downloadTask fields. Writing the new url and
     * name back into the item means the next bind passes the updated values to ChatUserManager.
     */
    private void bindLoaders(final MomentVideoBean item) {
        item.player = new AvatarChangeListener() {

            @Override
            public void onAvatarChanged(String url) {
                item.userThumbnail = url;
                ImageLoader.loadAvatar(avatarView, url);
            }
        };
        item.downloadTask = new NameChangeListener() {

            @Override
            public void onNameChanged(String name) {
                item.userNickname = name;
                nameView.setText(name);
            }
        };
    }
}
