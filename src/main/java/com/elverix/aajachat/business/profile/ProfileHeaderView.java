/*
 * Builds the profile header in code inside a FrameLayout. A 180dp poster sits at the top, and a
 * white vertical column starts at the poster's bottom edge holding the name, name hint, chat ID,
 * gender and age, info entry and game rows. An avatar, an edit button and a recent-visitors widget
 * are laid over both, with elevation deciding which draws on top. The constructor builds every
 * view before any setter can run. Taps go out through HeaderListener, and the owning layout feeds
 * scroll offsets into onScrollChanged, which pins the poster, fades the avatar and reports
 * collapse back to the listener.
 */
package com.elverix.aajachat.business.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.core.kit.device.ClipboardUtils;
import app.util.ScreenUtils;
import app.util.ViewUtils;
import app.device.info.SystemInfo;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elverix.aajachat.business.offline.game.GameUtils;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.business.profile.widget.GenderView;
import com.elverix.aajachat.business.profile.widget.ProfileEntryView;
import com.elverix.aajachat.business.profile.widget.RecentVisitorsView;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.loading.IconTextLayout;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.profile.CopyMenuPopup;
import com.elverix.aajachat.avatar.AvatarView;
import com.elverix.widget.widget.ClickTextView;

import java.util.List;
import com.bumptech.glide.Glide;

public class ProfileHeaderView extends FrameLayout {

  /**
   * Poster height minus 66dp, which is 114dp by the token names. Past this offset the poster is
   * held in place, and across it the avatar fades from opaque to clear.
   */
  private static final int scrollRange = ThemeTokens.dimen180dp - ThemeTokens.dimen66dp;
  /**
   * Scroll offset beyond which the header reports itself as collapsed. Going by the token names,
   * 144dp lies past scrollRange, so the avatar has fully faded before the title bar is told to
   * collapse.
   */
  private static final int collapseOffset = ThemeTokens.dimen144dp;
  private HeaderListener listener;
  private ImageView posterView;
  private RecentVisitorsView recentVisitorsView;
  private GenderView visitorsView;
  private TextView nameView;
  private TextView editButton;
  private TextView nameHintView;
  private TextView chatIdView;
  /**
   * Kept so both copy actions can strip it back off the displayed chat ID text.
   */
  private String chatIdPrefix;
  private ProfileEntryView infoView;

  private TextView gameView;
  /**
   * Last http poster URL that was loaded, compared with the next one in setPosterUrl; local paths
   * never change it.
   */
  private String posterUrl;
  private AvatarView avatarView;

  public ProfileHeaderView(Context context, HeaderListener headerListener) {
    super(context);
    listener = headerListener;
    setupViews();
  }

  private void addAvatarView() {
    avatarView =
        new AvatarView(
            getContext(),
            ThemeTokens.dimen24dp,
            () -> {
              if (listener != null) {
                listener.onAvatarClick();
              }
            });
    avatarView.setBorder(Color.WHITE, R.dimen.size_2dp);
    LayoutParams params = new LayoutParams(ThemeTokens.dimen88dp, ThemeTokens.dimen88dp);
    // With an 88dp size at a 138dp top margin, the avatar spans the poster's bottom edge at 180dp:
    // 42dp above it and 46dp below.
    params.topMargin = ThemeTokens.dimen138dp;
    params.leftMargin = ThemeTokens.pageMargin;
    addView(avatarView, params);
    // Elevation 3 draws it above the poster (2) and the edit button (1), but below the visitors
    // widget (4).
    ViewCompat.setElevation(avatarView, 3f);
  }

  private void addVisitorsRow(LinearLayout parent) {
    visitorsView = new GenderView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = ThemeTokens.smallMargin;
    params.bottomMargin = ThemeTokens.mediumMargin;
    parent.addView(visitorsView, params);
  }

  private void addInfoView(LinearLayout parent) {
    infoView = new ProfileEntryView(getContext(), listener);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = ThemeTokens.smallMargin;
    params.bottomMargin = ThemeTokens.mediumMargin;
    parent.addView(infoView, params);
  }

