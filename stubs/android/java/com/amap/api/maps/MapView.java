// Stand-in for AMap's map view (com.amap.api.maps.MapView): a plain plane that fits all its
// markers into view; each marker is a small labelled view, and a tap on it reaches the map's
// OnMarkerClickListener. The lifecycle calls have nothing to do here.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private final AMap mMap = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xF2, 0xE6));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return mMap;
    }

    void addMarker(final Marker marker) {
        TextView pin = new TextView(getContext());
        pin.setText(marker.getTitle());
        pin.setTextColor(Color.WHITE);
        pin.setPadding(12, 6, 12, 6);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(0xFF, 0x66, 0x00));
        shape.setCornerRadius(12);
        pin.setBackgroundDrawable(shape);
        pin.setTag(marker);
        pin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.markerClicked(marker);
            }
        });
        addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Places each marker's view with its bottom centre on the marker's point, all markers in view. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            Marker m = (Marker) getChildAt(i).getTag();
            minLat = Math.min(minLat, m.getPosition().latitude);
            maxLat = Math.max(maxLat, m.getPosition().latitude);
            minLon = Math.min(minLon, m.getPosition().longitude);
            maxLon = Math.max(maxLon, m.getPosition().longitude);
        }
        int width = right - left;
        int height = bottom - top;
        int pad = Math.min(width, height) / 6;
        double shrink = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double scale = Math.min((width - 2 * pad) / Math.max((maxLon - minLon) * shrink, 1e-6),
                (height - 2 * pad) / Math.max(maxLat - minLat, 1e-6));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Marker m = (Marker) child.getTag();
            int x = (int) (width / 2 + (m.getPosition().longitude - (minLon + maxLon) / 2) * shrink * scale);
            int y = (int) (height / 2 - (m.getPosition().latitude - (minLat + maxLat) / 2) * scale);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Kept inside the view when a long title would stick out.
            int l = Math.max(0, Math.min(width - w, x - w / 2));
            int t = Math.max(0, Math.min(height - h, y - h));
            child.layout(l, t, l + w, t + h);
        }
    }
}
