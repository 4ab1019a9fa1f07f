/*
 * Turns each Section from an ItemSource into one RecyclerView row and uses the section's type as
 * the view type. Type 1 is a title, 2 the retry card, 3 a thumbnail grid of downloaded videos, 4 a
 * source filter of grouped videos and 5 the game list. It also receives clicks from the grid and
 * filter rows. A plain click opens a preview of the chosen videos, and a "more" click opens a full
 * listing screen.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter implements ThumbnailGrid.ThumbnailClickListener {
    private ItemSource<Section> sections;
    private Context context;
    private Refreshable listener;

    public SectionAdapter(Context context, ItemSource<Section> sections, Refreshable listener) {
        this.sections = sections;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Maps the click type to a video list: 0 is the section's plain videos, and 1 to 3 are the
     * first to third video groups. For example, type 2 with position 4 previews the second group
     * starting at its fifth video. Any other type gives an empty preview, and every preview item
     * uses the file path as both its title and its path.
     */
    private void openVideos(int type, int position) {
        Section section = findSection(type);
        List<LocalMedia> videos = new ArrayList<>();
        if (type == 0) {
            videos = section.videos;
        } else if (type == 1) {
            videos = section.videoGroups.get(0);
        } else if (type == 2) {
            videos = section.videoGroups.get(1);
        } else if (type == 3) {
            videos = section.videoGroups.get(2);
        }
        ArrayList<PreviewItem> items = new ArrayList<>();
        for (LocalMedia video : videos) {
            PreviewItem item = new PreviewItem();
            item.source = "offline_local_video";
            item.title = video.getSourcePath();
            item.path = video.getSourcePath();
            item.taskId = 1;
            items.add(item);
        }
        ActivityNavigator.openPreview(context, items, position);
    }

    /**
     * Returns the first section that has plain videos for type 0, or the first that has video
     * groups for any other type. It throws UnsupportedOperationException when no such section
     * exists, so clicks must come only from rows whose section is present.
     */
    private Section findSection(int type) {
        for (int i = 0; i < sections.getCount(); i++) {
            if (type == 0) {
                if (sections.getItem(i).videos != null) {
                    return sections.getItem(i);
                }
            } else {
                if (sections.getItem(i).videoGroups != null) {
                    return sections.getItem(i);
                }
            }
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void onItemClick(int type, int position, boolean isMore) {
        // A plain item click opens that item in the preview; a "more" click opens a full screen
        // chosen by type.
        if (!isMore) {
            openVideos(type, position);
            return;
        }
        // The filter codes passed on are not the click types: 1 maps to 2, 2 to 5 and 3 to 4,
        // while other types do nothing.
        switch (type) {
            case 0:
                ActivityNavigator.openMyFiles(context, "offline", -1);
                break;
            case 2:
                ActivityNavigator.openLocalVideo(context, 5);
                break;
            case 3:
                ActivityNavigator.openLocalVideo(context, 4);
                break;
            case 1:
                ActivityNavigator.openLocalVideo(context, 2);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        if (type == 1) {
            TextView titleView = TextViewFactory.createTextView(parent.getContext(),
                    Color.BLACK, 16);
            titleView.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp, 0, 0);
            titleView.getPaint().setFakeBoldText(true);
            view = titleView;
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (type == 2) {
            view = new ErrorView(parent.getContext(), listener);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (type == 3) {
            view = new ThumbnailGrid(parent.getContext(), this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (type == 4) {
            view = new SourceFilterView(parent.getContext(), this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (type == 5) {
            view = new GameListView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            throw new RuntimeException("view type invalid");
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // placeholder type
        if (getItemViewType(position) == 10000) {
            // Rows of type 10000 are left unbound and their section is never read.
            return;
        }
        Section section = sections.getItem(position);
        // A null section leaves the row exactly as it was created.
        if (section == null) {
            return;
        }

        // Type 2 needs no binding because the retry card holds no section data.
        switch (getItemViewType(position)) {
            case 1:
                ((TextView) holder.itemView).setText(section.title);
                break;
            case 3:
                ((ThumbnailGrid) holder.itemView).bindItems(0, section.videos);
                break;
            case 4:
                ((SourceFilterView) holder.itemView).setData(section.videoGroups);
                break;
            case 5:
                ((GameListView) holder.itemView).bindGames(section.games);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return sections.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The section type is read on every call, so position must be below getCount.
        return sections.getItem(position).type;
    }
}
