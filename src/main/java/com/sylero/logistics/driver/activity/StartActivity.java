/*
 * Splash screen: it records whether this is the first launch, restores a saved driver when the
 * login flag is set, and after waitTime milliseconds opens GuideActivity on a first launch or
 * DriverMainActivity otherwise. gotoHome's background thread reads firstLoad, so firstLoad is
 * settled before gotoHome is called. Restoring the driver then runs on the main thread while the
 * thread waits.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.SPUtils;

import java.io.Serializable;

public class StartActivity extends BaseActivity {

    // 等待时间
    public static final long waitTime = 2000;
    // 是否是第一次加载APP
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_start);

        // 判断是否启动APP第一次
        if (SPUtils.contains(mContext, "sp_key_loadfirst")) {
            // A stored value replaces the default of true; when the key is absent this counts as a
            // first launch.
            firstLoad = Boolean.valueOf(SPUtils.get(mContext, "sp_key_loadfirst", false)
                    .toString());
        }
        // 如果是true改为false
        if (firstLoad) {
            // Written as false straight away, so the guide appears once even if the app is closed
            // during the wait.
            SPUtils.put(mContext, "sp_key_loadfirst", false);
        }
        // 等待跳转
        gotoHome();

        boolean loginFlag = Boolean.valueOf(SPUtils.get(mContext, "sp_key_login_flag",
                false).toString());

        if (loginFlag) {
            // The saved driver is read by the MD5 of the stored phone number, which is an empty
            // string when no number was saved.
            String phoneNum = SPUtils.get(mContext, "sp_key_phone_num", "").toString();

            Serializable obj = ObjectSave.readObject(mContext, EncryptionUtils.getMD5(phoneNum));
            // The instanceof test also rejects null; otherwise Constants.driver stays as it was.
            if (null != obj && obj instanceof Driver) {
                Constants.driver = (Driver) obj;
            }
        }
    }

    // 屏蔽back键
    @Override
    public void onBackPressed() {
        return;
    }

    private void gotoHome() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt is only logged, and navigation then goes ahead at once.
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    Log.e(tag, "LoadFram exception" + e);
                }
                // 只有第一次加载APP的时候，跳转到功能介绍页面。
                if (firstLoad) {
                    startActivity(new Intent(StartActivity.this, GuideActivity.class));
                    finish();
                } else {
                    // 跳转到首页
                    startActivity(new Intent(StartActivity.this, DriverMainActivity.class));
                    finish();
                }
            }
        }).start();
    }
}
