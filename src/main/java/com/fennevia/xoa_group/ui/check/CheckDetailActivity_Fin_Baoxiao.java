/*
 * Shows one reimbursement approval item, picked by its position in the shared list held by
 * CheckInfoManager, and lets the user approve, reject or send it back. initIntent reads the item's
 * allowed operations, then initViews builds a ListView whose header holds read-only form fields
 * and whose rows form a progress timeline, and requests the details with reply code 61. The
 * handler fills the header and timeline from CheckInfoManager when 61 arrives, closes the wait
 * dialog on 19, and on 49 refreshes the list screen and closes. Button taps set foId, then either
 * submit at once or open a popup whose send button submits.
 */
package com.fennevia.xoa_group.ui.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportFinProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckDetailActivity_Fin_Baoxiao extends BaseCompatActivity implements View.OnClickListener{
	private TextView tv_title,tv_exit;
	private ImageView tv_setting;
	private ListView lv_take;
	private Button btn_agree,btn_disagree,btn_back;
	private PopupWindow pop_check;
	private View lay_title;	
	
	/**
	 * Position of the item in CheckInfoManager's list, taken from the "listId" extra; -1 when the
	 * extra is absent.
	 */
	private int index;
	
	private EditText loan_method,loan_per,loan_depart,loan_num,loan_detail,et_content;
	private TextView report_per,report_time,report_state,tv_local;
	private ProgressDialog dialog;
	Spinner sp_next;
	/**
	 * Filled by initPopwindow from the item and read when a rejection is sent, to turn the spinner
	 * position into a step id.
	 */
	List<FlowStep> steps;
	private CheckHttp checkHttp;
	private FinTimeLineAdapter mAdapter;
	
	/**
	 * True from initContentView until onDestroy; the handler drops every message while it is
	 * false, so replies arriving after the screen closed never touch its views.
	 */
	private boolean isAlive = false;
	
	/**
	 * Shared by reference with FinTimeLineAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<Map<String,String>> reportProgresslist=new ArrayList<Map<String,String>>();
	/**
	 * Stays null until one of the three buttons is tapped; the popup's send branch does nothing
	 * while it is null or empty.
	 */
	private String foId;//1=通过2=拒绝3=发回
	/**
	 * Each of the characters "0", "1" and "2" found in it enables the agree, disagree and back
	 * button respectively.
	 */
	private String operatStr;
	

	@Override
	protected void initContentView() {
		// resid is the layout resource the base class is given; the screen is marked alive here,
		// before any request can be made.
		this.resid = R.layout.activity_allcheck_progress;
		this.isAlive = true;
	}

	@Override
	protected void initTitle() {
		lay_title = this.findViewById(R.id.title_check);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("上报详情");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (ImageView) findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	@Override
	protected void initIntent() {
		this.index = this.getIntent().getIntExtra("listId", -1);
		operatStr = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getOperatStr();
		
		// The item's operations are read before the base class continues its own intent handling.
		super.initIntent();
	}
	@Override
	protected void initViews() {
		// The wait dialog opens before the detail request and closes on message 19 or in
		// onDestroy.
		this.dialog = new ProgressDialog(CheckDetailActivity_Fin_Baoxiao.this);
		this.dialog.setMessage("请稍候...");
		this.dialog.show();
		this.lv_take = (ListView) findViewById(R.id.listview_report);
		lv_take.setFocusable(false);
		
		LayoutInflater inflaterHeader = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View headerView = inflaterHeader.inflate(R.layout.activity_check_fin_baoxiao, null);
		// The form layout becomes a non-selectable header and is added before setAdapter, as
		// ListView requires on older platform versions.
		lv_take.addHeaderView(headerView, null, false);
		mAdapter = new FinTimeLineAdapter(reportProgresslist,this);
		this.lv_take.setAdapter(mAdapter);
		
		this.btn_agree = (Button) this.findViewById(R.id.btn_agree);
		this.btn_disagree = (Button) this.findViewById(R.id.btn_disagree);
		this.btn_back = (Button) this.findViewById(R.id.btn_back);
		
		this.loan_method = (EditText) headerView.findViewById(R.id.loan_method);
		loan_method.setOnClickListener(this);
		this.loan_per = (EditText) headerView.findViewById(R.id.loan_per);
		loan_per.setOnClickListener(this);
		this.loan_depart = (EditText) headerView.findViewById(R.id.loan_depart);
		loan_depart.setOnClickListener(this);
		this.loan_num = (EditText) headerView.findViewById(R.id.loan_num);
		this.loan_detail = (EditText) headerView.findViewById(R.id.loan_detail);
		
		this.report_per = (TextView) headerView.findViewById(R.id.report_per);
		this.report_time = (TextView) headerView.findViewById(R.id.report_time);
		this.report_state = (TextView) headerView.findViewById(R.id.report_state);
		
		this.tv_local = (TextView) headerView.findViewById(R.id.loan_location);
		tv_local.setOnClickListener(this);
		// An item without an upload GPS fix hides the location link; otherwise the text is
		// underlined to read as a link.
		if(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getGps_upload() == null){
			tv_local.setText("暂无位置信息");
			tv_local.setVisibility(View.GONE);
		}else{
			tv_local.setPaintFlags(tv_local.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tv_local.setText("位置信息");
		}
		// Turning off touch-mode focus keeps the fields from being edited; taps on the three that
		// have listeners reach the default branch of onClick.
		loan_method.setFocusableInTouchMode(false);
		loan_per.setFocusableInTouchMode(false);
		loan_depart.setFocusableInTouchMode(false);
		loan_num.setFocusableInTouchMode(false);
		loan_detail.setFocusableInTouchMode(false);
		
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		this.checkHttp = new CheckHttp();
		// With a bad index only a toast is shown: no request is sent and the base initViews is
		// skipped.
		if(index<0){//数据错误
			PrintTools.showMsgByToast("数据有误", CheckDetailActivity_Fin_Baoxiao.this); 
		}else{//正常状态
			// For example, an operatStr of "02" shows agree and back and hides disagree.
			if(operatStr.contains("0")){
				btn_agree.setVisibility(View.VISIBLE);
			}else{
				btn_agree.setVisibility(View.GONE);
			}
			if(operatStr.contains("1")){
				btn_disagree.setVisibility(View.VISIBLE);
			}else{
				btn_disagree.setVisibility(View.GONE);
			}
			if(operatStr.contains("2")){
				btn_back.setVisibility(View.VISIBLE);
			}else{
				btn_back.setVisibility(View.GONE);
			}
			//获取报销详细信息
			checkHttp.getCheckFinProgressList(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(),((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getCmTp(), handler, CheckDetailActivity_Fin_Baoxiao.this, 61);
			
			// Reached only on the valid-index path.
			super.initViews();
		}
	}


	@Override
	protected void initObjects() {	
		super.initObjects();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			foId = "1";
			// An okbak of "1" means approval needs a written note, so the popup opens without the
			// step spinner; otherwise an empty ReportProgressInfo and an empty target step are
			// sent directly, replying with code 49.
			if(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getOkbak().equals("1")){
				//同意需要填报告
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			}else{//直接发送审核	
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype(), 
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(), new ReportProgressInfo(),
						foId,"",handler, CheckDetailActivity_Fin_Baoxiao.this, 49);
			}
			break;
		// Rejection is the only case that asks initPopwindow for the step spinner.
		case R.id.btn_disagree:
			foId = "2";
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.loan_location:
			// The marker uses the WG coordinates, creator name and time, and is handed to the map
			// screen through CheckInfoManager, since the intent carries no extras.
			if(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getGps_upload()!=null){
				Gps gps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getGps_upload();
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(gps.getWgLat(), gps.getWgLon()));
				centerMarker.setUname(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getCreateManName());
				centerMarker.setTime(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent iMap = new Intent(CheckDetailActivity_Fin_Baoxiao.this, MapSingleMarkerActivity.class);
				startActivity(iMap);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			// Passes type, fpiID, cmTp, lat, lng and an UploadMessageInfo; lat and lng are empty
			// strings when the item has no GPS fix.
			if(CheckInfoManager.getInstance().getCheckList_all().size()>0){
				Intent iPro = new Intent(CheckDetailActivity_Fin_Baoxiao.this, ReportFinProgressActivity.class);
				iPro.putExtra("type", ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype());
				iPro.putExtra("fpiID", ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid());
				iPro.putExtra("cmTp", ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getCmTp());
				Gps gps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getGps_upload();
				String str_lat,str_lng;
				if(gps == null){
					str_lat = "";
					str_lng = "";
				}else{
					str_lat = gps.getWgLat()+"";
					str_lng = gps.getWgLon()+"";
				}
				//人 位置 时间
				UploadMessageInfo info = new UploadMessageInfo();
				info.setPerson(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getCreateManName());
				info.setTime(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getTime());
				info.setLat(str_lat);
				info.setLng(str_lng);
				iPro.putExtra("lat", str_lat);
				iPro.putExtra("lng", str_lng);
				iPro.putExtra("body", info);
				startActivity(iPro);
			}
			break;
		// Tapped inside the popup, so et_content, sp_next and steps were set by the initPopwindow
		// call that built it.
		case R.id.btn_send_check:
			if(foId==null||foId.equals("")){
				//未选择操作状态
			}else{
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				// Only a rejection with at least one step sends a target; for example steps [A, B]
				// with the spinner on position 1 sends B's id, and every other case sends "".
				if(foId.equals("2")){//拒绝时取所选步骤
					if(steps.size()>0){
						tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
					}
				}
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlowtype(), 
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getFlid(), info,
						foId,tofsid,handler, CheckDetailActivity_Fin_Baoxiao.this, 49);
			}
			break;
		default:
			break;
		}
	}	
	/**
	 * Builds a fresh full-screen popup on each call and rebinds the et_content, sp_next and steps
	 * fields that the send branch reads.
	 */
	private void initPopwindow(boolean isSpShow) {
		View cview = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

        pop_check.setOutsideTouchable(false);// 不允许在外点击
        // Being focusable with a non-null transparent background lets the back key close the
        // popup, while outside touches are ignored.
        pop_check.setFocusable(true);
        pop_check.setTouchable(true);
        pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
        pop_check.setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
        et_content = (EditText) cview.findViewById(R.id.check_desc);
        sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
        TextView tv_flag_step = (TextView) cview.findViewById(R.id.tv_flag_check_step);
        btn_send.setOnClickListener(this);
        if(isSpShow){
        	tv_flag_step.setVisibility(View.VISIBLE);
        	sp_next.setVisibility(View.VISIBLE);
        }else{
        	tv_flag_step.setVisibility(View.GONE);
        	sp_next.setVisibility(View.GONE);
        }
        steps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index)).getSteps();
        
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
        sp_next.setAdapter(adapter);
        // An empty step list hides the spinner even for a rejection, which then sends an empty
        // target step.
        if (steps.size()<1) {
			tv_flag_step.setVisibility(View.GONE);
        	sp_next.setVisibility(View.GONE);
		}
        
	}
	/**
	 * Built during field initialisation, so it runs on the UI thread's looper and may touch views
	 * directly.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(isAlive){
				switch (msg.what) {
				// Submission reply: closes the popup, broadcasts "action_list_refresh" so the list
				// can reload, then finishes this screen.
				case 49:
					PrintTools.showMsgByToast("提交成功", CheckDetailActivity_Fin_Baoxiao.this); 
					if(pop_check!=null && pop_check.isShowing()){
						pop_check.dismiss();
					}
					Intent iRefresh = new Intent("action_list_refresh");  
			        sendBroadcast(iRefresh); 
					finish();
					break;
				// The reply carries no data itself; the parsed details and timeline are read back
				// from CheckInfoManager.
				case 61:
					FinanceLoanInfo info = CheckInfoManager.getInstance().getBaoxiaoInfo();
					if(info != null){
						loan_method.setText(info.getLoan_method());
						loan_per.setText(info.getLoan_person());
						loan_depart.setText(info.getLoan_depart());
						loan_num.setText(info.getLoan_num());
						loan_detail.setText(info.getLoan_details());
						// A date with one space, such as a day and a time, splits into two parts
						// and only the day is shown; a date with more spaces leaves report_time
						// unchanged.
						if(info.getLoan_date().contains(" ")){
							String[] str_time = info.getLoan_date().split(" ");
							if(str_time.length ==2){
								report_time.setText(str_time[0]);
							}
						}else{
							report_time.setText(info.getLoan_date());
						}
						report_per.setText(info.getDoPNm());
						report_state.setText(info.getFstate());
					}
					reportProgresslist.clear();
					reportProgresslist.addAll(CheckInfoManager.getInstance().getFinProgressLine());
	    			// Redraws the timeline after the in-place refill of the shared list.
	    			mAdapter.notifyDataSetInvalidated();
					break;
				// Closes the wait dialog; this is the only place other than onDestroy that closes
				// it.
				case 19:
					if(dialog!=null){
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
			// Returning false leaves the message unhandled for the Handler's own handleMessage,
			// which does nothing by default.
			return false;
		}
	});
	
	@Override
	protected void onDestroy() {
		// Cleared first so that messages still queued are ignored; the popup and dialog are then
		// dismissed so their windows do not outlive the activity.
		this.isAlive = false;
		if(pop_check!=null){
			pop_check.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
