/*
 * Displays thirteen money and profit figures: received amount, returns, deductions, auxiliary
 * material, shared cost, freight, other and actual sales, three gross-profit values and two
 * estimated profits. onCreateView inflates the layout and init caches each TextView. Every
 * onResume copies the matching fields of the static FromsHttp.HUI_ZONG summary onto them.
 * settexts(Bundle) applies updates keyed by Chinese labels, and QitaRecevier forwards intents with
 * action "QITA" to it, so both update paths share one set of checks.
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
 * 其它
 * className：		QitaFragment
 */
public class QitaFragment extends Fragment {
	/**
	 * Root of the inflated layout. init looks up every TextView inside it.
	 */
	private View parentView;
	private TextView tv_RecieveAmount;			//收款金额
	private TextView tv_ReturnGoodsAmount;		//退货金额 
	private TextView tv_DebitAmount;			//扣款金额 
	private TextView tv_AuxiliaryAmount;		//辅料金额 
	private TextView tv_ShareAmount;			//分摊金额
	private TextView tv_Freight;				//运费 
	private TextView tv_OtherSales;				//其它销售
	private TextView tv_ActualSales;			//实际销售
	private TextView tv_GrossProfit;			//毛利润
	private TextView tv_GrossProfitTwo;			//毛利润二
	private TextView tv_GrossProfitThree;		//毛利润三
	private TextView tv_EstimatedProfit;		//预估利润
	private TextView tv_EstimatedProfitTwo;		//预估利润二

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_jingyinghuizong_qita, container, false);
		// Must run after inflate, because the lookups search parentView.
		init();

		return parentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume and replaces whatever a Bundle update set earlier, so the screen
		// falls back to the current contents of HUI_ZONG.
		JingYingHuiZong jyhz = FromsHttp.HUI_ZONG;
		tv_RecieveAmount.setText(jyhz.RecieveAmount);
		tv_ReturnGoodsAmount.setText(jyhz.ReturnGoodsAmount);
		tv_DebitAmount.setText(jyhz.DebitAmount);
		tv_AuxiliaryAmount.setText(jyhz.AuxiliaryAmount);
		tv_ShareAmount.setText(jyhz.ShareAmount);
		tv_Freight.setText(jyhz.Freight);
		tv_OtherSales.setText(jyhz.OtherSales);
		tv_ActualSales.setText(jyhz.ActualSales);
		tv_GrossProfit.setText(jyhz.GrossProfit);
		tv_GrossProfitTwo.setText(jyhz.GrossProfitTwo);
		tv_GrossProfitThree.setText(jyhz.GrossProfitThree);
		tv_EstimatedProfit.setText(jyhz.EstimatedProfit);
		tv_EstimatedProfitTwo.setText(jyhz.EstimatedProfitTwo);
	}
	/**
	 * Caches all thirteen TextViews by id. Each cast assumes the id names a TextView.
	 */
	private void init(){
		tv_RecieveAmount = (TextView)parentView.findViewById(R.id.tv_RecieveAmount);
		tv_ReturnGoodsAmount = (TextView)parentView.findViewById(R.id.tv_ReturnGoodsAmount);
		tv_DebitAmount = (TextView)parentView.findViewById(R.id.tv_DebitAmount);
		tv_AuxiliaryAmount = (TextView)parentView.findViewById(R.id.tv_AuxiliaryAmount);
		tv_ShareAmount = (TextView)parentView.findViewById(R.id.tv_ShareAmount);
		tv_Freight = (TextView)parentView.findViewById(R.id.tv_Freight);
		tv_OtherSales = (TextView)parentView.findViewById(R.id.tv_OtherSales);
		tv_ActualSales  = (TextView)parentView.findViewById(R.id.tv_ActualSales);
		tv_GrossProfit = (TextView)parentView.findViewById(R.id.tv_GrossProfit);
		tv_GrossProfitTwo = (TextView)parentView.findViewById(R.id.tv_GrossProfitTwo);
		tv_GrossProfitThree = (TextView)parentView.findViewById(R.id.tv_GrossProfitThree);
		tv_EstimatedProfit = (TextView)parentView.findViewById(R.id.tv_EstimatedProfit);
		tv_EstimatedProfitTwo = (TextView)parentView.findViewById(R.id.tv_EstimatedProfitTwo);
	}
	/**
	 * Fills the thirteen fields from a Bundle keyed by Chinese labels. An absent key gives null
	 * from getString, which blanks that field.
	 */
	public void settexts(Bundle bundle){
		// Skipped for a null bundle. It is also skipped before onCreateView, since init sets every
		// field at once and the first one stands for all.
		if (bundle!=null) {
			//检查textView是否为空
			if (tv_RecieveAmount!=null) {
				tv_RecieveAmount.setText(bundle.getString("收款金额"));
				tv_ReturnGoodsAmount.setText(bundle.getString("退货金额"));
				// This key, and the keys for 辅料金额 and 运费, end in a space. A sender must use the
				// exact same string, space included, or the field comes out blank.
				tv_DebitAmount.setText(bundle.getString("扣款金额 "));
				tv_AuxiliaryAmount.setText(bundle.getString("辅料金额 "));
				tv_ShareAmount.setText(bundle.getString("分摊金额"));
				tv_Freight.setText(bundle.getString("运费 "));
				tv_OtherSales.setText(bundle.getString("其它销售"));
				tv_ActualSales.setText(bundle.getString("实际销售"));
				tv_GrossProfit.setText(bundle.getString("毛利润"));
				tv_GrossProfitTwo.setText(bundle.getString("毛利润二"));
				tv_GrossProfitThree.setText(bundle.getString("毛利润三"));
				tv_EstimatedProfit.setText(bundle.getString("预估利润"));
				tv_EstimatedProfitTwo.setText(bundle.getString("预估利润二"));
			}
			
		}
	}
	/**
	 * 动态更新其它广播接收器
	 * className：		QitaFragment.QitaRecevier
	 */
	public class QitaRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with other actions are ignored. getExtras is null when the intent carries no
			// extras, and settexts then does nothing.
			if (intent.getAction().equals("QITA")) {
				settexts(intent.getExtras());
			}
		}
		
	}
}
