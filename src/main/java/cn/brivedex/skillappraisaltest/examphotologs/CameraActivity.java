/*
 * Launches the device's camera app once, optionally asking for the front camera, and turns the
 * outcome into one RxBus event before finishing itself. The thumbnail bitmap and the isFront flag
 * travel in the success map, and each failure path goes through postError. A subscriber must tell
 * the cases apart by checking for the "error" key.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import cn.brivedex.skillappraisaltest.AppConstant;

import java.util.HashMap;

import me.devlu.and.baselibrary.rxeventbus.RxBus;
import me.devlu.and.baselibrary.rxeventbus.RxEvent;

/**
 * Shows the tip, takes one photo with the device's camera app and posts the result on RxBus
 * (event 4): {"bitmap", "isFront"} on success, {"error"} otherwise.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * onActivityResult compares against this code, so results for any other request are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;
    private boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every onCreate, including after recreation, so the flag is still set when the
        // result arrives at a recreated instance.
        isFront = getIntent().getBooleanExtra("isFront", false);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(24);
        tip.setText(getIntent().getStringExtra("tip"));
        setContentView(tip);
        // A non-null state means the activity was recreated while the camera was already open;
        // starting the capture again would open a second camera.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The three extras only ask for the front camera; whether any of them is honoured is up to
        // the camera app that handles the intent.
        if (isFront) {
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            capture.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            capture.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        // With no app for ACTION_IMAGE_CAPTURE, startActivityForResult would throw
        // ActivityNotFoundException, so the failure is posted instead.
        if (capture.resolveActivity(getPackageManager()) == null) {
            postError("没有可用的相机");
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            postError("拍照已取消");
            return;
        }
        // Without an output URI the camera app returns only a small thumbnail, under the "data"
        // extra; a missing intent or extras counts as a failure.
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            postError("拍照失败");
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("bitmap", bitmap);
        result.put("isFront", isFront);
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_TAKE_PHOTO, result));
        finish();
    }

    /**
     * Posts the error map and finishes, so the subscriber hears back even when no photo was taken.
     */
    private void postError(String message) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("error", message);
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_TAKE_PHOTO, result));
        finish();
    }
}
