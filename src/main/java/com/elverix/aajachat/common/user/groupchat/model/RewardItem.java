/*
 * Reward data: an image resource, a title, and a type tag that subclasses overwrite; plain
 * instances keep -1.
 */
package com.elverix.aajachat.common.user.groupchat.model;

public class RewardItem {
    public int imageRes;
    public String title;
    public int type = -1;

    public RewardItem(int imageRes, String title) {
        this.imageRes = imageRes;
        this.title = title;
    }
}
