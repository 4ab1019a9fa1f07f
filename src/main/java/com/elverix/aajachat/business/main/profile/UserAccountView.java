/*
 * Shows the signed-in user's profile header and keeps it in step with the account data. The
 * constructor builds every view once: an oval avatar at the left, and a vertical info column of
 * nickname, chat-id line and region to its right. A one-line signature and an arrow glyph are
 * placed directly in the frame below them. refresh() reads the raw account bean and fills the
 * avatar and texts, so it can only run after construction has created those fields. The id line
 * holds a localized label plus the uid, and both of its click handlers strip the label to get back
 * the bare id before copying it.
 */
package com.elverix.aajachat.business.main.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.loading.IconTextLayout;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.profile.CopyMenuPopup;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import app.log2.LogFacade;
import app.core.kit.device.ClipboardUtils;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.elverix.widget.widget.ClickTextView;

class UserAccountView extends FrameLayout implements AvatarChangeListener
{
    /** 用户头像 */
    private RoundedImageView avatar;
    /** 用户昵称 */
    private LanguageTextView nickname;
    /** 用户的intro描述 */
    private LanguageTextView signature;
    /** 用户的聊聊id信息 */
    private ClickTextView idText;
    /** 国家ISO信息 */
    private LanguageTextView region;

    /**
     * Loaded in initChatId. updateInfo prepends it to the uid, and the click handlers remove it
     * again, so it must stay unchanged between those calls.
     */
    private String chatIdLabel;

