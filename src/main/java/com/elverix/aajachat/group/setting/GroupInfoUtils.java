/*
 * Reads and rewrites a group's detail JSON file, and lists a group's media resources. Both update
 * methods follow the same pattern. They check their arguments, then inside a ThreadTask they load
 * the file through loadGroupInfo, change one field and write the whole object back to the path
 * from getDetailFilePath. When the file text is empty, nothing is written.
 */
package com.elverix.aajachat.group.setting;

import android.text.TextUtils;

import elverix.file.FileUtils;
import app.thread.task.ThreadTask;

import lib.json.core.JsonUtils;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.config.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupInfoUtils {
    /**
     * Videos come before images. A null group, resource holder or sub-list adds nothing, so the
     * result is a new list that may be empty.
     */
    public static List<ResourceMediaBean> collectResources(GroupInfoBean groupInfo) {
        List<ResourceMediaBean> list = new ArrayList<>();
        if (groupInfo != null && groupInfo.mGroupResource != null) {
            if (groupInfo.mGroupResource.mVideoFileList != null) {
                list.addAll(groupInfo.mGroupResource.mVideoFileList);
            }
            if (groupInfo.mGroupResource.mImageFileList != null) {
                list.addAll(groupInfo.mGroupResource.mImageFileList);
            }
        }
        return list;
    }

    public static void updateGroupName(String groupId, String groupName) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            return;
        }
        // The caller returns at once; the load and the rewrite happen when the task runs.
        ThreadTask.fromRunnable(() -> {
            final GroupBean groupInfo = loadGroupInfo(groupId);
            if (groupInfo != null) {
                groupInfo.mGroupName = groupName;
                FileUtils.writeString(getDetailFilePath(groupId), JsonUtils.toJson(groupInfo));
            }
        }).execute();
    }

    private static GroupInfoBean loadGroupInfo(String groupId) {
        final String localJson = FileUtils.readFileToString(getDetailFilePath(groupId));
        if (TextUtils.isEmpty(localJson)) {
            return null;
        }
        return JsonUtils.fromJson(localJson, GroupInfoBean.class);
    }

    private static String getDetailFilePath(String groupId) {
        // For example, groupId "42" maps to the detail directory plus "chat_group_detail_42.json".
        return StoragePaths.getGroupDetailDir() + "chat_group_detail_" + groupId + ".json";
    }

    public static void updateGroupNotice(String groupId, GroupInfoBean.GroupNotice newNotice) {
        if (TextUtils.isEmpty(groupId) || newNotice == null) {
            return;
        }
        ThreadTask.fromRunnable(() -> {
            final GroupInfoBean groupInfo = loadGroupInfo(groupId);
            if (groupInfo != null) {
                // The whole notice list is replaced by an immutable one-element list that holds
                // only the new notice.
                groupInfo.mGroupNoticeList = Collections.singletonList(newNotice);
                FileUtils.writeString(getDetailFilePath(groupId), JsonUtils.toJson(groupInfo));
            }
        }).execute();
    }

    public static List<ResourceMediaBean> sortResourcesByTime(GroupInfoBean groupInfo) {
        List<ResourceMediaBean> list = collectResources(groupInfo);
        // Sorts newest first: a larger mTimeStamp comes earlier, so stamps 5, 9, 7 become 9, 7, 5.
        // Equal stamps return 0, and because Collections.sort is stable, ties keep the
        // videos-before-images order.
        Collections.sort(list, new Comparator<ResourceMediaBean>() {
            @Override
            public int compare(ResourceMediaBean o1, ResourceMediaBean o2) {
                if (o1.mTimeStamp == o2.mTimeStamp) {
                    return 0;
                }
                return o1.mTimeStamp < o2.mTimeStamp ? 1 : -1;
            }
        });
        return list;
    }
}
