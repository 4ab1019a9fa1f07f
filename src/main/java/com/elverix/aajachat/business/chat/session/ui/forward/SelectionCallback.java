package com.elverix.aajachat.business.chat.session.ui.forward;

/**
 * Selection callbacks for list items.
 */
public interface SelectionCallback {
    void onItemSelectionChanged(ForwardItem item, boolean isSelected);
    /**
     * Rows should refuse new selections while this returns true.
     */
    boolean isSelectionFull();
}
