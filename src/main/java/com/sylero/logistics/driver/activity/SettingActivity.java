/*
 * Settings screen that shows the app version, opens the about and license pages in
 * MyBrowserActivity, toggles a saved tone-off flag and logs the driver out. onCreate finds the
 * views, sends their clicks to onClick and applies the saved flag to the icon. The flag is stored
 * under "sp_key_close_tone" and written only by settingCloseTone, which updates the icon at the
 * same time. A successful logout clears Constants.driver and the saved login flag, opens
 * LoginActivity, and finishes both this screen and the personal center screen. softwareUpdate asks
 * whether to upgrade and starts UpgradeService with the given URL.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.utils.AppIntoUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.constant.HttpConstant;
import com.sylero.logistics.driver.service.UpgradeService;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.SDCardUtils;
import com.sylero.logistics.driver.utils.SPUtils;

/**
 * The about, protocol, voice and logout views all use this activity as their click listener;
 * onClick tells them apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionTxt;
	private RelativeLayout aboutMeRly;
	private RelativeLayout softwareProtocolRly;
	private ImageView voiceOnOffBtn;
	private TopView topView;

	private LinearLayout logOutLly;

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_setting);

		versionTxt = (TextView) findViewById(R.id.version_txt);
		aboutMeRly = (RelativeLayout) findViewById(R.id.about_me_rly);
		softwareProtocolRly = (RelativeLayout) findViewById(R.id.software_protocol_rly);
		voiceOnOffBtn = (ImageView) findViewById(R.id.voice_on_off_btn);
		topView = (TopView) findViewById(R.id.top_view_custom);
		logOutLly = (LinearLayout) findViewById(R.id.log_out);
		aboutMeRly.setOnClickListener(this);
		softwareProtocolRly.setOnClickListener(this);
		voiceOnOffBtn.setOnClickListener(this);

		// 页面title自定义
		topView.setShowFlag(2);
		topView.setTextStr("个人中心");
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onLeftImgClik() {
				finish();
			}

			@Override
			public void onLeftTxtClick() {
			}

			@Override
			public void onRightImgClick() {
			}

			@Override
			public void onRightTxtClick() {
			}
		});

		logOutLly.setOnClickListener(this);
		String version = AppIntoUtils.getVerName(mContext, "1.0");
		versionTxt.setText(version);

		// A missing key reads as false, so the tone starts on. Passing the value through
		// settingCloseTone saves it again and sets the matching icon.
		boolean isClose = (Boolean) SPUtils.get(mContext, "sp_key_close_tone", false);

		settingCloseTone(isClose);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关于app
		case R.id.about_me_rly:
			Intent toAboutUs = new Intent(mContext, MyBrowserActivity.class);
			// Both pages open in MyBrowserActivity with the same three extras. They differ only in
			// the index passed to getProtocolURL and in the title.
			toAboutUs.putExtra("htmlurl", HttpConstant.getProtocolURL(5));
			toAboutUs.putExtra("htmltitle", "关于我们");
			toAboutUs.putExtra("linktype", "-2");
			mContext.startActivity(toAboutUs);
			break;
		// 软件协议
		case R.id.software_protocol_rly:
			Intent toSoftwareProtocolUs = new Intent(mContext, MyBrowserActivity.class);
			toSoftwareProtocolUs.putExtra("htmlurl", HttpConstant.getProtocolURL(2));
			toSoftwareProtocolUs.putExtra("htmltitle", "软件许可服务协议");
			toSoftwareProtocolUs.putExtra("linktype", "-2");
			mContext.startActivity(toSoftwareProtocolUs);
			break;
		// 语音推送开关
		case R.id.voice_on_off_btn:
			// The stored value, not the icon, is read and flipped. For example, a stored false
			// becomes true and shows the closed icon, and the next tap turns it back.
			boolean isClose = (Boolean) SPUtils.get(mContext, "sp_key_close_tone", false);
			settingCloseTone(!isClose);
			break;
		// 退出当前登录用户
		case R.id.log_out:
			loginOut();
			break;
		default:
			break;
		}
	}

	/**
	 * This is the only place that writes the tone flag, and it always sets the icon in the same
	 * branch, so the saved value and the icon stay matched.
	 */
	public void settingCloseTone(boolean isClose) {
		if (isClose) {
			// 关闭铃声提醒
			SPUtils.put(mContext, "sp_key_close_tone", true);
			voiceOnOffBtn.setImageResource(R.drawable.lg_voice_close);
		} else {
			// 打开铃声提醒
			SPUtils.put(mContext, "sp_key_close_tone", false);
			voiceOnOffBtn.setImageResource(R.drawable.lg_voice_open);
		}
	}

	private void loginOut() {
		// The server call needs the driver's id. With no driver, only the not-logged-in toast is
		// shown and no request is sent.
		if (Constants.driver != null) {
			HttpTask.loginOut(mContext, Constants.driver.getId(), new SimpleResponseLister<BaseResponseDto<String>>() {
				@Override
				public void onSuccussResponse(BaseResponseDto<String> response) {
					// Only flag 1 counts as success. Any other flag, or a network error, keeps the
					// session and shows "登出失败".
					if (response.getFlag() == 1) {

						Constants.driver = null;
						// Clearing the login flag stops StartActivity from restoring the saved
						// driver on the next launch.
						SPUtils.put(mContext, "sp_key_login_flag", false);
						Intent toLoginAvtivity = new Intent(mContext, LoginActivity.class);
						startActivity(toLoginAvtivity);
						// The personal center screen is closed through its static field, together
						// with this one, so neither stays on the stack under the login screen.
						PersonalCenterActivity.personalCenter.finish();
						finish();
					} else {
						Toast.makeText(mContext, "登出失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(mContext, "登出失败", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	public void softwareUpdate(final String softwareurl) {
		final MyCommonDialog dialog = new MyCommonDialog(mContext, "发现新版本，是否升级？");
		dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {

			@Override
			public void onClickConfirmListener() {
				// The dialog is closed first in both outcomes.
				dialog.dismiss();
				// The upgrade service starts only when SDCardUtils.isSDcardSizeDown() returns
				// true. Otherwise a long toast says there is not enough space.
				if (SDCardUtils.isSDcardSizeDown()) {
					Intent upgradeIntent = new Intent();
					upgradeIntent.setClass(SettingActivity.this, UpgradeService.class);
					upgradeIntent.putExtra("url", softwareurl);
					startService(upgradeIntent);
				} else {
					Toast.makeText(mContext, "空间不足，无法安装", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onClickCancelListener() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
