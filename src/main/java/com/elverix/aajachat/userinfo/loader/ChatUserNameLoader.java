/*
 * Fills a TextView with a user's nickname: a non-empty passed name is shown, saved through
 * NameSource and, if the save returns true, sent to each live listener for that uid. Otherwise the
 * stored name is shown without saving. With both empty the view keeps its current text.
 */
package com.elverix.aajachat.userinfo.loader;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import app.log2.LogFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatUserNameLoader
{

    public interface NameSource
    {
        String getName(int uid);

        boolean saveName(int uid, String name);
    }

    private NameSource source;
    private SparseArray<List<WeakReference<NameChangeListener>>> listenersById = new SparseArray<>();

    public ChatUserNameLoader(NameSource source)
    {
        this.source = source;
    }

    /**
     * The listener is registered after the text is set, so a newly registered listener does not
     * hear about a save made during this same call.
     */
    public void loadName(TextView textView, int uid, String nickName, NameChangeListener listener)
    {
        applyName(textView, uid, nickName);
        registerListener(uid, listener);
    }

    public void clear()
    {
        listenersById.clear();
    }

    private void applyName(TextView textView, int uid, String nickName)
    {
        if (!TextUtils.isEmpty(nickName))
        {
            showName(textView, uid, nickName);
        }
        else if (!TextUtils.isEmpty(source.getName(uid)))
        {
            textView.setText(source.getName(uid));
        }
    }

    private void registerListener(int uid, NameChangeListener listener)
    {
        List<WeakReference<NameChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            listenersById.put(uid, listeners);
        }
        // Each call appends, so a listener registered twice is notified twice; null listeners are
        // stored and skipped at notify time.
        listeners.add(new WeakReference<>(listener));
    }

    private void showName(TextView textView, int uid, String nickName)
    {
        textView.setText(nickName);
        // A false save, as when the local name write fails, skips notification.
        if (source.saveName(uid, nickName))
        {
            notifyNameChanged(uid, nickName);
        }
    }

    public void notifyNameChanged(int uid, String newName)
    {
        List<WeakReference<NameChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            return;
        }
        for (WeakReference<NameChangeListener> listenerRef : listeners)
        {
            if (listenerRef != null && listenerRef.get() != null)
            {
                LogFacade.logDebug("ChatUserNameLoader", "notify name change " + uid + " " + newName);
                listenerRef.get().onNameChanged(newName);
            }
        }
    }
}
