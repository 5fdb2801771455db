/*
 * Handles login with a phone number and SMS code. The login button enables only when the code
 * button is enabled (11 or more characters entered), an SMS code is typed and the protocol box is
 * checked; after more than three code requests, a locally drawn image code must also be typed.
 * Requesting a code validates the number, calls HttpTask.getPhoneCode and starts a 60-second
 * TimeCount. Logging in first compares the image code locally when it is shown, then calls
 * HttpTask.login. Success stores the Driver in Constants.driver, saves protocol consent and phone
 * number through SPUtils, and caches the object under the MD5 of the typed number.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.dorvabex.lib.utils.RexUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.SysInfoUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.constant.HttpConstant;
import com.sylero.logistics.driver.utils.CodeUtil;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.SPUtils;

/**
 * 登录注册界面
 */
public class LoginActivity extends BaseActivity {

    @ViewInject(id = R.id.top_view_custom)
    private TopView topView;

    @ViewInject(id = R.id.phone_num_edt)
    private EditText phoneNumEdt;

    @ViewInject(id = R.id.phone_code_edt)
    private EditText phoneCodeEdt;

    /**
     * The click is routed by method name to getPhoneCodeClickEvent, so renaming that method breaks
     * the button.
     */
    @ViewInject(click = "getPhoneCodeClickEvent",id = R.id.try_again_phone_code_btn)
    private TextView tryAgainPhoneCodeBtn;

    @ViewInject(id = R.id.local_code_lly)
    private LinearLayout localCodeLly;

    @ViewInject(id = R.id.local_code_edt)
    private EditText localCodeEdt;

    /**
     * Tapping the image calls localCodeClickEvent, which draws a new image code.
     */
    @ViewInject(click = "localCodeClickEvent",id = R.id.local_code_img)
    private ImageView codeImage;

    @ViewInject(id = R.id.protocol_cbx)
    private CheckBox protocolCbx;

    @ViewInject(click = "protocolClickEvent",id = R.id.protocol_txt)
    private TextView protocolTxt;

    @ViewInject(click = "loginClickEvent",id = R.id.login_lly)
    private LinearLayout loginLly;

    /**
     * Built in onCreate for 60000 ms with 1000 ms ticks and cancelled in onDestroy; the same
     * instance is restarted on each request.
     */
    private TimeCount timeCount = null;//计算获取验证码按钮时间

    /**
     * Text of the image code currently drawn in codeImage; checkLogin compares the typed image
     * code against it.
     */
    private String getCode = "";//验证码

    private boolean rememberProtocol = false;//是否同意协议

    /**
     * Counts SMS requests for this screen instance only; the fourth and later requests turn on the
     * image code.
     */
    private int countPhoneCode = 0;//记录获取验证码次数

    /**
     * Once set true it never goes back to false here, and it makes both loginEnabledEvent and
     * checkLogin require the image code.
     */
    private boolean isVisibleLocalCode= false;//是否可见验证码

