package cn.brivedex.skillappraisaltest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import examserver.ExamServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import me.devlu.and.baselibrary.RetrofitFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part under Robolectric, for the start and the tests: the exam server on this machine
 * (the app is pointed at it through RetrofitFactory's base-URL setting), a device with an Android
 * ID and a camera app, a user who answers the permission request, and the system that launches the
 * activities the app starts, pauses the one underneath and destroys the ones that finish.
 */
public class Device {
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";
    private static ExamServer server;

    /** What the user answers when the app asks for permissions. */
    public boolean allowPermissions = true;
    /** The photo the camera app hands back; null cancels the capture. */
    public Bitmap photo;
    /** Intents the app handed to other apps (no component of its own). */
    public final List<Intent> handedOn = new ArrayList<>();
    /** Prints each screen that opens. */
    public boolean printScreens;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public Device() {
        server();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
    }

    /** The exam server, started once for this process. */
    public static synchronized ExamServer server() {
        if (server == null) {
            try {
                server = new ExamServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, server.url());
        }
        return server;
    }

    /** Starts the app from its launcher entry, as the home screen does. */
    public Activity start() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return launch(pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (!below.get().isFinishing()) below.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            if (printScreens) print("opened", controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalArgumentException(activity + " is not running");
    }

    /** Lets the app run for this long. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    /** Lets the app run until the condition holds; fails after 15 s. */
    public void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + top());
                step();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run until an activity of this type is on top, and gives it. */
    public <T extends Activity> T until(final Class<T> type) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(top());
            }
        });
        return type.cast(top());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            answerPermissions(controller.get());
        }
        Activity top;
        ShadowActivity.IntentForResult started;
        // Every start is listed twice, with and without its request code: take the first list.
        while ((top = top()) != null && (started = shadowOf(top).getNextStartedActivityForResult()) != null) {
            handle(top, started);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) finish(controller);
        }
        try {
            Thread.sleep(4);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(Activity from, ShadowActivity.IntentForResult started) {
        Intent intent = started.intent;
        ComponentName component = intent.getComponent();
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            launch(intent);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            if (photo == null) {
                shadowOf(from).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
            } else {
                shadowOf(from).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            }
        } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            handedOn.add(intent);
        }
    }

    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) return;
        int[] results = new int[request.requestedPermissions.length];
        if (allowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void finish(ActivityController<? extends Activity> controller) {
        boolean wasTop = controller == stack.get(stack.size() - 1);
        stack.remove(controller);
        controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart().resume();
            if (printScreens) print("back on", below.get());
        }
    }

    /** Prints the screen's class and the texts it shows. */
    public static void print(String what, Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(what + " " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (text instanceof EditText && text.getHint() != null) {
                shown = text.getHint() + "=" + shown;
            }
            if (!shown.isEmpty()) texts.add(shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
