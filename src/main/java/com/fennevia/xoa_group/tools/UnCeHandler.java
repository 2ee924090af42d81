/*
 * Acts as the process-wide handler for uncaught exceptions and restarts the app after a crash. On
 * a crash it shows a re-login toast from a helper thread, waits two seconds and writes the stack
 * trace to a timestamped file on external storage. It then schedules WelcomeActivity through
 * AlarmManager one second ahead. When SharedPreferenceTools holds a non-empty uid and uname, it
 * also schedules GPSService with those values as extras. Finally it closes activities through
 * MyActivityManager and kills its own process, so the scheduled alarms start the app fresh.
 */
package com.fennevia.xoa_group.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fennevia.xoa_group.TheApplication;
import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.ui.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CatchExcep";  

	// 程序的Context对象  
	TheApplication application;  
	// 系统默认的UncaughtException处理类  
	private Thread.UncaughtExceptionHandler mDefaultHandler; 
	/**
	 * The previous default handler must be read before this one is installed, or mDefaultHandler
	 * would point back to this handler.
	 */
	public UnCeHandler(TheApplication application) {  
		// 获取系统默认的UncaughtException处理器  
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
		this.application = application;  
		Thread.setDefaultUncaughtExceptionHandler(this);
	}  
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// handleException returns false only for a null throwable, so the system default handler
		// runs only for a null throwable when one exists; every other crash takes the restart
		// path.
		if (!handleException(ex) && mDefaultHandler != null) {  
			// 如果用户没有处理则让系统默认的异常处理器来处理  
			mDefaultHandler.uncaughtException(thread, ex);  
		} else {  
			// The pause gives the toast thread time to show its message before the process is
			// killed.
			try {  
				// 睡眠2秒  
				Thread.sleep(2000);  
			} catch (InterruptedException e) {  
				Log.e(TAG, "error : ", e);  
			}  

			// 保存错误报告文件  
			saveCatchInfo2File(ex);  
			Intent intent = new Intent(application.getApplicationContext(),  
					WelcomeActivity.class);
			// NEW_TASK is required because the intent is started from outside an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code
			// 0.
			PendingIntent restartIntent = PendingIntent.getActivity(  
					application.getApplicationContext(), 0, intent,  
					PendingIntent.FLAG_CANCEL_CURRENT);  
			// RTC uses wall-clock time and does not wake a sleeping device, so the restart fires
			// at the next wake if the screen is off.
			AlarmManager mgr = (AlarmManager) application  
					.getSystemService(Context.ALARM_SERVICE);  
			// 1秒钟后重启应用  
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,  
					restartIntent);  
			// The single & evaluates both preference reads; a service restart is considered only
			// when both uid and uname are stored.
			boolean islog=((SharedPreferenceTools.getInstance().getLoginUID(application.getApplicationContext())!=null)&(SharedPreferenceTools.getInstance().getLoginUName(application.getApplicationContext())!=null));
			if(islog){
				// Empty strings count as logged out, so GPSService is restarted only for a real
				// stored login.
				if(!(SharedPreferenceTools.getInstance().getLoginUID(application.getApplicationContext()).equals(""))&&!(SharedPreferenceTools.getInstance().getLoginUName(application.getApplicationContext()).equals(""))){
					//启动重启数据服务
					Intent intent_service = new Intent(application.getApplicationContext(), GPSService.class);
					intent_service.putExtra("uid", SharedPreferenceTools.getInstance().getLoginUID(application.getApplicationContext()));
					intent_service.putExtra("uname", SharedPreferenceTools.getInstance().getLoginUName(application.getApplicationContext()));
					PendingIntent restartIntent_s = PendingIntent.getService( 
							application.getApplicationContext(), 0, intent_service,PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager mgrS = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
					mgrS.set(AlarmManager.RTC, System.currentTimeMillis()+1*1000, restartIntent_s);

				}
			}
			// 退出程序  
			MyActivityManager.getInstance().exit();  
			// Killing the process ends the crashed state; the two alarms set above are what bring
			// the app back.
			android.os.Process.killProcess(android.os.Process.myPid());  
		}
	}

	/** 
	 * 提示用户重新登录
	 * 
	 * @return true:如果处理了该异常信息;否则返回false 
	 */  
	private boolean handleException(Throwable ex) {  
		// A null throwable is reported as not handled.
		if (ex == null) {  
			return false;  
		}  
		// 使用Toast提示重新登录  
		new Thread() {  
			@Override  
			public void run() {  
				// Toast 显示需要出现在一个线程的消息队列中  
				Looper.prepare();  
				Toast.makeText(application.getApplicationContext(), "请您重新登录.", 
						Toast.LENGTH_SHORT).show();
				Looper.loop();  
			}     
		}.start();  
		return true;  
	}  

	/** 
	 * 保存错误信息到文件中 
	 * 
	 * @return 返回文件名称
	 */  
	private String saveCatchInfo2File(Throwable ex) {  

		Writer writer = new StringWriter();  
		PrintWriter printWriter = new PrintWriter(writer);  
		// The full trace is printed first, then each cause in the chain is printed again on its
		// own until getCause returns null.
		ex.printStackTrace(printWriter);  
		Throwable cause = ex.getCause();  
		while (cause != null) {  
			cause.printStackTrace(printWriter);  
			cause = cause.getCause();  
		}  
		printWriter.close();  
		String result = writer.toString();  

		String cashDir = "";  
		String fileName = "";  
		try {  
			// 使用时间戳
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");  
			Date curDate = new Date();  
			cashDir = formatter.format(curDate);  

			fileName = cashDir + ".txt";  
			System.out.println("fileName:"+fileName);
			// 判断SDcard状态
			if (Environment.getExternalStorageState().equals(  
					Environment.MEDIA_MOUNTED)) {  

				String filePath = Environment.getExternalStorageDirectory() + "/XOA//error/";  
				File file = new File(filePath);  
				if (!file.exists()) {  
					// Returns an empty string when the error directory cannot be created.
					if (!file.mkdirs()) {  
						return "";  
					}  
				}  
				System.out.println("filePath + fileName:"+filePath + fileName);
				FileOutputStream fos = new FileOutputStream(filePath + fileName); 
				// getBytes uses the platform default charset.
				fos.write(result.getBytes());  
				fos.close();  
			}  
			return fileName;  
		} catch (Exception e) {  
			System.out.println("an error occured while writing file..." + e.getMessage());
		}  
		// Returns null only when formatting or writing threw; uncaughtException ignores the
		// returned value.
		return null;  
	}  

}
