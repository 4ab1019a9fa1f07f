/*
 * Shows a small dark pop-up with a copy icon and label; tapping it puts the given text on the
 * clipboard, shows a success notice and closes the window. The constructor sizes the window and
 * stores the context and text, then buildContent stacks a background, an icon, a label and a
 * bottom triangle in one FrameLayout, so copyText is already set when the click handler runs.
 */
package com.elverix.aajachat.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.util.DrawableUtils;
import app.core.kit.device.ClipboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.loading.IconTextLayout;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.TriangleView;

/**
 * 复制内容的弹出菜单。
 */
public class CopyMenuPopup extends PopupWindow {
    /**
     * 上下文，用于创建子控件。
     */
    private Context context;
    /**
     * 要复制到剪切板的文字。
     */
    private String copyText;

    /**
     * 创建复制菜单。
     *
     * @param context 调用者上下文。
     * @param text 要复制的文字。
     */
    public CopyMenuPopup(Context context, String text) {
        // The 52dp height is the 42dp background plus the 10dp triangle below it; the background
        // matches the window's 56dp width.
        setWidth(ThemeTokens.dimen56dp);
        setHeight(ThemeTokens.dimen52dp);
        setOutsideTouchable(true);
        // context and copyText must be set before buildContent, which uses context to create every
        // child view and binds a handler that reads copyText.
        this.context = context;
        copyText = text;
        buildContent();
    }

    /**
     * 添加复制图标。
     *
     * @param layout 父容器。
     */
    private void addCopyIcon(FrameLayout layout) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.copy_icon);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The icon sits 2dp from the top and the label 22dp from the top, so both fall inside the
        // 42dp background.
        params.topMargin = ThemeTokens.dimen2dp;
        layout.addView(imageView, params);
    }

    /**
     * 添加“复制”文字并绑定点击事件。
     *
     * @param layout 父容器。
     */
    private void addCopyLabel(FrameLayout layout) {
        LanguageTextView copyLabel = new LanguageTextView(context);
        copyLabel.setTextById(R.string.chat_menu_copy);
        copyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        copyLabel.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelParams.topMargin = ThemeTokens.dimen22dp;
        layout.addView(copyLabel, labelParams);

        // The listener is on the whole container, so a tap anywhere in the window copies, not only
        // a tap on the label. The context is cast to Activity for the notice, so the popup must be
        // created with an Activity context.
        layout.setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(context, copyText);
            DialogManager.showView((Activity) context, new IconTextLayout(context, R.drawable.dialog_success_icon, R.string.chat_tips_copy_success));
            dismiss();
        });
    }

    /**
     * 添加底部的小三角形标识。
     *
     * @param layout 父容器。
     */
    private void addDivider(FrameLayout layout) {
        TriangleView dividerView = new TriangleView(context);
        dividerView.setDirection(3);
        dividerView.setColor(Color.BLACK);
        // Bottom gravity and a 10dp height keep the triangle in the strip below the 42dp
        // background.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen10dp);
        dividerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.addView(dividerView, dividerParams);
    }

    /**
     * 构建窗口内容，包括容器、背景、复制图标与文字。
     */
    public void buildContent() {
        FrameLayout layout = new FrameLayout(context);
        // FrameLayout draws children in the order they are added, so the background must be added
        // before the icon and label to stay behind them.
        setContentView(layout);
        addBackground(layout);
        addCopyIcon(layout);
        addCopyLabel(layout);
        addDivider(layout);
    }

    /**
     * 添加圆角黑色背景矩形。
     *
     * @param layout 父容器视图。
     */
    private void addBackground(FrameLayout layout) {
        View bgView = new View(context);
        // Only 42dp tall and top-aligned by default, which leaves the bottom 10dp of the window
        // for the triangle.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen42dp);
        bgParams.gravity = Gravity.CENTER_HORIZONTAL;
        bgView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen5dp, Color.BLACK));
        layout.addView(bgView, bgParams);
    }
}
