/*
 * Splash screen that animates the logo and titles, asks the presenter for permissions once the
 * last animation ends, and then leaves for whichever Activity the presenter picks. It also hosts
 * the update flow: an offer dialog, a download progress dialog built in configViews, and the
 * install. The presenter drives all of this through the SplashContract.View methods, while the
 * activity passes the user's choices back through cancelUpdate. Screen adaptation is switched on
 * before super.onCreate and cancelled in onDestroy.
 */
package cn.brivedex.skillappraisaltest.splash;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;

import me.devlu.and.baselibrary.BaseActivity;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    @BindView(R.id.app_logo)
    ImageView appLogo;
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_sub_title)
    TextView appSubTitle;

    private MaterialDialog updateProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and undone in onDestroy; the two calls must stay paired.
        ScreenUtils.adaptScreen4VerticalSlide(this, AppConstant.C_DESIGN_WIDTH);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Starts the sequence; the presenter answers by calling showAnimator.
        presenter.startAnimator();
    }

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Called by the presenter at the start of start(); hiding the action bar is skipped when the
     * theme has none.
     */
    @Override
    public void showFullscreen() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
        // immersive sticky fullscreen with the navigation bar hidden
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Finishing right after starting the target keeps the splash out of the back stack.
     */
    @Override
    public void hide(Class<? extends Activity> toStartActivityClass) {
        ActivityUtils.startActivity(toStartActivityClass);
        finish();
    }

    /**
     * The three animations start together and run for 1500, 1800 and 2000 ms, and each view is
     * made visible only as its own animation starts. The permission request is tied to the end of
     * the longest one, the subtitle, so it begins after about 2 seconds.
     */
    @Override
    public void showAnimator() {
        YoYo.with(Techniques.BounceInUp).onStart(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                appLogo.setVisibility(android.view.View.VISIBLE);
            }
        }).duration(1500).playOn(appLogo);
        YoYo.with(Techniques.FadeInUp).onStart(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                appTitle.setVisibility(android.view.View.VISIBLE);
            }
        }).duration(1800).playOn(appTitle);
        YoYo.with(Techniques.FadeInUp).onStart(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                appSubTitle.setVisibility(android.view.View.VISIBLE);
            }
        }).duration(2000).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                presenter.requestPermissions(SplashActivity.this);
            }
        }).playOn(appSubTitle);

    }

    /**
     * The only button ends the whole process with System.exit(0) rather than just finishing the
     * activity.
     */
    @Override
    public void showErrorPermission() {
        new MaterialDialog.Builder(this)
                .title("权限错误")
                .content("权限申请被拒绝，为保证应用正常运行，请确保允许所有权限申请，如果勾选了不再提示，请到设置中为此应用打开")
                .positiveText("关闭")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        System.exit(0);
                    }
                })
                .show();
    }
    @Override
    public void configViews() {
        // Built once as a determinate dialog with a maximum of 100 and a numeric count, and it
        // cannot be cancelled; showUpdateProgress and showUpdateInstall both rely on it already
        // existing.
        updateProgressDialog = new MaterialDialog.Builder(this)
                .title("正在下载更新")
                .progress(false,100, true)
                .progressNumberFormat("%1d/%2d")
                .cancelable(false)
                .build();
    }

    @Override
    protected void onDestroy() {
        ScreenUtils.cancelAdaptScreen(this);
        super.onDestroy();
    }

    @Override
    public void showHasUpdate(final AppBean appBean) {
        // Choosing update starts the download, whose progress and result come back through the
        // presenter's download listener; choosing cancel tells the presenter, which lets
        // navigation go ahead.
        new MaterialDialog.Builder(this).title("更新提示")
                .content(appBean.getReleaseNote())
                .canceledOnTouchOutside(false)
                .positiveText("更新")
                .negativeText("取消")
                // Back dismisses the dialog as cancel does, so navigation goes ahead.
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.cancelUpdate();
                    }
                })
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        switch (which) {
                            case POSITIVE:
                                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                break;
                            case NEGATIVE:
                                presenter.cancelUpdate();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void showUpdateProgress(Integer[] integers) {
        // Shows the dialog on the first call; after that only the first array value is applied as
        // the progress.
        if(!updateProgressDialog.isShowing()){
            updateProgressDialog.show();
        }
        updateProgressDialog.setProgress(integers[0]);
    }

    @Override
    public void showUpdateInstall(Uri uri) {
        // Hands the file to the installer and finishes the splash without opening any next
        // Activity.
        if(updateProgressDialog.isShowing()){
            updateProgressDialog.dismiss();
        }
        PgyUpdateManager.installApk(uri);
        finish();
    }


}
