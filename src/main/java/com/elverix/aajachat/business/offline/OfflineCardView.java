/*
 * Draws one offline-center tile: a cropped background image fills the card, an icon sits near the
 * top, a coloured strip runs along the bottom, and a bold title sits on that strip. The child
 * views are created once in the constructor. bind refills them from an OfflineItem each time the
 * RecyclerView reuses the card and also replaces the click handler. A click opens the screen
 * chosen by the item's action and then reports that action to EventTracker.
 */
package com.elverix.aajachat.business.offline;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class OfflineCardView extends CardView {

  private ImageView backgroundImage;
  private ImageView iconImage;
  private LanguageTextView titleView;
  private View overlay;

  OfflineCardView(Context context) {
    super(context);
    initView();
  }

  private void addBackgroundImage() {
    backgroundImage = new ImageView(getContext());
    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(backgroundImage, lp);
  }

  private void addIconImage() {
    iconImage = new ImageView(getContext());
    LayoutParams lp = new LayoutParams(ThemeTokens.dimen84dp, ThemeTokens.dimen84dp);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    lp.topMargin = ThemeTokens.dimen24dp;
    addView(iconImage, lp);
  }

  private void addOverlay() {
    overlay = new View(getContext());
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen46dp);
    lp.gravity = Gravity.BOTTOM;
    addView(overlay, lp);
  }

  private void addTitle() {
    titleView = TextViewFactory.createBoldText(getContext(), ThemeTokens.color3C3C3C, 16);
    titleView.getPaint().setFakeBoldText(true);
    titleView.setIncludeFontPadding(false);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    lp.bottomMargin = ThemeTokens.dimen10dp;
    addView(titleView, lp);
  }

  /**
   * The children are added back to front, so the overlay is drawn over the background and icon,
   * and the title is drawn over the overlay.
   */
  private void initView() {
    setRadius(ThemeTokens.dimen5dp);
    if (getChildCount() > 0) {
      setCardElevation(0);
    }

    addBackgroundImage();
    addIconImage();
    addOverlay();
    addTitle();
  }

  /**
   * Everything shown comes from the item, including the click target, so a recycled card keeps
   * nothing from its previous item.
   */
  void bind(OfflineAdapter.OfflineItem item) {
    backgroundImage.setImageResource(item.backgroundRes);
    iconImage.setImageResource(item.iconRes);
    titleView.setTextWithString(item.title);
    titleView.setTextColor(item.textColor);
    overlay.setBackgroundColor(item.backgroundColor);
    setupClick(item.action);
  }

  // 1: games, 2-5: video lists of that type, 6: Aaja videos
  private void setupClick(int action) {
    // The tracking call runs after the switch on every click, so an action outside 1 to 6, such as
    // the default 0, opens nothing but is still reported.
    this.setOnClickListener(v -> {
      switch (action) {
        case 1:
          ActivityNavigator.openGameList(getContext());
          break;
        case 2:
          ActivityNavigator.openLocalVideo(getContext(), 2);
          break;
        case 3:
          ActivityNavigator.openLocalVideo(getContext(), 3);
          break;
        case 4:
          ActivityNavigator.openLocalVideo(getContext(), 4);
          break;
        case 5:
          ActivityNavigator.openLocalVideo(getContext(), 5);
          break;
        case 6:
          ActivityNavigator.openMyFiles(getContext(), "offline", -1);
          break;
      }
      EventTracker.offlineCenterItemClick(action);
    });
  }
}
