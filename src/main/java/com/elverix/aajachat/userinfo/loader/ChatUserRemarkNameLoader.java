/*
 * Fills a TextView with the remark name for a uid, preferring a non-empty passed value, which is
 * saved through RemarkNameSource and sent to live listeners for that uid when the save returns
 * true. Otherwise it shows the stored value without saving. If both are empty the text is left as
 * it was.
 */
package com.elverix.aajachat.userinfo.loader;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import app.log2.LogFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatUserRemarkNameLoader
{

    public interface RemarkNameSource
    {
        String getRemarkName(int uid);

        boolean saveRemarkName(int uid, String remarkName);
    }

    private RemarkNameSource source;
    private SparseArray<List<WeakReference<RemarkNameChangeListener>>> listenersById = new SparseArray<>();

    public ChatUserRemarkNameLoader(RemarkNameSource source)
    {
        this.source = source;
    }

    public void loadRemarkName(TextView textView, int uid, String remarkName, RemarkNameChangeListener listener)
    {
        // Registration follows display, so a new listener misses any notification fired by the
        // save in this same call.
        applyRemarkName(textView, uid, remarkName);
        registerListener(uid, listener);
    }

    public void clear()
    {
        listenersById.clear();
    }

    private void applyRemarkName(TextView textView, int uid, String remarkName)
    {
        if (!TextUtils.isEmpty(remarkName))
        {
            showRemarkName(textView, uid, remarkName);
        }
        else if (!TextUtils.isEmpty(source.getRemarkName(uid)))
        {
            // A stored value is shown but not saved, so listeners are not notified.
            textView.setText(source.getRemarkName(uid));
        }
    }

    private void registerListener(int uid, RemarkNameChangeListener listener)
    {
        List<WeakReference<RemarkNameChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            listenersById.put(uid, listeners);
        }
        // Appends on every call; a repeated listener is notified once per registration, and a null
        // one is stored and skipped.
        listeners.add(new WeakReference<>(listener));
    }

    private void showRemarkName(TextView textView, int uid, String remarkName)
    {
        textView.setText(remarkName);
        // Through the hub this reaches ChatUserDataManager.saveRemarkName, which returns false
        // only when the local write fails.
        if (source.saveRemarkName(uid, remarkName))
        {
            notifyRemarkNameChanged(uid, remarkName);
        }
    }

    public void notifyRemarkNameChanged(int uid, String newName)
    {
        List<WeakReference<RemarkNameChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            return;
        }
        for (WeakReference<RemarkNameChangeListener> listenerRef : listeners)
        {
            if (listenerRef != null && listenerRef.get() != null)
            {
                LogFacade.logDebug("ChatUserRemarkNameLoade", "notify remark name change " + uid + " " + newName);
                listenerRef.get().onRemarkNameChanged(newName);
            }
        }
    }
}
