// Replacement for com.blankj.utilcode.util (the served 1.30.7 lacks members this project calls): only what it calls.
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
