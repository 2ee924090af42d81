/*
 * Shows one day's order totals for a chosen date. initViews sets the date label to today, blanks
 * every value and starts a background request through FromsHttp, which reports back to the handler
 * with code 500 or 400. On 500 the handler reads the static result list on FromsHttp, and settexts
 * copies its entries into the views and builds four breakdown lines for each of six tappable
 * figures, which then open as a list dialog. The arrows and the date picker change the date label
 * and then refetch, while the detail button and the warning link open other screens for the same
 * date.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 每日下单统计页面
 */
public class TotalActivity extends BaseCompatActivity implements View.OnClickListener{
	private TextView tv_choose; //详情

	private TextView tv_Meters;//米数
	private TextView tv_SaleAmount;//销售金额
	private TextView tv_Square;//平方
	private TextView tv_MetersProportion;//正米比例
	private TextView tv_Amount;//原纸金额
	private TextView tv_ProcessCost;//加工费用
	
	private TextView tv_TrimmingLoss;//毛边损失
	private TextView tv_TrimmingRatio;//毛边比例
	private TextView tv_GateNum;//门数
	private TextView tv_AverageWidth;//平均门幅
	private TextView tv_Cube;//体积
	private TextView tv_GrossProfit;//毛利润
	private TextView tv_WariningProportion;//预警比例
	private TextView tv_WariningNum;//预警次数
	
	/**
	 * Holds the selected date as text. Every request, date shift and navigation reads the date
	 * from this label rather than from a separate field.
	 */
	private TextView text_date;
	private TextView tv_selete;//查看每日预警
	private ImageView date_left;//日期左变
	private ImageView date_right;//日期右变
	
	//可点击查看明细的布局
	private LinearLayout ly_Meters;//米数
	private LinearLayout ly_SaleAmount;//销售金额
	private LinearLayout ly_Square;//平方
	private LinearLayout ly_MetersProportion;//正米比例
	private LinearLayout ly_Amount;//原纸金额
	private LinearLayout ly_ProcessCost;//加工费用
	
	/**
	 * One builder is shared by all six detail rows. Each tap replaces its items before showing it,
	 * so a dialog lists only the tapped row's lines.
	 */
	private AlertDialog.Builder builder;
	
	/**
	 * The 24 label strings below hold one breakdown line per layer type for each of the six
	 * tappable figures. settexts rebuilds them on every update, and the row dialogs read them when
	 * tapped.
	 */
	private String ercengmishu;//二层米数
	private String dankengmishu;//单坑米数 
	private String shuangkengmishu;//双坑米数 
	private String sankengmishu;//三坑米数 
	
	private String ercengjine;//二层金额 
	private String dankengjine;
	private String shuangkengjine;
	private String sankengjine;
	
	private String ercengpingfang;//二层平方
	private String dankengpingfang;
	private String shuangkengpingfang;
	private String sankengpingfang;
	
	private String ercengyuanzhibili;//二层比例
	private String dankengyuanzhibili;
	private String shuangkengyuanzhibili;
	private String sankengyuanzhibili;
	
	private String ercengyuanzhijine;//原纸金额（二层）
	private String dankengyaunzhijine;
	private String shuangkengyuanzhijine;
	private String sankengyuanzhijine;
	
	private String ercengjingongfei;//二层加工费用
	private String dankengjiagongfei;
	private String shuangkengjiagongfei;
	private String sankengjiagongfei;
	
