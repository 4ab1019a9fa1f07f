/*
 * Builds the header card of a group settings screen in code. An avatar or cover editor sits at the
 * top left, and a column to its right holds the group name, the prefixed chat id and a row of up
 * to two tags. An intro view sits below. initViews must create the column before the name, chat id
 * and tag row are added to it, and the tag row before the tags. Callers fill the card through
 * setters that forward to the child views; the tags start hidden and are only ever shown.
 */
package com.elverix.aajachat.group.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.kit.device.ClipboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.ui.loading.IconTextLayout;
import com.elverix.aajachat.profile.CopyMenuPopup;
import com.elverix.aajachat.avatar.AvatarView;

public class GroupInfoView extends FrameLayout {
    private AvatarView groupIdEditor;
    private LinearLayout infoContainer;
    private TextView groupNameView;
    private TextView chatIdView;
    private GroupIntroView introView;
    /**
     * Read when the editor is tapped, so it may be set or replaced after construction; while null,
     * a tap does nothing.
     */
    private AvatarView.OnEditClickListener callback;
    /**
     * Localized prefix that is put before the id for display and removed again when the id is
     * copied.
     */
    private String chatIdPrefix;
    private LinearLayout detailContainer;
    private TextView firstTagView;
    private TextView secondTagView;

    public GroupInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initEditor() {
        groupIdEditor = new AvatarView(getContext(), ThemeTokens.SWITCH_HEIGHT, () -> {
            if (callback != null) {
                callback.onEditClick();
            }
        });
        // The editor is a square of AVATAR_SIZE, and the info column uses the same height so the
        // two line up.
        LayoutParams params = new LayoutParams(ThemeTokens.AVATAR_SIZE, ThemeTokens.AVATAR_SIZE);
        addView(groupIdEditor, params);
    }

    private void initDetailRow() {
        detailContainer = new LinearLayout(getContext());
        detailContainer.setOrientation(LinearLayout.HORIZONTAL);
        detailContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.DRAWABLE_PADDING;
        infoContainer.addView(detailContainer, params);
    }

