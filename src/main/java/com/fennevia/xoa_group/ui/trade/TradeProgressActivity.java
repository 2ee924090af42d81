/*
 * Shows an order's summary header above a timeline of its production progress entries. The title
 * action opens TradeDetailActivity for the same order. The order arrives as a serializable "model"
 * extra; initViews fills the header, clears the TradeInfoManager progress list and calls
 * TradeHttp.getTradeProgressList for the order's ID, passing handle. On message 16 the handler
 * refreshes the timeline adapter, and on message 10 it closes the progress dialog.
 */
package com.fennevia.xoa_group.ui.trade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.TradeTimeLineAdapter;
import com.fennevia.xoa_group.core.TradeInfoManager;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.model.TradeProgressModel;
import com.fennevia.xoa_group.net.TradeHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class TradeProgressActivity extends BaseCompatActivity implements
		View.OnClickListener {

	TradeDetailModel detailModel;

	TextView trade_zhizhi;// 纸质
	TextView trade_jiaoqi;// 交货期
	TextView trade_guige;// 规格
	TextView trade_zhuyi;
	TextView trade_songhuo;
	TextView trade_kehu;
	private ListView lv_take;
	private TradeTimeLineAdapter mAdapter;
	ProgressDialog dialog_trade;
	boolean isActivity = false;
	/**
	 * Taken from the TradeInfoManager singleton when the activity is constructed, and handed to
	 * the timeline adapter in initViews.
	 */
	private List<TradeProgressModel> reportProgresslist = TradeInfoManager
			.getInstance().getTradeProgress();
	private Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				mAdapter.notifyDataSetChanged();
				break;
			case 10:
				if (dialog_trade != null) {
					dialog_trade.dismiss();
				}

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initContentView() {
		resid = R.layout.activity_trade_progress;
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		// Dismissing and dropping the dialog means a late message 10 finds it null.
		isActivity = false;
		if (dialog_trade != null) {
			dialog_trade.dismiss();
			dialog_trade = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_search.setText("详情");
		tv_search.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("生产进度");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_search:
			// Passes the same model under the "model" key, which TradeDetailActivity.initObjects
			// reads.
			Intent intent = new Intent(this, TradeDetailActivity.class);
			intent.putExtra("model", detailModel);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initObjects() {
		super.initObjects();
		if (getIntent().getSerializableExtra("model") instanceof TradeDetailModel) {
			detailModel = (TradeDetailModel) getIntent().getSerializableExtra(
					"model");
		}
	}

	@Override
	protected void initViews() {
		lv_take = (ListView) findViewById(R.id.listview_report);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = mInflater.inflate(R.layout.progresstrade_headview,
				null);
		// The header is added before setAdapter, as older Android versions require, and is not
		// selectable.
		lv_take.addHeaderView(headerView, null, false);
		mAdapter = new TradeTimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);

		if (detailModel != null) {
			trade_zhizhi = (TextView) headerView.findViewById(R.id.trade_zhizhi);
			trade_zhizhi.setText(detailModel.getPaperQuality());
			trade_jiaoqi = (TextView) headerView.findViewById(R.id.trade_jiaoqi);
			trade_jiaoqi.setText(detailModel.getDeliveDay());
			trade_kehu = (TextView) headerView.findViewById(R.id.trade_kehu);
			trade_kehu.setText(detailModel.getCustomCode());
			trade_guige = (TextView) headerView.findViewById(R.id.trade_guige);
			// For example, a width of 1200 and a length of 800 show as "1200mm * 800mm".
			trade_guige.setText(detailModel.getPaperWide() + "mm * "
					+ detailModel.getPaperLength() + "mm");
			trade_zhuyi = (TextView) headerView.findViewById(R.id.trade_zhuyi);
			trade_zhuyi.setText(detailModel.getAttention());
			trade_songhuo = (TextView) headerView
					.findViewById(R.id.trade_songhuo);
			trade_songhuo.setText(detailModel.getPostInfo());
		} else {
			// finish() only schedules closing, and the rest of this method still runs. A second
			// null check keeps the request below from being sent.
			finish();
		}
		// Emptied before requesting so that entries from an earlier request do not remain while
		// the new list loads.
		TradeInfoManager.getInstance().getTradeProgress().clear();
		if (detailModel != null) {
			dialog_trade = new ProgressDialog(this);
			dialog_trade.setMessage("请稍候...");
			dialog_trade.show();
			TradeHttp tradeHttp = new TradeHttp();
			tradeHttp.getTradeProgressList(detailModel.getOrderID(),
					handle,this);
		}
		// Unlike TradeDetailActivity, this screen runs the base initViews after its own setup.
		super.initViews();
	}
}
