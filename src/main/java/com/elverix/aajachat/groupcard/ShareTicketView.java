/*
 * Builds a share button entirely in code at construction: a rounded background, then a centred row
 * of icon and label, with the ticket bonus appended only when sharing is available at that moment.
 * Availability is read once, and nothing here updates the view if it changes later.
 * refreshMoreTickets is the only later change and touches just the label through the kept
 * shareText reference.
 */
package com.elverix.aajachat.groupcard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import app.util.DrawableUtils;

/**
 * 分享按钮视图。
 *
 * 纯代码构建的自定义 View。结构为一个水平 LinearLayout，包含：
 * 分享图标 + 分享文字 + 可选的 +1 奖励提示。
 *
 * 奖励提示仅在 DailyTaskStore.isShareAvailable() 为真时显示，
 * 此时分享文字切换为 share_to_get_tickets。
 */
public class ShareTicketView extends FrameLayout {

    /**
     * Set in addShareLabel during construction, so it is non-null by the time refreshMoreTickets
     * can be called.
     */
    private LanguageTextView shareText;

    public ShareTicketView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        applyBackground();
        LinearLayout row = createRow();
        addShareIcon(row);
        addShareLabel(row);
        // addShareLabel must run first because it creates shareText, whose default text is
        // replaced here; the bonus is added after the label, so it sits to its right.
        if (DailyTaskStore.isShareAvailable()) {
            addTicketBonus(row);
            shareText.setTextById(R.string.share_to_get_tickets);
        }
    }

    private void applyBackground() {
        setBackground(DrawableUtils.createRoundRectDrawable(
                ThemeTokens.dimen3dp, ThemeTokens.color170F95FA));
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width and is centred, so icon, label and bonus stay together in the
        // middle of the button.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(row, lp);
        return row;
    }

    private void addShareIcon(LinearLayout parent) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.dialog_share_icon);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        lp.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(icon, lp);
    }

    private void addShareLabel(LinearLayout parent) {
        shareText = new LanguageTextView(getContext());
        shareText.setTextById(R.string.share_with_friends);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        shareText.setTextColor(ThemeTokens.colorBlueAlias);
        // 文字在自身区域内居中，与图标并排。
        shareText.setGravity(Gravity.CENTER);
        // Full row height lets the centred text line up with the vertically centred icon; the
        // margin spaces it from the icon.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ThemeTokens.dimen8dp;
        parent.addView(shareText, lp);
    }

    /**
     * 切换按钮文案为 get_more_tickets。
     */
    public void refreshMoreTickets() {
        // Only the label changes; a bonus added at construction remains.
        shareText.setTextById(R.string.get_more_tickets);
    }

    private void addTicketBonus(LinearLayout parent) {
        TextView ticket = new TextView(getContext());
        // The icon typeface applies to the whole text.
        ticket.setTypeface(TagStyles.getIconTypeface());
        ticket.setText("+1 \uE628");
        ticket.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ticket.setTextColor(ThemeTokens.colorBlueAlias);
        ticket.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ThemeTokens.dimen8dp;
        parent.addView(ticket, lp);
    }
}
