/*
 * Holds one selectable friend row. The avatar URL, display name and user id carry fastjson keys,
 * the three flags keep per-row display state, and getSortName hands the name to sorting.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

@androidx.annotation.Keep
public class ChooseFriendItemBean implements java.io.Serializable, com.elverix.aajachat.cache.sort.SortableItem {
    @com.alibaba.fastjson.annotation.JSONField(name = "icon")
    public java.lang.String icon;

    @com.alibaba.fastjson.annotation.JSONField(name = "name")
    public java.lang.String name;

    @com.alibaba.fastjson.annotation.JSONField(name = "user_id")
    public int userId;

    public boolean isLastOne;
    public boolean isSelect = false;
    /**
     * Rows start selectable; the searcher clears this for users whose id is already in the group's
     * member set.
     */
    public boolean isCanSelect = true;

    @java.lang.Override
    public java.lang.String getSortName() {
        return this.name;
    }

    @java.lang.Override
    public void setLastOne(boolean lastOne) {
        this.isLastOne = lastOne;
    }
}
