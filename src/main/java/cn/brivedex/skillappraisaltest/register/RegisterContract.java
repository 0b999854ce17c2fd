/*
 * Defines the registration contract: View lists the callbacks the presenter drives, and Presenter
 * has one entry that takes every input stream. RegisterActivity implements both the outer
 * interface and View.
 */
package cn.brivedex.skillappraisaltest.register;

import io.reactivex.Observable;

import me.devlu.and.baselibrary.BasePresenter;
import me.devlu.and.baselibrary.BaseView;

public interface RegisterContract {
    interface View extends BaseView {
        void showDeviceId(String deviceId);

        void reset();

        void showRegistering();

        void showRegSuccess();

        void showRegError(String errorMsg);
    }

    interface Presenter extends BasePresenter {
        /**
         * The seven text streams are positional and all Observable<String>, so swapping two
         * arguments still compiles. The caller's order must match this parameter order exactly.
         */
        void bindViewOb(Observable<Object> registerClick,
                        Observable<Object> resetClick,
                        Observable<String> device_id,
                        Observable<String> device_name,
                        Observable<String> exam_org_id,
                        Observable<String> exam_org_name,
                        Observable<String> exam_admin,
                        Observable<String> exam_admin_phone,
                        Observable<String> description);
    }
}
