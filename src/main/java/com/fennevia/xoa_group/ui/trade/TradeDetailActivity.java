/*
 * Shows one order's details read-only, plus a list of rows fetched for its paper quality. The
 * order arrives as a serializable "model" extra read in initObjects. initViews fills the form from
 * it, shows a progress dialog and, when the paper quality ID is non-empty, calls
 * CalculateHttp.getSecondInfo with handler so the request can report back. On message 22 the
 * handler reads the result from the CalculateInfoManager singleton, and setShapeText rebuilds
 * jiageList, sizes the ListView to its rows and refreshes the adapter. onDestroy drops pending
 * handler messages and closes the dialog.
 */
package com.fennevia.xoa_group.ui.trade;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.TradeSelectListAdapter;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.net.CalculateHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

public class TradeDetailActivity extends BaseCompatActivity implements
		View.OnClickListener {
	private TextView xd_date;
	TextView xd_date_text;
	private TextView caigouid, kh_name;
	private TextView zhizhi;
	private TextView jiao_date;
	private TextView kehu;
	private TextView yaxing;
	TextView tv_title;
	private EditText yaxian1, yaxian2, yaxian3, yaxian4, yaxian5, yaxian6,
			yaxian7, yaxian8;
	private EditText shuliang;
	private EditText kuan_zhi;
	private EditText chang_zhi;
	private EditText didian;
	private EditText shuoming;
	private EditText zhuyi;
	private TextView kuan_limit;
	private ListView list_item;

	private TradeSelectListAdapter adapter;
	/**
	 * Null when the launching intent carried no TradeDetailModel under "model"; initViews then
	 * closes the screen.
	 */
	TradeDetailModel detailModel;
	private ProgressDialog dialog_trade;
	private boolean isAlive = false;

	ReportPriceTwoModel reportPriceTwoModel = new ReportPriceTwoModel();
	/**
	 * Rows for list_item. setShapeText clears and refills it with at most seven entries, one per
	 * non-empty way field.
	 */
	ArrayList<ReportJiageInfo> jiageList = new ArrayList<ReportJiageInfo>();
	private Button btn_upload;
	/**
	 * Built without an explicit Looper, so it runs on the thread that creates the activity, the UI
	 * thread; this lets the callback touch views directly.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The message carries no payload here: the result is read from the
			// CalculateInfoManager singleton, then the dialog opened in initViews is closed.
			case 22:
				reportPriceTwoModel = CalculateInfoManager.getInstance()
						.getReportPriceTwo();
				setShapeText(reportPriceTwoModel);
				if (dialog_trade != null) {
					dialog_trade.dismiss();
				}
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});

	/**
	 * Rebuilds jiageList from seven parallel field groups of the price model (Yi, Er, San, Si, Wu,
	 * Liu, Qi), in that fixed order, adding a row only when that group's way field is non-null and
	 * non-empty. Each row gets its icon and label from getChinaText, its rate, its way code as
	 * name, and the matching material from detailModel's report price model, so detailModel must
	 * be set. For example, if only Yiway and Sanway are filled, the list has two rows, Yi first.
	 */
	protected void setShapeText(ReportPriceTwoModel priceModel) {
		// Clearing first means a repeated message replaces the rows instead of appending
		// duplicates.
		jiageList.clear();
		if (priceModel.getYiway() != null && !priceModel.getYiway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getYiway(), priceModel.getYinm());
			info.setLenglv(priceModel.getYirate());
			info.setName(priceModel.getYiway());
			info.setMaterial(detailModel.getReportPriceModel().getPmyi());
			jiageList.add(info);
		}
		if (priceModel.getErway() != null && !priceModel.getErway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getErway(), priceModel.getErnm());
			info.setLenglv(priceModel.getErrate());
			info.setName(priceModel.getErway());
			info.setMaterial(detailModel.getReportPriceModel().getPmer());
			jiageList.add(info);
		}
		if (priceModel.getSanway() != null
				&& !priceModel.getSanway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getSanway(), priceModel.getSannm());
			info.setLenglv(priceModel.getSanrate());
			info.setName(priceModel.getSanway());
			info.setMaterial(detailModel.getReportPriceModel().getPmsan());
			jiageList.add(info);
		}
		if (priceModel.getSiway() != null && !priceModel.getSiway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getSiway(), priceModel.getSinm());
			info.setLenglv(priceModel.getSirate());
			info.setName(priceModel.getSiway());
			info.setMaterial(detailModel.getReportPriceModel().getPmsi());
			jiageList.add(info);
		}
		if (priceModel.getWuway() != null && !priceModel.getWuway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getWuway(), priceModel.getWunm());
			info.setLenglv(priceModel.getWurate());
			info.setName(priceModel.getWuway());
			info.setMaterial(detailModel.getReportPriceModel().getPmwu());
			jiageList.add(info);
		}
		if (priceModel.getLiuway() != null
				&& !priceModel.getLiuway().equals("")) {
			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getLiuway(), priceModel.getLiunm());
			info.setLenglv(priceModel.getLiurate());
			info.setName(priceModel.getLiuway());
			info.setMaterial(detailModel.getReportPriceModel().getPmliu());
			jiageList.add(info);
		}
		if (priceModel.getQiway() != null && !priceModel.getQiway().equals("")) {

			ReportJiageInfo info = new ReportJiageInfo();
			getChinaText(info, priceModel.getQiway(), priceModel.getQinm());
			info.setLenglv(priceModel.getQirate());
			info.setName(priceModel.getQiway());
			info.setMaterial(detailModel.getReportPriceModel().getPmqi());
			jiageList.add(info);
		}
		// The list's visibility and height are set from the rebuilt rows before the adapter is
		// notified.
		list_item.setVisibility(View.VISIBLE);
		setListViewHeight(list_item);
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps a way code to an icon and a label. MIAN, XIN and LI get fixed labels, and LENG takes
	 * the lengxing text passed in. Any other code gets the MIAN icon and no label. name must be
	 * non-null; setShapeText only passes non-empty codes.
	 */
	private void getChinaText(ReportJiageInfo reportJiageInfo, String name,
			String lengxing) {
		if (name.equals("MIAN")) {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
			reportJiageInfo.setLengxing("面");
		} else if (name.equals("LENG")) {
			reportJiageInfo.setImg_id(R.drawable.ic_leng);
			reportJiageInfo.setLengxing(lengxing);
		} else if (name.equals("XIN")) {
			reportJiageInfo.setImg_id(R.drawable.ic_xin);
			reportJiageInfo.setLengxing("芯");
		} else if (name.equals("LI")) {
			reportJiageInfo.setImg_id(R.drawable.ic_li);

			reportJiageInfo.setLengxing("里");
		} else {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
		}

	}

	/**
	 * Sets the ListView's layout height to the full height of all its rows, so they are laid out
	 * at once instead of scrolling inside the list. Each row view is created fresh from the
	 * adapter and measured with measure(0, 0), that is, unspecified width and height. Divider gaps
	 * are then added between rows. With three 60px rows and a 2px divider the result is 180 + 2 *
	 * 2 = 184px.
	 */
	public void setListViewHeight(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure, and the current height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		// 初始化布局高度为0
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps an empty list at height 0 instead of subtracting one divider.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_trade_new;
		isAlive = true;
	}

	@Override
	protected void initTitle() {
		// The title bar id comes from the in.srain.cube library's R class, not the app's.
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initViews() {
		super.initViews();

		// The dialog is shown before the model check. Paths that send no request dismiss it below;
		// otherwise the handler does.
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
		dialog_trade.show();
		if (detailModel != null) {
			jiao_date = (TextView) findViewById(R.id.jiao_date);// 交货期
			zhizhi = (TextView) findViewById(R.id.zhizhi);// 纸质
			shuliang = (EditText) findViewById(R.id.shuliang);// 数量
			kuan_zhi = (EditText) findViewById(R.id.kuan_zhi);// 宽纸
			chang_zhi = (EditText) findViewById(R.id.chang_zhi);// 长纸
			caigouid = (TextView) findViewById(R.id.caigouid);// 采购ID
			didian = (EditText) findViewById(R.id.didian);// 送货地址
			shuoming = (EditText) findViewById(R.id.shuoming);// 送货说明
			zhuyi = (EditText) findViewById(R.id.zhuyi);// 纸张注意
			yaxian1 = (EditText) findViewById(R.id.yaxian1);// 压线
			yaxian2 = (EditText) findViewById(R.id.yaxian2);
			yaxian3 = (EditText) findViewById(R.id.yaxian3);
			yaxian4 = (EditText) findViewById(R.id.yaxian4);
			yaxian5 = (EditText) findViewById(R.id.yaxian5);
			yaxian6 = (EditText) findViewById(R.id.yaxian6);
			yaxian7 = (EditText) findViewById(R.id.yaxian7);
			yaxian8 = (EditText) findViewById(R.id.yaxian8);
			btn_upload = (Button) findViewById(R.id.btn_upload);
			// The upload button is hidden, so this screen only displays the order.
			btn_upload.setVisibility(View.GONE);
			list_item = (ListView) findViewById(in.srain.cube.R.id.list_item);
			adapter = new TradeSelectListAdapter(this, jiageList);
			list_item.setAdapter(adapter);
			// A fully transparent selector removes the row press highlight.
			list_item.setSelector(new ColorDrawable(0));

			// Non-focusable edit fields cannot take focus or open the keyboard, which keeps them
			// read-only.
			jiao_date.setFocusable(false);
			zhizhi.setFocusable(false);
			shuliang.setFocusable(false);
			kuan_zhi.setFocusable(false);
			chang_zhi.setFocusable(false);
			didian.setFocusable(false);
			shuoming.setFocusable(false);
			zhuyi.setFocusable(false);
			yaxian1.setFocusable(false);
			yaxian2.setFocusable(false);
			yaxian3.setFocusable(false);
			yaxian4.setFocusable(false);
			yaxian5.setFocusable(false);
			yaxian6.setFocusable(false);
			yaxian7.setFocusable(false);
			yaxian8.setFocusable(false);
			yaxing = (TextView) findViewById(R.id.yaxing);
			kh_name = (TextView) findViewById(R.id.kh_name);// 客户名
			kehu = (TextView) findViewById(R.id.kehu);// 客户
			kuan_limit = (TextView) findViewById(R.id.kuan_limit);
			xd_date = (TextView) findViewById(R.id.xd_date);
			xd_date.setVisibility(View.GONE);
			kh_name.setVisibility(View.GONE);
			xd_date_text = (TextView) findViewById(R.id.xd_date_text);
			xd_date_text.setVisibility(View.GONE);
			kehu.setText(detailModel.getCustomCode());
			zhizhi.setText(detailModel.getPaperQualityName());
			jiao_date.setText(detailModel.getDeliveDay());
			kuan_zhi.setText(detailModel.getPaperWide());
			chang_zhi.setText(detailModel.getPaperLength());
			shuliang.setText(detailModel.getPaperNum());
			caigouid.setText(detailModel.getOrderCode());
			didian.setText(detailModel.getPostAdd());
			shuoming.setText(detailModel.getPostInfo());
			yaxing.setText(detailModel.getYx());
			yaxian1.setText(detailModel.getYs1());
			yaxian2.setText(detailModel.getYs2());
			yaxian3.setText(detailModel.getYs3());
			yaxian4.setText(detailModel.getYs4());
			yaxian5.setText(detailModel.getYs5());
			yaxian6.setText(detailModel.getYs6());
			yaxian7.setText(detailModel.getYs7());
			yaxian8.setText(detailModel.getYs8());
			zhuyi.setText(detailModel.getAttention());
		} else {
			// Without a model there is nothing to show. Return here, because the request code
			// below reads detailModel.
			dialog_trade.dismiss();
			finish();
			return;
		}

		// An empty paper quality ID sends no request, so setShapeText never runs and jiageList
		// stays empty.
		if (!detailModel.getPaperQualityID().equals("")) {
			CalculateHttp calculateHttp = new CalculateHttp();
			calculateHttp.getSecondInfo(detailModel.getPaperQualityID(),
					handler, this);
		} else {
			dialog_trade.dismiss();
		}

	}

	@Override
	protected void initObjects() {
		super.initObjects();
		// The instanceof test also rejects a missing extra, leaving detailModel null. initViews
		// reads detailModel, so this must run before it.
		if (getIntent().getSerializableExtra("model") instanceof TradeDetailModel) {
			detailModel = (TradeDetailModel) getIntent().getSerializableExtra(
					"model");
		}
	}

	@Override
	protected void onDestroy() {
		// Removing queued messages keeps the callback from touching views or the dialog after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (dialog_trade != null) {
			// A dialog still showing at destruction would leak its window. Nulling the field makes
			// the handler's null check skip it.
			if (dialog_trade.isShowing()) {
				dialog_trade.dismiss();
			}
			dialog_trade = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		default:
			break;
		}
	}
}
