/*
 * Gives the home screen its URL configuration from two places: a HomeAction cached with Hawk under
 * one key, and a form-encoded POST through Retrofit that returns a raw map for the presenter to
 * unpack. check reads the cache, the presenter falls back to requestUrls when check fails, and
 * saveHomeActionToLocal writes the result back so later checks can use it.
 */
package cn.brivedex.skillappraisaltest.main;

import cn.brivedex.skillappraisaltest.entities.HomeAction;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Map;

import me.devlu.and.baselibrary.RetrofitFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainDataSource {
    private static final String baseUrl = "https://exam-data.example/";
    private static MainDataSource _instance;
    private MainService mainService;

    private MainDataSource() {
        mainService = RetrofitFactory.createService(MainService.class, baseUrl);
    }

    /**
     * Creates the instance, and with it the Retrofit service, on the first call and returns that
     * same instance afterwards.
     */
    public static MainDataSource getInstance() {
        if (null == _instance) {
            _instance = new MainDataSource();
        }
        return _instance;
    }

    public Observable<HomeAction> check() {
        return Observable.create(new ObservableOnSubscribe<HomeAction>() {
            @Override
            public void subscribe(ObservableEmitter<HomeAction> emitter) throws Exception {
                HomeAction homeAction = Hawk.get("HomeAction");
                if (homeAction == null) {
                    Logger.d("没有 action 配置");
                    emitter.onError(new Throwable("没有 action 配置"));
                } else {
                    Long expireTime = homeAction.getExpiredTime();

                    // A null expiry means the cached entry never expires; otherwise it is compared
                    // with the current time in epoch milliseconds, e.g. an expiry of 1000 with now
                    // at 2000 fails.
                    if (expireTime != null && expireTime < new Date().getTime()) {
                        Logger.d("action 配置 过期了");
                        emitter.onError(new Throwable("过期了"));
                    } else {
                        emitter.onNext(homeAction);
                    }

                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Sends the app version name and the Android ID as form fields; the returned map is left
     * unparsed for the caller.
     */
    public Observable<Map> requestUrls() {
        String version = AppUtils.getAppVersionName();
        String deviceSN = DeviceUtils.getAndroidID();
        return mainService.requestUrls(version, deviceSN)
                .subscribeOn(Schedulers.io());
    }

    public void saveHomeActionToLocal(HomeAction action) {
        Hawk.put("HomeAction", action);
    }

    public void removeLocalData() {
        Hawk.delete("HomeAction");
    }

    public interface MainService {
        @FormUrlEncoded
        @POST("index.php?r=exam-data")
        Observable<Map> requestUrls(@Field("ExamDataForm[version]") String version,
                                    @Field("ExamDataForm[device_sn]") String deviceSN
        );
    }
}
