/*
 * Fetches files over HTTP. Downloader.start enqueues an OkHttp call under a new numeric task id,
 * streams a successful body into the target file and then calls the listener. cancel stops a call
 * by its id. The calls map is shared between the caller's thread and OkHttp's callback threads. It
 * holds the tasks not yet finished, failed or cancelled, and the tests count it to learn how many
 * downloads are still running.
 */
package l9;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Holds the downloader that fetches files over OkHttp, each as a task with an id.
 */
public class DownloadManager {
    public static DownloadManager instance;
    public Downloader downloader = new Downloader();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public interface DownloadListener {
        void onComplete();
    }

    public static class Downloader {
        public OkHttpClient client = new OkHttpClient();
        /**
         * Concurrent because entries are added on the caller's thread and removed on OkHttp's
         * callback threads.
         */
        public Map<Long, Call> calls = new ConcurrentHashMap<>();
        public AtomicLong lastTaskId = new AtomicLong();

        /**
         * Starts fetching url into file and returns the task's id at once. The listener hears of
         * a success, on OkHttp's thread; a failed or cancelled task leaves no file behind.
         */
        public long start(String url, final File file, final DownloadListener listener) {
            // The counter starts at 0 and is incremented before use, so the first task gets id 1,
            // the next gets 2, and no task ever gets 0.
            final long taskId = lastTaskId.incrementAndGet();
            Call call = client.newCall(new Request.Builder().url(url).build());
            // Registered before enqueue, so a cancel made right after start already finds the
            // call.
            calls.put(taskId, call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    calls.remove(taskId);
                    file.delete();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            BufferedSink sink = Okio.buffer(Okio.sink(file));
                            try {
                                sink.writeAll(response.body().source());
                            } finally {
                                sink.close();
                            }
                            // Removed only after the file is fully written and closed, so a task
                            // counts as running until its bytes are on disk.
                            calls.remove(taskId);
                            listener.onComplete();
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path, including the early return after a success, so the
                        // response is always released.
                        response.close();
                    }
                    // Reached for a non-2xx status or a write error. The partly written file is
                    // deleted and the listener is not called.
                    calls.remove(taskId);
                    file.delete();
                }
            });
            return taskId;
        }

        /**
         * Stops the task if it is still running; an unknown or finished id does nothing.
         */
        public void cancel(long taskId) {
            // Removing first means the later onFailure of the cancelled call finds nothing left to
            // remove.
            Call call = calls.remove(taskId);
            if (call != null) {
                call.cancel();
            }
        }
    }
}
