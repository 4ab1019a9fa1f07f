/*
 * Static helpers that build explicit Intents for the app's screens, put each screen's arguments
 * into extras under fixed string keys, and start them either plainly or for a result with a fixed
 * or caller-given request code. Methods that start for a result through a plain Context cast it to
 * Activity, so they need an Activity context. Many entry points first call ViewUtils.isFastClick()
 * and return without navigating when it reports true. Helpers that reach other apps (system
 * settings, camera, image picker, launcher entries, WhatsApp, store links) check that the intent
 * resolves or catch ActivityNotFoundException, so a missing handler leaves the caller where it is.
 * openMain and returnToMain look at the activities already running before they start MainActivity.
 */
package com.elverix.aajachat.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import app.util.ViewUtils;
import sdk.base.common.util.app.AppInfoUtils;
import app.files.FileProviderUtils;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.aboutus.AboutUsActivity;
import com.elverix.aajachat.business.account.MyAccountActivity;
import com.elverix.aajachat.business.addfriend.AddFriendActivity;
import com.elverix.aajachat.business.avatarpreview.AvatarPreviewActivity;
import com.elverix.aajachat.business.category.CategoryActivity;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.group.detail.ChatGroupDetailActivity;
import com.elverix.aajachat.business.chat.group.detail.intro.GroupIntroEditActivity;
import com.elverix.aajachat.business.chat.group.dismiss.DismissGroupActivity;
import com.elverix.aajachat.business.chat.group.manager.GroupManagerActivity;
import com.elverix.aajachat.business.chat.group.member.ChatGroupMoreActivity;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberOperateActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.EditGroupInfoActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.UpdateGroupInfoActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.category.EditGroupCategoryActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.EditGroupNoticeActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeHistoryActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.setpublic.SetPublicGroupActivity;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPreviewActivity;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperSettingActivity;
import com.elverix.aajachat.business.chat.resource.GroupResourceActivity;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.session.ui.forward.ChatForwardActivity;
import com.elverix.aajachat.business.contact.ContactListActivity;
import com.elverix.aajachat.business.contact.group.MyGroupChatsActivity;
import com.elverix.aajachat.business.crop.RectangleCropActivity;
import com.elverix.aajachat.business.editlabel.EditLabelActivity;
import com.elverix.aajachat.business.friendinteract.FriendInteractActivity;
import com.elverix.aajachat.business.friendrequest.FriendRequestActivity;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.language.LanguageSelectActivity;
import com.elverix.aajachat.business.lockapp.LockAppActivity;
import com.elverix.aajachat.business.loctionchoose.LocationChooseActivity;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.login.phone.enter.PhoneEnterActivity;
import com.elverix.aajachat.business.login.phone.verify.PhoneVerifyActivity;
import com.elverix.aajachat.business.login.register.RegisterInfoActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppEnterPhoneActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppFirstActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppSmsVerifyActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.moment.detail.MomentDetailActivity;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgActivity;
import com.elverix.aajachat.business.main.moment.msg.MomentMsgItem;
import com.elverix.aajachat.business.main.moment.post.MomentPostActivity;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.business.mediapicker.internal.ui.SelectedPreviewActivity;
import com.elverix.aajachat.business.moment.FriendMomentActivity;
import com.elverix.aajachat.business.notification.setting.NotificationSettingActivity;
import com.elverix.aajachat.business.offline.OfflineMainActivity;
import com.elverix.aajachat.business.offline.game.GameListActivity;
import com.elverix.aajachat.business.offline.game.GameUtils;
import com.elverix.aajachat.business.offline.gamerank.GameRankActivity;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.business.offline.video.LocalVideoActivity;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.business.preview.PreviewActivity;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.profile.ProfileActivity;
import com.elverix.aajachat.business.profile.choose.ProfileChooseSelectActivity;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;
import com.elverix.aajachat.business.profile.edit.ProfileEditActivity;
import com.elverix.aajachat.business.profile.edit.single.ProfileSingleEditActivity;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.business.profile.friend.setting.FriendSettingActivity;
import com.elverix.aajachat.business.profile.recentvisitor.RecentVisitorActivity;
import com.elverix.aajachat.business.resourcedetail.ResourceDetailActivity;
import com.elverix.aajachat.business.roomchat.memberlist.RoomChatMemberListActivity;
import com.elverix.aajachat.business.roomchat.roomlist.RoomListActivity;
import com.elverix.aajachat.business.search.SearchActivity;
import com.elverix.aajachat.business.setting.SettingActivity;
import com.elverix.aajachat.business.setting.web.WebActivity;
import com.elverix.aajachat.business.share.contact.SelectContactActivity;
import com.elverix.aajachat.business.share.group.SelectGroupActivity;
import com.elverix.aajachat.business.simpleinfo.edit.EditNameActivity;
import com.elverix.aajachat.business.taskcenter.TaskCenterActivity;
import com.elverix.aajachat.business.whatsappclassify.WhatsAppClassifyActivity;
import com.elverix.aajachat.business.wishingtree.WishingTreeMainActivity;
import com.elverix.aajachat.business.wishingtree.session.WishingTreeSessionListActivity;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.setting.GroupInfoCache;
import com.elverix.aajachat.group.setting.GroupInfoUtils;
import com.elverix.aajachat.util.ListPaginator;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.koopa.game.g2048.G2kActivity;
import com.elverix.koopa.game.gameplane.PlaneActivity;
import com.elverix.koopa.game.vivijump.ViviJumpActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is a static method, so callers use it without an instance and calls
 * can come in any order.
 */
