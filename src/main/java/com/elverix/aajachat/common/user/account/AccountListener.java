/*
 * Declares a public interface with no methods, so implementing it adds no obligations.
 */
package com.elverix.aajachat.common.user.account;

public interface AccountListener {
}
