/*
 * Builds a profile screen in code: a title bar above a scroll view whose vertical column holds a
 * header of avatar, name, ID and a hidden signature, then the rows a subclass supplies. The
 * constructor builds the header first and then calls addContent, so subclass rows always sit
 * beneath it. Because addContent runs inside the superclass constructor, before the subclass's own
 * field initializers, it must not rely on them. Afterwards bindUser or bindUserInfo fill the
 * header views kept in the fields.
 */
package com.elverix.aajachat.feature.profile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * Profile page of another user: title bar, a header with avatar, name, id and status, then the
 * rows a subclass adds in addContent.
 */
public abstract class BaseProfileView extends LinearLayout {

    /**
     * Header views created in addHeader and updated by the bind methods; they are set once the
     * constructor returns.
     */
    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private LanguageTextView idView;
    private LanguageTextView signatureView;

    public BaseProfileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ThemeTokens.colorF6F6F6);

        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitleText(getResources().getString(R.string.profile));
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);

        // The scroll view takes the height left under the 44dp title bar. A ScrollView holds one
        // child, so the header and the subclass rows all go into this one vertical column.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        scrollView.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The header is added before addContent, so rows are appended beneath it.
        addHeader(content);
        addContent(content);
    }

    private void addHeader(LinearLayout parent) {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        header.setPadding(ThemeTokens.SPACING, ThemeTokens.SPACING, ThemeTokens.SPACING, ThemeTokens.SPACING);

        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.default_avatar);
        header.addView(avatarView, new LayoutParams(ThemeTokens.dimen60dp, ThemeTokens.dimen60dp));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the space beside the 60dp avatar, so
        // long names ellipsize instead of running past the edge.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = ThemeTokens.SPACING;
        header.addView(texts, textsParams);

        nameView = createText(texts, 17, ThemeTokens.NORMAL_TEXT_COLOR);
        idView = createText(texts, 12, ThemeTokens.colorTextSecondary);
        signatureView = createText(texts, 13, ThemeTokens.colorTextSecondary);
        // Stays hidden until bindUser finds a non-empty signature.
        signatureView.setVisibility(GONE);

        parent.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates a single-line text view that ends in an ellipsis and appends it to parent; the order
     * of calls sets the order of the lines from top to bottom.
     */
    private LanguageTextView createText(LinearLayout parent, int sizeDip, int color) {
        LanguageTextView view = new LanguageTextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
        view.setTextColor(color);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    /**
     * Rows below the header, in the order they are added.
     */
    protected abstract void addContent(LinearLayout parent);

    /**
     * A null nickname shows as empty. An empty or null avatar resets the default drawable, so a
     * reused view does not keep an earlier user's picture.
     */
    protected void bindUserInfo(int uid, String nickname, String avatar) {
        nameView.setTextWithString(nickname == null ? "" : nickname);
        idView.setTextWithString("ID: " + uid);
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.loadAvatar(avatarView, avatar);
        }
    }

    /**
     * The fetched profile; null (not fetched yet) keeps what is shown.
     */
    public void bindUser(HomeBean profile) {
        // A profile without a user also leaves the header unchanged.
        if (profile == null || profile.user == null) {
            return;
        }
        UserAccountBean user = profile.user;
        bindUserInfo(user.mAppUid, user.mNickName, user.mAvatar);
        // Visibility is set both ways, so a later bind without a signature hides one shown
        // earlier.
        if (TextUtils.isEmpty(user.signature)) {
            signatureView.setVisibility(GONE);
        } else {
            signatureView.setVisibility(VISIBLE);
            signatureView.setTextWithString(user.signature);
        }
    }
}
