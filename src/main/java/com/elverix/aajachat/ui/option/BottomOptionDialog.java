/*
 * Shows a full-width sheet at the bottom of the screen, with one row per option and a Cancel row
 * below them. Tapping an option row dismisses the sheet and passes that item's value to the
 * listener. Cancel, the back key or an outside touch only dismiss it. show returns early when
 * SystemInfo.isActivityFinishing reports true.
 */
package com.elverix.aajachat.ui.option;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import app.util.DrawableUtils;
import app.device.info.SystemInfo;

import java.util.List;

public class BottomOptionDialog {
    /**
     * value is what the listener receives. A color of 0 means the default text color, and an
     * iconRes above 0 adds an icon at the start. The two-argument constructor leaves both at 0,
     * and iconRes can only be set through the field.
     */
    public static class OptionItem {
        public int value;
        public String label;
        public int color;
        public int iconRes;

        public OptionItem(int value, String label, int color) {
            this.value = value;
            this.label = label;
            this.color = color;
        }

        public OptionItem(int value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    public interface OptionSelectListener {
        void onSelected(int value);
    }

    public static void show(List<OptionItem> items, Activity activity, OptionSelectListener listener) {
        if (SystemInfo.isActivityFinishing(activity)) {
            return;
        }
        // Window attributes are changed after the content is set and before show: the width
        // matches the parent and the window sits at the bottom.
        Dialog dialog = new Dialog(activity, R.style.DialogCommonTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent(items, listener, activity, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomDialogAnim);
        dialog.show();
    }

    private static View buildContent(List<OptionItem> items, OptionSelectListener listener, Activity activity, Dialog dialog) {
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // One LayoutParams object is reused for every option row, each 50dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < items.size(); i++) {
            layout.addView(buildItem(items.get(i), listener, activity, dialog), params);
            // Thin dividers go only between rows, so three items get two. An 8dp divider then
            // separates the list from Cancel, and an empty list shows only that divider and
            // Cancel.
            if (i < items.size() - 1) {
                TagStyles.addDivider(dialog.getContext(), layout, ThemeTokens.dimen0_5dp);
            }
        }
        TagStyles.addDivider(dialog.getContext(), layout, ThemeTokens.dimen8dp);
        TextView cancel = TextViewFactory.createTextView(dialog.getContext(), ThemeTokens.color3C3C3C, 16);
        cancel.setBackground(DrawableUtils.createDefaultSelector());
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        layout.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
        // Cancel only closes the dialog; the listener is not called.
        cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        return layout;
    }

    private static View buildItem(OptionItem item, OptionSelectListener listener, Activity activity, Dialog dialog) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        LanguageTextView text = new LanguageTextView(activity);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the sheet already closing.
                dialog.dismiss();
                listener.onSelected(item.value);
            }
        });
        // The icon is placed on the text's start side with 4dp padding.
        if (item.iconRes > 0) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(activity.getResources().getDrawable(item.iconRes), null, null, null);
            text.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        // A color of 0 falls back to colorB3000000.
        text.setTextColor(item.color == 0 ? ThemeTokens.colorB3000000 : item.color);
        text.setTextWithString(item.label);
        text.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centering the wrap-content text in the 50dp row centers the label and its icon together.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(text, params);
        return layout;
    }
}
