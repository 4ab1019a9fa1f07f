/*
 * Fixed entry row on the ContactItemView layout that shows the group icon and label. bind ignores
 * the item's fields and only keeps the item for the click listener, and the constructor hides the
 * divider once the parent has built it.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;

/**
 * <pre>
 *     desc   : 群列表item
 * </pre>
 */
public class GroupEntryItemView extends ContactItemView {

    public GroupEntryItemView(Context context, ContactItemClickListener listener) {
        super(context, listener);
        dividerView.setVisibility(GONE);
    }

    @Override
    public void bind(ContactItem item) {
        this.contact = item;
        avatarView.setImageResource(R.drawable.icon_group);
        nameView.setText(getResources().getString(R.string.chat_contact_group));
    }

}
