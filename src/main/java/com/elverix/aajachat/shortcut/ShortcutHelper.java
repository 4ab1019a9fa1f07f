/*
 * Requests a home-screen shortcut for a group chat that opens MainActivity with the group's invite
 * link in the invite_link extra. addShortcut picks the path by OS level. Below Android O it sends
 * the launcher install broadcast; from O onward it asks ShortcutManagerCompat for a pinned
 * shortcut. Both paths use the group name as the label and fall back to the default_group_cover
 * drawable when iconBitmap is null.
 */
package com.elverix.aajachat.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.bean.GroupBean;

public class ShortcutHelper {
    @SuppressWarnings("ConstantConditions")
    public static boolean addShortcut(GroupBean group, Bitmap iconBitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return addLegacyShortcut(group, iconBitmap);
        } else {
            return addPinnedShortcut(group, iconBitmap);
        }
    }

    /**
     * Returns false at once when the launcher cannot pin shortcuts. Otherwise, true only means the
     * system accepted the request; the user may still decline, and no callback is passed to report
     * that.
     */
    private static boolean addPinnedShortcut(GroupBean group, Bitmap iconBitmap) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(AajaChatApplication.getAppContext())) {
            return false;
        }

        Intent intent = new Intent();
        intent.setClass(AajaChatApplication.getAppContext(), MainActivity.class);
        intent.putExtra("invite_link", group.mInviteLink3);
        // A shortcut intent must have an action set, or the shortcut is rejected.
        intent.setAction(Intent.ACTION_VIEW);

        IconCompat icon = iconBitmap != null ? IconCompat.createWithBitmap(iconBitmap) : IconCompat.createWithResource(AajaChatApplication.getAppContext(), R.drawable.default_group_cover);

        // The chat id is used as the shortcut id, so a second request for the same chat targets
        // the same shortcut.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(AajaChatApplication.getAppContext(), group.mChatId);
        builder.setIcon(icon);
        builder.setShortLabel(group.mGroupName);
        builder.setIntent(intent);

        ShortcutInfoCompat pinShortcutInfo = builder.build();
        return ShortcutManagerCompat.requestPinShortcut(AajaChatApplication.getAppContext(), pinShortcutInfo, null);
    }

    @SuppressWarnings("deprecation")
    private static boolean addLegacyShortcut(GroupBean group, Bitmap iconBitmap) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClass(AajaChatApplication.getAppContext(), MainActivity.class);
        shortcutIntent.putExtra("invite_link", group.mInviteLink3);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, group.mGroupName);
        // do not allow the same shortcut to be installed twice
        addShortcutIntent.putExtra("duplicate", false);
        // set shortcut intent
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        if (iconBitmap != null) {
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
        } else {
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(AajaChatApplication.getAppContext(), R.drawable.default_group_cover);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        }
        try {
            AajaChatApplication.getAppContext().sendBroadcast(addShortcutIntent);
            // True means only that the broadcast was sent; it does not confirm that a launcher
            // added the shortcut.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
