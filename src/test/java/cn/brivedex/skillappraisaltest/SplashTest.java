package cn.brivedex.skillappraisaltest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.TextView;

import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.main.MainActivity;
import cn.brivedex.skillappraisaltest.register.RegisterActivity;
import cn.brivedex.skillappraisaltest.splash.SplashActivity;
import cn.brivedex.skillappraisaltest.utils.SoundPoolHelper;

import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;

import me.devlu.and.baselibrary.rxeventbus.RxBus;
import me.devlu.and.baselibrary.rxeventbus.RxEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkPreferences;

/**
 * Splash, app init and the warning. The denied test runs last: its app is never
 * initialised, so its init subscription would answer the next test's init event.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SplashTest extends AppTestBase {

    /**
     * Builds Hawk itself because the app has not started yet. A null serial still stores a
     * DeviceInfo, just one without a serial.
     */
    private void store(String deviceSn) {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSn(deviceSn);
        Hawk.put("DeviceInfo", info);
    }

    @Test
    public void aNewDeviceIsInitialisedOnceAndSentToRegistration() {
        RegisterActivity register = startUnregistered();
        assertEquals(Device.ANDROID_ID, ((TextView) register.findViewById(R.id.device_sn)).getText().toString());
        assertTrue(Hawk.isBuilt());
        for (String key : new String[]{"enable-javascript", "javascript-can-open-window", "support-multiple-windows"}) {
            assertTrue(key, XWalkPreferences.getValue(key));
        }
        assertFalse(XWalkPreferences.getValue("remote-debugging"));
        // Subscribing before posting a second init event records any registration check the app
        // starts in response. After half a second of device time none may appear, so the test
        // requires init to act only once.
        TestObserver<String> registrationCheck = RxBus.get().toObservable(AppConstant.RX_BUS_REQUEST_REG_INFO, String.class).test();
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_INIT_INIT_APP, "again"));
        device.run(500);
        registrationCheck.assertNoValues();
    }

    @Test
    public void aStoredSerialOfThisDeviceOpensHome() {
        store(Device.ANDROID_ID);
        device.start();
        device.until(MainActivity.class);
    }

    @Test
    public void anotherSerialOpensRegistration() {
        store("another-pad");
        startUnregistered();
    }

    @Test
    public void noStoredSerialOpensRegistration() {
        store(null);
        startUnregistered();
    }

    @Test
    public void warningEventsPlayTheSoundAndVibrateUntilStopped() throws Exception {
        startUnregistered();
        SATApplication app = (SATApplication) RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_WARNING_USER, false));
        device.until(() -> shadowOf(vibrator).isVibrating());
        // Ten entries alternating 200 and 300 ms. In Android's pattern format the first entry is
        // the delay before vibration starts, and the phases alternate off and on from there.
        assertArrayEquals(new long[]{200, 300, 200, 300, 200, 300, 200, 300, 200, 300}, shadowOf(vibrator).getPattern());
        // The sound pool is private to the application's helper, so reflection reads
        // SATApplication.soundPoolHelper and then its soundPool field. Renaming either field
        // breaks this test.
        Field helper = SATApplication.class.getDeclaredField("soundPoolHelper");
        helper.setAccessible(true);
        Field pool = SoundPoolHelper.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(helper.get(app));
        device.until(() -> shadowOf(soundPool).wasResourcePlayed(R.raw.dianzi));

        // A second warning while one is running must reuse the timer. The sound plays a second
        // time, but warningDisposable stays the same object and is not disposed.
        Disposable timer = app.warningDisposable;
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_WARNING_USER, false));
        device.until(() -> shadowOf(soundPool).getResourcePlaybacks(R.raw.dianzi).size() == 2);
        assertSame(timer, app.warningDisposable);
        assertFalse(timer.isDisposed());

        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_WARNING_USER, true));
        device.until(timer::isDisposed);
    }

    @Test
    public void whenPermissionsAreDeniedTheErrorDialogShows() {
        // Turned off before start so the splash permission request is refused. The splash then
        // stays on top behind its error dialog.
        device.allowPermissions = false;
        device.start();
        dialog("权限错误");
        assertTrue(device.top() instanceof SplashActivity);
    }
}
