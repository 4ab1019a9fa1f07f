/*
 * A comment input bar for moments: text is capped at 200 characters and 3 lines, and the send icon
 * is gray while the field is empty. The hint switches between the default comment prompt and "@"
 * plus the name of the user being replied to.
 */
package com.elverix.aajachat.moment.comment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.chat.user.ChatUserFactory;

public class MomentCommentInput extends InputBarView {

  public MomentCommentInput(Context context, InputBarView.InputBarListener listener) {
    super(context, listener);
  }

  @Override
  protected void initInputField() {
    super.initInputField();
    inputField.setHint(R.string.moment_comment_hint);
    inputField.setMaxLength(200);
    inputField.setMaxLines(3);
    inputField.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Runs after every edit. An empty field gets the gray icon, the same icon getSendIconRes
      // supplies for the initial state.
      @Override public void afterTextChanged(Editable s) {
        sendButton.setImageResource(
            TextUtils.isEmpty(s.toString()) ? R.drawable.send_icon_gray : R.drawable.send_icon);
      }
    });
  }

  @Override public void showKeyboard() {
    super.showKeyboard();
    inputField.setHint(R.string.moment_comment_hint);
  }

  public void setHint(ChatUser user) {
    inputField.setHint("@" + ChatUserFactory.displayName(user));
  }

  public void resetAndSetHint(ChatUser user) {
    super.showKeyboard();
    inputField.setHint("@" + ChatUserFactory.displayName(user));
  }

  @Override protected int getEmojiIconRes() {
    return R.drawable.emoji_icon;
  }

  @Override protected int getKeyBoardIconRes() {
    return R.drawable.keyboard_icon;
  }

  @Override protected int getSendIconRes() {
    return R.drawable.send_icon_gray;
  }
}