    private void initSecondTag() {
        secondTagView = TextViewFactory.createTextView(getContext(), Color.WHITE, 10);
        secondTagView.setPadding(ThemeTokens.SIDE_PADDING, ThemeTokens.TAG_VERTICAL_PADDING, ThemeTokens.SIDE_PADDING, ThemeTokens.TAG_VERTICAL_PADDING);
        // Both gradient stops use the same colour, so the tag gets a flat rounded background.
        secondTagView.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.SECOND_TAG_COLOR, ThemeTokens.SECOND_TAG_COLOR}, ThemeTokens.TAG_CORNER_RADIUS));
        detailContainer.addView(secondTagView);
        // Stays hidden until setTags receives a non-empty second tag for a non-VIP group.
        secondTagView.setVisibility(View.GONE);
    }

    private void initChatIdView() {
        chatIdPrefix = getResources().getString(R.string.share_group_id);
        chatIdView = new TextView(getContext());
        chatIdView.setIncludeFontPadding(false);
        chatIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        chatIdView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        chatIdView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.CHAT_ID_TOP_MARGIN;
        infoContainer.addView(chatIdView, params);

        // A long press copies the bare id, which is the shown text with the prefix removed, and
        // then shows a success dialog. The context is cast to Activity, so this view must be built
        // with an Activity context.
        chatIdView.setOnLongClickListener(v -> {
            ClipboardUtils.copyToClipboard(getContext(), chatIdView.getText().toString().replace(chatIdPrefix, ""));
            DialogManager.showView((Activity) getContext(), new IconTextLayout(getContext(), R.drawable.dialog_success_icon, R.string.chat_tips_copy_success));
            return true;
        });
        // A tap opens the copy menu for the bare id instead. The menu drops down from the chat id,
        // shifted right by SWITCH_WIDTH and up by AVATAR_SIZE.
        chatIdView.setOnClickListener(v -> new CopyMenuPopup(getContext(), chatIdView.getText().toString().replace(chatIdPrefix, ""))
                .showAsDropDown(chatIdView, ThemeTokens.SWITCH_WIDTH, -ThemeTokens.AVATAR_SIZE));
    }

    private void initContainer() {
        infoContainer = new LinearLayout(getContext());
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        infoContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.AVATAR_SIZE);
        // The left margin moves the column past the avatar, which sits at the top left of the same
        // frame.
        params.leftMargin = ThemeTokens.INFO_LEFT_MARGIN;
        addView(infoContainer, params);
    }

    private void initIntroView() {
        introView = new GroupIntroView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The frame stacks its children, so only this top margin pushes the intro below the avatar
        // row.
        params.topMargin = ThemeTokens.INTRO_TOP_MARGIN;
        addView(introView, params);
    }

    private void initNameView() {
        groupNameView = TextViewFactory.createBoldText(getContext(), Color.BLACK, 18);
        groupNameView.setIncludeFontPadding(false);
        groupNameView.setMaxLines(1);
        groupNameView.setEllipsize(TextUtils.TruncateAt.END);
        infoContainer.addView(groupNameView);
    }

    private void initFirstTag() {
        firstTagView = TextViewFactory.createTextView(getContext(), Color.WHITE, 10);
        firstTagView.setPadding(ThemeTokens.SIDE_PADDING, ThemeTokens.TAG_VERTICAL_PADDING, ThemeTokens.SIDE_PADDING, ThemeTokens.TAG_VERTICAL_PADDING);
        firstTagView.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.FIRST_TAG_COLOR, ThemeTokens.FIRST_TAG_COLOR}, ThemeTokens.TAG_CORNER_RADIUS));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ThemeTokens.TAG_SPACING;
        // Added before the second tag, so it sits on the left; its right margin spaces the two
        // tags apart.
        detailContainer.addView(firstTagView, params);
        firstTagView.setVisibility(GONE);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setPadding(ThemeTokens.MARGIN, ThemeTokens.MARGIN, ThemeTokens.MARGIN, ThemeTokens.BOTTOM_PADDING);

        // Order matters. initContainer must run before initNameView, initChatIdView and
        // initDetailRow, which add into infoContainer. initDetailRow must run before the two tag
        // methods, which add into detailContainer. Otherwise those calls reach a null field.
        initEditor();
        initContainer();
        initNameView();
        initChatIdView();
        initDetailRow();

        initFirstTag();
        initSecondTag();
        initIntroView();
    }

    public String getIntroText() {
        return introView.getIntroText();
    }

    public void setCallback(AvatarView.OnEditClickListener callback) {
        this.callback = callback;
    }

    public void setChatIdViewVisibility(int visibility) {
        chatIdView.setVisibility(visibility);
    }

    public void setDisplayChatId(String chatId) {
        // The shown text is the prefix plus the id with no separator, which is why the copy
        // handlers recover the id by deleting the prefix.
        chatIdView.setText(chatIdPrefix + chatId);
    }

    public void setEditIconVisibility(int visibility) {
        groupIdEditor.setEditIconVisibility(visibility);
    }

    public void setGroupNameText(String text) {
        groupNameView.setText(text);
    }

    public void setIntroViewClickListener(OnClickListener clickListener) {
        introView.setOnClickListener(clickListener);
    }

    /**
     * Only shows tags and never hides them: an empty tag leaves its view as it was. The second tag
     * is skipped when vip is true, so setTags("A", "B", true) shows A alone.
     */
    public void setTags(String firstTag, String secondTag, boolean vip) {
        if (!TextUtils.isEmpty(firstTag)) {
            firstTagView.setText(firstTag);
            firstTagView.setVisibility(VISIBLE);
        }
        if (!vip && !TextUtils.isEmpty(secondTag)) {
            secondTagView.setText(secondTag);
            secondTagView.setVisibility(VISIBLE);
        }
    }

    public void setEditorText(String text) {
        groupIdEditor.loadAvatar(text);
    }

    public void setGroupCover(String groupCover) {
        // default_group_cover is passed to the editor along with the cover value, as its default
        // image.
        groupIdEditor.loadImage(groupCover, R.drawable.default_group_cover);
    }

    public void setIntro(boolean isEmpty, String intro) {
        introView.updateIntro(isEmpty, intro);
    }
}
