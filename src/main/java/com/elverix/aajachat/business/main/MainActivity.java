/*
 * Hosts the main screen: a MainPage that holds the tabs and a MainPresenter, here called sideMenu,
 * and forwards the activity lifecycle to both. onActivityResult routes each request code to one
 * action. These include switching tabs, saving a chosen country or language, opening or joining a
 * group, storing a phone number or email from a picker, and starting an avatar crop and announcing
 * the changed avatar. Back presses first guard running downloads. Then the user's group and the
 * main page get to consume the event before the default back handling runs.
 */
package com.elverix.aajachat.business.main;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.aajachat.R;
import com.google.android.gms.auth.api.credentials.Credential;
import com.elverix.aajachat.business.crop.CropDefaults;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.startup.ActivityLifecycleTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.UserStateActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.store.DownloadDialogs;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.phonehint.PhoneHintHelper;
import com.elverix.widget.i18n.I18nManager;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;

public class MainActivity extends UserStateActivity {

    private MainPage mainPage;
    private MainPresenter sideMenu;

    public void selectTab(int index) {
        mainPage.selectTab(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return is handled here: the explore tab is shown and login dispatch
        // opens with the returned phone number.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            mainPage.showExploreTab();
            ActivityNavigator.openLoginDispatch(this, 10003, data.getStringExtra("phone_number"), 103);
        } else if (requestCode == 10000 || requestCode == 10003) {
            if (UserAccountManager.getInstance().isStorageReady()) {
                mainPage.showMeTab();
            }
        } else if (requestCode == 10004) {
            if (UserAccountManager.getInstance().isStorageReady()) {
                mainPage.showChatTab();
            }
        } else if (requestCode == 11) {
            // The category is opened only when data came back; resultCode is not checked.
            if (data != null) {
                CategoryBean categoryBean = (CategoryBean) data.getSerializableExtra("category_bean");
                mainPage.openExploreItem(categoryBean);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            String selectCountry = data.getStringExtra("select_country");
            UserAccountManager.getInstance().setSelectGroupCountry(selectCountry).scheduleSave();
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            String selectLanguage = data.getStringExtra("select_language");
            // The language is applied to this activity, announced by broadcast, and then saved as
            // the group language.
            I18nManager.getInstance().changeLanguage(this, selectLanguage);
            LanguageUtils.sendLanguageChangedBroadcast();
            UserAccountManager.getInstance().setSelectGroupLanguage(selectLanguage).scheduleSave();
        } else if (requestCode == 10002) {
            if (data == null) {
                return;
            }
            GroupBean groupBean =
                    (GroupBean) data.getSerializableExtra("group_bean");
            if (groupBean == null) {
                return;
            }

            // With storage ready, an existing chat session opens the group chat directly and
            // otherwise the join flow runs; without it only the group detail dialog is shown.
            if (UserAccountManager.getInstance().isStorageReady()) {
                if (ChatSessionManager.getInstance().hasSession(groupBean.mChatId)) {
                    ChatNavigator.openGroupChat(this, groupBean);
                } else {
                    GroupJoiner.handleGroupClick(this, groupBean);
                }
            } else
                GroupDialogs.showGroupDetail(this, groupBean);
        } else if (requestCode == 13) {
            // hasPhone stays false when data, the credential or its id is missing. In that case
            // the hint request is disabled and login dispatch opens with the selected group
            // instead.
            boolean hasPhone = false;
            if (data != null) {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    sideMenu.handleDeepLink(credential.getId());
                    hasPhone = true;
                }
            }
            if (!hasPhone) {
                PhoneHintHelper.disableHintRequest();
                ActivityNavigator.openLoginDispatch(this, 10002,
                        PhoneHintHelper.getSelectedGroup(),
                        102);
            }

        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // The account name comes from the authAccount extra; an empty one opens single-field
            // profile editing instead of saving anything.
            String email = data.getStringExtra("authAccount");

            if (!TextUtils.isEmpty(email)) {
                UserAccountManager.getInstance().setEmail(email);
                UserAccountManager.getInstance().saveAccount(false);
                ToastUtils.showText(this, R.string.auto_get_email_success);
            } else {
                ActivityNavigator.openProfileSingleEdit(this, 3);
            }
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            handlePhoneCredential(data);
        } else if (resultCode == RESULT_OK && requestCode == 23) {
            String avatarDir = StoragePaths.getAvatarPath();

            // The picked image's URI is turned into a file path and handed to the rectangle crop
            // together with the avatar directory.
            ActivityNavigator.openRectangleCrop(this, 1,
                    FileUtils.getPathFromUri(this, data.getData()), avatarDir, CropDefaults.TOOLBAR_HEIGHT,
                    1);
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // Sent as a local broadcast on the application context, so it reaches receivers
            // registered in this app's process.
            Intent intent = new Intent("com.elverix.aajachat.avatar_change");
            LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // While downloads run, the default back handling happens only when the download dialog's
        // callback fires.
        boolean downloading = DownloadManager2.getInstance().hasRunningTasks();
        if(downloading){
            DownloadDialogs.showDownloadDialog(this , v -> {
                super.onBackPressed();
            });
            return;
        }else {
            // A true result from tryOpenGroup consumes the back press. Otherwise the main page
            // gets a chance, and the activity handles it only if the page declines.
            if(!UserManager.getInstance().tryOpenGroup(this, mainPage.getGroupBean())){
                boolean handled = mainPage.handleBackPress();
                if (!handled) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window and views created
        // afterwards.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        mainPage = new MainPage(this);
        sideMenu = new MainPresenter(this);
        // Both presenters exist before the content view is set; onViewReady runs afterwards, and
        // the launch intent is handled last, once both presenters are ready.
        setContentView(mainPage.getView());
        ActivityLifecycleTracker.onMainActivityCreate();
        mainPage.onViewReady();
        sideMenu.onViewReady();
        sideMenu.handleInviteIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        mainPage.onViewDestroyed();
        sideMenu.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Presenters pause before the activity's own onPause and resume after its onResume.
        mainPage.onViewPaused();
        sideMenu.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainPage.onViewResumed();
        sideMenu.onViewResumed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityLifecycleTracker.onActivityFocus(this);
    }

    /**
     * Stores the credential id as the phone number and shows a toast; null data or a missing or
     * empty id leaves the account unchanged.
     */
    private void handlePhoneCredential(Intent data) {
        if (data == null) {
            return;
        }
        Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");

        if (credential != null && !TextUtils.isEmpty(credential.getId())) {
            UserAccountManager.getInstance().setPhoneNumber(credential.getId());
            UserAccountManager.getInstance().saveAccount(false);
            ToastUtils.showText(this, R.string.auto_get_phone_success);
        }
    }
}
