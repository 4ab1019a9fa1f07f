package com.elverix.aajachat.data;

/**
 * 可刷新接口 - 支持数据刷新能力
 */
public interface Refreshable {
    /**
     * 执行数据刷新操作
     */
    void refresh();
}
