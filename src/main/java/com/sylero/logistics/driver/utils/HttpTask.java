/*
 * Builds and sends the driver app's backend requests, with one static method for each call. Most
 * methods take the endpoint URL from HttpConstant and a timestamp from DateTimeUtil. Each joins
 * the timestamp, one or more request fields and TOKEN_KEY with "|", then hashes the result with
 * EncryptionUtils.getMD5 to get the token. The timestamp, token and request fields go into a form
 * map, or into a MultipartRequestParams when files are uploaded, and VolleyHelper parses the reply
 * into the type given by a Gson TypeToken for the caller's listener. The class keeps no state, but
 * some calls read Constants.driver, Constants.currentLocationInfo or Constants.PUSH_CLIENT_ID, so
 * those must be set first.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dorvabex.lib.utils.DateUtils;
import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.net.volley.Response;
import com.net.volley.toolbox.MultipartRequestParams;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.bean.AppraisalBaseResponseDto;
import com.sylero.logistics.driver.bean.Banner;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.ChatInfo;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.DriverInfoBean;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.bean.Insurance;
import com.sylero.logistics.driver.bean.InsuranceBean;
import com.sylero.logistics.driver.bean.MapBean;
import com.sylero.logistics.driver.bean.MapResponseDto;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.bean.OrderDetailsBean;
import com.sylero.logistics.driver.bean.SendHelpRecord;
import com.sylero.logistics.driver.bean.TruckAppraisalDto;
import com.sylero.logistics.driver.bean.TruckInfoBean;
import com.sylero.logistics.driver.bean.TruckTransferRecord;
import com.sylero.logistics.driver.bean.WarehouseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.constant.HttpConstant;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpTask {

    // Shared key appended to every request signature before hashing
    private static final String TOKEN_KEY = "YOUR_TOKEN_KEY";

    /**
     * Signs the timestamp, phone number and client ID in that order. For example, timestamp 1700,
     * phone "555" and cid "c1" give "1700|555|c1|" plus TOKEN_KEY before hashing. The SMS code is
     * sent but is not part of the signature, and osType is always "1".
     */
    public static void login(Context context, String phonenum, String smsCode, String clientID, Response.Listener<BaseResponseDto<Driver>> listener) {
        String loginUrl = HttpConstant.getLoginUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timestamp).append("|").append(phonenum).append("|").append(clientID).append("|").append(TOKEN_KEY);
        // The same timestamp variable feeds both the hashed string and the "timestamp" parameter
        // below, so the sent value always matches the one that was signed.
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        // Appending "" turns the long into its decimal string, because the form map holds only
        // strings.
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("phoneNumber", phonenum);
        params.put("code", smsCode);
        params.put("cid", clientID);
        params.put("osType", "1");

        // The anonymous TypeToken subclass keeps the full generic type BaseResponseDto<Driver> at
        // runtime. A plain class literal would lose it through erasure, and Gson needs it to build
        // the Driver payload inside the wrapper.
        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        // The parsed response is handed to the listener. This method returns nothing, so callers
        // must act on the result inside the listener.
        VolleyHelper.getInstance(context).postForGson(loginUrl, params, type, null, null, listener);
    }

    /**
     * 退出登录
     *
     * @param context
     * @param driverId
     * @param listener
     */
    public static void loginOut(Context context, String driverId, Response.Listener<BaseResponseDto<String>> listener) {
        String loginOutUrl = HttpConstant.getLoginOutUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs only the timestamp and driverId, and the request sends just these three fields.
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(loginOutUrl, params, type, null, null, listener);
    }

    /**
     * 自动登录
     *
     * @param context
     * @param phoneNum
     * @param cid
     * @param listener
     */
    public static void autoLogin(Context context, String phoneNum, String cid, Response.Listener<BaseResponseDto<Driver>> listener) {
        String autoLoginUrl = HttpConstant.getAutoLoginURL();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // The signature uses the shared Constants.PUSH_CLIENT_ID rather than the cid argument,
        // which is sent as "cid". That constant must therefore be set before this call.
        stringBuilder.append(timestamp).append("|").append(phoneNum).append("|").append(Constants.PUSH_CLIENT_ID).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("phoneNumber", phoneNum);
        params.put("cid", cid);
        params.put("osType", "1");

        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        // Unlike login, this call passes the context as the fifth argument to postForGson.
        // Otherwise the request has the same shape, including osType "1".
        VolleyHelper.getInstance(context).postForGson(autoLoginUrl, params, type, null, context, listener);
    }

    /**
     * 展示摆放货物
     *
     * @param context
     * @param orderId
     * @param listener
     */
    public static void exhibitGoods(Context context, String orderId, String driverId, String truckId, Response.Listener<BaseResponseDto<String>> listener) {
        String exhibitGoodsUrl = HttpConstant.getExhibitGoodsUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Only orderId is signed. driverId and truckId are sent as plain parameters outside the
        // hash.
        stringBuilder.append(timestamp).append("|").append(orderId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("orderId", orderId);
        params.put("driverId", driverId);
        params.put("truckId", truckId);

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(exhibitGoodsUrl, params, type, null, null, listener);
    }

    public static void getBannerList(Context context, Response.Listener<BaseResponseDto<List<Banner>>> listener) {
        String bannerListUrl = HttpConstant.getBannerListUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // No user field is signed here, only the timestamp and TOKEN_KEY, so the token depends on
        // the request time alone.
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);

        Type type = new TypeToken<BaseResponseDto<List<Banner>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(bannerListUrl, params, type, null, context, listener);
    }

    public static void updateTruckStatus(Context context, String truckId, String status, Response.Listener<BaseResponseDto<String>> listener) {
        String updateTruckStatus = HttpConstant.getUpdateTruckStatus();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs timestamp and truckId. The status value goes out unsigned.
        stringBuilder.append(timestamp).append("|").append(truckId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("truckId", truckId);
        // status is already a String. Appending "" still changes a null status into the text
        // "null" instead of a null entry.
        params.put("status", status + "");

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(updateTruckStatus, params, type, null, context, listener);
    }

    public static void returnTruck(Context context, String driverId, String driverType, Response.Listener<BaseResponseDto<Driver>> listener) {
        String unboundTruck = HttpConstant.getUnboundTruckUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Only the timestamp is signed. The driver ID travels under the key "id" and the driver
        // type under "type".
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("type", driverType);
        params.put("id", driverId);

        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(unboundTruck, params, type, null, null, listener);
    }

    /**
     * 获取车辆变更记录
     *
     * @param context
     * @param driverId
     * @param listener
     */
    public static void getTruckTransferRecord(Context context, String driverId, Response.Listener<BaseResponseDto<List<TruckTransferRecord>>> listener) {
        String truckTransferRecordUrl = HttpConstant.getTruckTransferRecord();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp and driverId. The response is a list of TruckTransferRecord in the
        // BaseResponseDto wrapper.
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        Type type = new TypeToken<BaseResponseDto<List<TruckTransferRecord>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(truckTransferRecordUrl, params, type, null, context, listener);
    }

    /**
     * Answers a truck request. The record id is the only signed field, while the debtor phone
     * number and flag are sent unsigned. The reply is parsed as a Driver.
     */
    public static void responseByTruck(Context context, String id, String debtorPhoneNumber, String flag, Response.Listener<BaseResponseDto<Driver>> listener) {
        String responseUrl = HttpConstant.getResponseByTruck();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timestamp).append("|").append(id).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", id);
        params.put("debtorPhoneNumber", debtorPhoneNumber);
        params.put("flag", flag);

        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(responseUrl, params, type, null, null, listener);
    }

    /**
     * 申请召车回调
     *
     * @param id
     * @param requestPhoneNumber
     * @param flag
     * @param listener
     */
    public static void sendHelpResponse(Context context, String id, String requestPhoneNumber, String flag, String truckId, Response.Listener<BaseResponseDto<Driver>> listener) {
        String sendHelpResponse = HttpConstant.getSendHelpResponse();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the record id only. requestPhoneNumber, truckId and flag are plain parameters.
        stringBuilder.append(timestamp).append("|").append(id).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", id);
        params.put("requestPhoneNumber", requestPhoneNumber);
        params.put("truckId", truckId);
        params.put("flag", flag);

        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(sendHelpResponse, params, type, null, null, listener);
    }


    /**
     * The signature covers the owner's phone number, not the driver ID. The driver ID is sent
     * under "id" together with the province, city and area of the request.
     */
    public static void requestByTruck(Context context, String driverId, String ownerPhoneNumber, String province, String city, String area, Response.Listener<BaseResponseDto<String>> listener) {
        String requestByTruckUrl = HttpConstant.getrequestByTruckUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timestamp).append("|").append(ownerPhoneNumber).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);
        params.put("ownerPhoneNumber", ownerPhoneNumber);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(requestByTruckUrl, params, type, null, context, listener);
    }

    /**
     * 申请召车
     *
     * @param driverId
     * @param sendPhoneNumber
     * @param listener
     */
    public static void sendHelpRequest(Context context, String driverId, String sendPhoneNumber, String truckId, String province, String city, String area, Response.Listener<BaseResponseDto<String>> listener) {
        String sendHelpRequest = HttpConstant.getSendHelpRequest();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the driverId, which is also sent under the key "id". The sender phone, truck and
        // region fields are added unsigned.
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);
        params.put("sendPhoneNumber", sendPhoneNumber);
        params.put("truckId", truckId);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(sendHelpRequest, params, type, null, context, listener);
    }

    /**
     * Uploads a help request as multipart form data, so the optional recording and a default file
     * travel with the text fields.
     */
    public static void sendHelp(Context context, String driverId, String companyId, String characters, String mp3Name, Response.Listener<BaseResponseDto<String>> listener) {
        String updateHelpUrl = HttpConstant.getUpdateHelpUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        // The signature joins timestamp, driverId and companyId, which is two fields, not the
        // usual one.
        sb.append(timestamp).append("|").append(driverId).append("|").append(companyId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        // MultipartRequestParams holds both strings and Files, which the plain Map used elsewhere
        // cannot.
        MultipartRequestParams params = new MultipartRequestParams();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("companyId", companyId);
        params.put("characters", characters);
        // Reads the truck ID from the shared Constants.driver. A driver must be stored there
        // before this call, or a NullPointerException is thrown.
        params.put("truckId", Constants.driver.getOwnerTruckId());
        // The recording is attached only when a file name is given. For example, mp3Name "a.mp3"
        // becomes the path HELP_ROCORDING_PATH + "/a.mp3" under the part "sound".
        if (StringUtils.isNotEmpty(mp3Name)) {
            File file = new File(Constants.HELP_ROCORDING_PATH + "/" + mp3Name);
            params.put("sound", file);
        }
        // A file from FileUtils.createDefeaultFile is always attached under "defaultFile", whether
        // or not a recording was added.
        File file = FileUtils.createDefeaultFile(context);
        params.put("defaultFile", file);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();

        // Multipart requests go through postMultipartForGon instead of postForGson. The reply is
        // still parsed with the TypeToken type.
        VolleyHelper.getInstance(context).postMultipartForGon(updateHelpUrl, params, type, null, context, listener);
    }


    /**
     * 获取客服对话消息
     *
     * @param context
     * @param driverId
     * @param page
     * @param listener
     */

    public static void getHelpMessageList(Context context, String driverId, String page, Response.Listener<BaseResponseDto<List<ChatInfo>>> listener) {
        String helpMessageListUrl = HttpConstant.getHelpMessageListUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        // Signs the timestamp and driverId. The page number is passed through as a string,
        // unsigned and unchecked.
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("page", page);
        Type type = new TypeToken<BaseResponseDto<List<ChatInfo>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(helpMessageListUrl, params, type, null, context, listener);
    }

    public static void delayOrder(Context context, String orderIds, String remark, Response.Listener<BaseResponseDto<String>> listener) {
        String delayOrderUrl = HttpConstant.getDelayOrderUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Only the timestamp is signed. orderIds and remark are sent as given, so any joining of
        // several IDs into one string is up to the caller.
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("orderIds", orderIds);
        params.put("remark", remark);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(delayOrderUrl, params, type, null, null, listener);
    }

    /**
     * 获取运费险列表
     *
     * @param context
     * @param listener
     */
    public static void getInsuranceList(Context context, Response.Listener<BaseResponseDto<List<InsuranceBean>>> listener) {
        // Has the same endpoint as the paged getInsuranceList overload below, but sends no page
        // and parses InsuranceBean elements.
        String insuranceListUrl = HttpConstant.getInsuranceListUrl();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp alone, because no request field is sent besides the token.
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        Type type = new TypeToken<BaseResponseDto<List<InsuranceBean>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(insuranceListUrl, params, type, null, context, listener);
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNum
     * @param listener
     */
    public static void getPhoneCode(Context context, String phoneNum, Response.Listener<BaseResponseDto<String>> listener) {
        String loginSecurityUrl = HttpConstant.getLoginSecurityUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp and phone number. The phone number is the only business field, and
        // the reply is a bare string payload.
        stringBuilder.append(timestamp).append("|").append(phoneNum).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("phoneNumber", phoneNum);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(loginSecurityUrl, params, type, null, context, listener);
    }

    /**
     * 根据面类型，获取相对应的列表
     *
     * @param context
     * @param state
     * @param listener
     */
    public static void getOrderList(Context context, String driverId, String state, String page, Response.Listener<BaseResponseDto<List<Order>>> listener) {
        String orderListUrl = HttpConstant.getOrderListUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp and driverId. The state argument is sent under the key "type", and
        // page is sent as given.
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("type", state);
        params.put("page", page);

        Type type = new TypeToken<BaseResponseDto<List<Order>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(orderListUrl, params, type, null, null, listener);
    }

    public static void changeOrderState(Context context, String orderId, String status, Response.Listener<BaseResponseDto<String>> listener) {
        String changeOrderState = HttpConstant.getChangeOrderStateUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Only the timestamp is signed. The single orderId argument is sent under the plural key
        // "orderIds" along with the new status.
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("orderIds", orderId);
        params.put("status", status);

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(changeOrderState, params, type, null, null, listener);

    }

    /**
     * 获取车辆信息
     *
     * @param context
     * @param listener
     */

    public static void getTruckInfo(Context context, String driverId, Response.Listener<BaseResponseDto<TruckInfoBean>> listener) {
        String truckInfo = HttpConstant.getTruckInfo();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the driverId, which the request sends under the key "id", not "driverId".
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);

        Type type = new TypeToken<BaseResponseDto<TruckInfoBean>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(truckInfo, params, type, null, null, listener);
    }

    /**
     * Sends a truck's details and optional photos as multipart data. The reply is parsed as a
     * Driver.
     */
    public static void modifyTruckInfo(Context context, String driverId, String truckId, String insurance, String licensePlate,
                                       String truckType,
                                       String truckLengthType,
                                       String truckWeightType,
                                       String licenseNumber,
                                       String LicensePicture,
                                       String truckPictrue,
                                       Response.Listener<BaseResponseDto<Driver>> listener) {
        String addOrUpdateTruckInfo = HttpConstant.getAddOrUpdateTruckInfo();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the truckId, so the same value must be used for signing and for the "truckId"
        // field.
        stringBuilder.append(timestamp).append("|").append(truckId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        MultipartRequestParams params = new MultipartRequestParams();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);
        params.put("truckId", truckId);
        params.put("insurance", insurance);
        params.put("licensePlate", licensePlate);
        params.put("truckType", truckType);
        params.put("truckLengthType", truckLengthType);
        params.put("truckWeightType", truckWeightType);
        params.put("licenseNumber", licenseNumber);
        // registerCity is filled only when truckId is the literal "add" and a current location is
        // known. In every other case it is sent as an empty string, so the key is always present.
        if ("add".equals(truckId)) {
            if (null != Constants.currentLocationInfo) {
                params.put("registerCity", Constants.currentLocationInfo.getCity());
            } else {
                params.put("registerCity", "");
            }
        } else {
            params.put("registerCity", "");
        }

        // If at least one picture path is non-empty, only the non-empty ones are attached. For
        // example, LicensePicture "/a.jpg" with an empty truckPictrue sends just "licensePicture".
        // If both are empty, a file from FileUtils.createDefeaultFile goes under "defeaultFile".
        if (!StringUtils.isEmpty(LicensePicture) || !StringUtils.isEmpty(truckPictrue)) {
            if (StringUtils.isNotEmpty(LicensePicture)) {
                File file = new File(LicensePicture);
                params.put("licensePicture", file);

            }
            if (StringUtils.isNotEmpty(truckPictrue)) {
                File file1 = new File(truckPictrue);
                params.put("truckPictrue", file1);
            }
        }else {
            File file = FileUtils.createDefeaultFile(context);
            params.put("defeaultFile",file);
        }


        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        // Passes null as the fifth argument, as the other truck and user update calls do.
        VolleyHelper.getInstance(context).postMultipartForGon(addOrUpdateTruckInfo, params, type, null, null, listener);
    }

    /**
     * 获取车辆验车列表
     *
     * @param context
     * @param driverId
     * @param page
     * @param listener
     */
    public static void getAppraisalList(Context context, String driverId, String page, Response.Listener<AppraisalBaseResponseDto<List<TruckAppraisalDto>>> listener) {
        String myAppraisalListUrl = HttpConstant.getMyAppraisalListUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp and driverId. The result uses AppraisalBaseResponseDto instead of
        // BaseResponseDto, so the listener receives that wrapper.
        stringBuilder.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("page", page);

        Type type = new TypeToken<AppraisalBaseResponseDto<List<TruckAppraisalDto>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(myAppraisalListUrl, params, type, null, null, listener);
    }


    /**
     * @param context
     * @param orderId
     * @param driverId
     * @param listener
     */
    public static void getOrderDetails(Context context, String orderId, String driverId, Response.Listener<BaseResponseDto<OrderDetailsBean>> listener) {
        String orderDetailsUrl = HttpConstant.getOrderDetailsUrl();
        // The timestamp comes from DateTimeUtil.getTimestamp like in the other methods, despite
        // the variable's name.
        long currentTimeMillis = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Signs the timestamp and orderId. driverId is sent but is not part of the hash.
        stringBuilder.append(currentTimeMillis).append("|").append(orderId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", currentTimeMillis + "");
        params.put("token", token);
        params.put("orderId", orderId);
        params.put("driverId", driverId);
        Type type = new TypeToken<BaseResponseDto<OrderDetailsBean>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(orderDetailsUrl, params, type, null, null, listener);
    }

    public static void quoteOrder(Context context, String orderId, String amount, String providerId, String truckId, String providerType, String estimateArriveDate, Response.Listener<BaseResponseDto<String>> listener) {
        String quoteOrder = HttpConstant.getQuoteOrder();
        long currentTimeMillis = DateTimeUtil.getTimestamp();
        StringBuilder stringBuilder = new StringBuilder();
        // Only the orderId is signed. The amount, provider, truck, provider type and estimated
        // arrival date are all sent unsigned, as the caller passes them.
        stringBuilder.append(currentTimeMillis).append("|").append(orderId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", currentTimeMillis + "");
        params.put("token", token);
        params.put("orderId", orderId);
        params.put("amount", amount);
        params.put("providerId", providerId);
        params.put("truckId", truckId);
        params.put("providerType", providerType);
        params.put("estimateArriveDate", estimateArriveDate);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(quoteOrder, params, type, null, null, listener);
    }

    /**
     * Updates the driver's profile as multipart data. The text fields are always sent, and each
     * image is attached only when its path is non-empty.
     */
    public static void modifyUser(Context context, String driverId, String nickName, String realName,
                                  String birthday, String address, String idCardNumber, String driverLicenseNumber,
                                  String examineType, String driverHeadPath, String drivingLicensePath, String addIdentityCardPath1,
                                  String addIdentityCardPath2, String addIdentityCardPath3,
                                  Response.Listener<BaseResponseDto<Driver>> listener) {

        String modifyUserUrl = HttpConstant.getModifyUserUrl();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        // Signs the timestamp and driverId, the same pair that getDriverInfo signs.
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        MultipartRequestParams params = new MultipartRequestParams();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("nickName", nickName);
        params.put("realName", realName);
        params.put("driverId", driverId);
        params.put("birthday",birthday);
        params.put("address",address);
        params.put("idCardNumber",idCardNumber);
        params.put("driverLicenseNumber",driverLicenseNumber);
        params.put("examineType",examineType);
        File driverHeadFile = null;
        // With no head image path, a file from FileUtils.createDefeaultFile is sent under
        // "defaultLogo". Otherwise the given file is sent under "logo". So exactly one of the two
        // parts is added.
        if (StringUtils.isEmpty(driverHeadPath)) {
            driverHeadFile = FileUtils.createDefeaultFile(context);
            params.put("defaultLogo", driverHeadFile);
        } else if (StringUtils.isNotEmpty(driverHeadPath)) {
            driverHeadFile = new File(driverHeadPath);
            params.put("logo", driverHeadFile);
        }

        // The licence and up to three ID card pictures are independent. For example, giving only
        // addIdentityCardPath2 sends just "idCardLicensePicture2".
        if (StringUtils.isNotEmpty(drivingLicensePath)) {
            File drivingLicensePictureFile = new File(drivingLicensePath);
            params.put("driverLicensePicture", drivingLicensePictureFile);
        }

        if (StringUtils.isNotEmpty(addIdentityCardPath1)) {
            File addIdentityCardFile1 = new File(addIdentityCardPath1);
            params.put("idCardLicensePicture1", addIdentityCardFile1);
        }

        if (StringUtils.isNotEmpty(addIdentityCardPath2)) {
            File addIdentityCardFile2 = new File(addIdentityCardPath2);
            params.put("idCardLicensePicture2", addIdentityCardFile2);
        }

        if (StringUtils.isNotEmpty(addIdentityCardPath3)) {
            File addIdentityCardFile3 = new File(addIdentityCardPath3);
            params.put("idCardLicensePicture3", addIdentityCardFile3);
        }

        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        VolleyHelper.getInstance(context).postMultipartForGon(modifyUserUrl, params, type, null, null, listener);
    }

    public static void getDriverInfo(Context context, String driverId,
                                     Response.Listener<BaseResponseDto<DriverInfoBean>> listener) {
        String driverInfoUrl = HttpConstant.getDriverInfo();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        // The driverId is sent under "id" and is the signed field. The token is put after it here,
        // which does not matter for a HashMap.
        params.put("id", driverId);
        params.put("token", token);
        Type type = new TypeToken<BaseResponseDto<DriverInfoBean>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(driverInfoUrl, params, type, null, null, listener);
    }

    public static void getSupplyOfGoodsList(Context context, String driverId, String fromCity, String fromArea, String toCity,
                                            String toArea, String shippingDate,
                                            String truckType, String page,
                                            Response.Listener<BaseResponseDto<List<GoodsSupplyBean>>> listener) {
        String goodsSupplyList = HttpConstant.getGoodsSupplyListUrl();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder stringBuilder = new StringBuilder();
        // Only the timestamp is signed. None of the route, date, truck type or page filters is
        // part of the hash.
        stringBuilder.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(stringBuilder.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("fromCity", fromCity);
        params.put("fromArea", fromArea);
        params.put("toCity", toCity);
        params.put("toArea", toArea);
        params.put("shippingDate", shippingDate);
        params.put("truckType", truckType);
        params.put("page", page);

        Type type = new TypeToken<BaseResponseDto<List<GoodsSupplyBean>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(goodsSupplyList, params, type, null, context, listener);
    }


    /**
     * 查询地图周边的经纬度
     *
     * @param index
     * @param size
     * @param listener
     */
    public static void findMapId(Context context, int index, int size, int cloudType, Response.Listener<MapResponseDto<List<MapBean>>> listener) {
        // Sends a GET with no form parameters and no token. All inputs are encoded into the URL
        // built below.
        String url = getMapSearchAroundUrl(index, size, cloudType);
        Type type = new TypeToken<MapResponseDto<List<MapBean>>>() {
        }.getType();
        // If no current location is known, the URL is the empty string from getMapSearchAroundUrl
        // and is still passed on here.
        VolleyHelper.getInstance(context).getForGson(url, null, type, null, context, listener);
    }

    /**
     * @param index
     * @param size
     * @return 周边查询
     */
    private static String getMapSearchAroundUrl(int index, int size, int type) {
        StringBuilder url = new StringBuilder();
        // Builds the query only when Constants.currentLocationInfo is set. Otherwise it returns an
        // empty string.
        if (null != Constants.currentLocationInfo) {
            url.append(HttpConstant.amapBase() + "datasearch/around?tableid=");
            url.append("YOUR_AMAP_TABLE_ID");
            url.append("&keywords=&center=");
            // The center is written as longitude first, then latitude, joined by a comma.
            url.append(Constants.currentLocationInfo.getLongitude());
            url.append(",");
            url.append(Constants.currentLocationInfo.getLatitude());
            // Evaluates to "&radius=15000", because 15 * 1000 is computed before the
            // concatenation.
            url.append("&radius=" + 15 * 1000);
            // For example, index 2, size 20 and type 3 produce "&limit=20&page=2&filter=type:3".
            // index is the page and size is the page limit.
            url.append("&limit=" + size + "&page=");
            url.append(index);
            url.append("&filter=" + "type:" + type);
            url.append("&key=");
            url.append("YOUR_AMAP_KEY");
        }
        return url.toString();
    }

    public static void getWarehouseList(Context context, String mapId,
                                        Response.Listener<BaseResponseDto<List<WarehouseDto>>> listener) {
        String getWarehouseUrl = HttpConstant.getWarehouseListUrl();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        // The mapId argument is sent under the key "mapIdList" unchanged. Only the timestamp is
        // signed.
        params.put("mapIdList", mapId);
        Type type = new TypeToken<BaseResponseDto<List<WarehouseDto>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(getWarehouseUrl, params, type, null, context, listener);
    }

    public static void checkLicenesePlate(Context context, String LicenesePlate,
                                          Response.Listener<BaseResponseDto<String>> listener) {
        String judgeLicenesePlateUrl = HttpConstant.getJudgeLicenesePlateUrl();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder sb = new StringBuilder();
        // The licence plate is not signed, only the timestamp. The reply is a bare string payload.
        sb.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("licensePlate", LicenesePlate);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(judgeLicenesePlateUrl, params, type, null, context, listener);
    }

    /**
     * @param context
     * @param driverId
     * @param listener
     */
    public static void sendHelpCheck(Context context, String driverId, Response.Listener<BaseResponseDto<String>> listener) {
        String sendHelpCheck = HttpConstant.getSendHelpCheck();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder sb = new StringBuilder();
        // Signs the driverId, which is sent under the key "id".
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());

        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);

        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(sendHelpCheck, params, type, null, context, listener);
    }


    /**
     * Signs the timestamp and driverId. The reply holds one SendHelpRecord, not a list.
     */
    public static void getSendHelpRecord(Context context, String driverId, Response.Listener<BaseResponseDto<SendHelpRecord>> listener) {
        String sendHelpRecord = HttpConstant.getSendHelpRecord();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        Type type = new TypeToken<BaseResponseDto<SendHelpRecord>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(sendHelpRecord, params, type, null, context, listener);
    }


    public static void getSendHelpRelieve(Context context, String driverId, String sendHelpType, Response.Listener<BaseResponseDto<Driver>> listener) {
        String sendHelpRelieve = HttpConstant.getSendHelpRelieve();
        long timestamp = DateTimeUtil.getTimestamp();

        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("|").append(driverId).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("id", driverId);
        // sendHelpType is sent under "type" but is not signed. The reply is parsed as a Driver.
        params.put("type", sendHelpType);
        Type type = new TypeToken<BaseResponseDto<Driver>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(sendHelpRelieve, params, type, null, context, listener);
    }

    public static void getGoodsSupplyByCoordinate(Context context, String driverId, String mapIds,
                                                  Response.Listener<BaseResponseDto<List<GoodsSupplyBean>>> listener) {
        String goodsSupplyByCoordinateUrl = HttpConstant.getGoodsSupplyByCoordinate();
        long timestamp = DateTimeUtil.getTimestamp();
        StringBuilder sb = new StringBuilder();
        // Only the timestamp is signed. driverId and mapIds are sent as plain parameters.
        sb.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("driverId", driverId);
        params.put("mapIds", mapIds);
        Type type = new TypeToken<BaseResponseDto<List<GoodsSupplyBean>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(goodsSupplyByCoordinateUrl, params, type, null, context, listener);
    }

    /**
     * 获取运费险
     *
     * @param page
     * @param listener
     */
    public static void getInsuranceList(Context context, String page, Response.Listener<BaseResponseDto<List<Insurance>>> listener) {
        // This paged overload uses the same endpoint as the no-page getInsuranceList, but parses
        // Insurance elements instead of InsuranceBean.
        String insuranceListUrl = HttpConstant.getInsuranceListUrl();

        // The timestamp here comes from DateUtils.getTimestamp, not DateTimeUtil, and is used for
        // both the hash and the sent value.
        long timestamp = DateUtils.getTimestamp();
        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("page", page);
        Type type = new TypeToken<BaseResponseDto<List<Insurance>>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(insuranceListUrl, params, type, null, context, listener);
    }

    /***
     * 运费险验证
     *
     * @param verigyType
     * @param number
     * @param listener
     */
    public static void verifyNumber(Context context, String verigyType, String number,
                                    Response.Listener<BaseResponseDto<String>> listener) {
        String verifyNumberUrl = HttpConstant.getVerifyNumberUrl();

        long timestamp = DateUtils.getTimestamp();
        StringBuilder sb = new StringBuilder();
        // Signs the verification type, sent under "type". The number being checked is sent
        // unsigned.
        sb.append(timestamp).append("|").append(verigyType).append("|").append(TOKEN_KEY);
        String token = EncryptionUtils.getMD5(sb.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp + "");
        params.put("token", token);
        params.put("type", verigyType);
        params.put("number", number);
        Type type = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        VolleyHelper.getInstance(context).postForGson(verifyNumberUrl, params, type, null, context, listener);
    }


}
