package com.elverix.aajachat.business.preview.pager;

/**
 * Marker interface implemented by the pager's view holder
 */
public interface PagerHolderMarker {
}
