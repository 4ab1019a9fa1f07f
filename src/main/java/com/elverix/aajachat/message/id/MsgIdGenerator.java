/*
 * Hands out increasing local message ids that are persisted through SpUtil, plus separate random
 * string ids. The value 10000 also marks "not yet loaded", so the first call reloads the stored
 * last value and raises anything at or below 10000 to 10000.
 */
package com.elverix.aajachat.message.id;

import com.elverix.aajachat.base.AajaChatApplication;

import app.prefs.SpUtil;

import java.util.UUID;

/**
 * 消息的ID统一处理类
 *
 */
public class MsgIdGenerator {
    private static volatile long lastValue = 10000;

    /**
     * 更新最新生成的Id.方便ID的自动计算
     *
     * @param id 新生成的ID
     */
    public static synchronized void updateLastId(long id) {
        ensureLoaded();
        // Only ever raises the counter. With a last value of 10005, id 10003 is ignored, and id
        // 20000 makes the next nextId return 20001.
        if (id > lastValue && id != Integer.MAX_VALUE) {
            lastValue = id;
            SpUtil.putLong(AajaChatApplication.getAppContext(), "MSG_LOCAL_ID_LAST_VALUE", lastValue);
        }
    }

    /**
     * 获取下一ID值
     *
     * @return ID
     */
    public static synchronized long nextId() {
        ensureLoaded();
        ++lastValue;
        SpUtil.putLong(AajaChatApplication.getAppContext(), "MSG_LOCAL_ID_LAST_VALUE", lastValue);
        return lastValue;
    }

    private static void ensureLoaded() {
        if (lastValue == 10000L) {
            lastValue = SpUtil.getLong(AajaChatApplication.getAppContext(), "MSG_LOCAL_ID_LAST_VALUE");
            if (lastValue <= 10000L) {
                lastValue = 10000L;
            }
        }
    }

    /**
     * 获取唯一的随机ID值
     *
     * @return 消息ID
     */
    public static String generateId() {
        return "m_" + UUID.randomUUID().toString();
    }
}
