/*
 * Decides on each call whether to prompt the signed-in user to bind an email or, failing that, a
 * phone number, and shows at most one themed dialog per call. Each prompt has two preference
 * values stored under keys suffixed with the account's mAppUid: a count that rises only when the
 * second click listener fires, and a last-shown time written as soon as the dialog appears. A
 * prompt is skipped once its account field is filled, after a count of two, or within three days
 * of its last showing. Bind requests go out through the BindPromptCallback given to the
 * constructor.
 */
package com.elverix.aajachat.business.main.profile;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog2.DialogBuilder;
import com.elverix.aajachat.dialog2.DialogConfig;
import com.elverix.aajachat.dialog2.DialogFactory;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;

/**
 * 邮箱和手机号绑定提示
 * 
 */
public class BindPromptManager {

	private Context context;
	private BindPromptCallback callback;
	private Dialog emailDialog;
	private Dialog phoneDialog;

	public BindPromptManager(Context context, BindPromptCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Returns at once until UserAccountManager reports storage ready, because every check reads
	 * the current account. The email prompt wins: the phone check runs only when the email check
	 * says no.
	 */
	public void showIfNeeded() {
		if (!UserAccountManager.getInstance().isStorageReady()) {
			return;
		}
		if (shouldShowEmailDialog()) {
			showEmailDialog();
		} else if (shouldShowPhoneDialog()) {
			showPhoneDialog();
		}
	}

	private boolean shouldShowEmailDialog() {
		if (!TextUtils.isEmpty(UserAccountManager.getInstance().getAccountRaw().mEmail)) {
			return false;
		}
		// 显示满两次后不再显示
		if (getEmailDialogShowCount() >= 2) {
			return false;
		}
		// 时间间隔
		if (System.currentTimeMillis() - getEmailDialogShowTime() < 3 * 24 * 60 * 60 * 1000L) {
			return false;
		}
		// Also refuses while a dialog from an earlier call is still on screen, so two resumes in a
		// row cannot stack two copies.
		return emailDialog == null || !emailDialog.isShowing();
	}

	private boolean shouldShowPhoneDialog() {
		if (!TextUtils.isEmpty(UserAccountManager.getInstance().getAccountRaw().mPhoneNumber)) {
			return false;
		}
		// 显示满两次后不再显示
		if (getPhoneDialogShowCount() >= 2) {
			return false;
		}
		// Keeps the prompts apart: when ChatTimeFormatter.isSameDay accepts the email prompt's
		// stored time, the phone prompt waits even if its own checks pass.
		if (ChatTimeFormatter.isSameDay(getEmailDialogShowTime())) {
			return false;
		}
		// 时间间隔
		if (System.currentTimeMillis() - getPhoneDialogShowTime() < 3 * 24 * 60 * 60 * 1000L) {
			return false;
		}
		return phoneDialog == null || !phoneDialog.isShowing();
	}

	/**
	 * The first listener hands off to the callback and does not raise the count. The second raises
	 * it. The time is recorded right after show(), so the three-day window starts at display,
	 * whichever way the dialog is closed.
	 */
	private void showEmailDialog() {
		emailDialog = DialogBuilder.createThemedDialog(context, R.style.DialogTransparentTheme);
		DialogConfig config = DialogFactory.createEmailDialog(emailDialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onEmailBindRequested();
				emailDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseEmailDialogCount();
				emailDialog.dismiss();
			}
		});
		DialogBuilder.bindDialog(context, emailDialog, config);
		emailDialog.show();
		recordEmailDialogTime();
	}

	/**
	 * Same flow as the email dialog, using the phone keys and onPhoneBindRequested.
	 */
	private void showPhoneDialog() {
		phoneDialog = DialogBuilder.createThemedDialog(context, R.style.DialogTransparentTheme);
		DialogConfig config = DialogFactory.createPhoneDialog(phoneDialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onPhoneBindRequested();
				phoneDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increasePhoneDialogCount();
				phoneDialog.dismiss();
			}
		});
		DialogBuilder.bindDialog(context, phoneDialog, config);
		phoneDialog.show();
		recordPhoneDialogTime();
	}

	/**
	 * Keys end with mAppUid, so each account keeps its own count and time.
	 */
	private int getEmailDialogShowCount() {
		String key = "email_dialog_show_next_count" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		return SpUtil.getInt(context, key, 0);
	}
	
	private int getPhoneDialogShowCount() {
		String key = "phone_dialog_show_next_count" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		return SpUtil.getInt(context, key, 0);
	}
	
	/**
	 * Read, add one, write back. Two such counts reach the limit checked in shouldShowEmailDialog.
	 */
	private void increaseEmailDialogCount() {
		String key = "email_dialog_show_next_count" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		int count = getEmailDialogShowCount() + 1;
		SpUtil.putInt(context, key, count);
	} 
	
	private void increasePhoneDialogCount() {
		String key = "phone_dialog_show_next_count" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		int count = getPhoneDialogShowCount() + 1;
		SpUtil.putInt(context, key, count);
	} 
	
	private void recordEmailDialogTime() {
		String key = "email_dialog_show_time" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		SpUtil.putLong(context, key, System.currentTimeMillis());
	}

	private void recordPhoneDialogTime() {
		String key = "phone_dialog_show_time" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		SpUtil.putLong(context, key, System.currentTimeMillis());
	}
	
	private long getPhoneDialogShowTime() {
		String key = "phone_dialog_show_time" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		return SpUtil.getLong(context, key);
	}

	private long getEmailDialogShowTime() {
		String key = "email_dialog_show_time" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
		return SpUtil.getLong(context, key);
	}

	/**
	 * Implemented by the owner. It is called before the dialog is dismissed.
	 */
	public interface BindPromptCallback {
		void onEmailBindRequested();
		void onPhoneBindRequested();
	}
}
