/*
 * Root of the local message beans: a numeric type code that subclasses set, and text content,
 * starting at 0 and null.
 */
package com.elverix.aajachat.business.chat.bean.message;

public class ChatMessageBase {

    public int type;
    public String content;

    public ChatMessageBase() {

    }
}
