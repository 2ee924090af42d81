/*
 * Shows the progress of one price report. It reads the report id, coordinates, a mode flag and an
 * upload record from the launching intent, opens a waiting dialog, and asks ReportHttp for the
 * report, passing it this screen's handler. The handler fills a list header with up to seven
 * material rows, the customer and the price figures, then refills the timeline list from the
 * ReportInfoManager singleton. Message 14 closes the dialog, and the isActivity flag stops late
 * messages from touching views once the screen is destroyed. Tapping the location text hands a
 * marker to the CheckInfoManager singleton and opens the single-marker map.
 */
package com.fennevia.xoa_group.ui.report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for two views: the title's exit text and the header's location text.
 */
public class ReportPriceProgressActivity extends BaseCompatActivity implements View.OnClickListener {
	
	private TextView text_name, text_khname, text_refer, text_upload, text_result, text_difference;
	private ListView lv_take;
	/**
	 * This same list object is given to FinTimeLineAdapter in initViews, so the handler clears and
	 * refills it in place instead of assigning a new list.
	 */
	private List<Map<String, String>> reportProgresslist = new ArrayList<Map<String, String>>();
	private ProgressDialog dialog_report;
	private String fpiID;
	 /**
	  * Is true from initContentView until onDestroy; the handler ignores every message while it is
	  * false.
	  */
	 boolean isActivity = false;
	private FinTimeLineAdapter mAdapter;
	private TextView text_banxing,edit_banxing,report_state,report_time,report_per,report_location;
	private String cmTp,isReport;
	/**
	 * Raw coordinate strings from the intent, parsed only when the location text is tapped.
	 */
	private String lat, lng;
	
	/**
	 * Seven header slots, numbered 1 to 7, match the model's getYi, getEr, getSan, getSi, getWu,
	 * getLiu and getQi values in that order.
	 */
	ImageView image_type1,image_type2,image_type3,image_type4,image_type5,image_type6,image_type7;
	TextView leng_type1,leng_type2,leng_type3,leng_type4,leng_type5,leng_type6,leng_type7;
	TextView edit_mater1,edit_mater2,edit_mater3,edit_mater4,edit_mater5,edit_mater6,edit_mater7;
	LinearLayout linear1,linear2,linear3,linear4,linear5,linear6,linear7;
	
	
	/**
	 * Upload record from the intent's "body" extra; location taps do nothing while it is null.
	 */
	private UploadMessageInfo info;
	


