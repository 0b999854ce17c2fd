/*
 * Opens SATWebActivity twice while listening on RxBus for warning events. In normal mode, leaving
 * the page posts nothing even after a full warning interval. In exam mode, leaving posts repeated
 * false events and starts vibration, and coming back posts true. Finishing the page stops any
 * further events.
 */
package cn.brivedex.skillappraisaltest.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.AppTestBase;
import cn.brivedex.skillappraisaltest.Device;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.register.RegisterActivity;

import io.reactivex.observers.TestObserver;

import java.util.List;

import me.devlu.and.baselibrary.rxeventbus.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The web page, and in exam mode the warning while it is left.
 */
public class SATWebActivityTest extends AppTestBase {

    @Test
    public void theExamPageWarnsWhileLeftAndStopsWhenBackOrClosed() {
        startUnregistered();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Subscribing before any page opens records every warning event in this test, in order.
        TestObserver<Boolean> warnings = RxBus.get().toObservable(AppConstant.RX_BUS_WARNING_USER, Boolean.class).test();

        SATWebActivity.start(Device.server().url() + "exam/notice", false);
        SATWebActivity page = device.until(SATWebActivity.class);
        WebView view = page.findViewById(R.id.web_view);
        assertEquals(Device.server().url() + "exam/notice", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        device.controller(page).pause().stop();
        // One warning interval plus a margin gives a normal page time to post, if it ever would.
        device.run(AppConstant.C_WARNING_INTERVAL + 300);
        warnings.assertNoValues();
        device.controller(page).restart().resume();
        page.finish();
        device.until(RegisterActivity.class);

        SATWebActivity.start(Device.server().url() + "exam/center", true);
        SATWebActivity exam = device.until(SATWebActivity.class);
        ActivityController<?> controller = device.controller(exam);
        controller.pause().stop();
        // Two or more values show the warning repeating on its interval, and each must be false,
        // meaning keep warning.
        device.until(() -> warnings.valueCount() >= 2);
        device.until(() -> shadowOf(vibrator).isVibrating());
        for (Boolean stop : warnings.values()) {
            assertFalse(stop);
        }
        controller.restart().resume();
        // Resuming must post true, the stop signal, as the latest value.
        device.until(() -> warnings.values().get(warnings.valueCount() - 1));

        exam.finish();
        device.run(300);
        // The count is taken once finishing has settled. A further full interval must add nothing,
        // and the last event must still be true.
        int posted = warnings.valueCount();
        device.run(AppConstant.C_WARNING_INTERVAL + 300);
        assertEquals(posted, warnings.valueCount());
        List<Boolean> values = warnings.values();
        assertTrue(values.get(values.size() - 1));
    }
}
