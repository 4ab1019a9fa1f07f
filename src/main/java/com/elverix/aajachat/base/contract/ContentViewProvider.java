/*
 * Contract for objects that supply the root View to place on screen.
 */
package com.elverix.aajachat.base.contract;

import android.view.View;

public interface ContentViewProvider {
    View getContentView();
}
