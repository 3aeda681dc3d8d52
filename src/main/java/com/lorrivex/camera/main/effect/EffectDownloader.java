package com.lorrivex.camera.main.effect;

import android.os.Handler;
import android.os.Looper;

import com.lorrivex.camera.main.effect.storage.FilterFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
    private final Map<Integer, Thread> running = new HashMap<>();

    public synchronized boolean isRunning(int tag) {
        return running.containsKey(tag);
    }

    public synchronized void download(final int tag, final String url, final File dir, final Callback callback) {
        if (running.containsKey(tag)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = fetch(url, dir);
                final boolean cancelled;
                synchronized (EffectDownloader.this) {
                    cancelled = running.get(tag) != Thread.currentThread();
                    if (!cancelled) {
                        running.remove(tag);
                    }
                }
                final boolean result = success && !cancelled;
                if (!result) {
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
            thread.interrupt();
        }
        running.clear();
    }

    private static boolean fetch(String url, File dir) {
        HttpURLConnection connection = null;
        byte[] buffer = new byte[8192];
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            return dir.isDirectory();
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
