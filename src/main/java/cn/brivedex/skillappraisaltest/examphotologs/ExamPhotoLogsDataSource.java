/*
 * Supplies the photo-log screen's data as RxJava sources. getData pages through the files of the
 * logs folder under external storage and turns each into a PhotoLog, clearLogs deletes everything
 * in that folder, and both subscribe on an io thread. getRegisteredDeviceInfo reads the
 * registration record saved in Hawk. One lazily created instance is shared through getInstance.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.os.Environment;
import android.support.annotation.CheckResult;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.entities.PhotoLog;
import cn.brivedex.skillappraisaltest.register.RegisterDataSource;

import com.blankj.utilcode.util.FileUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExamPhotoLogsDataSource {
    private static ExamPhotoLogsDataSource _instance;

    /**
     * Created on the first call and reused after that; the instance holds no other state.
     */
    public static ExamPhotoLogsDataSource getInstance() {
        if (_instance == null) _instance = new ExamPhotoLogsDataSource();
        return _instance;
    }

    private ExamPhotoLogsDataSource() {
    }


    public Observable<DeviceInfo> getRegisteredDeviceInfo() {
        return   Observable.create(new ObservableOnSubscribe<DeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo> emitter) throws Exception {
                DeviceInfo deviceInfo = Hawk.get(RegisterDataSource.H_DEVICE_INFO);
                // A missing record ends the stream with an error carrying a message, while a found
                // one is emitted once.
                if (deviceInfo == null) {
                    emitter.onError(new Throwable("未找到注册信息"));
                } else {
                    emitter.onNext(deviceInfo);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.io());
    }

    @CheckResult
    public Completable clearLogs() {
       return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                File logsFolder = new File(Environment.getExternalStorageDirectory(), AppConstant.C_LOGS_FOLDER);
               // A false result, meaning the folder could not be emptied, becomes an error that
               // the presenter reports as a failed clear.
               boolean res=  FileUtils.deleteAllInDir(logsFolder);
               if (res){
                   emitter.onComplete();
               }else {
                   emitter.onError(new Throwable("删除失败"));
               }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<PhotoLog>> getData(int skip, int count) {
        // Paging happens on the stream: with 14 files, getData(6, 6) skips the first six and takes
        // the 7th to 12th in listing order, and getData(12, 6) returns the last two.
        return Observable.just( new File(Environment.getExternalStorageDirectory(), AppConstant.C_LOGS_FOLDER))
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File file) throws Exception {
                        List<File> files = FileUtils.listFilesInDir(  new File(Environment.getExternalStorageDirectory(), AppConstant.C_LOGS_FOLDER));
                        return Observable.fromIterable(files);
                    }
                })
                .subscribeOn(Schedulers.io())
                .skip(skip)
                .take(count)
                .map(new Function<File, PhotoLog>() {
                    @Override
                    public PhotoLog apply(File file) throws Exception {
                        PhotoLog log = new PhotoLog();
                        String path = file.getAbsolutePath();
                        log.setPath(path);
                        // The file name becomes the log's time text, which the grid shows as each
                        // cell's caption.
                        log.setTime(file.getName());
                        return log;
                    }
                }).toList().onErrorReturnItem(new ArrayList<>());
    }
}
