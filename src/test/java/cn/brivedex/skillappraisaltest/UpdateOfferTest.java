/*
 * Exercises the update check that runs at splash when SATApplication.DEBUG is on. Before start,
 * PgyUpdateManager is primed with an offer, a failure or nothing. Each test then follows one
 * answer: no update, a failed check, cancel, back, or accept. Accepting downloads the package from
 * the test server and hands an install intent on.
 */
package cn.brivedex.skillappraisaltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.brivedex.skillappraisaltest.register.RegisterActivity;
import cn.brivedex.skillappraisaltest.splash.SplashActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update offer, checked only when SATApplication.DEBUG is set.
 */
public class UpdateOfferTest extends AppTestBase {

    @Before
    public void debug() {
        SATApplication.DEBUG = true;
        // LeakCanary installs once a process; each test here is a new start of the app.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    /**
     * DEBUG and the primed update answers are static, so they are reset after each test. Otherwise
     * later test classes would run an update check or see an offer.
     */
    @After
    public void release() {
        SATApplication.DEBUG = false;
        PgyUpdateManager.offerUpdate(null);
        PgyUpdateManager.failCheck(null);
    }

    private MaterialDialog offerUpdate() {
        AppBean update = new AppBean();
        update.setReleaseNote("修复拍照问题");
        // The download URL points at the test server, so accepting the offer fetches the package
        // from that server.
        update.setDownloadURL(Device.server().url() + "app/update.apk");
        PgyUpdateManager.offerUpdate(update);
        device.start();
        MaterialDialog dialog = dialog("更新提示");
        assertEquals("修复拍照问题", dialog.getContentView().getText().toString());
        return dialog;
    }

    @Test
    public void noUpdateLetsNavigationGoOn() {
        startUnregistered();
    }

    @Test
    public void aFailedCheckLetsNavigationGoOn() {
        PgyUpdateManager.failCheck(new IOException("offline"));
        startUnregistered();
    }

    @Test
    public void anOfferedUpdateHoldsTheSplashUntilCancelled() {
        MaterialDialog dialog = offerUpdate();
        // A second and a half of device time with no navigation shows that the offer holds the
        // splash screen rather than letting it move on.
        device.run(1500);
        assertTrue(device.top() instanceof SplashActivity);
        press(dialog, DialogAction.NEGATIVE);
        device.until(RegisterActivity.class);
    }

    @Test
    public void backOnTheOfferGoesOnAsCancel() {
        offerUpdate().onBackPressed();
        device.until(RegisterActivity.class);
    }

    @Test
    public void anAcceptedUpdateIsDownloadedAndHandedToTheInstaller() {
        SplashActivity splash = (SplashActivity) device.top();
        press(offerUpdate(), DialogAction.POSITIVE);
        device.until(() -> !device.handedOn.isEmpty());
        Intent install = device.handedOn.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress dialog may already be gone by now, so every dialog shown is searched by
        // title rather than only the latest one.
        boolean progressShown = false;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            progressShown |= shown instanceof MaterialDialog
                    && "正在下载更新".equals(((MaterialDialog) shown).getTitleView().getText().toString());
        }
        assertTrue(progressShown);
        device.until(() -> device.top() == null || !(device.top() instanceof SplashActivity));
    }
}
