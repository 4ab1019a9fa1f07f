/*
 * Builds the dismiss-group screen in code. A title bar sits at the top, with a vertical container
 * below it holding a "tips" heading drawn across a divider, a message and a dismiss button. The
 * button opens a two-button dialog holding a DismissInputView. Its confirm action passes the
 * trimmed input to ConfirmListener, which the presenter implements. The view itself does not check
 * what was typed.
 */
package com.elverix.aajachat.business.chat.group.dismiss;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.AppTitleButton;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;

class DismissGroupView extends FrameLayout {

    /**
     * listeners for the click on the dialog's confirm button
     */
    interface ConfirmListener {
        /**
         * The input arrives trimmed by DismissInputView and may be empty.
         */
        void onConfirm(String input);
    }

    private ConfirmListener listener;

    DismissGroupView(Context context, ConfirmListener listener) {
        super(context);
        initViews();
        // The listener is assigned after initViews. This works because it is read only inside the
        // dialog's confirm handler, which runs well after construction.
        this.listener = listener;
    }

    private LinearLayout addContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(ThemeTokens.pageBackgroundColor);
        container.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // FrameLayout stacks children at the top left, so this margin places the container just
        // below the title bar.
        lp.topMargin = ThemeTokens.titleBarHeight;
        addView(container, lp);

        return container;
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.dismiss_group);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight));
    }

    private void initViews() {
        addTitleBar();

        LinearLayout container = addContainer();

        addTipsLabel(container);
        addMessage(container);
        addButtons(container);

    }

    private void showInputDialog() {
        // A new input view and dialog are created on every click, so text from an earlier attempt
        // is not kept.
        DismissInputView inputContainer = new DismissInputView(getContext());

        Dialog dialog = CommonDialogBinder.create(getContext());
        String confirmBtnText = getResources().getString(R.string.sure);
        String cancelText = getResources().getString(R.string.cancel);
        CommonDialogBinder.bind(dialog, DialogPresets.customViewTwoButtonDialog(dialog, inputContainer,
                cancelText, confirmBtnText, null, v -> {
                    // With no listener the confirm click is ignored.
                    if (listener == null) {
                        return;
                    }
                    listener.onConfirm(inputContainer.getInputText());
                }));

        dialog.show();
    }

    private void addMessage(LinearLayout container) {
        TextView msg = new TextView(getContext());
        msg.setTextColor(ThemeTokens.primaryTextColor);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        msg.setText(R.string.dismiss_group_msg);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.contentSpacing;
        lp.leftMargin = lp.rightMargin = ThemeTokens.pageMargin;

        container.addView(msg, lp);
    }

    private void addTipsLabel(LinearLayout container) {
        FrameLayout tips = new FrameLayout(getContext());
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.dividerColor);
        // line
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        // The divider is centred vertically in the tips frame, and the label is centred on top of
        // it.
        lineLp.gravity = Gravity.CENTER;
        lineLp.leftMargin = lineLp.rightMargin = ThemeTokens.pageMargin;

        tips.addView(line, lineLp);
        // label
        TextView label = TextViewFactory.createTextView(getContext(), ThemeTokens.primaryTextColor, 16);
        // The padding and the page-coloured background make the label cover the middle of the
        // line, so the divider appears broken around the word.
        label.setPadding(ThemeTokens.cornerRadius, 0, ThemeTokens.cornerRadius, 0);
        label.setBackgroundColor(ThemeTokens.pageBackgroundColor);
        // The bold look comes from the paint's fake-bold flag rather than a bold typeface.
        label.getPaint().setFakeBoldText(true);

        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.gravity = Gravity.CENTER;
        label.setText(getResources().getString(R.string.tips));

        tips.addView(label, labelLp);

        // add tips
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.sectionTopMargin;
        container.addView(tips, lp);
    }

    private void addButtons(LinearLayout container) {
        AppTitleButton btn = new AppTitleButton(getContext());
        btn.setText(getResources().getString(R.string.dismiss));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = ThemeTokens.sectionTopMargin;
        lp.leftMargin = lp.rightMargin = ThemeTokens.buttonSideMargin;
        container.addView(btn, lp);


        // Every click opens a fresh confirmation dialog.
        btn.setOnClickListener(view -> showInputDialog());
    }
}
