/*
 * Holds one dialog's settings as fixed values: a caller chains Builder setters, then build()
 * copies every builder field into a new DialogConfig. The config exposes no setters, and its
 * getters are package-private, so only classes in this package can read it. Reusing the Builder
 * after build() leaves earlier configs untouched, though they share the same View and listener
 * objects.
 */
package com.elverix.aajachat.dialog3;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹窗配置类，封装数据驱动的弹窗内容（标题、描述、按钮等）及监听器。
 */
public class DialogConfig {

    /**
     * Null unless the builder was given a view; the reference is stored as given.
     */
    private View customView;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;
    private View.OnClickListener positiveListener;
    /**
     * Stays -1 unless setIconRes was called.
     */
    private int iconRes;
    private String subtitle;
    private View.OnClickListener negativeListener;
    /**
     * negativeTextRes and negativeText are stored separately, defaulting to -1 and an empty
     * string; nothing here stops both from being set.
     */
    private int negativeTextRes;
    private String negativeText;
    /**
     * The String settings default to an empty string, but the setters store any value passed in,
     * so null can reach these fields.
     */
    private String title;
    private String message;
    /**
     * Only showBackground and cancelableOnBack default to true; the other boolean flags start
     * false.
     */
    private boolean showBackground;
    private boolean cancelableOnBack;
    private boolean showCloseIcon;
    private boolean canceledOnTouchOutside;
    private boolean fullWidth;
    private boolean showDivider;
    private boolean cancelable;

    /**
     * The getters return the fields as stored, including null listeners, a null view and -1
     * resource ids.
     */
    View getCustomView() {
        return this.customView;
    }

    DialogInterface.OnCancelListener getOnCancelListener() {
        return this.onCancelListener;
    }

    DialogInterface.OnDismissListener getOnDismissListener() {
        return this.onDismissListener;
    }

    DialogInterface.OnShowListener getOnShowListener() {
        return this.onShowListener;
    }

    View.OnClickListener getPositiveListener() {
        return this.positiveListener;
    }

    int getIconRes() {
        return this.iconRes;
    }

    String getSubtitle() {
        return this.subtitle;
    }

    View.OnClickListener getNegativeListener() {
        return this.negativeListener;
    }

    int getNegativeTextRes() {
        return this.negativeTextRes;
    }

    String getNegativeText() {
        return this.negativeText;
    }

    String getTitle() {
        return this.title;
    }

    String getMessage() {
        return this.message;
    }

    boolean isShowBackground() {
        return this.showBackground;
    }

    boolean isCancelableOnBack() {
        return this.cancelableOnBack;
    }

    boolean isShowCloseIcon() {
        return this.showCloseIcon;
    }

    boolean isCanceledOnTouchOutside() {
        return this.canceledOnTouchOutside;
    }

    boolean isFullWidth() {
        return this.fullWidth;
    }

    boolean isShowDivider() {
        return this.showDivider;
    }

    boolean isCancelable() {
        return this.cancelable;
    }

    /**
     * The private constructor is reached only through Builder.build(), so every config comes from
     * a Builder.
     */
    private DialogConfig(Builder builder) {
        this.cancelable = false;
        this.title = "";
        this.canceledOnTouchOutside = false;
        this.message = "";
        this.showCloseIcon = false;
        this.fullWidth = false;
        this.subtitle = "";
        this.iconRes = -1;
        this.showDivider = false;
        this.negativeText = "";
        this.negativeTextRes = -1;
        this.cancelableOnBack = true;
        this.showBackground = true;
        // Every field set above is now overwritten with the builder's value, so the result depends
        // only on the Builder, whose own defaults match the values above.
        this.cancelable = builder.cancelable;
        this.title = builder.title;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.message = builder.message;
        this.showCloseIcon = builder.showCloseIcon;
        this.customView = builder.customView;
        this.fullWidth = builder.fullWidth;
        this.subtitle = builder.subtitle;
        this.iconRes = builder.iconRes;
        this.positiveListener = builder.positiveListener;
        this.showDivider = builder.showDivider;
        this.negativeText = builder.negativeText;
        this.negativeTextRes = builder.negativeTextRes;
        this.negativeListener = builder.negativeListener;
        this.onShowListener = builder.onShowListener;
        this.onCancelListener = builder.onCancelListener;
        this.onDismissListener = builder.onDismissListener;
        this.cancelableOnBack = builder.cancelableOnBack;
        this.showBackground = builder.showBackground;
    }

    /**
     * Each setter stores one value and returns this for chaining; settings never touched keep the
     * defaults from the constructor below.
     */
    public static class Builder {


        private View customView;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;
        private View.OnClickListener positiveListener;
        private int iconRes;
        private String subtitle;
        private View.OnClickListener negativeListener;
        private int negativeTextRes;
        private String negativeText;
        private String title;
        private String message;
        private boolean showBackground;
        private boolean cancelableOnBack;
        private boolean showCloseIcon;
        private boolean canceledOnTouchOutside;
        private boolean fullWidth;
        private boolean showDivider;
        private boolean cancelable;

        /**
         * Example: new Builder().setTitle("Hi").build() gives title "Hi", message "", iconRes -1,
         * cancelable false, cancelableOnBack true and showBackground true.
         */
        public Builder() {
            this.cancelable = false;
            this.title = "";
            this.canceledOnTouchOutside = false;
            this.message = "";
            this.showCloseIcon = false;
            this.fullWidth = false;
            this.subtitle = "";
            this.iconRes = -1;
            this.showDivider = false;
            this.negativeText = "";
            this.negativeTextRes = -1;
            this.cancelableOnBack = true;
            this.showBackground = true;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        /**
         * Passing null clears a view that was set earlier.
         */
        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Any int is stored without checks, including -1.
         */
        public Builder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setShowCloseIcon(boolean showCloseIcon) {
            this.showCloseIcon = showCloseIcon;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setCancelableOnBack(boolean cancelableOnBack) {
            this.cancelableOnBack = cancelableOnBack;
            return this;
        }

        /**
         * Listener setters store the reference as given; null is accepted.
         */
        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setShowBackground(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        /**
         * Each call makes a new config from the current builder values, so later setter calls only
         * affect configs built after them.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
