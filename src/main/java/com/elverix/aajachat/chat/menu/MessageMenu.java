/*
 * Builds and shows a long-press popup of actions for one chat message, then routes the chosen
 * action. show() creates a single ActionPopup on first use, fills it with items chosen from the
 * message's send status and type, and places it at the point last pressed in the session list.
 * Taps arrive in menuListener. It hands forward and reply to the MenuCallback, copies text itself,
 * asks for confirmation before delete, and adds type 3 messages to the collection directly. Each
 * item carries the message it was built for, so the listener acts on that message and not on any
 * shared state.
 */
package com.elverix.aajachat.chat.menu;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.session.ui.widget.TouchRecyclerView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.gif.collect.GifCollectManager;
import com.elverix.aajachat.gif.collect.GifItemConverter;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ActionPopup;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;
import lib.base.ui.toast.ToastUtils;

public class MessageMenu {
    private Context context;
    private ActionPopup menu;
    private MenuCallback callback;
    private TouchRecyclerView sessionView;
    private int topOffset = 0;

    public MessageMenu(Context context, TouchRecyclerView sessionView, MenuCallback callback) {
        this.context = context;
        this.callback = callback;
        this.sessionView = sessionView;
        // getDimension returns a float that the cast truncates, so a 56.7 px titlebar plus a 24 px
        // status bar gives an offset of 80.
        this.topOffset = (int) this.context.getResources().getDimension(R.dimen.chat_titlebar_height) + ScreenUtils.getStatusBarHeight();
    }

    public void show(View anchor, final ChatMessage msg) {
        // The popup and its listener are made once and reused by later calls; isShowing depends on
        // this field staying null until then.
        if (this.menu == null) {
            this.menu = new ActionPopup(this.context);
            this.menu.setItemClickListener(this.menuListener);
        }

        // Items are rebuilt on every call in a fixed order: forward, copy, reply, collect, delete.
        // Reply and delete are always present, and the others depend on the message.
        List<ActionPopup.Item> items = new ArrayList();
        if (msg.getSendStatus() == 0) {
            items.add(new ActionPopup.Item(0, this.context.getResources().getString(R.string.chat_menu_forward), R.drawable.menu_share, msg));
        }

        if (msg.getType() == 1 || msg.getType() == 0) {
            items.add(new ActionPopup.Item(2, this.context.getResources().getString(R.string.chat_menu_copy), R.drawable.menu_copy, msg));
        }

        items.add(new ActionPopup.Item(1, this.context.getResources().getString(R.string.chat_menu_reply), R.drawable.menu_reply, msg));
        if (msg.getType() == 3) {
            items.add(new ActionPopup.Item(4, this.context.getString(R.string.collect), R.drawable.menu_collect, msg));
        }

        items.add(new ActionPopup.Item(3, this.context.getResources().getString(R.string.chat_menu_delete), R.drawable.menu_delete, msg));
        this.menu.setItems(items);
        this.menu.setAnchorView(anchor);
        // The popup opens at the touch-down point recorded by the session list, not at the anchor
        // view's origin.
        this.menu.show(this.sessionView.getTouchDownPoint().x, 0.0F, this.sessionView.getTouchDownPoint().y
                , this.topOffset, ThemeTokens.popupRadius);
        EventTracker.reportEvent("chat_edit");
    }

    // Item ids: 0 forward, 1 reply, 2 copy, 3 delete, 4 collect
    private ActionPopup.ItemClickListener<ChatMessage> menuListener = new ActionPopup.ItemClickListener<ChatMessage>() {
        @Override
        public void onItemClick(ActionPopup.Item<ChatMessage> item) {
            // item.value is the message captured in show(), so each tap acts on the message the
            // popup was opened for. With no default branch, an unknown id does nothing.
            switch (item.id) {
                case 0:
                    MessageMenu.this.callback.onForward(item.value);
                    break;
                case 1:
                    MessageMenu.this.callback.onReply(item.value);
                    EventTracker.reportEvent("chat_reply");
                    break;
                case 2:
                    MessageMenu.this.copyToClipboard(item.value.getContent());
                    EventTracker.reportEvent("chat_copy");
                    break;
                case 3:
                    MessageMenu.this.confirmDelete(item.value);
                    break;
                case 4:
                    // Collect is completed here rather than through MenuCallback. The toast uses
                    // the application context.
                    GifCollectManager.add(GifItemConverter.toGifItem(item.value));
                    ToastUtils.show(AajaChatApplication.getAppContext(), R.string.collect_success);
            }

        }
    };

    /**
     * Replaces the current primary clip with the given text as plain text, then shows a success
     * toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showText(this.context, this.context.getResources().getString(R.string.chat_tips_copy_success));
    }

    /**
     * Deletion runs only from the positive button; the cancel button gets no listener of its own
     * here.
     */
    private void confirmDelete(final ChatMessage msg) {
        Dialog dialog = CommonDialogBinder.create(this.context);
        CommonDialogBinder.bind(dialog,
                DialogPresets.twoButtonDialog(dialog, R.string.chat_delete_dialog, R.string.cancel, null, R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete callback runs first. After it, types 4 and 2 each report
                        // their own analytics event, and other types report none.
                        MessageMenu.this.callback.onDelete(msg);
                        if (msg.getType() == 4) {
                            MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "chat_send_revid");
                        } else if (msg.getType() == 2) {
                            MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "chat_send_repic");
                        }
                    }
                }));
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false before the first show(), because the popup does not exist yet.
        return this.menu != null && this.menu.isShowing();
    }

    public interface MenuCallback {
        void onDelete(ChatMessage message);

        void onReply(ChatMessage message);

        void onForward(ChatMessage message);
    }
}
