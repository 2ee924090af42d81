/*
 * Shows one chart with a title, a station name, a start and an end date, and a search button. When
 * the view is created it fills in a default 30-day range, fetches the station list to preset the
 * first name, and loads an HTML template from assets. Search checks that the start is not after
 * the end, requests chart data for this fragment's title, and the callback stores three series
 * strings that refreshChat writes into the template's placeholders before loading it into the
 * WebView. The station name changes through the picker activity (request 10001) or through
 * setZhanMing from the host activity.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fennevia.xoa_group.net.HotYunXingHttp;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.util.EncodingUtils;

public class NengYuanTuFragment extends Fragment implements
		View.OnClickListener {
	private int position;
	private boolean isActivity = false;
	private WebView mWebView;
	/**
	 * Stays "" if the asset cannot be read; refreshChat then produces "" and skips loading the
	 * WebView.
	 */
	private String mHtmlTemplate = "";
	private ProgressDialog dialog_zhijian;
	private String title;
	private TextView tv_chat_name;
	private TextView tv_jieshu_time, tv_kaishi_time;
	private Button btn_sousuo;
	private View viewBigGray;
	private TextView tv_zhanming;
	/**
	 * The three series stay null until the first chart callback; jsString renders null as the text
	 * null inside quotes.
	 */
	private String chartTime;
	private String chartBiaozhun;
	private String chartShiji;

	/**
	 * title is shown as the chart name, sent as the query type and picks the unit. It should equal
	 * one of the HotTaskUtils.TYPE_CHARTNAME_ values. It is kept in the arguments, so the system
	 * can re-create the fragment through the empty constructor.
	 */
	public NengYuanTuFragment(String title) {
		super();
		this.title = title;
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}

	/**
	 * Used by the system when it re-creates the fragment; the title then comes from the restored
	 * arguments in onCreate.
	 */
	public NengYuanTuFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments: if this is built with the empty constructor and setArguments is
		// never called, getArguments() returns null here.
		title = getArguments().getString("title");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_nengyuan_chart, null);
		isActivity = true;
		initViews(view);
		return view;
	}

	/**
	 * Screen height in dp once initViews has run; 300 is used only before that.
	 */
	private int height = 300;

	private void initViews(View parentV) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// For example 1920 px at 3.0 gives 640, and 1920 px at 2.75 gives 698.
		height = (int) (dm.heightPixels / density);

		tv_chat_name = (TextView) parentV.findViewById(R.id.tv_title_jiage);
		tv_zhanming = (TextView) parentV.findViewById(R.id.tv_zhanming);
		tv_kaishi_time = (TextView) parentV.findViewById(R.id.tv_kaishi);
		tv_jieshu_time = (TextView) parentV.findViewById(R.id.tv_jieshu);
		btn_sousuo = (Button) parentV.findViewById(R.id.btn_sousuo);
		viewBigGray = parentV.findViewById(R.id.vbiggray);
		tv_chat_name.setText(title);
		tv_zhanming.setOnClickListener(this);
		tv_kaishi_time.setOnClickListener(this);
		tv_jieshu_time.setOnClickListener(this);
		btn_sousuo.setOnClickListener(this);
		// The dates are filled before anything can search; the station name arrives later through
		// the getZhanMing callback.
		setTime();
		getZhanMing();

		mWebView = (WebView) parentV.findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);// 显示缩放工具
		webSettings.setJavaScriptEnabled(true);
		// 设置是否允许JS通过window.open方式打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持viewport宽度
		webSettings.setUseWideViewPort(true);
		// 内容缩放至适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);

		// The template is read once per view creation; on any exception mHtmlTemplate keeps its
		// previous value.
		try {
			InputStream in = getResources().getAssets().open(
					"hotyunxingtu.html");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the placeholders of the loaded template. A 640 dp screen gives $Yheight = 640 / 2.5 =
	 * "256.0". The time series is quoted with ' while the two value series use ". $danwei is
	 * chosen by title, so a title matching none of the three types leaves that placeholder
	 * unreplaced.
	 */
	private void refreshChat() {
		String content = mHtmlTemplate;
		// 高
		content = content.replaceAll("\\$Yheight", height / 2.5 + "");
		content = content.replaceAll("\\$series1", jsString(chartTime, '\''));
		content = content.replaceAll("\\$series2", jsString(chartBiaozhun, '"'));
		content = content.replaceAll("\\$series3", jsString(chartShiji, '"'));

		content = content.replaceAll("\\$charttitle", jsString(title, '\''));
		if (HotTaskUtils.TYPE_CHARTNAME_SHUI.equals(this.title)) {
			content = content.replaceAll("\\$danwei", "'kg/㎡'");
		} else if (HotTaskUtils.TYPE_CHARTNAME_DIAN.equals(this.title)) {
			content = content.replaceAll("\\$danwei", "'kw·h∕㎡'");
		} else if (HotTaskUtils.TYPE_CHARTNAME_RE.equals(this.title)) {
			content = content.replaceAll("\\$danwei", "'GJ/㎡'");
		}

		// An empty result means the template never loaded, so nothing is shown.
		if (!content.equals("")) {
			mWebView.loadDataWithBaseURL("file:///android_asset", content,
					"text/html", "UTF-8", null);
		}
	}

	/** 生成JS字符串字面量，作为replaceAll的替换文本 */
	private static String jsString(String value, char quote) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append(quote);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append(quote);
		return Matcher.quoteReplacement(sb.toString());
	}

	/** 获取详情信息 */
	private void getChartData(String type) {
		// The query uses the current text of the station and date views, so whatever they show
		// when search is tapped is what is sent.
		HotYunXingHttp hotYunXingHttp = new HotYunXingHttp();
		// The callback stores all three series before refreshChat so the chart is drawn from one
		// consistent response.
		hotYunXingHttp.getChartInfo(type, tv_zhanming.getText().toString(),
				tv_kaishi_time.getText().toString(), tv_jieshu_time.getText()
						.toString(), getContext(),
				new HotYunXingHttp.HotChartCallBack() {
					@Override
					public void getlist(String time, String biaozhun,
							String shiji) {
						chartTime = time;
						chartBiaozhun = biaozhun;
						chartShiji = shiji;
						refreshChat();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择站名
		case R.id.tv_zhanming:
			// The result comes back to onActivityResult below with the same code 10001.
			startActivityForResult(new Intent(getActivity(),
					NengYuanYunxinglistZhanMingActivity.class), 10001);
			break;
		case R.id.tv_kaishi:
			WindowManager wm = getActivity().getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// The dialog receives the date view it targets, the screen width in pixels and the
			// gray overlay view.
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDateDialog_HOT(getActivity(), tv_kaishi_time, width,
					viewBigGray);
			break;
		case R.id.tv_jieshu:
			// 日期选择
			WindowManager wm1 = getActivity().getWindowManager();
			int width1 = wm1.getDefaultDisplay().getWidth();
			DateDialog dateDialog1 = new DateDialog();
			dateDialog1.showDateDialog_HOT(getActivity(), tv_jieshu_time,
					width1, viewBigGray);
			break;
		case R.id.btn_sousuo:
			// 起始时间不晚于结束时间时返回true
			boolean timebijiao = timebijiao(tv_kaishi_time.getText().toString(),
					tv_jieshu_time.getText().toString());
			if (timebijiao) {
				// The request type is the fragment's title, the same value that picks the unit in
				// refreshChat.
				getChartData(title);
			} else {
				PrintTools.showMsgByToast("起始时间早于结束时间，请核对日期信息",
						getActivity());
			}

			break;

		default:
			break;
		}
	}

	private final int requestCode = 10001;

	/**
	 * Requires the view to exist: before onCreateView, tv_zhanming is null.
	 */
	public void setZhanMing(String zhanming) {
		this.tv_zhanming.setText(zhanming);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result for 10001 changes the name; resultCode is not checked.
		if (requestCode == 10001 && data != null) {
			String zhanName = data.getStringExtra("zhanming");
			this.tv_zhanming.setText(zhanName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Default range: the end is today and the start is 30 days earlier, both formatted as
	 * yyyy-MM-dd.
	 */
	private void setTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c2.add(Calendar.DAY_OF_MONTH, -30);
		String currentDate = df.format(c1.getTime());
		String oldDate = df.format(c2.getTime());
		tv_kaishi_time.setText(oldDate);
		tv_jieshu_time.setText(currentDate);

	}

	/** 时间对比 */
	private boolean timebijiao(String time1, String time2) {
		// Returns true when the start is on or before the end, so equal dates pass and only a
		// later start returns false.
		boolean istimebi = true;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// If either text fails to parse, that Calendar keeps the moment it was created, so the
		// comparison uses the current time in place of that date.
		try {
			c1.setTime(df.parse(time1));
			c2.setTime(df.parse(time2));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c1.compareTo(c2);
		if (result == 0)
			System.out.println("c1相等c2");
		else if (result < 0) {
			System.out.println("c1小于c2");
		} else {
			System.out.println("c1大于c2");
			istimebi = false;
		}
		return istimebi;

	}

	/**
	 * Presets the station name with the first entry of the fetched list; an empty list leaves the
	 * current text as it is.
	 */
	private void getZhanMing() {
		HotYunXingHttp taskHttp = new HotYunXingHttp();
		taskHttp.getHotZhanMing(handler, this.getActivity(),
				new HotYunXingHttp.CallBackZhanMingList() {

					@Override
					public void getlist(List<ZhanMingInfo> dataList) {
						if (dataList.size() > 0) {
							tv_zhanming.setText(dataList.get(0).HTS_Name);
						}
					}
				});

	}

	/**
	 * Returns false for every message and does nothing else; it exists only to be passed to
	 * getHotZhanMing.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			return false;
		}
	});
}
