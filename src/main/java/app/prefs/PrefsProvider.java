package app.prefs;

import android.content.SharedPreferences;

/**
 * Context实现此接口时，迁移数据从此接口获取原生sp
 */
public interface PrefsProvider {
    /**
     * 获取原生SharedPreferences
     *
     * @param name           名称
     * @param operatingModel 模式
     * @return 实例
     */
    SharedPreferences getPlatformSharedPreferences(String name, int operatingModel);
}
