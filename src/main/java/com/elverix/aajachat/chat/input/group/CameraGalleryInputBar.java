package com.elverix.aajachat.chat.input.group;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.emoji.pager.EmojiPanelCallback;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

/**
 * Input bar for group chat with gallery and camera buttons.
 *
 * <p>While the input field is empty the gallery and camera buttons are shown; as soon as text is
 * entered they are replaced by the send button.</p>
 */
public class CameraGalleryInputBar extends InputBarView {

    /**
     * Listener for the input bar's actions, including the camera and gallery buttons.
     */
    public interface CameraGalleryListener extends InputBarListener, EmojiPanelCallback {
    }

    private ImageView cameraButton;
    private ImageView galleryButton;

    /**
     * Constructor.
     *
     * @param context  The context.
     * @param listener Receives the input bar's actions.
     */
    public CameraGalleryInputBar(Context context, CameraGalleryListener listener) {
        // The listener is kept by the superclass and cast back to CameraGalleryListener in the
        // click handlers, so it must implement that interface.
        super(context, listener);
        // Adds the gallery button to rowLayout; it must run before addRowLayout, which
        // dereferences both button fields.
        initSendButton();
        // Adds the camera button after the gallery button, so the camera sits further along the
        // row.
        initEmojiButton();
        // Starts in the empty-input state: send button hidden, gallery and camera shown.
        addRowLayout();
    }

    /**
     * Hides the send button and shows the gallery and camera buttons.
     */
    private void addRowLayout() {

        // GONE rather than INVISIBLE, so the hidden button takes no room in the row.
        sendButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the camera button to the row.
     */
    private void initEmojiButton() {
        cameraButton = new ClickImageView(getContext());
        cameraButton.setImageResource(R.drawable.chat_icon_camera);
        // Both image buttons are square at dimen24dp and vertically centred in the row.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        layout.gravity = Gravity.CENTER_VERTICAL;
        layout.leftMargin = ThemeTokens.dimen8dp;
        // Only the camera button has a right margin, spacing it from the row's end.
        layout.rightMargin = ThemeTokens.dimen12dp;
        rowLayout.addView(cameraButton, layout);
        // The camera button reports through onHidden.
        cameraButton.setOnClickListener(v -> ((CameraGalleryListener) listener).onHidden());
    }

    /**
     * Adds the gallery button to the row.
     */
    private void initSendButton() {
        galleryButton = new ClickImageView(getContext());
        galleryButton.setImageResource(R.drawable.chat_icon_gallery);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        layout.gravity = Gravity.CENTER_VERTICAL;
        layout.leftMargin = ThemeTokens.dimen8dp;
        rowLayout.addView(galleryButton, layout);
        // The gallery button reports through onShown.
        galleryButton.setOnClickListener(v -> ((CameraGalleryListener) listener).onShown());
    }

    /**
     * Shows the send button and hides the gallery and camera buttons.
     */
    private void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Also sets the hint and switches between the send button and the gallery/camera buttons
     * depending on whether the input field is empty.</p>
     */
    @Override
    protected void initInputField() {
        super.initInputField();
        // The hint shows only while the field is empty, which is also when gallery and camera are
        // visible.
        inputField.setHint(R.string.send_hint);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including programmatic setText, so restoring a draft also
                // switches to the send button.
                if (TextUtils.isEmpty(editable.toString()))
                    addRowLayout();
                else
                    showSendButton();
            }
        });
    }

    @Override
    protected int getKeyBoardIconRes() {
        return R.drawable.keyboard_icon;
    }

    @Override
    protected int getEmojiIconRes() {
        return R.drawable.emoji_icon;
    }

    @Override
    protected int getSendIconRes() {
        return R.drawable.send_icon;
    }


}
