/*
 * Lets the user page through already selected media items, delete them one by one, and hands the
 * removed items back to the caller. onCreate wires the views and an initially empty adapter.
 * loadIntentData then reads the item list and start index from the intent, and reloadAdapter
 * pushes them into the pager. The fields position and totalCount, together with the "n/total"
 * title, are kept in step through updateTitle, which both showPage and onPageSelected call. Every
 * exit through onBackPressed sets RESULT_OK with the deleted items, including the automatic exit
 * after the last item is removed.
 */
package com.elverix.aajachat.business.mediapicker.internal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aajachat.R;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.aajachat.business.mediapicker.internal.ui.adapter.PreviewPagerAdapter;
import com.elverix.aajachat.base.BaseFragmentActivity;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览Activity
 */
public class SelectedPreviewActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LanguageTextView titleView;
    private ImageView backIcon;
    private FrameLayout toolbar;
    private View backButton;
    private List<MediaItem> previewList;
    /**
     * Collects removed items in deletion order. It is returned under "delete_media_list".
     */
    private ArrayList<MediaItem> deletedList = new ArrayList<>();
    private ViewPager pager;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * -1 means no page has been selected yet, so the first onPageSelected only records the page
     * and does not pause anything.
     */
    private int lastPage = -1;
    /**
     * The index of the page on screen, written by updateTitle. deleteCurrent uses it to pick the
     * item to remove.
     */
    private int position = 0;
    private long totalCount = 0;
    /**
     * previewList must be non-null here. The list size is cached for the title before showPage
     * rewrites it.
     */
    private void reloadAdapter() {
        pagerAdapter.setItems(previewList);
        totalCount = previewList.size();
        showPage(position);
    }

    /**
     * Adds a red "delete" label at the right edge of the toolbar. Tapping it asks for confirmation
     * before deleting.
     */
    private void applyContentStyle() {
        TextView titleTextView = TextViewFactory.createBoldText(this, ThemeTokens.colorFF6262, 16);
        titleTextView.setText(TagStyles.getString(R.string.delete));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.dimen16dp;
        toolbar.addView(titleTextView, params);
        titleTextView.setOnClickListener(v -> showDeleteDialog());
    }

    private void fitContentToSystemWindows() {
        toolbar.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(ThemeTokens.color000000);
        backIcon.setImageResource(R.drawable.back);
        applyContentStyle();
    }

    /**
     * If position is past the end of the list, the screen is left without removing anything. If
     * the removal empties the list, the screen is left as well, and the caller receives every item
     * as deleted.
     */
    private void deleteCurrent() {
        if(position >= previewList.size())
        {
            onBackPressed();
            return;
        }
        MediaItem mediaItem = previewList.remove(position);
        deletedList.add(mediaItem);
        if(previewList.isEmpty())
        {
            onBackPressed();
        } else
        {
            // The index steps back one so it stays valid after removing the last item. For
            // example, with [a, b, c] at position 2, deleting c gives position 1, which shows b
            // titled "2/2". Deleting a at position 0 keeps position 0, which now shows b.
            position = Math.max(position - 1, 0);
            reloadAdapter();
        }
    }

    private void loadIntentData() {
        // These extra keys must match the ones the starting screen puts in the intent.
        previewList = getIntent().getParcelableArrayListExtra("preview_data_list");
        position = getIntent().getIntExtra("preview_data_first_pos", 0);
        reloadAdapter();
    }

    private void initViews() {
        backButton = findViewById(R.id.button_back);
        titleView = findViewById(R.id.album_preview_title_tv);
        backIcon = findViewById(R.id.album_preview_back_iv);
        toolbar = findViewById(R.id.top_toolbar);
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        backButton.setOnClickListener(this);
        // The adapter starts with no items and is filled later by reloadAdapter.
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        pager.setAdapter(pagerAdapter);
        fitContentToSystemWindows();
    }

    private void setDeleteResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("delete_media_list", deletedList);
        // The result is always set on leaving, even when nothing was deleted.
        setResult(RESULT_OK, data);
    }

    /**
     * The confirm button calls deleteCurrent, and the cancel button only dismisses the dialog.
     */
    private void showDeleteDialog() {
        Dialog dialog = CommonDialogBinder.create(this);
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, R.string.delete_image_sure, R.string.cancel,
                view -> dialog.dismiss(), R.string.sure, view -> deleteCurrent()));
        dialog.show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    /**
     * Pauses playback on the page being left and resumes it on the new one. instanceof also
     * rejects a null fragment, so pages that are not PreviewFragment are skipped.
     */
    @Override
    public void onPageSelected(int page) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) pager.getAdapter();
        if (lastPage != -1 && lastPage != page) {
            // 暂停上一页，恢复当前页
            Fragment lastFragment = adapter.getFragment(lastPage);
            if (lastFragment instanceof PreviewFragment) {
                ((PreviewFragment) lastFragment).pausePlay();
            }
            Fragment currentFragment = adapter.getFragment(page);
            if (currentFragment instanceof PreviewFragment) {
                ((PreviewFragment) currentFragment).resumePlay();
            }
        }
        lastPage = page;
        updateTitle(page);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The page jump is not animated. The title is updated here as well because ViewPager does not
     * report a selection when the item does not change, for example after a deletion at index 0.
     */
    public void showPage(int position) {
        pager.setCurrentItem(position, false);
        updateTitle(position);
    }

    /**
     * The title is 1-based; position 0 of 5 items shows "1/5".
     */
    protected void updateTitle(int position)
    {
        this.position = position;
        titleView.setText((position + 1) + "/" + totalCount);
    }

    /**
     * The result is set before the activity finishes so that the caller receives it.
     */
    @Override
    public void onBackPressed() {
        setDeleteResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview_selected);
        initViews();
        loadIntentData();
    }

    @Override
    protected int getContentBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }
}
