/*
 * Runs each download on its own thread and hands the result back to the main thread through
 * handler. There it either starts the system installer or shows a toast, and then stops for that
 * start id.
 */
package com.sylero.logistics.driver.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.sylero.logistics.driver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK named by the extra "url" to external storage, asks the system to install it,
 * then stops.
 */
public class UpgradeService extends Service {

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null || url.length() == 0) {
			// stopSelf with this startId stops the service only if no later start has arrived.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// A fixed name, so each download overwrites the previous file.
		final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"driver_upgrade.apk");
		// Network I/O cannot run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// Needed to start an activity from a service context.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							Toast.makeText(UpgradeService.this, R.string.upgrade_download_failed, Toast.LENGTH_SHORT).show();
						}
						stopSelf(startId);
					}
				});
			}
		}).start();
		// The service is not restarted after being killed, so a download lost that way is not
		// retried.
		return START_NOT_STICKY;
	}

	private boolean download(String url, File apk) {
		HttpURLConnection conn = null;
		try {
			apk.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any other status returns false before the file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies until read reports the end of the stream; both streams close before true
				// is returned.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
