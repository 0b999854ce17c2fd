/*
 * Screen where the user takes a front photo and a back photo before an exam. Its buttons become
 * shared click streams handed to the presenter. The presenter then calls back into the view
 * methods here to open the camera, show each captured image, enable the start button and finally
 * open the exam web page.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.web.SATWebActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.jakewharton.rxbinding2.view.RxView;

import es.dmoral.toasty.Toasty;

import me.devlu.and.baselibrary.BaseActivity;

public class TakePhotoLogsActivity extends BaseActivity<TakePhotoLogsPresenter> implements TakePhotoLogsContract.View {
  @BindView(R.id.btn_start)
  Button btnStart;
  @BindView(R.id.iv_front)
  ImageView ivFront;
  @BindView(R.id.btn_front)
  Button btnFront;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.btn_back)
  Button btnBack;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    // ButterKnife.bind must run before this, or the buttons are still null; share() lets one click
    // stream serve more than one subscriber.
    presenter.bindViewOb(
        RxView.clicks(btnStart).share(),
        RxView.clicks(btnFront).share(),
        RxView.clicks(btnBack).share()
    );
  }

  @Override
  public TakePhotoLogsPresenter initPresenter() {
    return new TakePhotoLogsPresenter(this,this);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_take_photo_logs;
  }



  @Override
  public void takeFrontPhoto() {

    // The camera screen gets isFront to pick which photo it takes and a prompt string to show; the
    // back variant below differs only in these two extras.
    Bundle extra = new Bundle();
    extra.putBoolean("isFront",true);
    extra.putString("tip","请对着自己拍一张");

    ActivityUtils.startActivity(extra,CameraActivity.class);

  }

  @Override
  public void takeBackPhoto() {

    Bundle extra = new Bundle();
    extra.putBoolean("isFront",false);
    extra.putString("tip","请对着监考老师拍一张");

    ActivityUtils.startActivity(extra,CameraActivity.class);

  }


  @Override
  public void enableStartBtn() {
    btnStart.setEnabled(true);
  }

  @Override
  public void showError(String error) {
    Toasty.error(this,error).show();
  }

  @Override
  public void displayPhoto(boolean isFront, Bitmap bitmap) {

    if(isFront){
      ivFront.setImageBitmap(bitmap);
    }else{
      ivBack.setImageBitmap(bitmap);
    }
  }

  @Override
  public void gotoExamPage() {

    // The exam URL must arrive as the "url" extra of the launching intent; with no extras at all
    // this shows an error and stays on this screen.
    Bundle extra = getIntent().getExtras();
    if(extra == null){
      Toasty.error(this,"缺少extra，url参数").show();
      return;
    }

    SATWebActivity.start(extra.getString("url"), true);
    finish();

  }

  @Override
  public void configViews() {

    setBackButton();
    // Start stays disabled until the presenter reports both photos through enableStartBtn.
    btnStart.setEnabled(false);

  }
}
