/*
 * Builds the header of the chat resource panel as two overlapping full-size layers, of which only
 * one is visible at a time. The normal layer holds a back icon, a title and a "select" button. The
 * select layer holds a close icon, a "select items" title and a cancel button, and starts hidden.
 * Each button first calls its HeaderListener callback and then swaps the layers itself. Both mode
 * switches also clear the shared ResourceSelection state.
 */
package com.elverix.aajachat.business.chat.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class ResourceHeaderView extends FrameLayout {

    /**
     * Callbacks fire before the header swaps layers, and onCancel is raised by both the close icon
     * and the cancel button.
     */
    public interface HeaderListener {
        void onBack();

        void onCancel();

        void onSelect();
    }

    /**
     * Shown in normal mode and hidden in select mode; showNormalMode and showSelectMode always
     * flip this and selectLayer together.
     */
    private FrameLayout normalLayer;
    private FrameLayout selectLayer;

    public ResourceHeaderView(Context context, String chatId, HeaderListener headerListener) {
        super(context);
        initLayers(chatId, headerListener);
    }

    /**
     * The normal layer is added first and the select layer second, so the select layer draws on
     * top wherever the two overlap.
     */
    private void initLayers(String chatId, HeaderListener headerListener) {
        initNormalLayer(chatId, headerListener);
        initSelectLayer(headerListener);
    }

    private void initNormalLayer(String chatId, HeaderListener headerListener) {
        normalLayer = new FrameLayout(getContext());
        // Each layer fills the header.
        addView(normalLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addBackButton(headerListener);
        addTitle(chatId);
        addSelectButton(headerListener);
    }

    private void initSelectLayer(HeaderListener headerListener) {
        selectLayer = new FrameLayout(getContext());
        addView(selectLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Hidden at construction, so the header always opens in normal mode.
        selectLayer.setVisibility(GONE);
        addSelectLayerCloseButton(headerListener);
        addSelectTitle();
        addCancelButton(headerListener);
    }

    private void addSelectButton(HeaderListener headerListener) {
        LanguageTextView button = new LanguageTextView(getContext());
        button.setTextById(R.string.select);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        button.setTextColor(ThemeTokens.colorBlueAlias);
        button.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // END gravity with a right margin pins the button 16dp from the trailing edge, and the
        // full-height bounds make the whole header height clickable.
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = ThemeTokens.dimen16dp;
        normalLayer.addView(button, layoutParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and then showSelectMode hides this layer and clears
                // ResourceSelection.
                headerListener.onSelect();
                showSelectMode();
            }
        });
    }

    /**
     * Chat type 3 gives friend_file. Otherwise the title is group_file only when ChatUserManager
     * has no chat for the id. For example, a missing session and hasChat false give group_file,
     * while hasChat true gives friend_file.
     */
    private int getTitleRes(String chatId) {
        ChatSession chatSession = ChatSessionManager.getInstance().getSession(chatId);
        if (chatSession != null && chatSession.getChatType() == 3) {
            return R.string.friend_file;
        } else if (!ChatUserManager.getInstance().hasChat(chatId)) {
            return R.string.group_file;
        }
        return R.string.friend_file;
    }

    private void addTitle(String chatId) {
        LanguageTextView title = new LanguageTextView(getContext());
        title.setTextById(getTitleRes(chatId));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The back icon sits at 16dp and is 9dp wide, so it ends at 25dp; the 34dp margin leaves a
        // 9dp gap before the title.
        layoutParams.leftMargin = ThemeTokens.dimen34dp;
        normalLayer.addView(title, layoutParams);
    }

    private void addBackButton(HeaderListener headerListener) {
        ImageView backImage = new ClickImageView(getContext());
        backImage.setImageResource(R.drawable.back);
        backImage.setOnClickListener(v -> headerListener.onBack());
        // The icon is a fixed 9 by 14dp and is centred vertically within the header height.
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen9dp, ThemeTokens.dimen14dp);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        normalLayer.addView(backImage, layoutParams);
        ViewUtils.expandClickAreaAll(backImage, ThemeTokens.dimen16dp);
    }


    /**
     * The close icon spans 16dp to 40dp, so the 56dp margin leaves a 16dp gap before this title.
     */
    private void addSelectTitle() {
        LanguageTextView title = new LanguageTextView(getContext());
        title.setText(R.string.select_items);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = ThemeTokens.dimen56dp;
        selectLayer.addView(title, layoutParams);
    }

    private void addCancelButton(HeaderListener headerListener) {
        LanguageTextView button = new LanguageTextView(getContext());
        button.setText(R.string.cancel);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        button.setTextColor(ThemeTokens.colorBlueAlias);
        button.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = ThemeTokens.dimen16dp;
        selectLayer.addView(button, layoutParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headerListener.onCancel();
                showNormalMode();
            }
        });
    }

    /**
     * The icon glyph comes from the TagStyles icon typeface. Clicking it behaves exactly like the
     * cancel button: it calls onCancel and then returns to normal mode.
     */
    private void addSelectLayerCloseButton(HeaderListener delegate) {
        LanguageTextView close = new LanguageTextView(getContext());
        close.setTypeface(TagStyles.getIconTypeface());
        close.setText("\ue622");
        close.setTextColor(Color.BLACK);
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        close.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen24dp, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        selectLayer.addView(close, layoutParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCancel();
                showNormalMode();
            }
        });
    }

    /**
     * ResourcePanelView.exitSelectMode also calls this, so leaving select mode from the panel
     * clears the selection the same way a header button does.
     */
    void showNormalMode() {
        normalLayer.setVisibility(VISIBLE);
        selectLayer.setVisibility(GONE);
        ResourceSelection.clearSelected();
    }

    /**
     * The selection is cleared on entry too, so each select session starts empty.
     */
    void showSelectMode() {
        normalLayer.setVisibility(GONE);
        selectLayer.setVisibility(VISIBLE);
        ResourceSelection.clearSelected();
    }
}
