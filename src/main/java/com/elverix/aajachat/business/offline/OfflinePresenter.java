/*
 * Runs the offline center. When the view is ready, it asks for the storage permission group and
 * then fills OfflineView with cards. If permission is granted, it starts a local video scan with
 * LocalFileLoader, which reports back through the listener methods this class implements.
 * onDataLoaded then builds the full card list, adding the Aaja card only when the scan returned
 * something. If permission is denied, the view gets just the games card. Either way, the list goes
 * to the view in a single setData call that replaces whatever was shown.
 */
package com.elverix.aajachat.business.offline;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offline.OfflineAdapter.OfflineItem;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.business.offlinefile.download.ListItem;
import com.elverix.aajachat.business.offlinefile.download.LocalFileLoader;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class OfflinePresenter extends BasePresenter implements LocalFileLoader.LocalFileListener {
  private OfflineView view;
  private LocalFileLoader fileManager;

  /**
   * The loader is set up for video files with this presenter as its listener, but scanning does
   * not start until permission is granted.
   */
  public OfflinePresenter(Context context) {
    super(context);
    view = new OfflineView(context);
    fileManager = new LocalFileLoader(context, FileType.TYPE_VIDEO, this);
  }

  /**
   * The request needs an Activity, so this presenter must be built with an activity context, as
   * OfflineMainActivity does; any other context fails at the cast.
   */
  private void requestStoragePermission() {
    PermissionCallback callback = new PermissionCallback() {
      @Override public void onGranted() {
        fileManager.load();
      }

      // without the permission only the games card is shown
      @Override public void onDenied(String[]permissions) {
        List<OfflineItem> items = new ArrayList<>();

        // This card repeats the games card built in onDataLoaded field for field, so a change to
        // one needs the same change to the other.
        OfflineItem gamesItem = new OfflineItem();
        gamesItem.setAction(1);
        gamesItem.setBackgroundRes(R.drawable.offline_bg_games);
        gamesItem.setIconRes(R.drawable.offline_games);
        gamesItem.setTextColor(ThemeTokens.color900098);
        gamesItem.setBackgroundColor(ThemeTokens.colorEDB9EF);
        gamesItem.setTitle("Funny Games");
        items.add(gamesItem);
        view.setData(items);
      }
    };
    PermissionsManager.getInstance().request((Activity) context, PermissionGroups.STORAGE_PERMISSIONS, callback);
  }

  @Override public View getContentView() {
    return view;
  }

  /**
   * The permission prompt is raised before the show event is logged, and the view stays empty
   * until one of the callbacks supplies cards.
   */
  @Override public void onViewReady() {
    requestStoragePermission();
    EventTracker.offlineCenterShow();
  }

  /**
   * Card order is games, WhatsApp, local, Telegram, optional Aaja, then ElveRix; actions 1 to 5 and
   * 6 map to what setupClick opens. A null or empty list only drops the Aaja card.
   */
  @Override public void onDataLoaded(List<ListItem> list) {
    List<OfflineItem> items = new ArrayList<>();

    OfflineItem gamesItem = new OfflineItem();
    gamesItem.setAction(1);
    gamesItem.setBackgroundRes(R.drawable.offline_bg_games);
    gamesItem.setIconRes(R.drawable.offline_games);
    gamesItem.setTextColor(ThemeTokens.color900098);
    gamesItem.setBackgroundColor(ThemeTokens.colorEDB9EF);
    gamesItem.setTitle("Funny Games");
    items.add(gamesItem);

    OfflineItem whatsappItem = new OfflineItem();
    whatsappItem.setAction(2);
    whatsappItem.setBackgroundRes(R.drawable.offline_bg_whatsapp_status);
    whatsappItem.setIconRes(R.drawable.offline_whatsapp_status);
    whatsappItem.setTextColor(ThemeTokens.color005B11);
    whatsappItem.setBackgroundColor(ThemeTokens.colorB4E9BE);
    whatsappItem.setTitle("WhatsApp Status");
    items.add(whatsappItem);

    OfflineItem localItem = new OfflineItem();
    localItem.setAction(3);
    localItem.setBackgroundRes(R.drawable.offline_bg_local_videos);
    localItem.setIconRes(R.drawable.offline_local_videos);
    localItem.setTextColor(ThemeTokens.color0D6793);
    localItem.setBackgroundColor(ThemeTokens.colorA9DEF3);
    localItem.setTitle("Local Videos");
    items.add(localItem);

    OfflineItem telegramItem = new OfflineItem();
    telegramItem.setAction(4);
    // Telegram reuses the local videos background and differs only in icon, colours and title.
    telegramItem.setBackgroundRes(R.drawable.offline_bg_local_videos);
    telegramItem.setIconRes(R.drawable.telegram);
    telegramItem.setTextColor(ThemeTokens.color0281AB);
    telegramItem.setBackgroundColor(ThemeTokens.color82D6F1);
    telegramItem.setTitle("Telegram Videos");
    items.add(telegramItem);

    // the Aaja card only appears when local videos were found
    if(list !=null && !list.isEmpty()){
      OfflineItem localVideosItem = new OfflineItem();
      localVideosItem.setAction(6);
      localVideosItem.setBackgroundRes(R.drawable.offline_bg_aaja_videos);
      localVideosItem.setIconRes(R.drawable.offline_aajachat);
      localVideosItem.setTextColor(ThemeTokens.color0074CC);
      localVideosItem.setBackgroundColor(ThemeTokens.color8DCEFF);
      localVideosItem.setTitle("Aaja Videos");
      items.add(localVideosItem);
    }

    OfflineItem elverixItem = new OfflineItem();
    elverixItem.setAction(5);
    elverixItem.setBackgroundRes(R.drawable.offline_bg_elverix_videos);
    elverixItem.setIconRes(R.drawable.elverix);
    elverixItem.setTextColor(ThemeTokens.colorAB0000);
    elverixItem.setBackgroundColor(ThemeTokens.colorFFDFDF);
    elverixItem.setTitle("ElveRix Videos");
    items.add(elverixItem);

    view.setData(items);
  }

  @Override public void onNoPermission() {
  }
}
