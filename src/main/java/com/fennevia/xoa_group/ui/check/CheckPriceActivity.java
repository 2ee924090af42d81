/*
 * Shows the details of one price report from the shared check list held by CheckInfoManager and
 * lets the reviewer agree, disagree or send it back. initIntent reads the list position and its
 * allowed operations, and initViews uses both. initViews then builds a ListView whose header holds
 * the report fields and whose rows are the review timeline, and requests the details through
 * CheckHttp with reply code 67. The handler fills the header from CheckInfoManager when code 67
 * arrives. Each action button sets foId and either sends at once or opens a comment popup whose
 * send button posts the decision with reply code 49, after which the screen broadcasts a refresh
 * and closes.
 */
package com.fennevia.xoa_group.ui.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportPriceProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 报价审核明细
 */
public class CheckPriceActivity extends BaseCompatActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_exit;
	private TextView tv_local, report_location;//上报地址
	private PopupWindow pop_check;
	private ListView lv_take;
	private FinTimeLineAdapter mAdapter;
	/**
	 * Set true in initContentView and false in onDestroy; the handler ignores every message while
	 * it is false, so a late network reply cannot touch views of a destroyed screen.
	 */
	private boolean isAlive = false;
	// 审核进度时间线的数据
	private List<Map<String, String>> reportProgresslist = new ArrayList<Map<String, String>>();;
	private ProgressDialog dialog;
	private EditText project_name;// 项目名称
	private EditText pay_num;// 付款次数
	private EditText pay_methods;// 付款方式
	private EditText pay_property;// 付款性质
	private EditText pay_extra;// 其他约定
	// 下一步流程
	private Spinner sp_next;
	private View lay_title;
	// 审核下一步流程
	private List<FlowStep> steps;
	/**
	 * Position in CheckInfoManager's getCheckList_all(), or -1 when the "listId" extra is missing;
	 * the click handlers index the list with it without a range check.
	 */
	private int index;
	// 可用操作，决定显示哪些按钮
	private String operatStr;
	// 0=同意，1=不同意，2=退单
	private Button btn_agree, btn_disagree, btn_back;
	private ImageView tv_setting;
	// 同意和不同意传递的foId
	private String foId;
	private EditText et_content;
	private EditText contract_id;
	private CheckHttp checkHttp;
	/**
	 * Seven parallel rows of icon, label, value text and container, filled in order from getYi()
	 * through getQi() of the price model.
	 */
	ImageView image_type1, image_type2, image_type3, image_type4, image_type5,
			image_type6, image_type7;
	TextView leng_type1, leng_type2, leng_type3, leng_type4, leng_type5,
			leng_type6, leng_type7;
	TextView edit_mater1, edit_mater2, edit_mater3, edit_mater4, edit_mater5,
			edit_mater6, edit_mater7, edit_banxing;
	LinearLayout linear1, linear2, linear3, linear4, linear5, linear6, linear7;
	TextView edit_company, text_result, text_cankao, text_myresult,
			text_difference, report_per, report_time, report_state;

	/**
	 * The checks run in order, so a string containing both 面 and 芯 gets ic_mian; a string with
	 * none of the three characters falls back to ic_leng.
	 */
	public void setImage(String leng, ImageView image_type) {
		if (leng.contains("面")) {
			image_type.setImageResource(R.drawable.ic_mian);
		} else if (leng.contains("芯")) {
			image_type.setImageResource(R.drawable.ic_xin);
		} else if (leng.contains("里")) {
			image_type.setImageResource(R.drawable.ic_li);
		} else {
			image_type.setImageResource(R.drawable.ic_leng);
		}
	}
	/**
	 * The callback returns false, so Handler's own handleMessage also runs after it; the message
	 * codes match the reply codes passed to CheckHttp below.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (isAlive) {

				switch (msg.what) {
				// 提交审核成功
				case 49:
					PrintTools.showMsgByToast("提交成功", CheckPriceActivity.this);
					if (pop_check != null && pop_check.isShowing()) {
						pop_check.dismiss();
					}
					Intent intent = new Intent("action_list_refresh");
					sendBroadcast(intent);
					finish();
					break;
				// Only dismisses the progress dialog opened in initViews.
				case 19:
					if (dialog != null) {

						dialog.dismiss();
					}
					break;
				case 67:
					// The reply itself is not read from msg; the data is taken from the
					// CheckInfoManager singleton, which must already hold it when code 67 arrives.
					ReportPriceProcessModel payInfo = CheckInfoManager
							.getInstance().getReportPriceProcessModel();
					if (payInfo != null) {
						// A non-empty value must contain "|": the label is the text before the
						// first "|" and the value text is what follows the first full-width "：";
						// for "A|B：C" the label is "A" and the value "C", and with no "：" indexOf
						// gives -1, so the whole string is shown. An empty value hides the icon,
						// text and whole row.
						if (!payInfo.getYi().equals("")) {
							image_type1.setVisibility(View.VISIBLE);
							edit_mater1.setVisibility(View.VISIBLE);
							edit_mater1.setText(payInfo.getYi().substring(
									payInfo.getYi().indexOf("：") + 1));
							leng_type1.setText(payInfo.getYi().substring(0,
									payInfo.getYi().indexOf("|")));
							System.out.println("image_type1:" + payInfo.getYi());
							setImage(payInfo.getYi(), image_type1);
						} else {
							image_type1.setVisibility(View.GONE);
							edit_mater1.setVisibility(View.GONE);
							linear1.setVisibility(View.GONE);
						}
						if (!payInfo.getEr().equals("")) {
							image_type2.setVisibility(View.VISIBLE);
							edit_mater2.setVisibility(View.VISIBLE);
							edit_mater2.setText(payInfo.getEr().substring(
									payInfo.getEr().indexOf("：") + 1));
							leng_type2.setText(payInfo.getEr().substring(0,
									payInfo.getEr().indexOf("|")));
							System.out.println("leng_type2:" + payInfo.getEr());
							setImage(payInfo.getEr(), image_type2);
						} else {
							image_type2.setVisibility(View.GONE);
							edit_mater2.setVisibility(View.GONE);
							linear2.setVisibility(View.GONE);
						}
						if (!payInfo.getSan().equals("")) {
							image_type3.setVisibility(View.VISIBLE);
							edit_mater3.setVisibility(View.VISIBLE);
							edit_mater3.setText(payInfo.getSan().substring(
									payInfo.getSan().indexOf("：") + 1));
							leng_type3.setText(payInfo.getSan().substring(0,
									payInfo.getSan().indexOf("|")));
							System.out.println("leng_type3:" + payInfo.getSan());
							setImage(payInfo.getSan(), image_type3);
						} else {
							image_type3.setVisibility(View.GONE);
							edit_mater3.setVisibility(View.GONE);
							linear3.setVisibility(View.GONE);
						}
						if (!payInfo.getSi().equals("")) {
							image_type4.setVisibility(View.VISIBLE);
							edit_mater4.setVisibility(View.VISIBLE);
							edit_mater4.setText(payInfo.getSi().substring(
									payInfo.getSi().indexOf("：") + 1));
							leng_type4.setText(payInfo.getSi().substring(0,
									payInfo.getSi().indexOf("|")));
							System.out.println("leng_type4:" + payInfo.getSi());
							setImage(payInfo.getSi(), image_type4);
						} else {
							image_type4.setVisibility(View.GONE);
							edit_mater4.setVisibility(View.GONE);
							linear4.setVisibility(View.GONE);
						}
						if (!payInfo.getWu().equals("")) {
							image_type5.setVisibility(View.VISIBLE);
							edit_mater5.setVisibility(View.VISIBLE);
							edit_mater5.setText(payInfo.getWu().substring(
									payInfo.getWu().indexOf("：") + 1));
							leng_type5.setText(payInfo.getWu().substring(0,
									payInfo.getWu().indexOf("|")));
							System.out.println("leng_type5:" + payInfo.getWu());
							setImage(payInfo.getWu(), image_type5);
						} else {
							image_type5.setVisibility(View.GONE);
							edit_mater5.setVisibility(View.GONE);
							linear5.setVisibility(View.GONE);
						}
						if (!payInfo.getLiu().equals("")) {
							image_type6.setVisibility(View.VISIBLE);
							edit_mater6.setVisibility(View.VISIBLE);
							edit_mater6.setText(payInfo.getLiu().substring(
									payInfo.getLiu().indexOf("：") + 1));
							leng_type6.setText(payInfo.getLiu().substring(0,
									payInfo.getLiu().indexOf("|")));
							System.out.println("leng_type6:" + payInfo.getLiu());
							setImage(payInfo.getLiu(), image_type6);
						} else {
							image_type6.setVisibility(View.GONE);
							edit_mater6.setVisibility(View.GONE);
							linear6.setVisibility(View.GONE);
						}
						if (!payInfo.getQi().equals("")) {
							image_type7.setVisibility(View.VISIBLE);
							edit_mater7.setVisibility(View.VISIBLE);
							edit_mater7.setText(payInfo.getQi().substring(
									payInfo.getQi().indexOf("：") + 1));
							leng_type7.setText(payInfo.getQi().substring(0,
									payInfo.getQi().indexOf("|")));
							System.out.println("leng_type7:" + payInfo.getQi());
							setImage(payInfo.getQi(), image_type7);
						} else {
							image_type7.setVisibility(View.GONE);
							edit_mater7.setVisibility(View.GONE);
							linear7.setVisibility(View.GONE);
						}
						edit_company.setText(payInfo.getKhnm());
						edit_banxing.setText(payInfo.getPbnm());

						// Each figure defaults to 0: refer and report are parsed only when not
						// empty, inrefer only when not null.
						float refer = 0;
						float inrefer = 0;
						if (!payInfo.getRefer().equals("")) {
							refer = Float.parseFloat(payInfo.getRefer());
						}
						float report = 0;
						if (!payInfo.getReport().equals("")) {
							report = Float.parseFloat(payInfo.getReport());
						}
						if (payInfo.getInrefer() != null) {
							inrefer = Float.parseFloat(payInfo.getInrefer());
						}
						// Appending a float to "" prints a decimal point, so 3 shows as "3.0".
						text_result.setText(inrefer + "");
						text_cankao.setText(refer + "");
						text_myresult.setText(report + "");

						// 差值保留三位小数
						float num = (report - inrefer);
						 // Rounds the difference to three places; report 12.3456 and inrefer 10
						 // give 2.3456, times 1000 is 2345.6, Math.round gives 2346, shown as
						 // 2.346. A zero or negative difference is shown as "0".
						 num = (float)(Math.round(num * 1000))/1000;
						if (num <= 0) {
							text_difference.setText("0");
						} else {
							text_difference.setText(num + "");
						}

						report_state.setText(payInfo.getFstate());// 状态
						report_time.setText(payInfo.getCtm());// 时间
						report_per.setText(payInfo.getDoPNm());// 人员

						// Replaces the timeline rows with CheckInfoManager's getFinProgressLine()
						// and tells the adapter to redraw.
						reportProgresslist.clear();
						reportProgresslist.addAll(CheckInfoManager
								.getInstance().getFinProgressLine());
						mAdapter.notifyDataSetInvalidated();
					}
					break;
				default:
					break;
				}
			}
			return false;
		}

	});

	/**
	 * One listener serves the action buttons, title views, the location link and the popup's send
	 * button, which initPopwindow registers with this.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			foId = "1";
			// When the item's getOkbak() is "1", agreeing needs a comment, so the popup opens
			// without the step spinner; otherwise the decision is sent at once with an empty
			// ReportProgressInfo and no target step.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getOkbak().equals("1")) {
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(), new ReportProgressInfo(),
						foId, "", handler, this, 49);
			}
			break;
		case R.id.btn_disagree:
			foId = "2";
			// Only the disagree popup asks for the spinner, since only foId "2" sends a chosen
			// next step.
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		// 点击地址标记，跳到地图显示
		case R.id.pay_location:
			// Builds a single map marker from the upload GPS point, creator name and time, and
			// passes it through CheckInfoManager's setCenterMarker rather than intent extras
			// before opening MapSingleMarkerActivity; with no GPS point nothing happens.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getGps_upload() != null) {
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(gps.getWgLat(), gps
						.getWgLon()));
				centerMarker.setUname(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				centerMarker.setTime(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent1 = new Intent(CheckPriceActivity.this,
						MapSingleMarkerActivity.class);
				startActivity(intent1);
			}
			break;
		// 点击地址标记，跳到地图显示
		case R.id.report_location:
			// Same marker and map screen as the pay_location case.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getGps_upload() != null) {
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(gps.getWgLat(), gps
						.getWgLon()));
				centerMarker.setUname(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				centerMarker.setTime(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent1 = new Intent(CheckPriceActivity.this,
						MapSingleMarkerActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			// Passes the flow type, id and cmTp plus the creator, time and GPS point; lat and lng
			// go as strings and are empty when the item has no GPS point.
			if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {

				Intent intent2 = new Intent(this,
						ReportPriceProgressActivity.class);
				intent2.putExtra("type", CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype());
				intent2.putExtra("fpiID", CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlid());
				intent2.putExtra("cmTp", CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCmTp());
				intent2.putExtra("isReport", "check");
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				String lat = gps == null ? "" : gps.getWgLat() + "";
				String lng = gps == null ? "" : gps.getWgLon() + "";
				UploadMessageInfo body = new UploadMessageInfo();
				body.setPerson(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				body.setTime(CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getTime());
				body.setLat(lat);
				body.setLng(lng);
				intent2.putExtra("lat", lat);
				intent2.putExtra("lng", lng);
				intent2.putExtra("body", body);
				startActivity(intent2);
			}
			break;
		case R.id.btn_send_check:
			// foId is set by one of the action buttons before any popup can open, so an empty
			// value means no decision was chosen.
			if (foId == null || foId.equals("")) {
				return;
			}
			String content = et_content.getText().toString();
			ReportProgressInfo info = new ReportProgressInfo();
			info.setContent(content);
			// 根据同意和不同意传递的值,来发送,返回给服务器数据
			String tofsid = "";
			// steps and sp_next belong to the latest popup built by initPopwindow; a target step
			// is sent only for a disagree with at least one step, taken at the spinner's selected
			// position.
			if (foId.equals("2") && steps.size() > 0) {
				tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
			}
			checkHttp.sendCheck(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all()
							.get(index).getFlid(), info, foId, tofsid, handler,
					this, 49);
			break;
		}
	}

	/** 初始化布局 */
	protected void initContentView() {
		// resid is the layout the base class uses; isAlive turns on here so the handler starts
		// accepting messages.
		resid = R.layout.activity_allcheck_progress;
		isAlive = true;
	}

	/** 初始化标题 */
	protected void initTitle() {
		lay_title = findViewById(R.id.title_check);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("上报详情");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (ImageView) findViewById(R.id.tv_setting);
		// The group icon is hidden, so its progress-screen click branch runs only if something
		// makes it visible.
		tv_setting.setVisibility(View.GONE);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	/** 初始化意图 */
	protected void initIntent() {
		// operatStr stays null when index is -1; initViews tests index before calling contains on
		// it.
		index = getIntent().getIntExtra("listId", -1);
		if (index >= 0) {
			operatStr = CheckInfoManager.getInstance().getCheckList_all()
					.get(index).getOperatStr();
		}
		super.initIntent();
	}

	/** 初始化控件 */
	protected void initViews() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候...");
		// The dialog stays up until message 19 arrives, the index proves invalid, or onDestroy
		// runs.
		dialog.show();
		lv_take = (ListView) findViewById(R.id.listview_report);
		lv_take.setFocusable(false);
		// header
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.activity_check_price, null);
		// The header is added before setAdapter, as older ListView versions require, and is passed
		// as not selectable so taps on it are not list clicks.
		lv_take.addHeaderView(headerView, null, false);
		mAdapter = new FinTimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// These lookups use headerView because the fields live in the inflated header layout, not
		// in the activity's content view.
		image_type1 = (ImageView) headerView.findViewById(R.id.image_type1);
		image_type2 = (ImageView) headerView.findViewById(R.id.image_type2);
		image_type3 = (ImageView) headerView.findViewById(R.id.image_type3);
		image_type4 = (ImageView) headerView.findViewById(R.id.image_type4);
		image_type5 = (ImageView) headerView.findViewById(R.id.image_type5);
		image_type6 = (ImageView) headerView.findViewById(R.id.image_type6);
		image_type7 = (ImageView) headerView.findViewById(R.id.image_type7);
		leng_type1 = (TextView) headerView.findViewById(R.id.leng_type1);
		leng_type2 = (TextView) headerView.findViewById(R.id.leng_type2);
		leng_type3 = (TextView) headerView.findViewById(R.id.leng_type3);
		leng_type4 = (TextView) headerView.findViewById(R.id.leng_type4);
		leng_type5 = (TextView) headerView.findViewById(R.id.leng_type5);
		leng_type6 = (TextView) headerView.findViewById(R.id.leng_type6);
		leng_type7 = (TextView) headerView.findViewById(R.id.leng_type7);
		edit_mater1 = (TextView) headerView.findViewById(R.id.edit_mater1);
		edit_mater2 = (TextView) headerView.findViewById(R.id.edit_mater2);
		edit_mater3 = (TextView) headerView.findViewById(R.id.edit_mater3);
		edit_mater4 = (TextView) headerView.findViewById(R.id.edit_mater4);
		edit_mater5 = (TextView) headerView.findViewById(R.id.edit_mater5);
		edit_mater6 = (TextView) headerView.findViewById(R.id.edit_mater6);
		edit_mater7 = (TextView) headerView.findViewById(R.id.edit_mater7);
		linear1 = (LinearLayout) headerView.findViewById(R.id.linear1);
		linear2 = (LinearLayout) headerView.findViewById(R.id.linear2);
		linear3 = (LinearLayout) headerView.findViewById(R.id.linear3);
		linear4 = (LinearLayout) headerView.findViewById(R.id.linear4);
		linear5 = (LinearLayout) headerView.findViewById(R.id.linear5);
		linear6 = (LinearLayout) headerView.findViewById(R.id.linear6);
		linear7 = (LinearLayout) headerView.findViewById(R.id.linear7);
		edit_company = (TextView) headerView.findViewById(R.id.edit_company);
		edit_banxing = (TextView) headerView.findViewById(R.id.edit_banxing);
		text_result = (TextView) headerView.findViewById(R.id.text_result);
		text_cankao = (TextView) headerView.findViewById(R.id.text_cankao);
		text_myresult = (TextView) headerView.findViewById(R.id.text_myresult);
		text_difference = (TextView) headerView
				.findViewById(R.id.text_difference);
		report_per = (TextView) headerView.findViewById(R.id.report_per);
		report_time = (TextView) headerView.findViewById(R.id.report_time);
		report_state = (TextView) headerView.findViewById(R.id.report_state);
		report_location = (TextView) headerView
				.findViewById(R.id.report_location);// 地址
		report_location.setOnClickListener(this);
		// The index < 0 test comes first so get(-1) is never reached.
		if (index < 0 || CheckInfoManager.getInstance().getCheckList_all().get(index)
				.getGps_upload() == null) {
			report_location.setText("暂无位置信息");
			report_location.setVisibility(View.GONE);
		} else {
			report_location.setPaintFlags(report_location.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// 下划线
			report_location.setText("位置信息");
		}
		checkHttp = new CheckHttp();
		// 如果传来的索引不正确
		if (index < 0) {
			PrintTools.showMsgByToast("数据有误", this);
			dialog.dismiss();
		} else {
			// 根据可用操作显示按钮
			if (operatStr.contains("0")) {
				btn_agree.setVisibility(View.VISIBLE);
			} else {
				btn_agree.setVisibility(View.GONE);
			}
			if (operatStr.contains("1")) {
				btn_disagree.setVisibility(View.VISIBLE);
			} else {
				btn_disagree.setVisibility(View.GONE);
			}
			if (operatStr.contains("2")) {
				btn_back.setVisibility(View.VISIBLE);
			} else {
				btn_back.setVisibility(View.GONE);
			}
			// Asks for the price details by flow id and cmTp; the reply arrives on the handler as
			// code 67.
			checkHttp.getCheckPriceList(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlid(), CheckInfoManager
					.getInstance().getCheckList_all().get(index).getCmTp(),
					handler, this, 67);
			super.initViews();
		}

	}

	/** 初始化对象 */
	protected void initObjects() {
		super.initObjects();
	}

	// popupWindow
	private void initPopwindow(boolean isSpShow) {
		// A new popup is built on every open and replaces pop_check, rebinding et_content, sp_next
		// and steps to the new views, so the send handler always reads the popup currently shown.
		View cview = getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		// Focusable so the comment EditText can take keyboard input; not dismissed by outside
		// touches, and the background is a transparent ColorDrawable.
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		pop_check.setBackgroundDrawable(new ColorDrawable(0));
		Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
		et_content = (EditText) cview.findViewById(R.id.check_desc);
		sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) cview
				.findViewById(R.id.tv_flag_check_step);
		btn_send.setOnClickListener(this);
		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
		// 设置下一步流程的适配器
		steps = CheckInfoManager.getInstance().getCheckList_all().get(index)
				.getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	// 在ondestroy中将pop对象回收
	protected void onDestroy() {
		// Cleared before the dismiss so any reply still queued is ignored; the popup and progress
		// dialog are dismissed so their windows do not outlive the activity.
		isAlive = false;
		if (pop_check != null) {
			pop_check.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

}
