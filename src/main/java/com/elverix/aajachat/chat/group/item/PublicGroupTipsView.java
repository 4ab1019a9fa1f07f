/*
 * Shows the public-group tips entry in the group chat list, built on GroupSettingsItemView. The
 * constructor sets the inherited title and description text. initView appends a divider and a blue
 * share link that calls listener.onAvatarClick(). createContentLayout then either keeps that
 * layout or hides every child except timeView and adds a centred grey notice instead.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickTextView;

/**
 * @Describe 群聊天列表顶部提示条
 */
public class PublicGroupTipsView extends GroupSettingsItemView {

	public PublicGroupTipsView(Context context, ChatActionListener listener) {
		super(context,listener);
		initViews();
		createContentLayout();
	}

	private void createContentLayout() {
		// The full layout stays only when listener.getMessageCount() equals the current account's
		// mAppUid; any other value falls through to the short notice.
		if (listener.getMessageCount() == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
			return;
		} else {
			// Children are hidden rather than removed, so timeView stays visible and the others
			// keep their place in the tree.
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != timeView) {
					getChildAt(i).setVisibility(GONE);
				}
			}
		}
		LanguageTextView textView = new LanguageTextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
		textView.setTextColor(getResources().getColor(R.color.black_40p));
		textView.setGravity(Gravity.CENTER);
		textView.setText(R.string.set_public_group_tips_confirm_otheruser);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity=Gravity.CENTER_HORIZONTAL;
		param.topMargin = ThemeTokens.dimen10dp;
		param.leftMargin=param.rightMargin=ThemeTokens.dimen20dp;
		addView(textView, param);
		// Over a custom wallpaper, the grey text becomes black on a rounded translucent-white
		// backing with 3dp padding, so it stands out from the image.
		if (WallpaperPrefs.hasCustomWallpaper()) {
			textView.setTextColor(Color.BLACK);
			int padding=ThemeTokens.dimen3dp;
			textView.setPadding(padding,padding,padding,padding);
			textView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
		}
	}

	/**
	 * Overrides the base hook and fills the inherited contentLayout with a divider followed by the
	 * share link.
	 */
	@Override
	protected void initView() {
		TagStyles.addDivider(getContext(), contentLayout, 1);
		addDescView(contentLayout);
	}

	private void addDescView(LinearLayout parent) {
		ClickTextView descView = new ClickTextView(getContext());
		descView.setTextById(R.string.group_share);
		descView.setTextColor(ThemeTokens.colorBlueAlias);
		descView.setGravity(Gravity.CENTER);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		descView.setClickable(true);
		parent.addView(descView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp));
		descView.setOnClickListener(view -> {
			listener.onAvatarClick();
		});
	}

	private void initViews() {
		setTitleText(R.string.set_public_group_tips_title);
		setDescText(R.string.group_build_tips_content);

	}
}
