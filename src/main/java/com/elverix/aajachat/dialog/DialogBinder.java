/*
 * Creates the shared Dialog with a DialogView as its content and pushes a DialogConfig onto it.
 * createDialog must run first so that apply can find the DialogView. apply then sets the title,
 * hint, custom view, both buttons, listeners and cancel flags in that order. Each helper finds the
 * DialogView again by a breadth-first walk of the window's view tree, so the helpers share no
 * state.
 */
package com.elverix.aajachat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 对话框数据绑定器
 * <p>
 * 将配置数据绑定到 Dialog 视图，实现声明式配置和视图逻辑分离
 * </p>
 */
public class DialogBinder {
    /**
     * 创建标准尺寸的对话框实例
     * <p>
     * 尺寸计算：屏幕宽度减去左右两侧边距
     * </p>
     *
     * @param context 上下文
     * @return Dialog 实例
     */
    public static Dialog createDialog(Context context) {
        // The view is only attached here; text, visibility and listeners are left at DialogView's
        // defaults until apply runs.
        final Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final DialogView view = new DialogView(context);
        // Width is screen width minus dimen32dp on each side. For example, on a 1080 px screen
        // where dimen32dp is 96 px, the content is 1080 - 192 = 888 px wide, while height wraps
        // the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() - ThemeTokens.dimen32dp * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * 应用对话框窗口配置
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyWindowConfig(final Dialog dialog, final DialogConfig config) {
        // Builder has no setters for these two flags and initializes both to true, so every config
        // built through it makes the dialog cancelable, including by touching outside.
        dialog.setCancelable(config.isCancelable());
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
    }

    /**
     * 应用对话框监听器
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyListeners(final Dialog dialog, final DialogConfig config) {
        final Dialog.OnShowListener showListener = config.getOnShowListener();
        // A null listener is skipped rather than cleared, so any listener already set on the
        // dialog stays in place.
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        final Dialog.OnDismissListener dismissListener = config.getOnDismissListener();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        final Dialog.OnCancelListener cancelListener = config.getOnCancelListener();
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * 应用提示文本配置
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyHint(final Dialog dialog, final DialogConfig config) {
        final DialogView view = findDialogView(dialog);
        final LanguageTextView hintView = view.getHint();
        // Visibility and text are set independently, so the text is still written when the hint is
        // hidden.
        hintView.setVisibility(config.isHintVisible() ? View.VISIBLE : View.GONE);
        // A positive resource id wins over the message. With the default id 0, the CharSequence
        // message is used, and it may be null.
        if (config.getMessageResId() > 0) {
            hintView.setTextById(config.getMessageResId());
        } else {
            hintView.setText(config.getMessage());
        }
    }

    /**
     * 应用左侧按钮配置
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyLeftButton(final Dialog dialog, final DialogConfig config) {
        final DialogView view = findDialogView(dialog);
        final LanguageTextView leftButton = view.getLeftButton();
        leftButton.setVisibility(config.isLeftButtonVisible() ? View.VISIBLE : View.GONE);
        // A hidden button is not touched further, so it keeps whatever text, color and listener it
        // had before.
        if (config.isLeftButtonVisible()) {
            if (config.getLeftButtonTextResId() > 0) {
                leftButton.setTextById(config.getLeftButtonTextResId());
            } else {
                leftButton.setTextWithString(config.getLeftButtonText());
            }
            // A color is applied only if it is non-zero, so fully opaque ARGB colors,
            // whose int values are negative, are applied as well.
            if (config.getLeftButtonColor() != 0) {
                leftButton.setTextColor(config.getLeftButtonColor());
            }
            if (config.getLeftButtonListener() != null) {
                leftButton.setOnClickListener(config.getLeftButtonListener());
            }
        }
    }

    /**
     * 应用右侧按钮配置
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyRightButton(final Dialog dialog, final DialogConfig config) {
        final DialogView view = findDialogView(dialog);
        final LanguageTextView rightButton = view.getRightButton();
        final View divider = view.getButtonDivider();
        rightButton.setVisibility(config.isRightButtonVisible() ? View.VISIBLE : View.GONE);
        // The row divider sits between the two buttons and follows the right button's visibility,
        // so a single-button dialog shows the left button with no divider.
        divider.setVisibility(config.isRightButtonVisible() ? View.VISIBLE : View.GONE);
        if (config.isRightButtonVisible()) {
            if (config.getRightButtonTextResId() > 0) {
                rightButton.setTextById(config.getRightButtonTextResId());
            } else {
                rightButton.setTextWithString(config.getRightButtonText());
            }
            if (config.getRightButtonColor() != 0) {
                rightButton.setTextColor(config.getRightButtonColor());
            }
            if (config.getRightButtonListener() != null) {
                rightButton.setOnClickListener(config.getRightButtonListener());
            }
        }
    }

    /**
     * 应用标题配置
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyTitle(final Dialog dialog, final DialogConfig config) {
        final DialogView view = findDialogView(dialog);
        final LanguageTextView title = view.getTitle();
        title.setVisibility(config.isTitleVisible() ? View.VISIBLE : View.GONE);
        // As with the hint, a positive resource id wins, and the text is set even when the title
        // is hidden.
        if (config.getTitleResId() > 0) {
            title.setTextById(config.getTitleResId());
        } else {
            title.setTextWithString(config.getTitleText());
        }
    }

    /**
     * 应用全部配置到对话框（主入口方法）
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    public static void apply(final Dialog dialog, final DialogConfig config) {
        // Call apply once per dialog when a custom view is configured. A second call adds the same
        // view again, and Android throws because the view already has a parent.
        applyTitle(dialog, config);
        applyHint(dialog, config);
        applyCustomView(dialog, config);
        applyLeftButton(dialog, config);
        applyRightButton(dialog, config);
        applyListeners(dialog, config);
        applyWindowConfig(dialog, config);
    }

    /**
     * 应用自定义视图
     *
     * @param dialog 对话框实例
     * @param config 配置数据
     */
    private static void applyCustomView(final Dialog dialog, final DialogConfig config) {
        final DialogView view = findDialogView(dialog);
        // Only the hasCustomView flag decides here. A view set on the Builder without the flag is
        // ignored.
        if (config.hasCustomView()) {
            view.setCustomView(config.getCustomView());
        }
    }

    /**
     * 查找对话框视图（广度优先查找 DialogView）
     *
     * @param dialog 对话框实例
     * @return DialogView 实例，未找到返回 null
     */
    private static DialogView findDialogView(final Dialog dialog) {
        // Requires a window whose decor view is a ViewGroup and that already holds the DialogView,
        // which createDialog guarantees. The callers use the result without a null check, so a
        // dialog built some other way fails on a null result.
        final ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        final Queue<View> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            final View view = queue.poll();
            // DialogView is a FrameLayout, so only ViewGroups are tested or expanded, and leaf
            // views are dropped from the search.
            if (view instanceof ViewGroup) {
                if (view instanceof DialogView) {
                    return (DialogView) view;
                } else {
                    final ViewGroup viewGroup = (ViewGroup) view;
                    final int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        queue.add(viewGroup.getChildAt(i));
                    }
                }
            }
        }
        return null;
    }

}
