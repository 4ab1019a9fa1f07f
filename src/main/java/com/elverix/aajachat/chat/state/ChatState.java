package com.elverix.aajachat.chat.state;

/**
 * Common operations of the chat socket state machine; ChatStateContext implements it too and
 * forwards each call to its current state.
 */
public interface ChatState {

    /**
     * socket 连接操作
     */
    void connect();

    /**
     * socket 断开连接
     */
    void disconnect();

    /**
     * 获取当前状态名称
     */
    String getStateName();

}
