package com.elverix.aajachat.business.profile.recentvisitor.item;

/**
 * Base row model for the recent-visitor list; the type field tells an adapter which view to build.
 */
public class VisitorItem {
    // 0 = title row, 1 = visitor row; -1 until a subclass sets it
    public int type;

    public VisitorItem() {
        this.type = -1;
    }
}
