/*
 * Receives the new avatar URL when ChatUserAvatarLoader notifies a uid.
 */
package com.elverix.aajachat.userinfo.loader;

public interface AvatarChangeListener
{

    void onAvatarChanged(String newUrl);

}
