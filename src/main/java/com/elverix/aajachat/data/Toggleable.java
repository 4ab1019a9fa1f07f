package com.elverix.aajachat.data;

/**
 * 可切换接口 - 支持状态切换
 */
public interface Toggleable {
    /**
     * 判断当前状态是否为已切换
     * @return true表示已切换，false表示未切换
     */
    boolean isToggled();
}
