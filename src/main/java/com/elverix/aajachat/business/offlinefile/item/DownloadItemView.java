/*
 * Renders one row of the offline file download list and turns taps on it into calls on a
 * DownloadItemListener. The constructor builds the whole view tree once, left to right: a hidden
 * check box, a 56dp cover stack, a weighted content column with title, status line, progress bar
 * and percent label, then pause and more buttons. bind takes a ListItem and re-applies cover,
 * title, progress, status, new flag and selection on each call, so a recycled row shows the new
 * item's state. The bound ListItem is shared state: clicks flip its flagged field, long presses
 * set its checked field, and both drive the check box icon and row background.
 */
package com.elverix.aajachat.business.offlinefile.item;

import static com.elverix.aajachat.common.ui.dimens.ThemeTokens.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.util.DrawableUtils;
import app.util.ReflectUtils;
import app.util.TimeFormatUtils;
import app.util.TimestampUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.business.offlinefile.download.DownloadItemListener;
import com.elverix.aajachat.business.offlinefile.download.ListItem;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import app.network.url.UrlModelFactory;

public class DownloadItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set by bind and null until the first bind, so a click or an updateBackground call before
     * then throws NullPointerException.
     */
    private ListItem item;
    private LanguageTextView newLabel, statusText, titleText, sizeText;
    private LinearLayout contentLayout;
    private RoundedImageView coverView, playIconView;
    private ImageView gifBadgeView;
    private ProgressBar progressBar;
    private ImageView moreButton, checkBox, pauseButton;
    private DownloadItemListener listener;
    /**
     * When true, a tap on the row toggles the item's flagged state instead of opening it;
     * refreshed on every bind.
     */
    private boolean selectionMode = false;

    /**
     * initSelf must run before setListeners, because setListeners attaches this view to
     * pauseButton and moreButton, which exist only after initSelf has created them.
     */
    public DownloadItemView(Context context, DownloadItemListener listener) {
        super(context);
        this.listener = listener;
        initSelf();
        setListeners();
    }

    /**
     * Places the percent label at the left edge of the RelativeLayout returned by
     * initProgressLayout; bindProgress fills its text.
     */
    private void addSizeLabel(RelativeLayout progressLayout) {
        sizeText = TextViewFactory.createTextView(getContext(), color999999, 14);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressLayout.addView(sizeText, lp);
    }

    /**
     * The cover cell is a fixed 56dp square with zero weight so it never grows. Children stack in
     * add order: coverView, gifBadgeView over it at the same size, and the 32dp play icon centred
     * on top. bindCover shows either coverView or gifBadgeView, and bindStatus decides whether the
     * play icon shows.
     */
    private void initCoverViews() {
        FrameLayout coverContainer = new FrameLayout(getContext());
        LayoutParams lpCoverContainer = new LayoutParams(dimen56dp, dimen56dp);
        lpCoverContainer.weight = 0;
        lpCoverContainer.leftMargin = dimen16dp;
        addView(coverContainer, lpCoverContainer);
        coverView = new RoundedImageView(getContext());
        coverView.setCornerRadius(dimen3dp);
        coverContainer.addView(coverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gifBadgeView = new ImageView(getContext());
        coverContainer.addView(gifBadgeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gifBadgeView.setVisibility(View.GONE);
        playIconView = new RoundedImageView(getContext());
        playIconView.setCornerRadius(dimen3dp);
        playIconView.setImageResource(R.drawable.download_play_icon);
        playIconView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lpPlayIcon = new FrameLayout.LayoutParams(dimen32dp, dimen32dp);
        lpPlayIcon.gravity = Gravity.CENTER;
        coverContainer.addView(playIconView, lpPlayIcon);
    }

    /**
     * Zero weight keeps the button at its 32dp size, and the larger left padding shifts the icon
     * right. bindStatus swaps its image between pause, resume and retry and may hide it.
     */
    private void initPauseButton() {
        pauseButton = new ImageView(getContext());
        pauseButton.setImageResource(R.drawable.download_pause);
        pauseButton.setPadding(dimen12dp, 0, dimen4dp, 0);
        LayoutParams lpPause = new LayoutParams(dimen32dp, dimen32dp);
        lpPause.gravity = Gravity.CENTER_VERTICAL;
        lpPause.weight = 0;
        addView(pauseButton, lpPause);
    }

    /**
     * Holds the info line from formatInfo; hidden at first and shown by bindStatus only for status
     * 3, where it takes the place of the progress bar and percent label.
     */
    private void initStatusText() {
        statusText = TextViewFactory.createTextView(getContext(), color999999, 14);
        statusText.setVisibility(View.GONE);
        LinearLayout.LayoutParams lpFailed = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpFailed.topMargin = dimen8dp;
        contentLayout.addView(statusText, lpFailed);
    }

    /**
     * Shown only outside selection mode (see updateSelection); its click reuses onLongClick, so it
     * opens the same item menu anchored to the button.
     */
    private void initMoreButton() {
        moreButton = new ImageView(getContext());
        moreButton.setImageDrawable(getResources().getDrawable(R.drawable.download_more));
        moreButton.setPadding(dimen4dp, 0, dimen4dp, 0);
        LayoutParams lpMore = new LayoutParams(dimen40dp, dimen32dp);
        lpMore.gravity = Gravity.CENTER_VERTICAL;
        lpMore.weight = 0;
        addView(moreButton, lpMore);
    }

    /**
     * The call order fixes the horizontal order of the row's children after the check box added in
     * initSelf: cover, content, pause, more.
     */
    private void initViews() {
        initCoverViews();
        initContent();
        initPauseButton();
        initMoreButton();
    }

    private void initContent() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the content column take whatever width the fixed-size cover, check box and
        // buttons leave.
        LayoutParams lpContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpContent.weight = 1;
        lpContent.leftMargin = dimen16dp;
        // This 10dp right margin holds only until the first bind; updateSelection then overwrites
        // it with 16dp or 0.
        lpContent.rightMargin = dimen10dp;
        addView(contentLayout, lpContent);
        // Vertical order of the column: title row, status line, progress bar, then the row holding
        // the percent label.
        initTitleRow();
        initStatusText();
        addSizeLabel(initProgressLayout());
    }

    private RelativeLayout initProgressLayout() {
        progressBar = new ProgressBar(getContext());
        // clear the indeterminate-only flag so the determinate progress drawable is used
        ReflectUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
        // Determinate mode makes the bar draw the value set in bindProgress, using the custom
        // progress drawable set next.
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        // The bar is dimen1dp high, a thin line, with 8dp of margin above and below it.
        LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen1dp);
        lpProgress.topMargin = lpProgress.bottomMargin = dimen8dp;
        contentLayout.addView(progressBar, lpProgress);
        // Returned to initContent so addSizeLabel can place the percent label inside it.
        RelativeLayout progressLayout = new RelativeLayout(getContext());
        contentLayout.addView(progressLayout, ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return progressLayout;
    }

    /**
     * Added first in initSelf, so it sits at the far left; hidden until updateSelection shows it
     * in selection mode.
     */
    private void initCheckBox() {
        checkBox = new ImageView(getContext());
        checkBox.setImageResource(R.drawable.chat_unselect);
        LayoutParams lpCheck = new LayoutParams(dimen20dp, dimen20dp);
        lpCheck.leftMargin = dimen16dp;
        lpCheck.gravity = Gravity.CENTER_VERTICAL;
        lpCheck.weight = 0;
        addView(checkBox, lpCheck);
        checkBox.setVisibility(View.GONE);
    }

    /**
     * The new label and the title share one horizontal row, with the label, hidden by default,
     * left of the title.
     */
    private void initTitleRow() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        initNewLabel(linearLayout);
        titleText = TextViewFactory.createTextView(getContext(), color000000, 16);
        linearLayout.addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(linearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The row itself also listens, so a tap outside the two buttons reaches onClick with v ==
     * this, and a long press anywhere reaches onLongClick.
     */
    private void setListeners() {
        pauseButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * The default selector gives press feedback; updateBackground later swaps it for a flat colour
     * while the item is checked.
     */
    private void initSelf() {
        setPadding(0, dimen12dp, 0, dimen12dp);
        setOrientation(HORIZONTAL);
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        initCheckBox();
        initViews();
    }

    private void bindTitle() {
        titleText.setTextWithString(item.task.getName());
    }

    private void bindNewFlag() {
        newLabel.setVisibility(item.task.getIsNew() ? VISIBLE : GONE);
    }

    /**
     * Dispatches on the tapped view. In selection mode a row tap flips item.flagged, redraws the
     * check box to match and reports onItemSelected; otherwise it reports onItemOpen. The more
     * button goes through onLongClick, and the pause button reports onItemAction whatever image it
     * shows.
     */
    @Override
    public void onClick(View v) {
        if(v == this){
            if(selectionMode) {
                item.flagged = !item.flagged;
                if(item.flagged){
                    checkBox.setImageResource(R.drawable.chat_selected);
                }else{
                    checkBox.setImageResource(R.drawable.chat_unselect);
                }
                listener.onItemSelected(item);
            }else{
                listener.onItemOpen(item);
            }
        }else if(v == moreButton){
            onLongClick(v);
        }else if(v == pauseButton){
            listener.onItemAction(item);
        }
    }

    /**
     * Marks the item checked and repaints the background before the listener shows the menu
     * anchored at v, which is the row on a long press or moreButton on a click. Returning true
     * consumes the long press so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        item.checked = true;
        updateBackground();
        listener.showItemMenu(v, item);
        return true;
    }

    /**
     * White 10sp label on a colour0F95FA drawable with a 4dp radius; bindNewFlag shows it when the
     * task reports isNew.
     */
    private void initNewLabel(LinearLayout linearLayout) {
        newLabel = TextViewFactory.createTextView(getContext(), Color.WHITE, 10);
        newLabel.setBackgroundDrawable(DrawableUtils.createStrokedDrawable(dimen4dp, color0F95FA));
        newLabel.setText(TagStyles.getString(R.string.file_new));
        newLabel.setPadding(dimen4dp, dimen2dp, dimen4dp, dimen2dp);
        LinearLayout.LayoutParams lpNew = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpNew.rightMargin = dimen4dp;
        lpNew.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(newLabel, lpNew);
        newLabel.setVisibility(View.GONE);
    }

    /**
     * Chooses between the progress views and the info line by the task's status code. Codes 0, 1
     * and 4 show the bar, percent and pause button, with the resume image for 4 and pause for the
     * others; 2 shows the same views with the retry image; 3 hides them and shows the info line
     * and play icon. Any other code matches no case and leaves the views as an earlier bind set
     * them.
     */
    private void bindStatus(ListItem task) {
        switch (task.task.getStatus()) {
            case 0: // fall to the progress layout
            case 1:
            case 4:
                statusText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                pauseButton.setVisibility(VISIBLE);
                if(task.task.getStatus() == 4){
                    pauseButton.setImageResource(R.drawable.download_resume);
                }else{
                    pauseButton.setImageResource(R.drawable.download_pause);
                }
                playIconView.setVisibility(View.GONE);
                break;
            case 3:
                progressBar.setVisibility(GONE);
                sizeText.setVisibility(GONE);
                pauseButton.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                statusText.setTextWithString(formatInfo(task));
                playIconView.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                pauseButton.setVisibility(VISIBLE);
                pauseButton.setImageResource(R.drawable.download_retry);
                playIconView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The label shows the raw value, e.g. progress 45 becomes "45%", and the bar takes the same
     * value against ProgressBar's default maximum of 100.
     */
    private void bindProgress(ListItem task) {
        sizeText.setTextWithString(task.task.progress + "%");
        progressBar.setProgress(task.task.progress);
    }

    /**
     * Order matters: bindStatus must run before updateSelection, which reads pauseButton's
     * visibility to pick the content margin.
     */
    public void bind(ListItem task, boolean selectable) {
        this.item = task;
        this.selectionMode = selectable;

        bindCover(task);
        bindTitle();
        bindProgress(task);
        bindStatus(task);
        bindNewFlag();
        updateSelection(selectable);
    }

    /**
     * Picks the view that shows the cover: GIF tasks load into gifBadgeView with coverView hidden,
     * others load into coverView with gifBadgeView hidden. The swap runs only when coverView's
     * visibility differs from the wanted state, so a recycled row that changes type flips both
     * views once.
     */
    private void bindCover(ListItem item) {
        boolean isGif = item.task.getType() == FileType.TYPE_GIF.getCode();
        if (isGif) {
            if (coverView.getVisibility() != View.GONE) {
                gifBadgeView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            }
        } else {
            if (coverView.getVisibility() != View.VISIBLE) {
                gifBadgeView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
            }
        }

        // The last loaded URL is kept as a tag on coverView so a rebind with the same URL skips a
        // reload; an empty URL shows the placeholder and clears the tag.
        String existedUri = (String) coverView.getTag(R.id.imageview_load_uri);
        String coverUri = item.task.getCoverUrl();
        if (TextUtils.isEmpty(coverUri)) {
            // Both targets are cleared because either may hold a load from an earlier bind.
            Glide.with(coverView.getContext()).clear(coverView);
            Glide.with(coverView.getContext()).clear(gifBadgeView);
            coverView.setImageResource(R.drawable.bg_chat_cover_holder);
            gifBadgeView.setImageResource(R.drawable.bg_chat_cover_holder);
            coverView.setTag(R.id.imageview_load_uri, null);
        } else if (!TextUtils.equals(existedUri, coverUri)) {
            // GIF covers keep Glide's default transformation while other covers use dontTransform;
            // clearOnDetach releases the load when the view leaves the window.
            if (isGif) {
                Glide.with(coverView.getContext()).load(UrlModelFactory.toModel(resolveCoverUrl(item.task)))
                        .placeholder(R.drawable.bg_chat_cover_holder)
                        .into(gifBadgeView)
                        .clearOnDetach();
            } else {
                Glide.with(coverView.getContext()).load(UrlModelFactory.toModel(resolveCoverUrl(item.task)))
                        .placeholder(R.drawable.bg_chat_cover_holder)
                        .dontTransform()
                        .into(coverView)
                        .clearOnDetach();
            }
            // The tag is stored on coverView even when the image went to gifBadgeView, so one key
            // tracks both targets.
            coverView.setTag(R.id.imageview_load_uri, item.task.getCoverUrl());
        }
    }

    private String resolveCoverUrl(DownloadTask task) {
        return task.getCoverUrl();
    }

    /**
     * Syncs the check box icon with item.flagged and shows either the check box or the more
     * button, never both. The content right margin is 16dp only when selectable and the pause
     * button is hidden (status 3), else 0; e.g. selectable with status 1 gives content 0 and pause
     * 6dp. The margins are changed in place on the existing layout params.
     */
    private void updateSelection(boolean selectable) {
        checkBox.setImageResource(item.flagged ? R.drawable.chat_selected : R.drawable.chat_unselect);
        checkBox.setVisibility(selectable ? VISIBLE : GONE);
        moreButton.setVisibility(selectable ? GONE : VISIBLE);

        LinearLayout.LayoutParams lpContent = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lpContent.rightMargin = selectable && pauseButton.getVisibility() == GONE ? dimen16dp : 0;
        LinearLayout.LayoutParams lpPause = (LinearLayout.LayoutParams) pauseButton.getLayoutParams();
        lpPause.rightMargin = selectable ? dimen6dp : 0;
        updateBackground();
    }

    /**
     * A checked item gets a flat colorEDEDED background; otherwise a new default selector is built
     * on each call.
     */
    public void updateBackground() {
        setBackground(item.checked ? new ColorDrawable(colorEDEDED) : DrawableUtils.createDefaultSelector());
    }

    /**
     * Joins the formatted duration, size and download time with " | " separators for the info line
     * shown in status 3.
     */
    private String formatInfo(ListItem task) {
        return ChatTimeFormatter.formatDuration(task.task.getDuration()) + " | "
                + TimestampUtils.formatSize(task.task.getSize())
                + " | " + TimeFormatUtils.formatDate(task.task.getDownloadTime());
    }
}
