// Replacement for com.blankj.utilcode.util (the served 1.30.7 lacks members this project calls): only what it calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
        System.exit(0);
    }
}
