package app.network.url;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Separate auth_key part from cache key
 */
class AuthKeyStrippingUrl extends GlideUrl {
    AuthKeyStrippingUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        // Only matches auth_key as the first query parameter; "&auth_key=" is left intact.
        int idx = url.indexOf("?auth_key=");
        if (idx <= -1) {
            return url;
        }
        // 10 is the length of "?auth_key=".
        idx += 10;

        int delIdx = url.substring(idx).indexOf("-");
        if (delIdx > -1) {
            delIdx += idx;
        } else {
            return url;
        }

        // cut the six characters before the first '-' after auth_key
        if (delIdx < 6) {
            return url;
        }
        return url.substring(0, delIdx - 6);
    }
}
