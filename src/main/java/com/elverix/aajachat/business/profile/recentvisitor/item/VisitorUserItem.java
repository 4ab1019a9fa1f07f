/*
 * Visitor row entry, tagged type 1, pairing one visitor record with the flag VisitorItemView.bind
 * uses to hide the row divider.
 */
package com.elverix.aajachat.business.profile.recentvisitor.item;

import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;

public class VisitorUserItem extends VisitorItem {
    public final boolean hideDivider;
    public final VisitorInfo visitor;

    public VisitorUserItem(VisitorInfo visitorInfo, boolean hideDivider) {
        this.type = 1;
        this.visitor = visitorInfo;
        this.hideDivider = hideDivider;
    }
}
