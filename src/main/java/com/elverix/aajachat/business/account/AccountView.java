/*
 * Vertical white list for the account screen: a title bar, then phone and email rows, each
 * followed by a divider. The edit listener is asked once per row while the row is built. When it
 * allows editing, tapping opens the single-field profile editor with code 2 for phone or 3 for
 * email. The rows hold no values until updateAccountInfo is called, which the presenter does on
 * resume.
 */
package com.elverix.aajachat.business.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ItemRowView;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class AccountView extends LinearLayout {

    private ItemRowView emailItem;
    private ItemRowView phoneItem;
    private RightButtonTitleBar titleBar;

    private AccountEditListener listener;

    interface AccountEditListener {
        boolean canEdit();
    }

    public AccountView(Context context, AccountEditListener editListener) {
        super(context);
        // Must be assigned before initViews, because building the rows calls listener.canEdit();
        // swapping these lines would throw a NullPointerException.
        listener = editListener;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        initTitleBar();
        addDivider();
        addPhoneItem(this);
        addDivider();
        addEmailItem(this);
        addDivider();
    }

    private void initTitleBar() {
        titleBar = new RightButtonTitleBar(getContext());
        titleBar.setTitleText(R.string.account);
        // The save button starts disabled and hidden; its click handler below only finishes the
        // activity, just like back.
        titleBar.setRightBtnEnable(false);
        titleBar.setRightBtnText(R.string.save);
        titleBar.setRightBtnVisibility(View.GONE);
        // Casts the context to Activity, so this view must be created with an Activity context.
        titleBar.setBackListener(() -> ((Activity) getContext()).finish());
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        titleBar.setRightBtnClickListener(v -> ((Activity) getContext()).finish());
    }

    private void addDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(ThemeTokens.colorE0E0E0);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp));
    }

    protected void addPhoneItem(LinearLayout parent) {
        // The trailing character string passed here is the same one that updateAccountInfo appends
        // to the description text.
        phoneItem = new ItemRowView(getContext(), R.drawable.profile_phone_num, R.string.phone_number,
                0, "\ue623");
        // canEdit is read only at build time; a later change in its answer does not add or remove
        // the click handler.
        if (listener.canEdit()) {
            phoneItem.setOnClickListener(v ->
                    ActivityNavigator.openProfileSingleEdit(getContext(), 2));
        }
        parent.addView(phoneItem, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    }

    protected void addEmailItem(LinearLayout parent) {
        emailItem = new ItemRowView(getContext(), R.drawable.profile_email_address, R.string.email,
                0, "\ue623");
        if (listener.canEdit()) {
            emailItem.setOnClickListener(v ->
                    ActivityNavigator.openProfileSingleEdit(getContext(), 3));
        }
        parent.addView(emailItem, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    }

    public void updateAccountInfo(String phone, String email, String noSet) {
        // Null or empty values fall back to noSet, e.g. phone "" shows the not-set text, while
        // "123" shows "123"; either is followed by a space and the same trailing character.
        phoneItem.setDescText((TextUtils.isEmpty(phone) ? noSet : phone) + " " + "\ue623");
        emailItem.setDescText((TextUtils.isEmpty(email) ? noSet : email) + " " + "\ue623");
    }
}
