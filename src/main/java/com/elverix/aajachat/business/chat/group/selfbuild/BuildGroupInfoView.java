/*
 * Specialises the group info form for building a group by placing a 70dp avatar to the left of the
 * name field. It tracks whether an avatar has been set and forwards avatar-edit taps to the
 * listener given in the constructor. Setting an avatar re-checks the done button style, since the
 * presenter counts the avatar as one of its conditions.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.content.Context;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.avatar.AvatarView;

public class BuildGroupInfoView extends BaseGroupInfoView implements AvatarView.OnEditClickListener {
    private AvatarView.OnEditClickListener avatarListener;
    /**
     * Filled in by addExtraViews while the superclass constructor runs. Neither it nor hasAvatar
     * has an initializer, so Java does not reset them after super() returns.
     */
    protected AvatarView avatarView;
    /**
     * Starts false and is set true by setAvatar; isNextEnabled and submit in the presenter read it
     * through hasAvatar().
     */
    private boolean hasAvatar;

    public BuildGroupInfoView(Context context, EditInfoCallback editInfoCallback,
                              AvatarView.OnEditClickListener onEditClickListener) {
        super(context, editInfoCallback);
        avatarListener = onEditClickListener;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.build_group_info);
    }

    void setDefaultImageResource(int resId) {
        avatarView.setDefaultImageResource(resId);
    }

    @Override
    public void addExtraViews(LinearLayout container) {
        // The lambda reads avatarListener at tap time. The field is still null while this method
        // runs inside super(), but it is assigned before any tap can occur.
        avatarView = new AvatarView(getContext(), ThemeTokens.dimen24dp, () -> avatarListener.onEditClick());
        avatarView.setDefaultImageResource(R.drawable.default_group_cover);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen70dp, ThemeTokens.dimen70dp);
        layoutParams.rightMargin = ThemeTokens.dimen8dp;
        layoutParams.bottomMargin = ThemeTokens.dimen4dp;
        container.addView(avatarView, layoutParams);
    }

    @Override
    public void onEditClick() {
    }

    boolean hasAvatar() {
        return hasAvatar;
    }

    /**
     * Does nothing until avatarView exists. The image loads from the path StoragePaths derives
     * from the argument.
     */
    public void setAvatar(String path) {
        if (avatarView != null) {
            hasAvatar = true;
            avatarView.loadAvatar(StoragePaths.buildGroupAvatarPath(path));
            setNextClickable(listener.isNextEnabled());
        }
    }

    /**
     * Passes null, so like any setAvatar call it marks an avatar as present and reloads the image
     * from the path StoragePaths builds for a null key. That is the same path the crop steps in
     * EditGroupInfoActivity write to.
     */
    public void clearAvatar() {
        setAvatar(null);
    }
}
