/*
 * Holds an ordered list of asset URIs for the wish avatar images, filled once by a static
 * initializer when the class loads. The first entry is the camera image and the rest are numbered
 * avatars; the public list is not read-only.
 */
package com.elverix.aajachat.business.wishingtree;

import java.util.ArrayList;
import java.util.List;

public class WishAvatarPresets {

    public static final List<String> PRESET_AVATARS = new ArrayList<>();

    static {
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_camera.png");
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_avatar1.png");
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_avatar2.png");
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_avatar3.png");
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_avatar4.png");
        PRESET_AVATARS.add("file:///android_asset/wishavatar/wish_avatar5.png");
    }

}
