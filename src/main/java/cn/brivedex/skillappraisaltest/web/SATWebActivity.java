/*
 * Hosts one URL in an XWalkView and, only when the exam flag is set, reports on RxBus whether the
 * page has left the foreground. The warning timer starts in onPause and is stopped in onResume or
 * onDestroy. The false events repeat while the page is away, and one true event follows once the
 * timer is stopped.
 */
package cn.brivedex.skillappraisaltest.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.R;

import com.blankj.utilcode.util.ActivityUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.devlu.and.baselibrary.rxeventbus.RxBus;
import me.devlu.and.baselibrary.rxeventbus.RxEvent;

import org.xwalk.core.XWalkView;

/**
 * Shows a web page. In exam mode, leaving the page warns the user: while it is not in the
 * foreground a warning event (false) is posted every C_WARNING_INTERVAL ms, and coming back posts
 * the event that stops it (true).
 */
public class SATWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_EXAM = "exam";

    private boolean exam;
    private Disposable warningDisposable;

    /**
     * Both values travel as intent extras that onCreate reads back.
     */
    public static void start(String url, boolean exam) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_URL, url);
        extras.putBoolean(EXTRA_EXAM, exam);
        ActivityUtils.startActivity(extras, SATWebActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        exam = getIntent().getBooleanExtra(EXTRA_EXAM, false);
        XWalkView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause caused by finishing is not leaving the exam, so no warning starts then.
        if (exam && !isFinishing()) {
            // Interval starts with no delay, so the first warning goes out at once; RxJava runs it
            // on its computation scheduler, so the posts come from a background thread.
            warningDisposable = Observable.interval(0, AppConstant.C_WARNING_INTERVAL, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_WARNING_USER, false));
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume; with no timer running then, nothing is posted.
        stopWarning();
    }

    @Override
    protected void onDestroy() {
        // Stops a running timer so it does not outlive the activity, which also posts the stop
        // event.
        stopWarning();
        super.onDestroy();
    }

    private void stopWarning() {
        // The null check means true is posted only when a warning timer was actually running, and
        // a second call does nothing.
        if (warningDisposable != null) {
            warningDisposable.dispose();
            warningDisposable = null;
            RxBus.get().post(new RxEvent<>(AppConstant.RX_BUS_WARNING_USER, true));
        }
    }
}
