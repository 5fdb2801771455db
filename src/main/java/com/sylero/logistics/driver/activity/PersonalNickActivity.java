/*
 * Lets the user edit one text value (nickname, real name, address or driver's license number) and
 * hands the new value back to the calling screen through setResult. The NAME_TYPE extra, default
 * 1, picks the mode. onCreate uses it to set the title and prefill the box from the matching
 * extra, but only while Constants.driver is set. Tapping the right "完成" label checks the text
 * against the logged-in driver's stored values and returns it. Tapping the left "取消" label
 * finishes with no result.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.ClearEditText;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.constant.Constants;

/**
 * 修改昵称、姓名、地址或驾驶证号码
 */
public class PersonalNickActivity extends BaseActivity {


	@ViewInject(id = R.id.nick_cet)
	private ClearEditText nick_cet;

	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;

	/**
	 * Set once in onCreate and switched on again in onRightTxtClick: 1 nickname, 2 real name, 3
	 * address, 4 license number. Any other value leaves the title blank and makes the done label
	 * do nothing.
	 */
	private int nameType;

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_personal_nick);
		// 页面title自定义
		initTopView();
		nameType = getIntent().getIntExtra("NAME_TYPE", 1);
		String name = "";

		// With no logged-in driver the field starts empty and no title is set.
		if (Constants.driver != null) {
			switch (nameType) {
			case 1:
				name = getIntent().getStringExtra("PERSON_NICK");
				topView.setTextStr("修改昵称");
				break;
			case 2:
				name = getIntent().getStringExtra("PERSON_NAME");
				topView.setTextStr("修改姓名");
				break;
			case 3:
				name = getIntent().getStringExtra("PERSON_ADDRESS");
				topView.setTextStr("修改地址");
				break;
			case 4:
				name = getIntent().getStringExtra("DRIVER_LICENSE_NUM");
				topView.setTextStr("修改驾驶证号码");
				break;
			default:
				break;
			}

			// Skipped when the extra is missing or empty, so a null name never reaches setText;
			// the cursor is put after the prefilled text.
			if (StringUtils.isNotEmpty(name)) {
				nick_cet.setText(name);
				nick_cet.setSelection(name.length());
			}

		}

		// Registered after the prefill above, so only user edits trigger it. The colour it sets is
		// never changed back.
		nick_cet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int st, int bf, int ct) {

				topView.setRightStrColor(getResources().getColor(R.color.c_7ded20));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int st, int bf, int ct) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initTopView() {
		topView.setShowFlag(1);
		topView.setLeftStr("取消");
		topView.setRightStr("完成");
		topView.setRightStrColor(getResources().getColor(R.color.c_33a526));
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onLeftImgClik() {
			}

			@Override
			public void onLeftTxtClick() {
				finish();
			}

			@Override
			public void onRightImgClick() {
			}

			@Override
			public void onRightTxtClick() {
				// The driver can be cleared while this screen is open, so login is checked again
				// before any stored value is read.
				if (Constants.driver == null) {
					ToastUtil.showShort(mContext, "用户未登录，请先登录");
					return;
				}
				String nickName = Constants.driver.getNickName();
				String realName = Constants.driver.getRealName();
				Intent intent = null;
				switch (nameType) {
				case 1:
					nickName = nick_cet.getText().toString();
					// An unchanged nickname does nothing: no toast, no result, and the screen
					// stays open. A changed one must be 1 to 10 characters; for example, 11
					// characters shows the toast and stays.
					if (!nickName.equals(Constants.driver.getNickName())) {
						if (nickName.length() > 10 || nickName.length() == 0) {
							ToastUtil.showShort(mContext, "长度为1至10个！");
						} else {
							intent = new Intent();
							intent.putExtra("PERSON_NICK", nickName);
							setResult(10008, intent);
							finish();
						}
					}
					break;
				case 2:
					realName = nick_cet.getText().toString();
					// Same rule as the nickname, but the value is returned under result code 10007
					// with the PERSON_NAME key.
					if (!realName.equals(Constants.driver.getRealName())) {
						if (realName.length() > 10 || realName.length() == 0) {
							ToastUtil.showShort(mContext, "长度为1至10个！");
						} else {
							intent = new Intent();
							intent.putExtra("PERSON_NAME", realName);
							setResult(10007, intent);
							finish();
						}
					}
					break;
				case 3:
					realName = nick_cet.getText().toString();
					// The address is compared with getAddress and has no length limit. It reuses
					// the realName variable and is returned only if changed.
					if (!realName.equals(Constants.driver.getAddress())) {

						intent = new Intent();
						intent.putExtra("PERSON_ADDRESS", realName);
						setResult(10009, intent);
						finish();

					}
					break;

				case 4:
					// The license number is returned without any check, even when empty or
					// unchanged.
					realName = nick_cet.getText().toString();

					intent = new Intent();
					intent.putExtra("DRIVER_LICENSE_NUM", realName);
					setResult(10012, intent);
					finish();

					break;
				default:
					break;
				}

			}
		});
	}


}
