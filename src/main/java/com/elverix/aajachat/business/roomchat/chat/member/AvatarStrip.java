/*
 * Shows a horizontal strip of round member avatars over a decor image, with a "More >" label at
 * the bottom right. The number of avatar slots is fixed once from the screen width. All slots
 * start hidden and are filled by index from a member list; each avatar is loaded with Glide and
 * opens that user's profile on tap. The label starts hidden and appears once the last slot is
 * filled or a user falls past the last slot. Taps on it go to the MoreClickListener given at
 * construction.
 */
package com.elverix.aajachat.business.roomchat.chat.member;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.List;

public class AvatarStrip extends FrameLayout {
  /**
   * One slot per avatar that fits on screen; the array is created in addAvatarViews, so its length
   * is fixed for the view's lifetime.
   */
  private RoundedImageView[] avatarViews;
  private LanguageTextView moreLabel;
  private MoreClickListener moreListener;

  public AvatarStrip(Context context, MoreClickListener moreListener) {
    super(context);
    this.moreListener = moreListener;
    initViews();
  }

  public interface MoreClickListener {
    void onMoreClicked();
  }

  /**
   * The order sets child stacking in the FrameLayout: the decor is added first and drawn beneath,
   * then the label, then the avatar row on top.
   */
  private void initViews() {
    addDecor();
    buildMoreButton();
    addAvatarViews(buildRow());
  }

  private void buildMoreButton() {
    moreLabel = new LanguageTextView(getContext());
    moreLabel.setTextWithString("More >");
    moreLabel.setTextColor(Color.WHITE);
    moreLabel.setGravity(Gravity.CENTER);
    moreLabel.setTextSize(12);
    moreLabel.setBackground(
        DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen13dp, ThemeTokens.color33FFFFFF));
    LayoutParams lp = new LayoutParams(ThemeTokens.dimen56dp, ThemeTokens.dimen24dp);
    lp.gravity = Gravity.END | Gravity.BOTTOM;
    lp.rightMargin = ThemeTokens.dimen16dp;
    addView(moreLabel, lp);
    moreLabel.setVisibility(GONE);
    moreLabel.setOnClickListener(v -> moreListener.onMoreClicked());
  }

  public void setUsers(List<GroupBean.UserInfo> users) {
    setUsersFrom(0, users);
  }

  /**
   * Redraws the whole list only when the slot for the list's last member, capped at the last slot,
   * is still hidden. For example, 5 slots and 3 users checks slot 2, while 12 users checks slot 4.
   */
  public void updateUsers(List<GroupBean.UserInfo> users) {
    int lastIndex = Math.min(avatarViews.length - 1, users.size() - 1);
    if (avatarViews[lastIndex].getVisibility() != VISIBLE) {
      setUsers(users);
    }
  }

  /**
   * Fills slots from index from onward with the users at the same index and hides slots past the
   * end of the list. A caller that removed the user at from can therefore redraw just the shifted
   * tail. Each listener captures its own clickUser, so a tap opens the user shown at bind time.
   */
  public void setUsersFrom(int from, List<GroupBean.UserInfo> users) {
    for (int i = from; i < avatarViews.length; i++) {
      if (i <= users.size() - 1) {
        GroupBean.UserInfo clickUser = users.get(i);
        avatarViews[i].setVisibility(VISIBLE);
        Glide.with(getContext())
            .load(UrlModelFactory.toModel(users.get(i).mUserAvatar))
            .placeholder(R.drawable.default_avatar)
            .into(avatarViews[i]);
        avatarViews[i].setOnClickListener(
            v ->
                ActivityNavigator.openProfile(
                    getContext(),
                    clickUser.mUserId,
                    clickUser.mUserName,
                    "",
                    clickUser.mUserAvatar));
      } else avatarViews[i].setVisibility(GONE);
    }
    // The label appears only when the list reaches the last slot; this method never hides it.
    if (avatarViews[avatarViews.length - 1].getVisibility() == VISIBLE)
      moreLabel.setVisibility(VISIBLE);
  }

  private LinearLayout buildRow() {
    LinearLayout avatarGroup = new LinearLayout(getContext());
    avatarGroup.setOrientation(LinearLayout.HORIZONTAL);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.leftMargin = ThemeTokens.dimen16dp;
    lp.rightMargin = ThemeTokens.dimen72dp;
    addView(avatarGroup, lp);
    return avatarGroup;
  }

  /**
   * An index past the last slot means the member can't be shown, so only the More label is
   * revealed. clearOnDetach asks Glide to clear this request when the view is detached.
   */
  public void setUserAt(int index, final GroupBean.UserInfo user) {
    if (index >= avatarViews.length) {
      this.moreLabel.setVisibility(VISIBLE);
      return;
    }
    avatarViews[index].setVisibility(VISIBLE);
    Glide.with(getContext())
        .load(UrlModelFactory.toModel(user.mUserAvatar))
        .placeholder(R.drawable.default_avatar)
        .into(avatarViews[index])
        .clearOnDetach();
    avatarViews[index].setOnClickListener(
        v -> ActivityNavigator.openProfile(getContext(), user.mUserId, user.mUserName, "", user.mUserAvatar));
  }

  private void addAvatarViews(LinearLayout avatarGroup) {
    // as many avatars as fit between the side margins and the "More" label
    int totalAvatar =
        (ScreenUtils.getScreenWidth() - ThemeTokens.dimen16dp * 2 - ThemeTokens.dimen56dp)
            / (ThemeTokens.dimen26dp
                + ThemeTokens.dimen8dp);
    // Integer division floors the count. For example, with a width of 360 and tokens of 16, 56, 26
    // and 8 in the same unit, it gives (360 - 32 - 56) / 34 = 8 slots.
    avatarViews = new RoundedImageView[totalAvatar];
    for (int i = 0; i < totalAvatar; i++) {
      avatarViews[i] = new RoundedImageView(getContext());
      avatarViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
      avatarViews[i].setOval(true);
      LinearLayout.LayoutParams clp =
          new LinearLayout.LayoutParams(ThemeTokens.dimen26dp, ThemeTokens.dimen26dp);
      clp.gravity = Gravity.BOTTOM;
      clp.bottomMargin = ThemeTokens.dimen2dp;
      // Shifts the first avatar inward so that it sits inside the decor image drawn behind it.
      if (i == 0)
        clp.leftMargin =
            ThemeTokens.dimen3dp + ThemeTokens.dimen0_5dp;
      clp.rightMargin = ThemeTokens.dimen8dp;
      avatarGroup.addView(avatarViews[i], clp);
      avatarViews[i].setVisibility(GONE);
    }
  }

  private void addDecor() {
    ImageView decorView = new ImageView(getContext());
    decorView.setImageResource(R.drawable.first_user_decor);
    LayoutParams dlp = new LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen38dp);
    dlp.leftMargin = ThemeTokens.dimen16dp;
    dlp.topMargin = ThemeTokens.dimen0_5dp;
    addView(decorView, dlp);
  }
}
