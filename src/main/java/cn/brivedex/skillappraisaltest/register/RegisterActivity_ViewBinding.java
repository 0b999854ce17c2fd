/*
 * Binds the registration activity's views to its fields and later clears them. The two-argument
 * constructor looks up each id under the given root view and writes the result straight into the
 * activity's package-private fields. Each lookup carries a field description, which Butter Knife
 * uses in its error message if the view is missing or has the wrong type. unbind reverses this by
 * nulling every field it set. It may run only once per binding.
 */
package cn.brivedex.skillappraisaltest.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brivedex.skillappraisaltest.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, or each
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view cannot
    // be cast to the class given. The quoted field name is what that error reports.
    target.device_sn = Utils.findRequiredViewAsType(source, R.id.device_sn, "field 'device_sn'", EditText.class);
    target.device_sn_layout = Utils.findRequiredViewAsType(source, R.id.device_sn_layout, "field 'device_sn_layout'", TextInputLayout.class);
    target.exam_org_id = Utils.findRequiredViewAsType(source, R.id.exam_org_id, "field 'exam_org_id'", EditText.class);
    target.exam_org_id_layout = Utils.findRequiredViewAsType(source, R.id.exam_org_id_layout, "field 'exam_org_id_layout'", TextInputLayout.class);
    target.exam_org_name = Utils.findRequiredViewAsType(source, R.id.exam_org_name, "field 'exam_org_name'", EditText.class);
    target.exam_org_name_layout = Utils.findRequiredViewAsType(source, R.id.exam_org_name_layout, "field 'exam_org_name_layout'", TextInputLayout.class);
    target.device_id = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'device_id'", EditText.class);
    target.device_id_layout = Utils.findRequiredViewAsType(source, R.id.device_id_layout, "field 'device_id_layout'", TextInputLayout.class);
    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", EditText.class);
    target.device_name_layout = Utils.findRequiredViewAsType(source, R.id.device_name_layout, "field 'device_name_layout'", TextInputLayout.class);
    target.exam_admin = Utils.findRequiredViewAsType(source, R.id.exam_admin, "field 'exam_admin'", EditText.class);
    target.exam_admin_layout = Utils.findRequiredViewAsType(source, R.id.exam_admin_layout, "field 'exam_admin_layout'", TextInputLayout.class);
    target.exam_admin_phone = Utils.findRequiredViewAsType(source, R.id.exam_admin_phone, "field 'exam_admin_phone'", EditText.class);
    target.exam_admin_phone_layout = Utils.findRequiredViewAsType(source, R.id.exam_admin_phone_layout, "field 'exam_admin_phone_layout'", TextInputLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.description_layout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'description_layout'", TextInputLayout.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
    target.pbRegistering = Utils.findRequiredViewAsType(source, R.id.pb_registering, "field 'pbRegistering'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local, because the field is cleared below before the views are
    // released.
    RegisterActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, activity methods such as reset or setViewEnable would throw
    // NullPointerException, so unbind must come after the last view access.
    target.device_sn = null;
    target.device_sn_layout = null;
    target.exam_org_id = null;
    target.exam_org_id_layout = null;
    target.exam_org_name = null;
    target.exam_org_name_layout = null;
    target.device_id = null;
    target.device_id_layout = null;
    target.device_name = null;
    target.device_name_layout = null;
    target.exam_admin = null;
    target.exam_admin_layout = null;
    target.exam_admin_phone = null;
    target.exam_admin_phone_layout = null;
    target.description = null;
    target.description_layout = null;
    target.reset = null;
    target.register = null;
    target.pbRegistering = null;
  }
}
