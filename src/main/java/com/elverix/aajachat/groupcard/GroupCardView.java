/*
 * Builds a vertical group card: a round avatar, the group name, a row of tags or badges, then a
 * join button, invite view, get-more-tickets button and hint text. The constructor creates every
 * row, then updateLimitState decides which action rows stay visible from the user's ticket value
 * and DailyTaskStore.isShareAvailable(). It also logs one EventTracker event for the case chosen.
 * Taps on the avatar, name, join button and invite view reach GroupCardListener with a source
 * string. The get-more-tickets tap calls its own method.
 */
package com.elverix.aajachat.groupcard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.url.UrlModelFactory;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

class GroupCardView extends LinearLayout {

  /**
   * These four action views are kept in fields because updateLimitState changes their visibility
   * and margins after they are built.
   */
  private ShareTicketView inviteView;
  private JoinButton joinButton;
  private LanguageTextView getMoreTicketsButton;

  private LanguageTextView limitHintText;

  interface GroupCardListener {
    /**
     * The source tells which view was tapped: "avatar", "group_name" or "button" (the join
     * button).
     */
    void onItemClick(String source);

    /**
     * The invite view reports the source "button".
     */
    void onInviteClick(String source);

    void onMoreTicketsClick();
  }

  GroupCardView(Context context, GroupBean groupBean, GroupCardListener listener) {
    super(context);
    initViews(groupBean, listener);
    // Must run after initViews, since it dereferences the action-view fields that initViews fills.
    updateLimitState();
  }

