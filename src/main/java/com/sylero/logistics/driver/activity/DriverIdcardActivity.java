/*
 * Collects the driver's identity-card number and three card photos for driver verification and
 * hands them back to the launching activity. onCreate reads the current number and photo locations
 * from Intent extras, and initViewData shows them. Each photo slot's click handler lets the driver
 * pick and crop a new image, but only when a driver is logged in and its verification flag is 0 or
 * 3. Picked images are written to fixed files in the image cache, and their paths replace the
 * stored ones. Submitting checks the number with the server and, if it is accepted, returns the
 * number and the three paths under the same extra keys onCreate reads, so the caller can pass them
 * straight back next time.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.KeyBoardUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.ClearEditText;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.FileUtils;
import com.sylero.logistics.driver.utils.GetImageUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.io.File;

public class DriverIdcardActivity extends BaseActivity {

    /**
     * Created on the first submit and reused on later ones.
     */
    private LoadingDialog mLoadingDialog;
    @ViewInject(id=R.id.top_view_custom)
    private TopView topView;
    @ViewInject(id=R.id.idCard_cet)
    private ClearEditText idCard_cet;
    @ViewInject(click="idCard1ImgClickEvent",id=R.id.idCard_img_1_rly)
    private RelativeLayout idCard_img_1_rly;
    @ViewInject(id=R.id.idCard_img_1)
    private ImageView idCard_img_1;
    @ViewInject(id=R.id.idCard_img_1_empty)
    private TextView idCard_img_1_empty;
    @ViewInject(click="idCard2ImgClickEvent",id=R.id.idCard_img_2_rly)
    private RelativeLayout idCard_img_2_rly;
    @ViewInject(id=R.id.idCard_img_2)
    private ImageView idCard_img_2;
    @ViewInject(id=R.id.idCard_img_2_empty)
    private TextView idCard_img_2_empty;
    @ViewInject(click="idCard3ImgClickEvent",id=R.id.idCard_img_3_rly)
    private RelativeLayout idCard_img_3_rly;
    @ViewInject(id=R.id.idCard_img_3)
    private ImageView idCard_img_3;
    @ViewInject(id=R.id.idCard_img_3_empty)
    private TextView idCard_img_3_empty;
    @ViewInject(click="submitClickEvent",id=R.id.submit_txt)
    private TextView submit_txt;

    private ImageLoader imageLoader;
    /**
     * Each path holds either a remote URL or a local file path; initViewData tells them apart by
     * whether the string contains "http".
     */
    private String idCardNum,addIdentityCardPath1,addIdentityCardPath2,addIdentityCardPath3;

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_driver_idcard);
        imageLoader = ImageLoaderUtil.getImageLoader(mContext);
        idCardNum = getIntent().getStringExtra("PERSON_DRIVER_ID_CARD_NUM");
        addIdentityCardPath1 = getIntent().getStringExtra("PERSON_DRIVER_ID_CARD_PIC_1");
        addIdentityCardPath2 = getIntent().getStringExtra("PERSON_DRIVER_ID_CARD_PIC_2");
        addIdentityCardPath3 = getIntent().getStringExtra("PERSON_DRIVER_ID_CARD_PIC_3");
        initTopView();
        initViewData();
    }

    private void initViewData() {
        // Only a non-empty number is copied into the field; a missing or empty extra leaves the
        // field as the layout defines it.
        if(StringUtils.isNotEmpty(idCardNum)){
            idCard_cet.setText(idCardNum);
        }
        if(StringUtils.isNotEmpty(addIdentityCardPath1)){
            if(!addIdentityCardPath1.contains("http")){
                imageLoader.displayImage("file://"+addIdentityCardPath1,idCard_img_1);
            }else{
                imageLoader.displayImage(addIdentityCardPath1,idCard_img_1);
            }
            idCard_img_1_empty.setVisibility(View.GONE);
        }else{
            idCard_img_1_empty.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isNotEmpty(addIdentityCardPath2)){
            if(!addIdentityCardPath2.contains("http")){
                imageLoader.displayImage("file://"+addIdentityCardPath2,idCard_img_2);
            }else{
                imageLoader.displayImage(addIdentityCardPath2,idCard_img_2);
            }
            idCard_img_2_empty.setVisibility(View.GONE);
        }else{
            idCard_img_2_empty.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isNotEmpty(addIdentityCardPath3)){
            if(!addIdentityCardPath3.contains("http")){
                imageLoader.displayImage("file://"+addIdentityCardPath3,idCard_img_3);
            }else{
                imageLoader.displayImage(addIdentityCardPath3,idCard_img_3);
            }
            idCard_img_3_empty.setVisibility(View.GONE);
        }else{
            idCard_img_3_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to GetImageUtils with the context,
        // and super is not called.
        GetImageUtils.onActivityResult(requestCode,resultCode,data,mContext);
    }

    private void initTopView(){
        topView.setShowFlag(2);
        topView.setTextStr("司机认证");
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
               // The back arrow finishes without setting a result, so the caller receives none of
               // the number or photo changes made here.
               finish();
           }

       });
    }

    public void idCard1ImgClickEvent(View view){
        if(Constants.driver != null){
            // Photos can be changed only for flag 0 or 3. Any other flag shows a toast saying the
            // information is already verified, and a null driver shows a login toast.
            if(Constants.driver.getVerificationFlag()==0 || Constants.driver.getVerificationFlag()==3) {
                KeyBoardUtils.closeKeyboard(mContext, view);
                // Each slot uses a fixed file name, so a new pick for slot 1 overwrites the
                // previous file at the same path.
                final File cropImageFile =  new File(FileUtils.getDirImgCache(mContext),"id_card_1.jpg");
                GetImageUtils.getImageByPop(mContext,new GetImageUtils.GettedImageListener() {

                    @Override
                    public void onGettedImageSuccess(Bitmap bitmap) {
                        // The path is stored only on success, so a failed pick keeps the old path
                        // and picture. The returned bitmap is shown directly rather than reloaded
                        // from the file.
                        addIdentityCardPath1 = cropImageFile.getAbsolutePath();
                        idCard_img_1.setImageBitmap(bitmap);
                        idCard_img_1_empty.setVisibility(View.INVISIBLE);
                        showToast("获取图片成功");
                    }

                    @Override
                    public void onGettedImageFaild() {
                        showToast("获取图片失败");
                    }
                }, cropImageFile, 4, 3, 400, 300,topView);
            }else{
                showToast("信息已认证，不能修改");
            }
        }else{
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }
    public void idCard2ImgClickEvent(View view){
        if(Constants.driver != null){
        if(Constants.driver.getVerificationFlag()==0 || Constants.driver.getVerificationFlag()==3) {
            // Same flow as slot 1, using id_card_2.jpg and addIdentityCardPath2, but the keyboard
            // is not closed first.
            final File cropImageFile =  new File(FileUtils.getDirImgCache(mContext),"id_card_2.jpg");
            GetImageUtils.getImageByPop(mContext,new GetImageUtils.GettedImageListener() {

                @Override
                public void onGettedImageSuccess(Bitmap bitmap) {
                    addIdentityCardPath2 = cropImageFile.getAbsolutePath();
                    idCard_img_2.setImageBitmap(bitmap);
                    idCard_img_2_empty.setVisibility(View.INVISIBLE);
                    showToast("获取图片成功");
                }

                @Override
                public void onGettedImageFaild() {
                    showToast("获取图片失败");
                }
            }, cropImageFile, 4, 3, 400, 300,topView);
        }else{
            showToast("信息已认证，不能修改");
        }
        }else{
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }
    public void idCard3ImgClickEvent(View view){
        if(Constants.driver != null){
            if(Constants.driver.getVerificationFlag()==0 || Constants.driver.getVerificationFlag()==3) {
            // Same flow as slot 1, using id_card_3.jpg and addIdentityCardPath3, again without
            // closing the keyboard.
            final File cropImageFile =  new File(FileUtils.getDirImgCache(mContext),"id_card_3.jpg");
            GetImageUtils.getImageByPop(mContext,new GetImageUtils.GettedImageListener() {

                @Override
                public void onGettedImageSuccess(Bitmap bitmap) {
                    addIdentityCardPath3 = cropImageFile.getAbsolutePath();
                    idCard_img_3.setImageBitmap(bitmap);
                    idCard_img_3_empty.setVisibility(View.INVISIBLE);
                    showToast("获取图片成功");
                }

                @Override
                public void onGettedImageFaild() {
                    showToast("获取图片失败");
                }
            }, cropImageFile, 4, 3, 400, 300,topView);
        }else{
            showToast("信息已认证，不能修改");
        }
            }else{
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    public void submitClickEvent(View view){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.show();
        // The number is sent as typed, with no local check, together with the fixed type argument
        // "2". The photos are not uploaded here; only their paths are returned.
        HttpTask.verifyNumber(mContext,"2",idCard_cet.getText().toString(), new SimpleResponseLister<BaseResponseDto<String>>() {
            @Override
            public void onSuccussResponse(final BaseResponseDto<String> response) {
                super.onSuccussResponse(response);
                // On flag 1, the current field text and the three paths, local or remote, are
                // returned with result code 10011 under the keys onCreate reads. Any other flag
                // shows a toast that the id number already exists and keeps the screen open for
                // another try.
                if(response.getFlag() == 1){
                    Intent intent=new Intent();
                    intent.putExtra("PERSON_DRIVER_ID_CARD_NUM", idCard_cet.getText().toString());
                    intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_1", addIdentityCardPath1);
                    intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_2", addIdentityCardPath2);
                    intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_3", addIdentityCardPath3);
                    setResult(10011, intent);
                    finish();
                }else{
                    ToastUtil.showLong(mContext, "身份证号已存在");
                }
            }
            @Override
            public void onFinishResponse() {
                super.onFinishResponse();
                // Neither branch above dismisses the dialog, so this callback is where it closes.
                mLoadingDialog.dismiss();
            }
        });
    }

}
