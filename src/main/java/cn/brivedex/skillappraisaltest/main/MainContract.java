/*
 * Declares the two sides of the home screen: the presenter receives the button click streams and
 * back presses, and the view is told to show progress, errors, or a destination with the URL taken
 * from the loaded configuration.
 */
package cn.brivedex.skillappraisaltest.main;

import cn.brivedex.skillappraisaltest.entities.HomeAction;

import io.reactivex.Observable;

import me.devlu.and.baselibrary.BasePresenter;
import me.devlu.and.baselibrary.BaseView;

public interface MainContract {
    interface View extends BaseView {

        void showDownloading();

        void showDownloaded(HomeAction action);

        void showDownloadError();

        void showDownloadError(String message);

        void showAnnounce(String announceUrl);

        void showExamCenter(String examCenterUrl);

        void showSettings();

        void showExamLogs();

        void showSkillCourses(String skillCoursesUrl);

        void showExamCenterBackup(String examCenterBackupUrl);

        void showExitTip();

    }

    interface Presenter extends BasePresenter {

        /**
         * Parameters are positional and all share one type, so callers must pass the streams in
         * exactly this order.
         */
        void bindViewOb(
                Observable<Object> announceOb,
                Observable<Object> examCenterOb,
                Observable<Object> examCenterBackupOb,
                Observable<Object> examLogsOb,
                Observable<Object> skillCoursesClickOb,
                Observable<Object> settingsOb);

        void backToggled();

    }

}
