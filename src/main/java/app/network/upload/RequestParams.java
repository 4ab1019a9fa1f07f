/*
 * Holds request parameters in a TreeMap, so keys stay sorted, and renders them as a query string
 * or as a signed map.
 */
package app.network.upload;

import java.util.Map;
import java.util.TreeMap;

import app.env.EnvironmentManager;
import app.util.Md5Util;

public class RequestParams {
    private Map<String, String> params = new TreeMap<>();

    public RequestParams() {

    }

    /**
     * build request query
     */
    private String buildQuery() {
        // The environment's parameters go into this object's own map, so they stay after the call
        // and overwrite same-named keys put earlier.
        params.putAll(EnvironmentManager.getInstance().getEnvironment().getParams());

        StringBuilder builder = new StringBuilder();

        // Sorted keys make the string repeatable: {b=2, a=1} gives "a=1&b=2".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }

        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private String computeSign() {
        String query = buildQuery();
        String appkey = "YOUR_SIGN_KEY";
        // MD5 of the query with the app key appended after "&".
        return Md5Util.getFileMd5(query + "&" + appkey);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The old sign is removed first so it is not hashed into the new one. The caller gets a copy,
     * while the sign also stays in this object's map.
     */
    public Map<String, String> getSignedParams() {
        params.remove("sign");
        String sign = computeSign();
        params.put("sign", sign);
        return new TreeMap<>(params);
    }

    /**
     * Copies the entries into this object's own map, so later puts don't affect the source.
     */
    public RequestParams(RequestParams requestParams) {
        Map<String, String> p = requestParams.getParams();
        this.params.putAll(p);
    }

    public String appendParams(String url) {
        String query = buildQuery();
        // Appends with "&" when the url already carries a query.
        if (!url.contains("?")) {
            url = url + "?" + query;
        } else {
            url = url + "&" + query;
        }
        return url;
    }
}
