/*
 * Builds and submits a production order form, either blank for a new order or prefilled from an
 * existing Order for editing, chosen by the "IntentFormType" intent extra. initViews fills the
 * form and starts three OrderHttp loads, and the Handler collects their results through codes 225,
 * 226 and 227. Once both the 料型 and material lists are in, edit mode rebuilds the per-way rows and
 * restores the stored materials. Picking a 料型 rebuilds jiageList through setShapeText and clears
 * map, while picking a material stores it in map under "key"+row. uploadTrade validates with
 * checkUpload, requires one map entry per row, and sends neworder or editorder; code 200 then
 * opens Main1Activity.
 */
package com.fennevia.xoa_group.ui.trade;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ArrayWheelAdapter;
import com.fennevia.xoa_group.adapter.TradeSelectListAdapter;
import com.fennevia.xoa_group.model.Caizhi;
import com.fennevia.xoa_group.model.Order;
import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_group.model.TradeCustomModel;
import com.fennevia.xoa_group.model.Yaxing;
import com.fennevia.xoa_group.model.ZhiLeng;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.net.TradeHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderActivity extends BaseCompatActivity implements
		View.OnFocusChangeListener, View.OnClickListener {
	private View lay_dingdanno;
	private TextView tv_dingdanhao;
	TextView tv_title;
	private TextView tv_choose;
	private EditText zhuyi;
	private TradeHttp tradeHttp;
	PopupWindow pop;
	private TextView tv_lengxing;
	private TextView jiao_date;
	private EditText chang_zhi;
	private EditText kuan_zhi;
	private EditText shuliang;
	private TextView kh_name;
	private EditText didian;
	private TextView kuan_limit;
	private String formType;
	private Button btn_upload;
	private ProgressDialog dialog_trade;
	private TextView caigouid;
	private EditText et_caigouno;
	private TextView xd_date;
	private TextView xd_date_jiaji;
	private TextView kehu;
	private EditText et_zhuyishixiang;
	private LinearLayout zhixiang_liner;
	private TextView zhixiang_text;
	private TextView zhizhi;
	private EditText shuoming;
	ArrayList<TradeCustomModel> listCustom = new ArrayList<TradeCustomModel>();
	/**
	 * Shared scratch list for both the 料型 and 压型 wheels; onClick clears and refills it from
	 * OrderHttp.zhiLengs or OrderHttp.yaxings each time, so a wheel position equals an index into
	 * that source list.
	 */
	ArrayList<Object> listPriceOne = new ArrayList<Object>();
	ArrayList<Object> listType = new ArrayList<Object>();
	/**
	 * One row per non-empty way of the selected 料型, in way order with empty ways skipped; it backs
	 * the adapter, and a row's position is the number used in its map key.
	 */
	ArrayList<ReportJiageInfo> jiageList = new ArrayList<ReportJiageInfo>();
	private EditText yaxian1;
	private EditText yaxian2;
	private EditText yaxian3;
	private EditText yaxian4;
	private EditText yaxian5;
	private EditText yaxian6;
	private EditText yaxian7;
	private EditText yaxian8;
	private RadioGroup rg_ban;
	private ListView list_item;
	private TradeSelectListAdapter adapter;
	ArrayList<ReportJiageInfo> resultList = new ArrayList<ReportJiageInfo>();
	/**
	 * Current 压型 and 料型 selections read by uploadTrade; a pick replaces each with the list element
	 * itself, while edit mode only fills some of their fields from the order.
	 */
	private Yaxing yaxing1 = new Yaxing();
	private ZhiLeng zhiLeng1 = new ZhiLeng();
	private List<ZhiLeng> lengs = new ArrayList<ZhiLeng>();
	private List<Yaxing> yaxings = new ArrayList<Yaxing>();
	private TextView yaxing;
	Order order;
	private String Jcmp_Id;
	private String Jcmp_Code;
	private String Jcmp_Nm;
	/**
	 * Format yyyy/MM/dd created in initViews; it builds the default delivery date and is also used
	 * by textWatcher to parse dates, so it is null until initViews runs.
	 */
	private SimpleDateFormat date;

	private boolean isAlive = false;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_neworder;
		isAlive = true;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("新建订单");
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_upload:
			// 确定/修改
			closeInput(view);
			uploadTrade();
			break;

		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_lengxing:
			closeInput(view);
			// 料型
			listType.clear();
			for (int i = 0; i < OrderHttp.zhiLengs.size(); i++) {
				listType.add(OrderHttp.zhiLengs.get(i));
			}
			showWheelDialog(view, listType);
			break;
		case R.id.jiao_date:
			//交货日期
			closeInput(view);
			// Any text change on jiao_date, however it is made, runs textWatcher, which initViews
			// registers.
			WindowManager wm = this.getWindowManager();  
			int width = wm.getDefaultDisplay().getWidth();
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDateDialog1(this,jiao_date,width);
			break;
		case R.id.yaxing:
			//压型
			closeInput(view);
			listType.clear();
			for (int i = 0; i < OrderHttp.yaxings.size(); i++) {
				listType.add(OrderHttp.yaxings.get(i));
			}
			showWheelDialog(view, listType);
			break;
		default:
			break;
		}
	}


	@Override
	protected void initViews() {
		lay_dingdanno = findViewById(R.id.lay_dingdanno);
		tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		list_item = (ListView) findViewById(R.id.list_item);
		// The adapter wraps jiageList itself, so rebuilding or editing that list and then
		// notifying refreshes the rows without a new adapter.
		adapter = new TradeSelectListAdapter(NewOrderActivity.this, jiageList);
		list_item.setAdapter(adapter);
		list_item.setSelector(new ColorDrawable(0));
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				closeInput(view);
				// All three branches make the same call: tapping any row opens the material wheel
				// over OrderHttp.caizhis and stores the pick under "key"+position, for example
				// key2 for the third row.
				if(jiageList.get(position).getName().equals("XIN")){
					showWheelDialog2(jiageList.get(position), (ArrayList<Caizhi>)OrderHttp.caizhis, "key"+position);
				}else if(jiageList.get(position).getName().equals("LENG")){
					showWheelDialog2(jiageList.get(position), (ArrayList<Caizhi>)OrderHttp.caizhis,"key"+position);
				}else {
				showWheelDialog2(jiageList.get(position), (ArrayList<Caizhi>)OrderHttp.caizhis,"key"+position);
				}
			}
		});
		formType = this.getIntent().getStringExtra("IntentFormType");
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		kh_name = (TextView) findViewById(R.id.kh_name);
		kuan_zhi = (EditText) findViewById(R.id.kuan_zhi);
		chang_zhi = (EditText) findViewById(R.id.chang_zhi);
		shuliang = (EditText) findViewById(R.id.shuliang);
		yaxing = (TextView) findViewById(R.id.yaxing);
		yaxing.setOnClickListener(this);
		tv_lengxing = (TextView) findViewById(R.id.tv_lengxing);
		tv_lengxing.setOnClickListener(this);
		jiao_date = (TextView) findViewById(R.id.jiao_date);
		jiao_date.setOnClickListener(this);
		jiao_date.addTextChangedListener(textWatcher);
		// Default delivery date is two days after today, formatted yyyy/MM/dd; it is applied only
		// in the new-order branch below.
		Calendar c=Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DATE,+2);
		//设置时间格式
		date=new SimpleDateFormat("yyyy/MM/dd");
		Date temp_date = c.getTime();
		String date1 = date.format(temp_date);

		yaxian1 = (EditText) findViewById(R.id.yaxian1);
		yaxian2 = (EditText) findViewById(R.id.yaxian2);
		yaxian3 = (EditText) findViewById(R.id.yaxian3);
		yaxian4 = (EditText) findViewById(R.id.yaxian4);
		yaxian5 = (EditText) findViewById(R.id.yaxian5);
		yaxian6 = (EditText) findViewById(R.id.yaxian6);
		yaxian7 = (EditText) findViewById(R.id.yaxian7);
		yaxian8 = (EditText) findViewById(R.id.yaxian8);

		// Progress dialog shown while the lists load; the handler closes it on message 3, and
		// onDestroy closes it if it is still showing.
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
		dialog_trade.show();

		et_caigouno = (EditText) findViewById(R.id.et_caigouno);
		et_zhuyishixiang = (EditText) findViewById(R.id.et_zhuyishixiang);
		rg_ban = (RadioGroup) findViewById(R.id.rg_ban);

		if (formType != null) {
			if (formType.equals("ListActChange")) {
				//修改订单
				lay_dingdanno.setVisibility(View.VISIBLE);
				btn_upload.setText("确认修改");
				tv_title.setText("修改订单");
				order = (Order) this.getIntent().getSerializableExtra(
						"orderInfo");
				tv_dingdanhao.setText(order.PBDO_OrderCode);
				kh_name.setText(order.PBDO_CmpNm);
				Jcmp_Id = order.PBDO_CmpId;
				Jcmp_Nm = order.PBDO_CmpNm;
				et_caigouno.setText(order.PBDO_BuyCode);

				tv_lengxing.setText(order.PBDO_PBNm);
				// Only the name is known here; message 227 later looks up the full ZhiLeng by this
				// name, so a name missing from the loaded list leaves no rows to fill.
				zhiLeng1.PB_Nm = order.PBDO_PBNm;
				kuan_zhi.setText(order.PBDO_Width);
				chang_zhi.setText(order.PBDO_Long);
				shuliang.setText(order.PBDO_BuyNum);
				// Keeps the part before the first space, so "A B" shows "A"; a null or empty value
				// shows 未知, which uploadTrade sends as the delivery date unless the user picks
				// one.
				String date = order.PBDO_DeliveryTm;
				if(date!=null&&!date.equals("")){
					String[] split = date.split(" ");
					if(split.length>0){
					date =split[0];
					}
				}else {
					date = "未知";
				}
			
				jiao_date.setText(date);
				
				// A stored line value of "0" is shown as an empty field, and uploadTrade then
				// sends "" for it rather than "0".
				if(order.PBDO_I_line.equals("0")){
					yaxian1.setText("");
				}else{
				yaxian1.setText(order.PBDO_I_line);
				}
				if(order.PBDO_II_line.equals("0")){
					yaxian2.setText("");
				}else{
					yaxian2.setText(order.PBDO_II_line);
				}
				if(order.PBDO_III_line.equals("0")){
					yaxian3.setText("");
				}else{
					yaxian3.setText(order.PBDO_III_line);
				}
				if(order.PBDO_IV_line.equals("0")){
					yaxian4.setText("");
				}else{
					yaxian4.setText(order.PBDO_IV_line);
				}
				if(order.PBDO_V_line.equals("0")){
					yaxian5.setText("");
				}else{
					yaxian5.setText(order.PBDO_V_line);
				}
				if(order.PBDO_VI_line.equals("0")){
					yaxian6.setText("");
				}else{
					yaxian6.setText(order.PBDO_VI_line);
				}
				if(order.PBDO_VII_line.equals("0")){
					yaxian7.setText("");
				}else{
					yaxian7.setText(order.PBDO_VII_line);
				}
				if(order.PBDO_VIII_line.equals("0")){
					yaxian8.setText("");
				}else{
					yaxian8.setText(order.PBDO_VIII_line);
				}
				yaxing.setText(order.PBDO_PPTnm);
				// Keeps the order's 压型 id and name so an unchanged 压型 is resent as it was.
				yaxing1.PPT_Id=order.PBDO_PPTid;
				yaxing1.PPT_Nm=order.PBDO_PPTnm;
				// Only "毛板" checks rb_maoban here; any other value leaves the layout's default
				// check.
				if (order.PBDO_Plate.equals("毛板")) {
					((RadioButton) findViewById(R.id.rb_maoban)).setChecked(true);
				}

				et_zhuyishixiang.setText(order.PBDO_Note);
			} else if (formType.equals("MainActNewOrder")) {
				lay_dingdanno.setVisibility(View.GONE);
				btn_upload.setText("提交");
				// New-order mode takes the customer from intent extras and hides the order number
				// row.
				Jcmp_Id = this.getIntent().getStringExtra("Jcmp_Id");
				Jcmp_Code = this.getIntent().getStringExtra("Jcmp_Code");
				Jcmp_Nm = this.getIntent().getStringExtra("Jcmp_Nm");
				jiao_date.setText(date1);
				kh_name.setText(Jcmp_Nm);
			}
		}
		// All three requests take Jcmp_Id and report back through handler; the form stays editable
		// meanwhile, but edit-mode rows are restored only after both 225 and 226 have arrived.
		OrderHttp orderHttp = new OrderHttp();
		orderHttp.getYaxing(Jcmp_Id, handler, this);
		orderHttp.getzhileng(Jcmp_Id, handler, this);
		orderHttp.getcaizhi(Jcmp_Id, handler,this);
		super.initViews();
	}

	/**
	 * 提交
	 */
	private void uploadTrade() {
		// A failed validation only shows a toast, and no progress dialog is opened.
		if(checkUpload()){
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
		dialog_trade.show();
		// Every row of jiageList needs its material in map; with 3 rows and 2 picks the sizes
		// differ and the order is refused.
		if(jiageList.size() == map.size()){
		OrderHttp orderHttp = new OrderHttp();
		
		// 宽子
		String PBDO_Width = kuan_zhi.getText().toString().trim();
		// trim never returns null, so these checks keep any non-empty value and turn empty input
		// into "".
		if (PBDO_Width.length() > 0 && PBDO_Width != null) {
		} else {
			PBDO_Width = "";
		}
		// 长子
		String PBDO_Long = chang_zhi.getText().toString().trim();
		if (PBDO_Long.length() > 0 && PBDO_Long != null) {
		} else {
			PBDO_Long = "";
		}
		// 数量
		String PBDO_BuyNum = shuliang.getText().toString().trim();
		if (PBDO_BuyNum.length() > 0 && PBDO_BuyNum != null) {
		} else {
			PBDO_BuyNum = "";
		}
		String PBDO_I_line = yaxian1.getText().toString().trim();
		if (PBDO_I_line.length() > 0 && PBDO_I_line != null) {
		} else {
			PBDO_I_line  = "";
		}
		String PBDO_II_line = yaxian2.getText().toString().trim();
		if (PBDO_II_line.length() > 0 && PBDO_II_line != null) {
		} else {
			PBDO_II_line  = "";
		}
		String PBDO_III_line = yaxian3.getText().toString().trim();
		if (PBDO_III_line.length() > 0 && PBDO_III_line != null) {
		} else {
			PBDO_III_line  = "";
		}
		String PBDO_IV_line = yaxian4.getText().toString().trim();
		if (PBDO_IV_line.length() > 0 && PBDO_IV_line != null) {
		} else {
			PBDO_IV_line  = "";
		}
		String PBDO_V_line = yaxian5.getText().toString().trim();
		if (PBDO_V_line.length() > 0 && PBDO_V_line != null) {
		} else {
			PBDO_V_line  = "";
		}
		String PBDO_VI_line = yaxian6.getText().toString().trim();
		if (PBDO_VI_line.length() > 0 && PBDO_VI_line != null) {
		} else {
			PBDO_VI_line  = "";
		}
		String PBDO_VII_line = yaxian7.getText().toString().trim();
		if (PBDO_VII_line.length() > 0 && PBDO_VII_line != null) {
		} else {
			PBDO_VII_line  = "";
		}
		String PBDO_VIII_line = yaxian8.getText().toString().trim();
		if (PBDO_VIII_line.length() > 0 && PBDO_VIII_line != null) {
		} else {
			PBDO_VIII_line  = "";
		}
		
		// 交货日期
		String PBDO_DeliveryTm = jiao_date.getText().toString().trim();
		if (PBDO_DeliveryTm.length() > 0 && PBDO_DeliveryTm != null) {
		} else {
			PBDO_DeliveryTm = "";
		}
		String PBDO_PPTid = yaxing1.PPT_Id;
		String PBDO_PPTnm = yaxing1.PPT_Nm;
		if(PBDO_PPTid == null){
			PBDO_PPTid = "";
		}
		if(PBDO_PPTnm == null){
			PBDO_PPTnm = "";
		}
		//料型
		String PBDO_PBId = zhiLeng1.PB_Id;
		String PBDO_PBNm = zhiLeng1.PB_Nm;
		if(PBDO_PBId == null){
			PBDO_PBId = "";
		}
		if(PBDO_PBNm == null){
			PBDO_PBNm = "";
		}
		// New orders send an empty post key, post name and order code; edit mode sends the order's
		// post key and name instead.
		String PBDO_POST_Key ="";
		String PBDO_POST_Nm ="";
		String PBDO_OrderCode="";

		//第一道
		String PBDO_I_PmId="";
		String PBDO_I_PmNm="";
		//第二道
		String PBDO_II_PmId="";
		String PBDO_II_PmNm="";
		//第三道
		String PBDO_III_PmId="";
		String PBDO_III_PmNm="";
		//第四道
		String PBDO_IV_PmId="";
		String PBDO_IV_PmNm="";
		//第五道
		String PBDO_V_PmId="";
		String PBDO_V_PmNm="";
		//第六道
		String PBDO_VI_PmId="";
		String PBDO_VI_PmNm="";
		//第七道
		String PBDO_VII_PmId="";
		String PBDO_VII_PmNm="";
		// Collects the chosen material codes in row order for the summary text passed as the last
		// string argument.
		StringBuffer buffer = new StringBuffer();
		
		// Reads key0, key1 and so on up to map.size()-1 into the seven numbered material slots.
		// The key number is the row position in jiageList, not the way number, so when way II is
		// empty the row for way III fills the PBDO_II slots. Indexes above 6 match no branch.
		for (int i = 0; i < map.size(); i++) {
			if(i == 0){
				 PBDO_I_PmId=map.get("key0").PM_Id;
				 PBDO_I_PmNm=map.get("key0").PM_Nm;
				 buffer.append(map.get("key0").PM_Code);
			}
			if(i==1){
				PBDO_II_PmId=map.get("key1").PM_Id;
				PBDO_II_PmNm=map.get("key1").PM_Nm;
				buffer.append(map.get("key1").PM_Code);
			}
			if(i==2){
				PBDO_III_PmId=map.get("key2").PM_Id;
				PBDO_III_PmNm=map.get("key2").PM_Nm;
				buffer.append(map.get("key2").PM_Code);
			}
			if(i==3){
				PBDO_IV_PmId=map.get("key3").PM_Id;
				PBDO_IV_PmNm=map.get("key3").PM_Nm;
				buffer.append(map.get("key3").PM_Code);
			}
			if(i==4){
				PBDO_V_PmId=map.get("key4").PM_Id;
				PBDO_V_PmNm=map.get("key4").PM_Nm;
				buffer.append(map.get("key4").PM_Code);
			}
			if(i ==5){
				PBDO_VI_PmId=map.get("key5").PM_Id;
				PBDO_VI_PmNm=map.get("key5").PM_Nm;
				buffer.append(map.get("key5").PM_Code);
			}
			if(i ==6){
				PBDO_VII_PmId=map.get("key6").PM_Id;
				PBDO_VII_PmNm=map.get("key6").PM_Nm;
				buffer.append(map.get("key6").PM_Code);
			}
		}
		String PBDO_Note = et_zhuyishixiang.getText().toString().trim();
		String PBDO_BuyCode = et_caigouno.getText().toString().trim();
		String PBDO_start_tm="";
		String PBDO_over_tm="";
		// Any checked button other than rb_jingban, or no check at all, sends 毛板.
		int checkedRadioButtonId = rg_ban.getCheckedRadioButtonId();
		String PBDO_Plate;
		if(checkedRadioButtonId == R.id.rb_jingban){
			PBDO_Plate = "净板";
		}else {
			PBDO_Plate = "毛板";
		}
		// Appends the 料型 short code in brackets, so material codes A and B with short code C give
		// "AB(C)".
		buffer.append("(").append(zhiLeng1.PB_SHORT_LX).append(")");
		// Both calls take the same fields, but handler, this and the order code sit in different
		// places; editorder also receives order.PBDO_Id.
		if (formType.equals("MainActNewOrder")) {
			orderHttp.neworder(LoginHttp.CMGT_ID, LoginHttp.CMGT_NAME, Jcmp_Id,
					Jcmp_Nm, PBDO_POST_Key, PBDO_POST_Nm, PBDO_BuyCode, PBDO_PBId,
					PBDO_PBNm, PBDO_I_PmId, PBDO_I_PmNm, PBDO_II_PmId,
					PBDO_II_PmNm, PBDO_III_PmId, PBDO_III_PmNm, PBDO_IV_PmId,
					PBDO_IV_PmNm, PBDO_V_PmId, PBDO_V_PmNm, PBDO_VI_PmId,
					PBDO_VI_PmNm, PBDO_VII_PmId, PBDO_VII_PmNm, PBDO_Long,
					PBDO_Width, PBDO_BuyNum, PBDO_I_line, PBDO_II_line,
					PBDO_III_line, PBDO_IV_line, PBDO_V_line, PBDO_VI_line,
					PBDO_VII_line, PBDO_VIII_line, PBDO_PPTid, PBDO_PPTnm,
					PBDO_DeliveryTm,PBDO_Note,PBDO_start_tm, PBDO_over_tm,
					handler, this,PBDO_OrderCode,LoginHttp.CMGT_SHORTNAME,
					zhiLeng1.PB_SHORT_LX,PBDO_Plate,buffer.toString());
		} else if (formType.equals("ListActChange")) {
			orderHttp.editorder(LoginHttp.CMGT_ID, LoginHttp.CMGT_NAME, Jcmp_Id,
					Jcmp_Nm, order.PBDO_POST_Key, order.PBDO_POST_Nm, PBDO_BuyCode, PBDO_PBId,
					PBDO_PBNm, PBDO_I_PmId, PBDO_I_PmNm, PBDO_II_PmId,
					PBDO_II_PmNm, PBDO_III_PmId, PBDO_III_PmNm, PBDO_IV_PmId,
					PBDO_IV_PmNm, PBDO_V_PmId, PBDO_V_PmNm, PBDO_VI_PmId,
					PBDO_VI_PmNm, PBDO_VII_PmId, PBDO_VII_PmNm, PBDO_Long,
					PBDO_Width, PBDO_BuyNum, PBDO_I_line, PBDO_II_line,
					PBDO_III_line, PBDO_IV_line, PBDO_V_line, PBDO_VI_line,
					PBDO_VII_line, PBDO_VIII_line, PBDO_PPTid, PBDO_PPTnm,
					PBDO_DeliveryTm,PBDO_Note,PBDO_start_tm, PBDO_over_tm,
					handler,PBDO_OrderCode,LoginHttp.CMGT_SHORTNAME,
					zhiLeng1.PB_SHORT_LX,PBDO_Plate,buffer.toString(), this,
					order.PBDO_Id);
		}
		}else{
			PrintTools.showMsgByToast("订单填写不完整!", this);
			dialog_trade.dismiss();
		}
		}else {
			PrintTools.showMsgByToast("订单填写有误", this);
		}
		
	}

	/**
	 * Reverses both buffers in place and joins them: strCode "AB" with strLeng "C" gives "BA(C)",
	 * and an empty strLeng gives just "BA". An empty strCode returns "" whatever strLeng holds.
	 * The caller's buffers stay reversed afterwards.
	 */
	private String reverseString(StringBuffer strCode, StringBuffer strLeng) {
		String s = null;
		StringBuffer zzBuffer = new StringBuffer();
		if(strCode.length()>0){
			s = zzBuffer.append(strCode.reverse()).toString();
			if(strLeng.length()>0){
				s =zzBuffer.append("(").append(strLeng.reverse()).append(")").toString();
			}
		}else{
			s = "";
		}
		return s;
	}

	private boolean checkUpload() {
		boolean fh = false;
		if (kh_name == null || kh_name.getText().toString().equals("")) {
		} else {
			if (kuan_zhi != null && !kuan_zhi.getText().toString().equals("")) {
				// 压线之和须为零或等于宽子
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
				BigDecimal result = new BigDecimal(kuan_zhi.getText().toString().trim());
				if(result.compareTo(total) == 0 || total.signum() == 0){
					fh =  true;
				}
				} catch (NumberFormatException e) {
					fh = false;
				}
			}else{
				fh = true;
			}
		}
		return fh;
	}
	
	/**
	 * An empty field counts as zero. Only the exact empty string is treated so; a field of spaces
	 * trims to "", new BigDecimal throws NumberFormatException, and checkUpload turns that into
	 * false.
	 */
	public BigDecimal checkTotal(EditText editText){
		BigDecimal result = BigDecimal.ZERO;
		if (editText != null && !editText.getText().toString().equals("")){
			result = new BigDecimal(editText.getText().toString().trim());
		}
		return result;
	}

	/**
	 * 压型/料型选择弹框
	 * 
	 */
	private void showWheelDialog(final View anchor, final ArrayList<Object> items) {
		// Each call builds a new popup and keeps it in pop, which onDismiss sets back to null, so
		// pop refers only to the popup that is open.
		View view = getLayoutInflater().inflate(
				R.layout.layout_calculate_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		final PriceWheelView wheelLeft = (PriceWheelView) view
				.findViewById(R.id.wheel_left);
		wheelLeft.setAdapter(new ArrayWheelAdapter<Object>(items, items.size()));
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop = null;
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (items != null && items.size() > 0) {					
					int leftPosition = wheelLeft.getCurrentItem();
					if (items != null && items.size() >= 1) {
						// The element type decides which selection changes. The name and object
						// are read from OrderHttp's own list at the same index, which works
						// because items was filled from that list in the same order.
						if (items.get(leftPosition) instanceof Yaxing) {
							String name = OrderHttp.yaxings.get(leftPosition).PPT_Nm;
							Yaxing yaxing2 = OrderHttp.yaxings.get(leftPosition);
							yaxing1 = yaxing2;
							yaxing.setText(name);
						} else if (items.get(leftPosition) instanceof ZhiLeng) {
							String name = OrderHttp.zhiLengs.get(leftPosition).PB_Nm;
							tv_lengxing.setText(name);
							ZhiLeng zhiLeng = OrderHttp.zhiLengs.get(leftPosition);
							zhiLeng1 = zhiLeng;
							((TextView) anchor).setText(name);
							((TextView) anchor).setTag(items.get(leftPosition));
							// Rebuilds the rows for the new 料型; map must then be emptied because
							// its keys are row positions of the old layout.
							setShapeText(zhiLeng1);
							// 料型变更后清空已选材质
							map.clear();
							
						}
						
					}
				}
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

	protected void setShapeText(ZhiLeng zhiLeng) {
		jiageList.clear();
		resultList.clear();
		if (zhiLeng.PB_I_Way != null && !zhiLeng.PB_I_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_I_Way,zhiLeng.PB_I_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_I_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_II_Way != null && !zhiLeng.PB_II_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_II_Way,zhiLeng.PB_II_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_II_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_III_Way != null && !zhiLeng.PB_III_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_III_Way,zhiLeng.PB_III_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_III_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_IV_Way != null && !zhiLeng.PB_IV_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_IV_Way,zhiLeng.PB_IV_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_IV_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_V_Way != null && !zhiLeng.PB_V_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_V_Way,zhiLeng.PB_V_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_V_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_VI_Way != null && !zhiLeng.PB_VI_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_VI_Way,zhiLeng.PB_VI_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_VI_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		if (zhiLeng.PB_VII_Way != null && !zhiLeng.PB_VII_Way.equals("")) {
			ReportJiageInfo reportJiageInfo1 = new ReportJiageInfo();
			getChinaText(reportJiageInfo1, zhiLeng.PB_VII_Way,zhiLeng.PB_VII_PeNm);
			reportJiageInfo1.setName(zhiLeng.PB_VII_Way);
			jiageList.add(reportJiageInfo1);
			resultList.add(reportJiageInfo1);
		} else {
			resultList.add(null);
		}
		list_item.setVisibility(View.VISIBLE);
		setListViewHeight(list_item);
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();

	}

	/**
	 * Sets the row's icon and label from the way code. MIAN, XIN and LI get fixed labels, LENG
	 * uses the name passed as peNm, and any other code gets the MIAN icon with no label set.
	 */
	private void getChinaText(ReportJiageInfo reportJiageInfo, String name,String peNm) {
		if (name.equals("MIAN")) {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
			reportJiageInfo.setLengxing("面");
		} else if (name.equals("LENG")) {
			reportJiageInfo.setImg_id(R.drawable.ic_leng);
			reportJiageInfo.setLengxing(peNm);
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
	 * Fixes the list height to the sum of its rows: the adapter builds each row, which is measured
	 * with an unspecified size, and dividers between rows are added. Three rows of 60 px with a 2
	 * px divider give 180 + 4 = 184. With no adapter nothing changes, and with no rows the height
	 * becomes 0.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter LvAdapter = listView.getAdapter();
		if (LvAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = LvAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = LvAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, LvAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 料型选择————材质选择
	 */
	public void showWheelDialog2(final ReportJiageInfo reportJiageInfo,
			final ArrayList<Caizhi> list,final String position) {
		// Same popup setup as showWheelDialog, except that the wheel shows Caizhi items through
		// the adapter's three-argument constructor.
		View view = getLayoutInflater().inflate(
				R.layout.layout_calculate_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		final PriceWheelView wheelLeft = (PriceWheelView) view
				.findViewById(R.id.wheel_left);
		wheelLeft.setAdapter(new ArrayWheelAdapter<Caizhi>(list, list.size(),true));
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop = null;
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the "key"+row string from onItemClick, so a new pick replaces any
				// earlier one for that row and map holds at most one Caizhi per row. With an empty
				// list nothing is stored and the row stays incomplete for uploadTrade.
				int leftPosition = wheelLeft.getCurrentItem();
				String name="";
				if (list != null && list.size() >= 1) {
					if(list.get(leftPosition) instanceof Caizhi){
					name = list.get(leftPosition).PM_Nm;}
					map.put(position, list.get(leftPosition));
				reportJiageInfo.setMaterial(name);
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
				pop.dismiss();
			} else {
				// 没有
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
	 * Chosen materials keyed by "key"+row of jiageList; uploadTrade accepts the order only when
	 * its size equals the row count.
	 */
	Map<String, Caizhi> map = new HashMap<>();
	/**
	 * Set by messages 226 and 225 and never reset in this class, so once both have arrived any
	 * later 227 repeats the refill.
	 */
	boolean flag_caizhi;
	boolean flag_zhileng;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 200 moves to Main1Activity and finishes this screen.
			case 200:
				// 跳转首页
				ActivityIntentManager.fromTo(NewOrderActivity.this, Main1Activity.class);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				finish();
				break;
			case 3:
				// 取消进度条
				if (dialog_trade != null) {
					dialog_trade.dismiss();
				}
				break;
			case 225:
				
				// Each load result re-sends 227, so the refill runs on whichever of 225 and 226
				// arrives second.
				flag_zhileng = true;				
				handler.sendEmptyMessage(227);
				break;
			case 226:
				
				flag_caizhi = true;				
				handler.sendEmptyMessage(227);
				break;
			case 227:
				// 料型与材质都已加载后回填订单数据
				if(flag_zhileng && flag_caizhi){
					// Edit mode only: rows are first rebuilt from the full ZhiLeng found by the
					// stored name, then each stored material name is written onto its row by
					// position.
					if(formType.equals("ListActChange")){
					ZhiLeng found = getZhilengByName(zhiLeng1.PB_Nm);
					if (found != null) {
						zhiLeng1 = found;
						setShapeText(zhiLeng1);
					}
					// Stored materials found in the loaded list are put back only on rows that exist, using the same
					// "key"+row keys as manual picks, so an untouched edit still passes the size
					// check in uploadTrade.
					if(order.PBDO_I_PmNm!=null&&!order.PBDO_I_PmNm.equals("")){
					// A stored material whose row index is not below jiageList's size is skipped,
					// so materials for ways this 料型 lacks are dropped.
					if(jiageList.size()>0){
					jiageList.get(0).setMaterial(order.PBDO_I_PmNm);
					putCaizhi("key0", order.PBDO_I_PmNm);
					}
					}
					if(order.PBDO_II_PmNm!=null&&!order.PBDO_II_PmNm.equals("")){
						if(jiageList.size()>1){
					jiageList.get(1).setMaterial(order.PBDO_II_PmNm);
					putCaizhi("key1", order.PBDO_II_PmNm);
						}
					}
					if(order.PBDO_III_PmNm!=null&&!order.PBDO_III_PmNm.equals("")){
						if(jiageList.size()>2){
					jiageList.get(2).setMaterial(order.PBDO_III_PmNm);
					putCaizhi("key2", order.PBDO_III_PmNm);
						}
					}
					if(order.PBDO_IV_PmNm!=null&&!order.PBDO_IV_PmNm.equals("")){
						if(jiageList.size()>3){
					jiageList.get(3).setMaterial(order.PBDO_IV_PmNm);
					putCaizhi("key3", order.PBDO_IV_PmNm);
						}
					}
					if(order.PBDO_V_PmNm!=null&&!order.PBDO_V_PmNm.equals("")){
						if(jiageList.size()>4){
					jiageList.get(4).setMaterial(order.PBDO_V_PmNm);
					putCaizhi("key4", order.PBDO_V_PmNm);
						}
					}
					if(order.PBDO_VI_PmNm!=null&&!order.PBDO_VI_PmNm.equals("")){
						if(jiageList.size()>5){
					jiageList.get(5).setMaterial(order.PBDO_VI_PmNm);
					putCaizhi("key5", order.PBDO_VI_PmNm);
						}
					}
					if(order.PBDO_VII_PmNm!=null&&!order.PBDO_VII_PmNm.equals("")){
						if(jiageList.size()>6){
					jiageList.get(6).setMaterial(order.PBDO_VII_PmNm);
					putCaizhi("key6", order.PBDO_VII_PmNm);
						}
						}
					
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
					}
					
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// Closes whichever progress dialog is current, since dialog_trade is replaced on each
		// submit.
		if (dialog_trade != null && dialog_trade.isShowing()) {
			dialog_trade.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.hasFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		closeInput(new View(this));
	}

	/**
	 * 当需要输入法显示时，就会隐藏，反之亦然
	 */
	public void switchInput(View view) {
		// Toggles the keyboard whatever view is passed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示输入法
	 */
	public void openInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * 隐藏输入法
	 */
	public void closeInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}
	/**
	 * 日期输入监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence charSequence;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs only when both xd_date and jiao_date hold text. Both are parsed with the shared
			// yyyy/MM/dd format, and a parse failure leaves a null that skips the day count.
			if (xd_date != null && !xd_date.getText().toString().equals("") && jiao_date != null && !jiao_date.getText().toString().equals("")){
				Date d1 = null;
				Date d2 = null;
				try {
					d1 = date.parse(jiao_date.getText().toString());
					d2 = date.parse(xd_date.getText().toString());
				} catch (ParseException e) {
				}
				if (d1 != null && d2 != null){
					// Whole days between the two dates, truncated toward zero by long division;
					// two times 36 hours apart give 1.
					long l = (d1.getTime()-d2.getTime())/(24*60*60*1000);
				}
			}
		}
	};
	/**
	 * Linear search of the loaded 料型 list for the first PB_Nm equal to name; the result is null
	 * when nothing matches or the list is empty.
	 */
	private ZhiLeng getZhilengByName(String name) {
		List<ZhiLeng> zhiLengs = OrderHttp.zhiLengs;
		ZhiLeng lengs = null;
		for (int i = 0; i < zhiLengs.size(); i++) {
			if(name.equals(zhiLengs.get(i).PB_Nm)){
				lengs = zhiLengs.get(i);
				break;
			}
		}
		return lengs;
	}
	/**
	 * Linear search of the loaded material list for the first PM_Nm equal to name; the result is
	 * null when nothing matches.
	 */
	private Caizhi getCaizhiByName(String name) {
		
		List<Caizhi> caizhis = OrderHttp.caizhis;
		Caizhi cai = null;
		for (int i = 0; i < caizhis.size(); i++) {
			if(name.equals(caizhis.get(i).PM_Nm)){
				cai = caizhis.get(i);
				break;
			}
		}
		return cai;
	}

	/**
	 * Only materials that are found enter map. A stored name missing from OrderHttp.caizhis leaves
	 * its row unmapped, so uploadTrade reports the order as incomplete until that row is picked
	 * again.
	 */
	private void putCaizhi(String key, String name) {
		Caizhi cai = getCaizhiByName(name);
		if (cai != null) {
			map.put(key, cai);
		}
	}
}
