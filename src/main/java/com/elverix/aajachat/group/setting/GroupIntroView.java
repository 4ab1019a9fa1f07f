/*
 * Builds a settings row for a group's introduction: a one-pixel divider across the top, intro text
 * of up to two lines, and a right-hand arrow. `updateIntro` picks one of three looks, based on
 * whether the viewer may edit and whether an intro exists. `getIntroText` turns the edit-prompt
 * placeholder back into an empty string, so callers see only real intro text. The constructor
 * builds all children, so `updateIntro` can run right after construction.
 */
package com.elverix.aajachat.group.setting;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;

public class GroupIntroView extends FrameLayout {

    private TextView introView;
    private ImageView arrowView;

    public GroupIntroView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The arrow is a square of the 16dp token, centred vertically on the right. It starts GONE and
     * only becomes visible in the editable branch of `updateIntro`.
     */
    private void addArrow() {
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.arrow);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen16dp,
                                                                       ThemeTokens.dimen16dp);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.topMargin = ThemeTokens.dimen6dp;
        addView(arrowView, params);
        arrowView.setVisibility(GONE);
    }

    /**
     * With no gravity set, the FrameLayout puts this one-pixel line at the top-left, and
     * MATCH_PARENT stretches it across the row.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(divider, params);
    }

    /**
     * Text is cut to two lines with a trailing ellipsis. The top margin keeps the first line clear
     * of the divider drawn at the top edge.
     */
    private void addIntroText() {
        introView = new TextView(getContext());
        introView.setLineSpacing(0, 1.1f);
        introView.setTextColor(ThemeTokens.color3C3C3C);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        introView.setMaxLines(2);
        introView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = params.rightMargin = ThemeTokens.dimen10dp;
        addView(introView, params);
    }

    /**
     * Children stack in the order they are added, so the arrow is drawn last, above the text and
     * divider.
     */
    private void initViews() {
        addDivider();
        addIntroText();
        addArrow();
    }

    /**
     * Editable with no intro shows the localized edit prompt in grey; editable with an intro shows
     * the intro in dark text. The read-only branch changes only the text and this row's
     * visibility, hiding the whole row when the intro is empty. The arrow and text colour keep
     * whatever an earlier call set.
     */
    void updateIntro(final boolean isEditable, String intro) {
        if (isEditable) {
            arrowView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(intro)) {
                introView.setText(getResources().getString(R.string.group_intro_edit));
                introView.setTextColor(ThemeTokens.colorA8A8A8);
            } else {
                setText(intro);
                introView.setTextColor(ThemeTokens.color3C3C3C);
            }
        } else {
            if (TextUtils.isEmpty(intro)) {
                setVisibility(GONE);
            } else {
                setText(intro);
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The placeholder is recognised by comparing against the same string resource that
     * `updateIntro` writes. An intro that happens to equal that prompt text is therefore also
     * returned as "".
     */
    String getIntroText() {
        if (!introView.getText()
                     .toString()
                     .equals(getResources().getString(R.string.group_intro_edit))) {
            return introView.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Text with emoji becomes a spannable whose emoji are drawn at the 16dp token size. Other text
     * is set as a plain string.
     */
    private void setText(String text) {
        if (EmojiUtils.containsEmoji(text)) {
            SpannableString spannableString =
                    EmojiUtils.toEmojiSpannable(getContext(),
                                                ThemeTokens.dimen16dp,
                                                text);
            introView.setText(spannableString);
        } else {
            introView.setText(text);
        }
    }
}
