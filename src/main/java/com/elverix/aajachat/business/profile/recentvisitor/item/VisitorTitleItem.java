/*
 * Header entry for the visitor list, tagged type 0 and holding a title that cannot be reassigned.
 */
package com.elverix.aajachat.business.profile.recentvisitor.item;

public class VisitorTitleItem extends VisitorItem {
    public final String title;

    public VisitorTitleItem(String str) {
        super();
        this.type = 0;
        this.title = str;
    }
}
