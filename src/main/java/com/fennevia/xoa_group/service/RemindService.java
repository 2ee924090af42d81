/*
 * Runs a background loop that periodically asks the server for new reminders and turns each
 * reported item into a system notification. onStartCommand starts one ReminCheckThresd, guarded by
 * the shared flag Const.ISRUN_REMIND, and onDestroy clears that flag so the loop ends. Each loop
 * pass posts MSG_Send to the handler. The handler runs on the thread that created the service and
 * calls RemindHttp with itself. Result codes arriving on the same handler make it fetch the
 * matching model from RemindInfoManager and pass it to sendNotifi.
 */
package com.fennevia.xoa_group.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.fennevia.xoa_group.core.RemindInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.net.RemindHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.ui.diaryandall.DiaryAndAllActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningActivity;
import com.fennevia.xoa_group.ui.notice.NoticeActivity;
import com.fennevia.xoa_group.ui.task.TaskActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class RemindService extends Service{
	private ReminCheckThresd reminCheckThresd;
	private RemindHttp remindHttp;
	private final int MSG_Send=0;
	/**
	 * Starts at 1 and is incremented after every notify, so each notification gets its own id and
	 * its own PendingIntent request code.
	 */
	private int notify_id = 1;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		remindHttp=new RemindHttp();
		super.onCreate();
	}
	
	
	@Override
	public void onDestroy() {
		// Clearing the shared flag ends the while loop in ReminCheckThresd after its current
		// sleep.
		Const.ISRUN_REMIND=false;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a logged-in user there is nothing to poll, so the service stops itself instead
		// of starting the loop.
		if(SharedPreferenceTools.getInstance().getLoginUID(getApplicationContext()) == null){
			stopSelf();
		}else if(!Const.ISRUN_REMIND){
			Const.ISRUN_REMIND=true;
			reminCheckThresd=new ReminCheckThresd();
			new Thread(reminCheckThresd).start();
		}		
		return super.onStartCommand(intent, flags, startId);
	}
	class ReminCheckThresd implements Runnable{
		@Override
		public void run() {
			while(Const.ISRUN_REMIND){
				System.out.println(Const.ISRUN_REMIND+"---------remind");
				try {
					handler.sendEmptyMessage(MSG_Send);
					// The interval constant is multiplied by 1000 to get milliseconds, e.g. 30
					// gives a 30000 ms pause between checks.
					Thread.sleep(Const.REMIND_CHECK_REQUEST_SPE*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread constructing the
	 * service; the poll thread only posts messages and the network call and notifications start
	 * from here.
	 */
	private Handler handler=new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_Send:
				remindHttp.checkRemindInfo(handler,getApplicationContext());
				break;
			// Codes 100, 105, 110, 115 and 140 each select one model type from RemindInfoManager;
			// any other code falls to default and is ignored.
			case 100:
				TaskInfo taskInfo=RemindInfoManager.getInstance().getTaskInfo();
				sendNotifi(taskInfo);
				break; 
			case 105:
				DiaryListModel diaryModel=RemindInfoManager.getInstance().getDiaryModel();
				sendNotifi(diaryModel);
				break;
			case 110:
				NoticeInfo noticeInfo=RemindInfoManager.getInstance().getNoticeInfo();
				sendNotifi(noticeInfo);
				break;
			case 115:
				CheckModel checkModel=RemindInfoManager.getInstance().getCheckModel();
				sendNotifi(checkModel);
				break;	
			case 140:
				JXC_BaojingModel warnModel=RemindInfoManager.getInstance().getJxcWarnModel();
				sendNotifi(warnModel);
				break;	
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The runtime type of obj picks the title, text and target activity; an object of no listed
	 * type leaves empty title and text and an intent with no class.
	 */
	private void sendNotifi(Object obj){
		String title="";
		String message="";
		Intent intent=new Intent();
		if(obj instanceof TaskInfo){
			title="新任务";
			message="接到新任务："+((TaskInfo)obj).getTitle();
			intent.setClass(getApplicationContext(), TaskActivity.class);
		}else if(obj instanceof DiaryListModel){
			title="有新日志";
			message="接到新日志："+((DiaryListModel)obj).getTitle();
			intent.setClass(getApplicationContext(), DiaryAndAllActivity.class);
		}else if(obj instanceof NoticeInfo){
			title="有新公告";
			message="注意："+((NoticeInfo)obj).getTitle();
			intent.setClass(getApplicationContext(), NoticeActivity.class);
		}else if(obj instanceof CheckModel){
			title="有新上报需您审核";
			message="上报类别:"+((CheckModel)obj).getFname();
			intent.setClass(getApplicationContext(), CheckActivity.class);
		}else if(obj instanceof JXC_BaojingModel){
			title="警报!!";
			message="报警类别:"+((JXC_BaojingModel)obj).getLxmc();
			intent.setClass(getApplicationContext(), JXC_WarningActivity.class);
		}
		// MAIN plus LAUNCHER with NEW_TASK lets the intent open the target activity from outside
		// an activity context.
		intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder mBuilder =
			    new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_app_8080)
		.setContentTitle(title)
		.setContentText(message);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code; distinct notify_id values keep notifications from overwriting each other.
		PendingIntent resultPendingIntent =
		    PendingIntent.getActivity(
		    getApplicationContext(),
		    notify_id,
		    intent,
		    PendingIntent.FLAG_UPDATE_CURRENT
		);
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// This assignment replaces defaults rather than OR-ing, so it has to come before the
		// vibrate and lights flags are added.
		if(SharedPreferenceTools.getInstance().getNotificationVoice(getApplicationContext())){//开启声音
			notification.defaults=Notification.DEFAULT_SOUND;	
		}
		
		if(SharedPreferenceTools.getInstance().getNotificationShake(getApplicationContext())){//开启震动
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Element 0 stays 0, so vibration starts at once: on 100 ms, off 200 ms, on 300 ms.
			long[] pattern = new long[4];
			pattern[1] = 100;
			pattern[2] = 200;
			pattern[3] = 300;
			notification.vibrate = pattern;
		}
		notification.defaults |= Notification.DEFAULT_LIGHTS;	
		// Post-increment uses the current id, then advances it for the next call.
		mNotificationManager.notify(notify_id++, notification);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * The loop reads the handler field on each pass, so a replacement takes effect on the next
	 * check.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
