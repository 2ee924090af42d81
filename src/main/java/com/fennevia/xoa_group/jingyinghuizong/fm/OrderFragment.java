/*
 * Shows an order summary as 33 text values: meters, square and amount per pit count, a converted
 * square total, meters, square and amount for two to seven layers, and customer and order counts.
 * onCreateView inflates the layout and init caches every TextView. After that, three paths write
 * to the same views: onResume copies fields from the shared FromsHttp.HUI_ZONG model, settexts
 * reads a Bundle, and OrderRecevier reads the extras of an "ORDER" broadcast. Whichever path runs
 * last decides what is shown, so the next onResume replaces values that came from a Bundle.
 */
package com.fennevia.xoa_group.jingyinghuizong.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JingYingHuiZong;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 经营汇总的订单款数
 *
 */
public class OrderFragment extends Fragment {
	/**
	 * Root of the inflated layout; init looks up every TextView below it, so it must be assigned
	 * before init runs.
	 */
	private View parentView;

	/**
	 * Meters per pit count plus their total; fed either from the model field of the same name or,
	 * in settexts and the receiver, from keys such as "合计米数" for tv_TotalPitMeters.
	 */
	private TextView tv_SinglePitMeters;
	private TextView tv_DoublePitMeters;
	private TextView tv_ThreePitMeters;
	private TextView tv_TotalPitMeters;

	/**
	 * The square group has five views, the fifth being tv_ReducedPitSquare with key "折合平方", while
	 * the meters and amount groups have four each.
	 */
	private TextView tv_SinglePitSquare;
	private TextView tv_DoublePitSquare;
	private TextView tv_ThreePitSquare;
	private TextView tv_TotalPitSquare;
	private TextView tv_ReducedPitSquare;

	private TextView tv_SinglePitAmount;
	private TextView tv_DoublePitAmount;
	private TextView tv_ThreePitAmount;
	private TextView tv_TotalPitAmount;

	/**
	 * Per-layer groups run from two to seven layers, six views each, for meters, square and
	 * amount; there are no one-layer views.
	 */
	private TextView tv_TwoLayersMeters;
	private TextView tv_ThreeLayersMeters;
	private TextView tv_FourLayersMeters;
	private TextView tv_FiveLayersMeters;
	private TextView tv_SixLayersMeters;
	private TextView tv_SevenLayersMeters;

	private TextView tv_TwoLayersSquare;
	private TextView tv_ThreeLayersSquare;
	private TextView tv_FourLayersSquare;
	private TextView tv_FiveLayersSquare;
	private TextView tv_SixLayersSquare;
	private TextView tv_SevenLayersSquare;

	private TextView tv_TwoLayersAmount;
	private TextView tv_ThreeLayersAmount;
	private TextView tv_FourLayersAmount;
	private TextView tv_FiveLayersAmount;
	private TextView tv_SixLayersAmount;
	private TextView tv_SevenLayersAmount;

