package com.elverix.aajachat.chat.input.emoji;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text editor with emoji conversion.
 * <p>
 * Extends AppCompatEditText to provide two core capabilities:
 * 1. Automatically converts [xxx] emoji tags in text to emoji images when text is set.
 * 2. Handles copy/paste/cut for [xxx] tags to prevent users from splitting
 *    a single emoji tag during selection. For example, a selection ending in [smi
 *    is expanded to include the complete [smile].
 * </p>
 */
public class EmojiEditText extends AppCompatEditText {

    /** Last selection start position, saved for use in copy/cut operations. */
    private int lastSelectionStart = -1;
    /** Last selection end position, saved for use in copy/cut operations. */
    private int lastSelectionEnd = -1;

    /**
     * Constructor for programmatic initialization.
     *
     * @param context The context.
     */
    public EmojiEditText(Context context) {
        super(context);
    }

    /**
     * Expands the copied range to complete emoji boundaries and puts it into the clipboard.
     * <p>
     * When the user selects text like "[smi", the copied text is expanded to
     * the complete "[smile]" range based on the text in the clipboard.
     * </p>
     */
    private void copySelection() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Runs after the framework copy, so the clipboard holds the raw selection, which is used
        // to detect cut-off brackets.
        CharSequence chars = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        String copiedText = chars.toString();

        // Both ends are found in the current text using the saved selection bounds, not the live
        // cursor.
        int expandStart = findEmojiStart(copiedText, getText().toString());
        int expandEnd = findEmojiEnd(copiedText, getText().toString());

        ClipData newClip = ClipData.newPlainText("copy",
                getText().toString().substring(expandStart, expandEnd));
        clipboardManager.setPrimaryClip(newClip);
    }

    /**
     * Performs a cut on complete [xxx] tags, preventing partial-tag cuts.
     * Rebuilds the text after cutting so emojis always keep the complete [xxx] format.
     */
    private void cutSelection() {
        // Read before setText, which would move the cursor.
        int selectionStart = getSelectionStart();

        ClipboardManager clipboardManager = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        CharSequence chars = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        String copiedText = chars.toString();

        StringBuilder builder = new StringBuilder(getText().toString());
        // Put the cut text back to restore the text as it was before the cut.
        builder = builder.insert(lastSelectionStart, copiedText);
        // Expand the cut range to complete emoji tags.
        int expandStart = findEmojiStart(copiedText, builder.toString());
        int expandEnd = findEmojiEnd(copiedText, builder.toString());

        // Update the system clipboard with the expanded range.
        ClipData newClip = ClipData.newPlainText("cut",
                builder.substring(expandStart, expandEnd));
        clipboardManager.setPrimaryClip(newClip);

        // Delete the expanded range.
        builder = builder.delete(expandStart, expandEnd);
        // Goes through the overridden setText, so tags that remain are turned back into images.
        setText(builder.toString());

        // Keeps the cursor within the shortened text.
        if (selectionStart < getText().toString().length()) {
            setSelection(selectionStart);
        } else {
            setSelection(getText().toString().length());
        }
    }

    /**
     * After a paste operation, re-sets the text to trigger setText()'s emoji conversion.
     */
    private void refreshText() {
        int selectionStart = getSelectionStart();
        // Reapplies setText so tags that were just pasted become image spans; the cursor is
        // restored afterwards.
        setText(getText().toString());
        setSelection(selectionStart);
    }

    /**
     * Checks whether the current text contains [ or ] characters,
     * to determine if special handling of emoji tags is needed.
     *
     * @return Whether [ or ] exist in the text.
     */
    private boolean hasEmojiBrackets() {
        String text = getText().toString();
        return text.contains("[") || text.contains("]");
    }

    /**
     * Saves the bounds of non-empty selections.
     * <p>
     * Empty selections (cursor movement) are ignored so the previous selection bounds
     * remain available for copy/cut operations.
     * </p>
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A collapsed selection, meaning a cursor move, keeps the earlier bounds for copy and cut.
        if (selStart != selEnd) {
            lastSelectionStart = selStart;
            lastSelectionEnd = selEnd;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Post-processes paste, copy and cut when the text contains [ or ] characters,
     * so emoji tags are kept complete.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default action runs first, so the follow-up handlers see the clipboard and text
        // after it.
        boolean consumed = super.onTextContextMenuItem(id);
        // Text with no brackets cannot hold tags, so the default result stands.
        if (!hasEmojiBrackets())
            return consumed;
        boolean handled = true;
        if (id == android.R.id.paste) {
            refreshText();
        } else if (id == android.R.id.copy) {
            copySelection();
        } else if (id == android.R.id.cut) {
            cutSelection();
        } else {
            handled = consumed;
        }
        return handled;
    }

    /**
     * Limits the number of characters that can be entered.
     *
     * @param maxLength Max characters accepted.
     */
    public void setMaxLength(int maxLength) {
        // Replaces every existing filter with just this one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Converts [xxx] emoji tags to emoji images when setting text.
     * <p>
     * A null text is treated as empty.
     * </p>
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null)
            text = "";
        String content = text.toString();
        // Only text with a known tag is turned into spans; anything else is set unchanged.
        if (EmojiUtils.containsEmoji(content)) {
            // Convert content containing emoji tags into a Spannable with ImageSpans.
            super.setText(EmojiUtils.toEmojiSpannable(getContext(), getTextSize(), content), type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Expands the end of the selection to the end of an incomplete emoji tag, based on the
     * clipboard content.
     *
     * @param copiedText   Content currently in the clipboard.
     * @param selectedText The text to search in.
     * @return Index after the closing bracket of the tag, or the last selection end.
     */
    private int findEmojiEnd(String copiedText, String selectedText) {
        // Check if the clipboard content ends with a complete [xxx] tag.
        int start = copiedText.lastIndexOf("[");
        int end = copiedText.lastIndexOf("]");
        // The clipboard text has a [ after its last ], or a [ with no ], so its final tag is open.
        if (start > end) {
            // Clipboard content incomplete, scan forward until the closing ']'.
            for (int i = lastSelectionEnd; i < selectedText.length(); i++) {
                char c = selectedText.charAt(i);
                if (c == ']') {
                    // Returns the index just past ], so substring and delete include the bracket.
                    return ++i;
                }
            }
        }
        return lastSelectionEnd;
    }

    /**
     * Expands the start of the selection to the start of an incomplete emoji tag, based on the
     * clipboard content.
     * <p>
     * If the clipboard content starts with a complete tag, the last selection start is returned.
     * Otherwise, the text is scanned backward for the opening bracket.
     * </p>
     *
     * @param copiedText   Content currently in the clipboard.
     * @param selectedText The text to search in.
     * @return Index of the opening bracket, or the last selection start.
     */
    private int findEmojiStart(String copiedText, String selectedText) {
        int start = copiedText.indexOf("[");
        int end = copiedText.indexOf("]");
        // The clipboard text has a ] with no [, or its first ] comes before its first [, so its
        // opening tag is cut off.
        if (end != -1 && (start == -1 || end < start)) {
            // Clipboard text lacks the opening bracket, scan backwards from the selection start.
            for (int i = lastSelectionStart; i >= 0; i--) {
                char c = selectedText.charAt(i);
                if (c == '[') {
                    return i;
                }
            }
        }
        return lastSelectionStart;
    }

}