	private ProgressDialog pdialog_http; // 进度条
	private FromsHttp fromsHttp;
	/**
	 * Placeholder of 42 empty strings used to blank the screen at startup and when the handler
	 * receives code 400. 42 entries cover the highest index settexts reads, which is 41.
	 */
	private List<String> strings=new ArrayList<String>();
	/**
	 * Created on the thread that constructs the activity, so replies from the request are handled
	 * on the UI thread, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				if (TotalActivity.this.pdialog_http != null) {
					TotalActivity.this.pdialog_http.dismiss();
				}
				// On success the data comes from the static list on FromsHttp, not from the
				// message. An empty list leaves the current values on screen and shows no toast,
				// though the progress dialog is still dismissed.
				if (FromsHttp.stringsmeiriorderTotal.size()>0) {
					System.out.println("-----------------------有数据");
					settexts(FromsHttp.stringsmeiriorderTotal);
					// Cleared after a successful display. getNewDate also clears it before each
					// request.
					FromsHttp.MaxIdmeiriorderTotal=null;
					PrintTools.showMsgByToast("获取成功", TotalActivity.this);
				}
				break;
			case 400:
				if (TotalActivity.this.pdialog_http != null) {
					TotalActivity.this.pdialog_http.dismiss();
				}
				// A failure blanks every value, so figures from the previously shown date are not
				// left beside the new date.
				settexts(strings);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void initContentView() {
		resid = R.layout.activity_total;
	}
	@Override
	protected void initViews() {
		super.initViews();
		builder = new AlertDialog.Builder(this);
		
		ly_Meters = (LinearLayout) findViewById(R.id.ly_Meters);
		ly_SaleAmount = (LinearLayout) findViewById(R.id.ly_SaleAmount);
		ly_Square = (LinearLayout) findViewById(R.id.ly_Square);
		ly_MetersProportion = (LinearLayout) findViewById(R.id.ly_MetersProportion);
		ly_Amount = (LinearLayout) findViewById(R.id.ly_Amount);
		ly_ProcessCost = (LinearLayout) findViewById(R.id.ly_ProcessCost);
		
		ly_Meters.setOnClickListener(this);
		ly_SaleAmount.setOnClickListener(this);
		ly_Square.setOnClickListener(this);
		ly_MetersProportion.setOnClickListener(this);
		ly_Amount.setOnClickListener(this);
		ly_ProcessCost.setOnClickListener(this);
		
		tv_Meters = (TextView) findViewById(R.id.tv_Meters);
		tv_SaleAmount = (TextView) findViewById(R.id.tv_SaleAmount);
		tv_Square = (TextView) findViewById(R.id.tv_Square);
		tv_MetersProportion = (TextView) findViewById(R.id.tv_MetersProportion);
		tv_Amount = (TextView) findViewById(R.id.tv_Amount);
		tv_ProcessCost = (TextView) findViewById(R.id.tv_ProcessCost);
		
		tv_TrimmingLoss = (TextView) findViewById(R.id.tv_TrimmingLoss);
		tv_TrimmingRatio = (TextView) findViewById(R.id.tv_TrimmingRatio);
		tv_GateNum = (TextView) findViewById(R.id.tv_GateNum);
		tv_AverageWidth = (TextView) findViewById(R.id.tv_AverageWidth);
		tv_Cube = (TextView) findViewById(R.id.tv_Cube);
		tv_GrossProfit = (TextView) findViewById(R.id.tv_GrossProfit);
		tv_WariningProportion = (TextView) findViewById(R.id.tv_WariningProportion);
		tv_WariningNum = (TextView) findViewById(R.id.tv_WariningNum);
		
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		tv_selete.setOnClickListener(this);
		
		text_date.setOnClickListener(this);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		setTime(text_date);
		
		//进度条
		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		
		//数据
		fromsHttp = new FromsHttp();
		
		// The first request starts before the placeholder list is filled below. The handler runs
		// on this same UI thread, so it cannot process a reply until initViews returns.
		getNewDate(true,text_date.getText().toString());
		strings.clear();
		for (int i = 0; i < 42; i++) {
			strings.add("");
		}
		// Blank values stay on screen until the first reply arrives. This call also gives the
		// breakdown strings their label-only starting text.
		settexts(strings);
	}
	
	private void settexts(List<String> stringsmeiriorderTotal) {
		tv_Meters.setText(stringsmeiriorderTotal.get(6));
		ercengmishu="二层米数 "+stringsmeiriorderTotal.get(7);
		dankengmishu="单坑米数 "+stringsmeiriorderTotal.get(8);
		shuangkengmishu="双坑米数 "+stringsmeiriorderTotal.get(9);
		sankengmishu="三坑米数 "+stringsmeiriorderTotal.get(10);
		
		tv_SaleAmount.setText(stringsmeiriorderTotal.get(21));
		ercengjine="二层金额  "+stringsmeiriorderTotal.get(22);
		dankengjine="单坑金额 "+stringsmeiriorderTotal.get(23);
		shuangkengjine="双坑金额 "+stringsmeiriorderTotal.get(24);
		sankengjine="三坑金额 "+stringsmeiriorderTotal.get(25);
		
		
		tv_Square.setText(stringsmeiriorderTotal.get(11));
		ercengpingfang="二层平方  "+stringsmeiriorderTotal.get(12);
		dankengpingfang="单坑平方 "+stringsmeiriorderTotal.get(13);
		shuangkengpingfang="双坑平方 "+stringsmeiriorderTotal.get(14);
		sankengpingfang="三坑平方 "+stringsmeiriorderTotal.get(15);

		
		tv_MetersProportion.setText(stringsmeiriorderTotal.get(30));
		ercengyuanzhibili="二层比例  "+stringsmeiriorderTotal.get(31);
		dankengyuanzhibili="单坑比例 "+stringsmeiriorderTotal.get(32);
		shuangkengyuanzhibili="双坑比例 "+stringsmeiriorderTotal.get(33);
		sankengyuanzhibili="三坑比例 "+stringsmeiriorderTotal.get(34);
		
	
		tv_Amount.setText(stringsmeiriorderTotal.get(16));
		ercengyuanzhijine="二层原纸金额  "+stringsmeiriorderTotal.get(17);
		dankengyaunzhijine="单坑原纸金额 "+stringsmeiriorderTotal.get(18);
		shuangkengyuanzhijine="双坑原金额 "+stringsmeiriorderTotal.get(19);
		sankengyuanzhijine="三坑原纸金额 "+stringsmeiriorderTotal.get(20);

		tv_ProcessCost.setText(stringsmeiriorderTotal.get(35));
		ercengjingongfei="二层加工费  "+stringsmeiriorderTotal.get(36);
		dankengjiagongfei="单坑加工费 "+stringsmeiriorderTotal.get(37);
		shuangkengjiagongfei="双坑加工费 "+stringsmeiriorderTotal.get(38);
		sankengjiagongfei="三坑加工费 "+stringsmeiriorderTotal.get(39);

		tv_TrimmingLoss.setText(stringsmeiriorderTotal.get(5));
		// Only the two ratios, at indices 27 and 41, get a percent sign appended.
		tv_TrimmingRatio.setText(stringsmeiriorderTotal.get(27)+" %");
		tv_GateNum.setText(stringsmeiriorderTotal.get(28));
		tv_AverageWidth.setText(stringsmeiriorderTotal.get(29));
		tv_Cube.setText(stringsmeiriorderTotal.get(2));
		tv_GrossProfit.setText(stringsmeiriorderTotal.get(40));
		tv_WariningProportion.setText(stringsmeiriorderTotal.get(41)+" %");
		tv_WariningNum.setText(stringsmeiriorderTotal.get(26));
	}
	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setText("每日下单统计");
		tv_choose = (TextView)view.findViewById(R.id.tv_setting);
		tv_choose.setText("详情");
		tv_choose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit://返回
			finish();
			break;
		case R.id.tv_selete://查看每日预警
			// If the current user lacks the permission flag, a toast is shown and no screen is
			// opened.
			if (!User.getInstance().isMRDDYJ()) {
				PrintTools.showMsgByToast("您暂无权限查看",this);
				return;
			}
			HashMap<String, String> day = new HashMap<String, String>();
			// The warning screen receives the date exactly as the label shows it, under the key
			// time.
			day.put("time", text_date.getText().toString());
			ActivityIntentManager.fromTo(this, YujingActivity.class, day);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.date_left:
			// The label is shifted first, because getNewDate reads the date from the label's new
			// text.
			searchHistory(-1);
			getNewDate(true,text_date.getText().toString());
			break;
		case R.id.date_right:
			searchHistory(1);
			getNewDate(true,text_date.getText().toString());
			break;
		case R.id.text_date:
			DateDialog dateDialog = new DateDialog();
			// The picker is given the label itself, and the callback refetches with whatever the
			// label holds at that point.
			dateDialog.showDatePickerDialog1ss(this, text_date, 3,new DateDialog.TimetrueCallback() {
				@Override
				public void gengxin() {
					getNewDate(true,text_date.getText().toString());
				}
			});
			break;
		case R.id.tv_setting://详情
			HashMap<String, String> shown = new HashMap<String, String>();
			shown.put("time", text_date.getText().toString());
			ActivityIntentManager.fromTo(this, MeiriOrderTotalActivity.class, shown);
			overridePendingTransition(R.anim.push_left_in,
			R.anim.push_left_out);
			break;
		case R.id.ly_Meters://米数
			// The array is built at tap time, so the dialog shows lines from the latest settexts
			// call. Tapping a line repeats its text as a toast.
			final String[] strs1 = new String[]{ercengmishu,dankengmishu,shuangkengmishu,sankengmishu};  
			builder.setItems(strs1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs1[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_SaleAmount:
			final String[] strs2 = new String[]{ercengjine,dankengjine,shuangkengjine,sankengjine};  
			builder.setItems(strs2, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs2[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_Square:
			final String[] strs3 = new String[]{ercengpingfang,dankengpingfang,shuangkengpingfang,sankengpingfang};  
			builder.setItems(strs3, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs3[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_MetersProportion:
			final String[] strs4 = new String[]{ercengyuanzhibili,dankengyuanzhibili,shuangkengyuanzhibili,sankengyuanzhibili};  
			builder.setItems(strs4, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs4[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_Amount:
			final String[] strs5 = new String[]{ercengyuanzhijine,dankengyaunzhijine,shuangkengyuanzhijine,sankengyuanzhijine};  
			builder.setItems(strs5, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs5[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_ProcessCost:
			final String[] strs6 = new String[]{ercengjingongfei,dankengjiagongfei,shuangkengjiagongfei,sankengjiagongfei};  
			builder.setItems(strs6, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(TotalActivity.this, strs6[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Starts one request on a new thread for the given date string. The show flag only controls
	 * whether the progress dialog appears, and that dialog is also handed to the request. The
	 * static max-id value on FromsHttp is reset to null before the thread starts.
	 */
	public void getNewDate(boolean show,final String SearchDate) {
		FromsHttp.MaxIdmeiriorderTotal = null;
		if (show)
			pdialog_http.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
		fromsHttp.getOnmeiriorderTotalList2(SearchDate, "null", handler, TotalActivity.this, null, pdialog_http, "0",null);
			}
		}).start();
	}
	
	/**
	 * Moves the date label by the given number of days; a negative value goes back.
	 */
	public void searchHistory(int datachange) {
		String date = calculateDate(datachange);
		text_date.setText(date);
	}

	/**
	 * Parses the label as yyyy-MM-dd and adds the days through Calendar, so month and year
	 * boundaries roll over. For example, -1 applied to the first of a month gives the last day of
	 * the previous month, and the result is written back with zero-padded month and day. If the
	 * text cannot be parsed, the exception is swallowed and the label's text is returned
	 * unchanged, so the arrows then refetch the same date.
	 */
	public String calculateDate(int datachange) {
		String date = text_date.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = format.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DATE, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);
		} catch (ParseException e) {
		}
		return date;
	}
	
	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get the usual month number.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Month and day are not zero-padded here, unlike the text calculateDate produces, so the
		// first request sends the unpadded form. Parsing with yyyy-MM-dd still accepts
		// single-digit fields, so the arrows work on this text.
		text_date.setText(year+"-"+month+"-"+day);
	}
	
}
