package com.elverix.aajachat.common.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.jump.link.ShareUrls;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.base.ui.toast.ToastUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import sdk.base.common.util.app.AppInfoUtils;

/**
 * Shares text, images and invitation cards to WhatsApp with an ACTION_SEND intent aimed at its
 * package. Every share returns true only when the intent was handed to WhatsApp.
 *
 * Invitation cards: flag 0 uses the "normal" share folders, flag 1 the "adult" ones
 * (StoragePaths). A card found in the plain folder is used first, else the built-in default card
 * that preloadAssets writes into the "_default" folder.
 */
public class WhatsAppSharer {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String DEFAULT_CARD = "card.png";

    public static boolean sendToWhatsApp(Context context, String text, Uri imageUri, String mimeType) {
        // Checked first so a missing app gets its own message. A WhatsApp without a handler for
        // this type is still caught below.
        if (!AppInfoUtils.isAppInstalled(context, WHATSAPP)) {
            ToastUtils.show(context, R.string.whatsapp_not_install);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WHATSAPP);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType(TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
            // Without this grant, WhatsApp cannot open the FileProvider content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.share_fail_toast);
            return false;
        }
    }

    public static boolean shareTextAndImage(Activity activity, String text, Uri imageUri) {
        return sendToWhatsApp(activity, text, imageUri, "image/*");
    }

    public static boolean shareImageToWhatsApp(Context context, Uri imageUri) {
        return sendToWhatsApp(context, null, imageUri, "image/*");
    }

    /**
     * Shares a downloaded explore file with the link of the group it was posted in.
     */
    public static boolean shareFileToWhatsApp(Context context, String path, MomentVideoBean item) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.show(context, R.string.share_fail_toast);
            return false;
        }
        // The group link is added only when the item has a chat id; otherwise the file is sent
        // without text.
        String text = item != null && !TextUtils.isEmpty(item.mChatId)
                ? groupText(context, item.mChatId) : null;
        // Only an ".mp4" ending, in any case, is sent as video. Every other file is sent as an
        // image.
        String mime = path.toLowerCase().endsWith(".mp4") ? "video/*" : "image/*";
        return sendToWhatsApp(context, text, ShareMediaHelper.toShareUri(file), mime);
    }

    public static boolean shareGroupToWhatsApp(Context context, GroupBean group) {
        return sendToWhatsApp(context, groupText(context, group.mChatId), null, null);
    }

    public static boolean shareNormalCard(Context context) {
        return shareCardToWhatsApp(context, 0);
    }

    /**
     * The invitation card of the given flag with the user's own share link.
     */
    public static boolean shareCardToWhatsApp(Context context, int flag) {
        // The share link is built from the current account's uid.
        int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String text = context.getString(R.string.share_user_to_outside_content) + ShareUrls.userUrl(uid, uid);
        File card = findCard(flag);
        // With no card, the uri is null, so the text goes out as "text/plain" and "image/png" is
        // ignored.
        Uri uri = card == null ? null : ShareMediaHelper.toShareUri(card);
        return sendToWhatsApp(context, text, uri, "image/png");
    }

    /**
     * Writes the built-in cards into the "_default" folders once, off the main thread.
     */
    public static void preloadAssets() {
        // Both writes run in one scheduled task, off the calling thread.
        TaskScheduler.schedule(1, () -> {
            writeDefaultCard(StoragePaths.getNormalDefaultDir(), R.drawable.contact_share_bg);
            writeDefaultCard(StoragePaths.getAdultDefaultDir(), R.drawable.share_contact_save_bg);
        });
    }

    /**
     * Card files arrive in the plain folders by download; an interrupted download leaves an empty
     * file, which is removed here so findCard falls back to the default card. The tree holds no
     * list of card addresses, so nothing new is fetched.
     */
    public static void startBackgroundDownload() {
        TaskScheduler.schedule(1, () -> {
            dropEmptyFiles(StoragePaths.getNormalDir());
            dropEmptyFiles(StoragePaths.getAdultDir());
        });
    }

    private static String groupText(Context context, String chatId) {
        return context.getString(R.string.share_user_to_outside_content) + ShareUrls.groupUrl(chatId);
    }

    /**
     * Takes the first non-empty regular file in the plain folder. listFiles gives no fixed order,
     * so when there are several cards, which one is used is not fixed.
     */
    private static File findCard(int flag) {
        String dir = flag == 1 ? StoragePaths.getAdultDir() : StoragePaths.getNormalDir();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() > 0) {
                    return file;
                }
            }
        }
        String defaultDir = flag == 1 ? StoragePaths.getAdultDefaultDir() : StoragePaths.getNormalDefaultDir();
        File card = new File(defaultDir, DEFAULT_CARD);
        // The default card can be absent if preloadAssets has not run yet or its write failed. The
        // caller then shares text only.
        return card.exists() ? card : null;
    }

    private static void writeDefaultCard(String dir, int drawableRes) {
        File card = new File(dir, DEFAULT_CARD);
        // A non-empty card is kept. An empty file left by an earlier failed write is written
        // again.
        if (card.exists() && card.length() > 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(AajaChatApplication.getAppContext().getResources(), drawableRes);
        // decodeResource returns null when the resource cannot be decoded. Nothing is written
        // then.
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(card)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed because findCard checks only that the default card
            // exists, not its size.
            card.delete();
        }
    }

    private static void dropEmptyFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the folder is missing or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.length() == 0) {
                file.delete();
            }
        }
    }
}
