/*
 * Handles broadcasts from the push SDK, where action 10001 carries a pass-through payload and
 * 10002 carries this device's client ID. For a payload it first acknowledges the delivery and,
 * unless muted, plays the default notification sound. It then parses the JSON into a message type
 * plus a string-to-string content map and dispatches by type to sign-out, help-send request,
 * help-send reply, vehicle return, verification-result or blacklist handling. State is shared
 * through the static Constants.driver and Constants.PUSH_CLIENT_ID. autoLogin needs both before it
 * can refresh the driver from the server.
 */
package com.sylero.logistics.driver.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.dorvabex.lib.manager.ActiviesManager;
import com.dorvabex.lib.utils.LogUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.activity.ByCarReceiveActivity;
import com.sylero.logistics.driver.activity.ByCarSendActivity;
import com.sylero.logistics.driver.activity.LoginActivity;
import com.sylero.logistics.driver.bean.BaseMessageDto;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.MessageBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.GsonUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.SPUtils;

import java.util.List;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {

    public static StringBuilder payloadDataStr = new StringBuilder();
    /**
     * Set at the start of every onReceive so the private helpers, and the asynchronous autoLogin
     * callback, can reach a Context without passing it along.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;

        // Only actions 10001 (payload) and 10002 (client ID) are handled; any other action falls
        // through to default and is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // The task and message IDs identify this delivery for the acknowledgement that
                // follows, which is sent before the payload is checked, so it goes out even when
                // the payload is null.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90002);

                // The preference stores whether the tone is closed, so its value is negated: an
                // unset key returns the default false, isPlay becomes true and the tone plays.
                boolean isPlay = !Boolean.parseBoolean(SPUtils.get(context, "sp_key_close_tone", false).toString());
                if (isPlay) {
                    // The sound plays before parsing, so it is heard for every payload broadcast,
                    // whatever its message type.
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
                    r.play();
                }

                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String data = new String(payload);
                    LogUtils.d("push", "data = %s", data);
                    // The anonymous TypeToken keeps the generic type so Gson builds a Map<String,
                    // String> for the content, which is why every flag below is compared as a
                    // string such as "1".
                    BaseMessageDto<Map<String, String>> base = GsonUtils.fromJson(data, new TypeToken<BaseMessageDto<Map<String, String>>>() {
                    }.getType());
                    int type = base.getMessageType();
                    // Created for every message but only filled and used by types 4, 5 and 6.
                    MessageBean msgbean = new MessageBean();
                    switch (type) {
                        // 同一个账号在其他设备登录
                        case 3:
                            loginOut();
                            break;
                        // 司机接收帮送数据
                        case 4:
                            // A missing content map skips the handler silently.
                            if(base.getContent() != null){
                                msgbean.setType(type);
                                msgbean.setId(base.getContent().get("id"));
                                msgbean.setProvince(base.getContent().get("province"));
                                msgbean.setCity(base.getContent().get("city"));
                                msgbean.setArea(base.getContent().get("area"));
                                msgbean.setRequestPhoneNumber(base.getContent().get("requestPhoneNumber"));
                                msgbean.setTruckId(base.getContent().get("truckId"));
                                byCarMsg(msgbean);
                            }
                            break;
                        // 发送帮送返回数据
                        case 5:
                            if(base.getContent() != null){
                                msgbean.setType(type);
                                msgbean.setId(base.getContent().get("id"));
                                msgbean.setSendPhoneNumber(base.getContent().get("sendPhoneNumber"));
                                msgbean.setResponseFlag(base.getContent().get("responseFlag"));
                                byCarResponse(msgbean);
                            }
                            break;
                        // 车辆被归还/收回
                        case 6:
                            if(base.getContent() != null){
                                msgbean.setType(type);
                                msgbean.setId(base.getContent().get("id"));
                                // The content's "type" key becomes returnCarType and its
                                // "phoneNumber" key is stored as the sender phone number that
                                // returnCar prints.
                                msgbean.setReturnCarType(base.getContent().get("type"));
                                msgbean.setSendPhoneNumber(base.getContent().get("phoneNumber"));
                                returnCar(msgbean);
                            }
                            break;
                        //验证成功或者 失败
                        case 7:
                            if(base.getContent() != null){
                                String authType = base.getContent().get("type");
                                String authStatus = base.getContent().get("status");
                                String authRemark = base.getContent().get("remark");
                                // Type "2" updates verificationFlag and sends the myInfo
                                // broadcast, and type "3" updates ownerTruckVerificationFlag and
                                // sends the mycar broadcast. In both, status "1" sets the flag to
                                // 1 and status "2" sets it to 3. For example, type "3" with status
                                // "2" sets the truck flag to 3. Any other status changes nothing.
                                if(Constants.driver != null){
                                    if("2".equals(authType)){
                                        if("1".equals(authStatus)){
                                            Constants.driver.setVerificationFlag(1);
                                            sendInfoAuthBroadcast();
                                        } else if("2".equals(authStatus)){
                                            Constants.driver.setVerificationFlag(3);
                                            sendInfoAuthBroadcast();
                                        }
                                    } else if("3".equals(authType)){
                                        if("1".equals(authStatus)){
                                            Constants.driver.setOwnerTruckVerificationFlag(1);
                                            sendCarAuthBroadcast();
                                        } else if("2".equals(authStatus)){
                                            Constants.driver.setOwnerTruckVerificationFlag(3);
                                            sendCarAuthBroadcast();
                                        }
                                    }
                                }
                                // The remark toast shows even when no driver is signed in or the
                                // type and status match nothing.
                                ToastUtil.showLong(context, authRemark);
                            }
                            break;
                        // 用户被拉进黑名单
                        case 8:
                            // The server's remark becomes the text of the toast shown before
                            // sign-out.
                            userBlack(base.getContent().get("remark"));
                            break;
                        default:
                            break;
                    }
                }

                break;
            case 10002:
                // 获取ClientID(CID)
                Constants.PUSH_CLIENT_ID = bundle.getString("clientid");
                LogUtils.d("push", "PUSH_CLIENT_ID = %s", Constants.PUSH_CLIENT_ID);
                break;
            default:
                break;
        }
    }

    /**
     * 账号在其他设备登录，强制下线
     */
    private void loginOut(){
        // Clears the in-memory driver and persists a false login flag before opening the login
        // screen, so the app no longer treats the user as signed in.
        Toast.makeText(context, "您的帐号已在另一台设备上登录，您将被强制下线", Toast.LENGTH_LONG).show();
        Constants.driver = null;
        SPUtils.put(context, "sp_key_login_flag", false);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required because the receiver's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 车主接收帮送数据，车主操作数据
     */
    private void byCarMsg(MessageBean msg){
        // In the foreground the request screen opens at once with the MessageBean in its extras;
        // otherwise a notification is posted that opens the same screen when tapped.
        if(isRunningForeground(context)){
            Intent intent = new Intent(context, ByCarReceiveActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("msgBean", msg);
            intent.putExtras(mbundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 创建一个Notification
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            // Province, city and area are joined with no separators, and any null field prints as
            // "null".
            String text = "来自" + msg.getRequestPhoneNumber() + "的用户在" + msg.getProvince() + msg.getCity() + msg.getArea()  + "的向您发送帮送请求";
            notification.tickerText = text;
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            // 通过Intent打开一个Activity
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, ByCarReceiveActivity.class).putExtra("msgBean", msg), Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fixed notification ID 999 makes each new request replace the previous request
            // notification instead of adding another.
            notification.contentIntent = pendingIntent;
            // 唯一的通知标识
            nm.notify(999, notification);
        }
    }


    /**
     * 帮送返回
     */
    public void byCarResponse(MessageBean msgBean){
        // Only an acceptance ("1") triggers a driver refresh. For the text, "0" reads as refused
        // and any other value, including null, as agreed: phone 138 with flag "1" gives
        // "138车主同意了您的帮送请求!".
        if("1".equals(msgBean.getResponseFlag())){
            autoLogin();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msgBean.getSendPhoneNumber());
        sb.append("车主");
        if("0".equals(msgBean.getResponseFlag())){
            sb.append("拒绝");
        } else {
            sb.append("同意");
        }
        sb.append("了您的帮送请求!");
        Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
        // The send screen is closed whatever the reply was.
        ActiviesManager.getAppManager().finishActivity(ByCarSendActivity.class);
    }

    /**
     * 归还
     */
    public void returnCar(MessageBean msgBean){
        // A return always refreshes the driver. A type of "1" reports the car as returned, and any
        // other value reports it as taken back.
        autoLogin();
        StringBuilder sb = new StringBuilder();
        sb.append(msgBean.getSendPhoneNumber());
        if("1".equals(msgBean.getReturnCarType())){
            sb.append("归还了您的车辆！");
        } else {
            sb.append("收回了您所借的车辆！");
        }
        Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * 确定app是否处于前台
     * @param context
     * @return
     */
    private  boolean isRunningForeground (Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; the app counts as foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) { // no task: the app is not in front
            return false;
        }
        ComponentName cn= (tasks.get(0)).topActivity;

        String currentPackageName = cn.getPackageName();
        if(!StringUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) { return true ;
        }
        return false ;
    }

    /**
     * 检查某Activity是否处于前台
     * @param context
     * @param className Activity 类名
     * @return
     */
    private boolean isForeground(Context context, String className) {
        // Matches the top activity's fully qualified class name exactly, and returns false for a
        // null context or an empty name.
        boolean flag = false;
        if (context == null || StringUtils.isEmpty(className)) {
            return flag; }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前任务栈的信息， 数据类型为List<RunningTaskInfo>
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            // 获得栈顶Activity的ComponentName名称
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 自动登录，刷新司机信息
     */
    private void autoLogin(){
        // Does nothing unless a driver is signed in and a client ID has arrived. The request runs
        // asynchronously, so callers continue before Constants.driver is refreshed.
        if(Constants.driver != null && StringUtils.isNotEmpty(Constants.PUSH_CLIENT_ID)){
            HttpTask.autoLogin(context, Constants.driver.getPhoneNumber(), Constants.PUSH_CLIENT_ID, new SimpleResponseLister<BaseResponseDto<Driver>>(){
                @Override
                public void onSuccussResponse(BaseResponseDto<Driver> response) {
                    // The stored driver is replaced only when the server flag is 1 and the
                    // returned driver has a phone number. The protocol flag and phone number are
                    // persisted alongside it.
                    if(response.getFlag() == 1){
                        Driver driver = response.getContent();
                        if(driver != null && StringUtils.isNotEmpty(driver.getPhoneNumber())){
                            Constants.driver = driver;
                            SPUtils.put(context, "sp_key_protocol", true);
                            SPUtils.put(context, "sp_key_phone_num", driver.getPhoneNumber());
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送修改车辆认证广播
     */
    private void sendCarAuthBroadcast(){
        // Carries only the action with no extras; the new flag value lives in Constants.driver,
        // which is updated just before this is sent.
        Intent infoIntent = new Intent("com.sylero.logistics.driver.mycar");
        context.sendBroadcast(infoIntent);
    }

    /**
     * 发送修改个人认证广播
     */
    private void sendInfoAuthBroadcast(){
        // Like the car broadcast, this sends no extras and is sent after verificationFlag has
        // changed.
        Intent infoIntent = new Intent("com.sylero.logistics.driver.myInfo");
        context.sendBroadcast(infoIntent);
    }

    /**
     * 被拉入黑名单
     * @param msg
     */
    private void userBlack(String msg){
        // Follows the same sign-out steps as loginOut, but shows the server-supplied remark
        // instead of a fixed message.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        Constants.driver = null;
        SPUtils.put(context, "sp_key_login_flag", false);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
