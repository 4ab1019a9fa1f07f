/*
 * Builds the white profile header: a round 72dp avatar on the left and, 96dp in, a column of
 * nickname, remark, chat id and region, with a signature block below. bindAccount and
 * bindFriendInfo fill these views, and both finish with showRemark, which replaces the nickname
 * with a locally stored remark name when one exists. The chat id row copies the uid without its
 * label, directly on a long press or through a CopyMenuPopup on a tap, and tapping the avatar
 * opens a preview of the last recorded avatar URL.
 */
package com.elverix.aajachat.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.kit.device.ClipboardUtils;
import app.util.ScreenUtils;
import app.device.info.SystemInfo;
import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.loading.IconTextLayout;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.elverix.widget.widget.ClickTextView;

public class UserInfoView extends FrameLayout {
    private RoundedImageView avatarView;
    private LanguageTextView nicknameView;
    private LanguageTextView signatureView;
    private ClickTextView chatIdView;
    /**
     * Last URL recorded for the avatar; loadAvatar compares new URLs against it, and the avatar
     * tap opens it.
     */
    private String avatarUrl;
    private LanguageTextView regionView;
    private LanguageTextView remarkView;
    /**
     * Prefix shown before the uid in the chat id row and removed again when copying.
     */
    private String chatIdLabel;

    public UserInfoView(Context context) {
        super(context);
        initViews();
    }

    private LinearLayout addInfoLayout() {
        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setMinimumHeight(ScreenUtils.dpToPx(80));
        infoLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.dimen10dp;
        // The 96dp left margin clears the avatar, which spans from 12dp to 84dp.
        layoutParams.leftMargin = ThemeTokens.dimen96dp;
        addView(infoLayout, layoutParams);
        return infoLayout;
    }

