/*
 * Draws the card's join action as a rounded colored frame with a centered "join group" label and a
 * left icon. Official chats get ThemeTokens.colorBlueAlias with one icon; other groups get
 * ThemeTokens.color5AD266 with a different icon. The background and the icon choice both depend on
 * GroupBean.isOfficialChat().
 */
package com.elverix.aajachat.groupcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class JoinButton extends FrameLayout {

  public JoinButton(Context context, GroupBean groupBean) {
    super(context);
    initView(groupBean);
  }

  private void addJoinLabel(boolean isOfficialChat) {
    LanguageTextView joinLabel = new LanguageTextView(getContext());
    joinLabel.setTextById(R.string.join_group);
    joinLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    joinLabel.setTextColor(0xFFFFFFFF);
    Drawable icon = getResources().getDrawable(isOfficialChat ? R.drawable.aajachat_icon_white : R.drawable.whatsapp_icon_white);
    // setCompoundDrawables uses the drawable's current bounds, so without setting them here the
    // icon would have zero size and not appear.
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    joinLabel.setCompoundDrawables(icon, null, null, null);
    joinLabel.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
    joinLabel.setGravity(Gravity.CENTER);
    // WRAP_CONTENT width centered in the frame keeps the icon and text together in the middle of
    // the button.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.CENTER;
    addView(joinLabel, lp);
  }

  private void initView(GroupBean groupBean) {
    setBg(groupBean.isOfficialChat());
    addJoinLabel(groupBean.isOfficialChat());
  }

  private void setBg(boolean isOfficialChat) {
    int bgDrawable = isOfficialChat ? ThemeTokens.colorBlueAlias : ThemeTokens.color5AD266;
    // A 3dp corner radius, filled with the color chosen above.
    GradientDrawable bg = DrawableUtils.roundedRectBackground(ThemeTokens.dimen3dp, bgDrawable);
    setBackground(bg);
  }

}
