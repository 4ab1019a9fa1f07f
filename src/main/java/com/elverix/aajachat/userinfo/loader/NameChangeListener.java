package com.elverix.aajachat.userinfo.loader;

/**
 * Fired with the new nickname when a watched uid's saved name changes.
 */
public interface NameChangeListener
{

    void onNameChanged(String newName);

}
