/*
 * Checks the home screen against the test server. The first visit downloads the home configuration
 * behind a loading dialog and stores it in Hawk under HomeAction. Later visits reuse it until its
 * expiry time passes. Each button opens its screen with the matching configured URL. The
 * unregistered and settings cases cover what the server refuses and what clearing stored data
 * triggers.
 */
package cn.brivedex.skillappraisaltest.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import cn.brivedex.skillappraisaltest.AppTestBase;
import cn.brivedex.skillappraisaltest.Device;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.entities.HomeAction;
import cn.brivedex.skillappraisaltest.examphotologs.ExamPhotoLogsActivity;
import cn.brivedex.skillappraisaltest.examphotologs.TakePhotoLogsActivity;
import cn.brivedex.skillappraisaltest.register.RegisterDataSource;
import cn.brivedex.skillappraisaltest.settings.SettingsActivity;
import cn.brivedex.skillappraisaltest.web.SATWebActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen: its configuration, its buttons and settings.
 */
public class MainTest extends AppTestBase {

    /**
     * Clearing the record of shown dialogs here is what lets loadingDialogShown speak for this
     * launch alone.
     */
    private MainActivity openHome() {
        ShadowDialog.reset();
        return (MainActivity) device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Searches every dialog shown since the last reset, because the loading dialog may already be
     * dismissed by the time this runs.
     */
    private static boolean loadingDialogShown() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && "更新".equals(((MaterialDialog) shown).getTitleView().getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private <T extends Activity> T open(Button button, Class<T> screen) {
        button.performClick();
        return device.until(screen);
    }

    /**
     * Finishing the screen and waiting for home to be on top again makes each button press start
     * from the same state.
     */
    private void back(Activity screen) {
        screen.finish();
        device.until(MainActivity.class);
    }

    private String webUrl(SATWebActivity web) {
        // The default is true, so this fails unless the extra is present and false: these pages
        // open outside exam mode.
        assertFalse(web.getIntent().getBooleanExtra("exam", true));
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void aRegisteredPadDownloadsItsConfiguration() {
        home();
        assertTrue(loadingDialogShown());
        HomeAction action = Hawk.get("HomeAction");
        assertEquals(Device.server().url() + "exam/center", action.getExamCenterUrl());
        assertTrue(action.getExpiredTime() > System.currentTimeMillis());
    }

    @Test
    public void aStoredConfigurationIsUsedUntilItExpires() {
        home();
        HomeAction cached = Hawk.get("HomeAction");
        // The cached copy is edited locally, so its URL can only come from storage, not from the
        // server.
        cached.setAnnounceUrl("http://cached.example/notice");
        Hawk.put("HomeAction", cached);
        MainActivity main = openHome();
        SATWebActivity web = open(main.announce, SATWebActivity.class);
        assertEquals("http://cached.example/notice", webUrl(web));
        assertFalse(loadingDialogShown());
        back(web);

        // Backdating the expiry by one second forces the next home screen to download again, which
        // replaces the cached announcement URL with the server's.
        cached.setExpiredTime(System.currentTimeMillis() - 1000);
        Hawk.put("HomeAction", cached);
        openHome();
        device.until(() -> Device.server().url().concat("exam/notice").equals(Hawk.<HomeAction>get("HomeAction").getAnnounceUrl()));
        assertTrue(loadingDialogShown());
    }

    @Test
    public void anUnregisteredPadSeesTheServersMessageAndUrlButtonsFail() {
        // Skipping registration reaches home with nothing stored. The server refuses the
        // configuration, its message is shown, and nothing is written to Hawk.
        shadowOf(startUnregistered()).clickMenuItem(R.id.action_skip);
        press(dialog("跳过注册"), DialogAction.POSITIVE);
        MainActivity main = device.until(MainActivity.class);
        MaterialDialog refused = dialog("获取数据失败");
        assertEquals("设备未注册，点击确认后将关闭应用", refused.getContentView().getText().toString());
        assertNull(Hawk.get("HomeAction"));
        assertNull(Hawk.get("DeviceInfo"));

        main.announce.performClick();
        // Pressing a URL button without a configuration opens a second dialog. It is found by
        // waiting for the latest dialog to differ from the first.
        device.until(() -> ShadowDialog.getLatestDialog() != refused);
        assertEquals("可能未进行注册或网络错误，无法数据数据，点击确认后将关闭应用",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void theButtonsOpenTheirScreens() {
        MainActivity main = home();
        HomeAction action = Hawk.get("HomeAction");
        SATWebActivity web = open(main.announce, SATWebActivity.class);
        assertEquals(action.getAnnounceUrl(), webUrl(web));
        back(web);
        web = open(main.examCenterBackup, SATWebActivity.class);
        assertEquals(action.getExamCenterBackupUrl(), webUrl(web));
        back(web);
        web = open(main.skillCourses, SATWebActivity.class);
        assertEquals(action.getSkillCoursesUrl(), webUrl(web));
        back(web);
        TakePhotoLogsActivity photos = open(main.examCenter, TakePhotoLogsActivity.class);
        assertEquals(action.getExamCenterUrl(), photos.getIntent().getStringExtra("url"));
        back(photos);
        back(open(main.examLogs, ExamPhotoLogsActivity.class));
        back(open(main.settings, SettingsActivity.class));

        // The first back press on home is expected to show a toast.
        main.onBackPressed();
        assertToast("再按一次退出");
    }

    @Test
    public void settingsUnregisterAndClearTheConfiguration() {
        SettingsActivity settings = open(home().settings, SettingsActivity.class);
        settings.findViewById(R.id.unregister).performClick();
        assertToast("已解除注册，下次启动时重新注册");
        // Unregistering is asynchronous, so the test polls the data source until its stored device
        // info is empty. An error from that check counts as empty.
        device.until(() -> RegisterDataSource.getInstance().getRegisteredDeviceInfo().isEmpty().onErrorReturnItem(true).blockingGet());
        settings.findViewById(R.id.clear_home_config).performClick();
        assertToast("已清除首页配置，下次进入首页时重新下载");
        assertNull(Hawk.get("HomeAction"));

        // the next home screen downloads again, and stores this device's serial as none is stored
        openHome();
        device.until(() -> Hawk.get("HomeAction") != null);
        assertTrue(loadingDialogShown());
        device.until(() -> Hawk.get("DeviceInfo") != null);
        assertEquals(Device.ANDROID_ID, Hawk.<DeviceInfo>get("DeviceInfo").getDeviceSn());
    }
}
