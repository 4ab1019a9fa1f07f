/*
 * Wraps a group card in a white panel with rounded top corners and a close icon. The GroupCardView
 * fills the panel and the icon is drawn over its top-end corner. One ContainerListener is passed
 * to both: the card uses its item, invite and more-ticket callbacks, and the icon uses
 * onCloseClick.
 */
package com.elverix.aajachat.groupcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupCardContainer extends FrameLayout {

  /**
   * Adds close handling to the card's callbacks, so one object can receive every event from the
   * panel.
   */
  public interface ContainerListener extends GroupCardView.GroupCardListener {
    void onCloseClick();

  }

  public GroupCardContainer(Context context, GroupBean groupBean, ContainerListener listener) {
    super(context);
    initViews(groupBean, listener);
  }

  private void addCardView(GroupBean groupBean, ContainerListener listener) {
    GroupCardView groupCardView = new GroupCardView(getContext(), groupBean, listener);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(groupCardView, lp);
  }

  private void addCloseIcon(ContainerListener listener) {
    TextView close = new TextView(getContext());
    close.setTypeface(TagStyles.getIconTypeface());
    // The glyph is taken from the icon typeface set above, so the text only renders as an icon
    // with that typeface.
    close.setText("\uE622");
    close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
    close.setTextColor(ThemeTokens.color4c000000);
    FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
    // Added after the card, so FrameLayout draws it on top. It is pinned to the end edge with 16dp
    // insets.
    closeLp.gravity = Gravity.END;
    closeLp.topMargin = ThemeTokens.dimen16dp;
    closeLp.rightMargin = ThemeTokens.dimen16dp;
    addView(close, closeLp);
    close.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only forwards the tap. The container does not hide or remove itself, so the listener
        // must close whatever hosts it.
        listener.onCloseClick();
      }
    });
  }

  private void initViews(GroupBean groupBean, ContainerListener listener) {

    // The background is set first. Then the card is added, then the icon, so the icon stays above
    // the card in drawing order.
    applyRoundedBackground();
    addCardView(groupBean, listener);
    addCloseIcon(listener);
  }

  // Only the top corners are rounded.
  private void applyRoundedBackground() {
    GradientDrawable bg = TagStyles.leftRightRoundGradient(new int[]{0xFFFFFFFF, 0xFFFFFFFF}, new float[]{ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, 0f, 0f, 0f, 0f});
    setBackground(bg);
  }
}
