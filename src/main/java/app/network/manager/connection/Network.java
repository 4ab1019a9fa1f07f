/*
 * Contract for network backends: timeouts, opening a url as a Connection2, and a DNS resolution
 * hook.
 */
package app.network.manager.connection;

import java.io.IOException;

public interface Network {
  void setTimeouts(int connectTimeout, int readTimeout);
  Connection2 connect(String url) throws IOException;

  interface Connection2 {
    void disconnect();
    int getResponseCode() throws IOException;
  }

  interface DnsResolver {
    String resolve(String host, String url);
  }
}
