package com.elverix.aajachat.business.chat.session.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.base.AajaChatApplication;

public class TouchRecyclerView extends RecyclerView {
    private Point mTouchDownPoint = new Point();

    public TouchRecyclerView(Context context) {
        super(context);
    }

    // Sends the touch action as a local broadcast
    private void broadcastClick(int click) {
        Intent intent = new Intent("com.elverix.aajachat.chat_content_click");
        intent.putExtra("chat_content_click", click);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is taken in dispatch, so the point is stored even when a child
        // consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.mTouchDownPoint.x = (int) ev.getRawX();
            this.mTouchDownPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This returns the same Point each time, overwritten on every down.
     */
    public Point getTouchDownPoint() {
        return this.mTouchDownPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only up and down are broadcast, and only when they reach this view's own
        // onTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_DOWN) {
            broadcastClick(e.getAction());
        }
        return super.onTouchEvent(e);
    }
}
