/*
 * Loads user avatars into ImageViews through Glide, choosing among the URL passed in, the URL held
 * by AvatarSource and a default drawable. If the chosen URL's auth has expired, or no URL is
 * known, an AvatarFetchTask keyed by uid is queued on a MissionExecutor. Its result is saved
 * through the source, and a save returning true notifies the weakly held listeners for that uid.
 * loadingIds keeps at most one fetch per uid outstanding until it completes, is cancelled or
 * clear() runs.
 */
package com.elverix.aajachat.userinfo.loader;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.profile.FriendInfoModel;
import com.elverix.aajachat.net.mission.MissionExecutor;
import com.elverix.aajachat.net.mission.NetMission;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import app.log2.LogFacade;
import app.network.url.UrlModelFactory;
import app.device.info.SystemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import com.bumptech.glide.Glide;

public class ChatUserAvatarLoader
{

    public interface AvatarSource
    {
        String getAvatarUrl(int uid);

        boolean saveAvatarUrl(int uid, String avatarUrl);
    }

    private AvatarSource source;
    /**
     * Uids with a fetch queued or running; enqueueFetch skips any uid already here, and
     * completion, cancel or clear removes it.
     */
    private Set<Integer> loadingIds = new HashSet<>();
    private SparseArray<List<WeakReference<AvatarChangeListener>>> listenersById = new SparseArray<>();
    /**
     * Tasks are keyed by String.valueOf(uid), the same key cancelLoad passes to cancelById.
     */
    private MissionExecutor<AvatarFetchTask> loadTasks = new MissionExecutor<>();

    public ChatUserAvatarLoader(AvatarSource source)
    {
        this.source = source;
    }

    /**
     * For a uid that UserAccountManager.isSameUid accepts, the stored URL takes priority, and for
     * any other uid the passed URL does; the listener is registered after the image request
     * starts, and a null listener is ignored.
     */
    public void loadAvatarWithListener(ImageView imageView, int uid, String avatarUrl, AvatarChangeListener listener)
    {
        if (UserAccountManager.getInstance().isSameUid(uid))
        {
            loadAvatarInternal(imageView, uid, avatarUrl, true);
        }
        else
        {
            applyAvatar(imageView, uid, avatarUrl, true);
        }

        registerListener(uid, listener);
    }

    public void loadAvatar(ImageView imageView, int uid, String avatarUrl)
    {
        if (UserAccountManager.getInstance().isSameUid(uid))
        {
            loadAvatarInternal(imageView, uid, avatarUrl, false);
        }
        else
        {
            applyAvatar(imageView, uid, avatarUrl, false);
        }
    }

    /**
     * Removing the uid from loadingIds as well lets a later load enqueue a fresh fetch for it.
     */
    public void cancelLoad(int uid)
    {
        loadTasks.cancelById(String.valueOf(uid));
        loadingIds.remove(uid);
    }

    public void clear()
    {
        loadingIds.clear();
        listenersById.clear();
        loadTasks.cancelAll();
    }

    /**
     * Priority is stored URL, then passed URL, then the default; only the passed URL is written
     * back, since the stored one is already in the source.
     */
    private void loadAvatarInternal(ImageView imageView, int uid, String avatarUrl, boolean isNeedListener)
    {
        String localAvatarUrl = source.getAvatarUrl(uid);
        if (!TextUtils.isEmpty(localAvatarUrl))
        {
            if (isNeedListener)
            {
                showAvatarNow(imageView, localAvatarUrl);
            }
            else
            {
                showAvatarUrl(imageView, localAvatarUrl);
            }

            // The expiry check runs after display, so the old image stays visible while a fresh
            // URL is fetched.
            refreshIfOutdated(imageView, uid, localAvatarUrl);
        }
        else if (!TextUtils.isEmpty(avatarUrl))
        {
            if (isNeedListener)
            {
                showAvatarNow(imageView, avatarUrl);
            }
            else
            {
                showAvatarUrl(imageView, avatarUrl);
            }

            updateAvatarCache(uid, avatarUrl);
            refreshIfOutdated(imageView, uid, avatarUrl);
        }
        else
        {
            showDefaultAvatar(imageView, uid);
        }
    }

    private void applyAvatar(ImageView imageView, int uid, String avatarUrl, boolean isNeedListener)
    {
        if (!TextUtils.isEmpty(avatarUrl))
        {
            String cachedAvatar = source.getAvatarUrl(uid);
            // When shouldRefreshUrl(avatarUrl, cachedAvatar) returns true, the stored URL is shown
            // and the passed one is neither loaded nor saved; otherwise the passed URL is shown
            // and saved, which notifies listeners if the source accepts it.
            if (!TextUtils.isEmpty(cachedAvatar) && UrlAuthUtils.shouldRefreshUrl(avatarUrl, cachedAvatar))
            {
                if (isNeedListener)
                {
                    showAvatarNow(imageView, cachedAvatar);
                }
                else
                {
                    showAvatarUrl(imageView, cachedAvatar);
                }
                refreshIfOutdated(imageView, uid, cachedAvatar);
                LogFacade.logInfo("ChatUserAvatarLoader", "cache url is more update " + cachedAvatar + ", loadUrl = " + avatarUrl);
            }
            else
            {
                if (isNeedListener)
                {
                    showAvatarNow(imageView, avatarUrl);
                }
                else
                {
                    showAvatarUrl(imageView, avatarUrl);
                }
                updateAvatarCache(uid, avatarUrl);
                refreshIfOutdated(imageView, uid, avatarUrl);
            }
        }
        else if (!TextUtils.isEmpty(source.getAvatarUrl(uid)))
        {
            if (isNeedListener)
            {
                showAvatarNow(imageView, source.getAvatarUrl(uid));
            }
            else
            {
                showAvatarUrl(imageView, source.getAvatarUrl(uid));
            }
            refreshIfOutdated(imageView, uid, source.getAvatarUrl(uid));
        }
        else
        {
            showDefaultAvatar(imageView, uid);
        }
    }

