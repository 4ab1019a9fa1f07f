/*
 * Abstract base for profile screens that builds its whole content in the constructor. A
 * NestedScrollView holds a vertical column of header, media row, details rows, hobbies title and
 * tags, then any rows a subclass adds, with grey spacers between. Subclasses supply the fallback
 * label, editability and title view. Editability decides which rows get click handlers that go to
 * the ProfileListener or open the location chooser. Scroll offsets go to the header, which calls
 * back onCollapseChanged so the title bar shows the title only while collapsed. Public bind and
 * set methods push data into the header and rows.
 */
package com.elverix.aajachat.business.profile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.offline.game.GameBean;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.business.profile.widget.ProfileMediaView;
import com.elverix.aajachat.business.profile.widget.ProfileRowView;
import com.elverix.aajachat.business.profile.widget.ProfileTitleItemView;
import com.elverix.aajachat.business.profile.widget.TagListView;
import com.elverix.aajachat.common.ui.SimpleTitleBar;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.Arrays;
import java.util.List;

public abstract class ProfileLayout extends FrameLayout implements ProfileHeaderView.HeaderListener {

    /**
     * Receives the row taps; it is stored before buildContent so the click lambdas can reach it.
     */
    protected ProfileListener listener;
    protected TagListView tagsView;
    protected ProfileTitleItemView hobbiesItem;
    protected ProfileRowView professionItem, relationshipItem, dayItem, regionItem;
    protected ProfileHeaderView header;
    /**
     * Cast to SimpleTitleBar in bindHeader and onCollapseChanged, so createTitleView must return
     * one.
     */
    private View titleView;
    private ProfileMediaView mediaView;

    public ProfileLayout(Context context, ProfileListener listener) {
        super(context);
        this.listener = listener;
        // The abstract hooks and onAddExtraRows run from here, before a subclass's own field
        // initializers, so their results must not depend on subclass fields.
        buildContent();
    }

    /**
     * Shown in place of an empty region or profession, or an unknown relationship ID.
     */
    protected abstract String getDefaultName();

    /**
     * Read once per editable row while building, so changing its answer later has no effect on
     * click handlers already attached.
     */
    protected abstract boolean isEditable();

    protected abstract View createTitleView();

    private void buildContent() {
        setBackgroundColor(ThemeTokens.colorE8E8E8);
        LinearLayout scrollContainer = createScrollContainer();
        // The title view is created early so it exists before any header callback can reach
        // onCollapseChanged.
        titleView = createTitleView();
        addHeader(scrollContainer);
        addSpacer(scrollContainer);
        addMediaRow(scrollContainer);
        addSections(scrollContainer);
        addSpacer(scrollContainer);
        addHobbiesRow(scrollContainer);
        addTagsView(scrollContainer);
        // Subclass rows go after the tags and before the 64dp bottom spacer.
        onAddExtraRows(scrollContainer);
        addSectionSpacer(scrollContainer);
        // Runs last, once every field above is set.
        onLayoutComplete();
    }

    private void addHobbiesRow(LinearLayout parent) {
        hobbiesItem = new ProfileTitleItemView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
        parent.addView(hobbiesItem, params);
        hobbiesItem.setText(getResources().getString(R.string.hobbies));
        // Read-only layouts give the hobbies title no click handler.
        if (isEditable()) {
            hobbiesItem.setOnClickListener(v -> listener.onHobbiesClick());
        }
    }

    private void addTagsView(LinearLayout parent) {
        tagsView = new TagListView(this.getContext());
        parent.addView(tagsView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void addSections(LinearLayout parent) {
        addSpacer(parent);
        addDetailsRow(parent);
        addDivider(parent);
        addRegionRow(parent);
        addProfessionRow(parent);
        addRelationshipRow(parent);
        addDayRow(parent);
    }

    private LinearLayout createScrollContainer() {
        NestedScrollView scrollView = new NestedScrollView(getContext());
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(ThemeTokens.colorE8E8E8);
        container.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The header field is assigned later in buildContent, but scroll events only arrive after
        // layout, by which time it is set.
        scrollView.setOnScrollChangeListener(
            new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                    header.onScrollChanged(scrollY);
                }
            });
        return container;
    }