	/**
	 * Customer and order counts, filled from keys "客户数" and "订单款数".
	 */
	private TextView tv_CustomerNum;
	private TextView tv_OrderNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; passing container still lets the layout root's parameters apply.
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_order,
				container, false);
		// Views are looked up here once per view creation, so later setText calls never search the
		// hierarchy again, and a recreated view gets fresh references.
		init();
		return parentView;
	}

	/**
	 * Each lookup is cast to TextView, so an id bound to another widget type fails with a
	 * ClassCastException at view creation. Until this runs, every field stays null, which is the
	 * state settexts and the receiver test for.
	 */
	private void init() {
		tv_SinglePitMeters = (TextView) parentView
				.findViewById(R.id.tv_SinglePitMeters);
		tv_DoublePitMeters = (TextView) parentView
				.findViewById(R.id.tv_DoublePitMeters);
		tv_ThreePitMeters = (TextView) parentView
				.findViewById(R.id.tv_ThreePitMeters);
		tv_TotalPitMeters = (TextView) parentView
				.findViewById(R.id.tv_TotalPitMeters);

		tv_SinglePitSquare = (TextView) parentView
				.findViewById(R.id.tv_SinglePitSquare);
		tv_DoublePitSquare = (TextView) parentView
				.findViewById(R.id.tv_DoublePitSquare);
		tv_ThreePitSquare = (TextView) parentView
				.findViewById(R.id.tv_ThreePitSquare);
		tv_TotalPitSquare = (TextView) parentView
				.findViewById(R.id.tv_TotalPitSquare);
		tv_ReducedPitSquare = (TextView) parentView
				.findViewById(R.id.tv_ReducedPitSquare);

		tv_SinglePitAmount = (TextView) parentView
				.findViewById(R.id.tv_SinglePitAmount);
		tv_DoublePitAmount = (TextView) parentView
				.findViewById(R.id.tv_DoublePitAmount);
		tv_ThreePitAmount = (TextView) parentView
				.findViewById(R.id.tv_ThreePitAmount);
		tv_TotalPitAmount = (TextView) parentView
				.findViewById(R.id.tv_TotalPitAmount);

		tv_TwoLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_TwoLayersMeters);
		tv_ThreeLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_ThreeLayersMeters);
		tv_FourLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_FourLayersMeters);
		tv_FiveLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_FiveLayersMeters);
		tv_SixLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_SixLayersMeters);
		tv_SevenLayersMeters = (TextView) parentView
				.findViewById(R.id.tv_SevenLayersMeters);

		tv_TwoLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_TwoLayersSquare);
		tv_ThreeLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_ThreeLayersSquare);
		tv_FourLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_FourLayersSquare);
		tv_FiveLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_FiveLayersSquare);
		tv_SixLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_SixLayersSquare);
		tv_SevenLayersSquare = (TextView) parentView
				.findViewById(R.id.tv_SevenLayersSquare);

		tv_TwoLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_TwoLayersAmount);
		tv_ThreeLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_ThreeLayersAmount);
		tv_FourLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_FourLayersAmount);
		tv_FiveLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_FiveLayersAmount);
		tv_SixLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_SixLayersAmount);
		tv_SevenLayersAmount = (TextView) parentView
				.findViewById(R.id.tv_SevenLayersAmount);

		tv_CustomerNum = (TextView) parentView.findViewById(R.id.tv_CustomerNum);
		tv_OrderNum = (TextView) parentView.findViewById(R.id.tv_OrderNum);
	}

	/**
	 * 界面恢复时更新数据
	 */
	@Override
	public void onResume() {
		// Runs on every resume, not only the first, so the views show whatever the shared HUI_ZONG
		// object holds at that moment. The super call comes first as Fragment requires.
		super.onResume();
		// 取出经营汇总界面需要绑定的内容
		JingYingHuiZong jingying = FromsHttp.HUI_ZONG;
		// 单坑米数
		tv_SinglePitMeters.setText(jingying.SinglePitMeters);
		tv_DoublePitMeters.setText(jingying.DoublePitMeters);
		tv_ThreePitMeters.setText(jingying.ThreePitMeters);
		tv_TotalPitMeters.setText(jingying.TotalPitMeters);
		// 单坑平方
		tv_SinglePitSquare.setText(jingying.SinglePitSquare);
		tv_DoublePitSquare.setText(jingying.DoublePitSquare);
		tv_ThreePitSquare.setText(jingying.ThreePitSquare);
		tv_TotalPitSquare.setText(jingying.TotalPitSquare);
		tv_ReducedPitSquare.setText(jingying.ReducedPitSquare);

		// 单坑金额
		tv_SinglePitAmount.setText(jingying.SinglePitAmount);
		tv_DoublePitAmount.setText(jingying.DoublePitAmount);
		tv_ThreePitAmount.setText(jingying.ThreePitAmount);
		tv_TotalPitAmount.setText(jingying.TotalPitAmount);

		tv_TwoLayersMeters.setText(jingying.TwoLayersMeters);
		tv_ThreeLayersMeters.setText(jingying.ThreeLayersMeters);
		tv_FourLayersMeters.setText(jingying.FourLayersMeters);
		tv_FiveLayersMeters.setText(jingying.FiveLayersMeters);
		tv_SixLayersMeters.setText(jingying.SixLayersMeters);
		tv_SevenLayersMeters.setText(jingying.SevenLayersMeters);

		tv_TwoLayersSquare.setText(jingying.TwoLayersSquare);
		tv_ThreeLayersSquare.setText(jingying.ThreeLayersSquare);
		tv_FourLayersSquare.setText(jingying.FourLayersSquare);
		tv_FiveLayersSquare.setText(jingying.FiveLayersSquare);
		tv_SixLayersSquare.setText(jingying.SixLayersSquare);
		tv_SevenLayersSquare.setText(jingying.SevenLayersSquare);

		tv_TwoLayersAmount.setText(jingying.TwoLayersAmount);
		tv_ThreeLayersAmount.setText(jingying.ThreeLayersAmount);
		tv_FourLayersAmount.setText(jingying.FourLayersAmount);
		tv_FiveLayersAmount.setText(jingying.FiveLayersAmount);
		tv_SixLayersAmount.setText(jingying.SixLayersAmount);
		tv_SevenLayersAmount.setText(jingying.SevenLayersAmount);

		tv_CustomerNum.setText(jingying.CustomerNum);
		tv_OrderNum.setText(jingying.OrderNum);

	}

	/**
	 * Entry point for callers holding a Bundle. A null Bundle leaves the views unchanged, and a
	 * key missing from the Bundle makes getString return null, which is passed to setText as is.
	 */
	public void settexts(Bundle b) {
		// 绑定界面
		if (b != null) {
			// Only the first view is tested because init assigns all fields together. Null here
			// means onCreateView has not run yet, and the Bundle is then dropped rather than kept
			// for later.
			if (tv_SinglePitMeters != null){
				// 单坑米数
				tv_SinglePitMeters.setText(b.getString("单坑米数"));
				tv_DoublePitMeters.setText(b.getString("双坑米数"));
				tv_ThreePitMeters.setText(b.getString("三坑米数"));
				tv_TotalPitMeters.setText(b.getString("合计米数"));

				// 单坑平方
				tv_SinglePitSquare.setText(b.getString("单坑平方"));
				tv_DoublePitSquare.setText(b.getString("双坑平方"));
				tv_ThreePitSquare.setText(b.getString("三坑平方"));
				tv_TotalPitSquare.setText(b.getString("合计平方"));
				// The converted square value has no meters or amount counterpart, so only this
				// group reads five keys.
				tv_ReducedPitSquare.setText(b.getString("折合平方"));

				// 单坑金额
				tv_SinglePitAmount.setText(b.getString("单坑金额"));
				tv_DoublePitAmount.setText(b.getString("双坑金额"));
				tv_ThreePitAmount.setText(b.getString("三坑金额"));
				tv_TotalPitAmount.setText(b.getString("合计金额"));

				// Layer keys give the layer count and then the measure; for example "四层平方" fills
				// tv_FourLayersSquare.
				tv_TwoLayersMeters.setText(b.getString("二层米数"));
				tv_ThreeLayersMeters.setText(b.getString("三层米数"));
				tv_FourLayersMeters.setText(b.getString("四层米数"));
				tv_FiveLayersMeters.setText(b.getString("五层米数"));
				tv_SixLayersMeters.setText(b.getString("六层米数"));
				tv_SevenLayersMeters.setText(b.getString("七层米数"));

				tv_TwoLayersSquare.setText(b.getString("二层平方"));
				tv_ThreeLayersSquare.setText(b.getString("三层平方"));
				tv_FourLayersSquare.setText(b.getString("四层平方"));
				tv_FiveLayersSquare.setText(b.getString("五层平方"));
				tv_SixLayersSquare.setText(b.getString("六层平方"));
				tv_SevenLayersSquare.setText(b.getString("七层平方"));

				tv_TwoLayersAmount.setText(b.getString("二层金额"));
				tv_ThreeLayersAmount.setText(b.getString("三层金额"));
				tv_FourLayersAmount.setText(b.getString("四层金额"));
				tv_FiveLayersAmount.setText(b.getString("五层金额"));
				tv_SixLayersAmount.setText(b.getString("六层金额"));
				tv_SevenLayersAmount.setText(b.getString("七层金额"));

				tv_CustomerNum.setText(b.getString("客户数"));
				tv_OrderNum.setText(b.getString("订单款数"));
			}
		}
	}

	/**
	 * 本Fragment 需要接受到一条广播
	 * 
	 */
	public class OrderRecevier extends BroadcastReceiver {

		/**
		 * As a non-static inner class, each receiver instance is bound to one fragment and writes
		 * to that fragment's views, so it must be created from a fragment instance, e.g.
		 * fragment.new OrderRecevier().
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "ORDER" action is handled; any other action delivered here is ignored.
			if (intent.getAction().equals("ORDER")) {
				// getExtras returns null when the intent carries no extras, hence the check below.
				Bundle b = intent.getExtras();
				// 绑定界面
				if (b != null) {
					// Same guard and same key-to-view mapping as settexts; a change to one key
					// must be made in both places so the two paths keep filling the same views.
					if (tv_SinglePitMeters != null) {

						// 单坑米数
						tv_SinglePitMeters.setText(b.getString("单坑米数"));
						tv_DoublePitMeters.setText(b.getString("双坑米数"));
						tv_ThreePitMeters.setText(b.getString("三坑米数"));
						tv_TotalPitMeters.setText(b.getString("合计米数"));

						// 单坑平方
						tv_SinglePitSquare.setText(b.getString("单坑平方"));
						tv_DoublePitSquare.setText(b.getString("双坑平方"));
						tv_ThreePitSquare.setText(b.getString("三坑平方"));
						tv_TotalPitSquare.setText(b.getString("合计平方"));
						tv_ReducedPitSquare.setText(b.getString("折合平方"));

						// 单坑金额
						tv_SinglePitAmount.setText(b.getString("单坑金额"));
						tv_DoublePitAmount.setText(b.getString("双坑金额"));
						tv_ThreePitAmount.setText(b.getString("三坑金额"));
						tv_TotalPitAmount.setText(b.getString("合计金额"));

						tv_TwoLayersMeters.setText(b.getString("二层米数"));
						tv_ThreeLayersMeters.setText(b.getString("三层米数"));
						tv_FourLayersMeters.setText(b.getString("四层米数"));
						tv_FiveLayersMeters.setText(b.getString("五层米数"));
						tv_SixLayersMeters.setText(b.getString("六层米数"));
						tv_SevenLayersMeters.setText(b.getString("七层米数"));

						tv_TwoLayersSquare.setText(b.getString("二层平方"));
						tv_ThreeLayersSquare.setText(b.getString("三层平方"));
						tv_FourLayersSquare.setText(b.getString("四层平方"));
						tv_FiveLayersSquare.setText(b.getString("五层平方"));
						tv_SixLayersSquare.setText(b.getString("六层平方"));
						tv_SevenLayersSquare.setText(b.getString("七层平方"));

						tv_TwoLayersAmount.setText(b.getString("二层金额"));
						tv_ThreeLayersAmount.setText(b.getString("三层金额"));
						tv_FourLayersAmount.setText(b.getString("四层金额"));
						tv_FiveLayersAmount.setText(b.getString("五层金额"));
						tv_SixLayersAmount.setText(b.getString("六层金额"));
						tv_SevenLayersAmount.setText(b.getString("七层金额"));

						tv_CustomerNum.setText(b.getString("客户数"));
						tv_OrderNum.setText(b.getString("订单款数"));
					}
				}

			}

		}

	}

}
