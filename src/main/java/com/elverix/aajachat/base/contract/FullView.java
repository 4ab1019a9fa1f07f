/*
 * Joins the marker view type and content-view supply into one interface.
 */
package com.elverix.aajachat.base.contract;

public interface FullView extends BaseView, ContentViewProvider {
}
