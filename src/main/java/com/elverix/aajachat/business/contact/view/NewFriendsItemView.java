/*
 * Fixed "new friends" row on the ContactItemView layout with a round count badge at the right
 * edge. The badge is added from the overridden initViews. bind sets the add-friend icon and label
 * and shows the item's count in the badge, hiding the badge when the count is not positive.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * <pre>
 *     desc   : 新的好友列表item
 * </pre>
 */

public class NewFriendsItemView extends ContactItemView {

    /**
     * Assigned during the superclass constructor through initViews, so it must not get a field
     * initializer: Java would run that after super() and overwrite the view.
     */
    private LanguageTextView countView;

    public NewFriendsItemView(Context context, ContactItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        addCountView();
    }

    private void addCountView() {
        countView = TagStyles.roundBadge(getContext());
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countParams.leftMargin = countParams.rightMargin = ThemeTokens.smallDimen;
        addView(countView, countParams);
    }

    @Override
    public void bind(ContactItem item) {
        this.contact = item;
        avatarView.setImageResource(R.drawable.icon_add_friend);
        nameView.setTextWithString(getResources().getString(R.string.chat_new_friends));
        // Zero or negative counts hide the badge; e.g. 0 shows nothing and 3 shows "3".
        if (item.getCount() <= 0) {
            countView.setVisibility(GONE);
        } else {
            countView.setVisibility(VISIBLE);
            countView.setTextWithString(String.valueOf(item.getCount()));
        }
    }

}
