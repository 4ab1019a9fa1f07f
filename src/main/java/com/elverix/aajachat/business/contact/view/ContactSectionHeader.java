/*
 * Section header bar for the contact list: a label created at size 14 in the secondary text
 * colour, on the section background, placed at the left with the horizontal margin. bind only
 * replaces the label text, so one header view can be rebound for any section.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * <pre>
 *     desc   : 联系人分类header
 * </pre>
 */
public class ContactSectionHeader extends FrameLayout {

    private LanguageTextView titleView;

    public ContactSectionHeader(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(ThemeTokens.sectionBackgroundColor);
        int textSize = 14;
        titleView = TextViewFactory.createTextView(getContext(), ThemeTokens.secondaryTextColor, textSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Full height with CENTER_VERTICAL gravity keeps the label centred in whatever height the
        // parent gives the header.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.leftMargin = ThemeTokens.horizontalMargin;
        addView(titleView, params);
    }

    /**
     * Shows the subtitle, where ContactIndexer and MyGroupChatsPresenter put the section label.
     */
    public void bind(ContactItem item) {
        titleView.setTextWithString(item.getSubtitle());
    }

}
