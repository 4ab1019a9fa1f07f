/*
 * Builds the profile-editing screen in code: a title bar fixed over a scroll view. The scroll view
 * holds a vertical column with the avatar, grouped rows for basic profile, details, hobbies and
 * contact info, and dividers, added in the order initViews calls them. A row click either opens
 * another screen through ActivityNavigator with a numeric code or reports to the ProfileListener
 * given to the constructor, while the birthday row opens a date dialog in place. Values are filled
 * back in through the package-private setters and bindUser, which write into the row fields
 * created during construction. The type codes 1, 2 and 3 passed to openProfileSingleEdit are the
 * same codes setFieldText maps to the name, phone and email rows.
 */
package com.elverix.aajachat.business.profile.edit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aajachat.R;
import com.elverix.aajachat.business.profile.ProfileListener;
import com.elverix.aajachat.business.profile.ProfileOptions;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.business.profile.widget.ProfileRowView;
import com.elverix.aajachat.business.profile.widget.ProfileTitleItemView;
import com.elverix.aajachat.business.profile.widget.TagListView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.login.AvatarLoader;
import com.elverix.aajachat.avatar.AvatarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

class ProfileEditLayout extends FrameLayout {

    /**
     * Receives the gender, profession, relationship and hobbies clicks, plus the birthday text and
     * computed age from the date dialog.
     */
    private ProfileListener listener;
    private AvatarView avatarView;
    private ProfileRowView nameItem;
    private ProfileRowView genderItem;
    private ProfileRowView regionItem;
    private ProfileRowView professionItem;
    private ProfileRowView relationshipItem;
    private ProfileRowView birthdayItem;
    private ProfileRowView phoneItem;
    private ProfileRowView emailItem;
    private TagListView hobbyList;
    /**
     * A fresh dialog is stored here on each birthday-row click, so it only ever refers to the most
     * recent one.
     */
    private DatePickerDialog birthdayDialog;
    private TitleBar titleBar;

    /**
     * All child views are built synchronously here, so every row field is set once construction
     * returns and the setters below can be called.
     */
    public ProfileEditLayout(Context context, ProfileListener listener) {
        super(context);
        this.listener = listener;

        initViews();
    }