	/**
	 * Checks the type text against three characters in a fixed order, and the first one found
	 * picks the icon. A text with none of them gets the ic_leng icon, so a text holding both the
	 * first and second characters shows ic_mian.
	 */
	public void setImage(String type,ImageView image_type){
		if(type.contains("面")){
			image_type.setImageResource(R.drawable.ic_mian);
		}else if(type.contains("芯")){
			image_type.setImageResource(R.drawable.ic_xin);
		}else if(type.contains("里")){
			image_type.setImageResource(R.drawable.ic_li);
		}else{
			image_type.setImageResource(R.drawable.ic_leng);
		}
	}
	private LinearLayout liner_name, liner_date, liner_method, liner_num,liner_extra;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_report_progress;
		// Set here, before any request is made, so the handler accepts replies from the start.
		isActivity = true;
	}
	
	@Override
	protected void onDestroy() {
		isActivity = false;
		// Closes a dialog that is still showing, because message 14 may not have arrived before
		// the screen ends.
		if (dialog_report != null && dialog_report.isShowing()) {
			dialog_report.dismiss();
		}
		super.onDestroy();
	}


	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title);
		
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		
		TextView view2 = (TextView) view.findViewById(R.id.tv_title);
		view2.setText("任务进度");
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.report_location:
			// The marker carries the person and time from the intent's upload record, so without
			// that record there is nothing to show.
			if (info != null) {

				MapMarker centerMarker = new MapMarker();
				// initViews hides this view when lat or lng is null, empty or "0", so a tap
				// arrives only after both strings have passed that check.
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				// The map screen gets its marker from this singleton rather than from the intent,
				// so it must be set before startActivity.
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(this, MapSingleMarkerActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.tv_exit:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initIntent() {
		super.initIntent();
		// initViews reads isReport, lat and lng, so this method has to run before initViews.
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		
		isReport = getIntent().getStringExtra("isReport");
		// May be null when the launcher sent no "body" extra; onClick checks for that.
		info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint("NewApi")
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after onDestroy are dropped, so they never write to views that
			// have been torn down.
			if(isActivity){
				int what = msg.what;
				switch (what) {
				case 15:
					// If the payload is not a report model, the header stays as it is, but the
					// timeline below is still refilled.
					if (msg.obj instanceof ReportPriceProcessModel) {
						ReportPriceProcessModel reportPriceProcessModel = (ReportPriceProcessModel) msg.obj;
						
						// An empty value hides that slot's icon, material text and row. A
						// non-empty one fills the material text from everything after the first
						// full-width colon, and the label from everything before the first "|".
						if(!reportPriceProcessModel.getYi().equals("")){
							image_type1.setVisibility(View.VISIBLE);
							edit_mater1.setVisibility(View.VISIBLE);
							// Example: for "A|B：C" the material shows "C" and the label shows "A".
							// With no full-width colon, indexOf gives -1, the +1 makes it 0, and
							// the whole string is shown.
							edit_mater1.setText(reportPriceProcessModel.getYi().substring(reportPriceProcessModel.getYi().indexOf("：")+1));
							leng_type1.setText(reportPriceProcessModel.getYi().substring(0, reportPriceProcessModel.getYi().indexOf("|")));
							System.out.println("image_type1:"+reportPriceProcessModel.getYi());
							setImage(reportPriceProcessModel.getYi(), image_type1);
						}else{
							image_type1.setVisibility(View.GONE);
							edit_mater1.setVisibility(View.GONE);
							linear1.setVisibility(View.GONE);
						}
						
						// Slots 2 to 7 repeat slot 1's parsing and hiding, each with its own
						// getter and views.
						if(!reportPriceProcessModel.getEr().equals("")){
							image_type2.setVisibility(View.VISIBLE);
							edit_mater2.setVisibility(View.VISIBLE);
							edit_mater2.setText(reportPriceProcessModel.getEr().substring(reportPriceProcessModel.getEr().indexOf("：")+1));
							leng_type2.setText(reportPriceProcessModel.getEr().substring(0, reportPriceProcessModel.getEr().indexOf("|")));
							System.out.println("image_type2:"+reportPriceProcessModel.getEr());
							setImage(reportPriceProcessModel.getEr(), image_type2);
						}
						else{
							image_type2.setVisibility(View.GONE);
							edit_mater2.setVisibility(View.GONE);
							linear2.setVisibility(View.GONE);
						}
						
						if(!reportPriceProcessModel.getSan().equals("")){
							image_type3.setVisibility(View.VISIBLE);
							edit_mater3.setVisibility(View.VISIBLE);
							edit_mater3.setText(reportPriceProcessModel.getSan().substring(reportPriceProcessModel.getSan().indexOf("：")+1));
							leng_type3.setText(reportPriceProcessModel.getSan().substring(0, reportPriceProcessModel.getSan().indexOf("|")));
							System.out.println("image_type3:"+reportPriceProcessModel.getSan());
							setImage(reportPriceProcessModel.getSan(), image_type3);
						}
						else{
							image_type3.setVisibility(View.GONE);
							edit_mater3.setVisibility(View.GONE);
							linear3.setVisibility(View.GONE);
						}
						
						if(!reportPriceProcessModel.getSi().equals("")){
							image_type4.setVisibility(View.VISIBLE);
							edit_mater4.setVisibility(View.VISIBLE);
							edit_mater4.setText(reportPriceProcessModel.getSi().substring(reportPriceProcessModel.getSi().indexOf("：")+1));
							leng_type4.setText(reportPriceProcessModel.getSi().substring(0, reportPriceProcessModel.getSi().indexOf("|")));
							System.out.println("image_type4:"+reportPriceProcessModel.getSi());
							setImage(reportPriceProcessModel.getSi(), image_type4);
						}
						else{
							image_type4.setVisibility(View.GONE);
							edit_mater4.setVisibility(View.GONE);
							linear4.setVisibility(View.GONE);
						}
						
						if(!reportPriceProcessModel.getWu().equals("")){
							image_type5.setVisibility(View.VISIBLE);
							edit_mater5.setVisibility(View.VISIBLE);
							edit_mater5.setText(reportPriceProcessModel.getWu().substring(reportPriceProcessModel.getWu().indexOf("：")+1));
							leng_type5.setText(reportPriceProcessModel.getWu().substring(0, reportPriceProcessModel.getWu().indexOf("|")));
							System.out.println("image_type5:"+reportPriceProcessModel.getWu());
							setImage(reportPriceProcessModel.getWu(), image_type5);
						}
						else{
							image_type5.setVisibility(View.GONE);
							edit_mater5.setVisibility(View.GONE);
							linear5.setVisibility(View.GONE);
						}
						
						if(!reportPriceProcessModel.getLiu().equals("")){
							
							image_type6.setVisibility(View.VISIBLE);
							edit_mater6.setVisibility(View.VISIBLE);
							edit_mater6.setText(reportPriceProcessModel.getLiu().substring(reportPriceProcessModel.getLiu().indexOf("：")+1));
							leng_type6.setText(reportPriceProcessModel.getLiu().substring(0, reportPriceProcessModel.getLiu().indexOf("|")));
							System.out.println("image_type6:"+reportPriceProcessModel.getLiu());
							setImage(reportPriceProcessModel.getLiu(), image_type6);
						}
						else{
							image_type6.setVisibility(View.GONE);
							edit_mater6.setVisibility(View.GONE);
							linear6.setVisibility(View.GONE);
						}
						
						if(!reportPriceProcessModel.getQi().equals("")){
							image_type7.setVisibility(View.VISIBLE);
							edit_mater7.setVisibility(View.VISIBLE);
							edit_mater7.setText(reportPriceProcessModel.getQi().substring(reportPriceProcessModel.getQi().indexOf("：")+1));
							leng_type7.setText(reportPriceProcessModel.getQi().substring(0, reportPriceProcessModel.getQi().indexOf("|")));
							System.out.println("image_type7:"+reportPriceProcessModel.getQi());
							setImage(reportPriceProcessModel.getQi(), image_type7);
						}
						else{
							image_type7.setVisibility(View.GONE);
							edit_mater7.setVisibility(View.GONE);
							linear7.setVisibility(View.GONE);
						}
						
						
						text_khname.setText(reportPriceProcessModel.getKhnm());
						text_name.setText(reportPriceProcessModel.getTit());
						text_refer.setText(reportPriceProcessModel.getRefer());
						// Both figures start at 0. The report figure is parsed only when it is not
						// empty, and the in-reference figure only when it is not null.
						float report = 0;
						float inrefer = 0;
						if (!reportPriceProcessModel.getReport().equals("")) {
							report = Float.parseFloat(reportPriceProcessModel.getReport());
						}
						if (reportPriceProcessModel.getInrefer() != null) {
							inrefer = Float.parseFloat(reportPriceProcessModel.getInrefer());
						}
						// The raw strings are shown as they came. Only the difference below uses
						// the parsed numbers.
						text_upload.setText(reportPriceProcessModel.getReport());
						text_result.setText(reportPriceProcessModel.getInrefer());
						// Rounds to three decimals: report "12.3456" and inrefer "10" give 2345.6,
						// which Math.round makes 2346, then divided by 1000 gives 2.346.
						float num = Math.round((report - inrefer) * 1000) / (float) 1000;
						// A difference of zero or below is shown as "0", so a report under the
						// reference never shows a negative number.
						if (num <= 0) {
							text_difference.setText("0");
						}else{
							text_difference.setText(num + "");
						}
						
						edit_banxing.setText(reportPriceProcessModel.getPbnm());
						text_banxing.setText(reportPriceProcessModel.getFnm());
						report_state.setText(reportPriceProcessModel.getFstate());
						report_time.setText(reportPriceProcessModel.getCtm());
						report_per.setText(reportPriceProcessModel.getDoPNm());
					}

					// Runs for every message 15, whatever its payload, and copies the singleton's
					// current markers into the list the adapter holds.
					reportProgresslist.clear();
					reportProgresslist.addAll(ReportInfoManager.getInstance().getFinProgressMarkers());
					// Makes the ListView rebuild its rows from the refilled list.
					mAdapter.notifyDataSetInvalidated();
					break;
					// Only this message, or onDestroy, closes the waiting dialog opened in initViews.
					case 14:
						if (dialog_report != null) {
							dialog_report.dismiss();
						}
						break;
	
				default:
					break;
				}
			}
			

			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	@Override
	protected void initViews() {
		lv_take = (ListView) findViewById(R.id.listview_report);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.progresspricelist_headview, null);
		// The header is added before setAdapter and is not selectable, so taps on the header row
		// do not count as list item clicks.
		lv_take.addHeaderView(headerView, null, false);
		mAdapter = new FinTimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);
		text_name = (TextView) headerView.findViewById(R.id.report_name);
		text_khname = (TextView) headerView.findViewById(R.id.report_khname);//客户名称
		text_banxing = (TextView) headerView.findViewById(R.id.report_banxing);
		
		text_refer = (TextView) headerView.findViewById(R.id.report_refer);
		text_upload = (TextView) headerView.findViewById(R.id.report_upload);
		text_result = (TextView) headerView.findViewById(R.id.text_result);
		text_difference = (TextView) headerView.findViewById(R.id.text_difference);
		LinearLayout liner_content3 = (LinearLayout) findViewById(R.id.liner_content3);
		
		LinearLayout liner_content4 = (LinearLayout) findViewById(R.id.liner_content4);
		LinearLayout ly_caozuo = (LinearLayout) findViewById(R.id.ly_caozuo);
		// Hides the fourth content block only when isReport is exactly "report". isReport must be
		// set in the intent, because equals is called on it.
		if(isReport.equals("report")){
			liner_content4.setVisibility(View.GONE);
		}else{
			liner_content4.setVisibility(View.VISIBLE);
		}
		image_type1 = (ImageView)headerView.findViewById(R.id.image_type1);
		image_type2 = (ImageView)headerView.findViewById(R.id.image_type2);
		image_type3 = (ImageView)headerView.findViewById(R.id.image_type3);
		image_type4 = (ImageView)headerView.findViewById(R.id.image_type4);
		image_type5 = (ImageView)headerView.findViewById(R.id.image_type5);
		image_type6 = (ImageView)headerView.findViewById(R.id.image_type6);
		image_type7 = (ImageView)headerView.findViewById(R.id.image_type7);
		
		leng_type1 = (TextView)headerView.findViewById(R.id.leng_type1);
		leng_type2 = (TextView)headerView.findViewById(R.id.leng_type2);
		leng_type3 = (TextView)headerView.findViewById(R.id.leng_type3);
		leng_type4 = (TextView)headerView.findViewById(R.id.leng_type4);
		leng_type5 = (TextView)headerView.findViewById(R.id.leng_type5);
		leng_type6 = (TextView)headerView.findViewById(R.id.leng_type6);
		leng_type7 = (TextView)headerView.findViewById(R.id.leng_type7);
		
		edit_mater1 = (TextView)headerView.findViewById(R.id.edit_mater1);
		edit_mater2 = (TextView)headerView.findViewById(R.id.edit_mater2);
		edit_mater3 = (TextView)headerView.findViewById(R.id.edit_mater3);
		edit_mater4 = (TextView)headerView.findViewById(R.id.edit_mater4);
		edit_mater5 = (TextView)headerView.findViewById(R.id.edit_mater5);
		edit_mater6 = (TextView)headerView.findViewById(R.id.edit_mater6);
		edit_mater7 = (TextView)headerView.findViewById(R.id.edit_mater7);
		
		linear1 = (LinearLayout)headerView.findViewById(R.id.linear1);
		linear2 = (LinearLayout)headerView.findViewById(R.id.linear2);
		linear3 = (LinearLayout)headerView.findViewById(R.id.linear3);
		linear4 = (LinearLayout)headerView.findViewById(R.id.linear4);
		linear5 = (LinearLayout)headerView.findViewById(R.id.linear5);
		linear6 = (LinearLayout)headerView.findViewById(R.id.linear6);
		linear7 = (LinearLayout)headerView.findViewById(R.id.linear7);
		
		edit_banxing= (TextView) headerView.findViewById(R.id.edit_banxing);
		report_per= (TextView) headerView.findViewById(R.id.report_per);
		report_time= (TextView) headerView.findViewById(R.id.report_time);
		report_state= (TextView) headerView.findViewById(R.id.report_state);
		report_location= (TextView) headerView.findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		
		report_location.setOnClickListener(this);
		// With no usable coordinates the location text is hidden, so onClick never parses an empty
		// or null value.
		if(lat == null || lat.equals("") || lat.equals("0") || lng == null || lng.equals("") || lng.equals("0")){
			report_location.setVisibility(View.GONE);
		}
		
		
		// Opened before the request is sent, so the user waits until message 14 or onDestroy
		// closes it.
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		// The dialog stays up until the handler receives what 14 or the screen is destroyed.
		dialog_report.show();
		ReportHttp reportHttp = new ReportHttp();
		// The reply comes back through the handler as message 15 with the report model, and
		// message 14 closes the dialog.
		reportHttp.getReportPriceProgressList(fpiID, handler,this);
		
		
		// Called after the views are found and the request is started, so any base-class step that
		// follows sees them ready.
		super.initViews();
	}
}
