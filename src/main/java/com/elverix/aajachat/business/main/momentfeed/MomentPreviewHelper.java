/*
 * Converts moment media into PreviewItem lists, either from every post in a feed list or from a
 * single post. Each media entry becomes one item, in post order and then media order, and the
 * index returned alongside a list is the position of the media whose thumbnail matches the given
 * string. Non-post items and posts with a null or empty media list add nothing.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.util.Pair;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;

import java.util.ArrayList;
import java.util.List;

public class MomentPreviewHelper {
    /**
     * str is the thumbnail to locate and str2 is copied into each item's source; if no thumbnail
     * matches, the index stays 0.
     */
    public static Pair<Integer, ArrayList<PreviewItem>> buildPreviewListWithIndex(List<MomentItem> list, String str, String str2) {
        ArrayList arrayList = new ArrayList<>();
        int i = 0;
        int i2 = 0;
        // i2 counts items across all posts, so posts with 2 and 3 media fill positions 0 to 4, and
        // a match on the second post's second media returns 3.
        for (int i3 = 0; i3 < list.size(); i3++) {
            if (list.get(i3) instanceof MomentBeanItem) {
                MomentBeanItem momentBeanItem = (MomentBeanItem) list.get(i3);
                List<MomentBean.MomentMedia> list2 = momentBeanItem.mMoment.mPostFeed.mMediaList;
                if (list2 != null && !list2.isEmpty()) {
                    for (int i4 = 0; i4 < list2.size(); i4++) {
                        PreviewItem createPreviewItem = createPreviewItem(momentBeanItem, list2.get(i4), str2);
                        arrayList.add(createPreviewItem);
                        // When several thumbnails match, the last one wins because i is
                        // overwritten on each match; str must not be null.
                        if (str.equals(createPreviewItem.title)) {
                            i = i2;
                        }
                        i2++;
                    }
                }
            }
        }
        return new Pair<>(i, arrayList);
    }

    public static ArrayList<PreviewItem> buildPreviewList(List<MomentItem> list, String str) {
        ArrayList<PreviewItem> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof MomentBeanItem) {
                MomentBeanItem momentBeanItem = (MomentBeanItem) list.get(i);
                List<MomentBean.MomentMedia> list2 = momentBeanItem.mMoment.mPostFeed.mMediaList;
                if (list2 != null && !list2.isEmpty()) {
                    for (int i2 = 0; i2 < list2.size(); i2++) {
                        arrayList.add(createPreviewItem(momentBeanItem, list2.get(i2), str));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Fields are copied as they stand: width goes into index, height into mediaType and the post's
     * create time into progress, while user is built from the post owner's uid, name and avatar.
     */
    static PreviewItem createPreviewItem(MomentBeanItem momentBeanItem, MomentBean.MomentMedia momentMedia, String str) {
        PreviewItem previewItem = new PreviewItem();
        previewItem.title = momentMedia.mThumbnail;
        previewItem.path = momentMedia.mMediaUrl;
        previewItem.index = momentMedia.mWidth;
        previewItem.mediaType = momentMedia.mHeight;
        previewItem.taskId = 0;
        previewItem.source = str;
        MomentBean.PostFeed postFeed = momentBeanItem.mMoment.mPostFeed;
        previewItem.progress = postFeed.mCreateTime;
        previewItem.user = ChatUserFactory.fromIdNameAvatar(postFeed.mAppUid, postFeed.mOwnName, postFeed.mOwnAvatar);
        previewItem.message = LocalMessageFactory.createFromMoment(momentMedia);
        return previewItem;
    }

    /**
     * Same mapping as createPreviewItem for one post, except that progress and user are not set
     * and keep PreviewItem's defaults; str selects the index, 0 when nothing matches, and str2
     * fills source.
     */
    public static Pair<Integer, ArrayList<PreviewItem>> buildSingleMediaPreview(MomentBean momentBean, String str, String str2) {
        ArrayList arrayList = new ArrayList<>();
        List<MomentBean.MomentMedia> list = momentBean.mPostFeed.mMediaList;
        int i2 = 0;
        if (list != null && !list.isEmpty()) {
            i2 = 0;
            int i = 0;
            for (int i3 = 0; i3 < list.size(); i3++) {
                PreviewItem previewItem = new PreviewItem();
                MomentBean.MomentMedia momentMedia = list.get(i3);
                previewItem.title = momentMedia.mThumbnail;
                previewItem.path = momentMedia.mMediaUrl;
                previewItem.index = momentMedia.mWidth;
                previewItem.mediaType = momentMedia.mHeight;
                previewItem.taskId = 0;
                previewItem.source = str2;
                previewItem.message = LocalMessageFactory.createFromMoment(momentMedia);
                arrayList.add(previewItem);
                if (str.equals(previewItem.title)) {
                    i2 = i;
                }
                i++;
            }
        }
        return new Pair<>(i2, arrayList);
    }
}
