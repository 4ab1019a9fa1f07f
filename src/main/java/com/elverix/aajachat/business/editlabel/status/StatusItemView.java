/*
 * One 40dp row of the recommended-status list: bold 14dp text on white with a bottom divider inset
 * 16dp to match the text. Tapping the row sends its text to the callback's setContent, which the
 * presenter forwards into the editor's input field.
 */
package com.elverix.aajachat.business.editlabel.status;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.aajachat.business.editlabel.EditLabelView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class StatusItemView extends FrameLayout {


    private LanguageTextView textView;

    public StatusItemView(Context context, EditLabelView.EditLabelCallback callback) {
        super(context);
        // Sets its own full-width, 40dp params so that every row created by the list adapter has a
        // fixed height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen40dp));
        init();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when tapped, so a recycled row sends whatever setText last
                // bound; concatenating with "" turns the CharSequence into a String.
                callback.setContent("" + textView.getText());
            }
        });
    }

    private void initTextView() {
        textView = new LanguageTextView(getContext());
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.textView.setTextColor(ThemeTokens.color3C3C3C);
        this.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.textView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(this.textView, params);
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        initTextView();
        addDivider();
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        // The divider starts 16dp in, lining up with the text rather than the row edge.
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(view, params);
    }
}
