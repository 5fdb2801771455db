/*
 * Base activity for screens to extend: it hides the title bar, registers itself with
 * ActiviesManager for as long as it lives, runs view injection each time content is set, and
 * offers toast helpers. onCreate must run before any setContentView call. The injection passes
 * mContext, which onCreate fills in, and the no-title feature has to be requested before any
 * content is added.
 */
package com.sylero.logistics.driver.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInjectUtils;
import com.dorvabex.lib.manager.ActiviesManager;
import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.appwidget.LoadingDialog;

/**
 * @ClassName : BaseActivity
 * @Description : activity基类
 */
public class BaseActivity extends FragmentActivity {

	// 上下文
	protected Activity mContext;
	// LoadingDialog
	public LoadingDialog loaddialog = null;
	/**
	 * Simple name of the concrete subclass, taken from the runtime class in onCreate; null until
	 * then.
	 */
	protected String tag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		tag = getClass().getSimpleName();

		ActiviesManager.getAppManager().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView so that the views it looks up already exist in
		// the hierarchy.
		ViewInjectUtils.initInjectedView(mContext);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjectUtils.initInjectedView(mContext);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewInjectUtils.initInjectedView(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the manager does not go on holding a destroyed
		// activity.
		ActiviesManager.getAppManager().removeActivity(this);
	}

	/**
	 * 显示toast提示
	 *
	 */
	public void showToast(String msg) {
		// Messages that StringUtils.isEmpty reports as empty produce no toast.
		if (!StringUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int ResId) {
		// An empty string resource therefore also shows nothing.
		showToast(getString(ResId));
	}

}
