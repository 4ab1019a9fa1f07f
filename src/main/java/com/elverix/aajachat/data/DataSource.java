package com.elverix.aajachat.data;

import java.util.List;

import app.network.upload.RequestParams;

/**
 * 数据源接口 - 提供数据查询功能
 *
 * @param <T> 数据类型泛型
 */
public interface DataSource<T> {
    /**
     * 根据查询条件获取数据列表
     *
     * @param query 查询条件
     * @return 数据列表
     */
    List<T> queryItems(String query);

    /**
     * 获取数据源名称
     *
     * @return 数据源名称
     */
    String getName();

    /**
     * 获取数据源类型
     *
     * @return 数据源类型
     */
    RequestParams getType();

    /**
     * 获取数据源描述
     *
     * @return 数据源描述
     */
    String getDescription();
}
