/*
 * Draws a tooltip bubble made of a rounded label and a small arrow, both inside one full-size
 * FrameLayout, and places them only through layout margins and gravity. bind sets the text,
 * measures the label so its size is known before any layout pass, then picks one of four layout
 * routines from the config's position. Every routine writes into the shared labelParams and
 * arrowParams objects. Anchor and container rectangles are in pixels. When the container is null,
 * the routines measure against the screen instead. Clicks on the label go to the callback given at
 * construction.
 */
package com.elverix.aajachat.common.widget.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ArrowView;

import app.util.DrawableUtils;
import app.util.ScreenUtils;

/**
 * 泡泡tip
 */
class BubbleTipView extends FrameLayout {
    private LanguageTextView label;
    private ArrowView arrow;
    private FrameLayout container;
    /**
     * These params objects stay attached to the label and the arrow, so a layout routine moves the
     * views by changing their fields rather than by setting new params.
     */
    private FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    /**
     * Starts arrowOffset wide by arrowSize tall, the shape layoutDefault keeps for its sideways
     * arrow. The other routines replace it with arrowWidth by arrowHeight.
     */
    private FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(arrowOffset, arrowSize);
    private OnClickCallback callback;

    /**
     * Gap between the anchor's edge and the arrow.
     */
    private static final int margin = ThemeTokens.dimen10dp;
    private static final int arrowOffset = ThemeTokens.dimen5dp;
    private static final int arrowSize = ThemeTokens.dimen7dp;
    private static final int arrowWidth = arrowSize;
    private static final int arrowHeight = ThemeTokens.dimen5dp;

    /**
     * The views are built here, so bind can be called right after construction. callback must be
     * non-null, because a label click calls it directly.
     */
    public BubbleTipView(Context context, OnClickCallback callback) {
        super(context);
        this.callback = callback;
        setupViews();
    }

