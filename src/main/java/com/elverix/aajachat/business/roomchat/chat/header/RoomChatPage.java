/*
 * A group panel for room chats whose one change is that createView supplies a RoomChatHeader as
 * the header view for the given group.
 */
package com.elverix.aajachat.business.roomchat.chat.header;

import android.content.Context;

import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;

public class RoomChatPage extends BaseGroupPanel {
  public RoomChatPage(Context context, GroupBean contact) {
    super(context, contact);
  }

  @Override
  protected GroupHeaderView createView(GroupBean contact) {
    return new RoomChatHeader(context, contact);
  }
}
