// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.utils.DownloadIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download of url into dirPath/fileName. Bytes go to fileName + ".temp" first and the file is
 * renamed when complete, so a finished name never holds a partial file. A paused download resumes
 * with an HTTP Range request from the bytes already written. Listeners are called on the main
 * thread; pause and cancel call none of them.
 */
public class DownloadRequest {
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "downloader");
        thread.setDaemon(true);
        return thread;
    });
    private static OkHttpClient client;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;
    private volatile Status status = Status.UNKNOWN;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadId = DownloadIdUtils.generateId(url, dirPath, fileName);
    }

    /** The request held under this id, while it runs or is paused. */
    public static DownloadRequest find(int downloadId) {
        return REQUESTS.get(downloadId);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Only this listener and the one given to start exist here; the library's DownloadRequest also
     * takes start-or-resume, pause and cancel listeners.
     */
    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Starts the transfer in the background and returns its id. */
    public int start(OnDownloadListener listener) {
        this.downloadListener = listener;
        DownloadRequest previous = REQUESTS.put(downloadId, this);
        if (previous != null && previous != this) {
            // The same file is asked for again: the older transfer stops writing to it.
            previous.stop(Status.CANCELLED);
        }
        // Set before a pool thread picks the task up, so a download that is still waiting already
        // reads RUNNING; the library reports QUEUED until the download starts.
        status = Status.RUNNING;
        EXECUTOR.execute(this::run);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status == Status.RUNNING) {
            stop(Status.PAUSED);
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            status = Status.RUNNING;
            EXECUTOR.execute(this::run);
        }
    }

    public void cancel() {
        stop(Status.CANCELLED);
        REQUESTS.remove(downloadId, this);
        new File(dirPath, fileName + ".temp").delete();
    }

    private void stop(Status newStatus) {
        status = newStatus;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void run() {
        if (status != Status.RUNNING) {
            return;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        File temp = new File(dir, fileName + ".temp");
        File target = new File(dir, fileName);
        long written = temp.exists() ? temp.length() : 0;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (written > 0) {
                builder.header("Range", "bytes=" + written + "-");
            }
            Call current = client().newCall(builder.build());
            call = current;
            if (status != Status.RUNNING) {
                current.cancel();
                return;
            }
            try (Response response = current.execute()) {
                if (!response.isSuccessful()) {
                    fail(new Error("HTTP " + response.code() + " " + response.message(), null));
                    return;
                }
                // A server that ignores the range sends the whole body again, which is then
                // written from the start.
                boolean append = written > 0 && response.code() == 206;
                if (!append) {
                    written = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                long total = length >= 0 ? written + length : -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    long lastPost = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= 100) {
                            lastPost = now;
                            postProgress(written, total);
                        }
                    }
                    out.flush();
                }
                postProgress(written, total);
            }
            if (status != Status.RUNNING) {
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                fail(new Error("cannot rename " + temp + " to " + target, new IOException("rename failed")));
                return;
            }
            status = Status.COMPLETED;
            REQUESTS.remove(downloadId, this);
            final OnDownloadListener listener = downloadListener;
            post(() -> {
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            if (status == Status.PAUSED || status == Status.CANCELLED) {
                // Stopped on purpose; the partial file stays for a resume (or was deleted by cancel).
                return;
            }
            fail(new Error(e.getMessage(), e));
        }
    }

    private void fail(final Error error) {
        status = Status.FAILED;
        REQUESTS.remove(downloadId, this);
        final OnDownloadListener listener = downloadListener;
        post(() -> {
            if (listener != null) {
                listener.onError(error);
            }
        });
    }

    private void postProgress(long current, long total) {
        final OnProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }
        final Progress progress = new Progress(current, total);
        post(() -> listener.onProgress(progress));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
