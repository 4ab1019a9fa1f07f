/*
 * Request outcome for a success, keeping the OkHttp Response too.
 */
package app.galvitra;

import okhttp3.Response;

public class SuccessRecord extends RequestRecord {
    public Response response;
}
