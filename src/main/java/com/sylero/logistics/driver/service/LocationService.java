/*
 * A background service keeps the app's shared current location up to date and, on a worker thread,
 * reports the driver's truck position and watches for a truck that has not moved. LocationTask
 * callbacks write each fix into Constants.currentLocationInfo and Constants.aMapLocation. Every
 * five minutes the thread reads that location together with Constants.driver. For a verified truck
 * it first adds or updates the truck through MapDataOperationUtil, and only on success posts the
 * position. Separately, for driver type 1 with truck status 1 or 2, it compares the position
 * against a stored reference point and opens ConsultActivity if the truck stayed close for over
 * thirty minutes.
 */
package com.sylero.logistics.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.LogUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.activity.ConsultActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.LocationInfo;
import com.sylero.logistics.driver.bean.MapDataOperationBackBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.constant.HttpConstant;
import com.sylero.logistics.driver.map.utils.LocationTask;
import com.sylero.logistics.driver.utils.DateTimeUtil;
import com.sylero.logistics.driver.utils.MapDataOperationUtil;
import com.sylero.logistics.driver.utils.MapUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LocationService extends Service implements LocationTask.OnLocationGetListener {

    /**
     * 3 * 60 * 1000 = 180000 ms, passed with the distance below to LocationTask.startLocate, which
     * decides how both are applied.
     */
    private static final long LOCATION_UPDATE_MIN_TIME = 3 * 60 * 1000;
    private static final float LOCATION_UPDATE_MIN_DISTANCE = 2000;

    /**
     * Reference position for detectionOfMove: null until the first detection pass, then replaced
     * only when a thirty-minute window closes.
     */
    private LocationInfo mLocation = null;
    /**
     * Start of the current thirty-minute window; seeded in onCreate and reset by detectionOfMove.
     */
    private long lastUpdateTime = 0;
    /**
     * volatile so the false written in onDestroy is seen by the worker thread, which checks it
     * once per loop and so stops after its current sleep.
     */
    private volatile boolean isUpdateLocation = true; //检测线程是否继续运行

    /**
     * 定位任务，获取位置信息
     */
    private LocationTask mLocationTask;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationTask = LocationTask.getIntance(this);
        // The listener is registered before startLocate so it is in place when fixes begin
        // arriving.
        mLocationTask.setOnLocationGetListener(this);
        // 开启定位去获取定位信息
        mLocationTask.startLocate(LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE);
        lastUpdateTime = System.currentTimeMillis();
        // 启动一个线程来检测司机是否发车并启停等业务
        startDetectionThread();
    }

    @Override
    public void onLocationGet(AMapLocation aMapLocation) {
        // 定位回调，保存当前位置信息
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setProvince(aMapLocation.getProvince());
        locationInfo.setCity(aMapLocation.getCity());
        locationInfo.setDistrict(aMapLocation.getDistrict());
        locationInfo.setAddress(aMapLocation.getAddress());
        locationInfo.setLatitude(aMapLocation.getLatitude());
        locationInfo.setLongitude(aMapLocation.getLongitude());
        locationInfo.setRoad(aMapLocation.getRoad());
        locationInfo.setStreet(aMapLocation.getStreet());
        // A new object is built and then the shared reference is swapped, so the worker thread
        // reads either the previous fix or the complete new one, never a half-filled one.
        Constants.currentLocationInfo = locationInfo;
        Constants.aMapLocation = aMapLocation;
        LogUtils.d(getClass().getSimpleName(), "定位成功：%s", locationInfo.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isUpdateLocation = false;
        mLocationTask.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    /**
     * 启动一个线程来检测司机是否发车并启停等业务
     */
    public void startDetectionThread() {
        // 开启一个线程来上报车的当前位置
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isUpdateLocation) {
                    // Nothing is reported or checked without a driver who is either sending a help
                    // truck or has truck verification.
                    if (Constants.driver != null && (Constants.driver.isSendHelpTruck() || Constants.driver.isTruckVerification())) {
                        // 司机开户车认证，这要上报车辆的当前位置
                        if (Constants.currentLocationInfo != null && Constants.driver.isTruckVerification()) {
                            // Only truck verification triggers the position report; a help-truck
                            // flag alone leads only to the move check below.
                            updateTruckLocation(Constants.driver.getOwnerlicensePlate(),
                                    Constants.driver.getOwnerTruckStatus(), Constants.driver.getOwnerTruckId());
                        }
                        // 配货中或启停状态，检测车是否在特定时间内特定范围内位置没变
                        if (Constants.driver.getType() == 1
                                && (Constants.driver.getOwnerTruckStatus() == 1 || Constants.driver.getOwnerTruckStatus() == 2)
                                && Constants.currentLocationInfo != null) {
                            detectionOfMove();
                        }
                    }
                    // 每次检测完成的时间间隔5分钟
                    try {
                        // 5 * 60 * 1000 = 300000 ms between passes.
                        Thread.sleep(5 * 60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 检测车的移动位置
     */
    private void detectionOfMove() {
        if (mLocation != null) {
            // Distance from the reference point to the latest shared fix, as returned by
            // MapUtils.getDoubleDistance.
            double distance = MapUtils.getDoubleDistance(Constants.currentLocationInfo.getLongitude(),
                    Constants.currentLocationInfo.getLatitude(), mLocation.getLongitude(), mLocation.getLatitude());
            // 当前时间与最后记录时间大于半个小时，且车的位置与上次记录的位置相距小于5公里时弹出提示
            if (System.currentTimeMillis() - lastUpdateTime > 30 * 60 * 1000) {
                if (distance < 5000) {
                    // 启动一个页面显示，启停发车、确认当前及消息弹提示
                    Intent intent = new Intent(getApplicationContext(), ConsultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // The window and reference point are reset whether or not the prompt was shown, so
                // a truck parked for an hour prompts about twice.
                lastUpdateTime = System.currentTimeMillis();
                mLocation = Constants.currentLocationInfo;
            }
        } else {
            // On the first pass there is nothing to compare against, so the current fix becomes
            // the reference.
            mLocation = Constants.currentLocationInfo;
        }
    }

    /**
     * 这里负责调用地图SDK接口创建或修改车辆信息；
     */
    private void updateTruckLocation(String licensePlate, int truckStatus, String ownerTruckId) {
        // If either the plate or the truck id is empty, neither the map update nor the upload is
        // made.
        if (StringUtils.isNotEmpty(licensePlate) && StringUtils.isNotEmpty(ownerTruckId)) {
            MapDataOperationUtil.addOrUpdateMapTruckInfo(getApplicationContext(),
                    licensePlate, truckStatus, ownerTruckId, new MapDataOperationUtil.IMapDataOperationListener() {
                        @Override
                        public void success(MapDataOperationBackBean operationBack) {
                            // The upload needs the map id returned by the add or update call, so
                            // it runs only from this success callback.
                            uploadAddress(getApplicationContext(), operationBack.getMapID(), ownerTruckId);
                        }

                        @Override
                        public void faild() {
                        }
                    });
        }
    }


    /**
     * 上报车的当前位置
     *
     * @param context     上下文
     * @param mapId       地图车辆标识，由添加或编辑车辆接口返回
     * @param truckId     车辆唯一标识
     */
    private void uploadAddress(final Context context, String mapId, String truckId) {
        String url = HttpConstant.getReportPosition();
        // 设置请求服务器的参数
        long timestamp = DateTimeUtil.getTimestamp();
        // The signature joins timestamp, truck id, map id and a fixed suffix with "|", in that
        // order, and is then MD5-hashed. The server-side check presumably needs the same order.
        String unSignature = timestamp + "|" + truckId + "|" + mapId + "|" + "YOUR_SIGN_SECRET";
        String token = EncryptionUtils.getMD5(unSignature);
        // Longitude comes first, for example "116.4,39.9".
        String coordinate = Constants.currentLocationInfo.getLongitude() + ","
                + Constants.currentLocationInfo.getLatitude();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("token", token);
        params.put("truckId", truckId);
        params.put("coordinate", coordinate);
        // Type is "4" when the owner truck status is 2 and "3" otherwise.
        String type = "3";
        if (Constants.driver.getOwnerTruckStatus() == 2) {
            type = "4";
        }
        params.put("type", type);
        params.put("mapId", mapId);
        params.put("province", Constants.currentLocationInfo.getProvince());
        params.put("city", Constants.currentLocationInfo.getCity());
        params.put("area", Constants.currentLocationInfo.getDistrict());
        params.put("belongType", String.valueOf(Constants.driver.getType()));
        // 创建请求返回实体bean的类型token
        Type jsontype = new TypeToken<BaseResponseDto<String>>() {
        }.getType();
        // 发送上报信息到服务器
        VolleyHelper.getInstance(context).postForGson(url, params, jsontype, null, null, new SimpleResponseLister<String>());
    }
}
