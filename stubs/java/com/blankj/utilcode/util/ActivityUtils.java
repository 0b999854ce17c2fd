// Replacement for com.blankj.utilcode.util (the served 1.30.7 lacks members this project calls): only what it calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities from the activity on top, or from the application in a new task.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> cls) {
        startActivity(null, cls);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> cls) {
        Intent intent = new Intent(context(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public static void startActivity(Intent intent) {
        Context context = context();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Context context() {
        Activity top = Utils.getTopActivity();
        return top != null && !top.isFinishing() ? top : Utils.getApp();
    }
}
