/*
 * Holds every setting a dialog needs: message and icon, button labels and click handlers,
 * lifecycle listeners, and flags for which parts appear and how the window looks. A config is made
 * only through the nested Builder. Callers chain its setters, then build() passes the builder to
 * the private constructor, which copies each field across. The getters are package-private and the
 * config has no setters, so its values are fixed once built and only code in this package reads
 * them. Content and visibility are kept apart: a message or icon is stored by one call and shown
 * only when its matching show flag is also set.
 */
package com.elverix.aajachat.dialog2;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogConfig {

    /**
     * The initial values on these fields never survive, because the private constructor overwrites
     * every one of them from the builder; defaults that matter live in Builder.
     */
    private boolean cancelable = false;

    /**
     * Typed as Object so it can carry more than one kind of icon source. DialogFactory passes
     * drawable resource ids, which arrive boxed as Integer, while the builder's default is a
     * String, so readers must check the runtime type before using it.
     */
    private Object icon;
    private boolean showIcon = false;
    private String message = "";
    private boolean showMessage = false;

    private String positiveText = "";
    /**
     * No Builder setter assigns the builder's background, so it arrives here as null; the same
     * holds for onCancelListener.
     */
    private Drawable background;

    /**
     * Click handlers for the positive, negative and neutral buttons; any of them is null when the
     * builder never set it.
     */
    private View.OnClickListener positiveListener;

    private boolean showNegativeButton = false;
    private String negativeText = "";

    private View.OnClickListener negativeListener;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;

    private View.OnClickListener neutralListener;
    /**
     * showTitle and showBackButton are the only flags whose builder default is true, so a dialog
     * gets a title and back button unless its factory turns them off.
     */
    private boolean showTitle = true;
    private boolean showBackButton = true;
    private boolean fullScreen = false;
    private boolean dimBackground = false;


    String getMessage() {
        return message;
    }


    DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    DialogInterface.OnShowListener getOnShowListener() {
        return onShowListener;
    }


    Object getIcon() {
        return icon;
    }


    View.OnClickListener getNeutralListener() {
        return neutralListener;
    }


    View.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    String getNegativeText() {
        return negativeText;
    }

    View.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    Drawable getBackground() {
        return background;
    }

    String getPositiveText() {
        return positiveText;
    }

    boolean isShowBackButton() {
        return showBackButton;
    }

    boolean isShowTitle() {
        return showTitle;
    }


    boolean isShowIcon() {
        return showIcon;
    }

    boolean isCancelable() {
        return cancelable;
    }

    boolean isShowNegativeButton() {
        return showNegativeButton;
    }


    boolean isDimBackground() {
        return dimBackground;
    }

    boolean isFullScreen() {
        return fullScreen;
    }

    boolean isShowMessage() {
        return showMessage;
    }

    /**
     * Copies each builder field by reference into the config. A field added to both classes must
     * also be copied here, or the config keeps its own initializer value.
     */
    private DialogConfig(Builder builder) {
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.showIcon = builder.showIcon;
        this.message = builder.message;
        this.showMessage = builder.showMessage;
        this.positiveText = builder.positiveText;
        this.background = builder.background;
        this.positiveListener = builder.positiveListener;
        this.showNegativeButton = builder.showNegativeButton;
        this.negativeText = builder.negativeText;
        this.negativeListener = builder.negativeListener;
        this.onShowListener = builder.onShowListener;
        this.onCancelListener = builder.onCancelListener;
        this.onDismissListener = builder.onDismissListener;
        this.neutralListener = builder.neutralListener;
        this.showTitle = builder.showTitle;
        this.showBackButton = builder.showBackButton;
        this.fullScreen = builder.fullScreen;
        this.dimBackground = builder.dimBackground;
    }

    /**
     * Mutable collector for settings. Each setter stores its argument unchanged, with no null or
     * range checks, and returns this so that calls can be chained.
     */
    public static class Builder {

        private boolean cancelable = false;

        /**
         * Starts as a String rather than null, so a config built without setIcon still carries a
         * non-null icon object.
         */
        private Object icon = "";
        private boolean showIcon = false;
        private String message = "";
        private boolean showMessage = false;

        private String positiveText = "";
        private Drawable background;

        private View.OnClickListener positiveListener;

        private boolean showNegativeButton = false;
        private String negativeText = "";

        private View.OnClickListener negativeListener;
        private DialogInterface.OnShowListener onShowListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private View.OnClickListener neutralListener;
        private boolean fullScreen = false;
        private boolean dimBackground = false;
        private boolean showTitle = true;
        private boolean showBackButton = true;

        public Builder() {
        }

        /**
         * Accepts any object; DialogFactory passes int drawable ids, which autobox to Integer
         * here.
         */
        public Builder setIcon(Object icon) {
            this.icon = icon;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }


        public Builder setShowNegativeButton(boolean showNegativeButton) {
            this.showNegativeButton = showNegativeButton;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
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


        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public Builder setNeutralListener(View.OnClickListener neutralListener) {
            this.neutralListener = neutralListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setShowBackButton(boolean showBackButton) {
            this.showBackButton = showBackButton;
            return this;
        }

        /**
         * Each call takes a snapshot of the current builder values into a new config, so later
         * setter calls on the same builder do not change configs already built.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
