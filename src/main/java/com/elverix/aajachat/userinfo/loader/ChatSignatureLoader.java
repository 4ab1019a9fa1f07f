/*
 * Shows a user's signature in an EmojiTextView and keeps listeners for each uid told of changes. A
 * non-empty passed signature is displayed and then saved through SignatureSource, and a save
 * returning true notifies every live listener for that uid. Otherwise the stored signature is
 * shown without saving, and with neither the view is hidden. Listeners accumulate until clear().
 */
package com.elverix.aajachat.userinfo.loader;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;

import app.log2.LogFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatSignatureLoader
{

    public interface SignatureSource
    {
        String getSignature(int uid);

        boolean saveSignature(int uid, String signature);
    }

    private SignatureSource source;
    /**
     * Weak references let a listener be collected while still registered; collected entries are
     * skipped when notifying but remain in the list until clear().
     */
    private SparseArray<List<WeakReference<SignatureChangeListener>>> listenersById = new SparseArray<>();

    public ChatSignatureLoader(SignatureSource source)
    {
        this.source = source;
    }

    public void loadSignature(EmojiTextView textView, int uid, String signature, SignatureChangeListener listener, boolean isEditMode, boolean isModifyColor)
    {
        // A null view returns before registration, so that call's listener is never stored.
        if (textView == null)
        {
            return;
        }
        applySignature(textView, uid, signature, isEditMode, isModifyColor);
        registerListener(uid, listener);
    }

    public void clear()
    {
        listenersById.clear();
    }

    private void applySignature(EmojiTextView textView, int uid, String signature, boolean isEditMode, boolean isModifyColor)
    {
        if (!TextUtils.isEmpty(signature))
        {
            textView.setVisibility(View.VISIBLE);
            showSignature(textView, uid, signature, isEditMode, isModifyColor);
        }
        else
        {
            // The stored value is displayed but not saved back, so this branch never notifies
            // listeners.
            String localSignature = source.getSignature(uid);
            if (!TextUtils.isEmpty(localSignature))
            {
                textView.setVisibility(View.VISIBLE);
                // The status prefix is added only when isModifyColor is set; edit mode hands
                // prefix and text to setColoredText separately, otherwise they are joined before
                // emoji rendering.
                String prefix = isModifyColor ? AajaChatApplication.getAppContext().getString(R.string.prefix_status) : "";
                if (isEditMode)
                {
                    textView.setColoredText(prefix, localSignature);
                }
                else
                {
                    textView.setTextWithEmoji(prefix + localSignature);
                }
            }
            else
            {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void registerListener(int uid, SignatureChangeListener listener)
    {
        List<WeakReference<SignatureChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            listenersById.put(uid, listeners);
        }
        // Every call appends, so the same listener registered twice for a uid is notified twice
        // per change; a null listener is stored too and skipped later.
        listeners.add(new WeakReference<>(listener));
    }

    private void showSignature(EmojiTextView textView, int uid, String signature, boolean isEditMode, boolean isModifyColor)
    {
        String prefix = isModifyColor ? AajaChatApplication.getAppContext().getString(R.string.prefix_status) : "";
        if (isEditMode)
        {
            textView.setColoredText(prefix, signature);
        }
        else
        {
            textView.setTextWithEmoji(prefix + signature);
        }
        // Saving follows display; a false result, such as ChatUserDataManager.saveSignature
        // returning false when the local write fails, leaves listeners unnotified.
        if (source.saveSignature(uid, signature))
        {
            notifySignatureChanged(uid, signature);
        }
    }

    public void notifySignatureChanged(int uid, String newSignature)
    {
        List<WeakReference<SignatureChangeListener>> listeners = listenersById.get(uid);
        if (listeners == null)
        {
            return;
        }
        for (WeakReference<SignatureChangeListener> listenerRef : listeners)
        {
            if (listenerRef != null && listenerRef.get() != null)
            {
                LogFacade.logDebug("ChatsignatureLoade", "notify signature change " + uid + " " + newSignature);
                listenerRef.get().onSignatureChanged(newSignature);
            }
        }
    }
}
