/*
 * Runs the device registration screen, letting the presenter drive all registration logic through
 * reactive streams. onCreate adapts the screen before super.onCreate. It then hands the presenter
 * the click streams of both buttons and the text streams of seven inputs, and only then calls
 * presenter.init(). The presenter calls back through the View methods: showDeviceId fills the
 * read-only serial, showRegistering locks the form and reveals the progress bar, and
 * showRegSuccess or showRegError ends that state. The skip menu item offers a confirmed way to go
 * straight to MainActivity.
 */
package cn.brivedex.skillappraisaltest.register;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.main.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Function;

import me.devlu.and.baselibrary.BaseActivity;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract, RegisterContract.View {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen adaptation is applied before super.onCreate and undone in onDestroy, so both ends
        // of the lifecycle must keep this pairing.
        ScreenUtils.adaptScreen4VerticalSlide(this, AppConstant.C_DESIGN_WIDTH);
        super.onCreate(savedInstanceState);
        // Turns each after-text-change event into the field's full current text. A null Editable
        // becomes "", so the presenter always gets a non-null String.
        Function<TextViewAfterTextChangeEvent, String> editable2String = new Function<TextViewAfterTextChangeEvent, String>() {
            @Override
            public String apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                Editable editable = textViewAfterTextChangeEvent.editable();
                if (editable != null) {
                    return editable.toString();
                }
                return "";
            }
        };
        // Each click stream is shared so the presenter can subscribe to it more than once over a
        // single click listener per button. device_sn is not passed: the presenter takes the
        // serial from the Android ID itself.
        presenter.bindViewOb(RxView.clicks(register).share(),
                RxView.clicks(reset).share(),
                RxTextView.afterTextChangeEvents(device_id).map(editable2String),
                RxTextView.afterTextChangeEvents(device_name).map(editable2String),
                RxTextView.afterTextChangeEvents(exam_org_id).map(editable2String),
                RxTextView.afterTextChangeEvents(exam_org_name).map(editable2String),
                RxTextView.afterTextChangeEvents(exam_admin).map(editable2String),
                RxTextView.afterTextChangeEvents(exam_admin_phone).map(editable2String),
                RxTextView.afterTextChangeEvents(description).map(editable2String));
        // Runs after bindViewOb, so any values init pushes to the view arrive once the streams are
        // already wired.
        presenter.init();
    }

    @Override
    public RegisterPresenter initPresenter() {
        // The presenter is built with this activity as its view, so its callbacks land on the
        // methods below.
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    /**
     * The view fields below are package-private because RegisterActivity_ViewBinding assigns them
     * directly. device_sn is the only input that reset does not clear and setViewEnable does not
     * toggle.
     */
    @BindView(R.id.device_sn)
    EditText device_sn;
    @BindView(R.id.device_sn_layout)
    TextInputLayout device_sn_layout;
    @BindView(R.id.exam_org_id)
    EditText exam_org_id;
    @BindView(R.id.exam_org_id_layout)
    TextInputLayout exam_org_id_layout;
    @BindView(R.id.exam_org_name)
    EditText exam_org_name;
    @BindView(R.id.exam_org_name_layout)
    TextInputLayout exam_org_name_layout;
    @BindView(R.id.device_id)
    EditText device_id;
    @BindView(R.id.device_id_layout)
    TextInputLayout device_id_layout;
    @BindView(R.id.device_name)
    EditText device_name;
    @BindView(R.id.device_name_layout)
    TextInputLayout device_name_layout;
    @BindView(R.id.exam_admin)
    EditText exam_admin;
    @BindView(R.id.exam_admin_layout)
    TextInputLayout exam_admin_layout;
    @BindView(R.id.exam_admin_phone)
    EditText exam_admin_phone;
    @BindView(R.id.exam_admin_phone_layout)
    TextInputLayout exam_admin_phone_layout;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.description_layout)
    TextInputLayout description_layout;
    @BindView(R.id.reset)
    Button reset;
    @BindView(R.id.register)
    Button register;
    /**
     * The progress bar starts hidden in configViews and is shown only between showRegistering and
     * a success or error callback.
     */
    @BindView(R.id.pb_registering)
    ProgressBar pbRegistering;

    @Override
    public void configViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("注册");
        }

        // TYPE_NULL stops the keyboard from editing the serial, so it can only change through
        // showDeviceId.
        device_sn.setInputType(InputType.TYPE_NULL);
        pbRegistering.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showDeviceId(String s) {
        device_sn.setText(s);
    }

    /**
     * Clears the seven editable fields but keeps device_sn. Each setText fires an
     * after-text-change event, so the presenter's text streams receive "" for every cleared field.
     */
    @Override
    public void reset() {
        device_id.setText("");
        device_name.setText("");
        exam_org_name.setText("");
        exam_org_id.setText("");
        exam_admin.setText("");
        exam_admin_phone.setText("");
        description.setText("");
    }

    @Override
    protected void onDestroy() {
        ScreenUtils.cancelAdaptScreen(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process with status 0 instead of the default back handling, so this
        // screen is never popped back to a previous one.
        System.exit(0);
    }

    @Override
    public void showRegistering() {
        // Inputs and both buttons are disabled first, so the form cannot be edited or submitted
        // again while a request is in flight.
        setViewEnable(false);
        // The bar is made visible in onStart, so it appears as the 100 ms slide-in begins rather
        // than after it.
        YoYo.with(Techniques.SlideInDown).duration(100).onStart(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                pbRegistering.setVisibility(android.view.View.VISIBLE);
            }
        }).playOn(pbRegistering);
    }

    /**
     * 控制布局中view的可用状态
     */
    private void setViewEnable(boolean enable) {
        exam_admin.setEnabled(enable);
        exam_admin_phone.setEnabled(enable);
        device_id.setEnabled(enable);
        device_name.setEnabled(enable);
        exam_org_name.setEnabled(enable);
        exam_org_id.setEnabled(enable);
        register.setEnabled(enable);
        reset.setEnabled(enable);
        description.setEnabled(enable);
    }

    @Override
    public void showRegSuccess() {
        // MainActivity is opened and this activity finished only in onEnd, after the 100 ms
        // slide-out. Finishing keeps the registration screen off the back stack.
        YoYo.with(Techniques.SlideOutUp).duration(100).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                pbRegistering.setVisibility(android.view.View.GONE);
                ActivityUtils.startActivity(MainActivity.class);
                RegisterActivity.this.finish();
            }
        }).playOn(pbRegistering);
    }

    @Override
    public void showRegError(String message) {
        // Unlike success, the bar is hidden at once without animation. Inputs are re-enabled so
        // the user can correct the fields and submit again.
        pbRegistering.setVisibility(android.view.View.GONE);
        Toasty.error(this, message, Toast.LENGTH_SHORT).show();
        setViewEnable(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only action_skip is handled here; any other item falls through to the superclass.
        if (id == R.id.action_skip) {
            new MaterialDialog.Builder(this)
                    .title("跳过注册")
                    .content("如果已经注册可以选择跳过注册环节，如果没有注册跳过进入后会无法使用。")
                    .positiveText("跳过注册")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Skipping navigates exactly as a successful registration does, but
                            // nothing is sent or stored on this path.
                            ActivityUtils.startActivity(MainActivity.class);
                            RegisterActivity.this.finish();
                        }
                    })
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
