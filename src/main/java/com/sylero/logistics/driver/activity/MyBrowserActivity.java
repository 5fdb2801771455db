/*
 * Shows a web page in an embedded WebView under a top bar whose left image closes the screen. The
 * address and title come from the intent extras "htmlurl" and "htmltitle", and an empty address is
 * replaced by a fixed default. onCreate configures the WebView and the top bar once. onResume
 * loads the stored address every time the screen comes back to the foreground. Links followed
 * inside the page load in the same WebView through MyWebViewClient, and the back key closes the
 * whole screen.
 */
package com.sylero.logistics.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;

import java.util.TimerTask;

/**
 * @ClassName: MyBrowserActivity
 * @Description: 自定义浏览器Activity
 * 
 */
public class MyBrowserActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in onCreate; loadurl and TimeOutTask use it, so they must not run before onCreate.
	 */
	private WebView webView = null;

	/**
	 * Links followed inside the page never change this field, so each onResume reloads this
	 * starting address rather than the page last shown.
	 */
	private String url = "";

	private String title = "";

	private String linkType = "";

	private ImageView back = null;

	private TextView htmlTitle = null;

	private LinearLayout load_fail_lly;

	private String retStr = "";

	private TopView topView;


	protected void onCreate(Bundle onSavedInstanceState) {

		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_browser);

		url = getIntent().getStringExtra("htmlurl");
		title = getIntent().getStringExtra("htmltitle");
		linkType = getIntent().getStringExtra("linktype");

		// An empty address gets a fixed default so the WebView always has something to load.
		if (StringUtils.isEmpty(url)) {
			url = "http://www.baidu.com";
		}
		webView = (WebView) findViewById(R.id.my_browser);
		topView = (TopView) findViewById(R.id.top_view_custom);
		webView.requestFocus();
		WebSettings setting = webView.getSettings();

		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport together with overview mode zooms pages laid out for desktop widths out
		// to fit the screen, and zoom is turned off.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(false);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setGeolocationEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
		topView.setShowFlag(2);
		// The title is set only when it is non-empty; otherwise the top bar keeps its layout's own
		// text.
		if (StringUtils.isNotEmpty(title)) {
			topView.setTextStr(title);
		}
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onRightTxtClick() {

			}

			@Override
			public void onRightImgClick() {

			}

			@Override
			public void onLeftTxtClick() {

			}

			@Override
			public void onLeftImgClik() {
				finish();
			}
		});
	}

	protected void onResume() {
		// The load runs on every resume, not only the first, and it runs before super.onResume.
		loadurl(webView, url);
		super.onResume();
	}

	// 监听返回按钮事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;

		switch (keyCode) {
		// Back finishes the activity without calling WebView.goBack, so history inside the page is
		// not walked.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			isHandled = true;
			break;
		default:
			isHandled = false;
			break;
		}

		return isHandled;
	}

	public void onClick(View v) {
	}

	/**
	 * 
	 * @Title: loadurl
	 * @Description: 加载内容
	 * @param view
	 * @param url
	 */
	public void loadurl(WebView view, String url) {
		view.loadUrl(url);// 载入网页
	}

	// 监听类
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadurl(view, url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	final class InJavaScript {
		public void runOnAndroidJavaScript(final String str) {
			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
		}
	}

	/**
	 * @ClassName: TimeOutTask
	 * @Description: 超时
	 * 
	 */
	public class TimeOutTask extends TimerTask {
		public void run() {
			webView.getProgress();
		}
	}
}
