/*
 * Stops the shared test server before each flow and checks that the app falls back to its generic
 * error messages. On the registration screen the error is a toast, shown again on a second press;
 * on the home screen, reached by skipping registration, it is an error dialog.
 */
package cn.brivedex.skillappraisaltest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.brivedex.skillappraisaltest.main.MainActivity;
import cn.brivedex.skillappraisaltest.register.RegisterActivity;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * With the server down, registration and the home configuration show their
 * generic errors. The server stays down for the rest of this process.
 */
public class ServerDownTest extends AppTestBase {

    @Test
    public void registrationShowsTheGenericMessage() {
        // Stopping the server before the app starts makes the registration request itself the
        // first call to fail.
        Device.server().stop();
        RegisterActivity register = startUnregistered();
        type(register, R.id.device_id, "P-01");
        type(register, R.id.exam_org_id, "ORG-7");
        register.findViewById(R.id.register).performClick();
        assertToast("请求注册信息出错，请稍后重试");
        // Counting toasts before the second press lets the wait below notice a new toast, even
        // though its text matches the toast already shown.
        int shown = ShadowToast.shownToastCount();
        register.findViewById(R.id.register).performClick();
        device.until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("请求注册信息出错，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTheGenericDialog() {
        Device.server().stop();
        shadowOf(startUnregistered()).clickMenuItem(R.id.action_skip);
        press(dialog("跳过注册"), DialogAction.POSITIVE);
        device.until(MainActivity.class);
        assertEquals("可能未进行注册或网络错误，无法数据数据，点击确认后将关闭应用",
                dialog("获取数据失败").getContentView().getText().toString());
    }
}
