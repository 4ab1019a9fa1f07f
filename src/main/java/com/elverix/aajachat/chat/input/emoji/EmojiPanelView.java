package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.view.View;

/**
 * Emoji panel view.
 * <p>
 * Panel showing an {@link EmojiKeyboardView}: a single grid of emojis with a delete button.
 * </p>
 */
public class EmojiPanelView extends BaseEmojiPanel {

    /** EmojiKeyboardView instance. */
    private EmojiKeyboardView emojiKeyboard;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param listener The emoji keyboard callback listener.
     */
    public EmojiPanelView(Context context, EmojiKeyboardView.EmojiKeyboardListener listener) {
        super(context);
        //Create the emoji keyboard.
        emojiKeyboard = new EmojiKeyboardView(context, listener);
    }

    /**
     * Returns the EmojiKeyboardView.
     */
    @Override
    public View getView() {
        return emojiKeyboard;
    }

}
