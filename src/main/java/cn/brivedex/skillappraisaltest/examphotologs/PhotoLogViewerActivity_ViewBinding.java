/*
 * Binds the one view field of a PhotoLogViewerActivity: construction looks up the pager by id
 * under a root view and assigns it to the activity, and unbind sets it back to null.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.utils.HackyViewPager;

public class PhotoLogViewerActivity_ViewBinding implements Unbinder {
  private PhotoLogViewerActivity target;

  @UiThread
  public PhotoLogViewerActivity_ViewBinding(PhotoLogViewerActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoLogViewerActivity_ViewBinding(PhotoLogViewerActivity target, View source) {
    this.target = target;

    target.bigImgVp = Utils.findRequiredViewAsType(source, R.id.big_img_vp, "field 'bigImgVp'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoLogViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigImgVp = null;
  }
}
