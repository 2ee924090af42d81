/*
 * A fragment showing a panel of summary figures in text views. It refills them on every resume
 * from the shared static FromsHttp.HUI_ZONG record, and settexts overwrites them from a Bundle
 * keyed by Chinese labels. settexts also builds label-plus-value strings for single, double and
 * triple pit breakdowns. Tapping the meters, square or amount row shows those three strings in a
 * list dialog and toasts the chosen one. settexts does nothing until onCreateView has bound the
 * views.
 */
package com.fennevia.xoa_group.jingyinghuizong.fm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.JingYingHuiZong;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_tjnengyuan.R;

public class MainInfoFragment extends Fragment implements View.OnClickListener {

	private View parentView;
	/**
	 * Bound in init; they stay null until onCreateView runs, and settexts relies on that to detect
	 * an unbuilt view.
	 */
	private TextView tv_DeliveryAmount, tv_ReturnAmount, tv_ReturnDifference,
			tv_TotalPitMeters, tv_TotalPitSquare, tv_TotalPitAmount,
			tv_ReducedPitSquare, tv_CustomerNum, tv_OrderNum, tv_BasePaperWeight,
			tv_BasePaperAmount;
	private LinearLayout ly_TotalPitSquare, ly_TotalPitMeters,
			ly_TotalPitAmount, ly_ReducedPitSquare;
	/** 单坑米数 */
	private String dankengmishu = "";
	/** 双坑米数 */
	private String shunagkengmishu = "";
	/** 三坑米数 */
	private String sankengmishu = "";
	/** 单坑平方 */
	private String dangkengpingfang = "";
	/** 双坑平方 */
	private String shuangkengpingfang = "";
	/** 三坑平方 */
	private String sankengpingfang = "";
	/** 单坑金额 */
	private String dangkengjine = "";
	/** 双坑金额 */
	private String shuangkemgjine = "";
	/** 三坑金额 */
	private String sankengjine = "";
	/**
	 * One builder serves all three dialogs; each tap replaces its items with setItems before show,
	 * so a dialog never shows another row's list.
	 */
	private AlertDialog.Builder builder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_changyong,
				container, false);
		
		// init must run first, because it resolves every view from parentView and creates the
		// builder.
		init();
		// These labels are reset to bare text on every view creation. A dialog opened before
		// settexts lists only the labels, and a recreated view drops values from an earlier
		// settexts call.
		dankengmishu = "单坑米数   ";
		shunagkengmishu = "双坑米数   ";
		sankengmishu = "三坑米数   ";
		dangkengpingfang = "单坑平方   ";
		shuangkengpingfang = "双坑平方   ";
		sankengpingfang = "三坑平方   ";
		dangkengjine = "单坑金额   ";
		shuangkemgjine = "双坑金额   ";
		sankengjine = "三坑金额   ";
		return parentView;
	}

	/** 初始化 */
	private void init() {
		tv_DeliveryAmount = (TextView) parentView.findViewById(R.id.tv_DeliveryAmount);
		tv_ReturnAmount = (TextView) parentView.findViewById(R.id.tv_ReturnAmount);
		tv_ReturnDifference = (TextView) parentView.findViewById(R.id.tv_ReturnDifference);
		tv_TotalPitMeters = (TextView) parentView.findViewById(R.id.tv_TotalPitMeters);
		tv_TotalPitSquare = (TextView) parentView.findViewById(R.id.tv_TotalPitSquare);
		tv_TotalPitAmount = (TextView) parentView.findViewById(R.id.tv_TotalPitAmount);
		tv_ReducedPitSquare = (TextView) parentView.findViewById(R.id.tv_ReducedPitSquare);
		tv_CustomerNum = (TextView) parentView.findViewById(R.id.tv_CustomerNum);
		tv_OrderNum = (TextView) parentView.findViewById(R.id.tv_OrderNum);
		tv_BasePaperWeight = (TextView) parentView.findViewById(R.id.tv_BasePaperWeight);
		tv_BasePaperAmount = (TextView) parentView.findViewById(R.id.tv_BasePaperAmount);
		ly_TotalPitSquare = (LinearLayout) parentView.findViewById(R.id.ly_TotalPitSquare);
		ly_TotalPitMeters = (LinearLayout) parentView.findViewById(R.id.ly_TotalPitMeters);
		ly_ReducedPitSquare = (LinearLayout) parentView.findViewById(R.id.ly_ReducedPitSquare);
		ly_TotalPitAmount = (LinearLayout) parentView.findViewById(R.id.ly_TotalPitAmount);
		// All four rows send taps to this fragment's onClick, which picks the dialog by view id.
		ly_TotalPitSquare.setOnClickListener(this);
		ly_TotalPitMeters.setOnClickListener(this);
		ly_ReducedPitSquare.setOnClickListener(this);
		ly_TotalPitAmount.setOnClickListener(this);
		// The builder is tied to the activity attached when the view is created.
		builder = new AlertDialog.Builder(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so it overwrites any figures settexts wrote earlier with the
		// current contents of the shared record.
		JingYingHuiZong JINGYING = FromsHttp.HUI_ZONG;
		tv_DeliveryAmount.setText(JINGYING.DeliveryAmount);
		tv_ReturnAmount.setText(JINGYING.ReturnAmount);
		tv_ReturnDifference.setText(JINGYING.ReturnDifference);
		tv_TotalPitMeters.setText(JINGYING.TotalPitMeters);
		tv_TotalPitSquare.setText(JINGYING.TotalPitSquare);
		tv_ReducedPitSquare.setText(JINGYING.ReducedPitSquare);
		tv_TotalPitAmount.setText(JINGYING.TotalPitAmount);
		tv_CustomerNum.setText(JINGYING.CustomerNum);
		tv_OrderNum.setText(JINGYING.OrderNum);
		tv_BasePaperWeight.setText(JINGYING.BasePaperWeight);
		tv_BasePaperAmount.setText(JINGYING.BasePaperAmount);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ly_TotalPitMeters:
			// The array is final so the anonymous listener can capture it. The dialog's which
			// index maps straight into it: 0 is single, 1 double, 2 triple.
			final String[] strs1 = { dankengmishu,shunagkengmishu , sankengmishu };
			// The listener itself only toasts the chosen string; the framework closes a list
			// dialog on item selection.
			builder.setItems(strs1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity(), strs1[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_TotalPitSquare:
			final String[] strs2 = { dangkengpingfang, shuangkengpingfang, sankengpingfang };
			builder.setItems(strs2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity(), strs2[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		case R.id.ly_TotalPitAmount:
			final String[] strs3 = { dangkengjine, shuangkemgjine, sankengjine };
			builder.setItems(strs3, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity(), strs3[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;
		}
	}

	/** 设置面板信息 */
	public void settexts(Bundle bundle) {
		// A null bundle or a view not yet created makes this a no-op, so nothing is stored for
		// later.
		if (bundle == null || tv_DeliveryAmount == null)
			return;
		// Each figure's key is its Chinese label; Bundle.getString returns null for an absent key,
		// which leaves that text view empty.
		tv_DeliveryAmount.setText(bundle.getString("送货金额"));
		tv_ReturnAmount.setText(bundle.getString("回签金额"));
		tv_ReturnDifference.setText(bundle.getString("回签差额"));
		tv_TotalPitMeters.setText(bundle.getString("合计米数"));
		tv_TotalPitSquare.setText(bundle.getString("合计平方"));
		tv_ReducedPitSquare.setText(bundle.getString("折合平方"));
		tv_TotalPitAmount.setText(bundle.getString("合计金额"));
		tv_CustomerNum.setText(bundle.getString("客户数"));
		tv_OrderNum.setText(bundle.getString("订单款数"));
		tv_BasePaperWeight.setText(bundle.getString("原纸重量"));
		tv_BasePaperAmount.setText(bundle.getString("原纸金额"));

		// Label and value are joined with three spaces, for example "单坑米数   " followed by 120
		// gives "单坑米数   120". A missing key appends the literal text "null". These strings are
		// read only when a row is tapped, so the next dialog reflects this call.
		dankengmishu = "单坑米数   "+bundle.getString("单坑米数");
		shunagkengmishu ="双坑米数   "+ bundle.getString("双坑米数");
		sankengmishu = "三坑米数   "+bundle.getString("三坑米数");
		dangkengpingfang ="单坑平方   "+ bundle.getString("单坑平方");
		shuangkengpingfang ="双坑平方   "+ bundle.getString("双坑平方");
		sankengpingfang ="三坑平方   "+ bundle.getString("三坑平方");
		dangkengjine = "单坑金额   "+bundle.getString("单坑金额");
		shuangkemgjine = "双坑金额   "+bundle.getString("双坑金额");
		sankengjine ="三坑金额   "+ bundle.getString("三坑金额");
	}
}
