/*
 * Pairs the photo-log screen's view callbacks with its presenter: the view hands its start, front
 * and back click streams to bindViewOb, and the presenter answers through the View methods.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.graphics.Bitmap;

import io.reactivex.Observable;

import me.devlu.and.baselibrary.BasePresenter;
import me.devlu.and.baselibrary.BaseView;

public interface TakePhotoLogsContract {


  interface View extends BaseView {

    void takeFrontPhoto();
    void takeBackPhoto();
    void enableStartBtn();
    void showError(String error);

    void displayPhoto(boolean isFront, Bitmap bitmap);

    void gotoExamPage();
  }


  interface Presenter extends BasePresenter {

    void bindViewOb(Observable<Object> startClickOb, Observable<Object> frontClickOb, Observable<Object> backClickOb);
  }



}