    /**
     * These flags track whether each code field is non-empty; the TextWatchers set them and
     * loginEnabledEvent reads them.
     */
    private boolean phoneCodeEdtInput = false;//手机验证码是否被输入
    private boolean localCodeEdtInput = false;//是否输入随机验证码
    /**
     * Refreshed from the field on every code request and login attempt; login sends it and hashes
     * it for the cache key.
     */
    private String phoneNum = "";//手机号码

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_login);
        initTopView();//初始化头部视图
        //默认不可见验证码输入框
        localCodeLly.setVisibility(View.GONE);
        tryAgainPhoneCodeBtn.setEnabled(false);
        loginLly.setEnabled(false);
        phoneNumEdt.addTextChangedListener(phoneNumEdtTW);
        phoneCodeEdt.addTextChangedListener(phoneCodeEdtTW);
        localCodeEdt.addTextChangedListener(localCodeEdtTW);

        // Every checkbox change updates rememberProtocol and re-evaluates the login button.
        protocolCbx.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0,boolean isCheck){
                rememberProtocol = isCheck;
                loginEnabledEvent();
            }
        });

        // Consent saved by an earlier successful login makes the box start out checked.
        rememberProtocol = (boolean)SPUtils.get(mContext,"sp_key_protocol",false);
        //获取本地记住的手机号
        phoneNum = (String)SPUtils.get(mContext,"sp_key_phone_num","");
        // A remembered number takes priority; the SIM number fills the field only when none is
        // saved.
        if(!StringUtils.isEmpty(phoneNum)){
            // The TextWatchers are attached above, so filling the field here runs phoneNumEdtTW
            // and can enable the code button at once.
            phoneNumEdt.setText(phoneNum);
            phoneNumEdt.setSelection(phoneNum.length());
        }else{
            //获取手机号
            String localPhone = SysInfoUtils.getSimPhoneNum(mContext);
            if(!StringUtils.isEmpty(localPhone)){
                phoneNumEdt.setText(localPhone);
                phoneNumEdt.setSelection(localPhone.length());
            }
        }
        // When this changes the box, the listener above runs and recomputes the login button.
        protocolCbx.setChecked(rememberProtocol);

        //倒计时60秒 间隔一秒
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests registered under mContext and stops the countdown.
        VolleyHelper.getInstance(mContext).cancelAll(mContext);
        timeCount.cancel();
    }



    /**
     * 初始化窗口头部
     */
    public void initTopView() {

        topView.setShowFlag(2);
        topView.setLeftImg(R.drawable.lg_return_arrive_style);
        topView.setTextStr(getResources().getString(R.string.lg_fast_login));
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
                LoginActivity.this.finish();

            }
        });

    }

    /**
     * 打开协议内容
     * @param view
     */
    public void protocolClickEvent(View view){
        //拼接跳转页面
        Intent myintent = new Intent(mContext, MyBrowserActivity.class);
        // getProtocolURL(1) selects the page; the browser activity reads the htmlurl, htmltitle
        // and linktype extras.
        myintent.putExtra("htmlurl", HttpConstant.getProtocolURL(1) );
        myintent.putExtra("htmltitle", "软件许可服务协议");
        myintent.putExtra("linktype", "-2");//代表是协议类
        startActivity(myintent);
    }

    /**
     * 点击了登录按钮的事件
     * @param view
     */
    public void loginClickEvent(View view){

        String phoneCodeStr = phoneCodeEdt.getText().toString();
        String localCodeStr = localCodeEdt.getText().toString();
        // phoneNum is refreshed so login uses the number shown now, which may differ from the one
        // the code was requested for.
        phoneNum = phoneNumEdt.getText().toString();
        if(protocolCbx.isChecked()){
            checkLogin(localCodeStr,phoneCodeStr);
        }else{
            Toast.makeText(mContext,"请阅读并同意《软件许可及服务协议》",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击了本地验证码的图片事件
     * @param view
     */
    public void localCodeClickEvent(View view){
        // Each refresh reads the bitmap and then the code from the same CodeUtil instance, keeping
        // getCode in step with the picture.
        codeImage.setImageBitmap(CodeUtil.getInstance().getBitmap());
        getCode = CodeUtil.getInstance().getCode();
    }

    /**
     * 点击了获取手机验证码
     * @param view
     */
    public void getPhoneCodeClickEvent(View view){
        phoneNum = phoneNumEdt.getText().toString();
        //校验手机号
        if(RexUtils.isPhoneNum(phoneNum)){
            //获取验证码次数累加
            countPhoneCode++;
            // The request goes out before the countdown starts; its result only shows a toast and
            // never stops the timer.
            getPhoneCode();
            //开始倒计时
            if(timeCount!=null){
                timeCount.start();
                // The gray background marks the countdown; TimeCount.onFinish restores the blue
                // one.
                tryAgainPhoneCodeBtn.setBackgroundResource(R.drawable.lg_btn_gray_img_style);
            }
            // For example, the first three requests keep the image code hidden; the fourth raises
            // countPhoneCode to 4, draws a new image code and from then on login needs it too.
            if(countPhoneCode>3){
                //显示本地验证码
                codeImage.setImageBitmap(CodeUtil.getInstance().getBitmap());
                getCode = CodeUtil.getInstance().getCode();
                localCodeLly.setVisibility(View.VISIBLE);
                isVisibleLocalCode = true;
            }
        }else{
            showToast("请输入正确的手机号");
        }
    }

    /**
     * 获取短信验证码
     */
    private void getPhoneCode(){
        // Flag 1 means the code was sent; any other flag shows a failure toast.
        HttpTask.getPhoneCode(mContext, phoneNum, new SimpleResponseLister<BaseResponseDto<String>>() {
            @Override
            public void onSuccussResponse(BaseResponseDto<String> response) {
                //根据标志提示
                if (response.getFlag() == 1) {
                    showToast("验证码发送成功");
                } else {
                    showToast("验证码发送失败");
                }
            }
        });
    }

    /**
     * The image code is compared locally with case-sensitive equals. A mismatch draws a fresh
     * image and code so the user must retype it, and no server call is made.
     */
    private void checkLogin(String localCode,String phoneCode){
        if (isVisibleLocalCode){
            if(getCode.equals(localCode)){
                checkSMS(phoneCode);
            }else{
                codeImage.setImageBitmap(CodeUtil.getInstance().getBitmap());
                getCode = CodeUtil.getInstance().getCode();
                Toast.makeText(mContext,"验证码输入不正确",Toast.LENGTH_LONG).show();
            }
        }else{
            checkSMS(phoneCode);

        }
    }

    /**
     * 检查短信验证码是否正确
     * @param smsCode
     */
    private void checkSMS(final String smsCode){
        // The dialog is created on the first attempt and reused; onFinishResponse dismisses it.
        if(loaddialog == null){
            loaddialog = new LoadingDialog(mContext);
        }
        loaddialog.show();
        // Sends the phone number, the SMS code and Constants.PUSH_CLIENT_ID.
        HttpTask.login(mContext,phoneNum,smsCode, Constants.PUSH_CLIENT_ID, new SimpleResponseLister<BaseResponseDto<Driver>>() {
            @Override
            public void onSuccussResponse(BaseResponseDto<Driver> response) {
                boolean isLoginFailed = false;
                //根据标志提示
                if (response.getFlag() == 1) {
                    Driver driver = response.getContent();
                    // Flag 1 with null content does nothing: no toast appears and the screen stays
                    // open.
                    if (driver!= null) {
                        //保存登录数据
                        Constants.driver = driver;
                        // onCreate reads these keys on the next launch to pre-check consent and
                        // prefill the number; the saved number is the server's
                        // driver.getPhoneNumber().
                        SPUtils.put(mContext, "sp_key_protocol",true);//保存已经同意协议
                        SPUtils.put(mContext, "sp_key_phone_num",driver.getPhoneNumber());
                        SPUtils.put(mContext, "sp_key_login_flag",true);
                        //使用保存到缓存中的类
                        ObjectSave.saveObject(mContext,driver,EncryptionUtils.getMD5(phoneNum));

                        // The cache above is keyed by the MD5 of the typed phoneNum, not of the
                        // number returned by the server.
                        finish();
                        showToast("登录成功");
                    }
                }else{
                    // Error codes 10610 and 12400 get their own toasts; any other failure code
                    // sets isLoginFailed and shows the generic failure toast.
                    if("10610".equals(response.getErroCode())){
                        ToastUtil.showShort(mContext, "短信验证码错误或已超时");
                    }else if("12400".equals(response.getErroCode())){
                        ToastUtil.showShort(mContext, "用户已被登录限制，请联系管理员");
                    }else{
                        isLoginFailed = true;
                    }
                }
                if(isLoginFailed){
                    ToastUtil.showShort(mContext, "登录失败");
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the same generic failure text.
                showToast("登录失败");
            }
            @Override
            public void onFinishResponse() {
                loaddialog.dismiss();
            }
        });
    }

    /**
     * 控制登录按钮是否可用
     */
    private void loginEnabledEvent(){
        // Both branches need the code button enabled, a non-empty SMS code and a checked box; this
        // branch also needs a non-empty image code. For example, after the fourth request, 11
        // digits, a typed SMS code and a checked box still leave the button gray until the image
        // code is filled.
        if(isVisibleLocalCode){
            if(tryAgainPhoneCodeBtn.isEnabled()&&phoneCodeEdtInput&&localCodeEdtInput&&protocolCbx.isChecked()){
                loginLly.setEnabled(true);
                loginLly.setBackgroundResource(R.drawable.blue_color_style);
            }else{
                loginLly.setEnabled(false);
                loginLly.setBackgroundResource(R.drawable.gray_color_style);
            }
        }else{
            if(tryAgainPhoneCodeBtn.isEnabled()&&phoneCodeEdtInput&&protocolCbx.isChecked()){
                loginLly.setEnabled(true);
                loginLly.setBackgroundResource(R.drawable.blue_color_style);
            }else{
                loginLly.setEnabled(false);
                loginLly.setBackgroundResource(R.drawable.gray_color_style);
            }
        }
        // Padding is set again after each background change, since setBackgroundResource can
        // replace it with the drawable's own padding.
        loginLly.setPadding(15,15,15,15);
    }

    /**
     * 手机号码输入框文字监听
     */
    private TextWatcher phoneNumEdtTW = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            //验证是否输入了有效的手机号码
            if (s != null) {
                String afterStr = s.toString();
                // Only length is checked here, so any 11 or more characters enable the code
                // button; RexUtils.isPhoneNum does the format check on click.
                if (afterStr != null && afterStr.length() >= 11 ) {
                    tryAgainPhoneCodeBtn.setEnabled(true);      //获取验证码文本可用
                    tryAgainPhoneCodeBtn.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
                } else {
                    tryAgainPhoneCodeBtn.setEnabled(false);
                    tryAgainPhoneCodeBtn.setBackgroundResource(R.drawable.lg_btn_gray_img_style);
                }
            }
            loginEnabledEvent();
        }
    };

    /**
     * 手机验证码输入框文字监听
     */
    private TextWatcher phoneCodeEdtTW = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            if(s!=null){
                String afterStr = s.toString();
                // Any non-empty text counts as entered; length is not checked.
                if(StringUtils.isEmpty(afterStr)){
                    phoneCodeEdtInput = false;
                }else{
                    phoneCodeEdtInput = true;
                }
            }
            loginEnabledEvent();
        }
    };

    /**
     * 图片验证码输入框文字监听
     */
    private TextWatcher localCodeEdtTW = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            if(s!=null){
                String afterStr = s.toString();
                if(StringUtils.isEmpty(afterStr)){
                    localCodeEdtInput = false;
                }else{
                    localCodeEdtInput = true;
                }
            }
            loginEnabledEvent();
        }
    };


    /**
     * 倒计时提示
     */
    class TimeCount extends CountDownTimer
    {

        /**
         * CountDownTimer delivers callbacks on the thread that created it, here the UI thread in
         * onCreate, so they can touch views directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish()
        {
            //倒计时结束，可重新发送验证码，重新设为可点击
            tryAgainPhoneCodeBtn.setText(getResources().getString(R.string.lg_get_phone_code));
            tryAgainPhoneCodeBtn.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
            // Restores clickability removed in onTick, so the user can request another code.
            tryAgainPhoneCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            //显示倒计时
            tryAgainPhoneCodeBtn.setClickable(false);
            // Integer division drops the remainder, e.g. 59400 ms left shows 59.
            tryAgainPhoneCodeBtn.setText( millisUntilFinished / 1000 + "秒");

        }
    }
}
