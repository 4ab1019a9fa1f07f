/*
 * Builds one group card in code and fills it from a MomentVideoBean, so the constructor must run
 * before bind, because initViews assigns every view field that bind writes to. The constructor
 * adds a hint, a round avatar, a name line, a row of status tags and a join label, all placed by
 * margins inside the FrameLayout. Each tag starts hidden, and bind later shows or hides it from
 * the bean's flags. bind also loads the cover with Glide and replaces the card's click listener,
 * which records an event and hands the bean to ExploreActions.
 */
package com.elverix.aajachat.business.search.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import app.network.url.UrlModelFactory;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.search.explore.ExploreActions;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

public class GroupItemView extends FrameLayout {
    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private LanguageTextView hotView;
    private LanguageTextView newView;
    private LanguageTextView fullView;
    private LanguageTextView peopleView;
    private LanguageTextView activeView;

    public GroupItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The name sits to the right of the avatar. With the tokens at their named sizes, the avatar's
     * 8 left margin plus its 44 width give 52. The 72 right margin equals the join label's 64
     * width plus its 8 right margin, so long names are cut with an ellipsis before they reach the
     * label.
     */
    private void initName() {
        nameView = new LanguageTextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(Color.BLACK);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen52dp;
        params.topMargin = ThemeTokens.dimen30dp;
        params.rightMargin = ThemeTokens.dimen72dp;
        addView(nameView, params);
    }

    /**
     * The label is pinned to the top-right corner by Gravity.END and gets no listener of its own
     * here.
     */
    private void initJoinButton() {
        LanguageTextView join = new LanguageTextView(getContext());
        join.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.colorBlueAlias, ThemeTokens.colorBlueAlias}, ThemeTokens.dimen3dp));
        join.setTextById(R.string.join);
        join.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        join.setTextColor(Color.WHITE);
        join.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(ThemeTokens.dimen64dp, ThemeTokens.dimen24dp);
        lp.gravity = Gravity.END;
        lp.topMargin = ThemeTokens.dimen30dp;
        lp.rightMargin = ThemeTokens.dimen8dp;
        addView(join, lp);
    }

    private void initMediaHint() {
        LanguageTextView hint = new LanguageTextView(getContext());
        hint.setTextById(R.string.media_group_hint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hint.setTextColor(ThemeTokens.color979797);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThemeTokens.dimen8dp;
        lp.topMargin = ThemeTokens.dimen8dp;
        addView(hint, lp);
    }

    /**
     * The tags are added left to right in the order full, people, hot, new, active. Because hidden
     * tags use GONE, the visible ones close up with no gaps.
     */
    private void initInfoRow() {
        LinearLayout infoRow = new LinearLayout(getContext());
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.dimen52dp;
        lp.leftMargin = ThemeTokens.dimen52dp;
        addView(infoRow, lp);
        addFullTag(infoRow);
        addPeopleTag(infoRow);
        addHotTag(infoRow);
        addNewTag(infoRow);
        addActiveTag(infoRow);
    }

    /**
     * The FrameLayout stacks children in the order they are added, so this call order sets which
     * view is drawn on top where they overlap.
     */
    private void initViews() {
        setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.colorF6F6F6Alt, ThemeTokens.colorF6F6F6Alt}, ThemeTokens.dimen3dp));
        initMediaHint();
        initAvatar();
        initName();
        initInfoRow();
        initJoinButton();
    }

    /**
     * Every view can be rebound to a new bean, so each state is set explicitly on both branches
     * and none is left over from an earlier bean.
     */
    public void bind(final MomentVideoBean bean) {
        ((RequestBuilder) Glide.with(getContext())
                .load(UrlModelFactory.toModel(bean.mGroupCover))
                .placeholder(R.drawable.default_group_cover))
                .into(avatarView)
                .clearOnDetach();
        nameView.setTextWithString(bean.mGroupName);

        // The full tag and the people count are exclusive: a full group shows only the full tag,
        // any other group shows only the count.
        fullView.setVisibility(bean.isFull() ? VISIBLE : GONE);
        peopleView.setTextWithString(String.valueOf(bean.mPeople));
        peopleView.setVisibility(bean.isFull() ? GONE : VISIBLE);
        hotView.setVisibility(bean.isHot() ? VISIBLE : GONE);
        newView.setVisibility(bean.isNew() ? VISIBLE : GONE);
        activeView.setVisibility(bean.isActive() ? VISIBLE : GONE);

        // A fresh listener is set on each bind so the click uses the bean currently shown rather
        // than one captured earlier.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.contentJoinGroup();
                ExploreActions.performActionWithLogin(getContext(), bean, 2);
            }
        });
    }

    private void addNewTag(LinearLayout parent) {
        newView = TagStyles.newTag(getContext());
        newView.setVisibility(View.GONE);
        parent.addView(newView, TagStyles.rightMarginParams());
    }

    private void addFullTag(LinearLayout parent) {
        fullView = TagStyles.fullTagIcon(getContext());
        fullView.setVisibility(View.GONE);
        parent.addView(fullView, TagStyles.rightMarginParams());
    }

    private void addHotTag(LinearLayout parent) {
        hotView = TagStyles.hotTag(getContext());
        hotView.setVisibility(View.GONE);
        parent.addView(hotView, TagStyles.rightMarginParams());
    }

    private void addPeopleTag(LinearLayout parent) {
        peopleView = TagStyles.peopleTag(getContext());
        peopleView.setVisibility(View.GONE);
        parent.addView(peopleView, TagStyles.rightMarginParams());
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen44dp, ThemeTokens.dimen44dp);
        lp.leftMargin = ThemeTokens.dimen8dp;
        lp.topMargin = ThemeTokens.dimen30dp;
        lp.bottomMargin = ThemeTokens.dimen16dp;
        addView(avatarView, lp);
    }

    private void addActiveTag(LinearLayout parent) {
        activeView = TagStyles.activeTag(getContext());
        activeView.setVisibility(View.GONE);
        parent.addView(activeView, TagStyles.rightMarginParams());
    }
}
