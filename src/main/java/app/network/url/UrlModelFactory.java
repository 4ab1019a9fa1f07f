/*
 * Strings starting with "http", including https, become AuthKeyStrippingUrl so the Glide cache key
 * leaves out the auth_key part; anything else passes through unchanged.
 */
package app.network.url;

import android.text.TextUtils;

public class UrlModelFactory {
  public static Object toModel(String url) {
    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
      return new AuthKeyStrippingUrl(url);
    } else {
      return url;
    }
  }
}
