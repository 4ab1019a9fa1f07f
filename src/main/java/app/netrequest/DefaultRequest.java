/*
 * Adds timing and logging around BaseRequest. execute starts an ElapsedTimer under requestKey and
 * logs the start. handleResponse and parseResponse log the end and the response. onError logs the
 * error with its elapsed time, then passes on to BaseRequest.
 */
package app.netrequest;

import android.text.TextUtils;

import app.log2.LogFacade;
import app.timing.ElapsedTimer;

import okhttp3.Call;

import org.json.JSONException;

public class DefaultRequest extends BaseRequest {
    public DefaultRequest(Builder builder) {
        super(builder);
    }

    private void logInfo(String info) {
        if (info != null && shouldLog()) {
            LogFacade.logDebug("DefaultRequest", info);
        }
    }

    private void logError(String error) {
        if (error != null) {
            LogFacade.logError("DefaultRequest", error);
        }
    }

    /**
     * Skips empty text and cuts anything over 5000 characters to its first 5000 plus "...". It
     * tags the entry with the last URL path segment; for example, a URL ending in /chat/send gives
     * [send].
     */
    private void logResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (LogFacade.isEnabled() && shouldLog()) {
            if (response.length() > 5000) {
                response = response.substring(0, 5000) + "...";
            }
            LogFacade.logInfo("DefaultRequest", "[" + url.substring(url.lastIndexOf("/") + 1) + "] " + response);
        }
    }

    @Override
    public Call execute() {
        ElapsedTimer.getInstance().start(requestKey());
        logInfo("[start] " + describe());

        return super.execute();
    }

    @Override
    protected void handleResponse(String response) {
        logInfo("[end][" + ElapsedTimer.getInstance().stop(requestKey()) + "ms] " + " " + describe());
        logResponse(response);
        super.handleResponse(response);
    }

    /**
     * Debug and response logs are suppressed for these endpoints, including the error-export URL.
     * logError ignores this filter.
     */
    private boolean shouldLog() {
        return !TextUtils.isEmpty(url) &&
                !url.contains("/v1/user/getfriendrequest") &&
                !url.contains("/v1/officialchat/getchatlis") &&
                !url.contains("/v1/chat/getchathistory") &&
                !url.contains("/v1/chat/getchatunread") &&
                !url.contains("/v1/admin/exporterr");
    }

    /**
     * The key joins the class name, this object's hashCode and the URL, so two requests to the
     * same URL keep separate timers.
     */
    private String requestKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("DefaultRequest").append("_").append(hashCode()).append("_").append(url);
        return sb.toString();
    }

    /**
     * This also runs when parseResponse throws, because BaseRequest.handleResponse routes parse
     * failures here.
     */
    @Override
    protected void onError(int errorCode, Exception e) {
        long cost = ElapsedTimer.getInstance().stop(requestKey());
        logError("[error][" + cost + "ms]" + describe() + ", errorCode = " + errorCode + ", message = " + (e != null ? e.getMessage() : ""));
        super.onError(errorCode, e);
    }

    private String describe() {
        return "<a style='color:#1A75FF;font-size:16px;'>" + params.appendParams(url) + "</a>";
    }


    @Override
    protected Result parseResponse(String response) throws JSONException {
        Result result = super.parseResponse(response);
        logInfo("[end][" + ElapsedTimer.getInstance().stop(requestKey()) + "ms]" + " status = 1 " + describe());
        logResponse(result.data);
        return result;
    }
}
