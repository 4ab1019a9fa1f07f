package com.elverix.aajachat.userinfo.loader;

/**
 * Fired with the new remark when a watched uid's saved remark changes.
 */
public interface RemarkNameChangeListener
{

    void onRemarkNameChanged(String newName);

}
