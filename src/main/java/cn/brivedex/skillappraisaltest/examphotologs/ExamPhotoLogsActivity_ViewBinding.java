/*
 * Binds the RecyclerView with id rv_list into ExamPhotoLogsActivity.rvList, searching the window's
 * decor view unless another root view is passed, and failing when the view is missing or of
 * another type. unbind clears the reference and throws if called a second time.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brivedex.skillappraisaltest.R;

public class ExamPhotoLogsActivity_ViewBinding implements Unbinder {
  private ExamPhotoLogsActivity target;

  @UiThread
  public ExamPhotoLogsActivity_ViewBinding(ExamPhotoLogsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamPhotoLogsActivity_ViewBinding(ExamPhotoLogsActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamPhotoLogsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
