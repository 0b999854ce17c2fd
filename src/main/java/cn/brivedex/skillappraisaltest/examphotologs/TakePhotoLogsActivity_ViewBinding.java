/*
 * Wires the five views of TakePhotoLogsActivity by id under a root view, and clears them again on
 * unbind. Each lookup requires the view to exist with the given type, so a layout lacking any of
 * these ids fails at bind time rather than later with a null field.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brivedex.skillappraisaltest.R;

public class TakePhotoLogsActivity_ViewBinding implements Unbinder {
  private TakePhotoLogsActivity target;

  @UiThread
  public TakePhotoLogsActivity_ViewBinding(TakePhotoLogsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoLogsActivity_ViewBinding(TakePhotoLogsActivity target, View source) {
    this.target = target;

    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", ImageView.class);
    target.btnFront = Utils.findRequiredViewAsType(source, R.id.btn_front, "field 'btnFront'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoLogsActivity target = this.target;
    // The target is cleared first, so unbind works once and a second call throws instead of
    // nulling fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;
    target.ivFront = null;
    target.btnFront = null;
    target.ivBack = null;
    target.btnBack = null;
  }
}
