/*
 * Contract for an environment's base URL, feature switches and request parameters.
 */
package app.env;

import java.util.Map;

public interface EnvironmentConfig {

    String getBaseUrl();

    boolean isEnabled(String key);

    /**
     * 获取各种环境下的请求参数信息
     */
    Map<String, String> getParams();
}
