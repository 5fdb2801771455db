/*
 * Chat screen for contacting headquarters: it lists past help messages and lets the driver send
 * either typed text or a voice recording made while a button is held. getMessageList fetches the
 * page the adapter reports, both on start and on pull-down refresh. sendRcord uploads one message
 * and, on success, clears the adapter and fetches again. Voice capture runs through RECODE_STATE:
 * a press starts an MP3, a release or cancel stops it, and only recordings of at least one second
 * are sent. onDestroy cancels requests, releases the adapter and stops the recorder.
 */
package com.sylero.logistics.driver.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.ChatLVAdapter;
import com.sylero.logistics.driver.appwidget.DropdownListView;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.ChatInfo;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.recording.Mp3Recorder;
import com.sylero.logistics.driver.utils.HttpTask;

import java.io.IOException;
import java.util.List;

/**
 * 联系总部
 * 
 * 
 */
public class ContactHQActivity extends BaseActivity implements View.OnClickListener {

	private static int RECORD_NO = 0; // 不录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECODE_ED = 2; // 完成录音
	private int RECODE_STATE = 0; // per screen: a screen closed while recording leaves the next one free
	private boolean isCancel = false; // 当前状态是否为取消状态
	private TopView topView;
	private DropdownListView chatlistView;
	private ImageView inputChangeImg;
	private LinearLayout voiceChatLly;
	private LinearLayout textChatLly;
	private Button voiceChatBtn;
	private EditText chatEdt;
	private TextView sendTxt;
	/**
	 * True while the voice panel is shown; the input toggle flips it and swaps which panel is
	 * visible.
	 */
	private boolean isVoice = false;
	private ChatLVAdapter mLvAdapter;
	private String mp3Name = "";
	private long startTime = 0;
	private long endTime = 0;
	private final Mp3Recorder recorder = new Mp3Recorder();

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_contact_chat);

		// Keeps the soft keyboard from opening on its own when the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		topView = (TopView) findViewById(R.id.top_view_custom);
		chatlistView = (DropdownListView) findViewById(R.id.message_chat_listview);
		inputChangeImg = (ImageView) findViewById(R.id.input_change_img);
		voiceChatLly = (LinearLayout) findViewById(R.id.voice_chat_lly);
		voiceChatBtn = (Button) findViewById(R.id.voice_chat_btn);
		textChatLly = (LinearLayout) findViewById(R.id.text_chat_lly);
		chatEdt = (EditText) findViewById(R.id.input_text_edt);
		sendTxt = (TextView) findViewById(R.id.send_msg_txt);

		topView.setShowFlag(2);
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setTextStr("联系总部");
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
				ContactHQActivity.this.finish();
			}
		});

		voiceChatBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
					VoiceStart();
					break;
				case MotionEvent.ACTION_UP:
					// There is no trash target here, so a normal release always sends when the
					// recording is long enough.
					isCancel = false;
					endTime = System.currentTimeMillis();
					VoiceStop(isCancel);
					break;
				case MotionEvent.ACTION_CANCEL: // the gesture was taken away: nothing is sent
					endTime = System.currentTimeMillis();
					VoiceStop(true);
					break;
				}
				return false;
			}
		});

		inputChangeImg.setOnClickListener(this);
		sendTxt.setOnClickListener(this);

		mLvAdapter = new ChatLVAdapter(ContactHQActivity.this);
		chatlistView.setAdapter(mLvAdapter);
		chatlistView
				.setOnRefreshListenerHead(new DropdownListView.OnRefreshListenerHeader() {
					@Override
					public void onRefresh() {
						getMessageList();
					}
				});
		
		// The first fetch runs right away; later fetches come from the pull-down refresh.
		getMessageList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the Volley requests queued under this context as tag, before the adapter and
		// recorder are released.
		VolleyHelper.getInstance(mContext).cancelAll(mContext);
		mLvAdapter.release();
		try {
			recorder.stopRecording(); // closed while recording: the microphone is freed
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_change_img:
			// The icon shows the mode a tap switches to. Starting with isVoice false, a first tap
			// shows the voice panel with the text icon, and a second tap restores the text panel
			// with the voice icon.
			if (isVoice) {
				inputChangeImg.setImageDrawable(getResources().getDrawable(
						R.drawable.lg_voice_icon));
				voiceChatLly.setVisibility(View.GONE);
				textChatLly.setVisibility(View.VISIBLE);
				isVoice = false;
			} else {
				inputChangeImg.setImageDrawable(getResources().getDrawable(
						R.drawable.lg_text_icon));
				voiceChatLly.setVisibility(View.VISIBLE);
				textChatLly.setVisibility(View.GONE);
				isVoice = true;
			}
			break;
		case R.id.send_msg_txt:
			// Empty input is refused with a toast; otherwise the text goes out as a type 1
			// message.
			if (StringUtils.isNotEmpty(chatEdt.getText().toString())) {
				sendRcord(1, chatEdt.getText().toString());
			}else{
				Toast.makeText(mContext, "发送类容不能为空！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void getMessageList() {
		if(Constants.driver != null) {
			// The driver id and the adapter's page index go out as strings, so the adapter decides
			// which page is fetched.
			HttpTask.getHelpMessageList(mContext, Constants.driver.getId()+"", mLvAdapter.getPageIndex()+"", new SimpleResponseLister<BaseResponseDto<List<ChatInfo>>>() {
				
				@Override
				public void onSuccussResponse(
						BaseResponseDto<List<ChatInfo>> response) {
					if(response.getFlag() == 1 && response.getContent() != null) {
						// A successful but empty page only shows the "all data loaded" toast. A
						// non-empty page is handed to the adapter, and a flag other than 1 or a
						// null content counts as failure.
						if(response.getContent().size() == 0){
							showToast("已获取全部数据！");
						}else{
							mLvAdapter.refresh(0, response.getContent());
						}
					} else {
						Toast.makeText(mContext, "获取消息列表失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(mContext, "获取消息列表失败！",
							Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFinishResponse() {
					super.onFinishResponse();
					// Ends the pull-down header's refresh state once the request finishes.
					chatlistView.onRefreshCompleteHeader();
				}
			});
		} else {
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
	}
	
	private void VoiceStart() {
		if (RECODE_STATE != RECORD_ING) {
			RECODE_STATE = RECORD_ING;
			mp3Name = System.currentTimeMillis() + ".mp3";
			try {
				recorder.startRecording(Constants.HELP_ROCORDING_PATH, mp3Name);
			} catch (IOException e) {
				e.printStackTrace();
				RECODE_STATE = RECORD_NO; // nothing records: the release sends nothing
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
			// The same one-second minimum applies: a 950 ms press shows the too-short toast and
			// resets the state to RECORD_NO, while a 1,500 ms press sends the file as a voice
			// message.
			if (endTime - startTime < 1000) {
				Toast.makeText(this, "录音时间太短，发送语音失败！",
						Toast.LENGTH_LONG).show();
				RECODE_STATE = RECORD_NO;
			} else {
				if (isCancel) {
					Toast.makeText(this, "取消发送语音！",
							Toast.LENGTH_LONG).show();
				} else {
					sendRcord(2, "");
				}
			}
		}
	}
	//1为文字，2为语音
	private void sendRcord(int type,String content) {
		if(Constants.driver != null) {
			String characters = "";
			String sound = "";
			// Only one of the two fields is filled. Type 1 puts the content in characters, any
			// other type sends mp3Name as sound, and the unused field goes out as an empty string.
			if(type == 1) {
				characters = content;
			} else {
				sound = mp3Name;
			}
			HttpTask.sendHelp(mContext, Constants.driver.getId(), Constants.driver.getCompanyId(), characters, sound, new SimpleResponseLister<BaseResponseDto<String>>() {
				
				@Override
				public void onSuccussResponse(BaseResponseDto<String> response) {
					if(response.getFlag() == 1) {
						// After a successful send the input box and the adapter are cleared, then
						// the list is fetched again from the server.
						chatEdt.setText("");
						mLvAdapter.clear();
						getMessageList();
					} else {
						Toast.makeText(mContext, "发送求助失败",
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
