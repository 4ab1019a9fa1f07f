/*
 * Builds the body of the remove-member confirmation: a message on top, a small toggle icon below
 * it and a permanent-ban label beside the icon. The icon and the label both flip the same checked
 * field and redraw the icon, so a tap on either toggles one shared state. RemoveMemberDialog reads
 * that state through isChecked when OK is pressed.
 */
package com.elverix.aajachat.business.chat.group.member.remove;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/** 踢出群成员组件 */
class RemoveConfirmView extends FrameLayout {

    private ImageView checkIcon;
    /**
     * Starts false, matching the unselected drawable set in initCheckIcon; both click handlers
     * keep this field and the icon image in step.
     */
    boolean checked = false;

    RemoveConfirmView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setPadding(0, ThemeTokens.dimen10dp, 0, 0);
        // 1. 顶部提示
        initMessage();
        // 2. 选择状态更改
        initCheckIcon();
        // 3. 禁言文本
        initBanOption();
    }

    private void initMessage() {
        TextView textView =
                TextViewFactory.createTextView(
                        getContext(), ThemeTokens.color2C2C2C, 20);
        textView.setText(R.string.group_remove_member_msg);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        layoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(textView, layoutParams);
    }

    private void initCheckIcon() {
        checkIcon = new ImageView(getContext());
        checkIcon.setOnClickListener(
                v -> {
                    checked = !checked;
                    checkIcon.setImageResource(
                            checked ? R.drawable.chat_selected : R.drawable.chat_unselect);
                });
        checkIcon.setImageResource(R.drawable.chat_unselect);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen12dp, ThemeTokens.dimen12dp);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        // The 12dp icon sits 16dp from the left and 36dp down, while the label sits 32dp in and
        // 32dp down, so the label starts just right of the icon (16 + 12 = 28 < 32) on about the
        // same row.
        layoutParams.topMargin = ThemeTokens.dimen36dp;
        addView(checkIcon, layoutParams);
    }

    private void initBanOption() {
        TextView textView =
                TextViewFactory.createTextView(
                        getContext(), ThemeTokens.colorA8A8A8, 14);
        textView.setText(getResources().getString(R.string.ban_permanently));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.topMargin = ThemeTokens.dimen32dp;
        addView(textView, layoutParams);
        // Repeats the icon's handler so that a tap on the text toggles the same state as a tap on
        // the icon.
        textView.setOnClickListener(
                v -> {
                    checked = !checked;
                    checkIcon.setImageResource(
                            checked ? R.drawable.chat_selected : R.drawable.chat_unselect);
                });
    }

    boolean isChecked() {
        return checked;
    }
}
