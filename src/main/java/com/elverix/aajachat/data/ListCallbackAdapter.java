package com.elverix.aajachat.data;

import java.util.List;

/**
 * 列表回调适配器 - 简化ListCallback接口实现
 *
 * 为 onError、onComplete 和 onLoadedMore 提供默认空实现。
 *
 * @param <T> 列表中的项目类型
 * @see ListCallback
 */
public abstract class ListCallbackAdapter<T> implements ListCallback<T> {
    /**
     * 错误处理（默认为空实现）
     *
     * @param message 错误信息
     */
    @Override
    public void onError(String message) {
    }

    /**
     * 操作完成回调（默认为空实现）
     */
    @Override
    public void onComplete() {
    }

    /**
     * 加载更多回调（默认为空实现）
     */
    @Override
    public void onLoadedMore(List<T> items) {
    }

    // 注意：onLoaded 方法没有默认实现，必须由子类重写
}
