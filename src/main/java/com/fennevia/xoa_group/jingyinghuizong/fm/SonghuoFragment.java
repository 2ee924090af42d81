/*
 * Displays seven delivery figures: weight, amount, signed-back amount and its difference, area,
 * converted area and volume. onCreateView inflates the layout and init caches each TextView.
 * onResume copies the matching strings from the static FromsHttp.HUI_ZONG summary. Later updates
 * come as a Bundle keyed by Chinese labels, through settexts(Bundle) or the inner receiver for
 * action "SONGHUO".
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
 * 送货
 * className：		SonghuoFragment
 */
public class SonghuoFragment extends Fragment {
	/**
	 * Root of the inflated layout, which init searches for each TextView.
	 */
	private View parentView;
	private TextView tv_DeliveryWeight;		//送货重量
	private TextView tv_DeliveryAmount;		//送货金额
	private TextView tv_ReturnAmount;		//回签金额
	private TextView tv_ReturnDifference;	//回签差额
	private TextView tv_DeliverySquare;		//送货面积
	private TextView tv_DeliverySaleSquare;	//送货折合面积
	private TextView tv_DeliveryVolume;		//送货体积
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_songhuo, container, false);
		// Placed after inflate so that findViewById has a view tree to search.
		init();

		return parentView;
	}
	/**
	 * Caches the seven TextViews by id. The casts assume each id names a TextView.
	 */
	private void init() {
		tv_DeliveryWeight = (TextView)parentView.findViewById(R.id.tv_DeliveryWeight);
        tv_DeliveryAmount = (TextView)parentView.findViewById(R.id.tv_DeliveryAmount);
        tv_ReturnAmount = (TextView)parentView.findViewById(R.id.tv_ReturnAmount);
        tv_ReturnDifference = (TextView)parentView.findViewById(R.id.tv_ReturnDifference);
        tv_DeliverySquare = (TextView)parentView.findViewById(R.id.tv_DeliverySquare);
        tv_DeliverySaleSquare = (TextView)parentView.findViewById(R.id.tv_DeliverySaleSquare);
        tv_DeliveryVolume = (TextView)parentView.findViewById(R.id.tv_DeliveryVolume);
		
	}
	@Override
	public void onResume() {
		super.onResume();
        // Re-read on every resume, so values set earlier from a Bundle are replaced by the current
        // HUI_ZONG contents.
        JingYingHuiZong jyhz = FromsHttp.HUI_ZONG;
        tv_DeliveryWeight.setText(jyhz.DeliveryWeight);
        tv_DeliveryAmount.setText(jyhz.DeliveryAmount);
        tv_ReturnAmount.setText(jyhz.ReturnAmount);
        tv_ReturnDifference.setText(jyhz.ReturnDifference);
        tv_DeliverySquare.setText(jyhz.DeliverySquare);
        tv_DeliverySaleSquare.setText(jyhz.DeliverySaleSquare);
        tv_DeliveryVolume.setText(jyhz.DeliveryVolume);
	}
	/**
	 * Maps each Chinese label to one field; for example, 送货重量 fills the weight view. A missing key
	 * yields null, and the field shows empty.
	 */
	public void settexts(Bundle bundle){
		// A null bundle, or a call before init has assigned the fields, leaves the screen
		// unchanged.
		if (bundle!=null) {
			//检查textView是否为空
			if (tv_DeliveryWeight!=null) {
				tv_DeliveryWeight.setText(bundle.getString("送货重量"));
				tv_DeliveryAmount.setText(bundle.getString("送货金额"));
				tv_ReturnAmount.setText(bundle.getString("回签金额"));
				tv_ReturnDifference.setText(bundle.getString("回签差额"));
				tv_DeliverySquare.setText(bundle.getString("送货面积"));
				tv_DeliverySaleSquare.setText(bundle.getString("送货折合面积"));
				tv_DeliveryVolume.setText(bundle.getString("送货体积"));
			}
			
		}
	}
	/**
	 * 动态更新送货广播接收器
	 * className：		SonghuoFragment.SonghuoRecevier
	 */
	public class SonghuoRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled. The non-static inner receiver updates the views of the
			// fragment instance it belongs to, with the same checks and keys as settexts(Bundle).
			if (intent.getAction().equals("SONGHUO")) {
				Bundle bundle = intent.getExtras();
				if (bundle!=null) {
					//检查textView是否为空
					if (tv_DeliveryWeight!=null) {
						tv_DeliveryWeight.setText(bundle.getString("送货重量"));
						tv_DeliveryAmount.setText(bundle.getString("送货金额"));
						tv_ReturnAmount.setText(bundle.getString("回签金额"));
						tv_ReturnDifference.setText(bundle.getString("回签差额"));
						tv_DeliverySquare.setText(bundle.getString("送货面积"));
						tv_DeliverySaleSquare.setText(bundle.getString("送货折合面积"));
						tv_DeliveryVolume.setText(bundle.getString("送货体积"));
					}
					
				}
			}
		}
		
	}

}
