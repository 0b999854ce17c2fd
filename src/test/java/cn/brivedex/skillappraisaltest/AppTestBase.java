package cn.brivedex.skillappraisaltest;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.brivedex.skillappraisaltest.main.MainActivity;
import cn.brivedex.skillappraisaltest.register.RegisterActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new device for each test, and the steps many tests share, taken as a user takes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Device device;

    @Before
    public void newDevice() {
        device = new Device();
    }

    /** Starts the app on the new device, which lands on the registration screen. */
    protected RegisterActivity startUnregistered() {
        device.start();
        return device.until(RegisterActivity.class);
    }

    /** Registers the new pad through the form and waits for the home configuration. */
    protected MainActivity home() {
        RegisterActivity register = startUnregistered();
        type(register, R.id.device_id, "P-01");
        type(register, R.id.exam_org_id, "ORG-7");
        register.findViewById(R.id.register).performClick();
        MainActivity main = device.until(MainActivity.class);
        device.until(() -> Hawk.get("HomeAction") != null);
        device.run(200);
        return main;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a dialog with this title and gives it. */
    protected MaterialDialog dialog(final String title) {
        device.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof MaterialDialog && latest.isShowing()
                    && title.equals(((MaterialDialog) latest).getTitleView().getText().toString());
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
    }

    protected void assertToast(String text) {
        device.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
