/*
 * Draws one task row as a rounded card holding an icon, a title of up to two lines and a status
 * button, followed by a spacer. bind copies a TaskItem into these views, records its status for
 * getTaskState, and sets the click listener on the whole view. It then styles the button by
 * status: a filled collect button for RECEIVE, a grey button showing the target for DONE, and an
 * outlined reward label for NORMAL.
 */
package com.elverix.aajachat.business.taskcenter.widget;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class TaskRewardItemView extends LinearLayout {

    /**
     * Holds the status from the last bind, and stays null until bind is first called.
     */
    private TaskStatus taskState;

    private LinearLayout row;
    private ImageView icon;
    private LanguageTextView title;
    private TextView statusText;

    public TaskRewardItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 绑定数据
     */
    public void bind(TaskItem item) {
        taskState = item.status;
        icon.setImageResource(item.id);
        title.setTextWithString(item.title);

        // The row background is replaced only when the item supplies one. Otherwise the background
        // from a previous bind or from initViews remains.
        if (item.icon != null) {
            row.setBackground(item.icon);
        }
        // The listener is set on this whole view, so a tap on the spacer below the row also
        // triggers it.
        setOnClickListener(item.clickListener);

        // A null status reaches this switch and throws NullPointerException before any styling is
        // applied.
        switch (item.status) {
            case RECEIVE:
                // Both gradient stops use the same colour, with the button corner radius.
                statusText.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.positiveColor, ThemeTokens.positiveColor}, ThemeTokens.buttonCornerRadius));
                statusText.setText(R.string.collect);
                statusText.setTextSize(COMPLEX_UNIT_DIP, 12);
                statusText.setTextColor(Color.WHITE);
                break;
            case DONE:
                statusText.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.disabledColor, ThemeTokens.disabledColor}, ThemeTokens.buttonCornerRadius));
                statusText.setText(item.target);
                statusText.setTextSize(COMPLEX_UNIT_DIP, 12);
                statusText.setTextColor(Color.WHITE);
                break;
            case NORMAL:
                statusText.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.buttonCornerRadius, ThemeTokens.strokeWidth, ThemeTokens.accentColor));
                statusText.setTypeface(TagStyles.getIconTypeface());
                // For example, progress 10 gives the text "+10" followed by the glyph from the
                // icon typeface set on the line above.
                statusText.setText("+" + item.progress + "\uE628");
                statusText.setTextSize(COMPLEX_UNIT_DIP, 16);
                statusText.setTextColor(ThemeTokens.accentColor);
                break;
        }
    }

    public TaskStatus getTaskState() {
        return taskState;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.cardBackgroundColor, ThemeTokens.cardBackgroundColor}, ThemeTokens.cardCornerRadius));
        // The row has a fixed height from ThemeTokens.taskRowHeight and is inset by the page
        // margin on both sides.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.taskRowHeight);
        rowParams.leftMargin = rowParams.rightMargin = ThemeTokens.pageHorizontalMargin;
        addView(row, rowParams);

        //间距
        View spaceView = new View(getContext());
        // The spacer below the row is itemSpacing tall and separates stacked items.
        addView(spaceView, LayoutParams.MATCH_PARENT, ThemeTokens.itemSpacing);

        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final LinearLayout.LayoutParams imLp = new LinearLayout.LayoutParams(ThemeTokens.iconSize, ThemeTokens.iconSize);
        imLp.gravity = Gravity.CENTER_VERTICAL;
        imLp.leftMargin = ThemeTokens.pageHorizontalMargin;
        row.addView(icon, imLp);

        title = new LanguageTextView(getContext());
        title.setTextSize(COMPLEX_UNIT_DIP, 14);
        title.setTextColor(ThemeTokens.primaryTextColor);
        title.setMaxLines(2);
        // A zero width with weight 1 lets the title take whatever width the icon and the status
        // button leave.
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.weight = 1;
        titleParams.leftMargin = ThemeTokens.itemSpacing;
        row.addView(title, titleParams);

        statusText = new TextView(getContext());
        statusText.setGravity(Gravity.CENTER);
        // The status button has a fixed size, so its width does not depend on its text.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ThemeTokens.buttonWidth, ThemeTokens.buttonHeight);
        statusParams.gravity = Gravity.CENTER_VERTICAL;
        statusParams.leftMargin = statusParams.rightMargin = ThemeTokens.itemSpacing;
        row.addView(statusText, statusParams);
    }

}
