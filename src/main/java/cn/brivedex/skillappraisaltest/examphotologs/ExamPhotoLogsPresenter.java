/*
 * Drives the photo-log screen: it configures the shared ImageLoader, fetches pages of six photo
 * logs from ExamPhotoLogsDataSource and passes each result to the view on the main thread. mSkip
 * counts how many logs have arrived so far, so each loadMore continues where the last page ended.
 * init has to run first, both to set up ImageLoader before PhotoLogAdapter displays images and to
 * load page zero. clearLogs empties the logs folder and reports success or failure to the view.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.entities.PhotoLog;
import cn.brivedex.skillappraisaltest.utils.SecureDiscCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import me.devlu.and.baselibrary.BasePresenterImpl;

public class ExamPhotoLogsPresenter extends BasePresenterImpl<ExamPhotoLogsContract.View> implements ExamPhotoLogsContract.Presenter {

    private List<File> files;
    private Observable<File> filesOb;
    private Observable<Object> delClickOb;
    private int mSkip;

    public ExamPhotoLogsPresenter(ExamPhotoLogsContract.View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void init(Activity context) {
        // Image cache files go to the cache folder inside the app folder on external storage,
        // written through SecureDiscCache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new SecureDiscCache(new File(Environment.getExternalStorageDirectory(), AppConstant.C_APP_FOLDER + "/cache")))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        Logger.d("开始加载数据");
        loadData(0,6);
    }

    @SuppressLint("CheckResult")
    private void loadData(int skip, int count){
        ExamPhotoLogsDataSource.getInstance().getData(skip,count)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PhotoLog>>() {
                    @Override
                    public void accept(List<PhotoLog> photoLogs) throws Exception {
                        Logger.d("数据转换完成");
                        // mSkip grows by what actually arrived: after loadData(0, 6) returns six
                        // it is 6, and a later page of two makes it 8, so the next request starts
                        // at item 8.
                        mSkip  = skip+photoLogs.size();
                        // A skip of 0 marks a fresh first page, which replaces the list or shows
                        // the empty state; any other skip appends.
                        if (skip == 0) {
                            if (photoLogs.size() == 0) {
                                view.showNoData();
                                return;
                            }
                            view.showImages(photoLogs);
                        } else {
                            view.loadMore(photoLogs);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showDataError();
                    }
                });
    }

    @Override
    public void bindViewOb(Observable<Object> closeClickOb) {
        this.delClickOb = closeClickOb;
    }

    @Override
    @SuppressLint("CheckResult")
    public void clearLogs() {
        ExamPhotoLogsDataSource.getInstance().clearLogs()
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                               @Override
                               public void run() throws Exception {
                                   // On success the view empties its list and shows the empty
                                   // layout; on failure it only shows a message.
                                   view.showClearSuccess();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.showClearError();
                            }
                        });
    }

    @Override
    public void loadMore() {
        loadData(mSkip,6);
    }
}