    private void addHeader(LinearLayout parent) {
        header = new ProfileHeaderView(getContext(), this);
        parent.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected void addSpacer(LinearLayout parent) {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(ThemeTokens.colorE8E8E8);
        parent.addView(spacer, LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
    }

    private void addMediaRow(LinearLayout parent) {
        mediaView = new ProfileMediaView(getContext());
        parent.addView(mediaView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void addDetailsRow(LinearLayout parent) {
        ProfileTitleItemView titleItem = new ProfileTitleItemView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
        parent.addView(titleItem, params);
        titleItem.setText(getResources().getString(R.string.details));
    }

    private void addRegionRow(LinearLayout parent) {
        // The third argument receives the editable flag, the same flag that gates the click
        // handler below.
        regionItem = new ProfileRowView(getContext(), R.drawable.profile_region, isEditable());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(regionItem, params);
        if (isEditable()) {
            regionItem.setOnClickListener(
                (v) -> {
                    // Request code 3 comes back to ProfileActivity, which reads the "country_name"
                    // extra from it.
                    ActivityNavigator.openLocationChoose((Activity) getContext(), 3);
                });
        }
    }

    private void addProfessionRow(LinearLayout parent) {
        professionItem = new ProfileRowView(getContext(), R.drawable.profile_profession, isEditable());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(professionItem, params);
        if (isEditable()) {
            professionItem.setOnClickListener(v -> listener.onProfessionClick());
        }
    }

    private void addRelationshipRow(LinearLayout parent) {
        relationshipItem = new ProfileRowView(getContext(), R.drawable.profile_relationship, isEditable());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(relationshipItem, params);
        if (isEditable()) {
            relationshipItem.setOnClickListener(v -> listener.onRelationshipClick());
        }
    }

    private void addDayRow(LinearLayout parent) {
        dayItem = new ProfileRowView(getContext(), R.drawable.profile_day, isEditable());
        // The day row gets no arrow and never a click handler, even when editable.
        dayItem.hideArrow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ProfileRowView.LABEL_MARGIN);
        parent.addView(dayItem, params);
    }

    protected void addDivider(LinearLayout parent) {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // A 1px line in the grey background colour.
        parent.addView(divider, LayoutParams.MATCH_PARENT, 1);
    }

    private void addSectionSpacer(LinearLayout parent) {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(ThemeTokens.colorE8E8E8);
        parent.addView(spacer, LayoutParams.MATCH_PARENT, ThemeTokens.dimen64dp);
    }


    /**
     * Hook for subclasses to add rows to the scroll column; empty by default.
     */
    protected void onAddExtraRows(LinearLayout parent) {
    }

    /**
     * Hook called after all rows, including subclass rows, are in place; empty by default.
     */
    protected void onLayoutComplete() {
    }

    public void bindInfo(String region, String profession, int relationship, long distance) {
        // Empty region or profession text falls back to getDefaultName().
        regionItem.setNameText(TextUtils.isEmpty(region) ? getDefaultName() : region);
        professionItem.setNameText(TextUtils.isEmpty(profession) ? getDefaultName() : profession);
        // A relationship ID outside the known options, for example 0, shows the default label.
        relationshipItem.setNameText(ProfileOptions.getOptionLabel(relationship, getDefaultName()));
        dayItem.setNameText(
            String.format(getResources().getString(R.string.profile_day_distance),
                TimeFormatUtils.formatDistance(distance),
                TimeFormatUtils.getDistanceValue(distance)));
    }

    public void setDistance(long distance) {
        // Rebuilds only the day row, using the same format and values as bindInfo.
        dayItem.setNameText(
            String.format(getResources().getString(R.string.profile_day_distance),
                TimeFormatUtils.formatDistance(distance),
                TimeFormatUtils.getDistanceValue(distance)));
    }

    public void setMediaList(int position, List<String> imageUrls) {
        mediaView.setMediaData(imageUrls);
        // Replaces any earlier listener; the given position is passed to openFriendMoment when
        // tapped.
        mediaView.setOnClickListener(v -> ActivityNavigator.openFriendMoment(getContext(), position));
    }

    public void setAvatarUrl(String url) {
        header.setAvatarUrl(url);
    }

    public void setInfoItem(String text, int level) {
        header.setInfoItem(text, level);
    }

    public void setRecentVisitors(List<VisitorInfo> list, int allNum, boolean isVip) {
        header.setRecentVisitors(list, allNum, isVip);
    }

    public void bindHeader(int chatId, String userName, String nickName, String avatarUrl, GameBean gameBean) {
        header.setChatIdText(chatId);
        header.setNames(userName, nickName);
        header.setAvatarUrl(avatarUrl);
        // The title prefers the nickname and falls back to the user name, the same preference
        // setNames uses.
        if (!TextUtils.isEmpty(nickName)) {
            ((SimpleTitleBar) titleView).setTitleText(nickName);
        } else {
            ((SimpleTitleBar) titleView).setTitleText(userName);
        }
        // A null game leaves the game row as it was, which is hidden unless an earlier call showed
        // it.
        if (gameBean != null) {
            header.setGameText(gameBean.mGameId);
        }
    }

    public void updateStats(int gender, int age, String country, String posterUrl) {
        header.setStats(gender, age);
        header.setPosterUrl(posterUrl);
    }

    public void setPosterUrl(String posterUrl) {
        header.setPosterUrl(posterUrl);
    }

    @Override
    public void onCollapseChanged(boolean isCollapsed) {
        ((SimpleTitleBar) titleView).setTitleViewVisibility(isCollapsed ? View.VISIBLE : View.GONE);
    }

    public void setHobbitInfo(String hobbit) {
        if (!TextUtils.isEmpty(hobbit)) {
            // Splits on bare commas with no trimming: "a, b" gives "a" and " b", and "a,b," gives
            // just "a" and "b" because String.split drops trailing empty strings.
            String[] split = hobbit.split(",");
            tagsView.setData(Arrays.asList(split));
            hobbiesItem.setSubTitleViewVisibility(View.GONE);
            tagsView.setVisibility(View.VISIBLE);
        } else {
            tagsView.setVisibility(View.GONE);
            hobbiesItem.setSubTitleText(getResources().getString(R.string.hobbit_empty_tip));
            hobbiesItem.setSubTitleViewVisibility(View.VISIBLE);
        }
    }
}
