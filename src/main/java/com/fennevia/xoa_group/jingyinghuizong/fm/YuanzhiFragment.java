/*
 * Displays six base-paper figures: weight and amount returned to stock after machine use,
 * stocktake loss weight and amount, and base-paper weight and amount. onCreateView inflates the
 * layout and init caches each TextView. onResume copies the matching HUI_ZONG fields.
 * settexts(Bundle) and the inner receiver for action "YUANZHI" apply Bundle updates keyed by
 * Chinese labels.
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
 * 原纸
 * className：		YuanzhiFragment
 */
public class YuanzhiFragment extends Fragment {
	/**
	 * Root of the inflated layout, set before init searches it.
	 */
	private View parentView;
	private TextView tv_WorkBackWeight;		//上机回仓重量
	private TextView tv_WorkBackAmount;		//上机回仓金额
	private TextView tv_InventoryLossWeight;//盘点损耗重量
	private TextView tv_InventoryLossAmount;//盘点损耗金额
	private TextView tv_BasePaperWeight;	//原纸重量
	private TextView tv_BasePaperAmount;	//原纸金额
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_yuanzhi, container, false);
		// Runs after inflate because the lookups search parentView.
		init();

		return parentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and replaces values set from a Bundle with the current HUI_ZONG
		// contents.
		JingYingHuiZong jyhz = FromsHttp.HUI_ZONG;
		tv_WorkBackWeight.setText(jyhz.WorkBackWeight);
		tv_WorkBackAmount.setText(jyhz.WorkBackAmount);
		tv_InventoryLossWeight.setText(jyhz.InventoryLossWeight);
		tv_InventoryLossAmount.setText(jyhz.InventoryLossAmount);
		tv_BasePaperWeight.setText(jyhz.BasePaperWeight);
		tv_BasePaperAmount.setText(jyhz.BasePaperAmount);
	}
	/**
	 * Caches the six TextViews by id. Each cast assumes the id names a TextView.
	 */
	private void init() {

		tv_WorkBackWeight = (TextView)parentView.findViewById(R.id.tv_WorkBackWeight);
		tv_WorkBackAmount = (TextView)parentView.findViewById(R.id.tv_WorkBackAmount);
		tv_InventoryLossWeight = (TextView)parentView.findViewById(R.id.tv_InventoryLossWeight);
		tv_InventoryLossAmount = (TextView)parentView.findViewById(R.id.tv_InventoryLossAmount);
		tv_BasePaperWeight = (TextView)parentView.findViewById(R.id.tv_BasePaperWeight);
		tv_BasePaperAmount = (TextView)parentView.findViewById(R.id.tv_BasePaperAmount);
	}
	
	/**
	 * Copies six labelled strings from the Bundle. A key that is absent gives null, which empties
	 * its field.
	 */
	public void settexts(Bundle bundle){
		// Nothing changes for a null bundle or before init, since init sets all six fields
		// together.
		if (bundle!=null) {
			//检查textView是否为空
			if (tv_WorkBackWeight!=null) {
				
				tv_WorkBackWeight.setText(bundle.getString("上机回仓重量"));
				tv_WorkBackAmount.setText(bundle.getString("上机回仓金额"));
				tv_InventoryLossWeight.setText(bundle.getString("盘点损耗重量"));
				// This key ends in a space, so the sender must use the identical string or the
				// loss-amount field is blank.
				tv_InventoryLossAmount.setText(bundle.getString("盘点损耗金额 "));
				tv_BasePaperWeight.setText(bundle.getString("原纸重量"));
				tv_BasePaperAmount.setText(bundle.getString("原纸金额"));
				
			}
			
		}
	}
	/**
	 * 原纸广播接收器
	 * className：		YuanzhiFragment.YuanzhiRecevier
	 */
	public class YuanzhiRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. This path repeats settexts(Bundle) inline, including the
			// trailing-space key.
			if (intent.getAction().equals("YUANZHI")) {
				Bundle bundle = intent.getExtras();
				if (bundle!=null) {
					//检查textView是否为空
					if (tv_WorkBackWeight!=null) {
						tv_WorkBackWeight.setText(bundle.getString("上机回仓重量"));
						tv_WorkBackAmount.setText(bundle.getString("上机回仓金额"));
						tv_InventoryLossWeight.setText(bundle.getString("盘点损耗重量"));
						tv_InventoryLossAmount.setText(bundle.getString("盘点损耗金额 "));
						tv_BasePaperWeight.setText(bundle.getString("原纸重量"));
						tv_BasePaperAmount.setText(bundle.getString("原纸金额"));
					}
					
				}
			}
		}
		
	}

}
