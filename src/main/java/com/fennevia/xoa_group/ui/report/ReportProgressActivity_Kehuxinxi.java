/*
 * Shows one submitted customer-information report read-only and lets a reviewer approve, reject or
 * return it. The intent extras set the report id, coordinates and the position of the matching
 * CheckModel in CheckInfoManager's shared approval list. initViews fills the fields, the timeline
 * and a picture grid from ReportHttp's callback. The shared handler gets network results: it
 * closes progress dialogs, shows downloaded pictures and, on reply code 49, refreshes the list and
 * finishes. Each approval action sets foId first, then sends through checkHttp.sendCheck, either
 * at once or from a popup.
 */
package com.fennevia.xoa_group.ui.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.facebook.fresco.sample.instrumentation.ReportNewPicsAdapter;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.Report_kehuxinxidan;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.net.ReportHttp.GetReportKeHuXinxiCallback;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户信息上报进度显示
 */
@SuppressLint("HandlerLeak")
public class ReportProgressActivity_Kehuxinxi extends BaseCompatActivity implements OnClickListener, OnCompletionListener
{
	private TextView tv_title, tv_choose;
	private View lay_title;
	private Button btn_back, btn_disagree, btn_agree;
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<>();
	/**
	 * model_pic holds the uploader id and the pipe-separated picture names from the report
	 * callback; the grid and the download handler both read it.
	 */
	private ReportProgressInfo model,model_pic;
	/**
	 * foId is the decision code sent with each check: "1" for agree, "2" for disagree, "3" for
	 * back. Both send buttons in the popups reuse the value set by the last decision button.
	 */
	private String operatStr, fpiID, cmTp, foId, lat, lng;
	private ListView lv_take;
	private FinTimeLineAdapter mAdapter;
	private TextView report_per, report_time, report_state, report_location; // 业务员上报评论
	private EditText et_content; // 批语
	Spinner sp_next;
	/**
	 * index points into CheckInfoManager's approval list and is -1 when the intent carries no
	 * "listId".
	 */
	private int type, index;
	private PopupWindow pop_check;
	private CheckHttp checkHttp;
	private Button btn_upload;
	private String tempPath = null;
	/**
	 * Free-space threshold compared against Device's reported external and internal sizes before
	 * any picture download.
	 */
	private final long STORAGE_LIMIT = 20480;
	//图片、语音
	private ImagePop mPop;
	private ProgressDialog dialog_report;
	/**
	 * Passed as the download type and read back from message.arg1, so the handler knows whether a
	 * finished file is a picture or audio.
	 */
	private final int DOWNLOAD_IMAGE = 1;
	private final int DOWNLOAD_AUDIO = 2;
	private CustomProgressDialog mRecordDialog;// 播放音频对话框
	//图片
	private ReportNewPicsAdapter picsAdapter;
	private EditText et_desc, et_title;
	private List<PhotoModel> data;
	private GridView gd_reportprogress;
	private UploadMessageInfo info;
	//客户信息上报
	private EditText et_kehumingcheng, et_dizhi, et_lianxiren, et_dianhua, et_sanzhengshifoutigong, et_huanpingbaogao,
			et_yuguyudingdanliang, et_kehushengchanzhi, et_gudingzichan, et_zhangqi, et_qitashuoming;
	private int report_content_count = 0;
	/**
	 * Next-step choices of the current CheckModel, loaded each time the check popup is built and
	 * indexed by the spinner position.
	 */
	List<FlowStep> steps;
	/**
	 * Set on creation and cleared in onDestroy so that the handler drops replies that come in
	 * after the screen is gone.
	 */
	boolean isActivity = false;
	@Override
	protected void initContentView()
	{
		// Fresco is set up here, before the layout is inflated, so its drawee views in the grid
		// can be built.
		resid = R.layout.activity_report_new_kehuxinxi;
		isActivity = true;
		// 属性需在setContentView（）前设置
		ConfigConstants.init(getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
	}
	@Override
	protected void onDestroy() 
	{
		// Cleared before the dialog is closed so that no handler message touches views from now
		// on; dismissing a dialog that is still showing keeps its window from outliving the
		// activity.
		isActivity = false;
		if (dialog_report != null && dialog_report.isShowing())
		{
			dialog_report.dismiss();
		}
		super.onDestroy();
	}
	@Override
	protected void initTitle()
	{
		lay_title = findViewById(R.id.title_check);
		TextView tv_back = (TextView) lay_title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) lay_title.findViewById(R.id.tv_title);
		tv_title.setText("任务进度");
		tv_choose = (TextView) lay_title.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_agree:
			foId = "1";
			// An okbak of "1" means agreeing needs a popup with a comment. Otherwise the approval
			// goes out at once with an empty info object and no next-step id.
			System.out.println("CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak()="+((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getOkbak());
			if(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getOkbak().equals("1"))
			{
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			}
			else
			{
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype(), ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(), new ReportProgressInfo(), foId,"",handler,this,49);
			}
			break;
		case R.id.btn_disagree:
			// Disagree is the only action whose popup shows the next-step spinner, since only foId
			// "2" sends a chosen step id.
			foId = "2";
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.report_location:
			// The map link is only visible when lat and lng are usable (see initViews), so parsing
			// them here goes with that check. The marker is handed over through CheckInfoManager
			// instead of the intent.
			if (info!=null) {
				MapMarker centerMarker=new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(this, MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_send_check:
			// Sends the comment typed in the popup. The next-step id goes out only for disagree
			// with at least one step; every other case sends an empty tofsid.
			if(foId != null && !foId.equals("")){
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				if (foId.equals("2")) {
					if (steps.size()>0) {
						tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
					}
				}
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype(), ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(), info, foId,tofsid,handler,this,49);
			}
			break;
		case R.id.btn_send:
			// Sends the title and description from the dialog built by initDialogCheck. Here the
			// step id comes from the spinner position whatever the decision code is.
			if(foId != null && !foId.equals("")){
				String title = et_title.getText().toString();
				String desc = et_desc.getText().toString();
				ReportProgressInfo checkInfo = new ReportProgressInfo();
				checkInfo.setTitle(title);
				checkInfo.setContent(desc);
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype(), ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(), checkInfo, foId,steps.get(sp_next.getSelectedItemPosition()).getId(),handler,this,49);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void initIntent()
	{
		super.initIntent();
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		info=(UploadMessageInfo) getIntent().getSerializableExtra("body");
		// The -1 default leaves the approval bar hidden in initViews.
		index = getIntent().getIntExtra("listId", -1);
	}
	@Override
	protected void initViews()
	{
		checkHttp = new CheckHttp();
		//通过、不通过、返回
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		LinearLayout lay_bottom_check = (LinearLayout) findViewById(R.id.lay_bottom_check1);
		// Each approval button appears only if operatStr contains its digit. For example "02"
		// shows agree and back but hides disagree.
		if (index>=0) 
		{
			lay_bottom_check.setVisibility(View.VISIBLE);
			operatStr = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getOperatStr();
			if (operatStr.contains("0"))
			{
				btn_agree.setVisibility(View.VISIBLE);
			} else
			{
				btn_agree.setVisibility(View.GONE);
			}
			if (operatStr.contains("1"))
			{
				btn_disagree.setVisibility(View.VISIBLE);
			} else
			{
				btn_disagree.setVisibility(View.GONE);
			}
			if (operatStr.contains("2"))
			{
				btn_back.setVisibility(View.VISIBLE);
			} else
			{
				btn_back.setVisibility(View.GONE);
			}
		} else
		{
			lay_bottom_check.setVisibility(View.GONE);
		}
		//客户信息上报
		lv_take = (ListView) findViewById(R.id.listview_report1);
		lv_take.setVisibility(View.VISIBLE);
		ScrollView lv1=(ScrollView) findViewById(R.id.scrooll_new);
		lv1.setBackgroundColor(Color.WHITE);
		LinearLayout layout=(LinearLayout) findViewById(R.id.tv_shangbaoliuchang);
		layout.setVisibility(View.VISIBLE);
		mAdapter = new FinTimeLineAdapter(this);
		lv_take.setAdapter(mAdapter);
		et_kehumingcheng=(EditText) findViewById(R.id.et_kehumingcheng);
		et_dizhi=(EditText) findViewById(R.id.et_dizhi);
		et_lianxiren=(EditText) findViewById(R.id.et_lianxiren);
		et_dianhua=(EditText) findViewById(R.id.et_dianhua);
		et_sanzhengshifoutigong=(EditText) findViewById(R.id.et_sanzhengshifoutigong);
		et_huanpingbaogao=(EditText) findViewById(R.id.et_huanpingbaogao);
		et_yuguyudingdanliang=(EditText) findViewById(R.id.et_yuguyudingdanliang);
		et_kehushengchanzhi=(EditText) findViewById(R.id.et_kehushengchanzhi);
		et_gudingzichan=(EditText) findViewById(R.id.et_gudingzichan);
		et_zhangqi=(EditText) findViewById(R.id.et_zhangqi);
		et_qitashuoming=(EditText)findViewById(R.id.et_qitashuoming);
		
		btn_upload=(Button)findViewById(R.id.btn_upload);
		btn_upload.setVisibility(View.GONE);
		View line=findViewById(com.photoselector.R.id.line);
		line.setVisibility(View.VISIBLE);
		LinearLayout layout2=(LinearLayout) findViewById(R.id.ly_zhuangtai);
		layout2.setVisibility(View.VISIBLE);
		report_per = (TextView) findViewById(R.id.report_per);
		report_time = (TextView) findViewById(R.id.report_time);
		report_state = (TextView) findViewById(R.id.report_state);
		LinearLayout ly_location=(LinearLayout) findViewById(R.id.ly_location);
		ly_location.setVisibility(View.VISIBLE);
		report_location = (TextView) findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		report_location.setOnClickListener(this);
		// A missing, empty or "0" coordinate hides the location row, so the click handler never
		// parses an unusable value.
		if(lat==null||lat.equals("")||lat.equals("0")||lng==null||lng.equals("")||lng.equals("0"))
		{
			ly_location.setVisibility(View.GONE);
		}
		//所有edittext不可编辑
		noedit();
		// 进度加载
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		ReportHttp reportHttp=new ReportHttp();
		//没有传入fpiID时，从审批列表中取
		if(fpiID==null||fpiID.equals(""))
		{
			fpiID = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid();
		}
		// The callback fills the read-only fields, the status line and the timeline, then turns
		// each picture name into a thumbnail entry in data.
		reportHttp.getReportProgress_KeHuXinxi(fpiID,handler,this,new GetReportKeHuXinxiCallback() {
			
			@Override
			public void getReportZhiLiang(Report_kehuxinxidan tgZreport, List<Map<String, String>> financeLoanList,
					String pics, String u_id) 
			{
				//客户信息上报信息
				et_kehumingcheng.setText(tgZreport.txtMingCheng);
				et_dizhi.setText(tgZreport.txtDiZhi);
				et_lianxiren.setText(tgZreport.txtLianXiRen);
				et_dianhua.setText(tgZreport.txtDianHua);
				et_sanzhengshifoutigong.setText(tgZreport.txtSanZheng);
				et_huanpingbaogao.setText(tgZreport.txtHuanPing);
				et_yuguyudingdanliang.setText(tgZreport.txtYueDingLiang);
				et_kehushengchanzhi.setText(tgZreport.txtShengChanZhi);
				et_gudingzichan.setText(tgZreport.txtZiChan);
				et_zhangqi.setText(tgZreport.txtZhangQi);
				et_qitashuoming.setText(tgZreport.txtShuoMing);
				//图片
				model_pic =new ReportProgressInfo();
				model_pic.setUid(u_id);
				model_pic.setPicPath(pics);
				//状态
				report_per.setText(tgZreport.doPNm);
				report_time.setText(tgZreport.ctm);
				report_state.setText(tgZreport.fstate);

				mAdapter.adddate(financeLoanList);
				ListViewUtils.getInstance().setListViewHeight(lv_take);
				mAdapter.notifyDataSetChanged();
				// 图片加载
				if(!(model_pic.getPicPath() == null || model_pic.getPicPath().equals("")) )
				{
					String[] picPaths = model_pic.getPicPath().split("\\|");
					for (int i = 0; i < picPaths.length; i++)
					{
						String path_Photo = "http://203.0.113.10:5018/Upload/" + model_pic.getUid() + "/FLow/pic/small/" + picPaths[i];
						PhotoModel photoModel = new PhotoModel();
						photoModel.setOriginalPath(path_Photo);
						data.add(photoModel);
					}
					picsAdapter.notifyDataSetChanged();
					// The grid sits inside a scroll view, so its height is resized to show all
					// thumbnails once they are added.
					ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd_reportprogress);
				}
				
			}
		});
		//图片
		mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
		gd_reportprogress = (GridView) findViewById(R.id.gd_report);
		data = new ArrayList<PhotoModel>();
		picsAdapter = new ReportNewPicsAdapter(data,getApplicationContext());
		gd_reportprogress.setAdapter(picsAdapter);
		gd_reportprogress.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Reset so haveSpaceStoreFile picks the storage again, and never reports false
				// only because an earlier click left the internal path in tempPath.
				tempPath = null;
				if (!haveSpaceStoreFile())
				{
					Toast.makeText(ReportProgressActivity_Kehuxinxi.this, "路径不存在", Toast.LENGTH_LONG).show();
				} else
				{
					File file_flo = new File(tempPath);
					if (!file_flo.exists()) 
					{
						file_flo.mkdirs();
					}
					if(model_pic==null)
					{
						PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_Kehuxinxi.this);
					}
					else
					{
						// The clicked position indexes the same split array that built the grid,
						// so the grid and the file names stay in step.
						String[] picPaths = model_pic.getPicPath().split("\\|");
						String downPICPath = tempPath + "/" + picPaths[position];
						// The downloaded name must resolve inside the temp folder. A name like
						// "../x.jpg" would land outside it and is refused.
						if (!isInsideDirectory(tempPath, downPICPath))
						{
							PrintTools.showMsgByToast("图片路径无效", ReportProgressActivity_Kehuxinxi.this);
							return;
						}
						// Full-size picture: the same server path as the thumbnail, without the
						// "small/" part.
						String path_pic = "http://203.0.113.10:5018/Upload/" + model_pic.getUid() + "/FLow/pic/" + picPaths[position];
						// 图片进度加载
						dialog_report = new ProgressDialog(ReportProgressActivity_Kehuxinxi.this);
						dialog_report.setMessage("请稍候...");
						dialog_report.show();
						ReportHttp reportPicHttp = new ReportHttp();
						// When done, the result comes back on the handler as code 17 with the
						// local file path and DOWNLOAD_IMAGE in arg1.
						reportPicHttp.getReportImage(path_pic, downPICPath,DOWNLOAD_IMAGE, handler,ReportProgressActivity_Kehuxinxi.this);
					}
				}
			}
		});
		super.initViews();
	}
	/*
	 * 设置edittext不可编辑
	 */
	private void noedit()
	{
		// Turning off both enabled state and touch focus lets the fields show text without letting
		// the reviewer change it.
		et_kehumingcheng.setEnabled(false);
		et_dizhi.setEnabled(false);
		et_lianxiren.setEnabled(false);
		et_dianhua.setEnabled(false);
		et_sanzhengshifoutigong.setEnabled(false);
		et_huanpingbaogao.setEnabled(false);
		et_yuguyudingdanliang.setEnabled(false);
		et_kehushengchanzhi.setEnabled(false);
		et_gudingzichan.setEnabled(false);
		et_zhangqi.setEnabled(false);
		
		et_qitashuoming.setEnabled(false);
		
		et_kehumingcheng.setFocusableInTouchMode(false);
		et_dizhi.setFocusableInTouchMode(false);
		et_lianxiren.setFocusableInTouchMode(false);
		et_dianhua.setFocusableInTouchMode(false);
		et_sanzhengshifoutigong.setFocusableInTouchMode(false);
		et_huanpingbaogao.setFocusableInTouchMode(false);
		et_yuguyudingdanliang.setFocusableInTouchMode(false);
		et_kehushengchanzhi.setFocusableInTouchMode(false);
		et_gudingzichan.setFocusableInTouchMode(false);
		et_zhangqi.setFocusableInTouchMode(false);
		et_qitashuoming.setEnabled(false);
	}
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Called when audio playback ends, to close the playback dialog; errors from dismissing
		// are only printed.
		try
		{
			if (mRecordDialog != null)
			{
				mRecordDialog.dismiss();
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Builds a new full-screen popup on every call and points et_content and sp_next at its views,
	 * so btn_send_check reads the popup shown most recently.
	 */
	private void initPopwindow(boolean isSpShow)
	{
		View cview = this.getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		// Focusable so the comment EditText can take keyboard input; the transparent background
		// fills the whole screen behind the popup layout.
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		pop_check.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
		et_content = (EditText) cview.findViewById(R.id.check_desc);
		sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) cview.findViewById(R.id.tv_flag_check_step);
		btn_send.setOnClickListener(this);
		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
		steps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getSteps(); 
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		// An empty step list hides the spinner even when isSpShow asked for it, which matches the
		// size check in the btn_send_check branch.
		if (steps.size()<1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}
	/**
	 * 审批：通过、修改提交
	 */
	private void initDialogCheck()
	{
		// Dialog 90% of the screen width that shows only the title and content sections. Its send
		// button goes to the btn_send branch of onClick.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(ReportProgressActivity_Kehuxinxi.this,
				R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		p.width = (int) (d.getWidth() * 0.9);
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog.show();
		LinearLayout liner_price_check = (LinearLayout) view.findViewById(R.id.liner_price_check);
		LinearLayout liner_title_check = (LinearLayout) view.findViewById(R.id.liner_title_check);
		LinearLayout liner_content_check = (LinearLayout) view.findViewById(R.id.liner_content_check);
		LinearLayout liner_photo_check = (LinearLayout) view.findViewById(R.id.liner_photo_check);
		LinearLayout liner_record_check = (LinearLayout) view.findViewById(R.id.liner_record_check);
		Button btn_send = (Button) view.findViewById(R.id.btn_send);
		et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check.findViewById(R.id.check_title);
		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);
	}
	private Handler handler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message message) 
		{
			// Messages that come in after onDestroy are ignored, so late network replies cannot
			// touch closed views.
			if(isActivity)
			{
				switch (message.what) {
				case 14:
					if (dialog_report != null) 
					{
						dialog_report.dismiss();
					}
					break;
				case 15:
					model = (ReportProgressInfo) message.obj;
					break;
				case 17:
					if (dialog_report != null) 
					{
						dialog_report.dismiss();
					}
					// A result of the literal string "null" counts as a failed download: the
					// dialog is still closed but nothing is shown.
					if (!((String) message.obj).equals("null")) 
					{
						// 下载完成之后，message.obj 为文件的路径，message.arg1 为下载的文件的类型
						if (message.arg1 == DOWNLOAD_IMAGE) 
						{
							showBitmap((String) message.obj);
							// The local path is kept on model_pic next to the remote names, for
							// the file just downloaded.
							model_pic.setPicLocalPath((String) message.obj);
						} 
						else if (message.arg1 == DOWNLOAD_AUDIO) 
						{
							model_pic.setVoiLocalPath((String) message.obj);
						}
					}
					break;
				case 19:
					if (mRecordDialog != null) 
					{
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					break;
				case 49:
					PrintTools.showMsgByToast("提交成功", ReportProgressActivity_Kehuxinxi.this);
					if (pop_check!=null&&pop_check.isShowing()) {
						pop_check.dismiss();
					}
					// Tells listeners of "action_list_refresh" to reload the approval list before
					// this screen closes.
					Intent intent=new Intent("action_list_refresh");
					sendBroadcast(intent);
					finish();
					break;
				default:
					break;
				}
			}
			// Returning false lets the Handler also pass the message to its own handleMessage.
			return false;
		}
	});
	/**
	 * 是否有足够空间存放文件
	 */
	private boolean haveSpaceStoreFile()
	{
		// Prefers external storage when it reports more than STORAGE_LIMIT, else internal storage.
		// It returns false when neither has room, or when the internal path is already the current
		// tempPath.
		boolean b = true;
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT)
		{
			tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT)
		{
			String internalpath = getFilesDir().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
			// On a second internal call with tempPath unchanged, the method returns false without
			// creating the folder again. The grid click avoids this case by resetting tempPath
			// first.
			if (tempPath != null)
			{
				if (internalpath.equals(tempPath))
				{
					b = false;
				} else
				{
					tempPath = internalpath;
					FileUtils.createTempDirectory(tempPath);
				}

			} else
			{
				tempPath = internalpath;
				FileUtils.createTempDirectory(tempPath);
			}

		} else
		{
			b = false;
		}
		return b;
	}
	/**
	 * Compares canonical paths, so "." , ".." and links are resolved. For example, base
	 * /sdcard/tmp and file /sdcard/tmp/a.jpg gives true, while /sdcard/tmpx/a.jpg and the base
	 * itself give false because a separator is added after the base.
	 */
	private boolean isInsideDirectory(String basePath, String filePath)
	{
		try
		{
			String base = new File(basePath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e)
		{
			// A path that cannot be resolved counts as outside, so the download is refused.
			return false;
		}
	}
	protected void showBitmap(String obj)
	{
		// Shows the downloaded local file full-size in the ImagePop built in initViews.
		File bitmap = new File(obj);
		mPop.setImage(bitmap);
		mPop.show();
	}

	
}
