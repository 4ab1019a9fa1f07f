/*
 * Request outcome for a failure, adding status code and exception.
 */
package app.galvitra;

public class FailedRecord extends RequestRecord {
    public int statusCode;
    public Exception error;
}
