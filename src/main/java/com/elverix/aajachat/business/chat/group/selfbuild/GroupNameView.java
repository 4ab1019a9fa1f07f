package com.elverix.aajachat.business.chat.group.selfbuild;

import android.content.Context;

import com.aajachat.R;

/**
 * This is the edit screen for a group name; only the title differs from BaseGroupInfoView.
 */
public class GroupNameView extends BaseGroupInfoView {


    public GroupNameView(Context context, EditInfoCallback callback) {
        super(context, callback);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.group_name);
    }
}
