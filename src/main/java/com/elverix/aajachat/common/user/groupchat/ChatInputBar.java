/*
 * Draws a chat input row that does not react to input, under a 1dp divider. The row holds an emoji
 * icon, a text box showing a hint with a blinking blue bar drawn over it, then gallery and camera
 * icons. All children are built from the constructor. The blink is a Runnable that posts itself
 * again on each run. It is started when the input field is built and removed when the bar detaches
 * from the window.
 */
package com.elverix.aajachat.common.user.groupchat;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ChatInputBar extends LinearLayout {

    /**
     * Holds the 2dp by 20dp blue bar that cursorBlinker shows and hides. It is assigned in
     * addInputField, which runs before the blinker is first posted.
     */
    private View sendButton;
    // Toggles the fake cursor every 500 ms
    private Runnable cursorBlinker = new Runnable() {
        @Override
        public void run() {
            // Each run flips the bar: VISIBLE becomes GONE, and any other state, INVISIBLE
            // included, becomes VISIBLE.
            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
            // Posting again from inside run keeps the loop alive. The only place shown that ends
            // it is removeCallbacks on detach.
            postDelayed(cursorBlinker, 500);
        }
    };

    public ChatInputBar(Context context) {
        super(context);
        initStyle();
        // Removing the blinker on detach ends its chain of posts. The attach callback is left
        // empty.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ChatInputBar.this.removeCallbacks(cursorBlinker);
            }
        });
    }

    private void initStyle() {
        // Vertical, so the divider sits above the icon row. Children stack top to bottom in the
        // order they are added below.
        setOrientation(LinearLayout.VERTICAL);
        // Only the bottom corners are rounded
        setBackground(TagStyles.leftRightRoundGradient(new int[]{ThemeTokens.colorF8F8F8, ThemeTokens.colorF8F8F8}, new float[]{0, 0, 0, 0, ThemeTokens.dimen6dp, ThemeTokens.dimen6dp,
                ThemeTokens.dimen6dp, ThemeTokens.dimen6dp}));
        addDivider();
        // createRow adds the row to this bar before returning it. The four calls after it then
        // fill a row already in the hierarchy, left to right in call order: emoji, input, gallery,
        // camera.
        LinearLayout layout = createRow();
        addEmojiIcon(layout);
        addInputField(layout);
        addGalleryIcon(layout);
        addCameraIcon(layout);
    }

    private void addGalleryIcon(LinearLayout layout) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.chat_icon_gallery);
        // A 24dp square icon, centred vertically, 8dp from the input field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen8dp;
        layout.addView(imageView, params);
    }

    private LinearLayout createRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT height lets the row fill whatever height is left below the 1dp divider
        // inside the bar.
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF6F6F6Alt);
        addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp));
    }

    private void addCameraIcon(LinearLayout layout) {
        ImageView cameraIcon = new ImageView(getContext());
        cameraIcon.setImageResource(R.drawable.chat_icon_camera);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen8dp;
        params.rightMargin = ThemeTokens.dimen12dp;
        layout.addView(cameraIcon, params);
    }

    private void addInputField(LinearLayout layout) {
        FrameLayout inputLayout = new FrameLayout(getContext());
        // Zero width with weight 1 gives the input field all the row width that the three fixed
        // 24dp icons and their margins leave over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = params.topMargin = ThemeTokens.dimen6dp;
        params.weight = 1;
        layout.addView(inputLayout, params);

        LanguageTextView edt = new LanguageTextView(getContext());
        edt.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        edt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        edt.setGravity(Gravity.CENTER_VERTICAL);
        edt.setHint(R.string.send_hint);
        // White box behind the hint. The 8dp padding set above keeps the hint clear of the box
        // edge.
        edt.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen4dp));
        inputLayout.addView(edt, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        sendButton = new View(getContext());
        sendButton.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.color0F95FA, ThemeTokens.color0F95FA}, ThemeTokens.dimen1dp));
        // 2dp wide, 20dp tall, centred vertically and 6dp from the left edge. This places it
        // inside the 8dp text padding, just before where the hint starts.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ThemeTokens.dimen2dp, ThemeTokens.dimen20dp);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.leftMargin = ThemeTokens.dimen6dp;
        inputLayout.addView(sendButton, buttonParams);
        // The first blink fires 500 ms after construction. sendButton is assigned just above, so
        // run never reads a null field.
        postDelayed(cursorBlinker, 500);
    }

    private void addEmojiIcon(LinearLayout layout) {
        ImageView emojiIcon = new ImageView(getContext());
        emojiIcon.setImageResource(R.drawable.emoji_icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        // One chained assignment gives the emoji icon a 12dp margin on all four sides.
        params.bottomMargin = params.topMargin = params.rightMargin = params.leftMargin = ThemeTokens.dimen12dp;
        layout.addView(emojiIcon, params);
    }

}
