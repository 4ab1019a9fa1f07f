/*
 * Builds the group chat popup body: a 300dp-wide column centred in this frame. The column holds a
 * header, a 320dp message list fed with scripted messages, and an input bar. One second after
 * construction an auto-scroll loop starts, moving the list down one item per second until the last
 * item is visible or the list is touched. Taps handled by the panel frame itself call the
 * listener's onClose. setCloseListener separately wires a click handler onto the header.
 */
package com.elverix.aajachat.common.user.groupchat;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.concurrent.TimeUnit;

public class GroupChatPanel extends FrameLayout {

    /**
     * Read by autoScrollTask, so buildContent must assign it before the first scheduled run.
     */
    private RecyclerView messageList;
    private GroupInfoView infoView;
    private GroupChatListener listener;
    // Scrolls the fake messages one by one each second until the last one is reached
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) messageList.getLayoutManager();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            int nextPos = lastPos + 1;
            messageList.smoothScrollToPosition(nextPos);
            // With 12 items the last index is 11. While the last visible position is, say, 5, the
            // list scrolls toward 6 and the task posts itself again one second later. Once
            // position 11 is visible it does not post again.
            if (lastPos != messageList.getAdapter().getItemCount() - 1) {
                postDelayed(autoScrollTask, TimeUnit.SECONDS.toMillis(1));
            }
        }
    };

    public GroupChatPanel(Context context, GroupBean groupBean, GroupChatListener listener) {
        super(context);
        this.listener = listener;
        buildContent(groupBean);
        // Posted after buildContent, so messageList, its adapter and its layout manager exist when
        // run first reads them.
        postDelayed(autoScrollTask, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * Forwards to the header. The header is built in the constructor, so infoView is set by the
     * time this can be called.
     */
    public void setCloseListener(OnClickListener closeListener) {
        infoView.setCloseListener(closeListener);
    }

    private void buildContent(GroupBean groupBean) {
        LinearLayout linearLayout = createLayout();
        addInfoView(linearLayout, groupBean);
        addMessageList(linearLayout);
        addInputBar(linearLayout);
        // A tap that the panel frame handles, rather than the content column, closes the popup
        // through the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupChatPanel.this.listener.onClose();
            }
        });
    }

    private void addMessageList(LinearLayout linearLayout) {
        messageList = new RecyclerView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Stop auto scrolling once the user touches the list
                removeCallbacks(autoScrollTask);
                return super.onTouchEvent(e);
            }
        };
        // Each panel gets a fresh message list from createFakeMessages. The listener is passed on
        // to the adapter, which hands it to the item views.
        GroupMessageAdapter messageAdapter = new GroupMessageAdapter(GroupChatHelper.createFakeMessages(), listener);
        messageList.setAdapter(messageAdapter);
        // Fixed size holds because the list's height is set to 320dp below rather than taken from
        // its content.
        messageList.setHasFixedSize(true);
        messageList.setBackgroundResource(R.drawable.chat_bg);
        messageList
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        linearLayout.addView(messageList, LayoutParams.MATCH_PARENT, ThemeTokens.dimen320dp);
    }

    private LinearLayout createLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 300dp wide, with height from content, centred in this frame.
        LayoutParams frameLayoutParams = new LayoutParams(ThemeTokens.dimen300dp, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, frameLayoutParams);
        return linearLayout;
    }

    private void addInfoView(LinearLayout linearLayout, GroupBean groupDetail) {
        infoView = new GroupInfoView(getContext(), groupDetail);
        linearLayout.addView(infoView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
    }

    private void addInputBar(LinearLayout linearLayout) {
        ChatInputBar inputBar = new ChatInputBar(getContext());
        linearLayout.addView(inputBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
    }

}
