/*
 * Wraps an OkHttp file upload body and reports cumulative bytes written against the total length
 * to a listener while the body is sent, by routing writeTo through a counting sink.
 */
package app.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody body;
    private ProgressListener listener;
    private long cachedLength;
    private int progressId;

    public ProgressRequestBody(int progressId, String mediaType, File file, ProgressListener listener) {
        this.progressId = progressId;
        this.body = RequestBody.create(MediaType.parse(mediaType), file);
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            // Zero means not yet read, so a zero-length file is re-queried on each call; an
            // IOException yields -1 without caching.
            if (cachedLength == 0) {
                cachedLength = body.contentLength();
            }
            return cachedLength;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        BufferedSink progressSink;

        // A new counting sink is built per write, so a body written again restarts its count at
        // zero.
        progressSink = Okio.buffer(new CountingSink(sink));
        body.writeTo(progressSink);
        // Flushing pushes the last buffered bytes through CountingSink, so the final progress call
        // happens before writeTo returns.
        progressSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        /**
         * Example: a 10000-byte file arriving as writes of 8192 and 1808 bytes reports (8192,
         * 10000) and then (10000, 10000), on the writing thread.
         */
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            listener.onProgress(progressId, bytesWritten, contentLength());
        }
    }

    public interface ProgressListener {
        void onProgress(int id, long bytesWritten, long contentLength);
    }
}
