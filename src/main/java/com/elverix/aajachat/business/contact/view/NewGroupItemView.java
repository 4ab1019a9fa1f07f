/*
 * Fixed "new group" entry on the ContactItemView layout; its icon and label are set once in
 * initViews, after the parent builds the views, so bind only keeps the item for the click
 * listener.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;

/**
 * <pre>
 *     desc   : 创建群列表item
 * </pre>
 */

public class NewGroupItemView extends ContactItemView {

    public NewGroupItemView(Context context, ContactItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void bind(ContactItem item) {
        this.contact = item;
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarView.setImageResource(R.drawable.new_build_group);
        nameView.setText(getResources().getString(R.string.chat_new_group));
    }

}
