/*
 * Runs a two-step image pick. A bottom popup offers camera, gallery or cancel, and the chosen app
 * is started for a result. That result, forwarded by the caller to onActivityResult, starts the
 * crop activity, which writes to the caller's file; the decoded bitmap then goes to the listener.
 * All request state lives in static fields set by getImageByPop, so a new request overwrites the
 * one before. A non-OK result, missing gallery data, failed start or undecodable crop file reports
 * failure, while the popup's cancel button reports nothing.
 */
package com.sylero.logistics.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylero.logistics.driver.R;

import java.io.File;

/**
 * 获取图片：弹出 拍照 / 从相册选择 / 取消，取到图片后按给定比例和尺寸裁剪到指定文件，
 * 结果通过GettedImageListener回调。一次只处理一个请求，调用方需把onActivityResult转给这里。
 */
public class GetImageUtils {

	// 本类的请求码（16位以内，避开调用方用的100、10001、10003、10005）
	private static final int REQUEST_CAMERA = 0x7E01;
	private static final int REQUEST_GALLERY = 0x7E02;
	private static final int REQUEST_CROP = 0x7E03;

	/**
	 * Read when results come back; when null, success and failure are both dropped.
	 */
	private static GettedImageListener sListener;
	private static File sCropFile;
	/**
	 * Full-size camera photo, written again on every camera request and then fed to the crop step.
	 */
	private static File sCameraFile;
	private static int sAspectX, sAspectY, sOutputX, sOutputY;

	public static void getImageByPop(final Activity activity, GettedImageListener listener, File cropFile,
			int aspectX, int aspectY, int outputX, int outputY, View parent) {
		sListener = listener;
		sCropFile = cropFile;
		sAspectX = aspectX;
		sAspectY = aspectY;
		sOutputX = outputX;
		sOutputY = outputY;
		// The photo sits beside the crop file as camera_temp.jpg, so cropFile's parent directory
		// must be writable by the camera app.
		sCameraFile = new File(cropFile.getParentFile(), "camera_temp.jpg");

		View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_get_image, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent non-null background keeps the popup's look while giving it a background
		// drawable, which older PopupWindow versions need to close on outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.Pop_Anim);
		contentView.findViewById(R.id.get_image_camera_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the other app starts, so it is not left showing
				// when the result returns.
				popupWindow.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sCameraFile));
				start(activity, intent, REQUEST_CAMERA);
			}
		});
		contentView.findViewById(R.id.get_image_gallery_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				start(activity, intent, REQUEST_GALLERY);
			}
		});
		contentView.findViewById(R.id.get_image_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** 只处理本类发出的请求，其它请求码直接忽略 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
			return;
		}
		// Any non-OK result ends the request as a failure, including backing out of the camera,
		// gallery or crop screen.
		if (resultCode != Activity.RESULT_OK) {
			faild();
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// With EXTRA_OUTPUT the camera returns its photo in the file, not in data, so the crop
			// reads sCameraFile.
			crop(activity, Uri.fromFile(sCameraFile));
			break;
		case REQUEST_GALLERY:
			if (data == null || data.getData() == null) {
				faild();
			} else {
				crop(activity, data.getData());
			}
			break;
		default:
			// Only REQUEST_CROP reaches default after the filter above. The crop app wrote the
			// result to sCropFile because return-data is false.
			Bitmap bitmap = sCropFile == null ? null : BitmapFactory.decodeFile(sCropFile.getAbsolutePath());
			if (bitmap == null) {
				faild();
			} else if (sListener != null) {
				sListener.onGettedImageSuccess(bitmap);
			}
			break;
		}
	}

	private static void crop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect and output size come from getImageByPop; for example, 1, 1, 300, 300 asks for a
		// square crop scaled to 300 by 300 pixels.
		intent.putExtra("aspectX", sAspectX);
		intent.putExtra("aspectY", sAspectY);
		intent.putExtra("outputX", sOutputX);
		intent.putExtra("outputY", sOutputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// The crop app is told to write a JPEG to sCropFile instead of returning a bitmap in the
		// result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sCropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		start(activity, intent, REQUEST_CROP);
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			// The result goes to the activity's onActivityResult, which must pass it on to this
			// class's onActivityResult.
			activity.startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) {
			// 没有可用的相机/相册/裁剪程序（ActivityNotFoundException），或系统转换文件Uri失败
			faild();
		}
	}

	private static void faild() {
		if (sListener != null) {
			sListener.onGettedImageFaild();
		}
	}

	public interface GettedImageListener {
		void onGettedImageSuccess(Bitmap bitmap);

		void onGettedImageFaild();
	}
}
