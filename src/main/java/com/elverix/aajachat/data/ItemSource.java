package com.elverix.aajachat.data;

/**
 * 项目数据源接口 - 提供项目访问
 *
 * 提供通用接口，允许访问数据集合中的项目和数量。
 *
 * @param <T> 要访问的对象类型
 */
public interface ItemSource<T> {
    
    /**
     * 根据位置获取项目
     * @param position 要检索项目的位置
     * @return 指定位置的项目
     */
    T getItem(int position);
    
    /**
     * 获取数据源中的项目总数
     * @return 项目数量
     */
    int getCount();
}