    /**
     * Same request as showAvatarUrl with clearOnDetach() appended; a destroyed context returns early so
     * nothing loads into a dead view.
     */
    private void showAvatarNow(ImageView imageView, String url)
    {
        if (SystemInfo.isContextDestroyed(imageView.getContext()))
        {
            return;
        }
        // clearOnDetach() makes Glide clear the request when the view detaches from its window and
        // restart it if the view is attached again.
        Glide.with(imageView.getContext()).load(UrlModelFactory.toModel(url)).placeholder(R.drawable.default_avatar).into(imageView).clearOnDetach();
    }

    private void showAvatarUrl(ImageView imageView, String url)
    {
        if (SystemInfo.isContextDestroyed(imageView.getContext()))
        {
            return;
        }
        Glide.with(imageView.getContext()).load(UrlModelFactory.toModel(url)).placeholder(R.drawable.default_avatar).into(imageView);
    }

    private void showDefaultAvatar(ImageView imageView, int uid)
    {
        // The fetch never loads into this ImageView; it only saves the new URL, so the view keeps
        // the default until a listener or a later load replaces it.
        imageView.setImageResource(R.drawable.default_avatar);
        enqueueFetch(imageView, uid);
    }

    private void enqueueFetch(ImageView imageView, int uid)
    {
        // A uid already fetching is not queued again, so repeated loads of the same row cost one
        // request.
        if (loadingIds.contains(uid))
        {
            return;
        }

        loadingIds.add(uid);
        loadTasks.enqueue(new AvatarFetchTask(uid));
    }

    private void registerListener(int uid, AvatarChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }

        List<WeakReference<AvatarChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            listenersById.put(uid, listeners);
        }
        listeners.add(new WeakReference<>(listener));
    }

    private void updateAvatarCache(int uid, String url)
    {
        // Listeners hear of a URL only when the source reports the save succeeded.
        if (source.saveAvatarUrl(uid, url))
        {
            notifyAvatarChanged(uid, url);
        }
    }

    private void refreshIfOutdated(ImageView imageView, int uid, String url)
    {
        // Expired URLs still display; the refresh updates the store and listeners once a new URL
        // arrives.
        if (UrlAuthUtils.isAuthExpired(url))
        {
            enqueueFetch(imageView, uid);
            LogFacade.logInfo("AvatarUpdate", uid + " url out of date , " + url);
        }
    }

    public void notifyAvatarChanged(int uid, String newUrl)
    {
        List<WeakReference<AvatarChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            return;
        }
        // Callbacks run on the calling thread; ChatUserLoaderHub.notifyAvatarChanged posts this
        // call through TaskScheduler instead.
        LogFacade.logDebug("ChatUserAvatarLoader", "notify avatar change " + uid + " " + newUrl);
        for (WeakReference<AvatarChangeListener> listenerRef : listeners)
        {
            if (listenerRef != null && listenerRef.get() != null)
            {
                listenerRef.get().onAvatarChanged(newUrl);
            }
        }
    }

    private void onAvatarFetched(int uid, HomeBean bean)
    {
        // The uid is released first, whatever the outcome, so a failed fetch can be retried by the
        // next load; a null bean, null user or empty avatar leaves the store unchanged.
        loadingIds.remove(uid);
        if (bean != null && bean.user != null && !TextUtils.isEmpty(bean.user.mAvatar))
        {
            updateAvatarCache(uid, bean.user.mAvatar);
        }
    }

    /**
     * Network job fetching one uid's info; getKey yields the same uid string that cancelLoad
     * cancels by.
     */
    private class AvatarFetchTask implements NetMission
    {
        private int uid;

        public AvatarFetchTask(int uid)
        {
            this.uid = uid;
        }

        @Override
        public String getKey()
        {
            return String.valueOf(uid);
        }

        @Override
        public void cancel()
        {
            // Cancelling only releases the uid from loadingIds; it does not touch the stored URL
            // or listeners.
            loadingIds.remove(uid);
        }

        @Override
        public Call start()
        {
            // The callback ignores isSuccess and relies on the null checks in onAvatarFetched,
            // then removes this task from loadTasks.
            return FriendInfoModel.fetchSelfInfo(uid, (bean, isSuccess) -> {
                onAvatarFetched(uid, bean);
                loadTasks.remove(this);
            });
        }
    }
}