    private void addRegionRow(LinearLayout infoLayout) {
        regionView = new LanguageTextView(getContext());
        regionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        regionView.setTextColor(ThemeTokens.colorA8A8A8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.dimen2dp;
        infoLayout.addView(regionView, layoutParams);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        addAvatarView();
        LinearLayout infoLayout = addInfoLayout();
        // Rows are added in display order: nickname, remark (hidden until a remark exists), chat
        // id, then region.
        addNicknameRow(infoLayout);
        addRemarkRow(infoLayout);
        addChatIdRow(infoLayout);
        addRegionRow(infoLayout);
        addSignatureView();
    }

    private void openAvatarPage() {
        ActivityNavigator.openAvatarPreview(getContext(), avatarUrl);
        //打开头像详情
    }

    public void bindAccount(UserAccountBean userAccountBean) {
        loadAvatar(userAccountBean.mAvatar);
        setNickname(userAccountBean.mNickName, userAccountBean.mGender);
        setRegion(userAccountBean.getShowCountry());
        setSignature(userAccountBean.mAppUid, userAccountBean.mIntroduction);
        setChatId(userAccountBean.mAppUid);
        // showRemark runs last so that a remark name overrides the nickname set just before.
        showRemark(userAccountBean.mAppUid);
    }

    private void addSignatureView() {
        signatureView = new LanguageTextView(getContext());
        signatureView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        signatureView.setTextColor(ThemeTokens.color25252FAlt);
        signatureView.setMaxLines(5);
        signatureView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen12dp;
        // The 98dp top margin places the signature below the avatar's 16dp + 72dp = 88dp bottom
        // edge, with 10dp to spare.
        layoutParams.topMargin = ThemeTokens.dimen98dp;
        layoutParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(signatureView, layoutParams);
    }

    public void bindFriend(HomeBean homeBean) {
        // Only the user part of the bean is shown.
        bindAccount(homeBean.user);
    }

    private void addChatIdRow(LinearLayout infoLayout) {
        chatIdLabel = getResources().getString(R.string.chat_id);
        chatIdView = new ClickTextView(getContext());
        chatIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        chatIdView.setTextColor(ThemeTokens.colorA8A8A8);
        chatIdView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen2dp;
        infoLayout.addView(chatIdView, params);
        chatIdView.setOnLongClickListener(v -> {
            // The label is stripped with replace; for example, label L and text L1024 copy 1024.
            // Returning true consumes the long press so the tap handler does not also run, and the
            // Activity cast means the view needs an Activity context.
            ClipboardUtils.copyToClipboard(getContext(), chatIdView.getText().toString().replace(chatIdLabel, ""));
            DialogManager.showView((Activity) getContext(), new IconTextLayout(getContext(), R.drawable.dialog_success_icon, R.string.chat_tips_copy_success));
            return true;
        });
        chatIdView.setOnClickListener(v -> {
            CopyMenuPopup copyMenuPopup = new CopyMenuPopup(getContext(), chatIdView.getText().toString().replace(chatIdLabel, ""));
            // The popup is placed 42dp right of the row's left edge and 70dp above the row's
            // bottom edge, so it sits over the chat id.
            copyMenuPopup.showAsDropDown(chatIdView, ThemeTokens.dimen42dp, -ThemeTokens.dimen70dp);
        });
    }

    private void addNicknameRow(LinearLayout infoLayout) {
        nicknameView = new LanguageTextView(getContext());
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nicknameView.setTextColor(ThemeTokens.color25252FAlt);
        nicknameView.setSingleLine();
        // Fake bold thickens the drawn text without needing a bold typeface.
        nicknameView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayout.addView(nicknameView, params);
    }

    public void bindFriendInfo(int appUid, String nickName, String headImg) {
        loadAvatar(headImg);
        // Gender 0 matches no icon, so no gender icon is set here; region and signature are not
        // touched by this method.
        setNickname(nickName, 0);
        setChatId(appUid);
        showRemark(appUid);
    }

    private void addAvatarView() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setImageResource(R.drawable.default_avatar);
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(ThemeTokens.dimen72dp, ThemeTokens.dimen72dp);
        avatarParams.topMargin = ThemeTokens.dimen16dp;
        avatarParams.leftMargin = ThemeTokens.dimen12dp;
        addView(avatarView, avatarParams);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAvatarPage();
            }
        });
    }

    private void addRemarkRow(LinearLayout infoLayout) {
        remarkView = new LanguageTextView(getContext());
        remarkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        remarkView.setTextColor(ThemeTokens.colorA8A8A8);
        remarkView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayout.addView(remarkView, params);
        // Hidden by default; only showRemark makes it visible.
        remarkView.setVisibility(GONE);
    }

    private void setRegion(String country) {
        if (TextUtils.isEmpty(country)) {
            country = getResources().getString(R.string.unknown);
        }
        // An empty country is shown as the unknown string inside the region format.
        regionView.setTextWithString(String.format(getResources().getString(R.string.region_format), country));
    }

    private void showRemark(int appUid) {
        ChatUser chatUser = ChatUserManager.getInstance().getUser(appUid);
        if (chatUser != null) {
            // With a remark, the remark name takes the nickname's place and the remark row shows
            // the name hint, a colon and the stored user name. Nothing changes when the user is
            // not stored locally or has no remark.
            if (!TextUtils.isEmpty(chatUser.getRemarkName())) {
                nicknameView.setText(chatUser.getRemarkName());
                remarkView.setVisibility(VISIBLE);
                remarkView.setText(getResources().getString(R.string.name_hint) + ":" + chatUser.getUserName());
            }
        }
    }

    private void loadAvatar(String avatarUrl) {
        // The URL is recorded before the context check, so the avatar preview still uses it even
        // when no Glide load is started.
        if (!UrlAuthUtils.shouldRefreshUrl(this.avatarUrl, avatarUrl)) {
            return;
        }
        this.avatarUrl = avatarUrl;
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // The memory cache is bypassed only when the URL equals the local avatar path; the default
        // avatar shows while loading.
        Glide.with(getContext()).load(UrlModelFactory.toModel(avatarUrl)).skipMemoryCache(avatarUrl.equals(StoragePaths.getAvatarPath())).placeholder(R.drawable.default_avatar).into(avatarView);
    }

    private void setChatId(int appUid) {
        // The text is the label followed by the decimal uid, which is what both copy handlers
        // strip back off.
        chatIdView.setText(chatIdLabel + appUid);
    }

    private void setNickname(String nickname, int gender) {
        nicknameView.setTextWithString(nickname);
        Drawable drawable = null;
        // Gender 1 shows the male icon, 2 the female icon and 3 the secret icon; any other value
        // sets none and leaves the existing compound drawables as they were.
        if (gender == 2) {
            drawable = getResources().getDrawable(R.drawable.gender_female);
        } else if (gender == 1) {
            drawable = getResources().getDrawable(R.drawable.gender_male);
        } else if (gender == 3) {
            drawable = getResources().getDrawable(R.drawable.gender_secret);
        }
        if (drawable != null) {
            // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws the drawable with the bounds it already has.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nicknameView.setCompoundDrawables(null, null, drawable, null);
            nicknameView.setCompoundDrawablePadding(ThemeTokens.dimen5dp);
        }
    }

    private void setSignature(int appUid, String signature) {
        // A non-empty signature is shown in the normal color. When it is empty, the signed-in user
        // sees the own-signature hint in color89898F, and other users' profiles show the friend
        // hint in the normal color.
        if (!TextUtils.isEmpty(signature)) {
            signatureView.setTextColor(ThemeTokens.color25252FAlt);
            signatureView.setTextWithString(signature);
        } else {
            if (UserAccountManager.getInstance().isSameUid(appUid)) {
                signatureView.setTextColor(ThemeTokens.color89898F);
                signatureView.setTextById(R.string.user_signature_hint);
            } else {
                signatureView.setTextColor(ThemeTokens.color25252FAlt);
                signatureView.setTextById(R.string.friend_signature_hint);
            }
        }
    }

}
