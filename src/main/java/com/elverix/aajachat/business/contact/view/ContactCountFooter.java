/*
 * Footer row for the contact list showing how many contacts there are. It stacks a half-dp divider
 * line above a text view with the contact icon at its left. The text starts out formatted with a
 * count of 0, and bind then replaces it from the item's count.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * <pre>
 *     desc   : 联系人数量栏
 * </pre>
 */
public class ContactCountFooter extends LinearLayout {

    private LanguageTextView countView;

    public ContactCountFooter(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.color_line));
        // The divider height is 0.5dp converted to pixels for the screen density.
        addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxByDensity(getContext(), 0.5f)));

        countView = new LanguageTextView(getContext());

        countView.setTextWithString(String.format(getResources().getString(R.string.contact_count), 0));
        countView.setTextColor(ThemeTokens.footerTextColor);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.mediumDimen);
        countView.setGravity(Gravity.CENTER_VERTICAL);
        countView.setCompoundDrawablePadding(ThemeTokens.drawablePadding);
        countView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_icon), null, null, null);
        // Wrap width with parent gravity CENTER keeps icon and text centred horizontally, while
        // full height with CENTER_VERTICAL text gravity centres them vertically.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        addView(countView, params2);
    }

    /**
     * A count of 0 shows the empty_contact string instead of a number; any other value, negatives
     * included, is formatted into contact_count.
     */
    public void bind(ContactItem item) {
        String count;
        if (item.getCount() == 0) {
            count = getResources().getString(R.string.empty_contact);
        } else {
            count = String.format(getResources().getString(R.string.contact_count), item.getCount());
        }
        countView.setText(count);
    }

}
