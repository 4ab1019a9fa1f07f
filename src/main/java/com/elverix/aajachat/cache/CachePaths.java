/*
 * Builds the per-account file paths for the user-info cache: one directory on external storage
 * keyed by the current account's app uid, plus a fixed file name for each kind of cached data.
 */
package com.elverix.aajachat.cache;

import android.os.Environment;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

class CachePaths {

	private static String basePath() {
		// The uid is read on every call, so paths follow whichever account is current at that
		// moment; e.g. uid 42 gives .../AajaChat/user_info/42/friend.
		int appUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
		String path =  Environment.getExternalStorageDirectory()
				+ File.separator + "AajaChat" + File.separator + "user_info" + File.separator + appUid + File.separator;
		// Runs on every path lookup, so the directory check happens before each path is handed to
		// a caller.
		StoragePaths.ensureDir(path);
		return path;
	}

	/**
	 * 负责保存好友昵称
	 */
	public static String friendPath() {
		return basePath() + "friend";
	}

	/**
	 * 负责保存好友签名
	 */
	public static String signaturePath() {
		return basePath() + "signature";
	}

	/**
	 * 负责保存好友置顶信息
	 */
	public static String topInfoPath() {
		return basePath() + "top_info";
	}

	/**
	 * 负责tickets保存（包含code、timestamp）
	 */
	public static String ticketPath() {
		return basePath() + "ticket";
	}
}
