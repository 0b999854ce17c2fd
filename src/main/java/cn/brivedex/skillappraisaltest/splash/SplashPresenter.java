/*
 * Decides where the app goes after the splash, and when. start() creates three subjects and wires
 * them together: the permission result either shows an error or posts the init event on the bus, a
 * registration request event on the bus checks the stored registration against this device, and
 * the chosen Activity is released only once it is paired with an update outcome.
 * requestPermissions and cancelUpdate push into these subjects, so start() must have run before
 * either is called. In debug builds the update check supplies the outcome; otherwise a one-second
 * timer does.
 */
package cn.brivedex.skillappraisaltest.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.SATApplication;
import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.main.MainActivity;
import cn.brivedex.skillappraisaltest.register.RegisterActivity;
import cn.brivedex.skillappraisaltest.register.RegisterDataSource;

import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.logger.Logger;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.devlu.and.baselibrary.BasePresenterImpl;
import me.devlu.and.baselibrary.rxeventbus.RxBus;
import me.devlu.and.baselibrary.rxeventbus.RxEvent;

public class SplashPresenter extends BasePresenterImpl<SplashContract.View> implements SplashContract.Presenter {

    /**
     * Created and subscribed in start(); they are null until then.
     */
    private PublishSubject<Boolean> permissionGrantedPS;
    /**
     * Carries the Activity to open; only its first value counts, because the zip below takes a
     * single result.
     */
    private PublishSubject<Class<? extends Activity>> toStartAcPS;
    /**
     * Carries the update outcome; every value pushed into it is false, and it only marks that the
     * update step is over.
     */
    private PublishSubject<Boolean> hasUpdatePS;

    public SplashPresenter(SplashContract.View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    @Override
    public void start() {
        view.showFullscreen();
        permissionGrantedPS = PublishSubject.create();
        toStartAcPS = PublishSubject.create();
        hasUpdatePS = PublishSubject.create();

        // The two subscriptions split the same subject: false opens the error dialog, true starts
        // app init.
        permissionGrantedPS.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                return !aBoolean;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Each false result opens a new error dialog.
                view.showErrorPermission();
            }
        });
        permissionGrantedPS.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                return aBoolean;
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // This posts the init event on the bus. This presenter itself reacts only to the
                // registration request event, further down.
                RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_INIT_INIT_APP,"可以初始化了"));
            }
        });


        // On the registration request event, the stored registration is loaded. Only a stored
        // serial that matches this device's Android ID leads to MainActivity.
        RxBus.get().toObservable(AppConstant.RX_BUS_REQUEST_REG_INFO,String.class)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<String, ObservableSource<DeviceInfo>>() {
                    // The event's message string is ignored; only the event's arrival triggers the
                    // lookup.
                    @Override
                    public ObservableSource<DeviceInfo> apply(String msg) throws Exception {
                        return RegisterDataSource.getInstance().getRegisteredDeviceInfo();
                    }
                })
                .map(new Function<DeviceInfo, Boolean>() {
                    @Override
                    public Boolean apply(DeviceInfo deviceInfo) throws Exception {
                        // Compares the stored serial with this device's Android ID, the same value
                        // RegisterPresenter stores as the serial, so a record saved on another
                        // device sends the user back to registration.
                        return deviceInfo.getDeviceSn().equals(DeviceUtils.getAndroidID());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isValid) throws Exception {
                        // Runs on the main thread and pushes the destination into toStartAcPS for
                        // the zip below.
                        if(!isValid){
                            toStartAcPS.onNext(RegisterActivity.class);
                        } else {
                            toStartAcPS.onNext(MainActivity.class);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure sends the user to registration. The failure also ends this
                        // subscription, so later registration request events are ignored.
                        toStartAcPS.onNext(RegisterActivity.class);
                    }
                });

        // zip pairs the first destination with the first update outcome, waiting for whichever
        // comes later, and take(1) stops after one navigation. Example: if the timer emits at 1 s
        // and the destination arrives at 3 s, hide runs at 3 s; if an update is offered and the
        // dialog is never answered, hide never runs.
        Observable.zip(toStartAcPS, hasUpdatePS, new BiFunction<Class<? extends Activity>, Boolean, Class<? extends Activity>>() {
            @Override
            public Class<? extends Activity> apply(Class<? extends Activity> aClass, Boolean aBoolean) throws Exception {
                Logger.d(aClass);
                return aClass;
            }
        })
                .take(1)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Class<? extends Activity>>() {
                    @Override
                    public void accept(Class<? extends Activity> aClass) throws Exception {
                        view.hide(aClass);
                    }
                });


        // The update check runs only when DEBUG is true.
        if(SATApplication.DEBUG){
            new PgyUpdateManager.Builder()
                    .setUpdateManagerListener(new UpdateManagerListener() {

                        @Override
                        public void onNoUpdateAvailable() {

                            // Having no update and a failed check both just release navigation.
                            hasUpdatePS.onNext(false);
                        }

                        @Override
                        public void onUpdateAvailable(AppBean appBean) {

                            // No outcome is pushed here; navigation waits for the user's choice in
                            // the dialog or for a failed download.
                            view.showHasUpdate(appBean);
                        }

                        @Override
                        public void checkUpdateFailed(Exception e) {

                            hasUpdatePS.onNext(false);
                        }
                    })
                    .setDownloadFileListener(new DownloadFileListener() {
                        // The last progress value passed on to the view, null until the first
                        // report.
                        private Integer last;
                        @Override
                        public void downloadFailed() {

                            hasUpdatePS.onNext(false);
                        }

                        @Override
                        public void downloadSuccessful(Uri uri) {

                            // A finished download also pushes no outcome; the view installs it and
                            // finishes the splash instead.
                            view.showUpdateInstall(uri);
                        }

                        @Override
                        public void onProgressUpdate(Integer... integers) {
                            // Forwards a report only when its first value changes. Example:
                            // reports of 5, 5, 6 reach the view as 5 and 6.
                            if(last == null || !last.equals(integers[0])){
                                Logger.d("更下载进度%d",integers[0]);
                                last = integers[0];
                                view.showUpdateProgress(integers);
                            }

                        }
                    })
                    .register();
        } else {
            // Without the update check, the outcome comes from this timer one second after
            // start(), so navigation waits at least that long.
            Observable.timer(1, TimeUnit.SECONDS, Schedulers.newThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addDisposable(disposable);
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            hasUpdatePS.onNext(false);
                        }
                    });
        }


    }

    /**
     * Called by the view when the subtitle animation ends. RxPermissions combines all the requests
     * into one boolean that is true only if every permission is granted, and that boolean is fed
     * into permissionGrantedPS.
     */
    @SuppressLint("CheckResult")
    public void requestPermissions(Activity activity) {
        List<String> permissions = new ArrayList<String>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA));
        // RECORD_AUDIO is requested only in debug builds.
        if(SATApplication.DEBUG){
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        new RxPermissions(activity)
                .request(permissions.toArray(new String[0]))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean){
                            permissionGrantedPS.onNext(true);
                        } else {
                            permissionGrantedPS.onNext(false);
                        }
                    }
                });

    }

    @Override
    public void startAnimator() {
        // The view runs the animation and calls requestPermissions when it ends.
        view.showAnimator();
    }

    @Override
    public void cancelUpdate() {
        // Used when the user declines or dismisses the update dialog; like every other outcome
        // source, it pushes false.
        hasUpdatePS.onNext(false);
    }
}
