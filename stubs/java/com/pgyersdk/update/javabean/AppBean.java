// Plain stand-in for the Pgyer SDK (a crash, feedback and update service, not rebuilt): only what this project calls.
package com.pgyersdk.update.javabean;

/**
 * An update on offer: its notes and where to download it.
 */
public class AppBean {
    private String releaseNote;
    private String downloadURL;

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