    /**
     * A white strip of dimen124dp holds a centered 100dp avatar; tapping it passes
     * StoragePaths.getAvatarPath() to pickAvatar, the same path refreshAvatar later loads from.
     */
    private void addAvatarView(LinearLayout parent) {
        FrameLayout avatarLayout = new FrameLayout(getContext());
        avatarLayout.setBackgroundColor(Color.WHITE);
        parent.addView(avatarLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen124dp);

        avatarView = new AvatarView(getContext(), ThemeTokens.dimen24dp,
                () -> AvatarLoader.pickAvatar(getContext(), StoragePaths.getAvatarPath()));
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ThemeTokens.dimen100dp,
                ThemeTokens.dimen100dp);
        lps.gravity = Gravity.CENTER;
        avatarLayout.addView(avatarView,lps);
    }

    /**
     * Added straight to this FrameLayout after the scroll view, so it draws on top of it; the
     * scroll view's 44dp top margin keeps the column from starting under it.
     */
    private void addTitleBar() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.edit_profile);
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen44dp);
    }

    /**
     * Returns the inner vertical LinearLayout rather than the ScrollView, because a ScrollView
     * takes a single direct child and every row must go into that one column.
     */
    private LinearLayout createScrollContainer() {
        ScrollView scrollView = new ScrollView(getContext());
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lps.topMargin = ThemeTokens.dimen44dp;
        this.addView(scrollView, lps);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return contentLayout;
    }

    private void initViews() {
        // The scroll container is added first so the title bar, added next to the same
        // FrameLayout, is later in drawing order and stays visible above scrolled content.
        LinearLayout scrollLayout = createScrollContainer();

        // 顶部TitleBar
        addTitleBar();
        // Although it follows addTitleBar, this divider goes into the scroll column and becomes
        // its first child, directly under the title bar.
        addDivider(scrollLayout);

        // 头像设置View
        addAvatarView(scrollLayout);
        addDivider(scrollLayout);

        // 基本档案标题
        addBasicProfileHeader(scrollLayout);
        addThinDivider(scrollLayout);

        // 设置名字
        addNameItem(scrollLayout);
        // 设置性别
        addGenderItem(scrollLayout);
        addDivider(scrollLayout);

        // 详细说明标题
        addDetailsHeader(scrollLayout);
        addThinDivider(scrollLayout);

        // 设置国家
        addRegionItem(scrollLayout);
        // 设置行业
        addProfessionItem(scrollLayout);
        // 设置感情状态
        addRelationshipItem(scrollLayout);
        // 设置生日
        addBirthdayItem(scrollLayout);
        addDivider(scrollLayout);

        // The hobbies heading and the tag list under it both send clicks to onHobbiesClick.
        addHobbiesItem(scrollLayout);
        addHobbyList(scrollLayout);
        addDivider(scrollLayout);

        // 添加联系方式标题
        addContactInfoHeader(scrollLayout);
        addThinDivider(scrollLayout);

        // 电话
        addPhoneItem(scrollLayout);
        // 邮箱
        addEmailItem(scrollLayout);
        // Closes the column with a 56dp shaded block after the last row.
        addBottomDivider(scrollLayout);
    }

    private void addNameItem(LinearLayout parent) {
        // Type 1 opens the single-field editor for the name, and setFieldText maps type 1 back to
        // this row.
        nameItem = new ProfileRowView(getContext(), R.drawable.profile_name, true);
        nameItem.setNameText(getResources().getString(R.string.name_hint));
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(nameItem, lps);
        nameItem.setOnClickListener(
                view -> ActivityNavigator.openProfileSingleEdit(getContext(), 1)
        );
    }

    private void addGenderItem(LinearLayout parent) {
        genderItem = new ProfileRowView(getContext(), R.drawable.profile_gender, true);
        genderItem.setNameText(getResources().getString(R.string.gender));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(genderItem, glp);
        // Gender choice is handed to the listener's onMoreClick; setGender is the setter that
        // fills this row's text.
        genderItem.setOnClickListener(view -> listener.onMoreClick());
    }

    private void addRegionItem(LinearLayout parent) {
        regionItem = new ProfileRowView(getContext(), R.drawable.profile_region, true);
        regionItem.setNameText(getResources().getString(R.string.country));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(regionItem, glp);
        // The context is cast to Activity, so this layout must be created with an Activity
        // context; this 3 goes to openLocationChoose and is separate from the
        // openProfileSingleEdit codes.
        regionItem.setOnClickListener(view -> ActivityNavigator.openLocationChoose((Activity) getContext(),
                3));
    }

    // 行业
    private void addProfessionItem(LinearLayout parent) {
        professionItem = new ProfileRowView(getContext(), R.drawable.profile_profession, true);
        professionItem.setNameText(getResources().getString(R.string.profession));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(professionItem, glp);
        // Profession picking is handed to the listener; setProfession shows the first chosen
        // item's name.
        professionItem.setOnClickListener(view -> listener.onProfessionClick());
    }

    private void addRelationshipItem(LinearLayout parent) {
        relationshipItem = new ProfileRowView(getContext(), R.drawable.profile_relationship, true);
        relationshipItem.setNameText(getResources().getString(R.string.relationship));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(relationshipItem, glp);
        relationshipItem.setOnClickListener(view -> listener.onRelationshipClick());
    }

    private void addBirthdayItem(LinearLayout parent) {
        birthdayItem = new ProfileRowView(getContext(), R.drawable.profile_birthday, true);
        birthdayItem.setNameText(getResources().getString(R.string.birthday));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(birthdayItem, glp);
        // Passes its own row so the date callback can write the formatted date straight into it.
        birthdayItem.setOnClickListener(view -> showBirthdayPicker(birthdayItem));
    }

    private void addPhoneItem(LinearLayout parent) {
        phoneItem = new ProfileRowView(getContext(), R.drawable.profile_phone, true);
        phoneItem.setNameText(getResources().getString(R.string.phone));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(phoneItem, glp);
        // Type 2 opens the single-field editor for the phone, matching setFieldText case 2.
        phoneItem.setOnClickListener(
                view -> ActivityNavigator.openProfileSingleEdit(getContext(), 2)
        );
    }

    private void addEmailItem(LinearLayout parent) {
        emailItem = new ProfileRowView(getContext(), R.drawable.profile_email, true);
        emailItem.setNameText(getResources().getString(R.string.email));
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(emailItem, glp);
        // Type 3 opens the single-field editor for the email, matching setFieldText case 3.
        emailItem.setOnClickListener(view -> ActivityNavigator.openProfileSingleEdit(getContext(),
                3));
    }

    private void addHobbiesItem(LinearLayout parent) {
        ProfileTitleItemView hobbiesView = new ProfileTitleItemView(getContext());
        // Unlike the three section headers, this heading shows the right arrow and takes clicks.
        hobbiesView.setRightArrowVisibility(View.VISIBLE);
        parent.addView(hobbiesView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ThemeTokens.dimen50dp));
        hobbiesView.setText(getResources().getString(R.string.hobbies));
        hobbiesView.setOnClickListener(view -> listener.onHobbiesClick());
    }

    private void addHobbyList(LinearLayout parent) {
        hobbyList = new TagListView(getContext());
        parent.addView(hobbyList,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hobbyList.setOnClickListener(view -> listener.onHobbiesClick());
    }

    private void addBasicProfileHeader(LinearLayout parent) {
        ProfileTitleItemView basicProfileHeader = new ProfileTitleItemView(getContext());
        parent.addView(basicProfileHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
        basicProfileHeader.setText(getResources().getString(R.string.basic_profile));
    }

    private void addDetailsHeader(LinearLayout parent) {
        ProfileTitleItemView detailsHeader = new ProfileTitleItemView(getContext());
        parent.addView(detailsHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
        detailsHeader.setText(getResources().getString(R.string.details));
    }

    private void addContactInfoHeader(LinearLayout parent) {
        ProfileTitleItemView contactInfoHeader = new ProfileTitleItemView(getContext());
        parent.addView(contactInfoHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
        contactInfoHeader.setText(getResources().getString(R.string.contact_info));
    }

    /**
     * 8dp separator between groups in the lighter shade; headers use addThinDivider's one-line
     * separator in the darker shade instead.
     */
    private void addDivider(LinearLayout parent) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF8F8F8);
        parent.addView(divider,
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
    }

    private void addBottomDivider(LinearLayout parent) {
        View bottomDivider = new View(getContext());
        bottomDivider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        parent.addView(bottomDivider,
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
    }

    private void addThinDivider(LinearLayout parent) {
        View bottomDivider = new View(getContext());
        bottomDivider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // The height 1 is a raw pixel count, not a dp token, so the line stays one device pixel
        // tall on every density.
        parent.addView(bottomDivider,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    // 设置子项内容

    void setGender(String gender) {
        genderItem.setContentText(gender);
    }

    void setRegion(String region) {
        regionItem.setContentText(region);
    }

    void setRelationship(String relationship) {
        relationshipItem.setContentText(relationship);
    }

    /**
     * Only item names reach the tag list; an empty input passes an empty list to setData, and a
     * null one throws at the loop.
     */
    void setHobbies(List<ProfileChooseItem> hobbies) {
        List<String> hobbyNames = new ArrayList<>();
        for (ProfileChooseItem item : hobbies) {
            hobbyNames.add(item.name);
        }
        hobbyList.setData(hobbyNames);
    }

    void setProfession(List<ProfileChooseItem> profession) {
        // Only the first chosen item is shown; an empty list leaves the current profession text as
        // it was.
        if (!profession.isEmpty()) {
            ProfileChooseItem pItem = profession.get(0);
            professionItem.setContentText(pItem.name);
        }
    }

    void setAvatar(String path) {
        avatarView.loadAvatar(path);
    }

    // 刷新当前用户头像
    void refreshAvatar() {
        // Reloads from the fixed storage path that the avatar picker was given, unlike setAvatar,
        // which takes any path.
        avatarView.loadAvatar(StoragePaths.getAvatarPath());
    }

    void setFieldText(int type, String value) {
        // Codes match those passed to openProfileSingleEdit: 1 name, 2 phone, 3 email; any other
        // value is ignored.
        switch (type) {
            case 1:
                nameItem.setContentText(value);
                break;
            case 2:
                phoneItem.setContentText(value);
                break;
            case 3:
                emailItem.setContentText(value);
                break;
        }
    }

    // 绑定用户详细信息
    void bindUser(UserAccountBean user) {
        // 绑定头像
        setAvatar(user.mAvatar);
        nameItem.setContentText(user.mNickName);
        setRegion(user.getShowCountry());
        // Profession is written as raw account text here, while setProfession writes a chosen
        // item's name.
        professionItem.setContentText(user.mProfession);
        // The stored relationship value is turned into a display label, passing the no_set string
        // along to getOptionLabel.
        setRelationship(ProfileOptions.getOptionLabel(user.mRelationShip,
                getResources().getString(R.string.no_set)));
        birthdayItem.setContentText(user.mBirthDay);
        phoneItem.setContentText(user.mPhoneNumber);
        emailItem.setContentText(user.mEmail);
        int gender = user.mGender;
        // Gender codes are 1 male, 2 female, 3 secret; any other value leaves the gender row's
        // text as it was.
        if (gender == 1) {
            setGender(getResources().getString(R.string.male));
        } else if (gender == 2) {
            setGender(getResources().getString(R.string.female));
        } else if (gender == 3) {
            setGender(getResources().getString(R.string.secret));
        }
        String hobbit = user.mHobbit;
        // Hobbies are stored as one comma-joined string, so "music,travel" becomes two tags; a
        // null or empty string leaves the tag list unchanged.
        if (!TextUtils.isEmpty(hobbit)) {
            String[] data = hobbit.split(",");
            hobbyList.setData(Arrays.asList(data));
        }
    }

    private void showBirthdayPicker(ProfileRowView v) {
        // The dialog always opens on 1 January 1999, whatever birthday the row already shows;
        // Calendar months are zero-based, so MONTH 0 is January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1999);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        DatePickerDialog.OnDateSetListener mListener = (dialog, year, monthOfYear, dayOfMonth) -> {
            // Day, one-based month and year, unpadded and joined by dashes, so day 5 of zero-based
            // month 2 in 1990 becomes "5-3-1990".
            String birthday = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            v.setContentText(birthday);
            if (listener != null) {
                // Age is the current year minus the birth year, less one until the birthday has
                // passed this year.
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - year;
                int nowMonth = now.get(Calendar.MONTH);
                // Both months are zero-based, so they compare directly; for example, with a year
                // difference of 34, a birth on day 20 of the current month gives 33 while today is
                // still day 10.
                if (monthOfYear > nowMonth || (monthOfYear == nowMonth
                        && dayOfMonth > now.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                listener.onItemChange(birthday, age);
            }
        };

        // Opens on the calendar fixed above, not on the chosen date from an earlier click.
        birthdayDialog = new DatePickerDialog(getContext(), mListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        birthdayDialog.setCancelable(true);
        birthdayDialog.setCanceledOnTouchOutside(true);
        birthdayDialog.show();
    }
}
