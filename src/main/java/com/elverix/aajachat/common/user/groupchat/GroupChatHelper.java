/*
 * Supplies the scripted conversation shown in the group chat preview. It also keeps a stored flag
 * recording whether the user has joined any group. The message list is rebuilt on each call, and
 * its order is the display order, because the adapter reads items by position. The flag lives in
 * SpUtil under one key, is read with a false default, and is only ever set to true here.
 */
package com.elverix.aajachat.common.user.groupchat;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.groupchat.model.ImageRewardItem;
import com.elverix.aajachat.common.user.groupchat.model.RewardItem;
import com.elverix.aajachat.common.user.groupchat.model.TextRewardItem;
import com.elverix.aajachat.common.user.groupchat.model.TwoImageRewardItem;

import app.prefs.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatHelper {

    /**
     * Text items take an avatar resource, a sender name and the message. Bracketed tags such as
     * [smile] go in as part of the message string.
     */
    static List<RewardItem> createFakeMessages() {
        List<RewardItem> list = new ArrayList<>();
        list.add(new TextRewardItem(R.drawable.user_avatar_achala, "Achala", "hlo"));
        // The two-image item carries the avatar, the name, a photo resource and two numbers whose
        // meaning is set by TwoImageRewardItem.
        list.add(new TwoImageRewardItem(R.drawable.user_avatar_achala, "Achala",
                R.drawable.user_achala_self_photo,
                1021, 1047));
        list.add(new TextRewardItem(R.drawable.user_avatar_achala, "Achala", "hi friends,anyone want to make friends with me\uff1f[smile]"));
        list.add(new TextRewardItem(R.drawable.user_avatar_raj, "Raj", "wow ...\u00a0 nice pic"));
        list.add(new TextRewardItem(R.drawable.user_avatar_raj, "Raj", "[kiss][kiss][kiss]"));
        list.add(new TextRewardItem(R.drawable.user_avatar_rani, "Rani", "nyc nyc"));
        list.add(new TextRewardItem(R.drawable.user_avatar_rani, "Rani", "I like your pic,jaan"));
        list.add(new TextRewardItem(R.drawable.user_avatar_achala, "Achala", ":Thank u~How are you ?"));
        list.add(new TextRewardItem(R.drawable.user_avatar_raj, "Raj", "Pretty good"));
        list.add(new TextRewardItem(R.drawable.user_avatar_achala, "Achala", "Where are you from?"));
        list.add(new TextRewardItem(R.drawable.user_avatar_raj, "Raj", "New Delhi"));
        // The list ends with an ImageRewardItem built from -1 and an empty string. The panel's
        // auto-scroll stops once this last position is visible.
        list.add(new ImageRewardItem(-1, ""));
        return list;
    }

    public static boolean isJoinedAnyGroup() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_joined_any_group", Boolean.FALSE);
    }

    public static void markJoinedAnyGroup() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_joined_any_group", Boolean.TRUE);
    }

}
