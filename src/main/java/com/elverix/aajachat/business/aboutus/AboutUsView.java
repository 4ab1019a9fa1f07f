/*
 * Builds a static about screen in code: a title bar, a thin divider, the app icon, a version and
 * feedback-email block, and two underlined links that open web pages. Every child sits in one
 * FrameLayout and is placed only by top margins counted from the 44dp title-bar height, so
 * children overlap rather than flow, and moving one item means changing its margin by hand. The
 * order in initViews decides only drawing order, since later children draw on top.
 */
package com.elverix.aajachat.business.aboutus;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class AboutUsView extends FrameLayout {
    public AboutUsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        addTitleBar();
        addDivider();
        addAppIcon();
        addVersionText();
        addTermsLink();
        addPrivacyLink();
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.about_us);
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        // Pushes the divider to just below the 44dp title bar; without the margin FrameLayout
        // would draw it at the very top, over the title bar.
        lp.topMargin = ThemeTokens.dimen44dp;
        addView(view, lp);
    }

    private void addAppIcon() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.about_us_app_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen120dp, ThemeTokens.dimen96dp);
        // The 44dp and 80dp tokens add up to a 124dp offset from the frame top, so the 96dp-tall
        // icon spans 124dp to 220dp.
        lp.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen80dp;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(imageView, lp);
    }

    private void addVersionText() {
        TextView textView = new TextView(getContext());
        // The version is a literal and the feedback address comes from resources, joined by a
        // newline so they show as two centred lines.
        textView.setText("Version: 2.5.32.12\n" + getResources().getString(R.string.feedback_email));
        textView.setTextSize(12);
        textView.setTextColor(ThemeTokens.colorA8A8A8);
        // Adds 3dp of extra spacing between the two lines and keeps the line-height multiplier at
        // 1.
        textView.setLineSpacing(ThemeTokens.dimen3dp, 1.0f);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // 44 + 240 = 284dp from the top, which leaves a gap below the icon that ends at 220dp.
        lp.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen240dp;
        addView(textView, lp);
    }

    private void addTermsLink() {
        TextView textView = new TextView(getContext());
        textView.setText(R.string.term_of_service);
        textView.setTextSize(12);
        textView.setTextColor(ThemeTokens.color1E76FA);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing; the
        // next line turns it back on.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same 44 + 300dp top as the privacy link, so the two links share one row, this
        // one inset 86dp from the left.
        lp.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen300dp;
        lp.leftMargin = ThemeTokens.dimen86dp;
        addView(textView, lp);
        // Hands the navigator the label resource as the page title, the terms URL and a fixed
        // "setting" argument.
        textView.setOnClickListener(v -> ActivityNavigator.openWebPage(getContext(), R.string.term_of_service,
                "http://www.messenger.example/terms", "setting"));
    }

    private void addPrivacyLink() {
        TextView textView = new TextView(getContext());
        textView.setText(R.string.privacy_policy);
        textView.setTextSize(12);
        textView.setTextColor(ThemeTokens.color1E76FA);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity with an 80dp right margin mirrors the terms link from the other side of the
        // same row.
        lp.gravity = Gravity.END;
        lp.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen300dp;
        lp.rightMargin = ThemeTokens.dimen80dp;
        addView(textView, lp);
        textView.setOnClickListener(v -> ActivityNavigator.openWebPage(getContext(), R.string.privacy_policy,
                "http://www.messenger.example/privacy", "setting"));
    }
}
