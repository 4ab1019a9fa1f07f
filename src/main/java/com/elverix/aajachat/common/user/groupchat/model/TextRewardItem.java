/*
 * Reward entry that carries a text body, tagged with type 0.
 */
package com.elverix.aajachat.common.user.groupchat.model;

public class TextRewardItem extends RewardItem {
    public String body;

    public TextRewardItem(int imageRes, String title, String body) {
        super(imageRes, title);
        type = 0;
        this.body = body;
    }
}
