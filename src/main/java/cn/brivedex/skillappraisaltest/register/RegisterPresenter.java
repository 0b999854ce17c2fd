/*
 * Collects this device's registration details from the view's input streams into one shared
 * DeviceInfo, and submits it when the register stream fires. bindViewOb must run before init,
 * because init subscribes to the observables that bindViewOb stores, and they are null until then.
 * Each text stream overwrites one field of the current DeviceInfo, reset swaps in a fresh object,
 * and the register chain reads whichever object is current when the click arrives. A reply whose
 * ok value is 1 is saved locally and reported as success; any other reply shows its own message,
 * and a thrown error shows a fixed message. Every subscription is handed to addDisposable.
 */
package cn.brivedex.skillappraisaltest.register;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.brivedex.skillappraisaltest.entities.DeviceInfo;
import cn.brivedex.skillappraisaltest.utils.ResultUtil;

import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import me.devlu.and.baselibrary.BasePresenterImpl;

public class RegisterPresenter extends BasePresenterImpl<RegisterContract.View> implements RegisterContract.Presenter {


    /**
     * Input streams from the view, stored by bindViewOb and subscribed once in init; each emitted
     * value replaces the matching field of deviceInfo.
     */
    private Observable<String> deviceId;
    private Observable<String> deviceName;
    private Observable<String> examOrgId;
    private Observable<String> examOrgName;
    private Observable<String> examAdmin;
    private Observable<String> examAdminPhone;
    private Observable<String> description;
    /**
     * Click streams where only the arrival of an item matters; the Object value itself is never
     * read.
     */
    private Observable<Object> registerClickOb;
    private Observable<Object> resetClickOb;

    private PublishSubject<Class<? extends Activity>> activityToGoPS;
    private PublishSubject<Boolean> permissionGrantedPS;
    /**
     * The record being filled in and submitted: the text streams write into it, reset replaces it,
     * and the register chain reads it as each click reaches flatMap.
     */
    private DeviceInfo deviceInfo;

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
    }

    /**
     * Requires bindViewOb to have run first, otherwise the first use of deviceId below throws.
     */
    @SuppressLint("CheckResult")
    public void init() {
        deviceInfo = new DeviceInfo();
        // The Android ID is read once on an io thread, stored as the serial, then shown on the
        // main thread; it never comes from user input.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(DeviceUtils.getAndroidID());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        deviceInfo.setDeviceSn(s);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The view shows the same ID that was just stored as the serial, so what
                        // the user sees matches what is submitted.
                        view.showDeviceId(s);
                    }
                });
        // No check or trimming happens here, so an empty string from a cleared field is stored as
        // is, and the last value emitted wins.
        deviceId.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setDeviceId(v);
            }
        });
        deviceName.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setDeviceName(v);
            }
        });
        examOrgId.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setExamOrgId(v);
            }
        });
        examOrgName.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setExamOrgName(v);
            }
        });
        examAdmin.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setExamAdmin(v);
            }
        });
        examAdminPhone.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setExamAdminPhone(v);
            }
        });
        description.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String v) throws Exception {
                deviceInfo.setDescription(v);
            }
        });
        resetClickOb.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only the serial set from the Android ID survives a reset, as the view keeps
                // showing it. Every typed field starts empty again.
                String sn = deviceInfo.getDeviceSn();
                deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceSn(sn);
                view.reset();
            }
        });
        // Each click shows the registering state on the main thread, sends the save request on an
        // io thread, then delivers the reply on the main thread.
        registerClickOb.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.showRegistering();

            }
        }).observeOn(Schedulers.io()).flatMap(new Function<Object, ObservableSource<Map>>() {
            @Override
            public ObservableSource<Map> apply(Object o) throws Exception {
                // deviceInfo is read at this point for each click, so after a reset the fresh
                // record is sent; flatMap lets a second click start a second request while the
                // first is still pending.
                return RegisterDataSource.getInstance().saveRegisteredDeviceInfo(deviceInfo);
            }
        }).doOnNext(new Consumer<Map>() {
            @Override
            public void accept(Map result) throws Exception {
                // Runs on the io thread before the switch to main, so the local copy is written
                // before showRegSuccess is called; a reply with any other ok value saves nothing.
                if (ResultUtil.getOk(result) == 1) {
                    RegisterDataSource.getInstance().saveDeviceInfoToLocal(deviceInfo);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // The error is shown, then retry subscribes again, so later register clicks
                    // are still observed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showRegError("请求注册信息出错，请稍后重试");
                        Logger.e(throwable, "请求注册信息出错");
                    }
                })
                .retry()
                .subscribe(new Consumer<Map>() {
                    @Override
                    public void accept(Map result) throws Exception {
                        Logger.d(result.get("message"));
                        if (ResultUtil.getOk(result) == 1) {
                            view.showRegSuccess();
                        } else {
                            // For an ok value other than 1, the server's message, read as a
                            // String, is shown as the error.
                            view.showRegError(ResultUtil.getMessage(result, String.class));
                        }
                    }
                });
    }

    /**
     * Only stores the streams; nothing is subscribed until init runs.
     */
    @Override
    public void bindViewOb(Observable<Object> regClick, Observable<Object> resetClick, Observable<String> deviceId, Observable<String> deviceName,
                           Observable<String> examOrgId, Observable<String> examOrgName, Observable<String> examAdmin, Observable<String> examAdminPhone,
                           Observable<String> description) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.examOrgId = examOrgId;
        this.examOrgName = examOrgName;
        this.examAdmin = examAdmin;
        this.examAdminPhone = examAdminPhone;
        this.description = description;
        this.registerClickOb = regClick;
        this.resetClickOb = resetClick;

    }
}
