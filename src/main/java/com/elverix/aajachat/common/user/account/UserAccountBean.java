package com.elverix.aajachat.common.user.account;

import android.text.TextUtils;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

import com.elverix.aajachat.config.StoragePaths;

import java.io.Serializable;

@Keep
public final class UserAccountBean implements Serializable {

    @b_2(name = "app_uid")
    public int mAppUid;

    @b_2(name = "user_id")
    private int mUserId;

    //用户登入的手机号
    @b_2(name = "phone")
    public String mPhoneNumber = "";

    @b_2(name = "whatsapp_no")
    public String mWhatsApp = "";

    @b_2(name = "facebook_no")
    public String mFaceBook = "";


    //用户头像地址
    @b_2(name = "avatar")
    public String mAvatar = StoragePaths.getAvatarPath();

    //用户昵称
    @b_2(name = "nickname")
    public String mNickName = "";

    //1:boy 2:girl 3:secret
    @b_2(name = "gender")
    public int mGender = 0;

    //用户生日
    @b_2(name = "birthday")
    public String mBirthDay = "";

    //用户年龄
    @b_2(name = "age")
    public int mAge = -1;

    //用户国家
    @b_2(name = "country")
    public String mCountry = "";

    //用户个人介绍
    @b_2(name = "biography")
    public String mIntroduction = "";

    //是否新用户
    @b_2(name = "is_new_user")
    public int mIsNewUser = -1;

    //选择的群组国家
    @b_2(name = "group_country")
    public String mSelectGroupCountry = "";

    @b_2(name = "group_language")
    public String mSelectGroupLanguage = "English";

    @b_2(name = "wish_avatar")
    public String mWishAvatar = StoragePaths.getWishAvatarPath();

    @b_2(name = "profile_poster")
    public String mProfilePoster = StoragePaths.getProfilePosterPath();

    @b_2(name = "email")
    public String mEmail = "";

    //用户感情状态
    @b_2(name = "personal_status")
    public int mRelationShip;

    //用户职业
    @b_2(name = "job")
    public String mProfession = "";

    //用户爱好
    @b_2(name = "hobby")
    public String mHobbit = "";

    @b_2(name = "create_time")
    public long mCreateTime = 0;

    @b_2(name = "signature")
    public String signature;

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
     * Both "cn" and "in", in any letter case, are shown as "India"; null stays null.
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
