/*
 * Drives the home screen: it loads a HomeAction holding the screen's URLs, then turns button
 * clicks and back presses into calls on the view. init first tries the cached configuration and,
 * if that fails for any reason, shows progress, downloads a fresh one, caches it and makes sure
 * device info exists, all off the main thread. The result or error is delivered on the main
 * thread. The click streams stored by bindViewOb are subscribed at the end of init, so bindViewOb
 * must run first. Every subscription is registered through addDisposable.
 */
package cn.brivedex.skillappraisaltest.main;

import android.annotation.SuppressLint;

import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.entities.HomeAction;
import cn.brivedex.skillappraisaltest.register.RegisterDataSource;
import cn.brivedex.skillappraisaltest.utils.RequestErrorException;
import cn.brivedex.skillappraisaltest.utils.ResultUtil;

import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.devlu.and.baselibrary.BasePresenterImpl;

public class MainPresenter extends BasePresenterImpl<MainContract.View> implements MainContract.Presenter {

    /**
     * Button click streams supplied by the view through bindViewOb; null until then.
     */
    private Observable<Object> announceClickOb;
    private Observable<Object> examCenterClickOb;
    private Observable<Object> examCenterBackupClickOb;
    private Observable<Object> examLogsClickOb;
    private Observable<Object> settingsClickOb;
    private Observable<Object> skillCoursesClickOb;

    /**
     * Set on the main thread once a configuration loads; while null, the URL-based buttons report
     * a load error instead of navigating.
     */
    private HomeAction homeAction;

