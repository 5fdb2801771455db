/*
 * Runs a camera preview and decodes QR codes on a background thread, one frame at a time. The
 * camera opens once the activity is resumed and the preview surface exists, whichever comes last,
 * and it closes in onPause. decoding keeps only one frame in flight, and decoded stops any frame
 * after a hit from being used. Each result returns to the main thread before the camera and
 * network calls are made.
 */
package com.sylero.logistics.driver.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans an order's QR code from the camera preview; the decoded text is the order id, reported
 * through HttpTask.exhibitGoods with the driver's id and truck. The result is toasted and the
 * screen closes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private Camera camera;
	private boolean hasSurface;
	// a frame is being decoded
	private boolean decoding;
	// a code was read; later frames are ignored
	private boolean decoded;
	/**
	 * Used only on decodeThread once onCreate has set its hints, so no two frames use it at once.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		// When the surface already exists, as on return from a pause, surfaceCreated won't fire
		// again, so the camera opens here.
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		// The callback stays registered while the surface lives so that surfaceDestroyed can still
		// clear hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Quitting drops decode jobs that are still queued.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		// decoded stops a resume after a hit from reopening the camera while the report is
		// pending.
		if (camera != null || decoded) {
			return;
		}
		try {
			camera = Camera.open();
			// Turns only the shown preview; frames keep the sensor's orientation, which QR
			// decoding does not depend on.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			closeCamera();
			showToast(getString(R.string.capture_camera_failed));
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no frame reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decoding || decoded || data == null) {
			return;
		}
		decoding = true;
		// Width and height are read here, while the camera is open, because it may be closed
		// before the decode job runs.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// decoding is cleared first so that a frame with no code lets the next
						// frame through; decoded is set before closeCamera so that a later
						// openCamera refuses.
						decoding = false;
						if (text != null && !decoded && !isFinishing()) {
							decoded = true;
							closeCamera();
							exhibitGoods(text);
						}
					}
				});
			}
		});
	}

	/** The decoded text of a YUV (NV21) preview frame, or null when it holds no QR code. */
	private String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame as the crop; only the first width×height luminance bytes of the
			// NV21 data are read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			// Reset after each attempt, hit or miss, since decodeWithState keeps state between
			// calls.
			reader.reset();
		}
	}

	private void exhibitGoods(String orderId) {
		if (Constants.driver == null) {
			showToast("用户未登录，请先登录");
			finish();
			return;
		}
		HttpTask.exhibitGoods(mContext, orderId, Constants.driver.getId(), Constants.driver.getOwnerTruckId(),
				new SimpleResponseLister<BaseResponseDto<String>>() {

					@Override
					public void onSuccussResponse(BaseResponseDto<String> response) {
						if (response.getFlag() == 1) {
							showToast(getString(R.string.capture_exhibit_success));
						} else {
							showToast(getString(R.string.capture_exhibit_failed));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(getString(R.string.capture_exhibit_failed));
					}

					@Override
					public void onFinishResponse() {
						// Runs after success or error, so the screen closes once the result toast
						// is shown.
						finish();
					}
				});
	}
}
