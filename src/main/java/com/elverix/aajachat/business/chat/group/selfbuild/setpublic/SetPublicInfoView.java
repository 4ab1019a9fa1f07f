/*
 * The build-group info form reused for making a group public: it changes the next button text and
 * the title and adds one explanatory item to the header panel.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.content.Context;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.BuildGroupInfoView;
import com.elverix.aajachat.business.chat.group.selfbuild.BaseGroupInfoView;
import com.elverix.aajachat.business.chat.group.selfbuild.category.GroupTypeItemView;
import com.elverix.aajachat.avatar.AvatarView;

public class SetPublicInfoView extends BuildGroupInfoView {

    public SetPublicInfoView(Context context, BaseGroupInfoView.EditInfoCallback callback,
            AvatarView.OnEditClickListener listener) {
        super(context, callback, listener);
        setNextBtnText(getResources().getString(R.string.turn_to_public_group));
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.build_group_info);
    }

    void showCover(String url) {
        // avatarView comes from the parent form; the URL is the group's current cover.
        avatarView.loadAvatar(url);
    }

    @Override
    public void addHeaderViews(LinearLayout panelContainer) {
        // Adds a single item carrying the set-to-public info title and subtitle.
        GroupTypeItemView extraItem = new GroupTypeItemView(getContext());
        panelContainer.addView(extraItem);
        extraItem.setTexts(getResources().getString(R.string.set_to_public_group_info_title),
                getResources().getString(R.string.set_to_public_group_info_subtitle));
    }
}
