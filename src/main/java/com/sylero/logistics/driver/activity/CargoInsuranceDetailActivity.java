/*
 * Shows one cargo insurance product. The Insurance passed in the intent under "CARGO_INSURANCE"
 * fills a logo and name header, and its id becomes a signed detail URL that loads in an embedded
 * WebView. The back arrow in the top bar finishes the screen. Tapping the contact row dials the
 * product's phone number, read from the same stored Insurance.
 */
package com.sylero.logistics.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.DateUtils;
import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.Insurance;
import com.sylero.logistics.driver.constant.HttpConstant;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

/**
 * 货运险详情的浏览器
 * 
 */
public class CargoInsuranceDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TopView topView;
	private WebView webView;
	/**
	 * Kept after onCreate so the contact click handler can read the phone number; it stays null
	 * when the intent carries no insurance.
	 */
	private Insurance insurance;
	
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_cargo_insurance_detail);
		topView = (TopView) findViewById(R.id.top_view_custom);
		topView.setShowFlag(2);
		topView.setTextStr("货运险详情");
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
				CargoInsuranceDetailActivity.this.finish();
			}
		});

		ImageView insurance_logo_iv = (ImageView) findViewById(R.id.insurance_logo_iv);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The logo is a square one eighth of the screen width, e.g. a 1080 px wide screen gives a
		// 135 by 135 px image; the size goes on the layout params before the image is loaded.
		insurance_logo_iv.getLayoutParams().height = metric.widthPixels / 8;
		insurance_logo_iv.getLayoutParams().width = metric.widthPixels / 8;
		
		TextView insurance_name_txt = (TextView) findViewById(R.id.insurance_name_txt);
		webView = (WebView) findViewById(R.id.my_browser);
		LinearLayout contact_customer_lly = (LinearLayout) findViewById(R.id.contact_customer_lly);
		contact_customer_lly.setOnClickListener(this);
		
		insurance = (Insurance) getIntent().getSerializableExtra("CARGO_INSURANCE");
		// Without an insurance no URL is loaded, so the WebView stays empty while the settings
		// below are still applied.
		if(insurance != null) {
			ImageLoader imageLoader = ImageLoaderUtil.getImageLoader(mContext);
			imageLoader.displayImage(insurance.getLogoUrl(),insurance_logo_iv);
			String name = insurance.getName();
			// An empty name leaves whatever text the layout gives the view.
			if(!StringUtils.isEmpty(name)){
				insurance_name_txt.setText(name);
			}
			long timestamp = DateUtils.getTimestamp();
			long id = insurance.getId();
			// 签名：MD5(时间戳|id|密钥)
			String token = EncryptionUtils.getMD5(timestamp +"|"+ id +"|"+ "INSURANCE_DETAIL_SECRET_KEY");
			// The path is base/id/timestamp/token, e.g. id 42 and timestamp T give base/42/T/
			// followed by the MD5 of "T|42|" plus the fixed key. The same timestamp goes into both
			// the token and the path so the two match.
			String url = HttpConstant.getInsuranceDetailUrl() + "/" + id + "/" + timestamp + "/" +token;
			webView.loadUrl(url);
		}

		WebSettings setting = webView.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setAllowFileAccess(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(false);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setGeolocationEnabled(true);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Loading the URL itself and returning true keeps every followed link inside this WebView
	 * instead of handing it to another app; the page start and finish callbacks only pass through
	 * to the defaults.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_customer_lly:
			// Dials only when an insurance was received and has a non-empty phone number;
			// otherwise a toast says there is no customer service number.
			if (insurance != null && StringUtils.isNotEmpty(insurance.getContactPhoneNumber())) {
				CallSysAppUtils.callPhone(mContext, insurance.getContactPhoneNumber());
			} else {
				Toast.makeText(mContext, "暂无客服联系电话！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
