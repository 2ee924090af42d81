/*
 * Lets a user compose a work task and send it through TaskHttp: a title, content, due date, one or
 * more assignees, two yes/no options and an optional photo. Tapping the assignee field asks
 * TaskHttp for the person list with message code 25, and the handler then builds a searchable,
 * letter-indexed popup whose confirmed selection fills strName and strID. A photo comes either
 * from the camera, which writes to a file under tempPath, or from the gallery. In both cases
 * onActivityResult stores the path of a saved copy in taskInfo. Uploading checks the assignees and
 * title, fills taskInfo and posts it with code 28, after which the handler closes the screen; code
 * 19 closes the wait dialog.
 */
package com.fennevia.xoa_group.ui.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.fennevia.xoa_group.adapter.PersonListAdapter;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PictureUtil;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.ClearEditText;
import com.fennevia.xoa_group.view.sortlist.PinyinComparator;
import com.fennevia.xoa_group.view.sortlist.SideBar;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 新建工作任务
 */
public class NewTaskActivity extends BaseCompatActivity implements View.OnClickListener {

	/**
	 * Created in initViews and shared by the photo flow and the upload; its photo_url also serves
	 * as the "photo present" test when the thumbnail is tapped.
	 */
	TaskInfo taskInfo;

	private EditText mTitleEt,mContentEt;  //标题、内容
	private EditText mPeopleTv;  //指派人员
	private TextView mTimeTv;  //预计完成时间
	
	private Button uplpadBtn; //上传按钮
	
	private ProgressDialog dialog_http;  //dialog
	private ProgressDialog dialog_picCompress;  //照片压缩dialog
	private CheckBox cb_notifi,cb_process;  //是否通知、显示执行进度
	private ImageView img_photo; //照片
	private ImageView img_cancel;  //删除照片

	private ImagePop mPop;


	View title;

	private TaskHttp taskHttp; //网络连接

	/**
	 * True only between onCreate and onDestroy; the handler drops any message that arrives outside
	 * that window, so a late network reply does not touch a destroyed screen.
	 */
	private boolean isActivity = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		isActivity = false;
		// Releases the shared marker singleton that message 25 reads from, then closes the
		// assignee popup and the image preview so neither window outlives the activity.
		PersonalMapInfo.getInstance().release();
		if (pop != null) {
			pop.dismiss();
		}

