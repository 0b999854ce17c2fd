package cn.brivedex.skillappraisaltest;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric on a new device, with the exam server on this machine, lets it
 * run until no new screen has opened for five seconds, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Device device = new Device();
        device.printScreens = true;
        device.start();
        Activity shown = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 5000) {
            device.run(100);
            if (device.top() != shown) {
                shown = device.top();
                quietSince = System.currentTimeMillis();
            }
        }
        Device.print("showing", device.top());
    }
}
