// Plain stand-in for the Pgyer SDK (a crash, feedback and update service, not rebuilt): only what this project calls.
package com.pgyersdk.crash;

/**
 * Crash reports are not sent anywhere; registering does nothing.
 */
public final class PgyCrashManager {

    private PgyCrashManager() {
    }

    public static void register() {
    }
}
