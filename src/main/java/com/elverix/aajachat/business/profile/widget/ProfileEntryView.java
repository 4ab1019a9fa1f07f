/*
 * Builds a tappable profile entry: a bold value text of at most two lines at the left and an arrow
 * at the right. The view registers itself as its own click listener under a fixed id and forwards
 * taps to the header listener given at construction. setValue chooses between a fallback string
 * resource, emoji-rendered text and plain text.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.profile.ProfileHeaderView;
import com.elverix.widget.i18n.LanguageTextView;

public class ProfileEntryView extends FrameLayout implements View.OnClickListener {
    private ImageView arrowIcon;
    private ProfileHeaderView.HeaderListener listener;
    private LanguageTextView valueText;
    /**
     * Assigned as this view's id in the constructor; onClick only forwards events whose view
     * carries this id.
     */
    public int viewId = 4660;

    public ProfileEntryView(Context context, ProfileHeaderView.HeaderListener listener) {
        super(context);
        initViews();
        setId(this.viewId);
        setOnClickListener(this);
        this.listener = listener;
    }

    private void initArrow() {
        this.arrowIcon = new ImageView(getContext());
        this.arrowIcon.setImageResource(R.drawable.arrow);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.SPACING_DEFAULT, ThemeTokens.SPACING_DEFAULT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(this.arrowIcon, layoutParams);
        this.arrowIcon.setVisibility(View.VISIBLE);
    }

    private void initLabel() {
        this.valueText = new LanguageTextView(getContext());
        this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.valueText.setTextColor(ThemeTokens.PRIMARY_TEXT_COLOR);
        this.valueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.valueText.getPaint().setFakeBoldText(true);
        // The width is capped, and long values wrap to two lines and then end in an ellipsis.
        this.valueText.setMaxWidth(ThemeTokens.ENTRY_TEXT_MAX_WIDTH);
        this.valueText.setMaxLines(2);
        this.valueText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(this.valueText, layoutParams);
    }

    private void initViews() {
        initLabel();
        initArrow();
    }

    @Override
    public void onClick(View view) {
        // A null listener makes a tap do nothing instead of throwing.
        if (view.getId() == this.viewId && this.listener != null) {
            this.listener.onHeaderAction();
        }
    }

    /**
     * Null or empty text falls back to string resource i. Text that contains emoji is converted to
     * a spannable sized by SPACING_DEFAULT, and any other text is set as given. For example,
     * setValue("", id) shows the resource, while setValue("hello", id) shows hello.
     */
    public void setValue(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            this.valueText.setTextById(i);
        } else if (EmojiUtils.containsEmoji(str)) {
            this.valueText.setText(EmojiUtils.toEmojiSpannable(getContext(), ThemeTokens.SPACING_DEFAULT, str));
        } else {
            this.valueText.setText(str);
        }
    }

    public void hideArrow() {
        this.arrowIcon.setVisibility(View.GONE);
    }
}
