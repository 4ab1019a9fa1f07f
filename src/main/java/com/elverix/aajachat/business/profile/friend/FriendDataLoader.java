/*
 * Reads and writes a profile cache for each user as a JSON file, doing the file work in ThreadTask
 * background tasks. saveProfileCache starts a write and returns without waiting. loadProfile
 * parses the file into a HomeBean and passes it to a FriendInfoModel callback with the cached flag
 * set to true.
 */
package com.elverix.aajachat.business.profile.friend;

import android.text.TextUtils;

import lib.json.core.JsonUtils;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.profile.FriendInfoModel;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.config.StoragePaths;

public class FriendDataLoader {

    // Local cache file holding the profile JSON of the given user
    private String cacheFilePath(int userId) {
        return StoragePaths.getUserDir() + userId + ".json";
    }

    public void saveProfileCache(final int userId, final String content) {
        ThreadTask.fromRunnable( new Runnable() {
            @Override
            public void run() {
                FileUtils.writeString( cacheFilePath( userId ), content );
            }
        } ).execute();
    }

    public void loadProfile(final int userId, final FriendInfoModel.UserInfoCallback callback) {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder( new ThreadTask<HomeBean>() {
            @Override
            protected HomeBean doInBackground() {
                String content = FileUtils.readFileToString( cacheFilePath( userId ) );
                // A missing or empty file yields null, but the callback still runs with null and
                // true, so the receiver has to treat null as "no cache".
                if (TextUtils.isEmpty( content )) {
                    return null;
                }
                return (HomeBean) JsonUtils.fromJson( content, HomeBean.class );
            }
        } );
        builder.setCallback( (ResultCallback<HomeBean>) user -> {
            if (callback != null) {
                callback.onUserInfo( user, true );
            }
        } );
        builder.build().execute();
    }
}
