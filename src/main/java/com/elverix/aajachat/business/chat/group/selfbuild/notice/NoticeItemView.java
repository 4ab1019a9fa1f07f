/*
 * Builds one notice row in code with fixed margins in a FrameLayout: a round 40dp avatar at the
 * top left, the sender name and update time beside it, a divider, and then the notice text.
 * bindNotice sets every field on each call, because RecyclerView reuses rows.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean.GroupNotice;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.network.url.UrlModelFactory;
import com.bumptech.glide.RequestBuilder;

public class NoticeItemView extends FrameLayout {
    private RoundedImageView avatarView;
    private LanguageTextView nameView, timeView, contentView;
    /**
     * One formatter per row, using the default locale. format receives mUpdateTime as a number,
     * which DateFormat reads as epoch milliseconds, such as a value from System.currentTimeMillis.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public NoticeItemView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        initAvatar();
        initName();
        initTime();
        addDivider();
        initContent();
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
        // At 68dp the divider sits below the avatar, whose bottom edge is 16dp + 40dp = 56dp.
        params.topMargin = ThemeTokens.dimen68dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        addView(view, params);
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);
        params.topMargin = params.leftMargin = ThemeTokens.dimen16dp;
        addView(avatarView, params);
    }

    private void initContent() {
        contentView = new LanguageTextView(getContext());
        contentView.setTextColor(ThemeTokens.color3C3C3C);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen16dp;
        // 74dp places the text just below the 1dp divider at 68dp.
        params.topMargin = ThemeTokens.dimen74dp;
        addView(contentView, params);
    }

    private void initName() {
        nameView = new LanguageTextView(getContext());
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine(true);
        nameView.setTextColor(ThemeTokens.color3C3C3C);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: the 16dp avatar margin plus the 40dp avatar leaves a 4dp gap before the 60dp
        // left edge shared by the name and the time.
        params.leftMargin = ThemeTokens.dimen60dp;
        params.topMargin = ThemeTokens.dimen12dp;
        addView(nameView, params);
    }

    private void initTime() {
        timeView = new LanguageTextView(getContext());
        timeView.setTextColor(getResources().getColor(R.color.color_black_80));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        timeView.setTextColor(ThemeTokens.color979797);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen60dp;
        // A 36dp top margin puts the time under the single-line name, which starts at 12dp.
        params.topMargin = ThemeTokens.dimen36dp;
        addView(timeView, params);
    }

    /**
     * Loads the avatar with Glide through UrlModelFactory and shows default_avatar until the image
     * arrives. clearOnDetach lets Glide clear the request when the view leaves its window.
     */
    public void bindNotice(GroupNotice notice) {
        ((RequestBuilder) Glide.with(avatarView.getContext()).load(UrlModelFactory.toModel(notice.mSenderThumbnail))
                .placeholder(R.drawable.default_avatar))
                .into(avatarView).clearOnDetach();
        nameView.setTextWithString(notice.mSenderName);
        timeView.setText(dateFormat.format(notice.mUpdateTime));
        // Empty or null content clears the text, so a reused row does not keep an earlier notice.
        if (!TextUtils.isEmpty(notice.mContent)) {
            // Text with emoji becomes a spannable with 16dp emoji; it is blue when EmojiUtils also
            // finds media, and the normal dark color otherwise. The color is set in every branch
            // because a reused row may still be blue.
            if (EmojiUtils.containsEmoji(notice.mContent)) {
                contentView.setText(EmojiUtils.toEmojiSpannable(getContext(), ThemeTokens.dimen16dp, notice.mContent));
                if (EmojiUtils.containsMedia(notice.mContent))
                    contentView.setTextColor(ThemeTokens.colorBlueAlias);
                else
                    contentView.setTextColor(ThemeTokens.color3C3C3C);
            } else {
                contentView.setText(notice.mContent);
                contentView.setTextColor(ThemeTokens.color3C3C3C);
            }
        } else {
            contentView.setText("");
        }
    }

}
