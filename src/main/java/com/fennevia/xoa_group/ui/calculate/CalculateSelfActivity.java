/*
 * Builds a price calculator screen. On start it asks CalculateHttp for categories, and the handler
 * chains the replies: it copies the category list, requests material info, and later turns the
 * second-layer model into one grid cell per layer. The user picks a category in a wheel popup,
 * which stores its processing fee and requests that category's layers; tapping a layer cell opens
 * a second wheel that attaches a material model to that cell. The calculate button reads the
 * calculation mode from CalculateInfoManager and sums rate × gram weight × ton price over every
 * layer, applying loss rate and fee, into text_result. jiageList is shared state: the grid adapter
 * displays it, and both calculations and uploadPrice read it by position.
 */
package com.fennevia.xoa_group.ui.calculate;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ArrayWheelAdapter;
import com.fennevia.xoa_group.adapter.ReportJiageAdapter;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_group.model.ReportPriceModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.CalculateHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 自行计算页面
 */
public class CalculateSelfActivity extends BaseCompatActivity implements View.OnClickListener{
	/** 顶部栏目相关初始化view */
	TextView tv_title, tv_setting, tv_exit;
	private String title_name;
	/** 判断activity是否还存活 */
	private boolean isAlive = false;
	GridView grid;
	EditText edit_company;
	TextView edit_banxing,text_result;
	LinearLayout linear_all,linear1,linear2,linear3,linear4,linear5,linear6,linear7;
	Button btn_sure, btn_cancle,btn_calculate,btn_Upload;
	private String clfc; //计算方式[DC（单次）-XY（循环）]
	private String layout_xml;
	/**
	 * Processing fee text of the confirmed category; it stays empty until a category is confirmed,
	 * and while empty neither calculation adds a fee.
	 */
	private String pbwkp ="";
	private ProgressDialog dialog_report;
	EditText text_myresult;
	/**
	 * Reset to 1.0 at the start of each calculation and replaced by the manager's loss rate only
	 * when that is non-empty, so an empty rate leaves totals unscaled.
	 */
	float lossRate = 1.0f;

	/**
	 * Adapter over jiageList; every change to that list or to one of its entries needs a notify
	 * call before the grid redraws.
	 */
	ReportJiageAdapter adapter;
	
	ArrayList<Object> listType = new ArrayList<Object>();
	/**对应选择牌号、型号等结果**/
	ArrayList<ReportJiageInfo> jiageList = new ArrayList<ReportJiageInfo>();
	ArrayList<Object> listMaterial = new ArrayList<Object>();
	/**接口获取的品类品牌**/
	ArrayList<Object> listPriceOne = new ArrayList<Object>();
	/**接口获取的第二层数据（楞形、楞率、加工费等）**/
	ReportPriceTwoModel reportPriceTwoModel = new ReportPriceTwoModel(); 
	
