/*
 * Builds the empty-state placeholder for the GIF collection: an icon stacked above a hint text,
 * centred in a full-size frame. The constructor creates the centred column and then adds the
 * children to it.
 */
package com.elverix.aajachat.gif.collect;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class GifCollectEmptyView extends FrameLayout {
    public GifCollectEmptyView(Context context) {
        super(context);
        init();
    }

    /**
     * Adds a wrap-content vertical LinearLayout centred in this frame and returns it, so the
     * children are centred as one block.
     */
    private LinearLayout createContentLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(linearLayout, params);

        return linearLayout;
    }

    private void init() {
        LinearLayout linearLayout = createContentLayout();

        // Adding the icon before the hint puts the icon on top in the vertical column.
        addIcon(linearLayout);
        addHint(linearLayout);
    }

    /**
     * The hint is set by resource id on a LanguageTextView. setTextSize(14) uses the sp unit. The
     * top margin separates the hint from the icon.
     */
    private void addHint(LinearLayout linearLayout) {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setTextById(R.string.gif_collect_empty_hint);
        textView.setTextSize(14);
        textView.setTextColor(ThemeTokens.colorB8B8BF);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen16dp;
        linearLayout.addView(textView, params);
    }

    private void addIcon(LinearLayout linearLayout) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.gif_collect_empty_icon);

        // A fixed square of dimen30dp. CENTER_HORIZONTAL centres the icon when the hint line is
        // wider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen30dp, ThemeTokens.dimen30dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(imageView, params);
    }
}
