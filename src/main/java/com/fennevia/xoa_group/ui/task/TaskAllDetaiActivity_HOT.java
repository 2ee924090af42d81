/*
 * Shows one task's details, fetched from the server, and offers the actions allowed on it: a local
 * reminder toggle, a full-size photo view, an evaluation, assigning people and approving the task.
 * initViews and initTitle read taskID, Types and TYPE_TASK, so initIntent must already have filled
 * them. Each network call is given the shared handler and a request code, and every result comes
 * back through handleMessage as msg.what: 32 fills the page, 33 shows a downloaded photo, 25 opens
 * the person picker, 100 follows an assignment and 101 follows an approval. The reminder state is
 * kept in step between the iv_naozhong icon, the XoaHotDB rows for this task ID and an AlarmHelper
 * alarm whose ID is the task ID.
 */
package com.fennevia.xoa_group.ui.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.fennevia.xoa_group.adapter.PersonListAdapter;
import com.fennevia.xoa_group.adapter.TaskTakeAdapterHot;
import com.fennevia.xoa_group.adapter.TaskYanshiAdapter;
import com.fennevia.xoa_group.clock.AlarmHelper;
import com.fennevia.xoa_group.clock.ObjectPool;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.datebase.XoaHotDB;
import com.fennevia.xoa_group.model.HotTaskInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.model.Yanchang;
import com.fennevia.xoa_group.net.HotTaskHttp;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_group.view.KjCountDownTimer;
import com.fennevia.xoa_group.view.MyListView;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.ClearEditText;
import com.fennevia.xoa_group.view.sortlist.PinyinComparator;
import com.fennevia.xoa_group.view.sortlist.SideBar;
import com.fennevia.xoa_group.view.sortlist.SideBar.OnTouchingLetterChangedListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TaskAllDetaiActivity_HOT extends BaseCompatActivity implements OnClickListener {

	private String taskID;
	private TextView tv_pingjia;
	TextView tv_setting1;
	private String path_taskPhoto;
	private TaskTakeAdapterHot adapter;
	private Calendar calendar = Calendar.getInstance();
	private View view_content;
	private HotTaskInfo taskInfo;
	private HotTaskHttp taskHttp;
	private ProgressDialog dialog;
	private ImagePop mPop;
	private ImageView img_flag;
	private ImageView img_photo_task;
	private TextView tv_fabutime;
	private TextView tv_date_task;
	private TextView tv_endtime;
	private TextView tv_daojishi;
	private MyListView lv_task;
	private ImageView iv_naozhong;
	/**
	 * Reminder switch state; true means this task has a row in XoaHotDB and an alarm was opened
	 * for it.
	 */
	private boolean anaozhong = false;
	/**
	 * Built only when the detail result (code 32) arrives; the reminder toggle saves this object,
	 * so the toggle must not be used before then.
	 */
	private HotTaskInfo hotTaskInfo;
	private XoaHotDB hotDB;
	/**
	 * Click counter for the select-all label in the person picker; even counts select all, odd
	 * counts clear all.
	 */
	private int count_selectAll = 0;
	/**
	 * Action label from the intent; an empty value or "完成" hides both the reminder icon and the
	 * title action.
	 */
	private String Types = "";
	private TextView tv_releasename_task;
	private TextView tv_receivetitle_task;
	private TextView tv_content_task;
	/**
	 * Cleared in onDestroy so that handler messages that arrive after the activity is gone are
	 * ignored.
	 */
	private boolean isActivity = false;
	/**
	 * Temporary storage root chosen by haveSpaceStoreFile; the photo download path is built under
	 * it.
	 */
	private String tempPath = null;
	/**
	 * Free-space threshold compared against the Device memory sizes before a storage location is
	 * picked.
	 */
	private final long STORAGE_LIMIT = 20480;
	/**
	 * Click counter for the task content text; odd counts expand it fully, even counts fold it
	 * back to ten lines.
	 */
	private int tv_content_count = 0;
	private String TYPE_TASK="";
	/**
	 * Holds the end time as absolute epoch milliseconds from time1, not a remaining duration; it
	 * is passed to the timer as-is.
	 */
	private long mSetTotalTime = 0;
	/**
	 * Tick interval in milliseconds passed to KjCountDownTimer.
	 */
	private long mSetDownValue = 1000;
	private KjCountDownTimer kJCountDownTimer;// 计时器
	private final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;// 界面开奖倒计时
	private final int UI_KAI_JIANG_ZHONG_MSG = 2;// 界面开奖中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
	}

	@Override
	protected void initViews() {
		tv_pingjia=(TextView) findViewById(R.id.tv_pingjia);
		tv_pingjia.setOnClickListener(this);
		initTable();
		list_yanshi=(MyListView) findViewById(R.id.list_yanshi);
		iv_naozhong=(ImageView) findViewById(R.id.iv_naozhong);
		iv_naozhong.setOnClickListener(this);
		// Kept unclickable until the detail result arrives, because turning the reminder on needs
		// hotTaskInfo, which that result builds.
		iv_naozhong.setClickable(false);
		hotDB = new XoaHotDB(this);
		// A row in XoaHotDB for this task ID means a reminder is already set, so the icon starts
		// in the on state.
		if (Types.equals("") || Types.equals("完成")) {
			iv_naozhong.setVisibility(View.GONE);
		} else {
			iv_naozhong.setVisibility(View.VISIBLE);
			// 根据任务ID查询数据库中是否存在该任务，有则改变背景
			if (hotDB.getAllHotTaskInfoByTaskID(taskID).size() != 0) {
				anaozhong = true;
				iv_naozhong.setImageResource(R.drawable.anaozhongkai);
			} else {
				anaozhong = false;
				iv_naozhong.setImageResource(R.drawable.anaozhongguan);
			}
		}
		tv_fabutime = (TextView) findViewById(R.id.tv_fabutime);
		tv_fabutime.setFocusable(true);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);
		
		view_content = findViewById(com.photoselector.R.id.content);
		img_photo_task = (ImageView) view_content
				.findViewById(R.id.img_photo_task);
		tv_date_task = (TextView) view_content.findViewById(R.id.tv_date_task);
		tv_releasename_task = (TextView) view_content
				.findViewById(R.id.tv_releasename_task);
		tv_receivetitle_task = (TextView) view_content
				.findViewById(R.id.tv_receivetitle_task);
		tv_content_task = (TextView) view_content
				.findViewById(R.id.tv_content_task);
		img_flag = (ImageView) view_content.findViewById(R.id.img_flag);
		
		lv_task = (MyListView) findViewById(R.id.listview_taskallrelease);
		lv_task.setFocusable(false);
		
		mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("联网中,请稍候...");
		
		img_photo_task.setOnClickListener(this);
		tv_content_task.setOnClickListener(this);
		
		taskHttp = new HotTaskHttp();
		takeInfo = new TaskTakeInfo();
		takeInfo.setTaskID(taskID);
		// The second argument is "3" when the intent type is "2" and "1" otherwise; request code
		// 32 routes the reply to the handler's page-filling case.
		if(TYPE_TASK.equals("2")){
			taskHttp.getTaskDetail(User.getInstance().getUid(), "3",taskID, handler,this,32);
		}else{
			taskHttp.getTaskDetail(User.getInstance().getUid(), "1",taskID, handler,this,32);
		}
		
		super.initViews();
	}

	@Override
	protected void initIntent() {
		Intent intent = getIntent();
		taskID = intent.getStringExtra("taskID");
		// Either extra may be absent, in which case the field holds null instead of its empty
		// default.
		TYPE_TASK=intent.getStringExtra("intenttype");
		Types = intent.getStringExtra("type");
		super.initIntent();
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_task_releaseall_hot;
	}

	@Override
	protected void initTitle() {
		View view=findViewById(in.srain.cube.R.id.title);
		TextView title_exit=(TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title=(TextView) view.findViewById(R.id.tv_title);
	
		tv_setting1 = (TextView) view.findViewById(R.id.tv_setting1);
		ImageView tv_setting=(ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setOnClickListener(this);
		tv_setting1.setOnClickListener(this);
		title.setText("任务详情");
		// Title action shows the Types text, which onClick later compares against "审核" and "分配" to
		// choose approval or assignment.
		if (Types.equals("") || Types.equals("完成")) {
			tv_setting1.setVisibility(View.GONE);
		} else {
			tv_setting1.setVisibility(View.VISIBLE);
			tv_setting1.setText(Types);
		}
		
		
		tv_setting.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.iv_naozhong:
			// 闹钟开关
			if (!anaozhong) {
				// 提醒开
				String endTimeStr = tv_endtime.getText().toString();
				Calendar nowTime = Calendar.getInstance();// 当前时间
				long time1 = nowTime.getTimeInMillis();
				// 如果已经过了结束时间则不提醒
				Calendar endCalendar = getCalendar(endTimeStr);
				// Adding the 30 minutes back compares now against the real end time: for an end of
				// 10:00:00 the alarm is set for 09:30:00, and it is refused only once the clock is
				// past 10:00:00.
				if (endCalendar == null || time1 > endCalendar.getTimeInMillis() + 30 * 60
						* 1000) {
					Toast.makeText(this, "时间已过!", Toast.LENGTH_SHORT).show();
				} else {
					anaozhong = true;
					iv_naozhong.setImageResource(R.drawable.anaozhongkai);
					// 保存闹钟到本地数据库
					hotDB.saveHotTaskInfo(hotTaskInfo);
					// 提醒
					ObjectPool.mAlarmHelper = new AlarmHelper(this);
					// Alarm ID is the task ID parsed as an int, so taskID must be numeric;
					// getCalendar is parsed again and returns the same shared Calendar instance.
					ObjectPool.mAlarmHelper.openAlarm(Integer.parseInt(taskID),
							getCalendar(endTimeStr));
				}
			}else {
				// 提醒关
				anaozhong = false;
				iv_naozhong.setImageResource(R.drawable.anaozhongguan);
				Toast.makeText(this, "关闭提醒", Toast.LENGTH_LONG).show();
				// 提醒
				ObjectPool.mAlarmHelper = new AlarmHelper(this);
				ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));
				hotDB.deleteHotTaskInfoByTaskID(taskID);
			}
			break;
		case R.id.tv_pingjia:
			initCommentDialog1();
			break;
		case R.id.img_photo_task:
			if (taskInfo == null) {
				PrintTools.showMsgByToast("无任务信息", this);
				break;
			}
			if (taskInfo.getPhoto_url() == null
					|| taskInfo.getPhoto_url().equals("")) {
				PrintTools.showMsgByToast("该任务没有图片", this);
			} else {
				// Reset so that haveSpaceStoreFile picks the storage root from scratch on every
				// download.
				tempPath = null;
				if (!haveSpaceStoreFile()) {
					Toast.makeText(this, "路径不存在", 1).show();
					break;
				}
				String downPath = tempPath + "/Task/down";
				File file_dec = new File(downPath);
				if (!file_dec.exists()) {
					file_dec.mkdirs();
				}
				if (taskInfo == null) {
					PrintTools.showMsgByToast("无任务信息", this);
					break;
				}

				// The target is resolved to canonical form and must lie strictly below the down
				// folder; a photo name whose ".." parts lead outside it is rejected, and the added
				// separator keeps a sibling folder such as "down2" from matching by prefix.
				if (!isInsideFolder(file_dec, new File(file_dec, taskInfo.getPhoto_url()))) {
					PrintTools.showMsgByToast("文件损坏", this);
					break;
				}
				downPath += "/" + taskInfo.getPhoto_url();

				// Full-size image URL, built from the uploader uid and photo name; the list
				// thumbnail in the code 32 case uses the "small" subfolder instead.
				String imgWebUrl = "http://203.0.113.10:5018/Upload/"
						+ taskInfo.getUid() + "/Task/Img/"
						+ taskInfo.getPhoto_url();

				dialog.show();
				TaskHttp taskHttp_img = new TaskHttp();
				// Request code 33 makes the handler open the saved file in the image popup; the
				// progress dialog shown just before is dismissed by code 19.
				taskHttp_img.getWebImage(imgWebUrl, downPath, handler, this, 33);
			}
			break;
		case R.id.tv_content_task:
			tv_content_count++;
			// Parity of the click count toggles the text: first click unlimited lines, second
			// click back to ten, and so on.
			if (tv_content_count % 2 == 1) {
				tv_content_task.setMaxLines(Integer.MAX_VALUE);
			} else {
				tv_content_task.setMaxLines(10);
			}
			break;
		case R.id.btn_selected:
			if (pop != null) {
				pop.dismiss();
			}
			// Confirm button of the person picker: the chosen people come from the adapter's own
			// list and selected flags.
			flags = adapter1.getFlags();
			String strName1 = "";
			String strID1 = "";
			List<MapMarker> selectedPerson = getSelectedPerson(flags,
					SourceDateList);
			if (selectedPerson.size() > 0) {
				for (int i = 0; i < selectedPerson.size(); i++) {
					// Each name is put in front of the previous ones, so for selections A then B
					// the text becomes "B,A," and the trailing comma is then cut to give "B,A".
					strName1 = selectedPerson.get(i).getUname() + "," + strName1;
					strID1 = selectedPerson.get(i).getUid() + "," + strID1;
				}
				strName1 = strName1.substring(0, strName1.length() - 1);
				strID1.substring(0, strID1.length() - 1);
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setTitle("确定分配任务?").setMessage(strName1)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Selection is read again when the dialog is confirmed, so it
								// reflects the picker state at that moment.
								flags = adapter1.getFlags();
								String strName = "";
								String strID = "";
								List<MapMarker> selectedPerson = getSelectedPerson(
										flags, SourceDateList);
								for (int i = 0; i < selectedPerson.size(); i++) {
									strName = selectedPerson.get(i).getUname()
											+ "," + strName;
									strID = selectedPerson.get(i).getUid()
											+ "," + strID;
								}
								strName = strName.substring(0,strName.length() - 1);
								strID = strID
										.substring(0, strID.length() - 1);
								TaskHttp taskHttp = new TaskHttp();
								// Request code 100 makes the handler dismiss the picker, reload
								// the details and switch the title action to approval.
								taskHttp.FenpeiTask(taskID,strID, strName, handler,TaskAllDetaiActivity_HOT.this,100);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						}).create();
				alertDialog.show();
			}else {
				PrintTools.showMsgByToast("分配人员不能为空！", this);
			}
			break;
		case R.id.tv_setting1:
			TaskHttp taskHttp =new TaskHttp();
			// Text of the title action chooses the flow: approval opens the opinion dialog,
			// assignment loads all people with request code 25.
			if (tv_setting1.getText().toString().trim().equals("审核")) {
				initCommentDialog("请输入审核意见",0);
				break;
			}
			if (tv_setting1.getText().toString().trim().equals("分配")) {
				taskHttp.getAllPerson(User.getInstance().getUid(),handler, this,25);
				break;
			}
		// Reached by fall-through when the title action shows neither text; nothing happens then.
		default:
			break;
		}

	}
	private TaskYanshiAdapter yanshiadapter;
	private MyListView list_yanshi;
	private TextView tv_renwudanname;
	private TextView tv_bioahao;
	private TextView tv_xiaoqumingcheng;
	private TextView tv_phone;
	private TextView tv_yewulaiyuan;
	private TextView tv_ywwuleixing;
	private TextView tv_daoqitime;
	private TextView tv_yewumiaoshu;
	private TextView tv_xqshoulitime;
	private TextView tv_xqchulitime;
	private TextView tv_shixian;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private TextView tv_xqchuliinfo;
	private TextView tv_weixiusign;
	private TextView tv_usersign;
	private TextView tv_beizhu;
	private TaskTakeInfo takeInfo;
	/**
	 * Binds the detail table views under in_table; the code 32 handler case fills them and the
	 * evaluation result highlights one of iv_1 to iv_3.
	 */
	private void initTable(){
		View view=findViewById(R.id.in_table);
		tv_renwudanname=(TextView) view.findViewById(R.id.tv_renwudanname);
		tv_bioahao=(TextView) view.findViewById(R.id.tv_bioahao);
		tv_xiaoqumingcheng=(TextView) view.findViewById(R.id.tv_xiaoqumingcheng);
		tv_phone=(TextView) view.findViewById(R.id.tv_phone);
		tv_yewulaiyuan=(TextView) view.findViewById(R.id.tv_yewulaiyuan);
		tv_ywwuleixing=(TextView) view.findViewById(R.id.tv_ywwuleixing);
		tv_daoqitime=(TextView) view.findViewById(R.id.tv_daoqitime);
		tv_yewumiaoshu=(TextView) view.findViewById(R.id.tv_yewumiaoshu);
		tv_xqchuliinfo=(TextView) view.findViewById(R.id.tv_xqchuliinfo);
		tv_xqshoulitime=(TextView) view.findViewById(R.id.tv_xqshoulitime);
		tv_xqchulitime=(TextView) view.findViewById(R.id.tv_xqchulitime);
		tv_shixian=(TextView) view.findViewById(R.id.tv_shixian);
		tv_weixiusign=(TextView) view.findViewById(R.id.tv_weixiusign);
		tv_usersign=(TextView) view.findViewById(R.id.tv_usersign);
		tv_beizhu=(TextView) view.findViewById(R.id.tv_beizhu);
		iv_1=(ImageView) view.findViewById(R.id.iv_1);
		iv_2=(ImageView) view.findViewById(R.id.iv_2);
		iv_3=(ImageView) view.findViewById(R.id.iv_3);
	}
	/**
	 * 获取临时目录(优先SD卡，其次内部存储)
	 * 
	 * @return success: true
	 */
	private boolean haveSpaceStoreFile() {
		// External storage is tried first and internal storage only when external free space is at
		// or below the threshold; false means neither location has room.
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
			return true;
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String folder = getFilesDir().getAbsolutePath()
					+ "/" + getString(R.string.app_temp_diretory);
			// The internal folder is refused when tempPath already holds that same folder.
			if (tempPath != null && folder.equals(tempPath)) {
				return false;
			}
			tempPath = folder;
			FileUtils.createTempDirectory(tempPath);
			return true;
		}
		return false;
	}

	/**
	 * 根据文件拿到Uri
	 * 
	 * @param file
	 *            文件
	 * @return 文件Uri
	 */
	public Uri getImageUri(File file) {
		return Uri.fromFile(file);
	}

	/**
	 * Canonical paths resolve "." and ".." and links, so the prefix test compares real locations;
	 * any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown so late handler messages are dropped; the countdown is cancelled
		// so it stops posting updates.
		isActivity = false;
		if (mPop != null) {
			mPop.clear();
		}
		if (kJCountDownTimer != null)
			kJCountDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Parses an end-time string in "yyyy/MM/dd HH:mm:ss" form to epoch milliseconds; when the text
	 * does not match, it prints the error and returns 0.
	 */
	private long time1(String time1) {
		long time =0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			Date d1 = df.parse(time1.toString());
			time = d1.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false without handling keeps late results from touching views after
			// onDestroy.
			if (!isActivity)
				return false;
			switch (msg.what) {
			
			case 35:
				finish();
				break;
			// Countdown tick: the remaining time is recomputed from the displayed end time on
			// every message, and is skipped once the task is marked finished.
			case UI_KAI_JIANG_DAO_JI_SHI_MSG: // 开奖倒计时
				if (!finished)
					tv_daojishi.setText(time(time1(tv_endtime.getText().toString()),finished));
				break;
			case 25:
				List<MapMarker> listpoint = PersonalMapInfo.getInstance()
						.getAllMarkers();
				// The flags array is sized to the marker list before the picker is built, because
				// the adapter is created with it.
				flags = new boolean[listpoint.size()];
				initPopupWindowPersonList(listpoint);
				pop.showAtLocation(
						findViewById(R.id.jieshoutask_layout1),
						Gravity.CENTER, 0, 0);
				break;
			case 100:
				if (pop != null) {
					pop.dismiss();
				}
				// Same detail request as in initViews, so the page refreshes after the assignment
				// with the new process state.
				if(TYPE_TASK.equals("2")){
					taskHttp.getTaskDetail(User.getInstance().getUid(), "3",taskID, handler,TaskAllDetaiActivity_HOT.this,32);
				}else{
					taskHttp.getTaskDetail(User.getInstance().getUid(), "1",taskID, handler,TaskAllDetaiActivity_HOT.this,32);
				}
				
				tv_setting1.setVisibility(View.VISIBLE);
				tv_setting1.setText("审核");
				break;
			case 67:
				PrintTools.showMsgByToast("提交失败！", TaskAllDetaiActivity_HOT.this);
				break;
			// Evaluation succeeded: the icon matching the manyidu value chosen in the dialog is
			// highlighted and the button is disabled so it cannot be submitted again.
			case 66:
				tv_pingjia.setText("已评价");
				tv_pingjia.setClickable(false);
				if (manyidu.equals("1")) {
					iv_1.setBackgroundResource(R.drawable.ab);
				}else if (manyidu.equals("2")) {
					iv_2.setBackgroundResource(R.drawable.ab);
				}else if (manyidu.equals("3")) {
					iv_3.setBackgroundResource(R.drawable.ab);
				}
				PrintTools.showMsgByToast("提交成功！",TaskAllDetaiActivity_HOT.this);
				break;
			// Approval done: an active reminder is closed and the stored row is deleted, the
			// reminder icon and title action are hidden, and the countdown stops with the text set
			// to completed.
			case 101:
				if (pop != null) {
					pop.dismiss();
				}
				if (anaozhong) {
					// 提醒关
					anaozhong = false;
					iv_naozhong.setImageResource(R.drawable.anaozhongguan);
					Toast.makeText(TaskAllDetaiActivity_HOT.this, "关闭提醒", Toast.LENGTH_LONG)
							.show();
					iv_naozhong.setVisibility(View.GONE);
					// 提醒
					ObjectPool.mAlarmHelper = new AlarmHelper(TaskAllDetaiActivity_HOT.this);
					ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));
				}
				hotDB.deleteHotTaskInfoByTaskID(taskID);
				iv_naozhong.setVisibility(View.GONE);
				tv_setting1.setVisibility(View.GONE);
				if (kJCountDownTimer != null)
					kJCountDownTimer.cancel();
				tv_daojishi.setText("已完成");
				tv_xqchuliinfo.setText("完成");
				break;
			case 33:

				// msg.obj carries the local path of the downloaded photo; a missing file is
				// reported as damaged instead of being shown.
				String path = msg.obj.toString();
				File file = new File(path);
				if (file.exists() == false) {
					PrintTools.showMsgByToast("文件损坏", TaskAllDetaiActivity_HOT.this);
					break;
				}
				mPop.setImage(file);
				mPop.show();
				break;
				
			// Timeout message: ignored for a finished task, otherwise the countdown reads as timed
			// out and the reminder icon is hidden.
			case UI_KAI_JIANG_ZHONG_MSG:
				if (finished)
					break;
				tv_daojishi.setText("已超时");
				iv_naozhong.setVisibility(View.GONE);
				break;
			case 32:{
				// Details have arrived, so the reminder toggle may now use hotTaskInfo.
				iv_naozhong.setClickable(true);
				// The parsed task is read from TaskInfoManager, not from the message.
				taskInfo=TaskInfoManager.getInstance().getHotTaskInfo();
				tv_bioahao.setText(taskInfo.getTa_Number());
				tv_xiaoqumingcheng.setText(taskInfo.getTitle()+"  "+taskInfo.getTa_Address());
				tv_phone.setText(taskInfo.getTa_Phone());
				tv_yewulaiyuan.setText(taskInfo.getTa_Source());
				tv_ywwuleixing.setText(taskInfo.getTa_Type());
				tv_daoqitime.setText(taskInfo.getEndTime());
				tv_yewumiaoshu.setText(taskInfo.getTadescription());
				tv_xqshoulitime.setText("");
				tv_xqchulitime.setText("");
				tv_shixian.setText(taskInfo.getTa_TimeLimit());
				tv_weixiusign.setText("");
				tv_usersign.setText("");
				tv_beizhu.setText("");
				// Process "1" stops the timer and sets finished, "2" stops the timer as timed out,
				// "3" only sets the unfinished label; only "1" sets finished.
				if(taskInfo.getProcess()!=null){
					if("1".equals(taskInfo.getProcess())){
						if (kJCountDownTimer != null)
							kJCountDownTimer.cancel();
						finished=true;
						tv_daojishi.setText("已完成");
						tv_xqchuliinfo.setText("完成");
					}else if("2".equals(taskInfo.getProcess())){
						if (kJCountDownTimer != null)
							kJCountDownTimer.cancel();
						tv_daojishi.setText("已超时");
						tv_xqchuliinfo.setText("超时");
					}else if("3".equals(taskInfo.getProcess())){
						tv_xqchuliinfo.setText("未完成");
					}
				}
				tv_endtime.setText(taskInfo.getEndTime());
				
				
				if (taskInfo.getPhoto_url() != null
						&& !taskInfo.getPhoto_url().equals(""))// 判断如果存在图片才去显示图片
				{
					path_taskPhoto = "http://203.0.113.10:5018/Upload/"
							+ taskInfo.getUid() + "/Task/Img/small/"
							+ taskInfo.getPhoto_url();
					FinalBitmap finalBitmap = FinalBitmap.create(TaskAllDetaiActivity_HOT.this);
					finalBitmap.display(img_photo_task, path_taskPhoto);
				}
				// Flag icon falls back to the timeout icon for any process value other than "1" or
				// "3", including null.
				if ("1".equals(taskInfo.getProcess())) {
					img_flag.setImageResource(R.drawable.ic_finished);
				} else if ("3".equals(taskInfo.getProcess())) {
					img_flag.setImageResource(R.drawable.ic_unfinished);
				} else {
					img_flag.setImageResource(R.drawable.ic_timeout);
				}

				tv_receivetitle_task.setText("任务标题\t:"+taskInfo.getTitle());
				tv_releasename_task.setText("发布人\t:" + taskInfo.getuName());
				tv_fabutime.setText(taskInfo.getBeginTime());
				tv_date_task.setText("发布时间\t:" + taskInfo.getBeginTime());
				tv_content_task.setText("任务内容\t:"+taskInfo.getContent());

				
				// The end time is read back from the text view just set; any earlier timer is
				// cancelled first so only one timer posts to the handler.
				mSetTotalTime = time1(tv_endtime.getText().toString());
				if (kJCountDownTimer != null)
					kJCountDownTimer.cancel();
				kJCountDownTimer = new KjCountDownTimer(mSetTotalTime,
						mSetDownValue, handler);
				kJCountDownTimer.start();
				// The object saved when the reminder is turned on carries this task's ID, title,
				// end time, address and the Types label.
				hotTaskInfo = new HotTaskInfo(taskID, taskInfo.getTitle(),
						taskInfo.getEndTime(), taskInfo.getTa_Address(),"工头",Types);
				
				// Evaluation already given: the button is disabled and the satisfaction text picks
				// which of the three icons to highlight.
				if(taskInfo.getTa_IsEvaluate().equals("1")){
					tv_pingjia.setText("已评价");
					tv_pingjia.setClickable(false);
					if (taskInfo.getTa_Satisfied().equals("满意")) {
						iv_1.setBackgroundResource(R.drawable.ab);
					}else if (taskInfo.getTa_Satisfied().equals("一般")) {
						iv_2.setBackgroundResource(R.drawable.ab);
					}else if (taskInfo.getTa_Satisfied().equals("不满意")) {
						iv_3.setBackgroundResource(R.drawable.ab);
					}
				}
				
				// The process entries are shown in the list through TaskTakeAdapterHot, which also
				// gets the image popup.
				adapter = new TaskTakeAdapterHot(TaskAllDetaiActivity_HOT.this,mPop,taskInfo.getProcessList());
				System.err.println("传过去数据的size="+taskInfo.getProcessList().size());
				lv_task.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				// Extension records are listed when present; an empty list hides the list and its
				// divider line.
				List<Yanchang> mList =taskInfo.getYanchangs();
				if(mList.size()>0){
					yanshiadapter=new TaskYanshiAdapter(TaskAllDetaiActivity_HOT.this);
					yanshiadapter.SetData(mList);
					list_yanshi.setAdapter(yanshiadapter);
					yanshiadapter.notifyDataSetChanged();
				}else {
					list_yanshi.setVisibility(View.GONE);
					findViewById(R.id.viewline).setVisibility(View.GONE);
				}
			
			}
				break;
			
			case 19:// 关闭进度框
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}

			return false;
		}
	});
	
	
	
	PopupWindow pop;
	/**
	 * Satisfaction choice sent with the evaluation; it starts at "1" and, as a field, keeps the
	 * last choice between dialog openings.
	 */
	private String manyidu="1";
	/**
	 * Builds the evaluation dialog at 90% of the display width; the radio group sets manyidu to
	 * "1", "2" or "3", and the button sends it with the typed opinion.
	 */
	private void initCommentDialog1() {
		View vDialog = LayoutInflater.from(this).inflate(R.layout.nengyuan_manyidu, null);
		final Dialog dialog_com = new Dialog(this, R.style.dialog_changepassword);
		dialog_com.setContentView(vDialog);
		Window dialogWindow = dialog_com.getWindow();
		LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		
		final RadioButton rt_1 = (RadioButton) vDialog.findViewById(R.id.rt_1);
		final RadioButton rt_2 = (RadioButton) vDialog.findViewById(R.id.rt_2);
		final RadioButton rt_3 = (RadioButton) vDialog.findViewById(R.id.rt_3);
		RadioGroup group = (RadioGroup) vDialog.findViewById(R.id.rg);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rt_1.getId() == checkedId) {
					manyidu = "1";
				} else if (rt_2.getId() == checkedId) {
					manyidu = "2";
				} else if (rt_3.getId() == checkedId) {
					manyidu = "3";
				}
			}
		});
		
		final EditText et_msg = (EditText) vDialog.findViewById(R.id.et_comment_release);
		Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);
		btn_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String msg = et_msg.getText().toString();
				// An empty opinion is rejected; otherwise the dialog closes right away and the
				// outcome arrives later as handler code 66 or 67.
				if (msg.equals("")) {
					PrintTools.showMsgByToast("意见不能为空", TaskAllDetaiActivity_HOT.this);
				} else {
					TaskHttp taskHttp =new TaskHttp();
					taskHttp.pingjiahttp(taskID, manyidu,msg, handler, TaskAllDetaiActivity_HOT.this);
					dialog_com.dismiss();
				}
			}
		});
		dialog_com.show();

	}
	
	/**
	 * Parses the text after moving it 30 minutes earlier, so the result is the reminder moment and
	 * not the end time.
	 */
	public Calendar getCalendar(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(time30(time));
			// The field calendar is reused, so every call returns the same instance and overwrites
			// what an earlier caller holds.
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Subtracts 30 minutes from a "yyyy/MM/dd HH:mm:ss" string and formats it back; on a parse
	 * failure its initial value is returned.
	 */
	private String time30(String time1) {
		String dateToString = "";
		try {
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			Date d1 = df.parse(time1);
			long d2 = d1.getTime() - 30 * 60 * 1000;
			dateToString = getDateToString(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToString;
	}
	
	/**
	 * Formats epoch milliseconds with the same pattern used for parsing, in the default time zone.
	 */
	public String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sf.format(d);
	}
	
	/**
	 * Set only when the detail result reports process "1"; while true the countdown ticks and the
	 * timeout message change nothing.
	 */
	private Boolean finished = false;

	/**
	 * Returns the timeout text whenever the end has passed, even for a finished task; otherwise
	 * the remaining time as hours:minutes:seconds, with the days folded into the hours.
	 */
	private String time(long time2, boolean finished) {
		String s = "";
		long now = System.currentTimeMillis();
		if (now - time2 >= 0) {
			s = "已超时";
		} else {
			if (finished) {
				s = "完成";
			} else {
				long diff1 = time2 - now;
				// Each unit is what remains after removing the larger ones: 90061000 ms gives days
				// 1, hours 1, minutes 1, seconds 1, shown as "25:01:01".
				long days = diff1 / (1000 * 60 * 60 * 24);
				long hours = (diff1 - (1000 * 60 * 60 * 24) * days)
						/ (1000 * 60 * 60);
				long minutes = (diff1 - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60)
						* hours)
						/ (1000 * 60);
				long miao = (diff1 - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60)
						* hours - (1000 * 60) * minutes) / 1000;
				// Hours and the lower units are padded to two digits; hours of 100 or more simply
				// print with more digits.
				if (24 * days + hours < 10) {
					s = "0" + (24 * days + hours);
				} else {
					s = "" + (24 * days + hours);
				}
				if (minutes < 10) {
					s += ":0" + minutes;
				} else {
					s += ":" + minutes;
				}
				if (miao < 10) {
					s += ":0" + miao;
				} else {
					s += ":" + miao;
				}
			}
		}
		return s;
	}
	
	
	/**
	 * Builds the full-screen person picker; pressing outside does not close it, and the confirm
	 * button is routed to onClick under btn_selected.
	 */
	protected void initPopupWindowPersonList(List<MapMarker> list) {
		count_selectAll = 0;
		View view = getLayoutInflater().inflate(R.layout.layout_pop_sortlistview_task, null);
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		pop.setOutsideTouchable(false);// 点击外部不消失
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0));

		Button btn_selected = (Button) view.findViewById(R.id.btn_selected);
		btn_selected.setOnClickListener(this);
		PinyinComparator pinyinComparator;

		SideBar sideBar;
		// This local TextView is the side bar's letter overlay and hides the ProgressDialog field
		// within this method.
		final TextView dialog;
		final ListView sortListView;
		ClearEditText mClearEditText;

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(in.srain.cube.R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) view
				.findViewById(R.id.country_lvcountry);

		// Entries get their sort letters and are sorted by PinyinComparator before the adapter is
		// built over them.
		SourceDateList = filledData(list);

		Collections.sort(SourceDateList, pinyinComparator);
		adapter1 = new PersonListAdapter(this,
				SourceDateList, flags);
		sortListView.setAdapter(adapter1);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) view
				.findViewById(R.id.filter_edit);
		View layout_title = view.findViewById(R.id.title_sortlist);
		TextView title_back = (TextView) layout_title
				.findViewById(R.id.tv_exit);
		TextView title_sort = (TextView) layout_title
				.findViewById(R.id.tv_title);
		final TextView tv_all = (TextView) layout_title
				.findViewById(R.id.tv_setting);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change to the search text clears the selection and resets the select-all
				// label and counter before filtering.
				count_selectAll = 0;
				tv_all.setText("全选");
				adapter1.cancelSelectAll();
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString(), SourceDateList, adapter1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter1.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView.setOnItemClickListener(adapter1);
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field on dismiss lets the null checks elsewhere skip dismissing a
				// popup that is already gone.
				pop = null;
			}
		});
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		title_back.setVisibility(View.VISIBLE);
		title_sort.setText("指派人员");
		tv_all.setText("全选");
		tv_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (count_selectAll % 2 == 0) {
					// 点击次数为偶数时，文本显示“取消全选”，选择所有列表
					if (adapter1 != null) {
						adapter1.selectAll();
						tv_all.setText("取消全选");
					}
				} else {
					if (adapter1 != null) {
						adapter1.cancelSelectAll();
						tv_all.setText("全选");
					}
				}
				count_selectAll++;
			}
		});
		tv_all.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty filter restores the full list; otherwise an entry matches when its name contains
	 * the trimmed text or its CharacterParser spelling contains the text's spelling, case ignored.
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr, List<MapMarker> SourceDateList,
			PersonListAdapter adapter) {
		List<MapMarker> filterDateList = new ArrayList<MapMarker>();
		CharacterParser characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MapMarker marks : SourceDateList) {
				String name = marks.getUname();
				if (name.contains(filterStr.toString().trim())
						|| characterParser
								.getSelling(name)
								.toLowerCase()
								.contains(
										characterParser
												.getSelling(filterStr
														.toString())
												.toLowerCase())) {
					filterDateList.add(marks);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter1.updateListView(filterDateList);
	}

	/**
	 * Assigns each marker a sort letter: the upper-cased first character of its spelling if it is
	 * A to Z, else "#"; the markers passed in are changed in place and returned in a new list.
	 */
	@SuppressLint("DefaultLocale")
	private List<MapMarker> filledData(List<MapMarker> date) {
		List<MapMarker> mSortList = new ArrayList<MapMarker>();
		CharacterParser characterParser = CharacterParser.getInstance();
		for (int i = 0; i < date.size(); i++) {
			MapMarker mark = date.get(i);
			String pinyin = characterParser.getSelling(mark.getUname());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mark.setSortLetters(sortString.toUpperCase());
			} else {
				mark.setSortLetters("#");
			}
			mSortList.add(mark);
		}
		return mSortList;

	}

	List<MapMarker> SourceDateList;
	PersonListAdapter adapter1;
	boolean[] flags;

	/**
	 * Collects the entries whose selected state is set, walking adapter1's current list in order.
	 */
	@SuppressLint("DefaultLocale")
	private List<MapMarker> getSelectedPerson(boolean[] flags,
			List<MapMarker> data) {
		List<MapMarker> list = new ArrayList<MapMarker>();
		List<MapMarker> list_source = adapter1.getList();
		for (int i = 0; i < list_source.size(); i++) {
			if (list_source.get(i).isSelected()) {
				list.add(list_source.get(i));
			}
		}
		return list;
	}
	
	//审核提醒dialog
	private void initCommentDialog(String hiht, final int type) {
		View vDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_task_comment, null);
		final Dialog dialog_com = new Dialog(this,R.style.dialog_changepassword);
		dialog_com.setContentView(vDialog);
		Window dialogWindow = dialog_com.getWindow();
		LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		final EditText et_msg = (EditText) vDialog.findViewById(R.id.et_comment_release);
		Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);
		if (type == 0) {
			btn_comment.setText("完成");
			et_msg.setHint(hiht);
		} else {
			btn_comment.setText("上传");
			et_msg.setText(hiht);
			if (hiht.equals("")) {
				et_msg.setHint(hiht);
			}
			et_msg.setSelection(hiht.length());
		}
		btn_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String msg = et_msg.getText().toString();
				// An empty approval opinion is refused and the dialog stays open.
				if (msg.equals("")) {
					PrintTools.showMsgByToast("审核意见不能为空！", TaskAllDetaiActivity_HOT.this);
				} else {
					TaskHttp taskHttp = new TaskHttp();
					taskHttp.ShenheTask(taskID, handler, TaskAllDetaiActivity_HOT.this,101, msg);
					dialog_com.dismiss();
				}
			}
		});
		dialog_com.show();

	}

	@Override
	protected void onResume() {
		// Re-reads the stored reminder on each resume so the icon matches XoaHotDB; it needs hotDB
		// and iv_naozhong from initViews.
		if (hotDB.getAllHotTaskInfoByTaskID(taskID).size() != 0) {
			anaozhong = true;
			iv_naozhong.setImageResource(R.drawable.anaozhongkai);
		}else {
			anaozhong = false;
			iv_naozhong.setImageResource(R.drawable.anaozhongguan);
		}
		super.onResume();
	}
}