	ArrayList<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>();
	/**
	 * Sent as fpid by uploadPrice.
	 */
	private int secondType = 0;
	private int firstType = 0;

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_calculate_self;
		isAlive = true;
	}

	@Override
	protected void onDestroy() {
		// Cleared first so handler messages arriving after destruction are ignored instead of
		// touching views of a finished screen.
		isAlive = false;
		// A dialog still showing when the activity goes away would leak its window, so it is
		// dismissed here.
		if (dialog_report != null && dialog_report.isShowing()) {
			dialog_report.dismiss();
		}
		super.onDestroy();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every case sits behind isAlive, so replies to requests still running after onDestroy
			// do nothing.
			if (isAlive) {
				switch (msg.what) {

				case 10:// 加载完成
					if (dialog_report != null) {
						dialog_report.dismiss();
					}
					break;
					
				case 21:// 品类列表已获取，继续请求材质信息
					listPriceOne.clear();
					// The manager holds the reply; it is copied into listPriceOne, the list the
					// category wheel shows, and only then is the material request chained, so the
					// two loads run one after the other.
					listPriceOne.addAll(CalculateInfoManager.getInstance().getReportPriceOneList());
					CalculateHttp calculateHttp = new CalculateHttp();
					calculateHttp.getCardMaterialInfo(CalculateSelfActivity.this.handler, CalculateSelfActivity.this);
					break;
					
				case 22:// 获取第二层内容接口
					// Replacing the field lets uploadPrice read pbid and pbnm of the category
					// whose layers are on screen.
					reportPriceTwoModel = CalculateInfoManager.getInstance().getReportPriceTwo();
					setShapeText(reportPriceTwoModel);
					break;

				default:
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for this Handler.
			return false;
		}
	});

	/**
	 * Rebuilds jiageList from up to seven way/name/rate slots of the model, in order yi, er, san,
	 * si, wu, liu, qi; a slot whose way is null or empty is skipped, so list position need not
	 * equal slot number. Each entry gets its icon and label from getChinaText, its rate as lenglv
	 * and its way code as name, which the grid click later uses to choose a material list. New
	 * entries have no model, so a calculation right after this reports incomplete data until every
	 * layer has a material.
	 */
	protected void setShapeText(ReportPriceTwoModel reportPriceTwoModel2) {
		jiageList.clear();
		if (reportPriceTwoModel2.getYiway()!=null&&!reportPriceTwoModel2.getYiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getYiway(),reportPriceTwoModel2.getYinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getYirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getYiway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getErway()!=null&&!reportPriceTwoModel2.getErway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getErway(),reportPriceTwoModel2.getErnm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getErrate());
			reportJiageInfo.setName(reportPriceTwoModel2.getErway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getSanway()!=null&&!reportPriceTwoModel2.getSanway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getSanway(),reportPriceTwoModel2.getSannm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getSanrate());
			reportJiageInfo.setName(reportPriceTwoModel2.getSanway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getSiway()!=null&&!reportPriceTwoModel2.getSiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getSiway(),reportPriceTwoModel2.getSinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getSirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getSiway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getWuway()!=null&&!reportPriceTwoModel2.getWuway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getWuway(),reportPriceTwoModel2.getWunm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getWurate());
			reportJiageInfo.setName(reportPriceTwoModel2.getWuway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getLiuway()!=null&&!reportPriceTwoModel2.getLiuway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getLiuway(),reportPriceTwoModel2.getLiunm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getLiurate());
			reportJiageInfo.setName(reportPriceTwoModel2.getLiuway());
			jiageList.add(reportJiageInfo);
		}
		if (reportPriceTwoModel2.getQiway()!=null&&!reportPriceTwoModel2.getQiway().equals("")) {
			ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
			getChinaText(reportJiageInfo,reportPriceTwoModel2.getQiway(),reportPriceTwoModel2.getQinm());
			reportJiageInfo.setLenglv(reportPriceTwoModel2.getQirate());
			reportJiageInfo.setName(reportPriceTwoModel2.getQiway());
			jiageList.add(reportJiageInfo);
		}
		// One column per layer keeps all layers in a single row; for example, three non-empty
		// slots give a three-column grid.
		grid.setNumColumns(jiageList.size());
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps a way code to an icon and label: MIAN, XIN and LI get fixed labels, LENG uses the
	 * slot's own name text, and any other code gets the MIAN icon with no label set. name must be
	 * non-null; setShapeText only calls this after checking that.
	 */
	private void getChinaText(ReportJiageInfo reportJiageInfo,String name,String string){
		if (name.equals("MIAN")) {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
			reportJiageInfo.setLengxing("面");
		}else if(name.equals("LENG")){
			reportJiageInfo.setImg_id(R.drawable.ic_leng);
			reportJiageInfo.setLengxing(string);
		}else if(name.equals("XIN")){
			reportJiageInfo.setImg_id(R.drawable.ic_xin);
			reportJiageInfo.setLengxing("芯");
		}else if(name.equals("LI")){
			reportJiageInfo.setImg_id(R.drawable.ic_li);
			reportJiageInfo.setLengxing("里");
		}else {
			reportJiageInfo.setImg_id(R.drawable.ic_mian);
		}
	}

	
	@Override
	protected void initViews() {
		super.initViews();
		grid = (GridView) findViewById(R.id.grid);
		edit_company = (EditText) findViewById(R.id.edit_company);
		edit_banxing = (TextView) findViewById(R.id.edit_banxing);
		edit_banxing.setOnClickListener(this);
		text_result =(TextView) findViewById(R.id.text_result);
		btn_calculate = (Button) findViewById(R.id.btn_calculate);
		btn_calculate.setOnClickListener(this);
		
		adapter = new ReportJiageAdapter(this, jiageList);
		grid.setAdapter(adapter);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The way code stored as name selects the candidate materials: XIN and LENG have
				// their own lists, and every other code, including MIAN and LI, uses the MIAN
				// list.
				if (jiageList.get(position).getName().equals("XIN")) {
					showWheelDialog2(jiageList.get(position),CalculateInfoManager.getInstance().getCardMaterialXin());
				}else if(jiageList.get(position).getName().equals("LENG")){
					showWheelDialog2(jiageList.get(position),CalculateInfoManager.getInstance().getCardMaterialLeng());
				}else {
					showWheelDialog2(jiageList.get(position),CalculateInfoManager.getInstance().getCardMaterialMian());
				}
				
			}
		});
		// The dialog is shown before the first request and is dismissed when the handler receives
		// message 10.
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();

		//网络请求父类型
		CalculateHttp calculateHttp = new CalculateHttp();
		// Starts the chain the handler continues: message 21 leads to the material request, and
		// confirming a category later leads to message 22.
		calculateHttp.getAllInfo(handler,this);
	}

	@Override
	protected void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("计算器");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_banxing:
			// listPriceOne stays empty until message 21 arrives, so an early tap opens an empty
			// wheel whose confirm only closes it.
			showWheelDialog(v,"消费类别",listPriceOne);
			break;
		case R.id.btn_calculate:
			// The mode is read again from the manager on every press. XY uses the per-layer
			// rounded BigDecimal sum and DC the float sum rounded once; a null or any other mode
			// leaves the result unchanged.
			clfc = CalculateInfoManager.getInstance().getClfc();
			if (clfc != null && clfc.equals("XY")) {
				calculate1();
			}else if(clfc != null && clfc.equals("DC")){
				calculate();
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the chosen material ids, customer name, reference price, quoted price and GPS
	 * position into one ReportPriceModel and sends it. It stops with a toast at the first missing
	 * input, checked in the order customer name, reference price, quoted price, and nothing is
	 * sent then.
	 */
	private void uploadPrice() {
		ReportPriceModel reportPriceModel = new ReportPriceModel();
		// The i-th jiageList entry fills the i-th pm field (0 to pmyi, up to 6 to pmqi); an entry
		// without a CardMaterialModel leaves its field unset instead of stopping the upload.
		if (jiageList.size() > 0&&jiageList.get(0).getModel()!=null&&jiageList.get(0).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmyi(((CardMaterialModel) jiageList.get(0).getModel()).getPmid());
		if (jiageList.size() > 1&&jiageList.get(1).getModel()!=null&&jiageList.get(1).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmer(((CardMaterialModel) jiageList.get(1).getModel()).getPmid());
		if (jiageList.size() > 2&&jiageList.get(2).getModel()!=null&&jiageList.get(2).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmsan(((CardMaterialModel) jiageList.get(2).getModel()).getPmid());
		if (jiageList.size() > 3&&jiageList.get(3).getModel()!=null&&jiageList.get(3).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmsi(((CardMaterialModel) jiageList.get(3).getModel()).getPmid());
		if (jiageList.size() > 4&&jiageList.get(4).getModel()!=null&&jiageList.get(4).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmwu(((CardMaterialModel) jiageList.get(4).getModel()).getPmid());
		if (jiageList.size() > 5&&jiageList.get(5).getModel()!=null&&jiageList.get(5).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmliu(((CardMaterialModel) jiageList.get(5).getModel()).getPmid());
		if (jiageList.size() > 6&&jiageList.get(6).getModel()!=null&&jiageList.get(6).getModel() instanceof CardMaterialModel)
			reportPriceModel.setPmqi(((CardMaterialModel) jiageList.get(6).getModel()).getPmid());

		if (edit_company.getText().toString() != null && !edit_company.getText().toString().equals("")) {
			reportPriceModel.setKhnm(edit_company.getText().toString());
		}else {
			PrintTools.showMsgByToast("请填写客户单位", CalculateSelfActivity.this);
			return;
		}
		// pbid and pbnm come from the last second-layer reply and are optional; without a pbid
		// both stay unset.
		if (reportPriceTwoModel.getPbid()!=null&&!reportPriceTwoModel.getPbid().equals("")) {
			reportPriceModel.setPbid(reportPriceTwoModel.getPbid());
			reportPriceModel.setPbnm(reportPriceTwoModel.getPbnm());
		}
		// text_result is empty until a calculation succeeds and is cleared whenever a new category
		// is confirmed, so a calculation must be run for the current layers first.
		if (!text_result.getText().toString().equals("")) {
			String result = text_result.getText().toString();
			reportPriceModel.setRefer(result);
		}else {
			PrintTools.showMsgByToast("请计算参考价格", CalculateSelfActivity.this);
			return;
		}
		if (!text_myresult.getText().toString().equals("")) {
			String myresult= text_myresult.getText().toString();
			reportPriceModel.setReport(myresult);
		}else {
			PrintTools.showMsgByToast("请填写时报价格", CalculateSelfActivity.this);
			return;
		}
		reportPriceModel.setX(User.getInstance().getGps().getWgLon() + "");// 经度
		reportPriceModel.setY(User.getInstance().getGps().getWgLat() + "");// 纬度
		reportPriceModel.setFpid(secondType + "");
		CalculateHttp calculateHttp = new CalculateHttp();
		calculateHttp.uploadPrice(reportPriceModel, handler, this);
	}

	//参考价格计算（单次）
	private void calculate() {
		// Single float pass: each layer adds lenglv × gwet × price, and a layer with no material
		// stops with a toast and leaves the old result. Only the final sum is scaled by loss rate,
		// divided by 1,000,000 and rounded.
		lossRate =1.0f;
		if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
			lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());//损耗率
		}
		// gwet, price and lenglv keep the last layer's values after the loop, so the debug prints
		// show only that layer.
		float gwet = 1,price = 1, lenglv=1,totla = 0;
		for (int i = 0; i < jiageList.size(); i++) {
			lenglv = Float.parseFloat(jiageList.get(i).getLenglv());//楞率
			if (jiageList.get(i).getModel()!=null && jiageList.get(i).getModel() instanceof CardMaterialModel) {
				gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());//克重
				price = Float.parseFloat(jiageList.get(i).getModel().getPrice());//吨价

				totla = totla+(lenglv*gwet*price);//总价
			}else{
				PrintTools.showMsgByToast("请填写完整数据",CalculateSelfActivity.this);
				return;
			}
		}
		// The list can only be empty here when no layers were loaded, because any layer without a
		// material has already returned.
		if (jiageList.size()==0) {
			PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应",CalculateSelfActivity.this);
		}else{
			// Example: one layer with rate 1.5, gram weight 200 and ton price 3000 gives 900000; a
			// loss rate of 1.1 makes 990000, and dividing by 1,000,000 gives 0.99.
			totla = (lossRate * totla)/1000000;

			//测试数据是否对
			System.out.println("克重:" + gwet);
			System.out.println("吨价:" + price);
			System.out.println("楞率:" + lenglv);
			System.out.println("损耗率:" + lossRate);

			float injiagong = 0;
			if (pbwkp !=null&&!pbwkp.equals("")) {
				injiagong = Float.parseFloat(pbwkp);
			}
			System.out.println("加工费:" + pbwkp);
			// Adds the fee and rounds to three decimals: with fee 0.2 the example gives
			// round(1190)/1000 = 1.19, within float error.
			float num = Math.round((totla+injiagong)*1000)/(float)1000;
			text_result.setText(num+"");
		}
	}
	
	//参考价格计算（循环，BigDecimal）
	private void calculate1() {
		// Same inputs as calculate, but loss rate and the 1,000,000 divisor are applied per layer.
		// haunsuan rounds each layer's price to two decimals before it is summed as BigDecimal, so
		// the total can differ from the DC result by that per-layer rounding.
		lossRate =1.0f;
		if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
			lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());//损耗率
		}
		float gwet = 1,price = 1, lenglv=1;
		BigDecimal totla = new BigDecimal("0");
		
		for (int i = 0; i < jiageList.size(); i++) {
			lenglv = Float.parseFloat(jiageList.get(i).getLenglv());//楞率
			if (jiageList.get(i).getModel()!=null&&jiageList.get(i).getModel() instanceof CardMaterialModel) {
				gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());//克重
				price = Float.parseFloat(jiageList.get(i).getModel().getPrice());//吨价
				
				//测试数据是否对
				System.out.println("克重:" + gwet);
				System.out.println("吨价:" + price);
				System.out.println("楞率:" + lenglv);

				// The float product becomes a string that BigDecimal parses; BigDecimal also
				// accepts the exponent form Float.toString gives for very small values, such as
				// 1.0E-4.
				totla = totla.add(haunsuan(gwet*lenglv*price*lossRate/1000000+""));
			}else{
				PrintTools.showMsgByToast("请填写完整数据",CalculateSelfActivity.this);
				return;
			}
		}
		System.out.println("损耗率:" + lossRate);
		
		if (jiageList.size()==0) {
			PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应",CalculateSelfActivity.this);
		}else{

			BigDecimal injiagong = new BigDecimal("0");
			if (pbwkp !=null&&!pbwkp.equals("")) {
				// The fee is parsed from its text directly, so it is added without float error;
				// with one layer at 0.99 and fee "0.2" the result shown is 1.19.
				injiagong = new BigDecimal(pbwkp);
			}
			System.out.println("加工费:" + pbwkp);
			// BigDecimal's text keeps the sum's scale, so 0.99 plus a fee of 0.21 shows as 1.20.
			text_result.setText(((totla.add(injiagong))) + "");
		}
		
	}
	
	/** 保留小数 */
	private BigDecimal haunsuan(String f) {
		// Rounds half-up in three steps, to 4, then 3, then 2 decimals, each step working on the
		// previous result. For 0.12449 this gives 0.1245, then 0.125, then 0.13, where a single
		// rounding to two places would give 0.12.
		BigDecimal b = new BigDecimal(f);
        BigDecimal b3 = b.setScale(4,BigDecimal.ROUND_HALF_UP).setScale(3,BigDecimal.ROUND_HALF_UP).setScale(2,BigDecimal.ROUND_HALF_UP);   //ROUND_HALF_UP表示四舍五入,2表示保留几位小数
        return b3;
	}

	/** 获取第二层数据等使用的滑轮 */
	PopupWindow pop;
	/**
	 * Shows a bottom popup whose wheel lists the given items. On confirm it writes the picked
	 * item's label, and the item itself as tag, onto textView, which must be a TextView. Only one
	 * popup is tracked in pop at a time.
	 */
	private void showWheelDialog(View textView, String title, ArrayList<Object> list) {
		View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));

		// ************************** 左边 ***************************
		final PriceWheelView wheelLeft = (PriceWheelView) view.findViewById(R.id.wheel_left);
		// The adapter gets the list and its size, so an empty list shows an empty wheel.
		ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(list, list.size());
		wheelLeft.setAdapter(adapter);
		wheelLeft.setVisibleItems(7);
		wheelLeft.setCyclic(false);
		
		pop.showAtLocation(textView, Gravity.BOTTOM, 0, 0);

		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing pop on dismiss means pop is null once the popup is gone, however it was
				// closed.
				pop = null;
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int leftPosition = wheelLeft.getCurrentItem();
				String name = "";
				// With an empty list confirm only closes the popup, so no index is read from it.
				if (list != null&&list.size()>=1) {
					if (list.get(leftPosition) instanceof ReportPriceOneModel) {
						name =((ReportPriceOneModel) list.get(leftPosition)).getPbnm();
					}else if (list.get(leftPosition) instanceof CardMaterialModel) {
						name =((CardMaterialModel) list.get(leftPosition)).getCode();
					}
					((TextView) textView).setText(name);
					((TextView) textView).setTag(list.get(leftPosition));
					// Choosing a category starts a new load. Its processing fee replaces pbwkp,
					// the old result and layers are cleared, and the category's second-layer data
					// is requested; message 22 then refills jiageList.
					if (list.get(leftPosition) instanceof ReportPriceOneModel) {
						// A new dialog replaces the field, so onDestroy and message 10 act on this
						// one.
						dialog_report = new ProgressDialog(CalculateSelfActivity.this);
						dialog_report.setMessage("请稍候...");
						dialog_report.show();
						pbwkp = ((ReportPriceOneModel) list.get(leftPosition)).getPbwpk();
						text_result.setText("");
						jiageList.clear();
						CalculateHttp calculateHttp = new CalculateHttp();
						calculateHttp.getSecondInfo(((ReportPriceOneModel)list.get(leftPosition)).getPbid(), handler, CalculateSelfActivity.this);
					}
					pop.dismiss();
				}else {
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

	/** 选择楞形对应材质使用的滑轮 */
	public void showWheelDialog2(final ReportJiageInfo reportJiageInfo, final ArrayList<CardMaterialModel> list) {
		// Works like showWheelDialog but shows five rows and anchors on the title bar. On confirm
		// it stores the picked material's code and model on the given ReportJiageInfo in place.
		// That object is the entry held in jiageList, so the calculations and uploadPrice see the
		// choice without the list being rebuilt.
		System.out.println("list.size="+list.size());
		View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog,
				null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.pop_fromDownToTop);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));

		// ************************** 左边 ***************************
		final PriceWheelView wheelLeft = (PriceWheelView) view
				.findViewById(R.id.wheel_left);
		ArrayWheelAdapter<CardMaterialModel> adapter = new ArrayWheelAdapter<CardMaterialModel>(
				list, list.size());
		wheelLeft.setAdapter(adapter);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		
		pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);

		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int leftPosition = wheelLeft.getCurrentItem();
				String name = "";
				if (list != null &&list.size()>=1) {
					if (list.get(leftPosition) instanceof CardMaterialModel) {
						name =((CardMaterialModel) list.get(leftPosition)).getCode();
					}
					reportJiageInfo.setMaterial(name);
					// The model is what calculate and uploadPrice test with instanceof
					// CardMaterialModel; the code is only the text shown in the cell.
					reportJiageInfo.setModel(list.get(leftPosition));
					// The entry changed in place, so the adapter must be told before the cell
					// shows the new material.
					CalculateSelfActivity.this.adapter.notifyDataSetInvalidated();
					CalculateSelfActivity.this.adapter.notifyDataSetChanged();
					pop.dismiss();
				}else {
					pop.dismiss();
				}
				
			}
		});

		// Cancel closes the popup and leaves the layer's material as it was.
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

}
