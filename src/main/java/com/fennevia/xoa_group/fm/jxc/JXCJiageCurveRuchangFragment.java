/*
 * Builds the same filter-label and WebView chart screen as its sibling, filling the assets
 * template with getTm and getPjjg from JxcInfoManager. onCreateView reads the template once.
 * setDate stores the filter strings, and onResume shows them through setDateTextView and then
 * re-renders the chart. isActivity, true from onCreateView until onDestroy, gates the label
 * updates. The manager's data is read fresh on every refresh, so changes appear on the next
 * resume.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 入厂价格曲线图表
 * 
 */
public class JXCJiageCurveRuchangFragment extends Fragment {

	private LinearLayout liner_zhonglei, liner_leixing, liner_level;
	private TextView tv_diqu, tv_leixing, tv_level, tv_type;

	/**
	 * True only between onCreateView and onDestroy, and guards the label updates.
	 */
	private boolean isActivity = false;

	private ProgressDialog dialog_zhijian;
	/**
	 * Filter strings kept by setDate until onResume displays them. They are null before the first
	 * setDate.
	 */
	String diqu, level, zhonglei, leixing, work;

	private LinearLayout liner_diqu;
	private LinearLayout liner_work;

	private TextView tv_work;

	/**
	 * Exposed through getPosition and setPosition, and handed to refreshList on resume.
	 */
	private int position;
	private WebView mWebView;
	/**
	 * Stays empty if the asset cannot be read, which makes refreshList skip the WebView load.
	 */
	private String mHtmlTemplate = "";

	/**
	 * Replaced in initViews by the screen height in dp.
	 */
	private int height = 300;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_jiage_chart, null);
		initViews(layout);
		return layout;
	}

	private void initViews(View parentV) {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕高度换算为dp
		height = (int) (dm.heightPixels / dm.density);

		liner_diqu = (LinearLayout) parentV.findViewById(R.id.liner_jiage_diqu);
		liner_leixing = (LinearLayout) parentV
				.findViewById(R.id.liner_jiage_leixing);
		liner_level = (LinearLayout) parentV
				.findViewById(R.id.liner_jiage_level);
		liner_zhonglei = (LinearLayout) parentV
				.findViewById(R.id.liner_jiage_zhonglei);
		liner_work = (LinearLayout) parentV.findViewById(R.id.liner_jiage_work);

		tv_diqu = (TextView) parentV.findViewById(R.id.tv_jiage_diqu);
		tv_leixing = (TextView) parentV.findViewById(R.id.tv_jiage_leixing);
		tv_work = (TextView) parentV.findViewById(R.id.tv_jiage_work);
		tv_level = (TextView) parentV.findViewById(R.id.tv_jiage_level);
		tv_type = (TextView) parentV.findViewById(R.id.tv_jiage_type);

		mWebView = (WebView) parentV.findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);// 内置缩放控件
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		// Together with overview mode, fits the page's content width into the WebView.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 支持缩放
		try {
			// 载入模板
			InputStream in = getResources().getAssets().open("quarter.html");
			// The buffer is sized from available() and filled by a single read. Failures are
			// printed and leave mHtmlTemplate empty.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			mHtmlTemplate = new String(EncodingUtils.getString(buffer, "UTF-8"));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the filters without touching any view. The labels change only when onResume calls
	 * setDateTextView.
	 */
	public void setDate(String diqu, String level, String zhonglei,
			String leixing, String work) {
		this.diqu = diqu;
		this.level = level;
		this.zhonglei = zhonglei;
		this.leixing = leixing;
		this.work = work;
	}

	/**
	 * 更新筛选条件
	 * 
	 * @param diqu
	 * @param level
	 * @param zhonglei
	 * @param leixing
	 * @param work
	 */
	public void setDateTextView(String diqu, String level, String zhonglei,
			String leixing, String work) {
		// Outside the view lifetime the call returns without changes.
		if (isActivity) {
			// The visibility chosen here is replaced by the diqu check further down, which is what
			// finally decides.
			if (tv_diqu != null) {
				tv_diqu.setText(diqu);
				liner_diqu.setVisibility(View.VISIBLE);
			} else {
				liner_diqu.setVisibility(View.GONE);
			}
			if (tv_level != null) {
				tv_level.setText(level);
			}
			if (tv_type != null) {
				tv_type.setText(zhonglei);
			}
			if (tv_leixing != null) {
				tv_leixing.setText(leixing);
			}
			if (tv_work != null) {
				tv_work.setText(work);
			}
			// Each row shows only for non-null, non-empty text. For example, a null work hides
			// liner_work.
			if (diqu != null && !diqu.equals("")) {
				liner_diqu.setVisibility(View.VISIBLE);
			} else {
				liner_diqu.setVisibility(View.GONE);
			}
			if (level != null && !level.equals("")) {
				liner_level.setVisibility(View.VISIBLE);
			} else {
				liner_level.setVisibility(View.GONE);
			}
			if (zhonglei != null && !zhonglei.equals("")) {
				liner_zhonglei.setVisibility(View.VISIBLE);
			} else {
				liner_zhonglei.setVisibility(View.GONE);
			}
			if (leixing != null && !leixing.equals("")) {
				liner_leixing.setVisibility(View.VISIBLE);
			} else {
				liner_leixing.setVisibility(View.GONE);
			}
			if (work != null && !work.equals("")) {
				liner_work.setVisibility(View.VISIBLE);
			} else {
				liner_work.setVisibility(View.GONE);
			}
		}
	}

	public void refreshList(int type) {
		// Works on a fresh copy of the template each time, so earlier fills never leak into this
		// one.
		String content = mHtmlTemplate;
		// For example, 800 dp becomes "320.0" as the chart height.
		content = content.replaceAll("\\$Yheight", height / 2.5 + "");

		// Values are used as regex replacement text, where '$' and '\' have special meaning to
		// Matcher.
		content = content.replaceAll("\\$xCategories", JxcInfoManager
				.getInstance().getTm());
		content = content.replaceAll("\\$series1",
				JxcInfoManager.getInstance().getPjjg());

		// Prints the whole filled page to standard output on every refresh.
		System.out.println("====" + content);
		// An empty page, for example from a failed template load, is not loaded.
		if (!content.equals("")) {
			mWebView.loadDataWithBaseURL("file:///android_asset", content,
					"text/html", "UTF-8", null);

		}
	}

	@Override
	public void onResume() {
		// Shows the stored filters, then redraws the chart with the latest manager data.
		setDateTextView(diqu, level, zhonglei, leixing, work);
		refreshList(position);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops setDateTextView from updating views after destruction.
		isActivity = false;
		super.onDestroy();
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
