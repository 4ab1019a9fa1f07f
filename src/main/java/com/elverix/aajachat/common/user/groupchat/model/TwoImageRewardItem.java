/*
 * Reward entry with a second image resource, tagged type 1; the tag is set after super, so it
 * replaces the base -1.
 */
package com.elverix.aajachat.common.user.groupchat.model;

public class TwoImageRewardItem extends RewardItem {
    public int secondImageRes;

    public TwoImageRewardItem(int imageRes, String title, int secondImageRes, int width, int height) {
        super(imageRes, title);
        type = 1;
        this.secondImageRes = secondImageRes;
    }
}
