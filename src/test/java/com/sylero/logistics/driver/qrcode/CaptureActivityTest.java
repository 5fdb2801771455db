package com.sylero.logistics.driver.qrcode;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylero.logistics.driver.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaptureActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/** A grey NV21 preview frame, with the QR code of text in its middle when text is not null. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		if (text != null) {
			int side = Math.min(size.width, size.height) / 2;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						frame[(top + y) * size.width + left + x] = 20;
					}
				}
			}
		}
		return frame;
	}

	/** The owner's scan icon; the camera shows an order's QR code; it is reported with exhibitGoods and the result shown. */
	@Test
	public void ownerScansAnOrderCode() throws Exception {
		signIn("13800000001");
		final Activity scanner = fromHome(R.id.top_right_img);
		assertTrue(scanner instanceof CaptureActivity);
		// the device creates the preview surface
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
				scanner.findViewById(R.id.capture_preview_view))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		// the camera the screen opened: Robolectric gives no other handle on it to show frames to
		final Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame(size, null)); // nothing to read yet
		Thread.sleep(500); // decoded off the main thread
		settle();
		assertTrue(shadowOf(camera).isPreviewing());
		assertFalse(scanner.isFinishing());

		final byte[] code = frame(size, "132");
		until(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(camera).invokePreviewCallback(code); // frame after frame, as a camera does
				return scanner.isFinishing();
			}
		});
		assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(camera).isReleased());
	}
}
