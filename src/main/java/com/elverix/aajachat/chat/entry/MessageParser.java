/*
 * Static helpers that test a bean's communication type, copy a bean, and turn payloads or JSON
 * into the ChatMsgBean subclass that matches message_type.
 */
package com.elverix.aajachat.chat.entry;

import com.alibaba.fastjson.JSON;

import com.elverix.aajachat.business.chat.core.net.bean.ChatDynamicImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatImagePayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMediaPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatTextPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatVideoMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.VideoMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    public static boolean isTypeEight(ChatMsgBean msg) {
        return msg.mCommunicationType == 8;
    }

    public static boolean isTypeSeven(ChatMsgBean msg) {
        return msg.mCommunicationType == 7;
    }

    /**
     * Local ids of 100 or more count as local. Example: 99 gives false, 100 gives true.
     */
    public static boolean isLocalMessage(ChatMsgBean msg) {
        return msg.mMsgLocalId >= 100L;
    }

    /**
     * Works on a clone, so the caller's bean keeps its type. Only the copy gets type -2.
     */
    static ChatMsgBean copyAsRecalled(ChatMsgBean msg) {
        ChatMsgBean other = msg.clone();
        other.mCommunicationType = -2;
        return other;
    }

    /**
     * Returns null for a null payload or any msgType outside 1 to 4. Each cast expects the
     * payload's class to match its msgType.
     */
    public static ChatMsgBean toMessageBean(ChatMsgPayload payload) {
        if (payload == null) {
            return null;
        }
        ChatMsgBean messageBean = null;
        switch (payload.msgType) {
            case 1:
                messageBean = MsgBeanFactory.fromTextMsg((ChatTextPayload) payload);
                break;
            case 2:
                messageBean = MsgBeanFactory.fromStaticImg((ChatImagePayload) payload);
                break;
            case 3:
                messageBean = MsgBeanFactory.fromDynamicImg((ChatMediaPayload) payload);
                break;
            case 4:
                messageBean = MsgBeanFactory.fromVideoMsg((VideoMsg) payload);
                break;
        }
        return messageBean;
    }

    /**
     * message_type is read with optInt, so a missing or non-numeric type gives 0 and falls to the
     * plain ChatMsgBean. Invalid JSON returns null. Only org.json's JSONException is caught, so
     * errors thrown by fastjson propagate.
     */
    public static ChatMsgBean parseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int type = obj.optInt("message_type");
            switch (type) {
                case 2:
                    return JSON.parseObject(json, ChatStaticImgBean.class);
                case 3:
                    return JSON.parseObject(json, ChatDynamicImgBean.class);
                case 4:
                    return JSON.parseObject(json, ChatVideoMsgBean.class);
                default:
                    return JSON.parseObject(json, ChatMsgBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseJson, types outside 1 to 4 and 10 return null. Type 10 is re-parsed through
     * parseJson, whose default case gives a plain ChatMsgBean.
     */
    public static ChatMsgBean parseJsonObject(JSONObject obj) {
        switch (obj.optInt("message_type")) {
            case 1:
                return JSON.parseObject(obj.toString(), ChatMsgBean.class);
            case 2:
                return JSON.parseObject(obj.toString(), ChatStaticImgBean.class);
            case 3:
                return JSON.parseObject(obj.toString(), ChatDynamicImgBean.class);
            case 4:
                return JSON.parseObject(obj.toString(), ChatVideoMsgBean.class);
            case 10:
                return parseJson(obj.toString());
        }

        return null;
    }
}
