/*
 * Runs a screen for entering a new order. It loads customers, first-level price choices, press
 * types and card materials through a chain of requests whose replies come back as numbered
 * messages on one Handler, each of these replies starting the next request. Picking a first-level
 * price choice fetches its second-level plan, which setShapeText turns into up to seven layer
 * rows, and the user then picks a card material for each row. jiageList and resultList hold the
 * same row objects, so a material chosen in the visible list shows up in the fixed seven-slot
 * resultList that uploadTrade reads. uploadTrade validates the form, copies its fields and the
 * chosen material ids into a TradeDetailModel and sends it through TradeHttp.
 */
package com.fennevia.xoa_group.ui.trade;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ArrayWheelAdapter;
import com.fennevia.xoa_group.adapter.TradeCustomAdapter;
import com.fennevia.xoa_group.adapter.TradeSelectListAdapter;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.core.TradeInfoManager;
import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_group.model.ReportPriceModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;
import com.fennevia.xoa_group.model.TradeCustomModel;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.model.TradeTypeModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.CalculateHttp;
import com.fennevia.xoa_group.net.TradeHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.ClearEditText;
import com.fennevia.xoa_group.view.sortlist.SideBar;
import com.fennevia.xoa_group.view.sortlist.TradeCusomComparator;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 新建订单
 */
public class TradeNewActivity extends BaseCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {
	private boolean isAlive = false;

	/**
	 * A fresh TradeHttp is assigned before each request this class makes through it.
	 */
	private TradeHttp tradeHttp;

	private Button btn_upload;

	/** 提示框 */
	private ProgressDialog dialog_trade;

	/** 定价方式和量度 */
	private ListView list_item;
	/**
	 * Displays jiageList; the material picker calls notifyDataSetChanged on it after changing a
	 * row in place.
	 */
	private TradeSelectListAdapter adapter;

	/**
	 * Shows the chosen first-level price name; its tag holds the chosen ReportPriceOneModel, which
	 * uploadTrade reads for pbid and the slot materials.
	 */
	private TextView zhizhi;
	private EditText shuliang;
	private EditText kuan_zhi;
	private EditText chang_zhi;
	private TextView caigouid;
	private EditText didian;
	private EditText shuoming;
	/**
	 * The eight yaxian fields are summed against kuan_zhi by checkUpload and sent as Ys1 to Ys8.
	 */
	private EditText yaxian1;
	private EditText yaxian2;
	private EditText yaxian3;
	private EditText yaxian4;
	private EditText yaxian5;
	private EditText yaxian6;
	private EditText yaxian7;
	private EditText yaxian8;
	private TextView jiao_date;
	private TextView xd_date;
	/**
	 * Made visible by textWatcher when the delivery date is less than two days after the order
	 * date, or a date fails to parse.
	 */
	private TextView xd_date_jiaji;
	private SimpleDateFormat date;
	private EditText zhuyi;

	private TextView kh_name;
	private TextView kehu;
	private TextView yaxing;

	/**
	 * Mirrors the text of kuan_zhi each time that field loses focus.
	 */
	private TextView kuan_limit;

