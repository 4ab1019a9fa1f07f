/*
 * Full-width "more groups" button: a rounded, colored inner frame with centered text and an
 * optional left icon. The constructors build the views, and bind attaches the click that opens a
 * category's classification screen.
 */
package com.elverix.aajachat.business.main.group.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class MoreGroupView extends FrameLayout {

    public MoreGroupView(Context context) {
        super(context);
        // Goes through setupView(-1), so this constructor builds the button without an icon.
        initClick();
    }

    private void initClick() {
        setupView(-1);
    }

    public MoreGroupView(Context context, int icon) {
        super(context);
        this.setupView(icon);
    }

    private void setupView(int icon) {
        // The selector on the outer frame gives press feedback across the whole row, margins
        // included.
        setBackground(DrawableUtils.createDefaultSelector());
        FrameLayout fl = new FrameLayout(getContext());
        // Both gradient stops use the same color, which makes a solid fill with rounded corners.
        fl.setBackground(TagStyles.leftRightGradient(new int[] { ThemeTokens.colorButtonBg, ThemeTokens.colorButtonBg },
                ThemeTokens.cornerRadius));
        // The button spans the row minus the horizontal margins.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        // The margins inset the inner button from the outer frame, so the outer frame's height is
        // buttonHeight plus twice the vertical margin.
        lp.topMargin = lp.bottomMargin = ThemeTokens.buttonVerticalMargin;
        lp.leftMargin = lp.rightMargin = ThemeTokens.buttonHorizontalMargin;
        addView(fl, lp);

        LanguageTextView tv = new LanguageTextView(getContext());
        tv.setTextById(R.string.more_group);
        tv.setTextColor(ThemeTokens.colorHighlight);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        // Resource ids are positive, so -1 or 0 means no icon.
        if (icon > 0) {
            Drawable d = getResources().getDrawable(icon);
            // Bounds must be set by hand because setCompoundDrawables draws the drawable at
            // whatever bounds it already has.
            d.setBounds(0, 0, ThemeTokens.iconSize, ThemeTokens.iconSize);
            tv.setCompoundDrawables(d, null, null, null);
            tv.setCompoundDrawablePadding(ThemeTokens.spacingSmall);
        }

        // Wrap-content width with horizontal centering keeps the icon and text centered as one
        // unit; the full height plus CENTER_VERTICAL centers them vertically.
        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        fl.addView(tv, tvLp);
    }

    /**
     * Each call replaces the previous click listener. Until bind is called, a tap has no effect.
     */
    public void bind(CategoryBean item) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category id of 0 makes the click do nothing.
                if (item.categoryId != 0) {
                    ActivityNavigator.openWhatsAppClassify(getContext(),
                            item.categoryName,
                            String.valueOf(item.categoryId));
                }
            }
        });
    }
}
