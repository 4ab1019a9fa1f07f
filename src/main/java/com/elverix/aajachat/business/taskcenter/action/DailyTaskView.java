/*
 * Vertical white list with a bold title row followed by four task cells (join group, share,
 * histatus, wallpaper), each a TaskRewardItemView that is also kept in the cells array at indices
 * 0 to 3. The cells are created once in initViews and rebound from TaskItemFactory on every
 * refresh, with click lambdas that forward to the TaskActionListener. When asked, refresh moves
 * every cell whose state is DONE below the cells still running, leaving the title first.
 */
package com.elverix.aajachat.business.taskcenter.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.widget.TaskRewardItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskView extends LinearLayout {

    private TaskRewardItemView joinGroupCell;
    private TaskRewardItemView shareCell;
    private TaskRewardItemView histatusCell;
    private TaskRewardItemView wallpaperCell;
    /**
     * Fixed slot order used by reorderCells: 0 join group, 1 share, 2 histatus, 3 wallpaper; all
     * four slots must be filled before a reorder.
     */
    private TaskRewardItemView[] cells = new TaskRewardItemView[4];
    private TaskActionListener listener;

    public DailyTaskView(Context context, TaskActionListener _listener) {
        super(context);
        this.listener = _listener;
        initViews();
    }

    private void addHistatusCell() {
        histatusCell = new TaskRewardItemView(getContext());
        cells[2] = histatusCell;
        addView(histatusCell, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void addWallpaperCell() {
        wallpaperCell = new TaskRewardItemView(getContext());
        cells[3] = wallpaperCell;
        addView(wallpaperCell, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void addShareCell() {
        shareCell = new TaskRewardItemView(getContext());
        cells[1] = shareCell;
        addView(shareCell, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void addTitle() {
        final LanguageTextView desc = new LanguageTextView(getContext());
        desc.setTextById(R.string.daily_task);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        desc.setTextColor(ThemeTokens.color25252F);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        desc.setTypeface(Typeface.DEFAULT_BOLD);
        // The title has a fixed 48dp height and a 16dp left margin; reorderCells never removes it,
        // so it stays the first child.
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen48dp);
        lp.leftMargin = ThemeTokens.dimen16dp;
        addView(desc, lp);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        addTitle();
        addJoinGroupCell();
        addShareCell();
        addHistatusCell();
        addWallpaperCell();
    }

    private void addJoinGroupCell() {
        joinGroupCell = new TaskRewardItemView(getContext());
        cells[0] = joinGroupCell;
        addView(joinGroupCell, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void bindJoinGroupCell() {
        // Each bind builds a new TaskItem, so the cell picks up the counters stored in
        // DailyTaskStore at this moment.
        final TaskItem item = TaskItemFactory.buildJoinGroupItem(getContext(), v -> listener.onJoinGroupClick());
        joinGroupCell.bind(item);
    }

    private void bindHistatusCell() {
        TaskItem item = TaskItemFactory.buildHistatusItem(getContext(), view -> listener.onHistatusClick());
        histatusCell.bind(item);
    }

    private void bindWallpaperCell() {
        TaskItem item = TaskItemFactory.buildWallpaperItem(getContext(), view -> listener.onWallpaperClick());
        wallpaperCell.bind(item);
    }

    private void bindShareCell() {
        TaskItem item = TaskItemFactory.buildShareItem(getContext(), view -> listener.onShareClick());
        shareCell.bind(item);
    }

    private void reorderCells() {
        List<TaskRewardItemView> runningCells = new ArrayList<>(4);
        List<TaskRewardItemView> doneCells = new ArrayList<>(4);

        // Every cell is detached and grouped by getTaskState; within each group the cells keep
        // their array order.
        for (TaskRewardItemView cell : cells) {
            removeView(cell);
            if (cell.getTaskState() == TaskStatus.DONE) {
                doneCells.add(cell);
            } else {
                runningCells.add(cell);
            }
        }

        // Running cells are appended after the title, then the done ones. Example: with only share
        // DONE, the order becomes join group, histatus, wallpaper, share.
        for (TaskRewardItemView cell : runningCells) {
            addView(cell, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        for (TaskRewardItemView cell : doneCells) {
            addView(cell, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Binding always happens; passing false updates the cells in place without changing their
     * order.
     */
    public void refresh(boolean needReArrange) {
        bindJoinGroupCell();
        bindShareCell();
        bindHistatusCell();
        bindWallpaperCell();
        if (needReArrange) {
            reorderCells();
        }
    }

    /**
     * Implemented by DailyTaskFragment, which receives each cell's click through the lambdas set
     * in the bind methods.
     */
    interface TaskActionListener {

        void onWallpaperClick();

        void onShareClick();

        void onJoinGroupClick();

        void onHistatusClick();
    }

}
