/*
 * Records a voice help request while the button is held and uploads it on release. ACTION_DOWN
 * starts an MP3 file named after the current time, and ACTION_UP or ACTION_CANCEL stops it.
 * VoiceStop then uses the press length and whether the finger ended on the trash icon to decide
 * whether sendRcord uploads the file name for the logged-in driver. RECODE_STATE links the steps:
 * only RECORD_ING lets a stop act, and any other state lets a new press start.
 */
package com.sylero.logistics.driver.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.recording.Mp3Recorder;
import com.sylero.logistics.driver.utils.HttpTask;

import java.io.IOException;

/**
 * 语音求助
 * 
 * 
 */
public class ConsultActivity extends BaseActivity {

	private static int RECORD_NO = 0; // 不录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECODE_ED = 2; // 完成录音
	private int RECODE_STATE = 0; // per screen: a screen closed while recording leaves the next one free
	private boolean isCancel = false; // 当前状态是否为取消状态
	private ImageButton recordBtn;
	private ImageView trashImg;
	private TextView recordMsg1;
	private TextView recordMsg2;
	private TextView closeTxt;
	private String mp3Name = "";
	/**
	 * startTime and endTime are wall-clock milliseconds taken at press and release; only their
	 * difference is used.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private final Mp3Recorder recorder = new Mp3Recorder();

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		setContentView(R.layout.activity_consult);
		initViews();
	}

	private void initViews() {
		recordBtn = (ImageButton) findViewById(R.id.record_img_btn);
		trashImg = (ImageView) findViewById(R.id.trash_img);
		recordMsg1 = (TextView) findViewById(R.id.record_message_txt_1);
		recordMsg2 = (TextView) findViewById(R.id.record_message_txt_2);
		closeTxt = (TextView) findViewById(R.id.close_record_txt);
		recordBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
					VoiceStart();
					break;
				case MotionEvent.ACTION_UP:
					int[] location = new int[2];
					trashImg.getLocationOnScreen(location);
					int left = location[0];
					int top = location[1];
					int right = left + trashImg.getWidth();
					int bottom = top + trashImg.getHeight();
					// A release inside the trash icon's on-screen rectangle, edges excluded,
					// cancels the recording. For example, with the icon at left 100, top 500 and
					// 80 px square, a release at (140, 540) cancels and one at (180, 540) sends.
					if (event.getRawY() < bottom && event.getRawY() > top
							&& event.getRawX() > left && event.getRawX() < right) {
						// 放弃录音
						isCancel = true;
					} else {
						isCancel = false;
					}
					endTime = System.currentTimeMillis();
					VoiceStop(isCancel);
					break;
				case MotionEvent.ACTION_CANCEL: // the gesture was taken away: nothing is sent
					endTime = System.currentTimeMillis();
					VoiceStop(true);
					break;
				}
				// Returning false lets the button's own touch handling run as well.
				return false;
			}
		});
		
		closeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConsultActivity.this.finish();
			}
		});
	}

	private void VoiceStart() {
		if (RECODE_STATE != RECORD_ING) {
			RECODE_STATE = RECORD_ING;
			recordMsg1.setVisibility(View.GONE);
			recordMsg2.setVisibility(View.VISIBLE);
			// Each recording gets a new file named by the current milliseconds, and sendRcord
			// later reads this field to name the upload.
			mp3Name = System.currentTimeMillis() + ".mp3";
			try {
				recorder.startRecording(Constants.HELP_ROCORDING_PATH, mp3Name);
			} catch (IOException e) {
				e.printStackTrace();
				RECODE_STATE = RECORD_NO; // nothing records: the release sends nothing
				recordMsg1.setVisibility(View.VISIBLE);
				recordMsg2.setVisibility(View.GONE);
				Toast.makeText(this, "录音失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void VoiceStop(boolean isCancel) {
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			try {
				recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
				isCancel = true; // a broken recording is not sent
			}
			// Presses under one second are dropped. For example, down at 10,000 ms and up at
			// 10,800 ms gives 800 and a "too short" toast, and the state goes back to RECORD_NO.
			// Longer presses leave the state at RECODE_ED, which still lets the next press start.
			if (endTime - startTime < 1000) {
				Toast.makeText(this, "录音时间太短，发送语音失败！",
						Toast.LENGTH_LONG).show();
				RECODE_STATE = RECORD_NO;
			} else {
				recordMsg1.setVisibility(View.VISIBLE);
				recordMsg2.setVisibility(View.GONE);
				// The isCancel parameter shadows the field, so a failed stop above turns this call
				// into a cancel without changing the field.
				if (isCancel) {
					Toast.makeText(this, "取消发送语音！",
							Toast.LENGTH_LONG).show();
				} else {
					sendRcord();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			recorder.stopRecording(); // closed while recording: the microphone is freed
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendRcord() {
		// Needs a logged-in driver in Constants.driver. The request carries no text, only mp3Name
		// as the sound, and a response flag of 1 counts as success.
		if(Constants.driver != null) {
			HttpTask.sendHelp(mContext, Constants.driver.getId(), Constants.driver.getCompanyId(), "", mp3Name, new SimpleResponseLister<BaseResponseDto<String>>() {
				
				@Override
				public void onSuccussResponse(BaseResponseDto<String> response) {
					if(response.getFlag() == 1) {
						Toast.makeText(mContext, "发送求助成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "发送求助失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(mContext, "发送求助失败！",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
	}

}
