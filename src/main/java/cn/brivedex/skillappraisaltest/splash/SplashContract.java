/*
 * Declares the calls between the splash presenter and its view: the presenter drives fullscreen,
 * the intro animation, the permission error, the update offer, download progress, the install and
 * leaving for the next Activity, and the view reports back through startAnimator and cancelUpdate.
 */
package cn.brivedex.skillappraisaltest.splash;

import android.app.Activity;
import android.net.Uri;

import com.pgyersdk.update.javabean.AppBean;

import me.devlu.and.baselibrary.BasePresenter;
import me.devlu.and.baselibrary.BaseView;

public interface SplashContract {
    interface View extends BaseView{

        void showFullscreen();
        void hide(Class<? extends Activity> toStartActivityClass);

        void showAnimator();

        void showErrorPermission();

        void showHasUpdate(AppBean appBean);

        void showUpdateProgress(Integer[] integers);

        void showUpdateInstall(Uri uri);
    }

    interface Presenter extends BasePresenter{
        void startAnimator();
        void cancelUpdate();
    }
}