    /**
     * True for two seconds after a back press; a second press in that window exits.
     */
    private boolean backPressed = false;

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void init() {
        // Cached path first: check emits the stored action on an io thread, or errors when none is
        // stored or it has expired. Any such error, not just those two, is swallowed by
        // onErrorResumeNext below and replaced with the download branch, which switches to the
        // main thread only to show the progress dialog and then back to io for the request.
        MainDataSource.getInstance().check().
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                }).

                observeOn(Schedulers.io()).
                onErrorResumeNext(Observable.just("过期或者没有配置，网络下载").observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Runs on the main thread because it touches the dialog; reached
                                // only when the cached path failed.
                                view.showDownloading();
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Function<String, ObservableSource<HomeAction>>() {
                            @Override
                            public ObservableSource<HomeAction> apply(String s) throws Exception {
                                // retry(1) resubscribes once after a failure, so the request is
                                // tried at most twice; an error thrown in map below comes after
                                // retry and is not retried.
                                return MainDataSource.getInstance().requestUrls()
                                        .retry(1)
                                        .map(new Function<Map, HomeAction>() {
                                            @Override
                                            public HomeAction apply(Map result) throws Exception {
                                                // An ok value other than 1 means the server rejected
                                                // the request; its message field is then a string
                                                // and becomes the exception text, which the error
                                                // handler shows to the user. Otherwise the same
                                                // field holds the HomeAction.
                                                if (ResultUtil.getOk(result) != 1) {
                                                    throw new RequestErrorException(ResultUtil.getMessage(result, String.class));
                                                }
                                                return ResultUtil.getMessage(result, HomeAction.class);
                                            }
                                        });
                            }
                        })
                )
                .doOnNext(new Consumer<HomeAction>() {
                    @Override
                    public void accept(HomeAction action) throws Exception {
                        // Runs on an io thread for both paths, so a cached action is written back
                        // as well; later checks find it until its expiry passes.
                        MainDataSource.getInstance().saveHomeActionToLocal(action);

                        //检测本地是否存在设备信息，如果不存在，则构建并保存到本地
                        Object deviceInfoObject = Hawk.get(RegisterDataSource.H_DEVICE_INFO);
                        // Device info is created only when none is stored, holding just the
                        // Android ID as its serial, the same value sent with the request.
                        if (deviceInfoObject == null) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDeviceSn(DeviceUtils.getAndroidID());
                            RegisterDataSource.getInstance().saveDeviceInfoToLocal(deviceInfo);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeAction>() {
                               @Override
                               public void accept(HomeAction action) throws Exception {
                                   // Stored before notifying the view so that clicks after this
                                   // point can navigate.
                                   homeAction = action;
                                   view.showDownloaded(action);
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Server rejections show their own message; anything else, such as
                                // network or parsing failures, is logged and shows the generic
                                // error. Both dialogs end the app once confirmed.
                                if (throwable instanceof RequestErrorException) {
                                    view.showDownloadError(throwable.getMessage());
                                    return;
                                }
                                Logger.e(throwable, "wtf");
                                view.showDownloadError();
                            }
                        });

        // Subscribed right after the load starts rather than after it finishes, so clicks can
        // arrive while homeAction is still null.
        subscribeClicks();
    }

    @SuppressLint("CheckResult")
    private void subscribeClicks() {
        // Each stream lets through the first click and drops any others within the next 500 ms;
        // clicks at 0, 200 and 600 ms yield two actions, at 0 and 600.
        announceClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Without a loaded configuration there is no URL, so the generic
                                // error dialog is shown, which ends the app once confirmed. The
                                // field is written and read on the main thread, where these click
                                // events arrive.
                                if (homeAction == null) {
                                    view.showDownloadError();
                                } else {
                                    view.showAnnounce(homeAction.getAnnounceUrl());
                                }
                            }
                        }
                );


        examCenterClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Same guard as the announcement button; the exam centre URL is
                                // passed to the view, which opens a native screen with it.
                                if (homeAction == null) {
                                    view.showDownloadError();
                                } else {
                                    view.showExamCenter(homeAction.getExamCenterUrl());
                                }
                            }
                        }
                );

        examCenterBackupClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (homeAction == null) {
                                    view.showDownloadError();
                                } else {
                                    view.showExamCenterBackup(homeAction.getExamCenterBackupUrl());
                                }
                            }
                        }
                );

        skillCoursesClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (homeAction == null) {
                                    view.showDownloadError();
                                } else {
                                    view.showSkillCourses(homeAction.getSkillCoursesUrl());
                                }
                            }
                        }
                );


        settingsClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Settings and exam logs need no URL, so these two buttons work
                                // even when loading failed.
                                view.showSettings();
                            }
                        }
                );

        examLogsClickOb.
                throttleFirst(500, TimeUnit.MILLISECONDS).
                doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        }
                ).
                subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                view.showExamLogs();
                            }
                        }
                );
    }


    @Override
    public void bindViewOb(
            Observable<Object> announceClickOb,
            Observable<Object> examCenterClickOb,
            Observable<Object> examCenterBackupClickOb,
            Observable<Object> examLogsClickOb,
            Observable<Object> skillCoursesClickOb,
            Observable<Object> settingsClickOb) {
        // Only stores the streams; nothing is subscribed until init calls subscribeClicks, so
        // calling init before this method dereferences null fields.
        this.announceClickOb = announceClickOb;
        this.examCenterClickOb = examCenterClickOb;
        this.examCenterBackupClickOb = examCenterBackupClickOb;
        this.examLogsClickOb = examLogsClickOb;
        this.skillCoursesClickOb = skillCoursesClickOb;
        this.settingsClickOb = settingsClickOb;
    }

    @SuppressLint("CheckResult")
    @Override
    public void backToggled() {
        // Two-press exit: the first press shows a tip and opens a two-second window, and a second
        // press inside it ends the process with System.exit. E.g. presses at 0 s and 1.5 s exit;
        // presses at 0 s and 3 s show the tip twice.
        if (backPressed) {
            System.exit(0);
        } else {
            view.showExitTip();
            backPressed = true;
            // The timer closes the window by clearing the flag; it is registered like the other
            // subscriptions.
            Observable.timer(2, TimeUnit.SECONDS)
                    .doOnSubscribe(
                            new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    addDisposable(disposable);
                                }
                            }
                    )
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    backPressed = false;
                                }
                            }
                    );
        }
    }
}
