// Plain stand-in for the Pgyer SDK (a crash, feedback and update service, not rebuilt): only what this project calls.
package com.pgyersdk.update;

import android.net.Uri;

public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(Uri uri);

    void onProgressUpdate(Integer... integers);
}