    private void addContainer() {
        container = new FrameLayout(getContext());
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void createLabel() {
        label = new LanguageTextView(getContext());
        label.setTextSize(12f);
        label.setMaxWidth(ThemeTokens.dimen216dp);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.BLUE);
        label.setPadding(ThemeTokens.dimen10dp, ThemeTokens.dimen4dp, ThemeTokens.dimen10dp, ThemeTokens.dimen4dp);
        Drawable bg = DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen6dp, ThemeTokens.colorBlueAlias2);
        label.setBackgroundDrawable(bg);
        container.addView(label, labelParams);
        label.setOnClickListener(v -> {
            callback.onClick(v);
        });
    }

    private void createArrow() {
        arrow = new ArrowView(getContext());
        arrow.setColor(ThemeTokens.colorBlueAlias2);
        container.addView(arrow, arrowParams);
    }

    private void setupViews() {
        // The container is added first because the label and the arrow go inside it. The arrow is
        // added last, so it is drawn over the label.
        addContainer();
        createLabel();
        createArrow();
    }

    void bind(Rect anchorCoordinate, Rect containerCoordinate, TooltipConfig config) {
        label.setText(config.getText());
        // The label is measured here because layoutAbove and layoutDefault read its measured size
        // before the view is laid out.
        label.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));
        // Horizontal centre of the anchor: for left 100 and right 300 this gives 300 - (200 / 2) =
        // 200.
        int middleX = anchorCoordinate.right;
        middleX -= (anchorCoordinate.right - anchorCoordinate.left) / 2;

        int position = config.getPosition();
        // A position that matches no case leaves both params objects unchanged.
        switch (position) {
            case TooltipConfig.POS_ABOVE: {
                layoutAbove(anchorCoordinate, containerCoordinate, middleX);
            }
            break;
            case TooltipConfig.POS_BELOW: {
                layoutBelow(config, containerCoordinate, anchorCoordinate);
            }
            break;
            case TooltipConfig.POS_LETF: {
                layoutLeft(config, containerCoordinate, anchorCoordinate);
            }
            break;
            case TooltipConfig.POS_DEFAULT:
                layoutDefault(anchorCoordinate, containerCoordinate);
        }
    }

    /**
     * Places the bubble under the anchor, right-aligned to the anchor's right edge, using arrow
     * direction 1. Example: anchor bottom 500, container top 100, yOffset 0 gives the arrow a top
     * margin of 400 + margin and the label 400 + margin + arrowHeight, so the arrow sits directly
     * on the label.
     */
    private void layoutBelow(TooltipConfig config, Rect containerCoordinate, Rect anchorRecoord) {
        //label
        labelParams.topMargin = anchorRecoord.bottom + margin + arrowHeight;
        //部分情况为全屏坐标, 部分情况为窗口坐标
        if (containerCoordinate != null) {
            labelParams.topMargin -= containerCoordinate.top;
        }
        labelParams.topMargin += config.getYOffset();
        // With right gravity, this margin puts the label's right edge level with the anchor's
        // right edge on the screen.
        labelParams.rightMargin = ScreenUtils.getScreenWidth() - anchorRecoord.right;
        labelParams.gravity = Gravity.RIGHT;
        //arrow
        arrow.setDirection(1);
        arrowParams.width = arrowWidth;
        arrowParams.height = arrowHeight;
        arrowParams.topMargin = (containerCoordinate != null ? anchorRecoord.bottom - containerCoordinate.top : anchorRecoord.bottom) + margin;
        arrowParams.topMargin += config.getYOffset();
        // Moves the arrow left from the anchor's right edge by half the anchor's width, to the
        // anchor's centre, and then by xOffset.
        arrowParams.rightMargin = labelParams.rightMargin + (anchorRecoord.right - anchorRecoord.left) / 2 + config.getXOffset();
        arrowParams.gravity = Gravity.RIGHT;
    }

    /**
     * Also places the bubble below the anchor, but left-aligned to the anchor's left edge. Unlike
     * layoutBelow, it does not apply yOffset.
     */
    private void layoutLeft(TooltipConfig config, Rect containerCoordinate, Rect anchorRecoord) {
        //label
        labelParams.topMargin = anchorRecoord.bottom + margin + arrowHeight;
        if (containerCoordinate != null) {
            labelParams.topMargin -= containerCoordinate.top;
        }
        labelParams.leftMargin = anchorRecoord.left;
        labelParams.gravity = Gravity.LEFT;
        //arrow
        arrow.setDirection(1);
        arrowParams.width = arrowWidth;
        arrowParams.height = arrowHeight;
        arrowParams.topMargin = (containerCoordinate != null ? anchorRecoord.bottom - containerCoordinate.top : anchorRecoord.bottom) + margin;
        // The arrow starts at the anchor's centre and is shifted right by xOffset.
        arrowParams.leftMargin = labelParams.leftMargin + (anchorRecoord.right - anchorRecoord.left) / 2 + config.getXOffset();
        arrowParams.gravity = Gravity.LEFT;
    }

    /**
     * 尽量不要离开屏幕
     */
    private void layoutAbove(Rect anchorRecoord, Rect containerCoordinate, int middleX) {
        // Centres the label on middleX, then clamps it. If its left edge would fall off the
        // screen, it is pinned margin in from the left. If its right edge would, rightMargin
        // becomes margin. Example: width 1080, label 400, middleX 100 gives 780, and 780 + 400 >
        // 1080, so the result is 680 - margin. The arrow stays at middleX either way.
        int rightMargin = ScreenUtils.getScreenWidth() - middleX - label.getMeasuredWidth() / 2;
        if (rightMargin + label.getMeasuredWidth() > ScreenUtils.getScreenWidth()) {
            rightMargin = ScreenUtils.getScreenWidth() - label.getMeasuredWidth() - margin;
        } else if (rightMargin <= 0) {
            rightMargin = margin;
        }

        // Bottom margins are measured up from the container's bottom, or from the screen bottom
        // when there is no container.
        int containerBottom = containerCoordinate != null ? containerCoordinate.bottom : ScreenUtils.getScreenHeight();

        //arrow
        arrow.setDirection(3);
        arrowParams.width = arrowWidth;
        arrowParams.height = arrowHeight;
        arrowParams.bottomMargin = containerBottom - anchorRecoord.top + margin;
        arrowParams.rightMargin = ScreenUtils.getScreenWidth() - middleX;
        arrowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        //label
        labelParams.bottomMargin = containerBottom - anchorRecoord.top + margin + arrowHeight;
        labelParams.rightMargin = rightMargin;
        labelParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    }

    /**
     * Places the bubble to the left of the anchor, with arrow direction 2 on the bubble's right
     * side.
     */
    private void layoutDefault(Rect anchorRecoord, Rect containerCoordinate) {
        int containerRight;
        int containerBottom;
        int offset = anchorRecoord.bottom - anchorRecoord.top;
        if (containerCoordinate == null) {
            containerRight = ScreenUtils.getScreenWidth();
            containerBottom = ScreenUtils.getScreenHeight();
            // Without a container, the label's bottom is level with the anchor's bottom.
            labelParams.bottomMargin = containerBottom - anchorRecoord.bottom;
        } else {
            containerRight = containerCoordinate.right;
            containerBottom = containerCoordinate.bottom;
            // With a container, the label is centred vertically on the anchor. Example: container
            // bottom 1000, anchor 400 to 500, label height 60 gives 1000 - 500 + 50 - 30 = 520,
            // which puts the label's centre at 450, the anchor's centre.
            labelParams.bottomMargin = containerBottom - anchorRecoord.bottom + offset / 2;
            labelParams.bottomMargin -= label.getMeasuredHeight() / 2;
        }

        // The label's right edge ends margin to the left of the anchor's left edge.
        labelParams.rightMargin = containerRight - anchorRecoord.left + margin;
        labelParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        //arrow
        arrow.setDirection(2);
        // Centres the arrow vertically on the label.
        arrowParams.bottomMargin = labelParams.bottomMargin + label.getMeasuredHeight() / 2 - arrowSize / 2;
        // The arrow fills the arrowOffset-wide strip just to the right of the label.
        arrowParams.rightMargin = labelParams.rightMargin - arrowOffset;
        arrowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    }


    public interface OnClickCallback {
        void onClick(View v);
    }
}
