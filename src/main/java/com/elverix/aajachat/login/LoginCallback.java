/*
 * Result callback for a login attempt: it receives the parsed account on success, or an error
 * message on failure.
 */
package com.elverix.aajachat.login;

import com.elverix.aajachat.common.user.account.UserAccountBean;

public interface LoginCallback {

    void onLoginSuccess(UserAccountBean account);

    void onLoginError(String msg);

}