  /**
   * Adds a 128dp circular avatar with a 1dp border, cropped to fill. The cover is turned into a
   * Glide model by UrlModelFactory, with a default group cover shown while loading. clearOnDetach
   * releases the request when the view is detached. Taps report "avatar".
   */
  private void addAvatar(String mGroupCover, GroupCardListener listener) {
    RoundedImageView avatar = new RoundedImageView(getContext());
    avatar.setOval(true);
    avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
    avatar.setBorderWidth((float) ThemeTokens.dimen1dp);
    avatar.setBorderColor(ThemeTokens.color1A000000);
    avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThemeTokens.dimen128dp, ThemeTokens.dimen128dp);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    lp.topMargin = ThemeTokens.dimen32dp;
    addView(avatar, lp);
    ((RequestBuilder) Glide.with(getContext()).load(UrlModelFactory.toModel(mGroupCover)).placeholder(R.drawable.default_group_cover)).into(avatar).clearOnDetach();
    avatar.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick("avatar");
      }
    });
  }

  /**
   * The call order sets the top-to-bottom order of the rows.
   */
  private void initViews(GroupBean groupBean, GroupCardListener listener) {

    setOrientation(VERTICAL);
    addAvatar(groupBean.mGroupCover, listener);
    addGroupName(groupBean.mGroupName, listener);

    addCategoryRow(groupBean);

    addJoinButton(groupBean, listener);
    addInvite(listener);
    addGetMoreTickets(listener);

    addLimitHint();
  }

  private void addActiveTag(LinearLayout categoryRow) {
    LanguageTextView tagPeople = TagStyles.activeTagWhite(getContext());
    categoryRow.addView(tagPeople, TagStyles.rightMarginParams());
  }

  private void addFullTag(LinearLayout categoryRow) {
    LanguageTextView tagPeople = TagStyles.fullTagWhite(getContext());
    categoryRow.addView(tagPeople, TagStyles.rightMarginParams());
  }

  private void addHotTag(LinearLayout categoryRow) {
    LanguageTextView peopleCount = TagStyles.hotTagWhite(getContext());
    categoryRow.addView(peopleCount, TagStyles.rightMarginParams());
  }

  private void addInvite(GroupCardListener listener) {
    inviteView = new ShareTicketView(getContext());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
    lp.topMargin = ThemeTokens.dimen16dp;
    lp.leftMargin = ThemeTokens.dimen48dp;
    lp.rightMargin = ThemeTokens.dimen48dp;
    addView(inviteView, lp);
    inviteView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onInviteClick("button");
      }
    });
  }

  private void addJoinButton(GroupBean groupBean, GroupCardListener listener) {
    joinButton = new JoinButton(getContext(), groupBean);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
    lp.topMargin = ThemeTokens.dimen16dp;
    lp.leftMargin = ThemeTokens.dimen48dp;
    lp.rightMargin = ThemeTokens.dimen48dp;
    addView(joinButton, lp);

    joinButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps that ViewUtils.isFastClick flags are dropped before reaching the listener.
        if (ViewUtils.isFastClick()) {
          return;
        }
        listener.onItemClick("button");
      }
    });
  }

  /**
   * Added without text and visible. updateLimitState either hides it or sets its string.
   */
  private void addLimitHint() {
    limitHintText = new LanguageTextView(getContext());
    limitHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    limitHintText.setTextColor(ThemeTokens.color9A9A9A);
    limitHintText.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
    lp.topMargin = ThemeTokens.dimen16dp;
    lp.leftMargin = ThemeTokens.dimen48dp;
    lp.rightMargin = ThemeTokens.dimen48dp;
    addView(limitHintText, lp);
  }

  private void addNewTag(LinearLayout categoryRow) {
    LanguageTextView newTag = TagStyles.newTagWhite(getContext());
    categoryRow.addView(newTag, TagStyles.rightMarginParams());
  }

  private void addPeopleCount(LinearLayout categoryRow, GroupBean groupBean) {
    // A zero or negative count adds no tag, so the row may show only the hot, active or new badge.
    if (groupBean.mPeople <= 0) {
      return;
    }
    LanguageTextView peopleCount = TagStyles.blankTag(getContext());
    peopleCount.setTextWithString(String.valueOf(groupBean.mPeople));
    categoryRow.addView(peopleCount, TagStyles.rightMarginParams());
  }

  /**
   * Used for non-official groups. It always adds a category tag, and adds a second tag labelled
   * with R.string.telegram only when mChatType equals 1.
   */
  private void addTagsForGroup(LinearLayout categoryRow, GroupBean groupBean) {
    LanguageTextView categoryTag = TagStyles.emptyTag(getContext());
    categoryTag.setTextWithString(groupBean.mCategory);
    categoryRow.addView(categoryTag, TagStyles.rightMarginParams());
    if (groupBean.mChatType == 1) {
      LanguageTextView languageTag = TagStyles.emptyTag(getContext());
      languageTag.setTextById(R.string.telegram);
      categoryRow.addView(languageTag, TagStyles.rightMarginParams());
    }
  }

  /**
   * The full tag replaces the people count. At most one of hot, active or new is added, in that
   * priority. Example: a full, hot group shows the full tag then the hot tag; a not-full, not-hot,
   * active group with 12 people shows "12" then the active tag.
   */
  private void addBadges(LinearLayout categoryRow, GroupBean groupBean) {
    if (groupBean.isFull()) {
      addFullTag(categoryRow);
    } else {
      addPeopleCount(categoryRow, groupBean);
    }
    if (groupBean.isHot()) {
      addHotTag(categoryRow);
    } else if (groupBean.isActive()) {
      addActiveTag(categoryRow);
    } else if (groupBean.isNew()) {
      addNewTag(categoryRow);
    }
  }

  private void addCategoryRow(GroupBean groupBean) {
    LinearLayout categoryRow = new LinearLayout(getContext());
    categoryRow.setOrientation(HORIZONTAL);
    // WRAP_CONTENT with center gravity keeps the tags together as one centered group, whatever
    // their number.
    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rowLp.gravity = Gravity.CENTER_HORIZONTAL;
    rowLp.topMargin = ThemeTokens.dimen8dp;
    rowLp.bottomMargin = ThemeTokens.dimen16dp;
    addView(categoryRow, rowLp);
    if (groupBean.isOfficialChat()) {
      addBadges(categoryRow, groupBean);
    } else {
      addTagsForGroup(categoryRow, groupBean);
    }
  }


  private void addGetMoreTickets(GroupCardListener listener) {
    getMoreTicketsButton = new LanguageTextView(getContext());
    getMoreTicketsButton.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.color170F95FA, ThemeTokens.color170F95FA}, ThemeTokens.dimen28dp));
    getMoreTicketsButton.setTextById(R.string.get_more_tickets);
    getMoreTicketsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    getMoreTicketsButton.setTextColor(ThemeTokens.colorBlueAlias);
    getMoreTicketsButton.setTypeface(Typeface.DEFAULT_BOLD);
    getMoreTicketsButton.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
    lp.topMargin = ThemeTokens.dimen16dp;
    lp.leftMargin = ThemeTokens.dimen48dp;
    lp.rightMargin = ThemeTokens.dimen48dp;
    addView(getMoreTicketsButton, lp);
    getMoreTicketsButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onMoreTicketsClick();
      }
    });
    // Hidden until updateLimitState selects the no-ticket, no-share case.
    getMoreTicketsButton.setVisibility(View.GONE);
  }

  // Picks join, invite or get-more-tickets depending on remaining tickets and share availability.
  private void updateLimitState() {
    // A value of 1 or more counts as having a ticket. Both "has ticket" branches show the same
    // views and differ only in the event logged. Example: value 0 with sharing available hides
    // join, shows invite plus the share hint. Whichever row ends the card gets a 48dp bottom
    // margin. This runs from the constructor before the first layout, so changing the params in
    // place takes effect.
    boolean aaja = UserManager.getInstance().getAajaValue() >= 1;
    boolean shareAvailable = DailyTaskStore.isShareAvailable();
    if (aaja && shareAvailable) {
      EventTracker.joinPopHave();
      joinButton.setVisibility(VISIBLE);
      LinearLayout.LayoutParams joinLp = (LinearLayout.LayoutParams) joinButton.getLayoutParams();
      joinLp.bottomMargin = ThemeTokens.dimen48dp;
      inviteView.setVisibility(GONE);
      getMoreTicketsButton.setVisibility(GONE);
      limitHintText.setVisibility(GONE);
    } else if (aaja && !shareAvailable) {
      EventTracker.joinPopNoShare();
      joinButton.setVisibility(VISIBLE);
      LinearLayout.LayoutParams joinLp = (LinearLayout.LayoutParams) joinButton.getLayoutParams();
      joinLp.bottomMargin = ThemeTokens.dimen48dp;
      inviteView.setVisibility(GONE);
      getMoreTicketsButton.setVisibility(GONE);
      limitHintText.setVisibility(GONE);
    } else if (!aaja && shareAvailable) {
      EventTracker.joinPopNoTicket();
      joinButton.setVisibility(GONE);
      inviteView.setVisibility(VISIBLE);
      getMoreTicketsButton.setVisibility(GONE);
      limitHintText.setVisibility(VISIBLE);
      LinearLayout.LayoutParams hintLp = (LinearLayout.LayoutParams) limitHintText.getLayoutParams();
      hintLp.bottomMargin = ThemeTokens.dimen48dp;
      limitHintText.setTextById(R.string.join_limit_and_share_hint);
    } else {
      EventTracker.joinPopNo();
      joinButton.setVisibility(GONE);
      inviteView.setVisibility(GONE);
      getMoreTicketsButton.setVisibility(VISIBLE);
      limitHintText.setVisibility(VISIBLE);
      LinearLayout.LayoutParams hintLp = (LinearLayout.LayoutParams) limitHintText.getLayoutParams();
      hintLp.bottomMargin = ThemeTokens.dimen48dp;
      inviteView.refreshMoreTickets();
      limitHintText.setTextById(R.string.join_limit_and_get_more);
    }
  }

  /**
   * The name is ellipsized at the end and centered. Taps report "group_name".
   */
  private void addGroupName(String groupName, GroupCardListener listener) {
    LanguageTextView name = new LanguageTextView(getContext());
    name.setTextWithString(groupName);
    name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    name.setTextColor(0xFF000000);
    name.setTypeface(Typeface.DEFAULT_BOLD);
    name.setGravity(Gravity.CENTER_HORIZONTAL);
    name.setEllipsize(TextUtils.TruncateAt.END);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.leftMargin = ThemeTokens.dimen16dp;
    lp.rightMargin = ThemeTokens.dimen16dp;
    lp.topMargin = ThemeTokens.dimen10dp;
    addView(name, lp);
    name.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick("group_name");
      }
    });
  }

}
