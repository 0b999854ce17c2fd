/*
 * Registers a pad through the form against the test server and checks what lands in Hawk under
 * RegisterDataSource.H_DEVICE_INFO. A full form stores the device's Android ID as the serial, plus
 * the typed fields. A missing organisation number is rejected with the server's message. Reset
 * clears typed fields but keeps the serial, and skip goes home after confirmation.
 */
package cn.brivedex.skillappraisaltest.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.brivedex.skillappraisaltest.AppTestBase;
import cn.brivedex.skillappraisaltest.Device;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.main.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

/**
 * Registration of a pad with the server stand-in.
 */
public class RegisterTest extends AppTestBase {

    /**
     * Fills the two fields that every successful registration in these tests sets.
     */
    private void typeRequired(RegisterActivity register) {
        type(register, R.id.device_id, "P-01");
        type(register, R.id.exam_org_id, "ORG-7");
    }

    @Test
    public void aNewPadRegistersAndLandsHome() {
        RegisterActivity register = startUnregistered();
        typeRequired(register);
        type(register, R.id.device_name, "三楼 1 号机");
        type(register, R.id.description, "靠窗");
        // The optional name and description typed above must come back unchanged in the stored
        // DeviceInfo.
        register.register.performClick();
        device.until(MainActivity.class);
        DeviceInfo stored = Hawk.get(RegisterDataSource.H_DEVICE_INFO);
        assertEquals(Device.ANDROID_ID, stored.getDeviceSn());
        assertEquals("P-01", stored.getDeviceId());
        assertEquals("三楼 1 号机", stored.getDeviceName());
        assertEquals("靠窗", stored.getDescription());
    }

    @Test
    public void aMissingRequiredFieldShowsTheServersMessage() {
        RegisterActivity register = startUnregistered();
        type(register, R.id.device_id, "P-01");
        register.register.performClick();
        assertToast("所属组织编号 不能为空");
        // After the server's refusal the button is enabled again and the screen stays, so the user
        // can correct the form.
        assertTrue(register.register.isEnabled());
        assertTrue(device.top() == register);
        assertEquals(null, Hawk.get(RegisterDataSource.H_DEVICE_INFO));
    }

    @Test
    public void resetEmptiesTheTypedFieldsAndKeepsTheSerial() {
        RegisterActivity register = startUnregistered();
        typeRequired(register);
        type(register, R.id.description, "靠窗");
        register.reset.performClick();
        assertEquals("", register.device_id.getText().toString());
        assertEquals("", register.description.getText().toString());
        // The serial is filled from the device, not typed, so reset leaves it as the Android ID.
        assertEquals(Device.ANDROID_ID, register.device_sn.getText().toString());
        typeRequired(register);
        register.register.performClick();
        device.until(MainActivity.class);
        assertEquals(Device.ANDROID_ID, Hawk.<DeviceInfo>get(RegisterDataSource.H_DEVICE_INFO).getDeviceSn());
    }

    @Test
    public void skipAsksThenOpensHome() {
        RegisterActivity register = startUnregistered();
        shadowOf(register).clickMenuItem(R.id.action_skip);
        press(dialog("跳过注册"), DialogAction.POSITIVE);
        device.until(MainActivity.class);
    }
}
