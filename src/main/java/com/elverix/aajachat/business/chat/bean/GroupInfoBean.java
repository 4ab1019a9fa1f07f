package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.common.bean.GroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息bean
 */

@Keep
public class GroupInfoBean extends GroupBean {


    /**
     * Adds the member list, shared files and notices to the base group data. GroupBean.mUserList
     * maps user_list too; fastjson gives the key to this field only while its type is narrower.
     */
    @JSONField(name = "user_list")
    public ArrayList<GroupMemberBean> mGroupMemberList;
    @JSONField(name = "files")
    public GroupResource mGroupResource;
    @JSONField(name = "notices")
    public List<GroupNotice> mGroupNoticeList;


    @Keep
    public static class GroupResource {
        @JSONField(name = "vid")
        public List<ResourceVideoBean> mVideoFileList;
        @JSONField(name = "img")
        public List<ResourceMediaBean> mImageFileList;
        /**
         * Key is capitalised "Total"; it is read as the resource count and may differ from the
         * sizes of the two lists.
         */
        @JSONField(name = "Total")
        public int mResourceCount;
    }

    @Keep
    public static class GroupNotice implements Serializable {
        @JSONField(name = "sender_name")
        public String mSenderName;
        @JSONField(name = "sender_thumbnail")
        public String mSenderThumbnail;
        @JSONField(name = "announcement")
        public String mContent;
        /**
         * Read from create_time even though the field is named as an update time.
         */
        @JSONField(name = "create_time")
        public long mUpdateTime;
    }
}
