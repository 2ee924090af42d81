/*
 * Shows four scheduling figures: scheduled meters, amount and weight, and unscheduled meters.
 * onCreateView inflates the layout and init caches the views. onResume then copies the values from
 * the shared FromsHttp.HUI_ZONG model, while settexts and PaichanRecevier, on a "PAICHAN"
 * broadcast, write Bundle values to the same views, and the last writer wins.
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

public class PaichanFragment extends Fragment {
	private View parentView;
	private TextView tv_SchedulingMeters;
	private TextView tv_SchedulingAmount;
	private TextView tv_SchedulingWeight;
	private TextView tv_NotSchedulingMeters;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before init because init reads its views from parentView.
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_paichan, container, false);
		init();
		return parentView;
	}

	/**
	 * 此界面可见时，立即更新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		JingYingHuiZong jingying = FromsHttp.HUI_ZONG;
		tv_SchedulingMeters.setText(jingying.SchedulingMeters);
		tv_SchedulingAmount.setText(jingying.SchedulingAmount);
		tv_SchedulingWeight.setText(jingying.SchedulingWeight);
		tv_NotSchedulingMeters.setText(jingying.NotSchedulingMeters);	
	}

	private void init() {
		tv_SchedulingMeters = (TextView) parentView.findViewById(R.id.tv_SchedulingMeters);
		tv_SchedulingAmount = (TextView) parentView.findViewById(R.id.tv_SchedulingAmount);
		tv_SchedulingWeight = (TextView) parentView.findViewById(R.id.tv_SchedulingWeight);
		tv_NotSchedulingMeters = (TextView) parentView.findViewById(R.id.tv_NotSchedulingMeters);
	}

	/**
	 * Keys map one to one, with "排产米数", "排产金额", "排产重量" and "未排米数" filling the views in field
	 * order. A null Bundle, or views not yet created, skips the update.
	 */
	public void settexts(Bundle b) {
		// 绑定界面
		if (b != null) {
			if (tv_SchedulingMeters != null){ 
				tv_SchedulingMeters.setText(b.getString("排产米数"));
				tv_SchedulingAmount.setText(b.getString("排产金额"));
				tv_SchedulingWeight.setText(b.getString("排产重量"));
				tv_NotSchedulingMeters.setText(b.getString("未排米数"));				
			}
		}
	}

	public class PaichanRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The inner receiver reaches this fragment's views; only action "PAICHAN" updates
			// them, using the same keys as settexts.
			if (intent.getAction().equals("PAICHAN")) {
				Bundle b = intent.getExtras();
				// 绑定界面
				if (b != null) {
					if (tv_SchedulingMeters != null){ 
						tv_SchedulingMeters.setText(b.getString("排产米数"));
						tv_SchedulingAmount.setText(b.getString("排产金额"));
						tv_SchedulingWeight.setText(b.getString("排产重量"));
						tv_NotSchedulingMeters.setText(b.getString("未排米数"));				
					}
				}
			}

		}
	}

}
