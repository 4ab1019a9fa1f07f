/*
 * Builds and holds the section list for the offline home tab and serves it to the adapter through
 * ItemSource. Each load runs buildSections in a ThreadTask background step, and its callback
 * replaces the whole list and then notifies the change listener. The constructor loads once
 * without storage access. requestPermissions reloads with or without the video sections, depending
 * on the user's answer.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.app.Activity;
import android.content.Context;

import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.game.GameUtils;
import com.elverix.aajachat.business.offline.video.LocalVideoScanner;
import com.elverix.aajachat.data.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class SectionProvider implements ItemSource<Section> {
    /**
     * Cleared and refilled in place by each load callback; getCount and getItem read it.
     */
    private List<Section> sections = new ArrayList<>();
    private SectionChangeListener changeListener;
    private LocalVideoScanner videoStore;

    public SectionProvider(final Context context, SectionChangeListener changeListener) {
        videoStore = new LocalVideoScanner(context);
        this.changeListener = changeListener;
        loadSections(false);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    /**
     * The list always starts with the error row and always ends with a games title and the game
     * list. When permission is granted, downloaded videos and grouped videos may come between
     * them, each under its own title.
     */
    private List<Section> buildSections(final boolean isPermissionGranted) {
        List<Section> list = new ArrayList<>();

        // error item
        Section sectionError = new Section();
        sectionError.type = 2;
        list.add(sectionError);

        if (isPermissionGranted) {
            // download video
            videoStore.scanAppDownloads(medias -> {
                if (medias == null || medias.isEmpty()) return;
                Section title = new Section();
                title.type = 1;
                title.title = AajaChatApplication.getAppContext().getString(R.string.aaja_video);
                list.add(title);

                Section local = new Section();
                local.type = 3;
                local.videos = medias;
                list.add(local);
            });
            // group sources
            Section groupSection = new Section();
            groupSection.videoGroups = new ArrayList<>();
            // Each scan adds its list in call order, so group 0 comes from the first scan, 1 from
            // the second and 2 from the third; SectionAdapter reads the groups by these indexes.
            videoStore.scanWhatsAppStatuses((cs) -> {
                groupSection.videoGroups.add(cs);
            });
            videoStore.scanElverixVideos((cs) -> {
                groupSection.videoGroups.add(cs);
            });
            videoStore.scanTelegramVideos((cs) -> {
                groupSection.videoGroups.add(cs);
            });
            // The grouped section is shown when any group has at least one video. For example,
            // group sizes 0, 3, 0 show it, while 0, 0, 0 do not.
            boolean hasVideo = false;
            for (int i = 0; i < groupSection.videoGroups.size(); i++) {
                if (!groupSection.videoGroups.get(i).isEmpty()) {
                    hasVideo = true;
                    break;
                }
            }
            if (hasVideo) {
                Section title = new Section();
                title.type = 1;
                title.title = AajaChatApplication.getAppContext().getString(R.string.video);
                list.add(title);
                groupSection.type = 4;
                list.add(groupSection);
            }
        }

        // game section
        Section gameTitle = new Section();
        gameTitle.type = 1;
        gameTitle.title = AajaChatApplication.getAppContext().getString(R.string.offline_games);
        list.add(gameTitle);
        Section section = new Section();
        section.type = 5;
        section.games = GameUtils.getGames();
        list.add(section);
        return list;
    }

    /**
     * The context must be an Activity because it is cast for the request. Either answer triggers a
     * reload, so a denial still rebuilds the list, just without the video rows.
     */
    public void requestPermissions(Context context) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                loadSections(true);
            }

            @Override
            public void onDenied(String[] permission) {
                loadSections(false);
            }
        };
        PermissionsManager.getInstance().request((Activity) context,
                PermissionGroups.STORAGE_PERMISSIONS, callback);
    }

    private void loadSections(final boolean isPermissionGranted) {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<List<Section>>() {
            @Override
            protected List<Section> doInBackground() {
                return buildSections(isPermissionGranted);
            }
        });
        // The notification comes after the swap, so the adapter reads the new sections when it
        // refreshes.
        builder.setCallback((ResultCallback<List>) localSections -> {
            sections.clear();
            sections.addAll(localSections);
            changeListener.onSectionsChanged();
        });
        builder.build().execute();
    }

    @Override
    public Section getItem(int position) {
        return sections.get(position);
    }

    /**
     * HomeTabView implements this and refreshes its whole adapter.
     */
    interface SectionChangeListener {
        void onSectionsChanged();
    }
}
