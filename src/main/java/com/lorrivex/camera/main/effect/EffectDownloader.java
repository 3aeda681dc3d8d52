/*
 * download starts a thread that fetches the URL and unzips the stream into dir, and records the
 * thread in running under its tag until it ends or cancelAll clears the map. Under the same lock,
 * the worker checks whether the map still points its tag at itself, and that check decides whether
 * it was cancelled. The callback is then posted to the main looper.
 */
package com.lorrivex.camera.main.effect;

import android.os.Handler;
import android.os.Looper;

import com.lorrivex.camera.main.effect.storage.FilterFileManager;
import com.lorrivex.camera.main.util.AssetUnzipper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads zipped effect packs and unpacks them into their folder, one background thread per
 * item (keyed by its tag). The result is reported on the main thread; a failed or cancelled
 * download reports false and leaves no folder.
 */
public class EffectDownloader {

    public interface Callback {
        void onDone(boolean success);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each tag to the worker thread currently allowed to report success; all access to it
     * happens under the instance lock.
     */
    private final Map<Integer, Thread> running = new HashMap<>();

    public synchronized boolean isRunning(int tag) {
        return running.containsKey(tag);
    }

    public synchronized void download(final int tag, final String url, final File dir, final Callback callback) {
        // A second request for a tag that is already running is dropped, and its callback is never
        // called.
        if (running.containsKey(tag)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = fetch(url, dir);
                final boolean cancelled;
                synchronized (EffectDownloader.this) {
                    // After cancelAll, the entry is either missing or belongs to a newer download
                    // of the same tag. Either way this worker counts as cancelled and must not
                    // remove that entry.
                    cancelled = running.get(tag) != Thread.currentThread();
                    if (!cancelled) {
                        running.remove(tag);
                    }
                }
                final boolean result = success && !cancelled;
                if (!result) {
                    // This runs on the worker before the callback is posted, so the folder is
                    // already gone when onDone sees false.
                    FilterFileManager.deleteRecursive(dir.getAbsolutePath());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone(result);
                    }
                });
            }
        });
        running.put(tag, thread);
        thread.start();
    }

    public synchronized void cancelAll() {
        for (Thread thread : running.values()) {
            // interrupt only sets a flag, so a blocking network read may carry on; its result is
            // thrown away by the ownership check in run.
            thread.interrupt();
        }
        // Clearing the map at once lets the same tags start fresh downloads before the old threads
        // finish.
        running.clear();
    }

    private static boolean fetch(String url, File dir) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Success needs the unzip to return true and dir to exist as a directory afterwards;
            // an archive that creates no dir counts as a failure.
            return AssetUnzipper.unzip(connection.getInputStream(), dir) && dir.isDirectory();
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
