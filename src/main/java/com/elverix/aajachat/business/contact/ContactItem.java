package com.elverix.aajachat.business.contact;

import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.userinfo.loader.SignatureChangeListener;

/**
 * 联系人数据模型
 */
public class ContactItem {
    private String title;
    private String subtitle;
    private String uid;
    private String headUrl;
    private String key;
    private long time;
    private int count;
    private int state;
    private int badge;
    /**
     * These listener fields are stored as-is and only passed through getters and setters.
     */
    private AvatarChangeListener bannerInfo;
    private NameChangeListener detailInfo;
    private RemarkNameChangeListener extraInfo;
    private SignatureChangeListener signChange;
    private boolean selected = false;
    /**
     * Remark defaults to an empty string rather than null.
     */
    private String remark = "";
    // 数据类型，决定列表项展示样式
    private int type;

    /**
     * The type is fixed at construction and selects the row's view type; see
     * ContactAdapter.getItemViewType.
     */
    public ContactItem(int type) {
        this.type = type;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public NameChangeListener getDetailInfo() {
        return detailInfo;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public RemarkNameChangeListener getExtraInfo() {
        return extraInfo;
    }

    public int getCount() {
        return count;
    }

    public SignatureChangeListener getSignChange() {
        return signChange;
    }

    public String getKey() {
        return key;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getBadge() {
        return badge;
    }

    /**
     * 获取项类型，决定列表中的展示样式
     */
    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setBannerInfo(AvatarChangeListener bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public AvatarChangeListener getBannerInfo() {
        return bannerInfo;
    }

    public void setDetailInfo(NameChangeListener detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setExtraInfo(RemarkNameChangeListener extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSignChange(SignatureChangeListener signChange) {
        // Rejects null eagerly, unlike the other setters, which accept any value.
        if (signChange == null) throw new NullPointerException("mSignNaturseChange is null");
        this.signChange = signChange;
    }
}
