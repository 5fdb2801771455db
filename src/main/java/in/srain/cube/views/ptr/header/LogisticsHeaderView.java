/*
 * Pull-to-refresh header that spins its loading image while a refresh runs. Each constructor
 * inflates the header layout into this view and builds one infinite, linear, 500 ms full-turn
 * rotation animator; the PtrFrameLayout callbacks start it when a refresh begins and cancel it on
 * completion or reset. Preparation and position changes leave the image untouched.
 */
package in.srain.cube.views.ptr.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.R;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

@SuppressLint("NewApi")
public class LogisticsHeaderView extends FrameLayout implements PtrUIHandler {

	private ImageView loading_img;
    private ObjectAnimator rotationAnimator;

	public LogisticsHeaderView(Context context) {
		super(context);
		init();
	}

	public LogisticsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LogisticsHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.logistics_header, this);
		loading_img = (ImageView) view.findViewById(R.id.loading_img);
        // Rotation goes from 0 to 360 degrees and restarts on each repeat, so the image spins at a
        // steady one turn per 500 ms.
        rotationAnimator = ObjectAnimator.ofFloat(loading_img, "rotation", 0f, 360f);
        rotationAnimator.setDuration(500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(Animation.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

    }

	@Override
	public void onUIReset(PtrFrameLayout frame) {
        // Cancelling leaves the image at whatever angle it had reached.
        rotationAnimator.cancel();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {

        rotationAnimator.start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
        rotationAnimator.cancel();
	}

	/**
	 * Pull distance is ignored, and the image stays still until a refresh begins.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator ptrIndicator) {

	}
}
