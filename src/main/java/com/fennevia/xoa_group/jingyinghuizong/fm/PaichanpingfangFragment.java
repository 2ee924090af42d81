/*
 * Displays seven scheduling-square figures, one for each layer count from two to seven plus a
 * total, in the TextViews of an inflated layout. onCreateView inflates the layout and init caches
 * each TextView. Each onResume then copies the matching string fields from the static
 * FromsHttp.HUI_ZONG summary. Later updates arrive as a Bundle keyed by the Chinese labels, either
 * through the public settexts(Bundle) or through the inner receiver for action "PAICHANPINGFANG",
 * which runs the same checks inline.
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
 * 排产平方
 * className：		PaichanpingfangFragment
 */
public class PaichanpingfangFragment extends Fragment {
	/**
	 * Root of the inflated layout. init searches only inside it, so it must be set before init
	 * runs.
	 */
	private View parentView;
	private TextView tv_TwoLayersSchedulingSquare;			//二层排产平方
	private TextView tv_ThreeLayersSchedulingSquare;		//三层排产平方
	private TextView tv_FourLayersSchedulingSquare;			//四层排产平方
	private TextView tv_FiveLayersSchedulingSquare;			//五层排产平方
	private TextView tv_SixLayersSchedulingSquare;			//六层排产平方
	private TextView tv_SevenLayersSchedulingSquare;		//七层排产平方
	private TextView tv_TotalLayersSchedulingSquare;		//合计排产平方
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself. Passing container still lets the layout's params resolve against it.
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_paichanpingfang, container, false);
		// Must follow inflation so the lookups find the views. onResume and the update paths rely
		// on these fields being assigned.
		init();
		return parentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so returning to this page shows whatever HUI_ZONG holds at
		// that moment. It also overwrites any values set earlier from a Bundle.
		JingYingHuiZong jyhz = FromsHttp.HUI_ZONG;
		tv_TwoLayersSchedulingSquare.setText(jyhz.TwoLayersSchedulingSquare);
		tv_ThreeLayersSchedulingSquare.setText(jyhz.ThreeLayersSchedulingSquare);
		tv_FourLayersSchedulingSquare.setText(jyhz.FourLayersSchedulingSquare);
		tv_FiveLayersSchedulingSquare.setText(jyhz.FiveLayersSchedulingSquare);
		tv_SixLayersSchedulingSquare.setText(jyhz.SixLayersSchedulingSquare);
		tv_SevenLayersSchedulingSquare.setText(jyhz.SevenLayersSchedulingSquare);
		tv_TotalLayersSchedulingSquare.setText(jyhz.TotalLayersSchedulingSquare);
	}
	/**
	 * Caches the seven TextViews by id. The casts assume each id names a TextView in this layout.
	 */
	private void init(){
		tv_TwoLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_TwoLayersSchedulingSquare);
		tv_ThreeLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_ThreeLayersSchedulingSquare);
		tv_FourLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_FourLayersSchedulingSquare);
		tv_FiveLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_FiveLayersSchedulingSquare);
		tv_SixLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_SixLayersSchedulingSquare);
		tv_SevenLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_SevenLayersSchedulingSquare);
		tv_TotalLayersSchedulingSquare = (TextView)parentView.findViewById(R.id.tv_TotalLayersSchedulingSquare);
	}
	private void settexts(String two,String three,String four,String five,
			String six,String seven,String total){
		tv_TwoLayersSchedulingSquare.setText(two);
		tv_ThreeLayersSchedulingSquare.setText(three);
		tv_FourLayersSchedulingSquare.setText(four);
		tv_FiveLayersSchedulingSquare.setText(five);
		tv_SixLayersSchedulingSquare.setText(six);
		tv_SevenLayersSchedulingSquare.setText(seven);
		tv_TotalLayersSchedulingSquare.setText(total);
	}
	/**
	 * Applies a Bundle keyed by the Chinese labels; for example, the value under 二层排产平方 fills the
	 * two-layer field. getString returns null for an absent key, and setText(null) leaves that
	 * TextView empty.
	 */
	public void settexts(Bundle bundle){
		// A null bundle, or a call made before onCreateView, changes nothing. init assigns all
		// seven fields together, so the first field alone shows whether the views exist.
		if (bundle!=null) {
			//检查textView是否为空
			if (tv_TwoLayersSchedulingSquare!=null) {
				tv_TwoLayersSchedulingSquare.setText(bundle.getString("二层排产平方"));
				tv_ThreeLayersSchedulingSquare.setText(bundle.getString("三层排产平方"));
				tv_FourLayersSchedulingSquare.setText(bundle.getString("四层排产平方"));
				tv_FiveLayersSchedulingSquare.setText(bundle.getString("五层排产平方"));
				tv_SixLayersSchedulingSquare.setText(bundle.getString("六层排产平方"));
				tv_SevenLayersSchedulingSquare.setText(bundle.getString("七层排产平方"));
				tv_TotalLayersSchedulingSquare.setText(bundle.getString("合计排产平方"));
			}
			
		}
	}
	/**
	 * 动态更新排产平方广播接收器
	 * className：		PaichanpingfangFragment.PaichanpingfangRecevier
	 */
	public class PaichanpingfangRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with any other action are ignored. Because the receiver is a non-static
			// inner class, it writes to the views of the fragment instance that created it, using
			// the same null checks and the same seven keys as settexts(Bundle).
			if (intent.getAction().equals("PAICHANPINGFANG")) {
				Bundle bundle = intent.getExtras();
				if (bundle!=null) {
					//检查textView是否为空
					if (tv_TwoLayersSchedulingSquare!=null) {
						tv_TwoLayersSchedulingSquare.setText(bundle.getString("二层排产平方"));
						tv_ThreeLayersSchedulingSquare.setText(bundle.getString("三层排产平方"));
						tv_FourLayersSchedulingSquare.setText(bundle.getString("四层排产平方"));
						tv_FiveLayersSchedulingSquare.setText(bundle.getString("五层排产平方"));
						tv_SixLayersSchedulingSquare.setText(bundle.getString("六层排产平方"));
						tv_SevenLayersSchedulingSquare.setText(bundle.getString("七层排产平方"));
						tv_TotalLayersSchedulingSquare.setText(bundle.getString("合计排产平方"));
					}
					
				}
			}
		}
		
	}
}
