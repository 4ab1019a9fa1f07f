/*
 * Serializable account record mapped to JSON through fastjson field names and marked @Keep so code
 * shrinking leaves the class in place. Fields are mutable; defaults are empty strings,
 * StoragePaths file paths for the three images, and -1 or 0 for unset numbers. A few helpers
 * interpret the gender and country fields.
 */
package com.elverix.aajachat.common.user.account;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.config.StoragePaths;

import java.io.Serializable;

@Keep
public final class UserAccountBean implements Serializable {

    @JSONField(name = "app_uid")
    public int mAppUid;

    /**
     * This field is private and is not copied by UserAccountManager.copyAccount, unlike the public
     * fields.
     */
    @JSONField(name = "user_id")
    private int mUserId;

    //用户登入的手机号
    @JSONField(name = "phone")
    public String mPhoneNumber = "";

    @JSONField(name = "whatsapp_no")
    public String mWhatsApp = "";

    @JSONField(name = "facebook_no")
    public String mFaceBook = "";


    //用户头像地址
    @JSONField(name = "avatar")
    public String mAvatar = StoragePaths.getAvatarPath();

    //用户昵称
    @JSONField(name = "nickname")
    public String mNickName = "";

    //1:boy 2:girl 3:secret
    @JSONField(name = "gender")
    public int mGender = 0;

    //用户生日
    @JSONField(name = "birthday")
    public String mBirthDay = "";

    //用户年龄
    @JSONField(name = "age")
    public int mAge = -1;

    //用户国家
    @JSONField(name = "country")
    public String mCountry = "";

    //用户个人介绍
    @JSONField(name = "biography")
    public String mIntroduction = "";

    //是否新用户
    @JSONField(name = "is_new_user")
    public int mIsNewUser = -1;

    //选择的群组国家
    @JSONField(name = "group_country")
    public String mSelectGroupCountry = "";

    @JSONField(name = "group_language")
    public String mSelectGroupLanguage = "English";

    @JSONField(name = "wish_avatar")
    public String mWishAvatar = StoragePaths.getWishAvatarPath();

    @JSONField(name = "profile_poster")
    public String mProfilePoster = StoragePaths.getProfilePosterPath();

    @JSONField(name = "email")
    public String mEmail = "";

    //用户感情状态
    @JSONField(name = "personal_status")
    public int mRelationShip;

    //用户职业
    @JSONField(name = "job")
    public String mProfession = "";

    //用户爱好
    @JSONField(name = "hobby")
    public String mHobbit = "";

    @JSONField(name = "create_time")
    public long mCreateTime = 0;

    /**
     * signature has no default, so it stays null until it is set or parsed.
     */
    @JSONField(name = "signature")
    public String signature;

    /**
     * With the default mGender of 0, this method, isMale and isGenderSecret all return false until
     * a gender is set.
     */
    public boolean isFemale() {
        return mGender == 2;
    }

    public boolean isGenderSecret() {
        return mGender == 3;
    }

    public boolean isMale() {
        return mGender == 1;
    }

    /**
     * Returns null for a null country. The code is compared in lower case, so "IN" and "in" both
     * give "India", and any other code is returned as stored.
     */
    public String getShowCountry() {
        if (mCountry == null) {
            return null;
        } else if (TextUtils.equals(mCountry.toLowerCase(), "cn")) {
            return "India";
        } else if (TextUtils.equals(mCountry.toLowerCase(), "in")) {
            return "India";
        }
        return mCountry;
    }

}
