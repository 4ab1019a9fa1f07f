/*
 * Draws one friend request row: a round avatar, a nickname, the request text and a right-aligned
 * action label, laid out by margins inside a FrameLayout. bind first attaches avatar and name
 * listeners to the request and hands them to ChatUserManager, then sets the action label's look
 * from state, then wires clicks. State 0 shows a filled Accept button that asks FriendRequestUtil
 * to move the request to state 1, while tapping the row opens a profile, shows a toast or opens
 * the friend interact screen depending on state. The view is reused by the RecyclerView, so every
 * bind resets text, background and both click listeners.
 */
package com.elverix.aajachat.business.friendrequest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.ViewUtils;
import app.device.info.SystemInfo;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.business.friendinteract.FriendRequestUtil;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class FriendRequestItemView extends FrameLayout {
  private RoundedImageView avatarView;
  private LanguageTextView nicknameView;
  private LanguageTextView summaryView;
  private LanguageTextView actionView;

  public FriendRequestItemView(Context context) {
    super(context);
    // Children are built once per view; bind only updates their content when the holder is
    // recycled.
    initViews();
  }

  private void initBackground() {
    setBackground(DrawableUtils.createDefaultSelector());
  }

  private void initAvatar() {
    avatarView = new RoundedImageView(getContext());
    avatarView.setOval(true);
    avatarView.setImageResource(R.drawable.default_avatar);
    LayoutParams layoutParams =
        new LayoutParams(ThemeTokens.dimen44dpAlt, ThemeTokens.dimen44dpAlt);
    layoutParams.leftMargin = ThemeTokens.dimen12dp;
    layoutParams.bottomMargin = ThemeTokens.dimen12dp;
    layoutParams.topMargin = ThemeTokens.dimen12dp;
    addView(avatarView, layoutParams);
  }

  private void initNicknameView() {
    nicknameView = new LanguageTextView(getContext());
    nicknameView.setTextColor(Color.BLACK);
    nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    nicknameView.setSingleLine();
    nicknameView.setEllipsize(TextUtils.TruncateAt.END);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The 70dp left margin places the text past the avatar, which spans 12dp to 56dp from the
    // left.
    lp.leftMargin = ThemeTokens.dimen70dp;
    lp.rightMargin = ThemeTokens.dimen64dp;
    lp.topMargin = ThemeTokens.dimen10dp;
    addView(nicknameView, lp);
  }

  private void initSummaryView() {
    summaryView = new LanguageTextView(getContext());
    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    summaryView.setTextColor(ThemeTokens.color89898F);
    summaryView.setSingleLine();
    summaryView.setEllipsize(TextUtils.TruncateAt.END);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // A 38dp top margin puts the summary under the nickname, which starts at 10dp.
    lp.topMargin = ThemeTokens.dimen38dp;
    lp.leftMargin = ThemeTokens.dimen70dp;
    lp.rightMargin = ThemeTokens.dimen86dp;
    addView(summaryView, lp);
  }

  private void initDateView() {
    // Builds the action label, 64dp by 24dp, vertically centred at the end edge; bindData sets its
    // text, color and background per state.
    actionView = new LanguageTextView(getContext());
    actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    actionView.setGravity(Gravity.CENTER);
    LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen64dp, ThemeTokens.dimen24dp);
    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
    layoutParams.rightMargin = ThemeTokens.dimen12dp;
    addView(actionView, layoutParams);
  }

  private void initDivider() {
    View divider = new View(getContext());
    divider.setBackgroundColor(ThemeTokens.color0d000000);
    LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
    // The divider starts at 72dp so it runs under the text columns only, not under the avatar.
    lp2.leftMargin = ThemeTokens.dimen72dp;
    lp2.gravity = Gravity.BOTTOM;
    addView(divider, lp2);
  }

  private void initViews() {
    initBackground();
    initAvatar();
    initNicknameView();
    initSummaryView();
    initDateView();
    initDivider();
  }

  /**
   * Each bind creates new listeners that capture this view and the request; they store any new
   * thumbnail or nickname back into the request, so later binds and the profile click use the
   * updated values.
   */
  private void bindCallbacks(FriendRequest request) {
    request.avatarCallback =
        new AvatarChangeListener() {
          @Override
          public void onAvatarChanged(String url) {
            request.otherAppUidThumbnail = url;
            // Stops here when SystemInfo reports the context destroyed, because Glide.with throws
            // for a destroyed activity.
            if (SystemInfo.isContextDestroyed(getContext())) {
              return;
            }
            RequestBuilder requestBuilder =
                (RequestBuilder)
                    Glide.with(getContext())
                        .load(UrlModelFactory.toModel(url))
                        .placeholder(R.drawable.default_avatar);
            // clearOnDetach cancels and clears the load when avatarView detaches from its window.
            requestBuilder.into(avatarView).clearOnDetach();
          }
        };
    request.nicknameCallback =
        new NameChangeListener() {
          @Override
          public void onNameChanged(String nickname) {
            request.otherAppUidNickname = nickname;
            nicknameView.setText(nickname);
          }
        };
  }

  public void bind(FriendRequest friendRequest) {
    bindData(friendRequest);
    bindClick(friendRequest);
  }

  private void bindData(FriendRequest friendRequest) {
    // Callbacks must be set before the ChatUserManager calls below, which receive them as
    // arguments.
    bindCallbacks(friendRequest);
    // The stored thumbnail and nickname are passed along with the listeners, which write any newer
    // value back into the request.
    ChatUserManager.getInstance()
        .showAvatarWithCallback(
            avatarView,
            friendRequest.otherAppUid,
            friendRequest.otherAppUidThumbnail,
            friendRequest.avatarCallback);
    ChatUserManager.getInstance()
        .showName(
            nicknameView,
            friendRequest.otherAppUid,
            friendRequest.otherAppUidNickname,
            friendRequest.nicknameCallback);
    summaryView.setText(friendRequest.addText);
    // State follows the codes listed on FriendRequest; each case resets background, text and color
    // because a recycled view may still hold another row's look. Any other value throws.
    switch (friendRequest.state) {
      case 0:
        actionView.setBackground(
          TagStyles.leftRightGradient(
                new int[] {ThemeTokens.colorBlueAlias, ThemeTokens.colorBlueAlias},
                ThemeTokens.dimen2dp));
        actionView.setText(R.string.accept);
        actionView.setTextColor(0xFFFFFFFF);
        break;
      case 1:
        actionView.setBackground(null);
        actionView.setText(R.string.accepted);
        actionView.setTextColor(ThemeTokens.colorB2B2B2);
        break;
      case 2:
        actionView.setBackground(null);
        actionView.setText(R.string.ignore);
        actionView.setTextColor(ThemeTokens.colorB2B2B2);
        break;
      case 3:
        actionView.setBackground(null);
        actionView.setText(R.string.expired);
        actionView.setTextColor(ThemeTokens.colorB2B2B2);
        break;
      default:
        throw new RuntimeException("handle state invalid");
    }
  }

  private void bindClick(FriendRequest request) {
    // Only a pending request gets an accept handler; other states clear it so a recycled view
    // keeps no handler from an earlier row.
    if (request.state == 0) {
      actionView.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Returns early when ViewUtils.isFastClick reports a quick repeat tap.
              if (ViewUtils.isFastClick()) {
                return;
              }
              // Asks for state 1, accepted. The success callback is empty; a failure shows a
              // dialog only while the activity is not finishing.
              FriendRequestUtil.modifyRequestState(
                  (Activity) getContext(),
                  request,
                  1,
                  new FriendRequestUtil.FriendRequestCallback() {
                    @Override
                    public void onSuccess(int state, String describe) {}

                    @Override
                    public void onFailure() {
                      if (!((Activity) getContext()).isFinishing()) {
                        GroupDialogs.showMessageDialog(
                            getContext(), R.string.add_friend_fail_hint, R.string.ok, null);
                      }
                    }
                  });
            }
          });
    } else {
      actionView.setOnClickListener(null);
    }
    setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // State 1 opens the other user's profile with the stored name and thumbnail, state 3
            // only shows a toast, and states 0 and 2 open the friend interact screen with the
            // request.
            switch (request.state) {
              case 1:
                ActivityNavigator.openProfile(
                    getContext(),
                    request.otherAppUid,
                    request.otherAppUidNickname,
                    "",
                    request.otherAppUidThumbnail);
                break;
              case 3:
                ToastUtils.showToast(getContext(), "friend request expired");
                break;
              default:
                ActivityNavigator.openFriendInteract(getContext(), request);
            }
          }
        });
  }
}
