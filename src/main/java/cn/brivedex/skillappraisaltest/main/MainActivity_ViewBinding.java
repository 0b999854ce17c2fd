/*
 * Binds MainActivity's seven view fields by looking each id up under a root view, and nulls them
 * again in unbind.
 */
package cn.brivedex.skillappraisaltest.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brivedex.skillappraisaltest.R;

/**
 * Fills MainActivity's toolbar and button fields by their ids and clears them again in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity must have called setContentView
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another type; the
    // description string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.announce = Utils.findRequiredViewAsType(source, R.id.announce, "field 'announce'", Button.class);
    target.examCenter = Utils.findRequiredViewAsType(source, R.id.exam_center, "field 'examCenter'", Button.class);
    target.examCenterBackup = Utils.findRequiredViewAsType(source, R.id.exam_center_backup, "field 'examCenterBackup'", Button.class);
    target.examLogs = Utils.findRequiredViewAsType(source, R.id.exam_logs, "field 'examLogs'", Button.class);
    target.skillCourses = Utils.findRequiredViewAsType(source, R.id.skill_courses, "field 'skillCourses'", Button.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten first, so any later unbind hits the check above.
    this.target = null;

    // Nulling the fields keeps the activity from holding its views once they are unbound.
    target.toolbar = null;
    target.announce = null;
    target.examCenter = null;
    target.examCenterBackup = null;
    target.examLogs = null;
    target.skillCourses = null;
    target.settings = null;
  }
}
