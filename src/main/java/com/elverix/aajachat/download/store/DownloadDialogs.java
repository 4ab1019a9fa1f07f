/*
 * Builds and shows the download exit confirmation dialog. Its first listener calls
 * ActivityNavigator.openMyFiles with "main" and 0, and its second is the caller's listener.
 */
package com.elverix.aajachat.download.store;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class DownloadDialogs {

	public static void showDownloadDialog(final Context context, View.OnClickListener listener2) {
		Dialog dialog = DialogBinder.createDialog(context);
		DialogBinder.apply(dialog, DialogFactory.createDownloadExitConfirm(dialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openMyFiles(context, "main", 0);
			}
		}, listener2));
		dialog.show();
	}
}
