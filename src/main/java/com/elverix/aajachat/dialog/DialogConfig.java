/*
 * Holds everything DialogBinder needs to fill a DialogView: title, hint message, optional custom
 * view, two buttons, dialog listeners and cancel behavior. Instances come only from Builder.build,
 * which copies each builder field through the private constructor. No setters exist after that,
 * and the getters are package-private, so only the dialog package reads them. Text comes in pairs
 * where a positive resource id wins over the string, and a color of 0 means DialogView's default
 * color is kept.
 */
package com.elverix.aajachat.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框配置模型
 * <p>
 * 封装对话框的所有配置参数，支持构建器模式创建实例
 * </p>
 */
public class DialogConfig {

    private boolean titleVisible;
    private String titleText;
    /**
     * Used instead of titleText when positive; 0 selects the string.
     */
    private int titleResId;

    private boolean hintVisible;
    private CharSequence message;
    /**
     * Used instead of message when positive; 0 selects the CharSequence.
     */
    private int messageResId;

    /**
     * Shown only when hasCustomView is true.
     */
    private View customView;

    private boolean leftButtonVisible;
    private String leftButtonText;
    private int leftButtonTextResId;
    /**
     * 0 keeps DialogView's default left button color, and any other value replaces it.
     */
    private int leftButtonColor;
    private View.OnClickListener leftButtonListener;

    private boolean rightButtonVisible;
    private String rightButtonText;
    private int rightButtonTextResId;
    private int rightButtonColor;
    private View.OnClickListener rightButtonListener;

    /**
     * Kept separate from customView, and DialogBinder checks only this flag.
     */
    private boolean hasCustomView;

    /**
     * Always true for configs from Builder, which initializes it to true and has no setter for it.
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * Only references are copied, so the custom view and listeners are shared with the builder.
     * The factory lambdas capture the dialog, so the config keeps the dialog reachable.
     */
    private DialogConfig(Builder builder) {
        titleVisible = builder.titleVisible;
        titleText = builder.titleText;
        titleResId = builder.titleResId;
        hintVisible = builder.hintVisible;
        message = builder.message;
        messageResId = builder.messageResId;
        hasCustomView = builder.hasCustomView;
        customView = builder.customView;
        leftButtonVisible = builder.leftButtonVisible;
        leftButtonText = builder.leftButtonText;
        leftButtonTextResId = builder.leftButtonTextResId;
        leftButtonColor = builder.leftButtonColor;
        leftButtonListener = builder.leftButtonListener;
        rightButtonVisible = builder.rightButtonVisible;
        rightButtonText = builder.rightButtonText;
        rightButtonTextResId = builder.rightButtonTextResId;
        rightButtonColor = builder.rightButtonColor;
        rightButtonListener = builder.rightButtonListener;
        onShowListener = builder.onShowListener;
        onDismissListener = builder.onDismissListener;
        onCancelListener = builder.onCancelListener;
        cancelable = builder.cancelable;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    View getCustomView() {
        return customView;
    }

    DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    CharSequence getMessage() {
        return message;
    }

    int getMessageResId() {
        return messageResId;
    }

    boolean isCancelable() {
        return cancelable;
    }

    boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    boolean isHintVisible() {
        return hintVisible;
    }

    boolean isLeftButtonVisible() {
        return leftButtonVisible;
    }

    boolean isRightButtonVisible() {
        return rightButtonVisible;
    }

    boolean isTitleVisible() {
        return titleVisible;
    }

    int getLeftButtonColor() {
        return leftButtonColor;
    }

    View.OnClickListener getLeftButtonListener() {
        return leftButtonListener;
    }

    String getLeftButtonText() {
        return leftButtonText;
    }

    int getLeftButtonTextResId() {
        return leftButtonTextResId;
    }

    int getRightButtonColor() {
        return rightButtonColor;
    }

    View.OnClickListener getRightButtonListener() {
        return rightButtonListener;
    }

    String getRightButtonText() {
        return rightButtonText;
    }

    int getRightButtonTextResId() {
        return rightButtonTextResId;
    }

    DialogInterface.OnShowListener getOnShowListener() {
        return onShowListener;
    }

    String getTitleText() {
        return titleText;
    }

    int getTitleResId() {
        return titleResId;
    }

    boolean hasCustomView() {
        return hasCustomView;
    }

    /**
     * 对话框配置构建器
     * <p>
     * 使用构建器模式创建 DialogConfig 实例
     * </p>
     */
    public static class Builder {
        /**
         * Builder fields not initialized here default to false, 0 or null. As a result, the title,
         * hint and both buttons stay hidden unless their visibility setters are called with true.
         */
        private boolean titleVisible;
        private String titleText;
        private int titleResId;

        private CharSequence message;
        private int messageResId;

        private boolean hintVisible;

        private View customView;

        private boolean leftButtonVisible;
        private String leftButtonText;
        private int leftButtonTextResId;
        private int leftButtonColor;
        private View.OnClickListener leftButtonListener;

        private boolean rightButtonVisible;
        private String rightButtonText;
        private int rightButtonTextResId;
        private int rightButtonColor;
        private View.OnClickListener rightButtonListener;

        /**
         * Has to be set to true with setHasCustomView for setCustomView to take effect.
         */
        private boolean hasCustomView = false;

        /**
         * Neither flag has a setter, so both stay true for every config.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private DialogInterface.OnShowListener onShowListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnCancelListener onCancelListener;

        /**
         * Shown only when no positive message resource id is set.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;

            return this;
        }

        public Builder setHintVisible(boolean hintVisible) {
            this.hintVisible = hintVisible;

            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;

            return this;
        }

        public Builder setRightButtonVisible(boolean rightButtonVisible) {
            this.rightButtonVisible = rightButtonVisible;

            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;

            return this;
        }

        /**
         * A positive id overrides any message set through setMessage, whatever the call order.
         */
        public Builder setMessageResId(int messageResId) {
            this.messageResId = messageResId;

            return this;
        }

        public Builder setLeftButtonTextResId(int leftButtonTextResId) {
            this.leftButtonTextResId = leftButtonTextResId;

            return this;
        }

        public Builder setLeftButtonVisible(boolean leftButtonVisible) {
            this.leftButtonVisible = leftButtonVisible;

            return this;
        }

        public Builder setRightButtonTextResId(int rightButtonTextResId) {
            this.rightButtonTextResId = rightButtonTextResId;

            return this;
        }

        /**
         * Pair with setCustomView. The flag alone with a null view passes null to
         * DialogView.setCustomView.
         */
        public Builder setHasCustomView(boolean hasCustomView) {
            this.hasCustomView = hasCustomView;

            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;

            return this;
        }

        /**
         * Passing 0 keeps the right button's default color from DialogView.
         */
        public Builder setRightButtonColor(int rightButtonColor) {
            this.rightButtonColor = rightButtonColor;

            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;

            return this;
        }

        public Builder setRightButtonListener(View.OnClickListener rightButtonListener) {
            this.rightButtonListener = rightButtonListener;

            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;

            return this;
        }

        public Builder setLeftButtonListener(View.OnClickListener leftButtonListener) {
            this.leftButtonListener = leftButtonListener;

            return this;
        }

        /**
         * Each call creates a new config from the builder's current fields, so later setter calls
         * on the same builder do not change configs already built.
         */
        public DialogConfig build() {

            return new DialogConfig(this);
        }
    }
}
