package com.elverix.aajachat.common.dao;

import java.io.Serializable;

/**
 * Entity mapped to table "CHAT_USER".
 */
public class ChatUser implements Serializable {

    /**
     * Fixed so that instances serialized under this UID still deserialize after fields are added
     * or removed; a changed field type needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户ID，主键；一个用户只占一行，insertOrReplace 按它替换
     */
    private long userId;
    /**
     * String fields may be null. ChatUserDao stores null as SQL NULL and reads it back as null.
     */
    private String userName;
    private String headUrl;
    private String remarkName;//备注名
    private String chatId;//与该用户单聊的会话ID
    private String signature;
    /**
     * Like every int and long field here, this maps to a NOT NULL column, so an unset value is
     * stored as 0, not NULL.
     */
    private int relation;//1:好友
    private int relationship;
    private String wishingTreeHeadUrl;
    private long createTime;
    private String desc;
    private int gender;
    private int age;
    private String birthday;
    private String country;
    private String profession;
    private String hobbit;
    private String profilePoster;

    /**
     * Parameter order must match the cursor column order used by ChatUserDao.readEntity.
     */
    public ChatUser(long userId, String userName, String headUrl, String remarkName, String chatId, String signature, int relation, int relationship, String wishingTreeHeadUrl, long createTime, String desc, int gender, int age, String birthday, String country, String profession, String hobbit, String profilePoster) {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.remarkName = remarkName;
        this.chatId = chatId;
        this.signature = signature;
        this.relation = relation;
        this.relationship = relationship;
        this.wishingTreeHeadUrl = wishingTreeHeadUrl;
        this.createTime = createTime;
        this.desc = desc;
        this.gender = gender;
        this.age = age;
        this.birthday = birthday;
        this.country = country;
        this.profession = profession;
        this.hobbit = hobbit;
        this.profilePoster = profilePoster;
    }

    /**
     * Leaves userId at 0, every int at 0 and every string null until the setters run, as
     * ChatUserDao.readEntity(cursor, entity, offset) does.
     */
    public ChatUser() {
    }

    public int getAge() {
        return age;
    }
    public String getBirthday() {
        return birthday;
    }
    public String getChatId() {
        return chatId;
    }
    public String getCountry() {
        return country;
    }
    public long getCreateTime() {
        return createTime;
    }
    public String getDesc() {
        return desc;
    }
    public int getGender() {
        return gender;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public String getHobbit() {
        return hobbit;
    }
    public String getProfession() {
        return profession;
    }
    public String getProfilePoster() {
        return profilePoster;
    }
    public int getRelation() {
        return relation;
    }
    public int getRelationship() {
        return relationship;
    }
    public String getRemarkName() {
        return remarkName;
    }
    public String getSignature() {
        return signature;
    }
    public long getUserId() {
        return userId;
    }
    public String getUserName() {
        return userName;
    }
    public String getWishingTreeHeadUrl() {
        return wishingTreeHeadUrl;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public void setHobbit(String hobbit) {
        this.hobbit = hobbit;
    }
    public void setProfession(String profession) {
        this.profession = profession;
    }
    public void setProfilePoster(String profilePoster) {
        this.profilePoster = profilePoster;
    }
    public void setRelation(int relation) {
        this.relation = relation;
    }
    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    /**
     * ChatUserDao.updateKeyAfterInsert also calls this with the SQLite row id. USER_ID is the
     * rowid alias, so that row id is the userId that was inserted.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setWishingTreeHeadUrl(String wishingTreeHeadUrl) {
        this.wishingTreeHeadUrl = wishingTreeHeadUrl;
    }
}
