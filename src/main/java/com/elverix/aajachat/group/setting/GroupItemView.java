/*
 * Builds one row of a settings list in code. The row has a name with an optional left icon and an
 * optional line of text under it. On the right it shows either a text with an optional arrow and
 * red dot, or a toggle switch. All children share one frame and are placed by gravity and margins;
 * only the name and the right text start visible. setArrowVisibility and setRedPointVisibility
 * each rewrite the right text's right margin, so whichever runs last decides where that text sits.
 */
package com.elverix.aajachat.group.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.ToggleSwitch;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class GroupItemView extends FrameLayout {
    private LanguageTextView nameView;
    private LanguageTextView rightTextView;
    private LanguageTextView bottomTextView;
    private View redPointView;
    private ImageView arrowView;
    private ToggleSwitch checkBox;
    /**
     * Read on each switch change, so setOnCheckedChangeListener may be called after construction;
     * while it is null, changes are not reported.
     */
    private ToggleSwitch.OnCheckedChangeListener checkedListener;

    public GroupItemView(Context context) {
        super(context);
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        initName();
        initRightText();
        initArrow();
        initRedPoint();
        initBottomText();
        // Children are added in this order, so where they overlap, the later ones draw on top.
        initCheckBox();
    }

    private void initArrow() {
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.arrow);
        LayoutParams params = new LayoutParams(ThemeTokens.MARGIN, ThemeTokens.MARGIN);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = ThemeTokens.MARGIN;
        addView(arrowView, params);
        // Stays hidden until setArrowVisibility shows it.
        arrowView.setVisibility(GONE);
    }

    private void initBottomText() {
        bottomTextView = new LanguageTextView(getContext());
        bottomTextView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        bottomTextView.setMaxLines(2);
        bottomTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.MARGIN;
        params.rightMargin = ThemeTokens.BOTTOM_TEXT_RIGHT_MARGIN;
        params.topMargin = ThemeTokens.BOTTOM_TEXT_TOP_MARGIN;
        params.bottomMargin = ThemeTokens.MARGIN;
        addView(bottomTextView, params);
        // Stays hidden until setBottomText gets non-empty text or setBottomVisibility shows it.
        bottomTextView.setVisibility(GONE);
    }

    private void initCheckBox() {
        checkBox = new ToggleSwitch(getContext());
        LayoutParams params = new LayoutParams(ThemeTokens.SWITCH_WIDTH, ThemeTokens.SWITCH_HEIGHT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = ThemeTokens.SWITCH_RIGHT_MARGIN;
        addView(checkBox, params);
        // Stays hidden until hideAccessories switches the row to switch mode.
        checkBox.setVisibility(GONE);
        // Forwards the new state to whichever listener is set at the moment of the change.
        checkBox.setOnCheckedChangeListener(isChecked -> {
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(isChecked);
            };
        });
    }

    private void initRedPoint() {
        redPointView = new View(getContext());
        // The same colour at both stops, with a corner radius of SIDE_PADDING, draws a small
        // filled rounded dot.
        redPointView.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.RED_POINT_COLOR, ThemeTokens.RED_POINT_COLOR}, ThemeTokens.SIDE_PADDING));
        LayoutParams params = new LayoutParams(ThemeTokens.RED_POINT_SIZE, ThemeTokens.RED_POINT_SIZE);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = ThemeTokens.LOADING_SIZE;
        addView(redPointView, params);
        redPointView.setVisibility(GONE);
    }

    private void initRightText() {
        rightTextView = new LanguageTextView(getContext());
        rightTextView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        rightTextView.setSingleLine();
        rightTextView.setMaxEms(10);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = ThemeTokens.TEXT_RIGHT_MARGIN;
        addView(rightTextView, params);
    }

    private void initName() {
        nameView = new LanguageTextView(getContext());
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.topMargin = params.bottomMargin = ThemeTokens.MARGIN;
        addView(nameView, params);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 设置是否显示箭头
     *
     * @param visibility View.VISIBLE || View.GONE
     */
    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
        // When the arrow is shown, the text gets TEXT_RIGHT_MARGIN so it sits left of the arrow;
        // when hidden, it gets SWITCH_RIGHT_MARGIN. Any value other than VISIBLE, INVISIBLE
        // included, counts as hidden.
        LayoutParams params = (LayoutParams) rightTextView.getLayoutParams();
        params.rightMargin = (visibility == View.VISIBLE ? ThemeTokens.TEXT_RIGHT_MARGIN : ThemeTokens.SWITCH_RIGHT_MARGIN);
        // Setting the params back is what requests a new layout with the changed margin.
        rightTextView.setLayoutParams(params);
    }

    /**
     * 设置底部文本
     */
    public void setBottomText(CharSequence bottomText) {
        // Null or empty text is ignored, and the previous text and visibility stay as they were;
        // to hide the line, use setBottomVisibility.
        if (!TextUtils.isEmpty(bottomText)) {
            bottomTextView.setText(bottomText);
            bottomTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置底部文本颜色
     *
     * @param color 颜色
     */
    public void setBottomTextColor(int color) {
        bottomTextView.setTextColor(color);
    }

    /**
     * 设置底部文本是否可见
     *
     * @param visibility View.VISIBLE || View.GONE
     */
    public void setBottomVisibility(int visibility) {
        bottomTextView.setVisibility(visibility);
    }

    /**
     * 设置checkBox状态
     *
     * @param checked true || false
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * 设置图标
     *
     * @param iconResource resId
     */
    public void setIcon(int iconResource) {
        // Uses ICON_SIZE for both sides; call setIconDrawable for other sizes.
        setIconDrawable(iconResource, ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
    }

    /**
     * 设置名字
     *
     * @param text 文本
     */
    public void setName(String text) {
        nameView.setText(text);
    }

    /**
     * 设置选中状态改变的监听
     *
     * @param listener 监听
     */
    public void setOnCheckedChangeListener(ToggleSwitch.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    /**
     * 设置小红点的显隐
     *
     * @param visibility View.VISIBLE || View.GONE
     */
    public void setRedPointVisibility(int visibility) {
        redPointView.setVisibility(visibility);
        LayoutParams params = (LayoutParams) rightTextView.getLayoutParams();
        // When the dot is shown, the text gets RED_POINT_TEXT_MARGIN; when hidden, it gets
        // TEXT_RIGHT_MARGIN. That also overrides the SWITCH_RIGHT_MARGIN set by an earlier
        // setArrowVisibility(GONE).
        params.rightMargin = (visibility == View.VISIBLE ? ThemeTokens.RED_POINT_TEXT_MARGIN : ThemeTokens.TEXT_RIGHT_MARGIN);
        rightTextView.setLayoutParams(params);
    }

    /**
     * 设置右侧文本
     *
     * @param text 文本
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    /**
     * 隐藏箭头，小红点和右侧文本，显示复选框
     */
    public void hideAccessories() {
        // The bottom text is hidden as well. Nothing here undoes this mode; each view has to be
        // made visible again through its own setter or through getRightTextView.
        arrowView.setVisibility(GONE);
        redPointView.setVisibility(GONE);
        rightTextView.setVisibility(GONE);
        bottomTextView.setVisibility(GONE);
        checkBox.setVisibility(VISIBLE);
    }

    /**
     * 根据资源设置图标
     *
     * @param iconResId 资源id
     * @param width     宽
     * @param height    高
     */
    public void setIconDrawable(int iconResId, int width, int height) {
        Drawable iconDrawable = getResources().getDrawable(iconResId);
        // Bounds must be set because setCompoundDrawables draws the drawable at its bounds rather
        // than at its intrinsic size; this is what scales the icon to width by height.
        iconDrawable.setBounds(0, 0, width, height);
        nameView.setCompoundDrawables(iconDrawable, null, null, null);
        nameView.setCompoundDrawablePadding(ThemeTokens.DRAWABLE_PADDING);
    }
}
