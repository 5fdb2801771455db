/*
 * Process-wide uncaught-exception handler, obtained through the singleton getInstance. init stores
 * the context and installs the handler as the default, keeping whichever handler was there before.
 * On a crash it writes the thread name and stack trace to a timestamped file under the app's files
 * directory. It logs, rather than rethrows, any failure while writing, and then passes the
 * exception to the previous handler if there was one.
 */
package com.sylero.logistics.driver.base;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入 files/crash/ 下的日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复init时不能把自己当作原处理器，否则会无限递归
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			Log.e(TAG, "save crash info failed", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		File dir = new File(mContext.getFilesDir(), "crash");
		// If the directory cannot be created, no log is written, but the previous handler still
		// runs.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
		try {
			pw.println("thread: " + thread.getName());
			ex.printStackTrace(pw);
		} finally {
			pw.close();
		}
	}
}
