/*
 * Gives registration a single access point for its remote and local device data. The remote call
 * posts the device's fields as a form to one fixed endpoint. Locally, one DeviceInfo record is
 * stored, read and deleted under the key H_DEVICE_INFO. The remote save and the local save are
 * separate calls, and nothing here links them, so callers decide when a server reply should be
 * stored locally.
 */
package cn.brivedex.skillappraisaltest.register;

import cn.brivedex.skillappraisaltest.entities.DeviceInfo;

import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.devlu.and.baselibrary.RetrofitFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RegisterDataSource {
    private static RegisterDataSource _instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so the Retrofit
     * service is built only once.
     */
    public static RegisterDataSource getInstance() {
        if (_instance == null)
            _instance = new RegisterDataSource();
        return _instance;
    }

    public static final String H_DEVICE_INFO = "DeviceInfo";
    private RegisterService registerService;

    private RegisterDataSource() {
        registerService = RetrofitFactory.createService(RegisterService.class, "http://service.example/");
    }

    public Observable<DeviceInfo> getRegisteredDeviceInfo() {
        return Observable.create(new ObservableOnSubscribe<DeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo> emitter) throws Exception {
                // Hawk.get returns null when nothing is stored under the key, which is the
                // unregistered case.
                DeviceInfo deviceInfo = Hawk.get(H_DEVICE_INFO);
                if (deviceInfo == null) {
                    // With RxJava 2's create emitter, the onComplete that follows an onError is
                    // ignored. Subscribers get either one DeviceInfo and completion, or only this
                    // error.
                    emitter.onError(new Throwable("未找到注册信息"));
                } else {
                    emitter.onNext(deviceInfo);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Observable<Map> saveRegisteredDeviceInfo(DeviceInfo deviceInfo) {
        // The version field comes from the installed app's version name rather than from
        // DeviceInfo. Unlike the local read, no observeOn is applied here.
        return registerService.register(deviceInfo.getDeviceSn(), deviceInfo.getExamOrgId(), deviceInfo.getExamOrgName(), deviceInfo.getDeviceId(), deviceInfo.getDeviceName(), deviceInfo.getExamAdmin(), AppUtils.getAppVersionName(), deviceInfo.getExamAdminPhone(), deviceInfo.getDescription()).subscribeOn(Schedulers.io());
    }

    /**
     * 解除本地注册信息
     */
    public void unReg() {
        // Deleting the key makes later getRegisteredDeviceInfo calls emit the not-found error.
        Hawk.delete(H_DEVICE_INFO);
    }

    public void saveDeviceInfoToLocal(DeviceInfo deviceInfo) {
        // Replaces any earlier record under the same key, so only one registration is kept.
        Hawk.put(H_DEVICE_INFO, deviceInfo);
        Logger.d(deviceInfo);
    }

    /**
     * Every field is form-encoded under an ExamPad[...] name and sent to one fixed path, and the
     * reply is typed only as a raw Map.
     */
    public interface RegisterService {
        @FormUrlEncoded
        @POST("index.php?r=exam-pad")
        Observable<Map> register(@Field("ExamPad[device_sn]") String deviceSn,
                                 @Field("ExamPad[exam_org_id]") String examOrgId,
                                 @Field("ExamPad[exam_org_name]") String examOrgName,
                                 @Field("ExamPad[device_id]") String deviceId,
                                 @Field("ExamPad[device_name]") String deviceName,
                                 @Field("ExamPad[exam_admin]") String examAdmin,
                                 @Field("ExamPad[version]") String versionName,
                                 @Field("ExamPad[exam_admin_phone]") String examAdminPhone,
                                 @Field("ExamPad[description]") String description);
    }
}
