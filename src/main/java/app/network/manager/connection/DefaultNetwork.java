/*
 * Opens HttpURLConnection requests for downloads, with optional headers, a POST body, a byte
 * range, an optional proxy and redirects followed by hand. Every public connect variant funnels
 * into the private connectInternal; when no range is given, the range defaults to start 0, end -1.
 * connectInternal builds the connection, sends headers and body, and on 301, 302 or 307
 * disconnects and calls itself with the Location header, keeping a set of visited urls that stops
 * loops. The result is wrapped in DefaultConnection. A static block installs a TLS socket factory
 * and a strict hostname verifier as process-wide HttpsURLConnection defaults.
 */
package app.network.manager.connection;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DefaultNetwork implements Network {

  /**
   * Replaced with a NullDnsResolver on every useDns request, so the resolved address is always
   * null and no proxy is used.
   */
  private Network.DnsResolver dnsResolver;
  private int readTimeout = 60000;
  private int connectTimeout = 60000;

  static {
    // Runs once at class load and changes the defaults for every HttpsURLConnection in the
    // process; on failure the platform defaults stay.
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // null trust managers: use the platform's default certificate validation
      sslContext.init(null, null, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
      HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    } catch (Exception e) {
      Log.e("BaseNetwork", "DefaultNetwork init SSLContext error", e);
    }
  }


  /**
   * Only urls containing a space are rebuilt, through the multi-argument URI constructor, which
   * escapes the space, so a path "a b" becomes "a%20b". Null or unparseable input comes back
   * unchanged.
   */
  private String encodeUrl(String url) {
    try {
      if (url != null && url.indexOf(" ") >= 0) {
        URL u = new URL(url);
        URI uri = new URI(
            u.getProtocol(),
            u.getUserInfo(),
            u.getHost(),
            u.getPort(),
            u.getPath(),
            u.getQuery(),
            u.getRef()
        );
        return uri.toURL().toString();
      }
    } catch (Exception e) {
      Log.e("BaseNetwork", "DefaultNetwork encodeUrl error", e);
    }
    return url;
  }

  /**
   * Returns null for null, empty, "about:blank" or unparseable urls.
   */
  private String getHostByUrl(String url) {
    if (url == null || url.equals("")) {
      return null;
    }

    if ("about:blank".equals(url)) {
      return null;
    }

    try {
      URL u = new URL(url);
      return u.getHost();
    } catch (Exception e) {
      Log.e("BaseNetwork", "DefaultNetwork getHostByUrl error", e);
      return null;
    }
  }

  private String getHostName(String address) {
    int index = address.indexOf(":");
    if (index >= 0) {
      return address.substring(0, index);
    } else {
      return address;
    }
  }

  /**
   * "proxy:8080" gives 8080, and no colon gives 80; a non-numeric port throws
   * NumberFormatException.
   */
  private int getPortFromAddress(String address) {
    int index = address.indexOf(":");
    if (index >= 0) {
      return Integer.parseInt(address.substring(index + 1));
    } else {
      return 80;
    }
  }

  @Override
  public void setTimeouts(int connectTimeout, int readTimeout)
  {
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }


  /**
   * Passes null options, so no custom headers, body or DNS lookup are applied.
   */
  public Connection2 connectWithRange(String url, String method, RangeRequest range) throws IOException {
    return connectWithOptions(url, method, null, range);
  }

  public Connection2 connectInternal(String url, String method, RequestOptions options, RangeRequest range, String location) throws IOException {
    return connectInternal(url, method, options, range, location, new HashSet<String>());
  }

  /**
   * visited is shared by the whole redirect chain and collects every url opened in it.
   */
  private Connection2 connectInternal(String url, String method, RequestOptions options, RangeRequest range, String location, Set<String> visited) throws IOException {

    Log.i("BaseNetwork", String.format("downloader connect, url=%s, range=%s.", url, range != null ? range.toString() : ""));

    String host = null;
    String cdnIP = null;
    if (options != null && options.useDns)
    {
      cdnIP = getHostByUrl(url);
      dnsResolver = new NullDnsResolver();
      String ip = dnsResolver.resolve(cdnIP, url);
      if (ip != null) {
        host = cdnIP;
      }
      cdnIP = ip;
      Log.i("BaseNetwork", "DefaultNetwork get dns host:" + host + ", ip:" + cdnIP);
    }

    URL u = new URL(url);
    // Location is resolved against the first url, which is passed unchanged on each hop, so a
    // relative path is not resolved against the previous hop.
    if (!TextUtils.isEmpty(location)) {
      u = new URL(u, location); // redirect
    }
    if (!visited.add(u.toString())) {
      throw new IOException("redirect loop at " + u);
    }

    HttpURLConnection connection = null;
    if (cdnIP != null) {
      String proxyIp = getHostName(cdnIP);
      int proxyPort = getPortFromAddress(cdnIP);
      Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort));
      connection = (HttpURLConnection)u.openConnection(proxy);
    } else {
      connection = (HttpURLConnection)u.openConnection();
    }

    connection.setDoInput(true);
    connection.setUseCaches(false);
    connection.setReadTimeout(readTimeout);
    connection.setConnectTimeout(connectTimeout);
    // Redirects are handled below, so options, range and loop detection apply on every hop.
    connection.setInstanceFollowRedirects(false);
    connection.setRequestMethod(method);
    // Asks for an uncompressed body, so byte offsets in the Range header match the bytes received.
    connection.setRequestProperty("Accept-Encoding", "identity");


    if (options != null) {
      if (!TextUtils.isEmpty(options.postBody)) {
        // A non-empty postBody overrides the requested method.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
      }

      if (!TextUtils.isEmpty(options.userAgent)) {
        connection.setRequestProperty("User-Agent", options.userAgent);
        Log.i("BaseNetwork", "DefaultNetwork connect set User-Agent:" + options.userAgent);
      }

      if (!TextUtils.isEmpty(options.referer)) {
        connection.setRequestProperty("Referer", options.referer);
        Log.i("BaseNetwork", "DefaultNetwork connect set Referer:" + options.referer);
      }

      if (!TextUtils.isEmpty(options.cookie)) {
        connection.setRequestProperty("Cookie", options.cookie);
        Log.i("BaseNetwork", "DefaultNetwork connect set Cookie");
      }
    }

    // The default range (0, -1) sends "bytes=0-"; (100, 199) sends "bytes=100-199". A negative
    // start sends no Range header, and an end of 0 or below leaves the range open.
    if (range.start >= 0 && range.end > 0) {
      connection.setRequestProperty("Range", "bytes=" + range.start + "-" + range.end);
    } else if (range.start >= 0) {
      connection.setRequestProperty("Range", "bytes=" + range.start + "-");
    }

    if (options != null && !TextUtils.isEmpty(options.postBody)) {
      // Encoded with the platform default charset.
      byte[] data = options.postBody.getBytes();
      // Writing the body opens the request, so it comes after all header properties are set.
      connection.getOutputStream().write(data);
      Log.i("BaseNetwork", "DefaultNetwork connect write post data:" + options.postBody);
    }

    // Sends the request if it was not sent already and blocks until the status line arrives.
    int code = connection.getResponseCode();
    // Other 3xx codes such as 303 go back to the caller without being followed.
    if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == 307) {
      String newLocation = connection.getHeaderField("Location");
      Log.i("BaseNetwork", "DefaultNetwork get redirect code:" + code + ", location:" + location);
      String locationStr = encodeUrl(newLocation);
      connection.disconnect();
      // A url already visited in this chain (including the original url when Location is
      // missing) ends the recursion with an IOException.
      return connectInternal(url, method, options, range, locationStr, visited);
    }

    return new DefaultConnection(connection, range);
  }

  public Connection2 connectWithOptions(String url, String method, RequestOptions options, RangeRequest range) throws IOException {
    return connectInternal(url, method, options, range, null);
  }

  @Override
  public Connection2 connect(String url) throws IOException {
    return connectWithMethod(url, "GET");
  }

  public Connection2 connectWithMethod(String url, String method) throws IOException {
    // Start 0 with end -1 requests the whole resource, as "bytes=0-".
    RangeRequest range = new RangeRequest();
    range.start = 0;
    range.end = -1;
    return connectWithRange(url, method, range);
  }

  @Override
  public String toString() {
    return "BaseNetwork{" +
        '}';
  }


  /**
   * Empty strings count as unset under the TextUtils.isEmpty checks.
   */
  public static class RequestOptions {
    public String referer;
    public String userAgent;
    public String cookie;
    public String postBody;
    public boolean useDns;
  }

  /**
   * Byte offsets as written into the Range header; see connectInternal for how negative or zero
   * values are handled.
   */
  public static class RangeRequest {
    public long start;
    public long end;

    @Override
    public String toString() {
      return "NetworkRange{" +
          "start=" + start +
          ", end=" + end +
          '}';
    }
  }

  public class NullDnsResolver implements DnsResolver {
    @Override
    public String resolve(String addr, String url) {
      return null;
    }
  }

  /**
   * Delegates the response code and disconnect to the wrapped connection; disconnect releases it.
   */
  public class DefaultConnection implements Connection2 {

    private HttpURLConnection connection;
    private RangeRequest range;
    private long totalLength = -1;
    private long rangeStart = -1;
    private long rangeEnd = -1;


    public DefaultConnection(HttpURLConnection connection, RangeRequest range) {
      this.connection = connection;
      this.range = range;
    }

    @Override
    public int getResponseCode() throws IOException {
      return connection.getResponseCode();
    }

    @Override
    public void disconnect() {
      connection.disconnect();
    }

    @Override
    public String toString() {
      return "DefaultConnection{" +
          "connection=" + connection +
          ", range=" + range +
          ", rangeTotal=" + totalLength +
          ", rangeStart=" + rangeStart +
          ", rangeEnd=" + rangeEnd +
          '}';
    }
  }
}
