/*
 * Screen with two buttons, each calling one data-source reset and confirming it with a success
 * toast. Nothing is reloaded here; the effect shows only when the app next starts or the home
 * screen next opens.
 */
package cn.brivedex.skillappraisaltest.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.main.MainDataSource;
import cn.brivedex.skillappraisaltest.register.RegisterDataSource;

import es.dmoral.toasty.Toasty;

/**
 * Unregisters the device (the next start goes to registration) and clears the cached home
 * configuration (the next home screen downloads it again).
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar; then the title and up
        // arrow are skipped.
        if (actionBar != null) {
            actionBar.setTitle("设置");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unregisters; the toast tells the user the effect comes on the next start.
                RegisterDataSource.getInstance().unReg();
                Toasty.success(SettingsActivity.this, "已解除注册，下次启动时重新注册").show();
            }
        });
        findViewById(R.id.clear_home_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the cached configuration only; the current home screen keeps what it
                // already shows.
                MainDataSource.getInstance().removeLocalData();
                Toasty.success(SettingsActivity.this, "已清除首页配置，下次进入首页时重新下载").show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; finishing returns to whatever screen
        // lies below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