  private void addPosterView() {
    posterView = new ImageView(getContext());
    posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The default artwork stays until setPosterUrl loads an image.
    posterView.setImageResource(R.drawable.profile_poster_bg);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen180dp);
    addView(posterView, params);
    posterView.setOnClickListener(v -> listener.onPosterClick());
    ViewCompat.setElevation(posterView, 2f);
  }

  private void addDistanceRow(LinearLayout parent) {
    // Starts GONE; only setNames makes it visible, when the nickname differs from the user name.
    nameHintView = new TextView(getContext());
    nameHintView.setIncludeFontPadding(false);
    nameHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    nameHintView.setTextColor(ThemeTokens.colorTextHint);
    nameHintView.setSingleLine();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = ThemeTokens.smallMargin;
    parent.addView(nameHintView, params);
    nameHintView.setVisibility(View.GONE);
  }

  private void addGameRow(LinearLayout parent) {
    gameView = TextViewFactory.createTextView(getContext(), ThemeTokens.colorAccent, 14);
    gameView.setIncludeFontPadding(false);
    Drawable left = ContextCompat.getDrawable(getContext(), R.drawable.profile_game__icon);
    Drawable right = ContextCompat.getDrawable(getContext(), R.drawable.arrow_small);
    // setCompoundDrawables draws nothing without bounds. The icon keeps its intrinsic size, while
    // the arrow is forced to arrowWidth by mediumMargin.
    left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
    right.setBounds(0, 0, ThemeTokens.arrowWidth, ThemeTokens.mediumMargin);
    gameView.setCompoundDrawablePadding(ThemeTokens.dimen8dp);
    gameView.setCompoundDrawables(left, null, right, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.bottomMargin = ThemeTokens.mediumMargin;
    parent.addView(gameView, params);
    // Stays hidden until setGameText supplies a game.
    gameView.setVisibility(View.GONE);
  }

  private void addChatIdRow(LinearLayout parent) {
    chatIdPrefix = getResources().getString(R.string.chat_id);
    chatIdView = new ClickTextView(getContext());
    chatIdView.setIncludeFontPadding(false);
    chatIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    chatIdView.setTextColor(ThemeTokens.colorTextHint);
    chatIdView.setSingleLine();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = ThemeTokens.smallMargin;
    parent.addView(chatIdView, params);
    chatIdView.setOnLongClickListener(
        v -> {
          // Copies the shown text with every occurrence of the prefix removed, so prefix plus 1234
          // copies "1234". The context must be an Activity for the success dialog cast.
          ClipboardUtils.copyToClipboard(
              getContext(), chatIdView.getText().toString().replace(chatIdPrefix, ""));
          DialogManager.showView(
              (Activity) getContext(),
              new IconTextLayout(
                  getContext(), R.drawable.dialog_success_icon, R.string.chat_tips_copy_success));
          return true;
        });
    // A short tap opens a copy popup instead, anchored under the ID and shifted by the popup
    // offsets, upward by popupOffsetY.
    chatIdView.setOnClickListener(
        v ->
            new CopyMenuPopup(
                    getContext(), chatIdView.getText().toString().replace(chatIdPrefix, ""))
                .showAsDropDown(chatIdView, ThemeTokens.popupOffsetX, -ThemeTokens.popupOffsetY));
  }

  private void addNameRow(LinearLayout parent) {
    nameView = TextViewFactory.createBoldText(getContext(), ThemeTokens.colorTextPrimary, 18);
    nameView.setIncludeFontPadding(false);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The 50dp gap clears the part of the avatar that hangs 46dp into this column.
    params.topMargin = ThemeTokens.dimen50dp;
    parent.addView(nameView, params);
  }

  private void addEditButton() {
    editButton = new TextView(getContext());
    editButton.setGravity(Gravity.CENTER);
    editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    editButton.setTextColor(ThemeTokens.colorAccent);
    editButton.setBackground(
        TagStyles.pressableStrokeBackground(ThemeTokens.borderWidth, ThemeTokens.borderRadius, ThemeTokens.colorAccent));
    editButton.setText(R.string.edit_profile);
    FrameLayout.LayoutParams params =
        new LayoutParams(ThemeTokens.editButtonWidth, ThemeTokens.editButtonHeight);
    params.gravity = Gravity.RIGHT;
    params.rightMargin = ThemeTokens.pageMargin;
    // At 200dp from the top and right-aligned, the button sits in the content column beside the
    // avatar. Elevation 1 draws it over the column, which has none.
    params.topMargin = ScreenUtils.dpToPx(200f);
    addView(editButton, params);
    ViewCompat.setElevation(editButton, 1f);
    // Opens the profile editor directly rather than through the listener.
    editButton.setOnClickListener(v -> ActivityNavigator.openProfileEdit(getContext()));
  }

  private void addGameView() {
    recentVisitorsView = new RecentVisitorsView(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.END;
    // Top-end placement puts the visitors widget over the poster.
    params.topMargin = ThemeTokens.visitorsTopMargin;
    params.rightMargin = ThemeTokens.pageMargin;
    addView(recentVisitorsView, params);
    ViewCompat.setElevation(recentVisitorsView, 4f);
    // The widget and 24dp are passed to ViewUtils.expandClickAreaAll.
    ViewUtils.expandClickAreaAll(recentVisitorsView, ThemeTokens.dimen24dp);
  }

  /**
   * The order of the column calls fixes the top-to-bottom row order. The poster and edit button
   * are added before the column, and the avatar and visitors widget after it.
   */
  private void setupViews() {
    addPosterView();
    addEditButton();
    LinearLayout layout = createContentLayout();
    addNameRow(layout);
    addDistanceRow(layout);
    addChatIdRow(layout);
    addVisitorsRow(layout);
    addInfoView(layout);
    addGameRow(layout);
    addAvatarView();
    addGameView();
  }

  private LinearLayout createContentLayout() {
    LinearLayout layout = new LinearLayout(getContext());
    layout.setPadding(ThemeTokens.pageMargin, 0, ThemeTokens.pageMargin, ThemeTokens.mediumMargin);
    layout.setBackgroundColor(Color.WHITE);
    layout.setOrientation(LinearLayout.VERTICAL);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    // Equal to the poster height, so the column begins exactly where the poster ends.
    params.topMargin = ThemeTokens.dimen180dp;
    addView(layout, params);
    return layout;
  }

  public void setEditBtnVisibility(int visibility) {
    // The avatar's edit icon and the edit button are always shown or hidden together.
    avatarView.setEditIconVisibility(visibility);
    editButton.setVisibility(visibility);
  }

  /**
   * Another user's header: no camera badge on the avatar.
   */
  public void hideAvatarEdit() {
    avatarView.setEditIconVisibility(View.GONE);
  }

  /**
   * Another user's header: no "edit profile" button, the only way to the name editor.
   */
  public void hideNameEdit() {
    editButton.setVisibility(View.GONE);
  }

  public void setGameText(int gameId) {
    // The label is fixed English text followed by the game name, and a tap opens that game by its
    // ID.
    gameView.setText("Recently played " + GameUtils.getGameName(gameId));
    gameView.setVisibility(VISIBLE);
    gameView.setOnClickListener(v -> ActivityNavigator.openGame(getContext(), gameId));
  }

  public void setChatIdText(int chatId) {
    // The copy handlers depend on this prefix-plus-number form when they strip the prefix.
    chatIdView.setText(chatIdPrefix + chatId);
  }

  public void onScrollChanged(int scrollY) {

    // Example with scrollRange at 114dp: at scrollY 134dp the poster moves down 20dp, cancelling
    // the extra scroll so its bottom 66dp strip stays on screen. At 114dp or less it scrolls with
    // the content.
    if (scrollY > scrollRange) {
      posterView.setTranslationY(scrollY - scrollRange);
    } else {
      posterView.setTranslationY(0);
    }
    // fade the avatar out while the poster scrolls away
    avatarView.setAlpha((float) (1.0 * (scrollRange - scrollY) / scrollRange));
    // Sent on every scroll event, not only when the state flips, so the listener sees repeated
    // values.
    listener.onCollapseChanged(scrollY > collapseOffset);
  }

  public void setAvatarUrl(String avatar) {
    avatarView.loadAvatar(avatar);
  }

  public void setPosterUrl(String url) {
    // Empty URLs are ignored, and so are calls after the context is destroyed, because Glide
    // refuses to start a load for a destroyed activity.
    if (TextUtils.isEmpty(url) || SystemInfo.isContextDestroyed(getContext())) {
      return;
    }
    if (url.startsWith("http")) {
      if (posterUrl != null) {
        // A later http URL replaces the poster only when UrlAuthUtils.shouldRefreshUrl approves
        // the old and new pair. The first http URL always loads.
        if (!UrlAuthUtils.shouldRefreshUrl(posterUrl, url)) {
          return;
        }
      }
      posterUrl = url;
      ImageLoader.loadWithPlaceholder(posterView, url, R.drawable.profile_poster_bg);
    } else {
      ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(url).placeholder(R.drawable.profile_poster_bg)).skipMemoryCache(true))
          .diskCacheStrategy(DiskCacheStrategy.NONE)).into(posterView).clearOnDetach();
    }
  }

  public void setStats(int gender, int age) {
    visitorsView.setGender(gender, age);
  }

  public void refreshInfo() {
    infoView.hideArrow();
  }

  public void setInfoItem(String info, int resId) {
    infoView.setValue(info, resId);
  }

  public void setNames(String s, String n) {

    // ProfileLayout.bindHeader passes the user name as s and the nickname as n. A non-empty n that
    // differs from s becomes the main name and s moves to the hint row: s "alex" and n "Al" show
    // "Al" with the hint "<name_hint>:alex". Otherwise s is shown if non-empty, and when both are
    // empty nothing changes.
    if (!TextUtils.isEmpty(n) && !n.equals(s)) {
      nameView.setText(n);
      nameHintView.setText(getResources().getString(R.string.name_hint) + ":" + s);
      nameHintView.setVisibility(View.VISIBLE);
    } else if (!TextUtils.isEmpty(s)) {
      nameView.setText(s);
    }
  }

  public void hideRecentVisitors() {
    recentVisitorsView.setVisibility(View.GONE);
  }

  public void setRecentVisitors(List<VisitorInfo> visitors, int total, boolean allVip) {
    // The total is passed apart from the list, so the count shown need not match the list size.
    recentVisitorsView.setVisitors(visitors);
    recentVisitorsView.setCount(total);
    recentVisitorsView.setMoreVisible(allVip);
  }

  public TextView getNameTextView() {
    return nameView;
  }

  /**
   * ProfileLayout implements this interface and passes itself in as the header's listener.
   */
  public interface HeaderListener {

    void onAvatarClick();

    void onHeaderAction();

    void onPosterClick();

    void onCollapseChanged(boolean isCollapsed);
  }
}
