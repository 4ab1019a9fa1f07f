/*
 * Empty marker interface that view contracts extend to share one base type.
 */
package com.elverix.aajachat.base.contract;

public interface BaseView {
}
