package com.elverix.aajachat.userinfo.loader;

/**
 * Fired with the new signature when a watched uid's saved signature changes.
 */
public interface SignatureChangeListener
{

    void onSignatureChanged(String newSignature);

}
