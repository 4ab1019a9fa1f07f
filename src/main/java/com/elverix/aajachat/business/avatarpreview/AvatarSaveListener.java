/*
 * Callback the avatar preview view uses to report a save request.
 */
package com.elverix.aajachat.business.avatarpreview;

interface AvatarSaveListener {
    void onSave(String url);
}
