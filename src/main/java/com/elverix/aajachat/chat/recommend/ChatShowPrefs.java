/*
 * Keeps a per-account list of chat ids as JSON in a file under
 * StoragePaths.getFriendAddCacheDir(), named by the account uid. Each operation reads the whole
 * file and then either checks the list or changes it and writes it back. All of this runs in a
 * ThreadTask, off the caller's thread. addChatId and removeChatId give the caller no completion
 * signal; queryNeedShow reports membership through ShowCallback.
 */
package com.elverix.aajachat.chat.recommend;

import elverix.file.FileUtils;
import app.thread.task.ThreadTask;
import lib.json.core.JsonUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class ChatShowPrefs {

    public static void addChatId(String id) {
        ThreadTask.fromRunnable(() -> {
                String origin = FileUtils.readFileToString(getListStorageKey());
                // A null result starts an empty list, so the first add still writes a file.
                List<String> list = JsonUtils.fromJson(origin, String.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                 // Duplicates are not checked, so adding the same id twice stores it twice.
                 list.add(id);
                saveList(list);
        }).execute();
    }

    public static void removeChatId(String id) {
        ThreadTask.fromRunnable(() -> {
                String origin = FileUtils.readFileToString(getListStorageKey());
                List<String> list = JsonUtils.fromJson(origin, String.class);
                 if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only the first matching entry is removed; breaking right after remove
                        // also avoids stepping over shifted indexes.
                        if (list.get(i).equals(id)) {
                            list.remove(i);
                            break;
                        }
                    }
                 }
                // A null or emptied list is written as an empty string by saveList.
                saveList(list);
        }).execute();
    }

    // Reads the stored list in the background and delivers the result on the scheduler's thread.
    public static void queryNeedShow(String chatId, final ShowCallback callback) {
        if(callback == null) {
            return;
        }
        ThreadTask.fromRunnable(() -> {
                String origin = FileUtils.readFileToString(getListStorageKey());
                List<String> list = JsonUtils.fromJson(origin, String.class);
                // A null list answers false, as does a list without the id.
                TaskScheduler.schedule(2, () -> callback.onResult(list != null && list.contains(chatId)));
        }).execute();
    }

    private static String getListStorageKey() {
        return StoragePaths.getFriendAddCacheDir() + getListKeySuffix();
    }

    private static String getListKeySuffix() {
        String uid = UserAccountManager.getInstance().getAccountRaw().mAppUid + "";
        return uid  + "_need_show_chatid_list";
    }

    private static void saveList(List<String> list) {
        // An empty list is stored as an empty string, not as an empty JSON array.
        String data = list != null && !list.isEmpty() ? JsonUtils.toJson(list) : "";
        FileUtils.writeString(getListStorageKey(), data);
    }

    public interface ShowCallback {
        void onResult(boolean need);
    }
}
