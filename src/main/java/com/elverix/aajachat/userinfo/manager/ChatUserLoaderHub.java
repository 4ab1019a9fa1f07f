/*
 * Owns the avatar, name, remark-name and signature loaders and serves as the data source for all
 * four, forwarding each get and save to ChatUserDataManager. Views call the load* methods. A
 * loader that saves a new value and gets true back notifies its listeners on the calling thread.
 * The public notify* methods post the loaders' notify calls through TaskScheduler instead.
 */
package com.elverix.aajachat.userinfo.manager;

import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.ChatSignatureLoader;
import com.elverix.aajachat.userinfo.loader.ChatUserAvatarLoader;
import com.elverix.aajachat.userinfo.loader.ChatUserNameLoader;
import com.elverix.aajachat.userinfo.loader.ChatUserRemarkNameLoader;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.userinfo.loader.SignatureChangeListener;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class ChatUserLoaderHub implements ChatUserAvatarLoader.AvatarSource, ChatUserNameLoader.NameSource, ChatUserRemarkNameLoader.RemarkNameSource, ChatSignatureLoader.SignatureSource
{
    private ChatUserDataManager dataManager;
    private ChatUserAvatarLoader avatarLoader;
    private ChatUserNameLoader nameLoader;
    private ChatUserRemarkNameLoader remarkNameLoader;
    private ChatSignatureLoader signatureLoader;

    public ChatUserLoaderHub(ChatUserDataManager dataManager)
    {
        this.dataManager = dataManager;
        // Passing this before construction finishes works here because the loader constructors
        // only store the reference.
        this.avatarLoader = new ChatUserAvatarLoader(this);
        this.nameLoader = new ChatUserNameLoader(this);
        this.remarkNameLoader = new ChatUserRemarkNameLoader(this);
        this.signatureLoader = new ChatSignatureLoader(this);
    }

    /**
     * Drops every loader's listeners and cancels avatar fetches; stored data in
     * ChatUserDataManager is kept.
     */
    public void clear()
    {
        avatarLoader.clear();
        nameLoader.clear();
        remarkNameLoader.clear();
        signatureLoader.clear();
    }

    @Override
    public boolean saveName(int uid, String name)
    {
        // A true result makes the name loader notify; false means the local write failed and
        // nothing else changed.
        return dataManager.saveName(uid, name);
    }

    @Override
    public String getName(int uid)
    {
        return dataManager.getName(uid);
    }

    @Override
    public boolean saveAvatarUrl(int uid, String avatarUrl)
    {
        // Through ChatUserDataManager.saveAvatarUrl this may also update a chat session or the
        // account avatar.
        return dataManager.saveAvatarUrl(uid, avatarUrl);
    }

    public void removeAvatar(int uid)
    {
        // Only cancels a pending fetch for the uid; the stored URL and listeners remain.
        avatarLoader.cancelLoad(uid);
    }

    public void notifyAvatarChanged(int uid, String newUrl)
    {
        // Posting through TaskScheduler means listeners run later from the scheduler instead of on
        // the caller's thread.
        TaskScheduler.post(2, () -> {
            avatarLoader.notifyAvatarChanged(uid, newUrl);
        });
    }

    public void notifyNameChanged(int uid, String newName)
    {
        TaskScheduler.post(2, () -> {
            nameLoader.notifyNameChanged(uid, newName);
        });
    }

    public void notifyRemarkNameChanged(int uid, String newName)
    {
        TaskScheduler.post(2, () -> {
            remarkNameLoader.notifyRemarkNameChanged(uid, newName);
        });
    }

    public void notifySignatureChanged(int uid, String newSignature)
    {
        TaskScheduler.post(2, () -> {
            signatureLoader.notifySignatureChanged(uid, newSignature);
        });
    }

    @Override
    public String getSignature(int uid)
    {
        return dataManager.getSignature(uid);
    }

    @Override
    public boolean saveSignature(int uid, String signature)
    {
        // Saving also refreshes the app-wide cache singleton inside ChatUserDataManager.
        return dataManager.saveSignature(uid, signature);
    }

    @Override
    public String getRemarkName(int uid)
    {
        return dataManager.getRemarkName(uid);
    }

    @Override
    public boolean saveRemarkName(int uid, String remarkName)
    {
        return dataManager.saveRemarkName(uid, remarkName);
    }

    public void loadAvatar(ImageView imageView, int uid, String avatarUrl)
    {
        // Plain load with no listener; the Glide request is not cleared on detach.
        avatarLoader.loadAvatar(imageView, uid, avatarUrl);
    }

    public void loadAvatarWithListener(ImageView imageView, int uid, String avatarUrl, AvatarChangeListener listener)
    {
        // The listener is held weakly, so the caller must keep its own reference for notifications
        // to arrive.
        avatarLoader.loadAvatarWithListener(imageView, uid, avatarUrl, listener);
    }

    public void loadName(TextView textView, int uid, String nickName, NameChangeListener listener)
    {
        nameLoader.loadName(textView, uid, nickName, listener);
    }

    public void loadRemarkName(TextView textView, int uid, String remarkName, RemarkNameChangeListener listener)
    {
        remarkNameLoader.loadRemarkName(textView, uid, remarkName, listener);
    }

    public void loadSignature(EmojiTextView textView, int uid, String signature, SignatureChangeListener listener, boolean isEditMode, boolean isModifyColor)
    {
        signatureLoader.loadSignature(textView, uid, signature, listener, isEditMode, isModifyColor);
    }

    @Override
    public String getAvatarUrl(int uid)
    {
        return dataManager.getAvatarUrl(uid);
    }
}
