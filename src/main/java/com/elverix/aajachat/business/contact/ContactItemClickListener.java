package com.elverix.aajachat.business.contact;

/**
 * 联系人项点击监听器接口
 */
public interface ContactItemClickListener {
    /**
     * 当联系人项被点击时回调
     */
    void onItemClick(ContactItem item);
}
