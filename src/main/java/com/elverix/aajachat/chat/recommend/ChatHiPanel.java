/*
 * Shows a horizontal strip of GIF items in a chat. The items are loaded by a GifListLoader for the
 * chat id and drawn by RecommendImageAdapter inside a ChatRecommendView. showHi makes the strip
 * visible, starts loading and arms hideRunnable. That task hides the strip five seconds later if
 * items have loaded, and otherwise keeps checking every five seconds. Touching the list cancels
 * the pending hide, and destroying the view cancels both the loader and the hide task.
 */
package com.elverix.aajachat.chat.recommend;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import app.files.AssetUtils;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.gif.list.GifListLoader;
import com.elverix.aajachat.list.action.LoadActionController;
import com.elverix.aajachat.list.loader.BaseListLoader;

import java.util.List;
import java.util.Random;

public class ChatHiPanel extends BaseListView<GifItem> implements
    ChatRecommendView.OnViewTouchListener {

    private RecommendImageAdapter adapter;
    private ChatRecommendView contentView;
    private GifListLoader hiDataSource;

    public ChatHiPanel(Context ctx, String chatId, RecommendImageAdapter.OnImageClickListener clickListener) {
        super(ctx);
        hiDataSource = new GifListLoader(this, chatId);
        adapter = new RecommendImageAdapter(hiDataSource , clickListener);
        contentView = new ChatRecommendView(ctx, adapter, this, this);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Clears the loader's cancelled flag, so that loads started after onViewReady take effect
        // again.
        hiDataSource.setCancelled(false);
    }

    @Override
    public void onViewResumed() {}

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        hiDataSource.setCancelled(true);
        // Removing the task here keeps hideRunnable from changing the view after it is destroyed.
        TaskScheduler.cancel(hideRunnable);
    }

    @Override
    public void onLoaded(List<GifItem> list) {}

    @Override
    protected BaseListLoader getListView() {
        return hiDataSource;
    }

    @Override
    protected ListStateView createAdapter() {
        return contentView;
    }

    // Hides the panel once items are loaded, otherwise checks again later.
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            // getItems may be null before the first load, so null and empty both count as not
            // loaded yet.
            if(getListView().getItems() != null
                && !getListView().getItems().isEmpty()) {
                contentView.setVisibility(View.GONE);
            } else {
                TaskScheduler.schedule(2, hideRunnable, 5000);
            }
        }
    };


    public void scheduleHide() {
        TaskScheduler.schedule(2, hideRunnable, 5000);
    }

    public void hideHi() {
        contentView.setVisibility(View.GONE);
    }

    public void showHi() {
        contentView.setVisibility(View.VISIBLE);
        // Any pending hide is removed before rescheduling, so the five-second window restarts from
        // this call.
        TaskScheduler.cancel(hideRunnable);
        loadHiMessage();
        scheduleHide();
    }

    public void loadHiMessage() {
        // The loader's description serves as a file path; when no file exists there, the bundled
        // Hi.json asset is copied to it before loading.
        if (!FileUtils.exists(hiDataSource.getDescription())) {
            AssetUtils.copyAssetFile(context.getAssets(), "Hi.json",
                hiDataSource.getDescription());
        }
        // dataHelper doubles as a guard: the controller is set up and the cache and first page
        // loads start only on the first call.
        if (dataHelper == null) {
            dataHelper = new LoadActionController(createAdapter());
            dataHelper.setCurrentAction(dataHelper.getInitialAction());
            getListView().loadFromCache();
            getListView().loadNextPage();
        }
    }

    @Override
    public void onUserTouch() {
        TaskScheduler.cancel(hideRunnable);
    }

    public String pickRandomHi(Context context) {
        String[] list = context.getResources().getStringArray(R.array.chat_hi_msg);
        // nextInt needs a positive bound; with three strings the index is 0, 1 or 2.
        int index = new Random().nextInt(list.length);
        return list[index];
    }
}
