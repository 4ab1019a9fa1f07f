/*
 * Adds an add-friend callback, carrying the owner's uid, name and avatar, to the moment item
 * callbacks.
 */
package com.elverix.aajachat.business.main.moment.detail;

import com.elverix.aajachat.business.main.moment.view.MomentItemListener;

interface MomentDetailListener extends MomentItemListener {
    void onAddFriend(int appUid, String ownerName, String ownerAvatar);
}
