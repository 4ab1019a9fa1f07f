/*
 * Callbacks MomentPostManager delivers to each registered listener through TaskScheduler, keyed by
 * the local post id the manager returned when the post was created.
 */
package com.elverix.aajachat.business.main.momentfeed.post;

import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;

public interface MomentPostListener {

    void onUploadProgress(int postId, int progress);
    void onUploadFailed(int postId, int errorCode);
    void onChatAttached(int postId, ChatMediaBean chat);
    void onPostPublished(int postId, MomentBean post);
}
