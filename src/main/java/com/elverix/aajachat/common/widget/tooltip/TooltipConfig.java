/*
 * Holds tooltip settings that cannot change after build: a position code from the POS_ constants,
 * the text, a click listener, an auto-dismiss delay and x/y pixel offsets. The private constructor
 * copies every Builder field except flag.
 */
package com.elverix.aajachat.common.widget.tooltip;

import android.view.View;

public class TooltipConfig {
    /**
     * Position codes read by BubbleTipView.bind. 0 is also the value a Builder keeps when
     * setPosition is never called.
     */
    public static final int POS_DEFAULT = 0;
    public static final int POS_ABOVE = 1;
    public static final int POS_BELOW = 2;
    public static final int POS_LETF = 3;

    private int position;
    private String text;
    private View.OnClickListener clickListener;
    /**
     * TooltipManager schedules an auto-dismiss only when this is greater than zero.
     */
    private long duration;
    private int xOffset;
    private int yOffset;

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public long getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private TooltipConfig(Builder builder) {
        position = builder.position;
        text = builder.text;
        clickListener = builder.clickListener;
        duration = builder.duration;
        xOffset = builder.xOffset;
        yOffset = builder.yOffset;
    }

    /**
     * Fields that are never set keep Java defaults. Position 0 is POS_DEFAULT, duration 0 means no
     * auto-dismiss, and with a null listener a click only dismisses the tooltip.
     */
    public static class Builder {
        private int position;
        private String text;
        private View.OnClickListener clickListener;
        private long duration;
        private boolean flag;
        private int xOffset;
        private int yOffset;

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TooltipConfig build() {
            return new TooltipConfig(this);
        }
    }
}
