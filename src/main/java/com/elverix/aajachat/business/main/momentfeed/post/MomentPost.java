/*
 * Holds one moment being posted: its text, the attached chat media and, after upload, their remote
 * paths. It turns these into the comma-joined strings MomentPostUploader sends. isAllUploaded
 * decides whether a retry can go straight to publishing.
 */
package com.elverix.aajachat.business.main.momentfeed.post;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;

import java.util.List;

public class MomentPost {

    public List<ChatMediaBean> chats;
    public List<String> mediaPaths;
    public String text = "";
    public int id;
    public int userId;
    public int type;

    public String getChatIds() {
        if (chats == null) {
            return "";
        }
        int counter = 0;
        StringBuilder builder = new StringBuilder();
        for (ChatMediaBean chat : chats) {
            // Only ChatMessageDraft entries add their duration; other media add nothing to this
            // string.
            if (!(chat instanceof ChatMessageDraft)) {
                continue;
            }

            builder.append(((ChatMessageDraft) chat).duration);

            counter++;
            if (counter != mediaPaths.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public String getMediaPaths() {
        if (mediaPaths == null) {
            return "";
        }
        int counter = 0;
        StringBuilder builder = new StringBuilder();
        // E.g. [a, b] joins to "a,b"; a single path gives just that path with no comma.
        for (String url : mediaPaths) {
            builder.append(url);

            counter++;
            if (counter != mediaPaths.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public String getResolutions() {
        if (chats == null) {
            return "";
        }
        int counter = 0;
        StringBuilder builder = new StringBuilder();
        for (ChatMediaBean info : chats) {
            // Each entry becomes width, "x", height, e.g. 720x1280.
            builder.append(info.width);
            builder.append("x");
            builder.append(info.height);

            counter++;
            if (counter != mediaPaths.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public boolean isAllUploaded() {
        // Null or empty means nothing has been uploaded yet, so a post with no media paths counts
        // as not uploaded.
        if (mediaPaths == null || mediaPaths.isEmpty()) {
            return false;
        }

        for (String url : mediaPaths) {
            // A null or empty entry marks a file whose upload returned no URL, as left behind by a
            // partial upload.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
        }

        return true;
    }
}
