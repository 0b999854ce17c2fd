/*
 * Boots the app in two stages: onCreate turns off file logging, runs the base setup and then waits
 * on the RxBus for the init event, and the heavier setup runs in init on a computation thread once
 * that event arrives. init registers the crash manager, sets up Hawk storage, the Retrofit
 * timeout, the web view preferences and the warning sound, then posts a request for registration
 * info. After that, RxBus warning events switch an alarm of sound plus repeated vibration on or
 * off through startWarning and stopWarning, which share warningDisposable.
 */
package cn.brivedex.skillappraisaltest;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.util.Log;

import cn.brivedex.skillappraisaltest.utils.SoundPoolHelper;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogInterceptor;
import com.orhanobut.logger.Logger;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyerFeedbackManager;
import com.squareup.leakcanary.LeakCanary;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import me.devlu.and.baselibrary.BaseApplication;
import me.devlu.and.baselibrary.Config;
import me.devlu.and.baselibrary.RetrofitFactory;
import me.devlu.and.baselibrary.rxeventbus.RxBus;
import me.devlu.and.baselibrary.rxeventbus.RxEvent;

import org.xwalk.core.XWalkPreferences;

public class SATApplication extends BaseApplication {
    Disposable initAppDisposable;
    CompositeDisposable disposeBag = new CompositeDisposable();
    private SoundPoolHelper soundPoolHelper;
    Disposable warningDisposable;
    public static boolean DEBUG = false;

    @Override
    @SuppressLint("CheckResult")
    public void onCreate() {
        Config.setFileLoggerEnable(false);
        super.onCreate();
        // The app is initialised only once, when the init event arrives
        initAppDisposable = RxBus.get().toObservable(AppConstant.RX_BUS_INIT_INIT_APP, String.class)
                .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        Log.i("SATApplication",o);
                        init(SATApplication.this);
                    }
                });
    }

    /**
     * Plays the warning sound on every call, but starts the vibration timer only when none is
     * running, so repeated false events replay the sound without stacking timers.
     */
    private void startWarning(){
        soundPoolHelper.play("warning",false);
        if (warningDisposable!=null && !warningDisposable.isDisposed()) {
            return;
        }
        // The first tick comes after 50 ms and then one every 4000 ms; each tick runs the pattern
        // once (repeat index -1): wait 200 ms, buzz 300 ms, five times, so about 2.5 s of pulses
        // in each 4 s period.
        warningDisposable=   Observable.interval(50, 4000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        long[] pattern = {
                        200,300,200,300,200,300,200,300,200,300
                        };
                        if (vibrator!=null) {
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                });
    }

    /**
     * Once disposed, a later startWarning passes its isDisposed check and builds a fresh timer.
     */
    private void stopWarning(){
        if (warningDisposable!=null &&!warningDisposable.isDisposed()) {
            warningDisposable.dispose();
        }
    }

    private void init(Application context){
        PgyCrashManager.register();
        Utils.init(context);
        Hawk.init(context)
                .setLogInterceptor(new LogInterceptor() {
                    @Override
                    public void onLog(String message) {
                        Logger.d(message);
                    }
                })
                .build();
        // This is the class's own static flag, not BuildConfig.DEBUG; it picks a Retrofit timeout
        // of 5 against 30 and turns the feedback and leak tools on.
        if (DEBUG) {
            RetrofitFactory.setTimeout(5);
            new PgyerFeedbackManager.PgyerFeedbackBuilder().builder().register();
            // Returning here also skips everything below, so in that process no bus request is
            // posted, no sound is loaded and the init subscription stays open.
            if (LeakCanary.isInAnalyzerProcess(context)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return;
            }
            LeakCanary.install(context);
        }else {
            RetrofitFactory.setTimeout(30);
        }
        initXWalk();
        // Announces that setup is done by asking for registration info; the payload is an empty
        // string.
        RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_REQUEST_REG_INFO,""));
        Logger.i("app 初始化完成,继续执行下一步");
        // On the normal path this ends the init subscription after its first event, so init runs
        // once per process even if the event is posted again.
        initAppDisposable.dispose();
        // The sound helper has to exist before the warning subscription below, because
        // startWarning plays through it.
        soundPoolHelper =new SoundPoolHelper(4, AudioManager.STREAM_MUSIC)
                .setRingtoneType(RingtoneManager.TYPE_ALARM)
                .loadDefault(this)
                .load(this,"warning",R.raw.dianzi);
        // A false value starts the alarm and true stops it; the subscription is kept in disposeBag
        // and released in onTerminate.
        disposeBag.add(  RxBus.get().toObservable(AppConstant.RX_BUS_WARNING_USER,Boolean.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Exception {
                        if (!s) {
                            startWarning();
                        } else {
                            stopWarning();
                        }
                    }
                }));
    }

    private void initXWalk() {
        XWalkPreferences.setValue("enable-javascript", true);
        // Remote debugging of the pages only when the app's own DEBUG flag is set.
        XWalkPreferences.setValue("remote-debugging", DEBUG);
        XWalkPreferences.setValue("javascript-can-open-window", true);
        XWalkPreferences.setValue("support-multiple-windows", true);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        disposeBag.dispose();
    }
}
