// Plain stand-in for the Pgyer SDK (a crash, feedback and update service, not rebuilt): only what this project calls.
package com.pgyersdk.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update check answers on the main thread: no update, unless a test's own call offered one
 * (offerUpdate) or made the check fail (failCheck). A download really fetches its URL into a
 * file, reporting progress in percent; install hands the file to the package installer.
 */
public final class PgyUpdateManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppBean offered;
    private static Exception checkFailure;
    private static DownloadFileListener downloadListener;

    private PgyUpdateManager() {
    }

    public static void offerUpdate(AppBean appBean) {
        offered = appBean;
    }

    public static void failCheck(Exception e) {
        checkFailure = e;
    }

    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int total = connection.getContentLength();
                    File file = File.createTempFile("update", ".apk");
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressUpdate(percent);
                                }
                            });
                        }
                    }
                    final Uri uri = Uri.fromFile(file);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(100);
                            listener.downloadSuccessful(uri);
                        }
                    });
                } catch (Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.downloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    public static void installApk(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    public static class Builder {
        private UpdateManagerListener updateListener;
        private DownloadFileListener downloadFileListener;

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            updateListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            downloadFileListener = listener;
            return this;
        }

        /**
         * Unlike the Pgyer SDK, no server is asked: the answer comes from what offerUpdate and
         * failCheck set before this call, and a failure wins over an offer.
         */
        public void register() {
            downloadListener = downloadFileListener;
            final UpdateManagerListener listener = updateListener;
            final AppBean offer = offered;
            final Exception failure = checkFailure;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        listener.checkUpdateFailed(failure);
                    } else if (offer != null) {
                        listener.onUpdateAvailable(offer);
                    } else {
                        listener.onNoUpdateAvailable();
                    }
                }
            });
        }
    }
}
