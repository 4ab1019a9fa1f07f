package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.common.bean.GroupBean;

import java.io.Serializable;
import java.util.List;

/**
 * 群组信息bean
 */

@Keep
public class GroupInfoBean extends GroupBean {


    /**
     * Adds the member list, shared files and notices to the base group data.
     */
    @b_2(name = "user_list")
    public List<GroupMemberBean> mGroupMemberList;
    @b_2(name = "files")
    public GroupResource mGroupResource;
    @b_2(name = "notices")
    public List<GroupNotice> mGroupNoticeList;


    @Keep
    public static class GroupResource {
        @b_2(name = "vid")
        public List<ResourceVideoBean> mVideoFileList;
        @b_2(name = "img")
        public List<ResourceMediaBean> mImageFileList;
        /**
         * Key is capitalised "Total"; it is read as the resource count and may differ from the
         * sizes of the two lists.
         */
        @b_2(name = "Total")
        public int mResourceCount;
    }

    @Keep
    public static class GroupNotice implements Serializable {
        @b_2(name = "sender_name")
        public String mSenderName;
        @b_2(name = "sender_thumbnail")
        public String mSenderThumbnail;
        @b_2(name = "announcement")
        public String mContent;
        /**
         * Read from create_time even though the field is named as an update time.
         */
        @b_2(name = "create_time")
        public long mUpdateTime;
    }
}
