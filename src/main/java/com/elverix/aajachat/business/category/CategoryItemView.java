/*
 * Draws one category cell as a vertical, centred column: a 32dp icon above a 12dp label, on a
 * pressable rounded stroked background. bind fills the cell from a bean through CategoryData,
 * while setLabelAndIcon sets the text and drawable directly.
 */
package com.elverix.aajachat.business.category;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CategoryItemView extends LinearLayout {
    private ImageView icon;
    private LanguageTextView label;

    public CategoryItemView(Context context) {
        super(context);
        initView();
    }

    private void createLabel() {
        LanguageTextView textView = new LanguageTextView(getContext());
        this.label = textView;
        textView.setIncludeFontPadding(false);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.label.setTextColor(ThemeTokens.color3C3C3C);
        this.label.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.topMargin=ThemeTokens.dimen6dp;
        addView(this.label,params);

    }

    private void createIcon() {
        this.icon = new ImageView(getContext());
        int size = ThemeTokens.dimen32dp;
        addView(this.icon, size, size);
    }

    private void initView() {
        setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.dimen3dp, ThemeTokens.strokeWidth, ThemeTokens.colorE8E8E8));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is created first so that it sits above the label in the vertical layout.
        createIcon();
        createLabel();
    }

    /**
     * When the name has no colour icon, neither the icon nor the label is changed, so the cell
     * keeps whatever it showed before. The label uses the display name, so "Adult" shows as "18+".
     */
    public void bind(CategoryBean item) {
        Integer icon = CategoryData.getColorIcon(item.categoryName);
        if (icon != null) {
            this.icon.setImageResource(icon);
            this.label.setTextWithString(CategoryData.getDisplayName(item.categoryName));
        }
    }

    /**
     * Shows the text exactly as given, without the display-name mapping that bind applies.
     */
    public void setLabelAndIcon(String category, int colorIcon) {
        this.label.setTextWithString(category);
        this.icon.setImageResource(colorIcon);
    }
}
