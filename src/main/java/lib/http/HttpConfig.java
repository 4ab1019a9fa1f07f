/*
 * Holds immutable settings copied from a Builder; HttpClientManager reads the package-private
 * fields when it builds its client.
 */
package lib.http;

/**
 * Settings for the shared OkHttp client that HttpClientManager builds. Timeouts are in
 * milliseconds; 0 keeps the base client's value.
 */
public class HttpConfig {

    final long readTimeout;
    final long connectTimeout;
    final boolean retryOnFailure;

    private HttpConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.retryOnFailure = builder.retryOnFailure;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private long readTimeout;
        private long connectTimeout;
        /**
         * By default both timeouts are 0, and any value of 0 or less keeps the base client's
         * timeout; retry on connection failure is on.
         */
        private boolean retryOnFailure = true;

        public Builder setReadTimeout(long millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(long millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder setRetryOnFailure(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        /**
         * Changing the builder later does not affect a config that was already built, since its
         * fields are copied here.
         */
        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
