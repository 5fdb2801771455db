// Stand-in for AMap's navigation view (com.amap.api.navi.AMapNaviView): draws the route that
// AMapNavi holds and the current position, shows the latest navigation text and what is left,
// and has an exit button that reports onNaviCancel.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNaviView extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView mInfoTxt;
    private AMapNaviViewListener mViewListener;
    private NaviLatLng mPosition;
    private String mText = "";
    private String mLeft = "";
    private double mCentreLat, mCentreLon, mShrink, mScale;

    private final AMapNaviListener mNaviListener = new AMapNaviListener() {
        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onArrivedWayPoint(int wayID) {
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
        }

        @Override
        public void onCalculateRouteSuccess() {
            invalidate();
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onGetNavigationText(int type, String text) {
            mText = text;
            showInfo();
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            mPosition = location.getCoord();
            invalidate();
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            mLeft = "剩余" + Math.round(naviInfo.getPathRetainDistance() / 100.0) / 10.0 + "公里  约"
                    + (naviInfo.getPathRetainTime() + 59) / 60 + "分钟";
            showInfo();
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onStartNavi(int type) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }
    };

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xF2, 0xE6));
        mInfoTxt = new TextView(context);
        mInfoTxt.setBackgroundColor(Color.rgb(0x33, 0x99, 0x33));
        mInfoTxt.setTextColor(Color.WHITE);
        mInfoTxt.setPadding(24, 24, 24, 24);
        addView(mInfoTxt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        Button exit = new Button(context);
        exit.setText("退出导航");
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    mViewListener.onNaviCancel();
                }
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void onCreate(Bundle savedInstanceState) {
        AMapNavi.getInstance(getContext()).setAMapNaviListener(mNaviListener);
    }

    public void onResume() {
        // Nothing to resume: the walk runs in AMapNavi.
    }

    /**
     * Does nothing in this stub, whereas AMap's navigation view pauses its map here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        AMapNavi.getInstance(getContext()).removeAMapNaviListener(mNaviListener);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mViewListener = listener;
    }

    private void showInfo() {
        mInfoTxt.setText(mLeft.length() == 0 ? mText : mText + "\n" + mLeft);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<NaviLatLng> route = AMapNavi.getInstance(getContext()).getRoute();
        if (route.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (NaviLatLng p : route) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        // Fits the route's box into the view, longitudes shrunk by cos(latitude).
        float pad = Math.min(getWidth(), getHeight()) / 6f;
        mCentreLat = (minLat + maxLat) / 2;
        mCentreLon = (minLon + maxLon) / 2;
        mShrink = Math.cos(Math.toRadians(mCentreLat));
        mScale = Math.min((getWidth() - 2 * pad) / Math.max((maxLon - minLon) * mShrink, 1e-6),
                (getHeight() - 2 * pad) / Math.max(maxLat - minLat, 1e-6));
        mPaint.setStrokeWidth(12);
        mPaint.setColor(Color.rgb(0x00, 0x9C, 0xFD));
        for (int i = 1; i < route.size(); i++) {
            canvas.drawLine(x(route.get(i - 1)), y(route.get(i - 1)), x(route.get(i)), y(route.get(i)), mPaint);
        }
        mPaint.setColor(Color.rgb(0x33, 0x99, 0x33));
        canvas.drawCircle(x(route.get(0)), y(route.get(0)), 16, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawCircle(x(route.get(route.size() - 1)), y(route.get(route.size() - 1)), 16, mPaint);
        if (mPosition != null) {
            mPaint.setColor(Color.rgb(0xFF, 0x99, 0x00));
            canvas.drawCircle(x(mPosition), y(mPosition), 20, mPaint);
        }
    }

    private float x(NaviLatLng p) {
        return (float) (getWidth() / 2 + (p.getLongitude() - mCentreLon) * mShrink * mScale);
    }

    private float y(NaviLatLng p) {
        return (float) (getHeight() / 2 - (p.getLatitude() - mCentreLat) * mScale);
    }
}
