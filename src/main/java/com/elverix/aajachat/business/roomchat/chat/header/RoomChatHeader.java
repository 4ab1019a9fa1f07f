/*
 * Styles a group chat header for a room: the background is made transparent at once, and 50 ms
 * later the title, info text and back icon turn white and the info line shows "roomchat:" plus the
 * chat id.
 */
package com.elverix.aajachat.business.roomchat.chat.header;

import android.content.Context;
import android.graphics.Color;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;

public class RoomChatHeader extends GroupHeaderView {
  public RoomChatHeader(Context context, GroupBean contact) {
    super(context, contact);
    setBackgroundColor(Color.TRANSPARENT);
    postDelayed(
        () -> {
          // A failure while recoloring is swallowed, so the info text below is still set.
          try {
            addBackButton();
          } catch (Exception ignored) {
          }
          addInfoViews(contact);
        },
        50L);
  }

  private void addBackButton() {
    titleView.setTextColor(Color.WHITE);
    infoView.setTextColor(Color.WHITE);
    backView.setImageResource(R.drawable.back_white);
  }

  private void addInfoViews(GroupBean groupContact) {
    setInfoText("roomchat:" + groupContact.mChatId);
  }
}
