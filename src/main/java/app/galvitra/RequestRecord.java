/*
 * Shared record fields: trace id, copied parameters and request URL.
 */
package app.galvitra;

import app.network.upload.RequestParams;

public class RequestRecord {
    public String traceId;
    public RequestParams params;
    public String url;
}
