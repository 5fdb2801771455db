/*
 * Lets the driver type a delay reason shorter than 50 characters and send it, with the order ids
 * from the launching Intent, through HttpTask.delayOrder. onCreate reads the extras and wires the
 * views. It also installs a TextWatcher that keeps the counter and the submit label in step with
 * the typed length. The click listener on the submit container applies the same limit before it
 * calls delayOrder. On a successful response the activity maps the incoming requestCode extra to a
 * result code for its caller and finishes; a failed flag or an error only shows a toast and leaves
 * the screen open.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.utils.HttpTask;

public class DelayReasonActivity extends BaseActivity {

    private TopView topView;
    private EditText feedbackEdt;
    private TextView feedbackCountTxt;
    /**
     * Character limit shared by the counter text, the watcher's colour switch and the submit
     * check; the initial "0/50" label set in onCreate is hard-coded and would not follow a change
     * here.
     */
    private int max = 50;
    private LinearLayout submitLly;
    private TextView submitTxt;


    private String orderIds = "";
    /**
     * Defaults only; onCreate replaces both with the Intent extras. requestCode here is a string
     * the caller passes to pick the result code in delayOrder, not the Android request code.
     */
    private String requestCode = "1000";

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_feedback);
        orderIds = getIntent().getStringExtra("orderIds");
        requestCode = getIntent().getStringExtra("requestCode");

        topView = (TopView) findViewById(R.id.top_view_custom);
        feedbackEdt = (EditText) findViewById(R.id.feedback_edt);
        feedbackCountTxt = (TextView) findViewById(R.id.feedback_count_txt);
        submitLly = (LinearLayout) findViewById(R.id.submit_lly);
        submitTxt = (TextView) findViewById(R.id.submit_btn);

        feedbackCountTxt.setText("0/50");

        topView.setShowFlag(2);
        topView.setLeftImg(R.drawable.lg_return_arrive_style);
        topView.setTextStr("延迟通知");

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

        // Clicks are taken by the container, not by submitTxt, so the gray label shown past the
        // limit does not block them; the length check below is what stops an over-long reason.
        submitLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reson = feedbackEdt.getText().toString();
                // The length must be strictly between 0 and max: 49 characters are sent and 50 are
                // refused, which matches the watcher turning red at 50. An empty reason also falls
                // into the else branch and gets the same toast.
                if (reson.length() > 0 && reson.length() < max) {
                    delayOrder(orderIds, reson);
                } else {
                    Toast.makeText(mContext, "超过字数限制！", Toast.LENGTH_LONG).show();
                }
            }


        });

        feedbackEdt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the counter reads for example "12/50". At number >= max
                // the counter turns red and the submit label changes; below that, both switch
                // back.
                int number = s.length();
                feedbackCountTxt.setText(number + "/" + max);

                if (number >= max) {
                    feedbackCountTxt.setTextColor(getResources().getColor(
                            R.color.red));
                    submitTxt.setBackgroundResource(R.drawable.gray_color_style);
                    submitTxt.setText("超出字数限制");
                    submitTxt.setPadding(8, 8, 8, 8);
                } else {
                    feedbackCountTxt.setTextColor(getResources().getColor(
                            R.color.black));
                    submitTxt.setBackgroundResource(R.drawable.blue_color_style);
                    submitTxt.setText("提交");
                    submitTxt.setPadding(8, 8, 8, 8);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void delayOrder(String orderIds , String remark){
        // loaddialog is inherited; it is created on the first submit and reused on later ones.
        if (loaddialog == null) {
            loaddialog = new LoadingDialog(mContext);
        }
        loaddialog.show();
        HttpTask.delayOrder(mContext, orderIds, remark, new SimpleResponseLister<BaseResponseDto<String>>() {
            @Override
            public void onSuccussResponse(final BaseResponseDto<String> response) {
                if (response.getFlag() == 1) {
                    loaddialog.dismiss();
                    Intent intent = new Intent();
                    // "1000" yields result 1001 and "2000" yields 2001. Any other value sets no
                    // result, so the caller receives the default cancelled result even though the
                    // delay succeeded.
                    if(requestCode.equals("1000")){
                        DelayReasonActivity.this.setResult(1001, intent);
                    }else if(requestCode.equals("2000")){
                        DelayReasonActivity.this.setResult(2001, intent);
                    }
                    finish();
                    Toast.makeText(mContext, "延迟成功", Toast.LENGTH_SHORT).show();
                }else {
                    loaddialog.dismiss();
                    Toast.makeText(mContext, "延迟失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "延迟失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinishResponse() {
                loaddialog.dismiss();
            }
        });
    }
}