    UserAccountView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * The avatar is a 72dp oval with 16dp left and 30dp top margins. It shows the default image
     * until refresh loads the real one.
     */
    private void initAvatar()
    {
        avatar = new RoundedImageView(getContext());
        avatar.setOval(true);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setImageResource(R.drawable.default_avatar);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen72dp, ThemeTokens.dimen72dp);
        params.leftMargin = ThemeTokens.dimen16dp;
        params.topMargin = ThemeTokens.dimen30dp;
        addView(avatar, params);
    }

    private void initNickname(LinearLayout infoLayout)
    {
        nickname = TextViewFactory.createBoldText(getContext(), Color.BLACK, 24);
        nickname.setIncludeFontPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayout.addView(nickname, params);
    }

    /**
     * The column starts 96dp from the left, clearing the avatar's 16dp margin plus its 72dp width
     * with 8dp to spare. It is added to the frame before it has children; callers fill it
     * afterwards.
     */
    private LinearLayout createInfoLayout()
    {
        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen96dp;
        params.topMargin = ThemeTokens.dimen26dp;
        addView(infoLayout, params);
        return infoLayout;
    }

    /**
     * The glyph is drawn with the icon typeface from TagStyles. Its 118dp top margin matches the
     * signature's, so both sit on one row. The arrow's 16dp width plus its 16dp right margin fit
     * inside the signature's 65dp right margin.
     */
    private void initArrowIcon()
    {
        TextView arrow = new TextView(getContext());
        arrow.setTypeface(TagStyles.getIconTypeface());
        arrow.setText("\ue623");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        arrow.setTextColor(ThemeTokens.color4c000000);
        arrow.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        lp.gravity = Gravity.END;
        lp.rightMargin = ThemeTokens.dimen16dp;
        lp.topMargin = ThemeTokens.dimen118dp;
        addView(arrow, lp);
    }

    /**
     * createInfoLayout must run before the three init calls that add into the column. Their call
     * order fixes the top-to-bottom order: nickname, id, region.
     */
    private void initViews()
    {
        initAvatar();
        LinearLayout infoLayout = createInfoLayout();
        initNickname(infoLayout);
        initChatId(infoLayout);
        initRegion(infoLayout);
        initSignature();
        initArrowIcon();
    }

    /**
     * Called back with a path when this view has been handed to ChatUserManager as the listener in
     * updateAvatar. ImageLoader then reloads the image into the same avatar view.
     */
    @Override
    public void onAvatarChanged(String avatarPath)
    {
        ImageLoader.loadAvatar(avatar, avatarPath);
    }

    /**
     * Both updates read the same bean instance, and the avatar is updated first. The bean's fields
     * are read without a null check.
     */
    void refresh()
    {
        UserAccountBean accountBean = UserAccountManager.getInstance().getAccountRaw();
        updateAvatar(accountBean);
        updateInfo(accountBean);
    }

    private void initChatId(LinearLayout infoLayout)
    {
        chatIdLabel = getResources().getString(R.string.chat_id);
        idText = new ClickTextView(getContext());
        idText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        idText.setTextColor(ThemeTokens.colorA8A8A8);
        idText.setSingleLine();
        idText.setIncludeFontPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLayout.addView(idText, params);
        // A long press copies the bare id straight to the clipboard and shows a success dialog.
        // The cast requires this view's context to be an Activity.
        idText.setOnLongClickListener(v ->
        {
            // The text is always the label followed by the uid, so removing the label leaves only
            // the uid.
            String account = idText.getText().toString().replace(chatIdLabel, "");
            ClipboardUtils.copyToClipboard(getContext(), account);
            DialogManager.showView((Activity)getContext(), new IconTextLayout(getContext(), R.drawable.dialog_success_icon, R.string.chat_tips_copy_success));
            return true;
        });
        // A tap opens a copy menu anchored to the id line instead. It is shifted 42dp right and
        // 70dp up from the default drop-down spot.
        idText.setOnClickListener(v ->
        {
            String account = idText.getText().toString().replace(chatIdLabel, "");
            CopyMenuPopup popupWindow = new CopyMenuPopup(getContext(), account);
            popupWindow.showAsDropDown(idText, ThemeTokens.dimen42dp, -ThemeTokens.dimen70dp);
        });
    }

    /**
     * The signature is kept outside the info column and placed 118dp from the top. This puts it
     * below the avatar's bottom edge at 30 + 72 = 102dp, whatever the column's height. It shows
     * one line, ellipsized at the end.
     */
    private void initSignature()
    {
        signature = new LanguageTextView(getContext());
        signature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        signature.setTextColor(Color.BLACK);
        signature.setMaxLines(1);
        signature.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen16dp;
        params.rightMargin = ThemeTokens.dimen65dp;
        params.topMargin = ThemeTokens.dimen118dp;
        params.bottomMargin = ThemeTokens.dimen16dp;
        addView(signature, params);
    }

    /**
     * The region line is hidden by updateInfo whenever the account has no country.
     */
    private void initRegion(LinearLayout infoLayout)
    {
        region = new LanguageTextView(getContext());
        region.setIncludeFontPadding(false);
        region.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        region.setTextColor(ThemeTokens.colorA8A8A8);
        region.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        infoLayout.addView(region, params);
    }

    /**
     * When the account has no avatar, a local storage path from StoragePaths is used instead.
     * consumeAvatarChanged is evaluated first on every update, so it runs even when the path turns
     * out to be an http address. If it returns true and the path is not remote, Glide loads the
     * file with memory and disk caching both off, so an older cached image of the same path is not
     * shown. Otherwise ChatUserManager loads it for this uid, with this view as the callback.
     */
    private void updateAvatar(UserAccountBean accent)
    {
        String mAvatar;
        if(!TextUtils.isEmpty(accent.mAvatar))
        {
            mAvatar = accent.mAvatar;
        } else
        {
            mAvatar = StoragePaths.getAvatarPath();
        }
        LogFacade.logInfo("UserAccountView", "notifyUpdateAvatar my avatar = " + accent.mAvatar);
        if(UserManager.getInstance().consumeAvatarChanged() && !mAvatar.startsWith("http"))
        {
            // clearOnDetach ties the Glide request to the avatar view, so the request is cleared
            // if the view is detached from the window.
            Glide.with(getContext()).load(mAvatar).placeholder(R.drawable.default_avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(avatar).clearOnDetach();
            LogFacade.logInfo("UserAccountView", "notifyUpdateAvatar my avatar by local ");
        } else
        {
            ChatUserManager.getInstance().showAvatarWithCallback(avatar, accent.mAppUid, mAvatar, this);
        }
    }

    private void updateInfo(UserAccountBean accent)
    {
        nickname.setText(accent.mNickName);
        idText.setText(chatIdLabel + accent.mAppUid);
        region.setVisibility(TextUtils.isEmpty(accent.mCountry) ? View.GONE : View.VISIBLE);
        // The visibility set on the line above is read back here, so the region text is only
        // formatted when a country exists.
        if(region.getVisibility() == View.VISIBLE)
        {
            region.setTextWithString(String.format(getResources().getString(R.string.region_format), accent.getShowCountry()));
        }
        CharSequence text;
        // Emptiness and emoji are checked on signature, and the emoji spannable is built from
        // signature too.
        if(TextUtils.isEmpty(accent.signature))
        {
            // An empty signature shows a placeholder string instead of leaving the line blank.
            text = getResources().getString(R.string.empty_other_label);
        } else if(EmojiUtils.containsEmoji(accent.signature))
        {
            text = EmojiUtils.toEmojiSpannable(getContext(), ThemeTokens.dimen16dp, accent.signature);
        } else
        {
            text = accent.signature;
        }
        signature.setText(text);
    }
}
