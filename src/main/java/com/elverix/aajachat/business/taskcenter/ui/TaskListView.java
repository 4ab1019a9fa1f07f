/*
 * Vertical list for the task center: a bold title row above three task rows for name, avatar and
 * signature. Each row is a TaskRewardItemView kept both in its own field and in taskViews. refresh
 * rebuilds every row's TaskItem from TaskStateStore. On resume, it first marks a task complete in
 * the store when the user account already has the matching nickname, avatar or introduction, then
 * moves finished rows below unfinished ones. Row taps go to the Listener given at construction.
 */
package com.elverix.aajachat.business.taskcenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.widget.TaskRewardItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskListView extends LinearLayout {

    /**
     * Callbacks for taps on the three task rows, one per task.
     */
    public interface Listener {
        void onNameClick();

        void onAvatarClick();

        void onSignatureClick();
    }

    private Listener listener;

    private TaskRewardItemView nameView;
    private TaskRewardItemView avatarView;
    private TaskRewardItemView signatureView;
    /**
     * Holds the rows in creation order: name, avatar, signature. reorderTasks walks this array, so
     * each create method must fill its slot before any reorder runs.
     */
    private TaskRewardItemView[] taskViews = new TaskRewardItemView[3];

    public TaskListView(Context context, Listener listener) {
        super(context);

        this.listener = listener;
        initView();
    }

    private void createNameView() {
        nameView = new TaskRewardItemView(getContext());
        taskViews[0] = nameView;
        addView(nameView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void createAvatarView() {
        avatarView = new TaskRewardItemView(getContext());
        taskViews[1] = avatarView;
        addView(avatarView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void createSignatureView() {
        signatureView = new TaskRewardItemView(getContext());
        taskViews[2] = signatureView;
        addView(signatureView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * isOnResume true turns on both the auto-completion checks and the reordering; false only
     * rebinds the rows from stored status.
     */
    public void refresh(boolean isOnResume) {
        refreshNameTask(isOnResume);
        refreshAvatarTask(isOnResume);
        refreshSignatureTask(isOnResume);

        if (isOnResume) {
            reorderTasks();
        }
    }

    private void refreshNameTask(boolean isOnResume) {
        TaskStatus status = TaskStateStore.getFillNameTask();
        // Auto-completion runs only in resume mode and only while the stored status is NORMAL;
        // then a present nickname increments the stored count.
        if (isOnResume && status == TaskStatus.NORMAL) {
            UserAccountManager userAccount = UserAccountManager.getInstance();
            if (userAccount.hasNickName()) {
                TaskStateStore.completeFillName();
            }
        }

        // The item is built after any completion above, so TaskItemFactory reads the updated
        // status and the row shows it at once.
        TaskItem task = TaskItemFactory.createNameTask(getContext(), (v) -> {
            listener.onNameClick();
        });
        nameView.bind(task);
    }

    private void refreshAvatarTask(boolean isOnResume) {
        TaskStatus status = TaskStateStore.getFillAvatarTask();
        if (isOnResume && status == TaskStatus.NORMAL) {
            UserAccountManager userAccount = UserAccountManager.getInstance();
            if (userAccount.hasAvatar()) {
                TaskStateStore.completeFillAvatar();
            }
        }

        TaskItem task = TaskItemFactory.createAvatarTask(getContext(), (v) -> {
            listener.onAvatarClick();
        });
        avatarView.bind(task);
    }

    private void refreshSignatureTask(boolean isOnResume) {
        TaskStatus status = TaskStateStore.getFillSignatureTask();
        if (isOnResume && status == TaskStatus.NORMAL) {
            UserAccountManager userAccount = UserAccountManager.getInstance();
            if (userAccount.hasIntroduction()) {
                TaskStateStore.completeFillSignature();
            }
        }

        TaskItem task = TaskItemFactory.createSignatureTask(getContext(), (v) -> {
            listener.onSignatureClick();
        });
        signatureView.bind(task);
    }

    /**
     * Adds the section title as the first child; reorderTasks never removes it, so it stays on
     * top.
     */
    private void addTitleView() {
        LanguageTextView title = new LanguageTextView(getContext());
        title.setTextById(R.string.novice_task);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        title.setTextColor(ThemeTokens.color25252F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
        lp.leftMargin = ThemeTokens.dimen16dp;
        addView(title, lp);
    }

    private void initView() {
        setBackgroundColor(0xFFFFFFFF);
        setOrientation(VERTICAL);

        addTitleView();

        createNameView();
        createAvatarView();
        createSignatureView();
    }

    /**
     * Removes each task row and re-adds every row whose state is DONE after all the others,
     * keeping array order within each group. For example, with only the name task DONE, the rows
     * end up avatar, signature, name under the title.
     */
    private void reorderTasks() {
        List<TaskRewardItemView> incompleted = new ArrayList<>();
        List<TaskRewardItemView> completed = new ArrayList<>();
        for (TaskRewardItemView taskView : taskViews) {
            removeView(taskView);

            if (taskView.getTaskState() == TaskStatus.DONE) {
                completed.add(taskView);
            } else {
                incompleted.add(taskView);
            }
        }

        for (TaskRewardItemView task : incompleted) {
            // The same layout the views were first
            // added with.
            addView(task, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        for (TaskRewardItemView task : completed) {
            addView(task, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
