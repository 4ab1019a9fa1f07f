package com.elverix.aajachat.data;

import java.util.List;

/**
 * 列表回调接口 - 数据加载回调
 *
 * 提供列表数据加载、加载更多、错误和完成的回调方法。
 *
 * @param <T> 列表中的项目类型
 */
public interface ListCallback<T> {
    /**
     * 数据加载成功时调用
     *
     * @param items 加载的项目列表
     */
    void onLoaded(List<T> items);

    /**
     * 加载更多数据成功时调用
     *
     * @param items 新加载的项目列表
     */
    void onLoadedMore(List<T> items);

    /**
     * 数据加载过程中发生错误时调用
     *
     * @param message 错误信息
     */
    void onError(String message);

    /**
     * 操作完成时调用
     */
    void onComplete();
}
