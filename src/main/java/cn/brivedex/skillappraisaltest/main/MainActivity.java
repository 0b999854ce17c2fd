/*
 * Hosts the home screen: six buttons whose click streams are handed to MainPresenter, which
 * decides what each click does and calls back into the view methods here. onCreate first wires the
 * click streams and then starts the presenter, which loads the URL configuration and shows a
 * blocking progress dialog while it downloads. Load errors end in a dialog whose only button exits
 * the app. The show* navigation methods open either SATWebActivity or a native screen with the URL
 * the presenter passes. Back presses go to the presenter instead of finishing the activity.
 */
package cn.brivedex.skillappraisaltest.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.HomeAction;
import cn.brivedex.skillappraisaltest.examphotologs.ExamPhotoLogsActivity;
import cn.brivedex.skillappraisaltest.examphotologs.TakePhotoLogsActivity;
import cn.brivedex.skillappraisaltest.settings.SettingsActivity;
import cn.brivedex.skillappraisaltest.web.SATWebActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jakewharton.rxbinding2.view.RxView;

import es.dmoral.toasty.Toasty;

import me.devlu.and.baselibrary.BaseActivity;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.announce)
    Button announce;
    @BindView(R.id.exam_center)
    Button examCenter;
    @BindView(R.id.exam_center_backup)
    Button examCenterBackup;
    @BindView(R.id.exam_logs)
    Button examLogs;
    @BindView(R.id.skill_courses)
    Button skillCourses;
    @BindView(R.id.settings)
    Button settings;

    private MaterialDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the width-based screen adaptation is in place when the
        // layout is inflated; it is undone again in onDestroy.
        ScreenUtils.adaptScreen4VerticalSlide(this, AppConstant.C_DESIGN_WIDTH);

        super.onCreate(savedInstanceState);

        // Each click stream is shared so that any further subscriber reuses one listener on the
        // button rather than replacing it. This call has to come before init, because init
        // subscribes to the streams stored here and would hit null fields otherwise.
        presenter.bindViewOb(
                RxView.clicks(announce).share(),
                RxView.clicks(examCenter).share(),
                RxView.clicks(examCenterBackup).share(),
                RxView.clicks(examLogs).share(),
                RxView.clicks(skillCourses).share(),
                RxView.clicks(settings).share()
        );

        presenter.init();
    }

    @Override
    protected void onDestroy() {
        ScreenUtils.cancelAdaptScreen(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; the presenter either
        // shows a tip or exits the process on a second press within its window.
        presenter.backToggled();
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void configViews() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.app_title);
        }

        // Built once here and reused by the show and dismiss methods below; it is indeterminate
        // and cannot be cancelled, so the user waits until the presenter reports success or
        // failure.
        loadingDialog = new MaterialDialog.Builder(this)
                .title("更新")
                .content("需要更新配置，请稍后...")
                .progress(true, 0)
                .cancelable(false)
                .build();

    }

    @Override
    public void showDownloading() {
        loadingDialog.show();
    }


    @Override
    public void showDownloaded(HomeAction action) {

        // Only closes the progress dialog; the presenter keeps the action itself and reads its
        // URLs when buttons are clicked.
        loadingDialog.dismiss();

    }

    @Override
    public void showDownloadError() {

        // Also reached from button clicks when no configuration has loaded, in which case the
        // progress dialog is already closed. The dialog cannot be cancelled, so confirming is the
        // only way out and it ends the app.
        loadingDialog.dismiss();

        new MaterialDialog.Builder(this)
                .title("获取数据失败")
                .content("可能未进行注册或网络错误，无法数据数据，点击确认后将关闭应用")
                .positiveText("关闭")
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        AppUtils.exitApp();
                    }
                })
                .show();

    }

    @Override
    public void showDownloadError(String message) {
        // Used for server-side rejections; the server's message is shown with the exit notice
        // appended.
        loadingDialog.dismiss();

        new MaterialDialog.Builder(this)
                .title("获取数据失败")
                .content(message + "，点击确认后将关闭应用")
                .positiveText("关闭")
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        AppUtils.exitApp();
                    }
                })
                .show();
    }

    @Override
    public void showAnnounce(String announceUrl) {
        SATWebActivity.start(announceUrl, false);
    }

    @Override
    public void showExamCenter(String examCenterUrl) {
        // Unlike the other links, the exam centre URL goes to a native screen, passed in the
        // extras under the key "url".
        Bundle bundle = new Bundle();
        bundle.putString("url", examCenterUrl);
        ActivityUtils.startActivity(bundle, TakePhotoLogsActivity.class);
    }

    @Override
    public void showSettings() {
        ActivityUtils.startActivity(SettingsActivity.class);
    }

    @Override
    public void showExamLogs() {
        ActivityUtils.startActivity(ExamPhotoLogsActivity.class);
    }

    @Override
    public void showSkillCourses(String skillCoursesUrl) {
        SATWebActivity.start(skillCoursesUrl, false);
    }

    @Override
    public void showExamCenterBackup(String examCenterBackupUrl) {
        SATWebActivity.start(examCenterBackupUrl, false);
    }

    @Override
    public void showExitTip() {
        Toasty.info(this, "再按一次退出").show();
    }

}
