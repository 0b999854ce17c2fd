// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary;

/**
 * Switches read by BaseApplication when it starts.
 */
public final class Config {
    private static boolean fileLoggerEnable = true;

    private Config() {
    }

    public static void setFileLoggerEnable(boolean enable) {
        fileLoggerEnable = enable;
    }

    public static boolean isFileLoggerEnable() {
        return fileLoggerEnable;
    }
}
