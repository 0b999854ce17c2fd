/*
 * Declares the MVP pair for the photo-log screen: the presenter loads, pages and clears logs, and
 * the view shows each outcome, from first and appended pages to empty, error and clear results.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import cn.brivedex.skillappraisaltest.entities.PhotoLog;

import io.reactivex.Observable;

import java.util.List;

import me.devlu.and.baselibrary.BasePresenter;
import me.devlu.and.baselibrary.BaseView;

public interface ExamPhotoLogsContract {

    interface Presenter extends BasePresenter {
        void bindViewOb(Observable<Object> closeClickOb);
        void clearLogs();
        void loadMore();
    }


    interface View extends BaseView {
        void showDelDialog();
        void showImages(List<PhotoLog> files);
        void loadMore(List<PhotoLog> files);
        void showNoData();
        void showDataError();
        void showClearSuccess();
        void showClearError();
    }




}
