/*
 * Traces each OkHttp call as a timeline of its lifecycle events. FACTORY gives every call its own
 * listener, with an id from an AtomicLong starting at 1 and the creation time. Each overridden
 * event calls the superclass and then logEvent, which appends one line to a per-call
 * StringBuilder. The whole text goes to Log.d once callEnd or callFailed arrives.
 */
package app.netrequest;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends EventListener {

    /**
     * A single shared factory. getAndIncrement hands out 1, 2, 3 and so on, one id per created
     * listener, even when calls start on different threads.
     */
    public static final Factory FACTORY = new Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override public EventListener create(Call call) {
            return new HttpEventListener(nextCallId.getAndIncrement(), call.request().url(),
                    System.currentTimeMillis());
        }
    };

    /**
     * Formats only the time of day, with milliseconds.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
    private final long startTime;

    /**
     * Starts as the URL plus callId and only grows. Nothing clears it, so the final print holds
     * every event of the call.
     */
    private StringBuilder log;

    public HttpEventListener(long callId, HttpUrl url, long startTime) {
        this.startTime = startTime;
        log = new StringBuilder(url.toString()).append(" callId:").append(callId);

    }

    /**
     * Each line reads [HH:mm:ss.SSS] followed by the milliseconds since the listener was created,
     * for example 42ms,dnsEnd. Only the names callEnd and callFailed flush the buffer, so printing
     * depends on the exact strings passed by those two overrides.
     */
    private void logEvent(String eventName) {
        long timeMs = System.currentTimeMillis() - startTime;
        log.append("\n[" + TIME_FORMAT.format(new Date()) + "] " + timeMs + "ms," + eventName);
        if (eventName.equalsIgnoreCase("callEnd") || eventName.equalsIgnoreCase("callFailed")) {
            Log.d("HttpEventListener", log.toString());
        }

    }

    @Override
    public void callEnd(Call call) {
        // Every override calls super first and then records the event name.
        super.callEnd(call);
        logEvent("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        logEvent("callFailed");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        logEvent("callStart");
    }

    @Override
    public void connectEnd(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol) {

        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd");
    }

    /**
     * A failed connect is only recorded here. OkHttp may try another route, and the log is printed
     * only when callEnd or callFailed arrives.
     */
    @Override public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                                        Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed");
    }

    @Override
    public void connectStart(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy) {

        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        logEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        logEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd");
    }

    /**
     * OkHttp reports body events only for requests that have a body, so GET traces usually lack
     * them.
     */
    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        logEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        logEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd");
    }

    /**
     * Secure-connect events appear only for HTTPS, between connectStart and connectEnd.
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart");
    }

}
