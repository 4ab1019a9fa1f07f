/*
 * Fetches upgrade info from the server, caches the parsed UpgradeBean and hands it to its one
 * callback. It also builds the DownloadManager request that saves the APK. The cached bean is the
 * shared state: getVersion, getUpgradeBean and getApkFileName all read what the last successful
 * fetch stored.
 */
package com.elverix.aajachat.common.upgrade;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.io.File;
import java.util.Map;

class UpgradeModel {
  interface UpgradeCallback {
    void onUpgradeLoaded(UpgradeBean upgradeBean);
  }

  private UpgradeBean upgradeBean;
  private UpgradeCallback listener;

  UpgradeModel(UpgradeCallback listener) {
    this.listener = listener;
  }

  /**
   * Callers can build preference keys from this without a null check.
   */
  String getVersion() {
    if (upgradeBean != null) {
      return upgradeBean.mVersion;
    }
    return "";
  }

  void fetchUpgradeInfo() {
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setUrl(UrlProvider.apiUrl("/v1/admin/upgrade"));
    builder.setMethod(1);
    builder.setParams(new RequestParams());
    builder.setCallback(
        new RequestMonitor() {
          @Override
          public void onError(int statusCode, Exception e, Map<String, Object> extra) {}

          @Override
          public void onSuccess(String response, int statusCode, Map<String, Object> header) {
            // The cache is set before notifying, so the callback can already read it through
            // getVersion or getApkFileName.
            upgradeBean = JSON.parseObject(response, UpgradeBean.class);
            listener.onUpgradeLoaded(upgradeBean);
          }
        });
    BaseRequest baseRequest = builder.build();
    baseRequest.execute();
  }

  UpgradeBean getUpgradeBean() {
    return upgradeBean;
  }

  long enqueueDownload(DownloadManager downloadManager, UpgradeBean upgradeBean) {
    // Returns -1, the same failure value tryEnqueue uses.
    if (downloadManager == null) {
      return -1;
    }
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeBean.mAppLink));
    request.setTitle("AajaChat");
    request.setDescription("download AajaChat");
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    request.setAllowedOverRoaming(false);
    request.setMimeType("application/vnd.android.package-archive");
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // Uses the same folder and name as UpgradeManager.getApkFile, so the installer finds the
    // finished file there.
    request.setDestinationInExternalFilesDir(
        AajaChatApplication.getAppContext(), Environment.DIRECTORY_DOWNLOADS, getApkFileName());
    return tryEnqueue(downloadManager, request);
  }

  private long tryEnqueue(DownloadManager downloadManager, DownloadManager.Request request) {
    try {
      return downloadManager.enqueue(request);
    } catch (Exception exception) {
      LogFacade.logError("UpgradeModel", "tryDownload fail " + exception.toString());
      exception.printStackTrace();
      return -1;
    }
  }

  String getApkFileName() {
    // App "chat" with version "2.1" gives "chat-2.1.apk". getName keeps only the last path segment
    // if the fields contain separators.
    return new File(upgradeBean.mApp + "-" + upgradeBean.mVersion + ".apk").getName();
  }
}
