/*
 * Keeps an in-memory map of ChatUser objects keyed by the int value of the user id, plus a set of
 * the chat ids those users carry. addUser stores an unknown user as given; for a known id it
 * merges the incoming fields into the object already held, using the per-field setters. Every
 * setter does nothing for an unknown id and writes only when the value differs, and some setters
 * also ignore empty or null input. Both collections are concurrent, and getUsers returns a copied
 * list of the shared objects.
 */
package com.elverix.aajachat.user.cache;

import android.text.TextUtils;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatUserStore {
    /**
     * ConcurrentHashMap, so getUser returns null for an id that was never added or was removed.
     */
    private Map<Integer, ChatUser> users = new ConcurrentHashMap<>();
    /**
     * Holds only non-empty chat ids from added users; removeUser drops the id of the user it
     * removes.
     */
    private Set<String> chatIds = new CopyOnWriteArraySet<>();

    public ChatUser getUser(int userId) {
        return users.get(userId);
    }

    public boolean hasUser(int userId) {
        return users.containsKey(userId);
    }

    public void setCountry(int userId, String country) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // An empty or null country is ignored, so a partial record cannot blank a stored country.
        if (!TextUtils.isEmpty(country) && !TextUtils.equals(user.getCountry(), country)) {
            user.setCountry(country);
        }
    }

    public void setDescription(int userId, String description) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // Unlike setCountry, an empty or null description is written, so a description can be
        // cleared.
        if (!TextUtils.equals(user.getDesc(), description)) {
            user.setDesc(description);
        }
    }

    public void setHobbit(int userId, String hobbit) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // Like setDescription, an empty or null value is written.
        if (!TextUtils.equals(user.getHobbit(), hobbit)) {
            user.setHobbit(hobbit);
        }
    }

    public void setUserName(int userId, String userName) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (!TextUtils.isEmpty(userName) && !TextUtils.equals(user.getUserName(), userName)) {
            user.setUserName(userName);
        }
    }

    public void setProfession(int userId, String profession) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (!TextUtils.isEmpty(profession) && !TextUtils.equals(user.getProfession(), profession)) {
            user.setProfession(profession);
        }
    }

    public void setProfilePoster(int userId, String profilePoster) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // UrlAuthUtils.shouldRefreshUrl decides from the old and new poster URLs whether to
        // replace; an empty new value never reaches it.
        if (!TextUtils.isEmpty(profilePoster) && UrlAuthUtils.shouldRefreshUrl(user.getProfilePoster(), profilePoster)) {
            user.setProfilePoster(profilePoster);
        }
    }

    public void setRemarkName(int userId, String remarkName) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // A remark name equal to the user name is not stored
        if (remarkName != null && !TextUtils.equals(user.getUserName(), remarkName)) {
            user.setRemarkName(remarkName);
        }
    }

    public void setSignature(int userId, String signature) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // Null is ignored here but an empty string is stored; setSignatureAlways also accepts
        // null.
        if (signature != null && !TextUtils.equals(user.getSignature(), signature)) {
            user.setSignature(signature);
        }
    }

    public void setSignatureAlways(int userId, String signature) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // addUser uses this one, so a merged record with a null signature clears the stored one.
        // With stored "hi" and incoming null, TextUtils.equals is false, and the signature becomes
        // null.
        if (!TextUtils.equals(user.getSignature(), signature)) {
            user.setSignature(signature);
        }
    }

    public boolean containsChatId(String chatId) {
        return chatIds.contains(chatId);
    }

    public List<ChatUser> getUsers() {
        // The list is a new snapshot, but the ChatUser objects in it are the live ones that the
        // setters change.
        return new ArrayList<>(users.values());
    }

    public void addUser(ChatUser user) {
        // For a known id, the held object is kept and updated field by field, so references
        // already handed out by getUser or getUsers see the changes. Each setter applies its own
        // filter: for example, an empty incoming user name leaves the stored name.
        ChatUser exist = users.get((int) user.getUserId());
        if (exist != null) {
            setUserName((int) user.getUserId(), user.getUserName());
            setHeadUrl((int) user.getUserId(), user.getHeadUrl());
            setAge((int) user.getUserId(), user.getAge());
            setGender((int) user.getUserId(), user.getGender());
            setProfession((int) user.getUserId(), user.getProfession());
            setHobbit((int) user.getUserId(), user.getHobbit());
            setBirthday((int) user.getUserId(), user.getBirthday());
            setRelation((int) user.getUserId(), user.getRelation());
            setCountry((int) user.getUserId(), user.getCountry());
            setProfilePoster((int) user.getUserId(), user.getProfilePoster());
            setDescription((int) user.getUserId(), user.getDesc());
            setSignatureAlways((int) user.getUserId(), user.getSignature());
        } else {
            users.put((int) user.getUserId(), user);
        }
        // The chat id is recorded for both new and merged users; an empty one is skipped.
        if (!TextUtils.isEmpty(user.getChatId())) {
            chatIds.add(user.getChatId());
        }
    }


    public void setRelation(int userId, int relation) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (user.getRelation() != relation) {
            user.setRelation(relation);
        }
    }

    public void setGender(int userId, int gender) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (user.getGender() != gender) {
            user.setGender(gender);
        }
    }

    public void setBirthday(int userId, String birthday) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (!TextUtils.isEmpty(birthday) && !TextUtils.equals(user.getBirthday(), birthday)) {
            user.setBirthday(birthday);
        }
    }

    public void removeUser(ChatUser user) {
        if (user == null) return;
        // Removal goes by the given object's user id and chat id, not by identity, so any ChatUser
        // with the same id removes the stored one.
        users.remove((int) user.getUserId());
        chatIds.remove(user.getChatId());
    }

    /**
     * Adds at once, so a caller that shows the users right after (the contact list) sees them.
     */
    public void addUsers(List<ChatUser> users) {
        // If the list holds the same id twice, the first is stored and the second is merged into
        // it.
        for (ChatUser user : users) {
            addUser(user);
        }
    }

    public void setCreateTime(int userId, long createTime) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // The value only moves forward: with 100 stored, an incoming 50 keeps 100, and an incoming
        // 200 stores 200.
        if (user.getCreateTime() < createTime) {
            user.setCreateTime(createTime);
        }
    }

    public void setHeadUrl(int userId, String headUrl) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        // Unlike setProfilePoster, there is no empty check here; shouldRefreshUrl alone decides
        // whether an empty or null URL replaces the stored one.
        if (UrlAuthUtils.shouldRefreshUrl(user.getHeadUrl(), headUrl)) {
            user.setHeadUrl(headUrl);
        }
    }

    public void setAge(int userId, int age) {
        ChatUser user = users.get(userId);
        if (user == null) return;
        if (user.getAge() != age) {
            user.setAge(age);
        }
    }

    public void clear() {
        users.clear();
        chatIds.clear();
    }
}
