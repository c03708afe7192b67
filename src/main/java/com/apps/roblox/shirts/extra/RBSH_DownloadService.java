/*
 * Copies the body of an HTTP URL into a file on a new thread and reports progress, success or
 * failure through a listener. A Downloader is built with create from a DownloadRequest, then start
 * spawns the worker. Each callback is posted to a main-looper Handler, so listeners run on the UI
 * thread in the order they were posted.
 */
package com.apps.roblox.shirts.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one url into one file on a background thread; callbacks run on the main thread. */
public final class RBSH_DownloadService {

    public static class DownloadRequest {
        final String url;
        final String destPath;
        /**
         * Defaults to true; with false an existing file at destPath is kept and reported as a
         * success without any request.
         */
        boolean overwrite = true;

        public DownloadRequest(String url, String destPath) {
            this.url = url;
            this.destPath = destPath;
        }

        public void setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
        }
    }

    public interface DownloadListener {
        void onFailure();

        void onProgress(int percent);

        void onSuccess();

        void onCancelled();
    }

    public static class Downloader {
        private final DownloadRequest request;
        private final DownloadListener listener;
        /**
         * Bound to the main looper at construction, so posts from the worker thread reach the UI
         * thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Downloader(DownloadRequest request, DownloadListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static Downloader create(DownloadRequest request, DownloadListener listener) {
            return new Downloader(request, listener);
        }

        public void start(Context context) {
            // Each call starts a fresh thread, so calling start twice downloads twice into the
            // same file.
            new Thread(this::download).start();
        }

        private void download() {
            File file = new File(request.destPath);
            // Without overwrite an existing file counts as already downloaded.
            if (request.overwrite || !file.exists()) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.url).openConnection();
                    // Any status other than 200 becomes an exception and goes down the same
                    // failure path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // -1 when the server sends no length; percent then stays 0 and only the final
                    // 100 is reported.
                    long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int last = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // For a 200000-byte file the first 8192-byte read gives
                            // 8192*100/200000 = 4, so onProgress(4) is posted; later reads post
                            // only when the value rises.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // 100 is reported once, after the file is complete.
                            if (percent > last && percent < 100) {
                                last = percent;
                                mainHandler.post(() -> listener.onProgress(percent));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Deletes whatever is at destPath, partly written or older, before reporting
                    // failure; the return skips the success posts.
                    file.delete();
                    mainHandler.post(listener::onFailure);
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            // Handler posts run in order, so onProgress(100) always precedes onSuccess.
            mainHandler.post(() -> listener.onProgress(100));
            mainHandler.post(listener::onSuccess);
        }
    }
}