public class ActivityNavigator {

    /**
     * Starts the screen plainly; no extras are passed and no result is expected back.
     */
    public static void openAboutUs(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts AddFriendActivity for a result under request code 24, passing the FriendRequest as
     * friend_request_bean; context must be an Activity or the cast throws ClassCastException
     * before anything starts.
     */
    public static void openAddFriend(Context context, FriendRequest friendRequest) {
        Intent intent = new Intent();
        intent.setClass(context, AddFriendActivity.class);
        intent.putExtra("friend_request_bean", friendRequest);
        ((Activity) context).startActivityForResult(intent, 24);
    }

    /**
     * Starts another installed app through its launcher entry: PackageManager is asked for
     * MAIN/LAUNCHER activities limited to packageName, the first match is taken and the intent is
     * pinned to that component. With no match the user sees a short "can't open" message instead.
     */
    public static void openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage scopes the query, so only activities of packageName come back, never launcher
        // entries of other apps.
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfos.size() > 0) {
            // launch the first launcher activity of the package
            ResolveInfo info = resolveInfos.get(0);
            // Package and class name of the matched activity build the ComponentName, so the start
            // goes to that exact activity rather than through another round of intent resolution.
            String targetPackage = info.activityInfo.packageName;
            String targetName = info.activityInfo.name;
            intent.setComponent(new ComponentName(targetPackage, targetName));
            context.startActivity(intent);
        } else {
            // An empty query result, for example when the package is absent, lands here and no
            // activity is started.
            ToastUtils.showMessage(context, "can't open");
        }
    }

    /**
     * The url is forwarded as preview_file_url without any check here; the preview screen reads it
     * from that key.
     */
    public static void openAvatarPreview(Context context, String previewFileUrl) {
        Intent intent = new Intent();
        intent.setClass(context, AvatarPreviewActivity.class);
        intent.putExtra("preview_file_url", previewFileUrl);
        context.startActivity(intent);
    }

    /**
     * Convenience overload that reports the capture result under request code 2.
     */
    public static void openCamera(Activity activity, String savePath) {
        openCamera(activity, savePath, 2);
    }

    /**
     * Asks a camera app to write the photo into savePath and to report back under requestCode.
     * When no app handles ACTION_IMAGE_CAPTURE the whole method does nothing, so the caller never
     * receives a result for that code and must not wait on it.
     */
    public static void openCamera(Activity activity, String savePath, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // The target file is created before the camera starts, so the output URI points at a
            // file that exists.
            FileUtils.createFileIfMissing(savePath);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProviderUtils.getUriForFile(activity, new File(savePath))
                            : Uri.fromFile(new File(savePath)));
            activity.startActivityForResult(takePictureIntent, requestCode);
        }
    }

    /**
     * Starts CategoryActivity for result code 11 with fromScene as an int; context must be an
     * Activity. The from_scene key carries an int in some openers and a String in others, so each
     * receiving screen must read the type its opener writes.
     */
    public static void openCategory(Context context, int fromScene) {
        Intent intent = new Intent();
        intent.putExtra("from_scene", fromScene);
        intent.setClass(context, CategoryActivity.class);
        ((Activity) context).startActivityForResult(intent, 11);
    }

    /**
     * The three ChatForwardActivity overloads differ in payload: this one carries a ChatMessage
     * under chat_message, the Uri one puts shared content in the intent data, and the long one
     * adds a title, the success text and the WhatsApp-share flag.
     */
    public static void openChatForward(Context context, ChatMessage chatMessage) {
        Intent intent = new Intent();
        intent.setClass(context, ChatForwardActivity.class);
        intent.putExtra("chat_message", chatMessage);
        context.startActivity(intent);
    }

    /**
     * The Uri goes into the intent data rather than an extra, so the receiver reads it with
     * getData.
     */
    public static void openChatForward(Context context, Uri chatShareUri) {
        Intent intent = new Intent();
        intent.setClass(context, ChatForwardActivity.class);
        intent.setData(chatShareUri);
        context.startActivity(intent);
    }

    public static void openChatForward(Context context, ChatMessage chatMessage, String title, String successShowContent,
            boolean fromShareToWhatsApp) {
        Intent intent = new Intent();
        intent.setClass(context, ChatForwardActivity.class);
        intent.putExtra("chat_message", chatMessage);
        intent.putExtra("title", title);
        intent.putExtra("success_show_content", successShowContent);
        intent.putExtra("is_share_to_whatsapp", fromShareToWhatsApp);
        context.startActivity(intent);
    }

    /**
     * For-result variant under code 12 that needs an Activity context; the overload below adds
     * group_detail_page_action and starts plainly, so no result comes back from it.
     */
    public static void openChatGroupDetail(Context context, GroupBean groupBean) {
        Intent intent = new Intent();
        intent.putExtra("group_bean", groupBean);
        intent.setClass(context, ChatGroupDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, 12);
    }

    public static void openChatGroupDetail(Context context, GroupBean groupBean, String pageAction) {
        Intent intent = new Intent();
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("group_detail_page_action", pageAction);
        intent.setClass(context, ChatGroupDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Copies four fields out of groupBean instead of sending the bean itself, so groupBean must be
     * non-null; the receiver reads group_name, chat_id, master_id and group_members_num.
     */
    public static void openChatGroupMore(Context context, GroupBean groupBean) {
        Intent intent = new Intent(context, ChatGroupMoreActivity.class);
        intent.putExtra("group_name", groupBean.mGroupName);
        intent.putExtra("chat_id", groupBean.mChatId);
        intent.putExtra("master_id", groupBean.mMasterUid);
        intent.putExtra("group_members_num", groupBean.mPeople);
        context.startActivity(intent);
    }

    /**
     * The CategoryBean overload starts plainly, while the chatId overload below starts for result
     * code 20001 and therefore needs an Activity context.
     */
    public static void openChooseFriend(Context context, String from, CategoryBean categoryBean) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseFriendActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("category_bean", categoryBean);
        context.startActivity(intent);
    }

    public static void openChooseFriend(Context context, String from, String chatId) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseFriendActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("chat_id", chatId);
        ((Activity) context).startActivityForResult(intent, 20001);
    }

    /**
     * Returns without opening anything when ViewUtils.isFastClick() reports true; the same early
     * return guards most of the openers below.
     */
    public static void openContactList(Context context, int newFriendCount) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ContactListActivity.class);
        intent.putExtra("new_friend_add_count", newFriendCount);
        context.startActivity(intent);
    }

    /**
     * Starts the category editor plainly with no extras.
     */
    public static void openEditGroupCategory(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EditGroupCategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * friendList is cast to Serializable for the extra, so the list passed in must be a
     * serializable implementation such as ArrayList, otherwise the cast throws ClassCastException
     * before the screen starts.
     */
    public static void openEditGroupInfo(Context context, List<ChooseFriendItemBean> friendList, CategoryBean categoryBean,
            boolean privateGroup) {
        Intent intent = new Intent();
        intent.setClass(context, EditGroupInfoActivity.class);
        intent.putExtra("group_choose_friend", (Serializable) friendList);
        intent.putExtra("category_bean", categoryBean);
        intent.putExtra("is_private_group", privateGroup);
        context.startActivity(intent);
    }

    /**
     * Passes the chat id and the current notice text so the editor works on that group's notice.
     */
    public static void openEditGroupNotice(Context context, String chatId, String noticeContent) {
        Intent intent = new Intent();
        intent.setClass(context, EditGroupNoticeActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_notice_content", noticeContent);
        context.startActivity(intent);
    }

    /**
     * The uid goes under app_uid as an int; the screen is started plainly, not for a result.
     */
    public static void openEditName(Context context, int appUid) {
        Intent intent = new Intent();
        intent.setClass(context, EditNameActivity.class);
        intent.putExtra("app_uid", appUid);
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks and started for the caller's requestCode, so context must be an
     * Activity and the caller's result handler must match that code.
     */
    public static void openEditLabel(Context context, int appUid, int requestCode) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("app_uid", appUid);
        intent.setClass(context, EditLabelActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same fast-click guard as openGame, but it opens G2kActivity directly and posts no game
     * record.
     */
    public static void openG2k(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, G2kActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts for result code 26 with the chat id, the current intro text and the is_group_master
     * flag; context must be an Activity.
     */
    public static void openGroupIntroEdit(Context context, String chatId, String originIntro, boolean isMaster) {
        Intent intent = new Intent();
        intent.setClass(context, GroupIntroEditActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_intro", originIntro);
        intent.putExtra("is_group_master", isMaster);
        ((Activity) context).startActivityForResult(intent, 26);
    }

    /**
     * Sends the whole GroupBean and waits for a result under code 27; Activity context required.
     */
    public static void openGroupManager(Context context, GroupBean groupBean) {
        Intent intent = new Intent();
        intent.setClass(context, GroupManagerActivity.class);
        intent.putExtra("group_bean", groupBean);
        ((Activity) context).startActivityForResult(intent, 27);
    }

    /**
     * Starts for result code 25; here fromScene is a String under from_scene, unlike the int
     * written by openCategory.
     */
    public static void openGroupMemberOperate(Context context, String chatId, String fromScene) {
        Intent intent = new Intent();
        intent.setClass(context, GroupMemberOperateActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("from_scene", fromScene);
        ((Activity) context).startActivityForResult(intent, 25);
    }

    /**
     * Carries the FriendRequest under the same key, friend_request_bean, that openAddFriend uses,
     * but starts plainly.
     */
    public static void openFriendInteract(Context context, FriendRequest request) {
        Intent intent = new Intent();
        intent.setClass(context, FriendInteractActivity.class);
        intent.putExtra("friend_request_bean", request);
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks; the uid whose moments are shown goes under app_uid.
     */
    public static void openFriendMoment(Context context, int appUid) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("app_uid", appUid);
        intent.setClass(context, FriendMomentActivity.class);
        context.startActivity(intent);
    }

    public static void openFriendRequest(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FriendRequestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks and started for result code 20, so context must be an Activity.
     */
    public static void openFriendSetting(Context context, int appUid) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, FriendSettingActivity.class);
        intent.putExtra("app_uid", appUid);
        ((Activity) context).startActivityForResult(intent, 20);
    }

    /**
     * The play is recorded through GameUtils.postGameRecord after the fast-click guard, so a
     * suppressed tap posts nothing, and before the screen starts. Type 1 selects G2kActivity, 2
     * PlaneActivity and 3 ViviJumpActivity.
     */
    public static void openGame(Context context, int gameType) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        GameUtils.postGameRecord(gameType);
        Intent intent = new Intent();
        if (gameType == 1) {
            intent.setClass(context, G2kActivity.class);
        } else if (gameType == 2) {
            intent.setClass(context, PlaneActivity.class);
        } else if (gameType == 3) {
            intent.setClass(context, ViviJumpActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks; opens the game list with no extras.
     */
    public static void openGameList(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GameListActivity.class);
        context.startActivity(intent);
    }

    /**
     * rankList is cast to Serializable for the extra, so it must be a serializable list such as
     * ArrayList.
     */
    public static void openGameRank(Context context, int gameId, List<GameRankEntry> rankList) {
        Intent intent = new Intent();
        intent.setClass(context, GameRankActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_rank_list", (Serializable) rankList);
        context.startActivity(intent);
    }

    /**
     * Builds the media list from the cached group info for chatId before starting, so the resource
     * screen gets the list as an extra together with the chat id. The list must be Serializable
     * for the cast.
     */
    public static void openGroupResources(Context context, String chatId) {
        List<ResourceMediaBean> mediaBeanList = GroupInfoUtils.collectResources(GroupInfoCache.getGroupInfo(chatId));
        Intent intent = new Intent();
        intent.setClass(context, GroupResourceActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_resource_list", (Serializable) mediaBeanList);
        context.startActivity(intent);
    }

    /**
     * Opens an image picker under requestCode only when both resolveActivity and
     * AppInfoUtils.canResolveIntent accept the intent; otherwise nothing starts and no result
     * arrives. An ActivityNotFoundException at start is swallowed the same way.
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (intent.resolveActivity(activity.getPackageManager()) != null
                    && AppInfoUtils.canResolveIntent(activity, intent)) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            //放弃图片选择
        }
    }

    /**
     * Guarded against fast clicks; fromScene is an int here.
     */
    public static void openLocalVideo(Context context, int fromScene) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LocalVideoActivity.class);
        intent.putExtra("from_scene", fromScene);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity directly, so no cast is needed for the result under requestCode.
     */
    public static void openLocationChoose(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, LocationChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * categoryId is written under the key group_info_source next to the GroupBean.
     */
    public static void openLockApp(Context context, GroupBean groupBean, int categoryId) {
        Intent intent = new Intent();
        intent.setClass(context, LockAppActivity.class);
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("group_info_source", categoryId);
        context.startActivity(intent);
    }

    /**
     * The public overloads fill the inputs they lack, an empty phone number and null beans, and
     * all funnel into the private method below.
     */
    public static void openLoginDispatch(Context context, int requestCode, int pageRefer) {
        openLoginDispatch(context, requestCode, "", pageRefer);
    }

    public static void openLoginDispatch(Context context, int requestCode, String phoneNumber, int pageRefer) {
        openLoginDispatch(context, requestCode, phoneNumber, null, null, pageRefer);
    }

    public static void openLoginDispatch(Context context, int requestCode, GroupBean bean, int pageRefer) {
        openLoginDispatch(context, requestCode, "", bean, null, pageRefer);
    }

    public static void openLoginDispatch(Context context, int requestCode, MomentVideoBean bean, int pageRefer) {
        openLoginDispatch(context, requestCode, "", null, bean, pageRefer);
    }

    /**
     * Single place where the login screen intent is built: it applies the fast-click guard, writes
     * all four extras even when they are null, and starts for the caller's requestCode, so context
     * must be an Activity.
     */
    private static void openLoginDispatch(Context context, int requestCode, String phoneNumber, GroupBean groupBean,
            MomentVideoBean exploreContentBean, int pageRefer) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LoginDispatchActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("explore_content_bean", exploreContentBean);
        intent.putExtra("page_refer", pageRefer);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Passing a null Intent selects the Intent overload, which then creates a fresh one.
     */
    public static void openMain(Context context) {
        openMain(context, (Intent) null);
    }

    /**
     * When ActivityStackUtil.finishOthersIfMainExists() returns true nothing new is started.
     * Otherwise the caller's intent is reused with its component switched to MainActivity, so any
     * data, extras or flags the caller set travel along to MainActivity.
     */
    public static void openMain(Context context, Intent originIntent) {
        if (ActivityStackUtil.finishOthersIfMainExists()) {
            return;
        }
        if (originIntent == null) {
            originIntent = new Intent();
        }
        // setClass overwrites any component already set on originIntent.
        originIntent.setClass(context, MainActivity.class);
        context.startActivity(originIntent);
    }

    /**
     * startActivities pushes both at once with LoginDispatchActivity on top of MainActivity, so
     * leaving the login screen with back returns to the main screen.
     */
    public static void openMainAndLogin(Context context) {
        Intent intentMain = new Intent();
        intentMain.setClass(context, MainActivity.class);
        Intent intentDispatch = new Intent();
        intentDispatch.setClass(context, LoginDispatchActivity.class);
        context.startActivities(new Intent[]{intentMain, intentDispatch});
    }

    /**
     * Guarded against fast clicks; opens the post by its id alone, without a user or comment.
     */
    public static void openMomentDetail(Context context, String postId) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MomentDetailActivity.class);
        intent.putExtra("moment_post_id", postId);
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks; opens the moment message list with no extras.
     */
    public static void openMomentMsg(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MomentMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * startCamera travels as is_camera and requestCode as moment_request_id; the screen is started
     * plainly, so no result arrives under that code.
     */
    public static void openMomentPost(Context context, int requestCode, boolean startCamera) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MomentPostActivity.class);
        intent.putExtra("is_camera", startCamera);
        intent.putExtra("moment_request_id", requestCode);
        context.startActivity(intent);
    }

    /**
     * Reads the post id from momentMsgItem.post, so both the item and its post must be non-null.
     */
    public static void openMomentDetail(Context context, MomentMsgItem momentMsgItem,
            ChatUser user) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MomentDetailActivity.class);
        intent.putExtra("moment_post_id", momentMsgItem.post.mPostId);
        // Only message type 2 adds the ChatUser and the first comment from
        // MomentUtils.getFirstComment; any other type opens the post alone.
        if (momentMsgItem.msgType == 2) {
            intent.putExtra("chat_user", user);
            intent.putExtra("moment_comment", MomentUtils.getFirstComment(momentMsgItem));
        }
        context.startActivity(intent);
    }

    /**
     * Guarded against fast clicks; opens the account screen with no extras.
     */
    public static void openMyAccount(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * pageFrom goes under from_scene as a String and tabPos under tab_pos.
     */
    public static void openMyFiles(Context context, String pageFrom, int tabPos) {
        Intent intent = new Intent();
        intent.setClass(context, MyFilesActivity.class);
        intent.putExtra("tab_pos", tabPos);
        intent.putExtra("from_scene", pageFrom);
        context.startActivity(intent);
    }

    public static void openMyGroupChats(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGroupChatsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The isMaster flag is written under the key group_is_admin.
     */
    public static void openNoticeHistory(Context context, String chatId, GroupInfoBean.GroupNotice groupNotice,
            boolean isMaster) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeHistoryActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_notice", groupNotice);
        intent.putExtra("group_is_admin", isMaster);
        context.startActivity(intent);
    }

    public static void openNotificationSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the system network settings. Nothing happens when no settings screen resolves.
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system notification settings of this app; before Android 8.0 the app details
     * screen, which holds the same switch.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EXTRA_APP_PACKAGE names the app whose notification settings the system page shows.
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI tells the app details screen which app to show.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarded against fast clicks; opens the offline main screen with no extras.
     */
    public static void openOfflineMain(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, OfflineMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The country code and number are passed separately and unchecked; the phone verify opener
     * below uses the same two keys.
     */
    public static void openPhoneEnter(Context context, String countryCode, String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneEnterActivity.class);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phoneNumber);
        context.startActivity(intent);
    }

    public static void openPhoneVerify(Context context, String countryCode, String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneVerifyActivity.class);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phoneNumber);
        context.startActivity(intent);
    }

    /**
     * Same fast-click guard as openGame, but opens PlaneActivity directly and posts no game
     * record.
     */
    public static void openPlane(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PlaneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wraps one file into a single-item PreviewItem list and shows it at position 0. chatMessage
     * may be null, in which case progress is left unset on the item.
     */
    public static void openPreview(Context context, int taskId, String taskName, String path, int index, int mediaType,
            long watchProgress, ChatMessage chatMessage, String page_from) {
        PreviewItem item = new PreviewItem();
        item.taskId = taskId;
        item.path = path;
        item.title = taskName;
        item.index = index;
        item.mediaType = mediaType;
        item.duration = watchProgress;
        item.source = page_from;
        if (chatMessage != null) {
            item.progress = chatMessage.getTime();
        }
        ArrayList<PreviewItem> data = new ArrayList<>();
        data.add(item);
        openPreview(context, data, 0);
    }

    /**
     * Shorthand for the full overload with refresh false and a preview progress of 0.
     */
    public static void openPreview(Context context, ArrayList<PreviewItem> data, int index) {
        openPreview(context, data, index, false, 0);
    }

    /**
     * A null or empty list throws IllegalArgumentException before anything else.
     */
    public static void openPreview(Context context, ArrayList<PreviewItem> data, int index, boolean refresh,
            long duration) {
        if (data == null || data.isEmpty()) {
            throw new IllegalArgumentException("data list cannot be empty");
        }
        // getPageWindow returns a list and a position in it; the item at that position is the one
        // shown first, and only the returned list, not data itself, goes into the intent.
        Pair<Integer, ArrayList<PreviewItem>> pair = ListPaginator.getPageWindow(index, data);
        PreviewItem item = pair.second.get(pair.first);
        // The orientation extra stays 2 unless refresh is set, in which case the chosen item's
        // fields pick 0 or 1.
        int previewOrientation = 2;
        if (refresh) {
            previewOrientation = item.mediaType < item.index ? 0 : 1;
        }
        Intent intent = new Intent();
        intent.setClass(context, PreviewActivity.class);
        intent.putExtra("preview_orientation", previewOrientation);
        intent.putExtra("preview_data_list", pair.second);
        intent.putExtra("preview_data_first_pos", pair.first);
        intent.putExtra("preview_progress", duration);
        context.startActivity(intent);
    }

    /**
     * The MediaItem list goes through putParcelableArrayListExtra; context must be an Activity for
     * the result under requestCode.
     */
    public static void openSelectedPreview(Context context, ArrayList<MediaItem> data, int startPos, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SelectedPreviewActivity.class);
        intent.putParcelableArrayListExtra("preview_data_list", data);
        intent.putExtra("preview_data_first_pos", startPos);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the own profile through the String overload with an empty page_refer.
     */
    public static void openProfile(Context context) {
        openProfile(context, "");
    }

    /**
     * Passes null name, group and avatar, so for an uncached friend the fallback ChatUser is built
     * from the uid alone.
     */
    public static void openProfile(Context context, int appUid) {
        openProfile(context, appUid, null, null, null);
    }

    public static void openProfile(Context context, int appUid, String userName, String userAvatar) {
        openProfile(context, appUid, userName, null, userAvatar);
    }

    /**
     * The logged-in user's own uid opens ProfileActivity with no extras; any other uid opens
     * FriendProfileActivity with a ChatUser. A cached user from ChatUserManager wins; only when
     * none is cached is one built from appUid, userName and userAvatar.
     */
    public static void openProfile(Context context, int appUid, String userName, String groupId, String userAvatar) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        if (UserAccountManager.getInstance().isSameUid(appUid)) {
            //查看自己
            intent.setClass(context, ProfileActivity.class);
        } else {
            //查看好友
            intent.setClass(context, FriendProfileActivity.class);
            ChatUser user = ChatUserManager.getInstance().getUser(appUid);
            if (user == null) {
                user = ChatUserFactory.fromIdNameAvatar(appUid, userName, userAvatar);
            }
            intent.putExtra("user_info", user);
            intent.putExtra("group_name", groupId);
        }
        context.startActivity(intent);
    }

    /**
     * pageFrom is written as a String under page_refer, while openLoginDispatch writes an int
     * under the same key.
     */
    public static void openProfile(Context context, String pageFrom) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        intent.putExtra("page_refer", pageFrom);
        context.startActivity(intent);
    }

    /**
     * chooseItems is cast to Serializable, so it must be a serializable list; the result comes
     * back under the caller's requestCode and context must be an Activity.
     */
    public static void openProfileChoose(Context context, String title, boolean isSingle,
            List<ProfileChooseItem> chooseItems, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileChooseSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("profile_is_single", isSingle);
        intent.putExtra("profile_choose_data", (Serializable) chooseItems);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The action overload starts plainly with profile_edit_action set.
     */
    public static void openProfileEdit(Context context, String action) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileEditActivity.class);
        intent.putExtra("profile_edit_action", action);
        context.startActivity(intent);
    }

    /**
     * Without an action this overload starts for result code 19 and needs an Activity context.
     */
    public static void openProfileEdit(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileEditActivity.class);
        ((Activity) context).startActivityForResult(intent, 19);
    }

    /**
     * Starts for result code 17 with the edit type as an int; Activity context required.
     */
    public static void openProfileSingleEdit(Context context, int profileEditType) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileSingleEditActivity.class);
        intent.putExtra("profile_edit_type", profileEditType);
        ((Activity) context).startActivityForResult(intent, 17);
    }

    /**
     * Shorthand with a zoom scale of 1f.
     */
    public static void openRectangleCrop(Activity activity, int requestCode, String sourcePath, String savePath,
            int newSize, int pageFrom) {
        openRectangleCrop(activity, requestCode, sourcePath, savePath, newSize, 1f, pageFrom);
    }

    /**
     * Source path, destination path, target size, scale and scene all travel as extras; the result
     * comes back under requestCode.
     */
    public static void openRectangleCrop(Activity activity, int requestCode, String sourcePath, String savePath,
            int newSize, float zoomScale, int pageFrom) {
        Intent intent = new Intent();
        intent.setClass(activity, RectangleCropActivity.class);
        intent.putExtra("image_path", sourcePath);
        intent.putExtra("crop_dest_image_path", savePath);
        intent.putExtra("target_size", newSize);
        intent.putExtra("scale", zoomScale);
        intent.putExtra("from_scene", pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The flag goes under recent_visitor_update as a boolean.
     */
    public static void openRecentVisitor(Context context, boolean needUpdateRelation) {
        Intent intent = new Intent();
        intent.setClass(context, RecentVisitorActivity.class);
        intent.putExtra("recent_visitor_update", needUpdateRelation);
        context.startActivity(intent);
    }

    /**
     * A null or empty from leaves the extra out, so the receiver finds no from key at all rather
     * than an empty string.
     */
    public static void openRegisterInfo(Context context, String from) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterInfoActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    /**
     * Uses the same windowing as openPreview through ListPaginator.getPageWindow, but has no
     * empty-list check of its own.
     */
    public static void openResourceDetail(Context context, List<PreviewItem> resourceList, int pos) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Pair<Integer, ArrayList<PreviewItem>> pair = ListPaginator.getPageWindow(pos, resourceList);
        Intent intent = new Intent();
        intent.setClass(context, ResourceDetailActivity.class);
        intent.putExtra("resource_detail_list", pair.second);
        intent.putExtra("resource_pos", pair.first);
        context.startActivity(intent);
    }

    /**
     * Sends the whole GroupBean under group_bean and starts plainly.
     */
    public static void openRoomChatMemberList(Context context, GroupBean groupBean) {
        Intent intent = new Intent();
        intent.putExtra("group_bean", groupBean);
        intent.setClass(context, RoomChatMemberListActivity.class);
        context.startActivity(intent);
    }

    public static void openRoomList(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RoomListActivity.class);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The no-argument overload above leaves search_type absent; this one sets it.
     */
    public static void openSearch(Context context, int searchType) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

    /**
     * Shares the chat_message and success_show_content keys with openSelectGroup; the two differ
     * only in the target screen.
     */
    public static void openSelectContact(Context context, ChatMessage chatMessage, String successShowContent) {
        Intent intent = new Intent();
        intent.setClass(context, SelectContactActivity.class);
        intent.putExtra("chat_message", chatMessage);
        intent.putExtra("success_show_content", successShowContent);
        context.startActivity(intent);
    }

    public static void openSelectGroup(Context context, ChatMessage chatMessage, String successShowContent) {
        Intent intent = new Intent();
        intent.setClass(context, SelectGroupActivity.class);
        intent.putExtra("chat_message", chatMessage);
        intent.putExtra("success_show_content", successShowContent);
        context.startActivity(intent);
    }

    /**
     * Starts for result code 22 with both beans and a String scene; Activity context required.
     */
    public static void openSetPublicGroup(Context context, GroupBean groupBean, CategoryBean categoryBean,
            String fromScene) {
        Intent intent = new Intent();
        intent.setClass(context, SetPublicGroupActivity.class);
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("category_bean", categoryBean);
        intent.putExtra("from_scene", fromScene);
        ((Activity) context).startActivityForResult(intent, 22);
    }

    /**
     * Starts for result code 4; Activity context required.
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Opens the task center with no extras.
     */
    public static void openTaskCenter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * The chat id and the current name go under chat_id and group_name.
     */
    public static void openUpdateGroupInfo(Context context, String chatId, String groupName) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateGroupInfoActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_name", groupName);
        context.startActivity(intent);
    }

    /**
     * Same fast-click guard as openGame, but opens ViviJumpActivity directly and posts no game
     * record.
     */
    public static void openViviJump(Context context) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ViviJumpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wallpaper preview and wallpaper setting both use request code 20002, so the caller's result
     * handler cannot tell them apart by the code alone.
     */
    public static void openWallpaperPreview(Context context, String selectImagePath) {
        Intent intent = new Intent();
        intent.setClass(context, WallpaperPreviewActivity.class);
        intent.putExtra("image_path", selectImagePath);
        ((Activity) context).startActivityForResult(intent, 20002);
    }

    /**
     * Same request code, 20002, as openWallpaperPreview; Activity context required.
     */
    public static void openWallpaperSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WallpaperSettingActivity.class);
        ((Activity) context).startActivityForResult(intent, 20002);
    }

    /**
     * Resolves titleId to a string through the context and opens a non-shared page with an empty
     * share value.
     */
    public static void openWebPage(Context context, int titleId, String webUrl, String fromScene) {
        openWebPage(context, context.getString(titleId), webUrl, false, "", fromScene);
    }

    public static void openWebPage(Context context, String title, String webUrl, boolean fromShare,
            String shareTitle, String fromScene) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("is_share", fromShare);
        intent.putExtra("share_cover_url", shareTitle);
        intent.putExtra("from_scene", fromScene);
        context.startActivity(intent);
    }

    /**
     * Checks for the com.whatsapp package first and shows whatsapp_not_install when it is missing.
     * The VIEW intent has no package set, so the url opens in whichever app the system picks for
     * it.
     */
    public static void openWhatsApp(Context context, String url) {
        if (!AppInfoUtils.isAppInstalled(context, "com.whatsapp")) {
            ToastUtils.showToast(context, R.string.whatsapp_not_install);
            return;
        }
        Uri uri = Uri.parse(url);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            //未找到Activity, 放弃打开WhatsApp
            e.printStackTrace();
        }
    }

    /**
     * Name and id of the category are both Strings here.
     */
    public static void openWhatsAppClassify(Context context, String categoryName, String categoryId) {
        Intent intent = new Intent();
        intent.setClass(context, WhatsAppClassifyActivity.class);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("category_id", categoryId);
        context.startActivity(intent);
    }

    public static void openWhatsAppEnterPhone(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WhatsAppEnterPhoneActivity.class);
        context.startActivity(intent);
    }

    public static void openWhatsAppFirst(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WhatsAppFirstActivity.class);
        context.startActivity(intent);
    }

    public static void openWhatsAppSmsVerify(Context context, String countryCode, String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(context, WhatsAppSmsVerifyActivity.class);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phoneNumber);
        context.startActivity(intent);
    }

    public static void openWishingTree(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WishingTreeMainActivity.class);
        context.startActivity(intent);
    }

    public static void openWishingTreeSessions(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WishingTreeSessionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Walks the tracked activity list from its last entry toward the first, finishing each
     * activity not already finishing until it meets a MainActivity, which is kept and switched to
     * tabIdx when that is 0 or more. Example: list [Main, A, B] with tabIdx 1 finishes B, then A,
     * then calls selectTab(1) on Main. With no MainActivity in the list, all of them are asked to
     * finish and openMain starts a new one.
     */
    public static void returnToMain(Context context, int tabIdx) {
        List<Activity> activityList = ActivityTracker.getActivityStack();
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity instanceof MainActivity) {
                if (tabIdx >= 0) {
                    ((MainActivity) activity).selectTab(tabIdx);
                }
                return;
            }
            // The isFinishing check skips a second finish call on an activity already on its way
            // out.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        //当前栈内无MainActivity
        openMain(context);
    }

    /**
     * Prefers the Play Store app: when com.android.vending is installed and can handle a VIEW
     * intent for url, the url opens there. Otherwise, or when that intent cannot resolve, a plain
     * VIEW intent lets any handler, such as a browser, open it; when nothing resolves, nothing
     * happens.
     */
    public static void openStoreUrl(Context context, String url) {
        if (AppInfoUtils.isAppInstalled(context, "com.android.vending")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is set only on the store intent, so the store opens in its
            // own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            if (AppInfoUtils.canResolveIntent(context, intent)) {
                context.startActivity(intent);
                // Returning here keeps the plain fallback intent from opening the url a second
                // time.
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (AppInfoUtils.canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Takes an Activity directly and starts for result code 28.
     */
    public static void openDismissGroup(Activity activity, String chatId) {
        Intent intent = new Intent();
        intent.putExtra("chat_id", chatId);
        intent.setClass(activity, DismissGroupActivity.class);
        activity.startActivityForResult(intent, 28);
    }

    /**
     * Passes the current language key and an int scene; the result comes back under code 6.
     */
    public static void openLanguageSelect(Activity activity, String langKey, int fromScene) {
        Intent intent = new Intent();
        intent.putExtra("select_language", langKey);
        intent.putExtra("from_scene", fromScene);
        intent.setClass(activity, LanguageSelectActivity.class);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Ends the app process once the last Activity other than MainActivity is gone.
     */
    public static void exitApp(Activity activity) {
        // Ends the current process at once by its own pid; no activity is finished first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
