/*
 * Builds the group-creation tip item on top of GroupSettingsItemView. The constructor picks the
 * title and description strings from the listener's member count. initView adds a divider and a
 * centered share link only when that count is 7, and tapping the link calls
 * listener.onAvatarClick().
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.widget.ClickTextView;

public class GroupCreateTipView extends GroupSettingsItemView {

	public GroupCreateTipView(Context context, ChatActionListener chatListener) {
		super(context,chatListener);
		createContentLayout();
	}

	/**
	 * Uses the same member-count test as initView, so a count of 7 gives the public strings
	 * together with the share link, and any other count gives the private strings and no link.
	 */
	private void createContentLayout() {
		// 7: public group
		if (listener.getMemberCount() == 7) {
			setTitleText(R.string.public_group);
			setDescText(R.string.group_build_tips_content);
		} else {
			setTitleText(R.string.private_group);
			setDescText(R.string.group_build_tips_content_private);
		}
	}

	@Override
	protected void initView() {
		if (listener.getMemberCount() == 7) {
			TagStyles.addDivider(getContext(), contentLayout, 1);
			addDescView(contentLayout);
		}
	}

	private void addDescView(LinearLayout contentLayout) {
		//分享房间连接
		ClickTextView shareText = new ClickTextView(getContext());
		shareText.setTextById(R.string.group_share);
		shareText.setTextColor(ThemeTokens.dccColorBlueAlias);
		shareText.setGravity(Gravity.CENTER);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		shareText.setClickable(true);

		// The link row is full width with a fixed 36dp height and is appended to contentLayout
		// after the divider that initView adds.
		LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
		contentLayout.addView(shareText, shareParams);

		shareText.setOnClickListener(v -> listener.onAvatarClick());
	}
}