		if(mPop != null){
			mPop.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.tv_exit:
				finish();
				break;
			// Acts as a toggle: with the popup open the tap closes it; otherwise the previous
			// selection is cleared and a fresh person list is requested, which arrives as message
			// 25.
			case R.id.tv_people:
				if (pop != null) {
					pop.dismiss();
					pop = null;
				} else {
					strName = "";
					strID = "";
					mPeopleTv.setText(strName);
					taskHttp.getAllPerson(User.getInstance().getUid(),handler,
							this, 25);
				}
				break;
			case R.id.btn_selected:  //确认选择的指派人员
				// Each name and id is prepended with a trailing space, so picking A then B gives
				// "B A " shown in the field, then trimmed and comma-joined into "B,A" for the
				// upload; the order is the reverse of the adapter's list order.
				flags= adapter.getFlags();
				strName = "";
				strID = "";
				List<MapMarker> list = getSelectedPerson(flags,SourceDateList);
				for(int i = 0; i< list.size(); i++){
					strName = list.get(i).getUname() + " "+strName;
					strID = list.get(i).getUid() + " "+strID;
				}
				if (pop != null) {
					pop.dismiss();
				}
				mPeopleTv.setText(strName);
				strName = strName.trim().replace(" ", ",");
				strID = strID.trim().replace(" ", ",");
				break;

			case R.id.tv_time:
				DateDialog dateDialog = new DateDialog();
				// DateDialog writes the chosen date into mTimeTv, which the upload later reads
				// back as plain text.
				dateDialog.showDatePickerDialog(this, mTimeTv);
				break;
			case R.id.img_photo:

				// A stored photo path means a photo is already attached, so the tap opens the
				// full-size preview instead of the add-photo chooser.
				if(taskInfo.getPhoto_url() != null && !taskInfo.getPhoto_url().equals("")){
					if(taskInfo!= null &&  taskInfo.getPhoto_url() != null){
						mPop.show();
					}else{
						Toast.makeText(this, "您还没进行拍照", Toast.LENGTH_SHORT).show();
					}
					return;
				}

				share(this);


				break;
			case R.id.img_cancel:
				// Clearing photo_url is what makes the next thumbnail tap offer the chooser again.
				taskInfo.setPhoto_url(null);
				img_photo.setImageResource(R.drawable.f11);
				img_cancel.setVisibility(View.GONE);
				break;
			case R.id.btn_upload:
				// Assignees are checked before the title, so when both are missing only the
				// assignee message is shown.
				if(strName == null ||strID == null || strName.equals("") || strID.equals("")){
					PrintTools.showMsgByToast("请选择指派人员", this);
					return;
				}
				String title = mTitleEt.getText().toString();
				String content = mContentEt.getText().toString();
				String time = mTimeTv.getText().toString();
				if(title.equals("")){
					PrintTools.showMsgByToast("请输入标题", this);
					return;
				}

				// The flags are sent as strings, "1" when the box is checked and "2" otherwise;
				// with notify checked and progress unchecked, "1" and "2" are sent.
				String isNotifi = "2" ,isProcess ="2";
				if(cb_notifi.isChecked()){
					isNotifi = "1";
				}
				if(cb_process.isChecked()){
					isProcess = "1";
				}
				// The wait dialog stays up until message 19 arrives.
				dialog_http.show();

				taskInfo.setTaskInfo(title, strName, strID, time,
						content, User.getInstance().getUid() , isNotifi ,isProcess);
				taskInfo.setuName(User.getInstance().getRealName());
				// Result code 28 is the code the handler treats as "task published".
				taskHttp.makeNewTask(taskInfo, handler, this, 28);
				break;
		}
	}

	@Override
	protected void initContentView() {
		// The inherited resid field carries the layout id for the base class.
		resid = R.layout.activity_task_new;

	}

	@Override
	protected void initViews() {
		mTitleEt = (EditText) findViewById(R.id.et_title);
		mContentEt = (EditText) findViewById(R.id.et_content);
		uplpadBtn = (Button) findViewById(R.id.btn_upload);
		mPeopleTv = (EditText) findViewById(R.id.tv_people);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		cb_notifi = (CheckBox) findViewById(R.id.cb_notifi);
		cb_process = (CheckBox) findViewById(R.id.cb_showprocess);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		img_cancel = (ImageView)findViewById(R.id.img_cancel);
		mPop = new ImagePop(this,(ImageView) findViewById(R.id.stand));
		setTime(mTimeTv);
		// Stops the assignee EditText from taking focus on touch, so a tap reaches onClick and
		// opens the picker instead of a keyboard.
		mPeopleTv.setFocusableInTouchMode(false);

		mPeopleTv.setOnClickListener(this);
		mTimeTv.setOnClickListener(this);
		uplpadBtn.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		img_cancel.setOnClickListener(this);

		dialog_http = new ProgressDialog(this);
		dialog_http.setMessage("请稍候...");
		dialog_picCompress = new ProgressDialog(this);
		dialog_picCompress.setMessage("请稍候...");

		taskHttp = new TaskHttp();
		taskInfo = new TaskInfo();
		super.initViews();
	}

	@Override
	protected void initTitle() {
		title = (View) findViewById(R.id.layout_title_task);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView)title.findViewById(R.id.tv_title);
		tv_title.setText("发布任务");
	}

	private void setTime(TextView tv_time){
		Calendar c=Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; no zero padding is added, so month index
		// 2 is shown as "3".
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		tv_time.setText(new StringBuilder().append(year).append("/").append(month).append("/")
				.append(day));
	}


	/*****************列表监控*****************/
	boolean[] flags ;  //列表选择状态::全选时全选，半选时未选择人员state = false
	PersonListAdapter adapter;
	/**
	 * Non-null only while the picker is showing, because the dismiss listener sets it back to
	 * null; the tv_people toggle and onDestroy rely on this.
	 */
	PopupWindow pop;
	/**
	 * The full sorted person list; each filter pass starts again from it rather than from the
	 * previous filtered result.
	 */
	List<MapMarker> SourceDateList;
	/**
	 * The parity of this counter picks the next action of the select-all label; it is reset to
	 * zero whenever the popup is rebuilt or the filter text changes.
	 */
	private int count_selectAll = 0;

	/**
	 * Must run after flags has been sized to the list, because the adapter is built with that
	 * array; message 25 does both in that order.
	 */
	protected void initPopupWindowPersonList(List<MapMarker> list) {
		count_selectAll = 0;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_pop_sortlistview_task,
				null);
		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0));

		Button btn_selected = (Button) view.findViewById(R.id.btn_selected);
		btn_selected.setOnClickListener(this);
		PinyinComparator pinyinComparator = new PinyinComparator();

		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) view.findViewById(in.srain.cube.R.id.dialog);
		sideBar.setTextView(dialog);

		final ListView sortListView = (ListView) view
				.findViewById(R.id.country_lvcountry);

		// 根据a-z进行排序源数据
		SourceDateList = filledData(list);
		// Sorting after filledData means every entry already carries its sort letter, which the
		// comparator and the side bar's section lookup work from.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new PersonListAdapter(this, SourceDateList, flags);

		sortListView.setAdapter(adapter);

		ClearEditText mClearEditText = (ClearEditText) view
				.findViewById(R.id.filter_edit);
		View layout_title = (View) view.findViewById(R.id.title_sortlist);
		TextView title_back = (TextView) layout_title.findViewById(R.id.tv_exit);
		TextView title_sort = (TextView) layout_title.findViewById(R.id.tv_title);
		final TextView tv_all = (TextView) layout_title.findViewById(R.id.tv_setting);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Any change to the filter calls the adapter's cancel-all and resets the label and
				// counter, so the select-all toggle starts fresh on the new list.
				count_selectAll = 0;
				tv_all.setText("全选");
				adapter.cancelSelectAll();
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString(), SourceDateList, adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						// A position of -1 means no row starts with the touched letter, so the
						// list stays where it is.
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

		sortListView.setOnItemClickListener(adapter);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the reference here lets the next tap on the assignee field request and
				// build a new popup.
				pop = null;
			}
		});

		title_back.setOnClickListener(new View.OnClickListener() {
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
		tv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 单数点击为全选，双数数取消全选
				if (count_selectAll % 2 == 0) {
					if (adapter != null) {
						adapter.selectAll();
						tv_all.setText("取消全选");
					}
				} else {
					if (adapter != null) {
						adapter.cancelSelectAll();
						tv_all.setText("全选");
					}
				}
				// Starting from zero, the first tap selects all and makes the count 1, the second
				// cancels and makes it 2, and so on.
				count_selectAll++;
			}
		});
		tv_all.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr, List<MapMarker> SourceDateList,
							PersonListAdapter adapter) {
		// An empty filter shows the source list itself. Otherwise a marker matches when its name
		// contains the trimmed text, or when the lowercased getSelling form of the name contains
		// that of the text, so a name can be found by typing part of that spelled form.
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
						|| characterParser.getSelling(name).toLowerCase()
								.contains(characterParser.getSelling(filterStr.toString()).toLowerCase())) {
					filterDateList.add(marks);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 *
	 * @param date
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<MapMarker> filledData(List<MapMarker> date) {
		// Sets the sort letter on the given markers themselves, so the returned list holds the
		// same objects as the input; the letter is the first character of the name's getSelling
		// form uppercased when it is A–Z, else "#".
		List<MapMarker> mSortList = new ArrayList<MapMarker>();
		CharacterParser characterParser = CharacterParser.getInstance();
		for (int i = 0; i < date.size(); i++) {
			MapMarker mark = date.get(i);
			// 汉字转换成拼音
			String pinyin = mark.getUname();
			String sortString = characterParser.getSelling(pinyin)
					.substring(0, 1).toUpperCase();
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
	/**
	 * Reads the selection from the adapter's current list through each marker's isSelected, so the
	 * result follows that list's order and holds only rows it contains.
	 */
	@SuppressLint("DefaultLocale")
	private List<MapMarker> getSelectedPerson(boolean [] flags, List<MapMarker> data) {
		List<MapMarker> list = new ArrayList<MapMarker>();

		List<MapMarker> list_source = adapter.getList();
		for(int i = 0; i< list_source.size(); i++){
			if(list_source.get(i).isSelected()){
				list.add(list_source.get(i));
			}
		}
		return list;
	}
	
	
	/******************anotherway for camera*****************/
	/**
	 * 拍照
	 */
	private final long STORAGE_LIMIT = 10 * 2 * 1024;
	/**
	 * Request codes that onActivityResult uses to tell a camera shot from a gallery pick.
	 */
	private final int REQUEST_CODE_TAKEPHOTO = 1;
	private final int REQUEST_CODE_PIC = 2;
	/**
	 * Set as a side effect of haveSpaceStoreFile and read by takePhoto, so it is only meaningful
	 * after a successful space check.
	 */
	private String tempPath = null;


	/**
	 * 判断剩余存储空间是否充足
	 */
	private boolean haveSpaceStoreFile() {
		// External storage is preferred; internal storage is used only when external free space is
		// not above STORAGE_LIMIT (20480); when neither has room, tempPath keeps its previous
		// value and false is returned.
		boolean isOK = true;
		// 先判断外部空间
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ this.getString(R.string.app_temp_diretory);

		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String tempPathInternal = this.getFilesDir().getAbsolutePath() + "/"
					+ this.getString(R.string.app_temp_diretory);
			// The internal path is used when external space is short.
			tempPath = tempPathInternal;
		} else {//不足
			isOK = false;
		}
		return isOK;
	}


	public Uri getImageUri(File f) {
		// Gives a file: Uri, which the camera intent receives as its output target.
		Uri uri = Uri.fromFile(f);
		return uri;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; a cancel clears photo_url, dropping
		// the path takePhoto set before launching the camera.
		if (resultCode == -1) {
			switch (requestCode) {
				case REQUEST_CODE_PIC:
					if (intent != null) {
						try {
							ContentResolver resolver = getContentResolver();
							Uri originalUri = intent.getData(); // 获得图片的uri

							MediaStore.Images.Media.getBitmap(resolver,originalUri);

							// The gallery returns a content Uri, so its DATA column is queried to
							// get a file path that PictureUtil can read.
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = managedQuery(originalUri, proj,
									null, null, null);
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String pic_path = cursor.getString(column_index);

							// The original path is stored first; once PictureUtil.save succeeds it
							// is replaced by the saved copy's path, which the preview and the
							// upload then use, while the thumbnail is decoded from the original.
							taskInfo.setPhoto_url(pic_path) ;
							dialog_picCompress.show();
							String newPath = PictureUtil.save(pic_path);
							if(newPath == null){
								Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
								dialog_picCompress.dismiss();
								return;
							}
							Bitmap comp = PictureUtil.getSmallBitmap(pic_path);
							File nfile = new File(newPath);
							mPop.setImage(nfile);//压缩后原图 url 替换
							taskInfo.setPhoto_url(nfile.getAbsolutePath());
							img_photo.setImageBitmap(comp);
							img_cancel.setVisibility(View.VISIBLE);
							dialog_picCompress.dismiss();
						} catch (IOException e) {
						}

					} else {
						return;
					}
					break;

				case REQUEST_CODE_TAKEPHOTO:

					dialog_picCompress.show();
					// The camera wrote to the file whose path takePhoto stored in taskInfo before
					// launch, so that stored path is the input here.
					String newPath = PictureUtil.save(taskInfo.getPhoto_url());
					if(newPath == null){
						Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
						dialog_picCompress.dismiss();
						break;
					}
					Bitmap comp = PictureUtil.getSmallBitmap(taskInfo.getPhoto_url());
					File nfile = new File(newPath);
					mPop.setImage(nfile);

					taskInfo.setPhoto_url(nfile.getAbsolutePath());
					img_photo.setImageBitmap(comp);
					img_cancel.setVisibility(View.VISIBLE);
					dialog_picCompress.dismiss();
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
		else if(resultCode == 0){
			taskInfo.setPhoto_url(null);
		}

	}
	

	private void share(Context context) {
		// Checked up front so that tempPath is set before the camera option needs it.
		if (!haveSpaceStoreFile()) {
			Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
			return;
		}

		final String[] items = new String[] { "照相", "本地图片"};
		AlertDialog.Builder sharebuild = new AlertDialog.Builder(context);
		sharebuild.setTitle("添加照片");
		sharebuild.setItems(items, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera and item 1 the gallery picker, matching the order of items.
				if (which == 0) {
					takePhoto();
				}else if(which == 1){
				    Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
				    intent_pick.setDataAndType(
				            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				            "image/*");
				    startActivityForResult(intent_pick, REQUEST_CODE_PIC);
				}
			}
		});
		sharebuild.create().show();

	}


	private void takePhoto() {
		if (!haveSpaceStoreFile()) {
			Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
			return;
		}
		// Photos go to <tempPath>/Task/old, named by the user's name followed by the current
		// millisecond time, so name "user" at time 1000 gives "user1000.jpg".
		String oldPath = tempPath + "/Task"
				+ "/old";
		File file_dec = new File(oldPath);
		if (!file_dec.exists()) {
			file_dec.mkdirs();// 建立文件夹
		}
		File file = new File(oldPath + "/" + User.getInstance().getName() + System.currentTimeMillis() + ".jpg");
		// The path is stored before the camera starts because the camera result carries no path;
		// onActivityResult reads it back from taskInfo.
		taskInfo.setPhoto_url(file.getAbsolutePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
		Uri uri = getImageUri(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);
	}

	/***********************name and id************************/
	private String strName = null;
	/**
	 * These hold space-separated values while the picker is open and comma-separated ones after
	 * confirmation; a null or empty value blocks the upload.
	 */
	private String strID = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isActivity) {
				return;
			}
			switch (msg.what) {

				case 25: // 人员列表已获取

					List<MapMarker> list = PersonalMapInfo.getInstance().getAllMarkers();
					// flags is sized to the marker count before the popup is built, so the adapter
					// gets one entry per person.
					flags = new boolean[list.size()];
					initPopupWindowPersonList(list);
					pop.showAtLocation(findViewById(R.id.newtask_layout),
							Gravity.CENTER, 0, 0);
					break;

				case 28: // 任务已发布
					finish();
					// finish only schedules closing, and the assignee fields are still cleared
					// after it.
					strName = null;
					strID = null;
					break;

				case 19: // 关闭等待框
					// Closes the wait dialog that the upload opened.
					if (dialog_http != null) {
						dialog_http.dismiss();
					}
					break;
			}
		}
	};
}