	/**
	 * Shown or hidden by each tap on zhixiang_text.
	 */
	private LinearLayout zhixiang_liner;
	private TextView zhixiang_text;
	/**
	 * Anchor for all three popups, which drop below it or appear at the bottom of its window.
	 */
	TextView tv_title;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_trade_new;
		isAlive = true;
	}

	@Override
	protected void initTitle() {
		View view = this.findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		// The back text in the title bar goes through onClick, which finishes the activity.
		tv_back.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("新建订单");
	}

	@Override
	protected void initViews() {
		super.initViews();

		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);

		list_item = (ListView) findViewById(in.srain.cube.R.id.list_item);
		adapter = new TradeSelectListAdapter(this, jiageList);
		list_item.setAdapter(adapter);
		// A transparent selector, so tapped rows get no highlight.
		list_item.setSelector(new ColorDrawable(0));
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's name is the way code set in setShapeText; XIN and LENG rows pick from
				// their own material lists, and every other code (MIAN, LI or unknown) picks from
				// the MIAN list.
				if (jiageList.get(position).getName().equals("XIN")) {
					showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialXin());
				} else if (jiageList.get(position).getName().equals("LENG")) {
					showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialLeng());
				} else {
					showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialMian());
				}

			}
		});

		zhizhi = (TextView) findViewById(R.id.zhizhi);
		zhizhi.setOnClickListener(this);

		shuliang = (EditText) findViewById(R.id.shuliang);
		kuan_zhi = (EditText) findViewById(R.id.kuan_zhi);
		// Width loss of focus feeds onFocusChange, which copies the width into kuan_limit.
		kuan_zhi.setOnFocusChangeListener(this);
		chang_zhi = (EditText) findViewById(R.id.chang_zhi);
		caigouid = (TextView) findViewById(R.id.caigouid);
		didian = (EditText) findViewById(R.id.didian);
		shuoming = (EditText) findViewById(R.id.shuoming);
		zhuyi = (EditText) findViewById(R.id.zhuyi);
		yaxian1 = (EditText) findViewById(R.id.yaxian1);
		yaxian2 = (EditText) findViewById(R.id.yaxian2);
		yaxian3 = (EditText) findViewById(R.id.yaxian3);
		yaxian4 = (EditText) findViewById(R.id.yaxian4);
		yaxian5 = (EditText) findViewById(R.id.yaxian5);
		yaxian6 = (EditText) findViewById(R.id.yaxian6);
		yaxian7 = (EditText) findViewById(R.id.yaxian7);
		yaxian8 = (EditText) findViewById(R.id.yaxian8);
		jiao_date = (TextView) findViewById(R.id.jiao_date);
		jiao_date.setOnClickListener(this);
		// Added before jiao_date gets its default text, so setting that text below already runs
		// the watcher.
		jiao_date.addTextChangedListener(textWatcher);
		// Must be looked up before jiao_date.setText below, because the watcher touches this view
		// without a null check.
		xd_date_jiaji = (TextView) findViewById(R.id.xd_date_jiaji);
		xd_date_jiaji.setVisibility(View.GONE);
		yaxing = (TextView) findViewById(R.id.yaxing);
		yaxing.setText("顶对凹");
		yaxing.setOnClickListener(this);

		kh_name = (TextView) findViewById(R.id.kh_name);
		kh_name.setOnClickListener(this);
		kehu = (TextView) findViewById(R.id.kehu);
		kehu.setOnClickListener(this);

		kuan_limit = (TextView) findViewById(R.id.kuan_limit);

		xd_date = (TextView) findViewById(R.id.xd_date);
		// The order date is today in yyyy/MM/dd, the same pattern textWatcher parses.
		date = new SimpleDateFormat("yyyy/MM/dd");
		String xd_dateText = date.format(new Date());
		xd_date.setText(xd_dateText);

		zhixiang_liner = (LinearLayout) findViewById(R.id.zhixiang_liner);
		zhixiang_text = (TextView) findViewById(R.id.zhixiang_text);
		zhixiang_text.setOnClickListener(this);

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// The default delivery date is today plus two days, which the watcher compares with the
		// order date and so starts with the flag hidden.
		c.add(Calendar.DATE, 2);
		Date temp_date = c.getTime();
		String date1 = date.format(temp_date);
		jiao_date.setText(date1);

		// From here on the shared date field formats as MMdd (the purchase number); textWatcher
		// parses the yyyy/MM/dd dates with its own formatter.
		date = new SimpleDateFormat("MMdd");
		String caigouText = date.format(new Date());
		caigouid.setText(caigouText);

		// The dialog stays up until the handler's case 10 dismisses it.
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
		dialog_trade.show();
		tradeHttp = new TradeHttp();
		// Starts the loading chain; its reply is handled in the handler's case 11.
		tradeHttp.getCustomerInfo(handler, "", this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads focus from the view itself rather than the hasFocus argument; the listener is set
		// only on kuan_zhi, so the cast to EditText holds.
		if (!v.hasFocus()) {
			kuan_limit.setText(((EditText) v).getText().toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_upload:
				uploadTrade();
				break;
			case R.id.tv_exit:
				this.finish();
				break;
			case R.id.kh_name:
			case R.id.kehu:
				// Both customer views open the same searchable customer list.
				showListDialog(v, listCustom);
				break;
			case R.id.jiao_date:
				WindowManager wm = this.getWindowManager();
				// The date dialog writes the picked date into jiao_date, which triggers
				// textWatcher.
				int width = wm.getDefaultDisplay().getWidth();
				DateDialog dateDialog = new DateDialog();
				dateDialog.showDateDialog(this, jiao_date, width);
				break;
			case R.id.yaxing:
				// The wheel over listType sets yaxing from a TradeTypeModel; the wheel over
				// listPriceOne sets zhizhi and loads its second-level plan.
				showWheelDialog(v, listType);
				break;
			case R.id.zhizhi:
				showWheelDialog(v, listPriceOne);
				break;
			case R.id.zhixiang_text:
				// Toggles between GONE and VISIBLE; INVISIBLE counts as not GONE and is switched
				// to GONE.
				if (zhixiang_liner.getVisibility() == View.GONE) {
					zhixiang_liner.setVisibility(View.VISIBLE);
				} else {
					zhixiang_liner.setVisibility(View.GONE);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Customers from the last customer reply; refilled, not appended to, in case 11.
	 */
	ArrayList<TradeCustomModel> listCustom = new ArrayList<>();

	private CalculateHttp calculateHttp;

	/**
	 * First-level price choices shown in the zhizhi wheel, filled in case 21.
	 */
	ArrayList<Object> listPriceOne = new ArrayList<Object>();

	/**
	 * Press types shown in the yaxing wheel, filled in case 12.
	 */
	ArrayList<Object> listType = new ArrayList<Object>();
	/**
	 * The last second-level plan received in case 22.
	 */
	ReportPriceTwoModel reportPriceTwoModel = new ReportPriceTwoModel();
	/**
	 * Only the non-empty layer rows, in slot order; this is what list_item shows.
	 */
	ArrayList<ReportJiageInfo> jiageList = new ArrayList<ReportJiageInfo>();
	/**
	 * Always seven entries after setShapeText, one per slot, null where the slot is empty;
	 * uploadTrade maps each index to a fixed field.
	 */
	ArrayList<ReportJiageInfo> resultList = new ArrayList<ReportJiageInfo>();

	/**
	 * Created during construction on the main thread and bound to its looper, so the callbacks can
	 * update views directly.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				// Dismisses whichever progress dialog dialog_trade points to at that moment.
				case 10:
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}

					break;
				// Customer reply: refill the list, preselect the first customer if any, then
				// request the price data.
				case 11: {
					listCustom.clear();
					listCustom.addAll(TradeInfoManager.getInstance().getTradeCustom());
					// The first customer, if there is one, becomes the default selection.
					if (!listCustom.isEmpty()) {
						TradeCustomModel customModel = listCustom.get(0);
						kehu.setText(customModel.getCustomCode());
						kh_name.setText(customModel.getCustomAS());
						didian.setText(customModel.getCustomAddr());
					}
					calculateHttp = new CalculateHttp();
					calculateHttp.getAllInfo(handler, TradeNewActivity.this);
					break;
				}

				// Closes the screen.
				case 14:
					TradeNewActivity.this.finish();
					break;
				// First-level price reply: refill the wheel data, then request the press types.
				case 21: {
					listPriceOne.clear();
					listPriceOne.addAll(CalculateInfoManager.getInstance().getReportPriceOneList());
					tradeHttp = new TradeHttp();
					tradeHttp.getTypeInfo(handler, TradeNewActivity.this);
					break;
				}
				// Second-level plan reply: rebuilds the layer rows from scratch, so materials
				// picked for the previous plan are dropped.
				case 22:
					reportPriceTwoModel = CalculateInfoManager.getInstance().getReportPriceTwo();
					setShapeText(reportPriceTwoModel);

					break;
				case 15:
					PrintTools.showMsgByToast("提交新订单失败，请重试", TradeNewActivity.this);
					break;
				case 12: {
					listType.clear();
					listType.addAll(TradeInfoManager.getInstance().getTradeType());
					// calculateHttp is assigned only in case 11 or when a first-level price is
					// picked, so this case needs one of those to have run first.
					calculateHttp.getCardMaterialInfo(handler, TradeNewActivity.this);
					break;

				}

			}
			// Returning false lets Handler's own handleMessage run too, which a plain Handler
			// leaves empty.
			return false;
		}
	});
	/**
	 * Shows xd_date_jiaji when delivery is too close to the order date; hides it when either date
	 * text is empty.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence charSequence;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (jiao_date != null && !TradeNewActivity.this.jiao_date.getText().toString().equals("")
					&& xd_date != null && !TradeNewActivity.this.xd_date.getText().toString().equals("")) {
				Date d1 = null, d2 = null;
				try {
					// A new formatter per parse, because the shared date field has been switched
					// to MMdd by this time.
					d1 = new SimpleDateFormat("yyyy/MM/dd").parse(TradeNewActivity.this.jiao_date.getText().toString());
					d2 = new SimpleDateFormat("yyyy/MM/dd").parse(TradeNewActivity.this.xd_date.getText().toString());
				} catch (ParseException ex) {
				}
				// Both dates parse to midnight and the millisecond gap divides to whole days with
				// truncation: delivery two days after the order date gives 2 and hides the flag,
				// one day gives 1 and shows it. A parse failure leaves a null date and also shows
				// it.
				if (d1 != null && d2 != null && ((d1.getTime() - d2.getTime()) / (24 * 3600 * 1000)) >= 2) {
					xd_date_jiaji.setVisibility(View.GONE);
				} else {
					xd_date_jiaji.setVisibility(View.VISIBLE);
				}
			} else {
				xd_date_jiaji.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Builds the layer rows from the seven way, name and rate triples of the plan; each non-empty
	 * way adds one new row object to both lists, so both lists share it.
	 */
	protected void setShapeText(ReportPriceTwoModel reportPriceTwoModel2) {
		jiageList.clear();
		resultList.clear();
		// A null or empty way keeps its slot as null in resultList and adds nothing to jiageList,
		// keeping resultList positional.
		if (reportPriceTwoModel2.getYiway() != null && !reportPriceTwoModel2.getYiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getYiway(), reportPriceTwoModel2.getYinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getYirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getYiway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}
		if (reportPriceTwoModel2.getErway() != null && !reportPriceTwoModel2.getErway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getErway(), reportPriceTwoModel2.getErnm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getErrate());
			reportJiageInfo.setName(reportPriceTwoModel2.getErway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}
		if (reportPriceTwoModel2.getSanway() != null && !reportPriceTwoModel2.getSanway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getSanway(), reportPriceTwoModel2.getSannm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getSanrate());
			reportJiageInfo.setName(reportPriceTwoModel2.getSanway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}

		if (reportPriceTwoModel2.getSiway() != null && !reportPriceTwoModel2.getSiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getSiway(), reportPriceTwoModel2.getSinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getSirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getSiway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}

		if (reportPriceTwoModel2.getWuway() != null && !reportPriceTwoModel2.getWuway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getWuway(), reportPriceTwoModel2.getWunm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getWurate());
			reportJiageInfo.setName(reportPriceTwoModel2.getWuway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}

		if (reportPriceTwoModel2.getLiuway() != null && !reportPriceTwoModel2.getLiuway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getLiuway(), reportPriceTwoModel2.getLiunm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getLiurate());
			reportJiageInfo.setName(reportPriceTwoModel2.getLiuway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}

		if (reportPriceTwoModel2.getQiway() != null && !reportPriceTwoModel2.getQiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo, reportPriceTwoModel2.getQiway(), reportPriceTwoModel2.getQinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getQirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getQiway());
			jiageList.add(reportJiageInfo);
			resultList.add(reportJiageInfo);
		} else {
			resultList.add(null);
		}
		// Resizes the list to its full content height before refreshing it.
		list_item.setVisibility(View.VISIBLE);
		setListViewHeight(list_item);
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets a row's icon and label from its way code; only LENG takes its label from the supplied
	 * name, and an unknown code gets the MIAN icon with no label set.
	 */
	private void getChinaText(ReportJiageInfo reportJiageInfo, String name, String LengXing) {
		if (name.equals("MIAN")) {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
			reportJiageInfo.setLengxing("面");
		} else if (name.equals("LENG")) {
			reportJiageInfo.setImg_id(R.drawable.ic_leng);
			reportJiageInfo.setLengxing(LengXing);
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
	 * Sends nothing and shows a toast if checkUpload fails; otherwise sends the order, whose reply
	 * comes back on the handler.
	 */
	private void uploadTrade() {
		if (checkUpload()) {
			// A new dialog replaces the reference to the previous one, so case 10 dismisses this
			// one.
			dialog_trade = new ProgressDialog(this);
			dialog_trade.setMessage("请稍候...");
			dialog_trade.show();
			TradeDetailModel detailModel = new TradeDetailModel();
			detailModel.setCustomCode(kehu.getText().toString());
			detailModel.setOrderPerson(User.getInstance().getRealName());
			detailModel.setPaperSCQuality("");
			detailModel.setPaperQualityName(zhizhi.getText().toString());// 获取的第一层的名
			detailModel.setDeliveDay(jiao_date.getText().toString());
			detailModel.setPaperWide(kuan_zhi.getText().toString());
			detailModel.setPaperLength(chang_zhi.getText().toString());
			detailModel.setPaperNum(shuliang.getText().toString());
			detailModel.setOrderCode(caigouid.getText().toString());
			detailModel.setPostAdd(didian.getText().toString());
			detailModel.setPostInfo(shuoming.getText().toString());
			detailModel.setYx(yaxing.getText().toString());
			detailModel.setYs1(yaxian1.getText().toString());
			detailModel.setYs2(yaxian2.getText().toString());
			detailModel.setYs3(yaxian3.getText().toString());
			detailModel.setYs4(yaxian4.getText().toString());
			detailModel.setYs5(yaxian5.getText().toString());
			detailModel.setYs6(yaxian6.getText().toString());
			detailModel.setYs7(yaxian7.getText().toString());
			detailModel.setYs8(yaxian8.getText().toString());
			detailModel.setAttention(zhuyi.getText().toString());

			ReportPriceModel reportPriceModel = new ReportPriceModel();
			StringBuffer strCode = new StringBuffer();
			StringBuffer strLeng = new StringBuffer();
			// The tag is set only when a ReportPriceOneModel is picked in showWheelDialog; without
			// it no pbid or material ids are set, strCode stays empty and paper quality is sent as
			// an empty string.
			if (zhizhi.getTag() != null && zhizhi.getTag() instanceof ReportPriceOneModel) {
				ReportPriceOneModel reportPriceOneModel = (ReportPriceOneModel) zhizhi.getTag();
				reportPriceModel.setPbid(reportPriceOneModel.getPbid());

				// Each block maps one fixed resultList slot to its own field, slot 0 to Pmyi
				// through slot 6 to Pmqi; null slots and rows with no chosen material are skipped,
				// and codes are appended in slot order.
				if (resultList.size() > 0 && resultList.get(0) != null
						&& resultList.get(0).getModel() != null
						&& resultList.get(0).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(0).getModel();
					reportPriceModel.setPmyi(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(0).getName().equals("LENG")) {
						// The regex removes every character outside its class, so non-ASCII text
						// and punctuation in the label drop out while ASCII letters and digits
						// stay.
						strLeng.append(resultList.get(0).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 1
						&& resultList.get(1) != null
						&& resultList.get(1).getModel() != null
						&& resultList.get(1).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(1).getModel();

					reportPriceModel.setPmer(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(1).getName().equals("LENG")) {
						strLeng.append(resultList.get(1).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 2
						&& resultList.get(2) != null
						&& resultList.get(2).getModel() != null
						&& resultList.get(2).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(2).getModel();
					reportPriceModel.setPmsan(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(2).getName().equals("LENG")) {
						strLeng.append(resultList.get(2).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 3
						&& resultList.get(3) != null
						&& resultList.get(3).getModel() != null
						&& resultList.get(3).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(3).getModel();

					reportPriceModel.setPmsi(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(3).getName().equals("LENG")) {
						strLeng.append(resultList.get(3).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 4
						&& resultList.get(4) != null
						&& resultList.get(4).getModel() != null
						&& resultList.get(4).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(4).getModel();
					reportPriceModel.setPmwu(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(4).getName().equals("LENG")) {
						strLeng.append(resultList.get(4).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 5
						&& resultList.get(5) != null
						&& resultList.get(5).getModel() != null
						&& resultList.get(5).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(5).getModel();

					reportPriceModel.setPmliu(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(5).getName().equals("LENG")) {
						strLeng.append(resultList.get(5).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
				if (resultList.size() > 6
						&& resultList.get(6) != null
						&& resultList.get(6).getModel() != null
						&& resultList.get(6).getModel() instanceof CardMaterialModel) {
					CardMaterialModel objectmatierial = resultList.get(6).getModel();

					reportPriceModel.setPmqi(objectmatierial.getPmid());
					strCode.append(objectmatierial.getCode());
					if (resultList.get(6).getName().equals("LENG")) {
						strLeng.append(resultList.get(6).getLengxing().replaceAll("[^a-z^A-Z^0-9]", ""));
					}
				}
			}

			// Example: slot codes A, B and C with one LENG label reducing to 3E give strCode ABC
			// and strLeng 3E, and the result is CBA(E3).
			String zz = reverseString(strCode, strLeng);
			detailModel.setReportPriceModel(reportPriceModel);
			detailModel.setPaperQuality(zz);
			tradeHttp = new TradeHttp();
			tradeHttp.uploadTradeInfo(handler, detailModel, this);
		} else {
			PrintTools.showMsgByToast("订单填写有误", this);
		}

	}

	// 反转做单编码
	private String reverseString(StringBuffer strCode, StringBuffer strLeng) {
		// The body runs once: it returns an empty string when no code was collected, even if
		// strLeng has text; otherwise it appends strCode reversed and, if strLeng is non-empty,
		// strLeng reversed in parentheses. StringBuffer.reverse reverses the caller's buffers in
		// place.
		StringBuffer zzBuffer = new StringBuffer();
		String s = "";
		do {
			if (strCode.length() > 0) {
				zzBuffer.append(strCode.reverse());
				if (strLeng.length() > 0) {
					zzBuffer.append("(").append(strLeng.reverse()).append(")");
				}
			} else {
				return s;
			}
		} while (false);

		return zzBuffer.toString();
	}

	/**
	 * A customer code is required. If a width is entered, the eight yaxian values must add up to
	 * exactly that width as decimal values, or all be blank or zero. For example, width 100 passes
	 * with 30+40+30 and fails with 30+40. Text that is not a number fails the check.
	 */
	private boolean checkUpload() {
		// With no customer code the width check is skipped and the result is false; with a code
		// and an empty width the result is true.
		boolean tell = false;
		if (kehu == null || kehu.getText().toString().equals("")) {
			tell = false;
		} else {
			tell = true;
			if (kuan_zhi != null && !kuan_zhi.getText().toString().equals("")) {
				try {
				BigDecimal total = BigDecimal.ZERO;
				total = total.add(checkTotal(yaxian1));
				total = total.add(checkTotal(yaxian2));
				total = total.add(checkTotal(yaxian3));
				total = total.add(checkTotal(yaxian4));
				total = total.add(checkTotal(yaxian5));
				total = total.add(checkTotal(yaxian6));
				total = total.add(checkTotal(yaxian7));
				total = total.add(checkTotal(yaxian8));
				// A width of spaces trims to an empty string, which the BigDecimal constructor
				// rejects, so the check fails.
				BigDecimal result = new BigDecimal(kuan_zhi.getText().toString().trim());
				// compareTo ignores scale, so width 100 matches a total of 100.0, which equals
				// would not; a total of zero passes whatever the width.
				if (result.compareTo(total) == 0 || total.signum() == 0) {
					tell = true;
				} else {
					tell = false;
				}
				} catch (NumberFormatException e) {
					// Catches bad text both in the width and in any yaxian field read by
					// checkTotal.
					tell = false;
				}
			}
		}
		return tell;
	}

	/**
	 * Blank text counts as zero; text of only spaces is not blank here, trims to empty and throws
	 * NumberFormatException to the caller.
	 */
	public BigDecimal checkTotal(EditText v) {
		BigDecimal result = BigDecimal.ZERO;
		if (v != null && !v.getText().toString().equals("")) {
			result = new BigDecimal(v.getText().toString().trim());
		}
		return result;
	}

	/**
	 * The one popup currently tracked; each of the three popups sets it on opening and clears it
	 * on dismiss.
	 */
	PopupWindow pop;

	/**
	 * Opens a full-screen customer list, sorted by the first pinyin letter of each customer's
	 * short name, with text search and a letter sidebar for jumping.
	 */
	private void showListDialog(View v, ArrayList<TradeCustomModel> list) {
		View view = getLayoutInflater().inflate(R.layout.layout_trade_custom, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);// 设置PopupWindow可获得焦点
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0));// 背景设0 这里可以点击外部弹框消失
		pop.showAsDropDown(tv_title);

		TradeCusomComparator tradeCusomComparator = new TradeCusomComparator();
		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) view.findViewById(in.srain.cube.R.id.dialog);
		sideBar.setTextView(dialog);
		final ClearEditText mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		final ListView custom_list = (ListView) view.findViewById(R.id.custom_list);

		// filledData returns a new list of the same model objects, so sorting it leaves
		// listCustom's order as it was while the sort letters are written onto the shared models.
		List<TradeCustomModel> SourceDateList = filledData(list);
		Collections.sort(SourceDateList, tradeCusomComparator);

		final TradeCustomAdapter adapter = new TradeCustomAdapter(TradeNewActivity.this, SourceDateList);

		custom_list.setAdapter(adapter);

		/** 根据输入框输入值的改变来过滤搜索 */
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Searches the unsorted source list passed in, not the sorted copy.
				adapter.searchList(mClearEditText.getText().toString(), list, adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no entry starts with that letter, so the list stays where
				// it is.
				if (position != -1) {
					custom_list.setSelection(position);
				}

			}
		});

		custom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getList() != null && adapter.getList().size() > 0) {
					// Reads from the adapter's current list, so the tapped position is taken
					// against what the adapter holds after filtering.
					TradeCustomModel customModel = adapter.getList().get(position);
					kehu.setText(customModel.getCustomCode());
					kh_name.setText(customModel.getCustomAS());
					didian.setText(customModel.getCustomAddr());
				}
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the field lets the item click test whether a popup is still open.
				pop = null;
			}
		});
	}

	/**
	 * Sets each model's sort letter to the upper-cased first pinyin letter of its short name, for
	 * example Z for a name starting zh, or # when the pinyin is empty or starts with anything
	 * other than A to Z.
	 */
	@SuppressLint("DefaultLocale")
	private List<TradeCustomModel> filledData(List<TradeCustomModel> sourceList) {
		List<TradeCustomModel> mSortList = new ArrayList<TradeCustomModel>();
		CharacterParser characterParser = CharacterParser.getInstance();

		for (int i = 0; i < sourceList.size(); i++) {
			TradeCustomModel mark = sourceList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mark.getCustomAS());
			String sortString = "";
			if (!pinyin.equals("")) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mark.setSortLetters(sortString.toUpperCase());
			} else {
				mark.setSortLetters("#");
			}
			mSortList.add(mark);
		}
		return mSortList;

	}

	/**
	 * Lets the user pick a card material for one layer row; the row object is changed in place,
	 * and since resultList shares it, uploadTrade sees the choice.
	 */
	public void showWheelDialog2(final ReportJiageInfo reportJiageInfo, final ArrayList<CardMaterialModel> list) {
		View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);// 设置PopupWindow可获得焦点
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));// 背景设0 这里可以点击外部弹框消失

		final PriceWheelView wheel_left = (PriceWheelView) view.findViewById(R.id.wheel_left);
		// The wheel's entries come straight from the material list; an empty list still opens the
		// popup, and OK then only dismisses it.
		wheel_left.setAdapter(new ArrayWheelAdapter(list, list.size(), true));
		wheel_left.setVisibleItems(5);
		wheel_left.setCyclic(false);

		// Shown at the bottom of the window that holds the title view.
		pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);

		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
			}
		});

		// 按钮事件
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel's current index, used to read the same list the wheel adapter was
				// built from.
				int leftPosition = wheel_left.getCurrentItem();

				String name = "";
				if (list != null && list.size() >= 1) {
					// The list is typed to CardMaterialModel, so this test fails only for a null
					// entry, which leaves the material name empty.
					if (list.get(leftPosition) instanceof CardMaterialModel) {
						name = ((CardMaterialModel) list.get(leftPosition)).getPmnm();
					}
					// 将值赋予给定价方案
					reportJiageInfo.setMaterial(name);
					// The model set here is what uploadTrade later reads for the pm id, code and
					// LENG label.
					reportJiageInfo.setModel(list.get(leftPosition));
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
					pop.dismiss();
				} else {
					pop.dismiss();
				}

			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * One wheel popup for press types and first-level prices; what OK does depends on the class of
	 * the chosen item, and other classes just dismiss.
	 */
	private void showWheelDialog(final View v, final ArrayList<Object> items) {
		View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);// 设置PopupWindow可获得焦点
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));// 背景设0 这里可以点击外部弹框消失

		final PriceWheelView wheel_left = (PriceWheelView) view.findViewById(R.id.wheel_left);
		// Built over the live field list, so data refilled by the handler shows the next time the
		// popup opens.
		wheel_left.setAdapter(new ArrayWheelAdapter<Object>(items, items.size()));
		wheel_left.setVisibleItems(5);
		wheel_left.setCyclic(false);

		pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);

		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
			}
		});

		// 按钮事件
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (items != null && items.size() > 0) {
					int leftPosition = wheel_left.getCurrentItem();
					if (items == null || items.size() < 1) {
						pop.dismiss();
						return;
					}
					// Press types always go to yaxing, whichever view opened the wheel.
					if (items.get(leftPosition) instanceof TradeTypeModel) {
						String name = ((TradeTypeModel) items.get(leftPosition)).getPrtpNm();
						yaxing.setText(name);
					} else if (items.get(leftPosition) instanceof ReportPriceOneModel) {
						// 选中的值
						String name = ((ReportPriceOneModel) items
								.get(leftPosition)).getPbnm();
						((TextView) v).setText(name);
						((TextView) v).setTag(items.get(leftPosition));
						// The tag set here is what uploadTrade later reads.
						ReportPriceOneModel tag = (ReportPriceOneModel) ((TextView) v).getTag();
						dialog_trade = new ProgressDialog(TradeNewActivity.this);
						dialog_trade.setMessage("请稍候...");
						dialog_trade.show();
						calculateHttp = new CalculateHttp();
						// The plan for the chosen pbid comes back in case 22, which rebuilds the
						// layer rows.
						calculateHttp.getSecondInfo(((ReportPriceOneModel) items.get(leftPosition)).getPbid(), handler, TradeNewActivity.this);
					}
				}
				// Dismissed on every OK, including when the list is empty.
				pop.dismiss();

			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	// 设置ListView高度根据子顶部的高度
	public void setListViewHeight(ListView listView) {
		// Sums the measured height of every row plus one divider between each pair; for example 3
		// rows of 120 px with 2 px dividers give 364 px. Rows are built fresh with no recycled
		// view and measured with unspecified size.
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);


				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Math.max keeps the divider count at zero for an empty list, giving a height of 0.
			params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);

			listView.setLayoutParams(params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still on screen so it is not left attached to the window of a
		// destroyed activity.
		if (dialog_trade != null && dialog_trade.isShowing()) {
			dialog_trade.dismiss();
		}
		super.onDestroy();
	}
}
