/*
 * Reward entry shown as a picture, tagged with type 2.
 */
package com.elverix.aajachat.common.user.groupchat.model;

public class ImageRewardItem extends RewardItem {
    public ImageRewardItem(int imageRes, String title) {
        super(imageRes, title);
        type = 2;
    }
}
