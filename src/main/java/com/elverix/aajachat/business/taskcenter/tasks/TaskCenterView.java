/*
 * Vertical list of task reward rows under a heading label, with one row each for the wallpaper,
 * histatus and upgrade tasks. Each refresh reads the persisted state from TaskStates and may
 * advance it when the matching companion package is found installed. It then either hides a
 * finished row or rebinds it with a freshly built TaskItem whose click goes back to the listener.
 * The heading starts hidden and is shown as soon as any row is bound.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import sdk.base.common.util.app.AppInfoUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.widget.TaskRewardItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class TaskCenterView extends LinearLayout {
    private LanguageTextView advanceLabel;
    private TaskRewardItemView histatusRow;
    private TaskRewardItemView wallpaperRow;
    private TaskRewardItemView upgradeRow;

    /**
     * Receives row clicks and must be non-null, since every bound row's click lambda calls it.
     */
    private TaskCenterListener listener;

    public interface TaskCenterListener {
        void onHistatusClick();
        void onWallpaperClick();
        void onUpgradeClick();
    }

    public TaskCenterView(Context context, TaskCenterListener listener) {
        super(context);

        this.listener = listener;

        initLayout();
    }

    private void updateWallpaperRow(boolean isFromOnResume) {
        // Auto-advance: a wallpaper task still NORMAL moves its counter on by one once its package
        // is found installed, so the row reflects the install without a click.
        if (TaskStates.getWallpaperState() == TaskStatus.NORMAL
                && AppInfoUtils.isAppInstalled(getContext(), "com.aajawaller")) {
            TaskStates.advanceWallpaperState();
        }

        // Finished rows are hidden only on resume; a refresh(false) after claiming takes the else
        // branch, so the row stays on screen bound to its DONE item until the next resume.
        if (TaskStates.getWallpaperState() == TaskStatus.DONE && isFromOnResume) {
            wallpaperRow.setVisibility(GONE);
        } else {
            TaskItem wallpaperItem = TaskItemFactory.createWallpaperItem(getContext(),
                    view -> listener.onWallpaperClick());
            wallpaperRow.bind(wallpaperItem);
            // Any bound row makes the heading visible.
            advanceLabel.setVisibility(VISIBLE);
        }
    }

    private void createAdvanceLabel() {
        advanceLabel = new LanguageTextView(getContext());
        advanceLabel.setTextById(R.string.advance_task);
        advanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        advanceLabel.setTextColor(ThemeTokens.color25252F);
        advanceLabel.setTypeface(Typeface.DEFAULT_BOLD);
        advanceLabel.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        addView(advanceLabel, layoutParams);

        // Starts hidden so the heading shows only once some task row is bound.
        advanceLabel.setVisibility(GONE);
    }

    private void createUpgradeRow() {
        upgradeRow = new TaskRewardItemView(getContext());
        LayoutParams layoutParams;
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(upgradeRow, layoutParams);
    }

    private void initLayout() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        // Creation order fixes the vertical order: heading first, then the wallpaper, histatus and
        // upgrade rows. The heading must exist before any update method sets its visibility.
        createAdvanceLabel();
        createWallpaperRow();
        createHistatusRow();
        createUpgradeRow();
    }

    /**
     * Called with true by the page on resume and with false by task action callbacks after a
     * claim; the flag only decides whether DONE rows are hidden.
     */
    public void refresh(boolean isFromOnResume) {
        updateHistatusRow(isFromOnResume);
        updateWallpaperRow(isFromOnResume);
        updateUpgradeRow(isFromOnResume);
    }

    private void updateUpgradeRow(boolean isFromOnResume) {
        // The upgrade row has no install check, and TaskStates reports DONE when there is no
        // upgrade version.
        if (TaskStates.getUpgradeState() == TaskStatus.DONE && isFromOnResume) {
            upgradeRow.setVisibility(GONE);
        } else {
            TaskItem upgradeItem = TaskItemFactory.createUpgradeItem(getContext(),
                    view -> listener.onUpgradeClick());
            upgradeRow.bind(upgradeItem);

            advanceLabel.setVisibility(VISIBLE);
        }
    }

    private void createWallpaperRow() {
        wallpaperRow = new TaskRewardItemView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(wallpaperRow, layoutParams);
    }

    private void updateHistatusRow(boolean isFromOnResume) {
        // Same auto-advance as the wallpaper row, checked against the histatus companion package.
        if (TaskStates.getHistatusState() == TaskStatus.NORMAL
                && AppInfoUtils.isAppInstalled(getContext(), "com.uc.videomaker")) {
            TaskStates.advanceHistatusState();
        }
        if (TaskStates.getHistatusState() == TaskStatus.DONE && isFromOnResume) {
            histatusRow.setVisibility(GONE);
        } else {
            TaskItem histatusItem = TaskItemFactory.createHistatusItem(getContext(),
                    view -> listener.onHistatusClick());
            histatusRow.bind(histatusItem);
            advanceLabel.setVisibility(VISIBLE);

        }
    }

    private void createHistatusRow() {
        histatusRow = new TaskRewardItemView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(histatusRow, layoutParams);
    }
}
