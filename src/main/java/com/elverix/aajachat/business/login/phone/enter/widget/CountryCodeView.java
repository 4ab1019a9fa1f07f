/*
 * Renders the tappable country row as a single FrameLayout. A fixed title sits on the left, the
 * selected country's flag and name are aligned to the end, an arrow sits at the far end and a
 * divider runs along the bottom. setCountry repaints the name and flag whenever the selection
 * changes.
 */
package com.elverix.aajachat.business.login.phone.enter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CountryCodeView extends FrameLayout {

    private LanguageTextView countryName;

    public CountryCodeView(final Context context, final CountryInfo country) {
        super(context);
        initView(country);
    }

    private void initView(final CountryInfo country) {
        addTitle();
        addCountryName(country);
        addArrow();
        addBottomLine();
    }

    private void addTitle() {
        LanguageTextView label = new LanguageTextView(getContext());
        label.setTextById(R.string.country_or_region);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        label.setGravity(Gravity.CENTER_VERTICAL);
        addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void addCountryName(final CountryInfo country) {
        countryName = new LanguageTextView(getContext());
        countryName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        countryName.setTextColor(Color.BLACK);
        countryName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        // The right margin leaves an iconSize gap at the end edge, where the arrow is placed.
        params.rightMargin = ThemeTokens.iconSize;
        addView(countryName, params);

        // Must come after countryName is created, since setCountry writes into it.
        setCountry(country);
    }

    private void addArrow() {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.country_change_arrow);

        LayoutParams params = new LayoutParams(ThemeTokens.arrowWidth, ThemeTokens.arrowHeight);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        addView(arrow, params);
    }

    private void addBottomLine() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.dividerColor);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        // Bottom gravity pins the divider to the row's lower edge whatever the row height.
        params.gravity = Gravity.BOTTOM;
        addView(line, params);
    }

    public void setCountry(final CountryInfo country) {
        // Show the flag to the left of the name when the country has one
        if (country.flagRes > 0) {
            Drawable drawable = getResources().getDrawable(country.flagRes);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // intrinsic size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            countryName.setCompoundDrawables(drawable, null, null, null);
            countryName.setCompoundDrawablePadding(ThemeTokens.flagPadding);
        } else {
            // Clearing matters when switching from a flagged country to one with flagRes 0 or
            // below; otherwise the old flag would stay.
            countryName.setCompoundDrawables(null, null, null, null);
        }

        // A null country throws at the flagRes check before the view changes.
        countryName.setText(country.name);
    }
}
