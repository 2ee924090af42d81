/*
 * Builds an outbound slip for one bangdan record. It loads the record named by the intent, shows
 * its fields in a list header, and lets the user add mingxi rows (dengji, kufang, duowei, piece
 * count, weight) either by hand or from a scanned code. The kufang, duowei, dengji, kucun and
 * mingxi lists live in the JxcInfoManager instance, which this activity, its adapter and the
 * JinXiaoCunHttp calls all read and change. Network replies come back to the handler as message
 * codes, and changing any of the three selection fields can fetch the kucun count for the chosen
 * duowei and dengji. Confirming a row checks the count against that kucun, subtracts it locally
 * and refreshes the summary text.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCChukuAdapter;
import com.fennevia.xoa_group.adapter.SingleTextListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click and list-item listener, so onClick and onItemClick branch on the view id
 * or the row position to tell their sources apart.
 */
public class JXC_ChukuActivity extends BaseCompatActivity implements
		OnClickListener, OnItemLongClickListener, OnItemClickListener {

	private ListView lv_ruku;
	private TextView tv_bangdanNo;
	private TextView tv_carNo;
	private TextView tv_company;
	private TextView tv_pname;
	private TextView tv_level;
	private Button btn_tijiao;

	/**
	 * Message codes handed to JinXiaoCunHttp along with the handler, so that each reply can be
	 * routed to a case in handleMessage; SEND_CHUKUDAN expects arg1 to carry the result.
	 */
	public static final int GET_KUCUN_SUCCESS = 208;
	public static final int GET_DUOWEI_SUCCESS = 210;
	public static final int GET_DUOWEI_NUM = 209;
	public static final int SEND_CHUKUDAN = 211;

	/**
	 * One shared progress dialog, shown by getList, sendChukudan and the count fetches, and
	 * dismissed by message 19 or in onDestroy.
	 */
	private ProgressDialog prodialog_http;

	/**
	 * Root layout used only as the anchor view for both entry popups.
	 */
	private View lay_liner;
	private View lay_level;
	private ChuKuListAddReceiver addReceiver;

	/**
	 * Bangdan id taken from the intent and sent to getChukuBangdan; it may be null if the extra is
	 * absent.
	 */
	private String bdId;

	/**
	 * Picker dialogs are set to null after a choice, and each picker call builds a fresh one, so a
	 * stale instance is never reused.
	 */
	private Dialog dialog;
	private Dialog dialog_duo;
	/**
	 * Set true in initContentView and false at the start of onDestroy; the handler ignores every
	 * message while it is false, so late network replies cannot touch released views.
	 */
	private boolean isActivity = false;

	/**
	 * Multi-line summary of all mingxi rows, rebuilt by showTotal.
	 */
	private TextView tv_showall;

	/**
	 * Runs on the thread that created the activity, so replies posted by JinXiaoCunHttp update
	 * views there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (isActivity) {
				switch (msg.what) {
				case 19:
					if (prodialog_http != null) {
						prodialog_http.dismiss();
					}
					break;
				case GET_KUCUN_SUCCESS:
					// The adapter must be attached before the header texts are set, because later
					// mingxi additions call notifyDataSetChanged on it.
					setData();

					tv_bangdanNo.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getBangdanNo());
					tv_carNo.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getCarNo());
					tv_company.setText(JxcInfoManager.getInstance()
							.getRukuModel().getCompany());
					tv_pname.setText(JxcInfoManager.getInstance()
							.getRukuModel().getWzname());
					break;
				case GET_DUOWEI_SUCCESS:
					// Defaults the duowei field to the first pile of the newly loaded list;
					// setting this text also fires the duowei TextWatcher, which may start a count
					// fetch.
					if (JxcInfoManager.getInstance().getDuowei().size() > 0) {
						et_duowei.setText(JxcInfoManager.getInstance()
								.getDuowei().get(0).getName());
					} else {
						et_duowei.setText("暂无垛位信息");
					}
					// Swaps the spinner back for the field once the duowei list has arrived,
					// undoing what the kufang picker did before its request.
					proBar.setVisibility(View.GONE);
					et_duowei.setVisibility(View.VISIBLE);
					break;
				case SEND_CHUKUDAN:
					// An arg1 of 1 means the submit succeeded, and the screen closes; any other
					// value keeps the screen and its rows so the user can retry.
					if (msg.arg1 == 1) {
						PrintTools.showMsgByToast("出库单已提交",
								JXC_ChukuActivity.this);
						JXC_ChukuActivity.this.finish();
					} else {
						PrintTools
								.showMsgByToast("提交失败，请检查网络状态",
										JXC_ChukuActivity.this);
					}
					break;
				default:
					break;
				}
			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}

	});

	@Override
	protected void initContentView() {
		// Enables the handler before any request is sent from initViews.
		isActivity = true;
		resid = R.layout.activity_jxc_ruku_detail;
	}

	@Override
	protected void initTitle() {
		// The title bar comes from a layout shared with a library, so its id is read from that
		// library's R class.
		View view = findViewById(in.srain.cube.R.id.title);

		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);

		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		// The title-bar action performs the same submit as btn_tijiao; onClick treats both ids
		// alike.
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources()
				.getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("成品出库");
	}

	@SuppressWarnings("deprecation")
	protected void initViews() {

		tv_showall = (TextView) findViewById(R.id.tv_showall);

		lay_liner = findViewById(R.id.lay_act_ruku);
		lv_ruku = (ListView) findViewById(R.id.listview_diary);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Added as a ListView header, so it occupies position 0 and shifts every adapter row down
		// by one in onItemClick.
		View headerView = inflater.inflate(R.layout.item_jxc_ruku_bd, null);
		lv_ruku.addHeaderView(headerView);
		lv_ruku.setOnItemClickListener(this);

		lay_level = headerView.findViewById(R.id.lay_level);
		tv_bangdanNo = (TextView) headerView.findViewById(R.id.bd_no);
		tv_carNo = (TextView) headerView.findViewById(R.id.bd_carno);
		tv_company = (TextView) headerView.findViewById(R.id.bd_company);
		TextView tmp = (TextView) headerView.findViewById(R.id.bd_com_tv);
		tmp.setText("提货公司:");
		tv_pname = (TextView) headerView.findViewById(R.id.bd_name);
		tv_level = (TextView) headerView.findViewById(R.id.bd_lv);
		// The level row is hidden on this outbound screen; tv_level is never filled.
		lay_level.setVisibility(View.GONE);

		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);

		prodialog_http = new ProgressDialog(this);
		prodialog_http.setMessage("请稍候...");

		// One receiver handles three actions: opening the entry popup, a scan result and a refresh
		// of the summary. It is unregistered in onDestroy.
		addReceiver = new ChuKuListAddReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xiexukj.feijiu.ChuKuListAddReceiver");
		intentFilter.addAction("com.xiexukj.feijiu.qrscan.success");
		intentFilter.addAction("com.xiexukj.feijiu.chuku.jianshao");
		// On Android 13 and later the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(addReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(addReceiver, intentFilter);
		}

		// Starts loading as soon as the views exist, so tv_bangdanNo and the other header views
		// are ready when GET_KUCUN_SUCCESS arrives.
		getList();
	}

	protected void initIntent() {
		// Read before super.initIntent so that bdId is set whatever the base class does next.
		bdId = getIntent().getStringExtra("bangdanid");
		super.initIntent();
	}

	private JXCChukuAdapter jxcChukuAdapter;

	/**
	 * Binds the shared mingxi list; every later add to that list is followed by
	 * notifyDataSetChanged on this adapter.
	 */
	private void setData() {
		jxcChukuAdapter = new JXCChukuAdapter(JXC_ChukuActivity.this,
				JxcInfoManager.getInstance().getRukuMingxi(), 1, 3);
		lv_ruku.setAdapter(jxcChukuAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Returning false leaves a long press unconsumed, so it has no effect here.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, final long id) {

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_tijiao:
		case R.id.tv_setting:
			// A slip needs at least one mingxi row; with none, a toast asks for details and no
			// request is sent.
			if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
				PrintTools.showMsgByToast("请填写明细", JXC_ChukuActivity.this);
			} else {
				sendChukudan();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the cached duowei list before the request, so the picker and the count checks cannot
	 * see piles from the previous kufang while the reply is pending.
	 */
	private void getDuowei(String kfid) {
		JxcInfoManager.getInstance().clearDuowei();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getDuoweis(kfid, handler, this, GET_DUOWEI_SUCCESS);
	}

	/**
	 * Uses the current index_kf, index_dw and index_dj, so all three must be valid positions in
	 * their lists; the callers only get here after checking that each list is non-empty.
	 */
	private void getDuoweiCount() {
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getDuoweiCount(JxcInfoManager.getInstance()
				.getRukuModel().getBangdan().getId(), JxcInfoManager
				.getInstance().getKufang().get(index_kf).getId(), JxcInfoManager
				.getInstance().getDuowei().get(index_dw).getId(), JxcInfoManager
				.getInstance().getDengji().get(index_dj).getId(), handler,
				this, GET_DUOWEI_NUM, JxcInfoManager.getInstance().getDengji()
						.get(index_dj));
	}

	/**
	 * The progress dialog is shown first and the previous ruku model is released, so the
	 * GET_KUCUN_SUCCESS case reads only the record for this bdId.
	 */
	private void getList() {
		prodialog_http.show();
		JxcInfoManager.getInstance().releaseRukuModel();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getChukuBangdan(bdId, "2", handler, this,
				GET_KUCUN_SUCCESS);
	}

	/**
	 * Takes no arguments; the request is built from the data held by JxcInfoManager, and its reply
	 * arrives as SEND_CHUKUDAN.
	 */
	private void sendChukudan() {
		prodialog_http.show();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.sendRukudan("2", handler, this, SEND_CHUKUDAN);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that any reply still in flight is dropped by the handler's guard.
		isActivity = false;
		if (prodialog_http != null && prodialog_http.isShowing()) {
			prodialog_http.dismiss();
		}
		// JxcInfoManager is reached through getInstance and outlives this activity, so its lists
		// are released here rather than being left behind for the next screen.
		JxcInfoManager.getInstance().releaseKufang();
		JxcInfoManager.getInstance().releaseDuowei();
		JxcInfoManager.getInstance().releaseRukuModel();
		JxcInfoManager.getInstance().releaseRukuMingxi();
		JxcInfoManager.getInstance().releaseKucun();

		// Pairs with the registerReceiver call in initViews.
		if (addReceiver != null) {
			unregisterReceiver(addReceiver);
		}

		super.onDestroy();
	}

	/**
	 * Positions into the kufang, duowei and dengji lists for the popup that is open; both popups
	 * reset all three to 0, and the pickers update them.
	 */
	private int index_kf = 0;
	private int index_dw = 0;
	private int index_dj = 0;
	/**
	 * Reassigned each time a popup is built, so it always points at the spinner in the newest
	 * popup.
	 */
	private ProgressBar proBar;

	/**
	 * Builds the kufang picker; choosing an entry reloads that kufang's duowei list and resets the
	 * pile choice.
	 */
	private void iniDialogKu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		// The dialog is 90 percent of the display width; on a 1080-pixel-wide screen that is
		// (int)(972.0) = 972 pixels.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

		p.gravity = Gravity.CENTER; // 设置位置
		dialogWindow.setAttributes(p);

		dialog.show();

		// The list reads the manager's kufang list directly, so its positions match index_kf.
		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);
		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(this,
				JxcInfoManager
						.getInstance().getKufang());
		lv_kufang.setAdapter(adapter_kufang);
		lv_kufang.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// The duowei field is hidden behind the spinner until GET_DUOWEI_SUCCESS fills it
				// again.
				proBar.setVisibility(View.VISIBLE);
				et_duowei.setVisibility(View.GONE);
				getDuowei(JxcInfoManager.getInstance().getKufang().get(position)
						.getId());
				index_kf = position;
				// The old pile position may not exist in the new kufang's list, so it falls back
				// to the first pile.
				index_dw = 0;
				// Setting this text fires the kufang TextWatcher, which may start a count fetch.
				et_kufang.setText(JxcInfoManager.getInstance().getKufang()
						.get(position).getName());
				dialog = null;
			}
		});

	}

	/**
	 * Same picker layout as iniDialogKu, filled with the current duowei list; it is empty while a
	 * getDuowei request is pending.
	 */
	private void iniDialogDuo() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog_duo = new Dialog(this, R.style.dialog_changepassword);
		dialog_duo.setContentView(view);

		Window dialogWindow = dialog_duo.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

		p.gravity = Gravity.CENTER; // 设置位置
		dialogWindow.setAttributes(p);

		dialog_duo.show();

		TextView tv_dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("请选择垛位");

		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);
		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(this,
				JxcInfoManager
						.getInstance().getDuowei());
		lv_kufang.setAdapter(adapter_kufang);
		lv_kufang.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_duo.dismiss();

				// Changing the pile with setText below fires the duowei watcher, which fetches the
				// count for the new pile if it is not cached.
				index_dw = position;
				et_duowei.setText(JxcInfoManager.getInstance().getDuowei()
						.get(position).getName());
				dialog_duo = null;
			}
		});

	}

	private Dialog dialog_dengji;

	/**
	 * Grade picker; index_dj chosen here is what the level check and getCountInDuo compare
	 * against.
	 */
	private void iniDialogDengji() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog_dengji = new Dialog(this, R.style.dialog_changepassword);
		dialog_dengji.setContentView(view);

		Window dialogWindow = dialog_dengji.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

		p.gravity = Gravity.CENTER; // 设置位置
		dialogWindow.setAttributes(p);

		dialog_dengji.show();

		TextView tv_dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("请选择出货等级");

		ListView lv_dengji = (ListView) view.findViewById(R.id.list_kufang);
		SingleTextListAdapter adapter_dengji = new SingleTextListAdapter(this,
				JxcInfoManager
						.getInstance().getDengji());
		lv_dengji.setAdapter(adapter_dengji);
		lv_dengji.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_dengji.dismiss();

				index_dj = position;
				// Fires the dengji watcher so the count for the new grade can be fetched.
				et_dengji.setText(JxcInfoManager.getInstance().getDengji()
						.get(position).getName());
				dialog_dengji = null;
			}
		});
	}

	private EditText et_kufang;
	private EditText et_duowei;
	private EditText et_dengji;
	private PopupWindow popupWindow;

	/**
	 * Opens the manual entry popup; it is reached by tapping the row after the last mingxi or by
	 * the add broadcast.
	 */
	private void showChoiceDialog() {
		// Every new popup starts on the first entry of each list, matching the default texts set
		// below.
		index_dj = 0;
		index_dw = 0;
		index_kf = 0;

		View contentView = LayoutInflater.from(JXC_ChukuActivity.this).inflate(
				R.layout.layout_dialog_jxc_chukumx, null);

		popupWindow = new PopupWindow(JXC_ChukuActivity.this);

		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Together with setFocusable this lets a touch outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);

		proBar = (ProgressBar) contentView.findViewById(R.id.pBar);

		et_dengji = (EditText) contentView.findViewById(R.id.tv_rk_dengji);

		TextView tv_out = (TextView) contentView.findViewById(R.id.tv_outside);

		et_dengji.setFocusableInTouchMode(false);
		// The outbound level defaults to the first grade until a detail row fixes it. With no
		// grades, only placeholder text is shown and no level is set.
		if (JxcInfoManager.getInstance().getDengji().size() < 1) {
			et_dengji.setText("暂无等级信息");
		} else {
			et_dengji.setText(JxcInfoManager.getInstance().getDengji().get(0)
					.getName());
			if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1)
				JxcInfoManager.getInstance().getRukuModel()
						.setLevel(JxcInfoManager.getInstance().getDengji().get(0));
		}

		et_kufang = (EditText) contentView.findViewById(R.id.tv_rk_kufang);

		et_kufang.setFocusableInTouchMode(false);
		if (JxcInfoManager.getInstance().getKufang().size() < 1) {
			et_kufang.setText("暂无库房信息");
		} else {
			et_kufang.setText(JxcInfoManager.getInstance().getKufang().get(0)
					.getName());
			// Loads the piles of the first kufang; the handler's GET_DUOWEI_SUCCESS case fills
			// et_duowei.
			getDuowei(JxcInfoManager.getInstance().getKufang().get(0).getId());
		}

		et_duowei = (EditText) contentView.findViewById(R.id.ed_rk_duowei);
		et_duowei.setFocusableInTouchMode(false);

		// Final so the confirm listener and the quantity watcher can read it.
		final EditText et_shuliang = (EditText) contentView
				.findViewById(R.id.tv_rk_shuliang);
		final EditText et_zhongliang = (EditText) contentView
				.findViewById(R.id.tv_rk_zhongliang);

		TextView pop_cancel = (TextView) contentView
				.findViewById(R.id.pop_cancel);
		// This view acts as the confirm button; a row is only added when all three lists are
		// non-empty, the grade matches the slip's level, and the quantity is within the known
		// kucun.
		pop_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					// The first row decides the slip's level; later rows must use the same grade.
					if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
						JxcInfoManager.getInstance().getRukuModel()
								.setLevel(JxcInfoManager.getInstance()
										.getDengji().get(index_dj));
					}
					// 判断等级是否一致
					if (!JxcInfoManager.getInstance().getRukuModel().getLevel()
							.getId()
							.equals(JxcInfoManager.getInstance().getDengji()
									.get(index_dj).getId())) {
						// Example: the first row was saved with grade A, so the level is A;
						// choosing grade B for a second row shows this toast and adds nothing.
						PrintTools.showMsgByToast("货物等级选择不一致",
								JXC_ChukuActivity.this);
					} else {
						// An empty quantity is treated as 0, which always passes the kucun check.
						String str = et_shuliang.getText().toString();
						if (str.equals("")) {
							str = String.valueOf(0);
						}
						int a = Integer.parseInt(str);
						int countInDuo = getCountInDuo();
						// Example: kucun has 6 pieces and the user typed 9; the field is reset to
						// 6 in red and the popup stays open.
						if (a > countInDuo) {
							et_shuliang.setText(String.valueOf(countInDuo));
							et_shuliang.setTextColor(Color.RED);
							PrintTools.showMsgByToast("货物数量不足,可出库数量为"
									+ countInDuo, JXC_ChukuActivity.this);
						} else {
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							JXC_MingxiModel model = new JXC_MingxiModel();
							model.setDengji(JxcInfoManager.getInstance()
									.getDengji().get(index_dj));
							model.setKuwei(JxcInfoManager.getInstance()
									.getKufang().get(index_kf));
							model.setDuowei(JxcInfoManager.getInstance()
									.getDuowei().get(index_dw));
							model.setNum(et_shuliang.getText().toString()
									.equals("") ? "0" : et_shuliang.getText()
									.toString());
							model.setZhongl(et_zhongliang.getText().toString()
									.equals("") ? "0" : et_zhongliang.getText()
									.toString());

							// The row is added only after the popup is dismissed; the num and
							// weight fields store "0" when left empty.
							JxcInfoManager.getInstance().getRukuMingxi()
									.add(model);
							jxcChukuAdapter.notifyDataSetChanged();
							// Subtracts the pieces from the local kucun entry, so the next row on
							// the same pile and grade is checked against what is left.
							setCountInDuo(Integer.parseInt(model.getNum()));
							showTotal();
						}
					}

				} else {
					PrintTools.showMsgByToast("请正确输入等级、库房、垛位信息",
							JXC_ChukuActivity.this);
				}
			}
		});

		et_kufang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogKu();
			}
		});

		et_duowei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogDuo();
			}
		});
		et_dengji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogDengji();
			}
		});

		// Each of the three selection fields triggers the same check, so any change of kufang,
		// duowei or dengji can refresh the count.
		et_duowei.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					// Fetches only when no kucun entry exists yet for this pile and grade, so a
					// local count already reduced by setCountInDuo is not overwritten.
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						// Shown after the request starts; it is dismissed only by message 19 or by
						// onDestroy.
						prodialog_http.show();
					}
				}
			}
		});
		et_dengji.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						prodialog_http.show();
					}
				}
			}
		});
		et_kufang.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						prodialog_http.show();
					}
				}
			}
		});

		// Clamps the quantity as it is typed, not only on confirm.
		et_shuliang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit first drops the red warning colour from an earlier clamp.
				et_shuliang
						.setTextColor(getResources().getColor(R.color.text_color));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With no piles loaded, no count can be looked up, so typing is not checked.
				if (JxcInfoManager.getInstance().getDuowei().size() < 1) {
					return;
				}
				String str = s.toString();
				if (str.equals("")) {
					str = String.valueOf(0);
				}
				int a = Integer.parseInt(str);
				int countInDuo = getCountInDuo();
				if (a > countInDuo) {
					// The setText fires this watcher again with a value equal to the count, which
					// is not greater, so it stops; the red colour is set after onTextChanged has
					// already run, so it stays.
					et_shuliang.setText(String.valueOf(countInDuo));
					et_shuliang.setTextColor(Color.RED);
					PrintTools.showMsgByToast("货物数量不足,可出库数量为" + countInDuo,
							JXC_ChukuActivity.this);
				}
			}
		});

		// A tap on the dimmed area closes the popup without adding a row.
		tv_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setFocusable(true);
		// The popup fills the screen and slides in from the bottom of lay_liner.
		popupWindow.showAtLocation(lay_liner, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions count the header as 0, so with N mingxi rows at 1..N, position N+1 is
		// the row after them; for example, with 2 rows, tapping position 3 opens the popup.
		if (position == JxcInfoManager.getInstance().getRukuMingxi().size() + 1) {
			showChoiceDialog();
		}
	}

	/**
	 * Returns true when no kucun entry matches the current pile id and grade id, meaning the count
	 * still has to be fetched; it stops at the first match.
	 */
	private boolean isGetTheCount() {

		boolean b = true;
		int size = JxcInfoManager.getInstance().getKucun().size();
		for (int i = 0; i < size; i++) {
			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId().equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji().getId())) {
				b = false;
				return b;
			}
		}
		return b;

	}

	/**
	 * Finds the kucun entry for the current pile and grade, as getCountInDuo does, and lowers its
	 * jianshu by inCount; for example, 10 minus 4 leaves 6. It does nothing if there is no match.
	 */
	private void setCountInDuo(int inCount) {
		int size = JxcInfoManager.getInstance().getKucun().size();
		for (int i = 0; i < size; i++) {
			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId().equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji().getId())) {
				JxcInfoManager.getInstance().getKucun().get(i)
						.setJianshu(JxcInfoManager.getInstance().getKucun().get(i).getJianshu() - inCount);
				return;
			}
		}
	}

	/**
	 * Returns the jianshu of the first kucun entry whose dwid and grade id match the current
	 * selection, or 0 when none matches; a quantity above 0 is then rejected until the count
	 * arrives.
	 */
	private int getCountInDuo() {
		int res = 0;
		int size = JxcInfoManager.getInstance().getKucun().size();
		for (int i = 0; i < size; i++) {
			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId().equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji().getId())) {
				res = JxcInfoManager.getInstance().getKucun().get(i).getJianshu();
				break;
			}
		}
		return res;
	}

	/**
	 * Inner class, so it reaches the activity's popup and summary methods directly.
	 */
	class ChuKuListAddReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.xiexukj.feijiu.ChuKuListAddReceiver".equals(action)) {
				showChoiceDialog();

			} else if ("com.xiexukj.feijiu.qrscan.success".equals(action)) {
				String res = intent.getStringExtra("result");
				Log.e("result", "二维码结果:" + res);
				// The scan result is a block of lines split on CRLF; a null result would fail at
				// this split.
				String[] da = res.split("\r\n");
				// At least twelve lines are needed; shorter results are ignored without any
				// message.
				if (da != null && da.length > 11) {
					String kfName = da[0];
					String dwName = da[1];
					String djName = da[2];
					String djId = da[3];
					String wpName = da[4];
					String wpId = da[5];
					String pzId = da[6];
					String pcName = da[7];
					String weight = da[8];
					String ofName = da[9];
					String ofId = da[10];
					String mxId = da[11];
					// Only the ninth line, the weight, goes to the popup; the other fields here
					// are read into locals.
					showScanDialog(weight);
				}
			} else if ("com.xiexukj.feijiu.chuku.jianshao".equals(action)) {
				// Rebuilds the summary when another component signals a change to the rows.
				showTotal();
			}
		}

	}

	/**
	 * Same popup as showChoiceDialog, but built for a scanned item: quantity fixed at 1 and weight
	 * taken from the scan.
	 */
	private void showScanDialog(String weight) {
		index_dj = 0;
		index_dw = 0;
		index_kf = 0;

		View contentView = LayoutInflater.from(JXC_ChukuActivity.this).inflate(
				R.layout.layout_dialog_jxc_chukumx, null);

		popupWindow = new PopupWindow(JXC_ChukuActivity.this);

		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);

		proBar = (ProgressBar) contentView.findViewById(R.id.pBar);

		et_dengji = (EditText) contentView.findViewById(R.id.tv_rk_dengji);

		TextView tv_out = (TextView) contentView.findViewById(R.id.tv_outside);

		et_dengji.setFocusableInTouchMode(false);
		if (JxcInfoManager.getInstance().getDengji().size() < 1) {
			et_dengji.setText("暂无等级信息");
		} else {
			et_dengji.setText(JxcInfoManager.getInstance().getDengji().get(0)
					.getName());
			if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1)
				JxcInfoManager.getInstance().getRukuModel()
						.setLevel(JxcInfoManager.getInstance().getDengji().get(0));
		}

		et_kufang = (EditText) contentView.findViewById(R.id.tv_rk_kufang);

		et_kufang.setFocusableInTouchMode(false);
		if (JxcInfoManager.getInstance().getKufang().size() < 1) {
			et_kufang.setText("暂无库房信息");
		} else {
			et_kufang.setText(JxcInfoManager.getInstance().getKufang().get(0)
					.getName());
			getDuowei(JxcInfoManager.getInstance().getKufang().get(0).getId());
		}

		et_duowei = (EditText) contentView.findViewById(R.id.ed_rk_duowei);
		et_duowei.setFocusableInTouchMode(false);

		final EditText et_shuliang = (EditText) contentView
				.findViewById(R.id.tv_rk_shuliang);
		final EditText et_zhongliang = (EditText) contentView
				.findViewById(R.id.tv_rk_zhongliang);
		// Each scan is one piece, so the quantity is preset and locked.
		et_shuliang.setText("1");
		et_zhongliang.setText(weight);
		// Both fields are made unfocusable so the scanned values cannot be edited.
		et_shuliang.setFocusable(false);
		et_shuliang.setFocusableInTouchMode(false);
		et_zhongliang.setFocusable(false);
		et_zhongliang.setFocusableInTouchMode(false);

		TextView pop_cancel = (TextView) contentView
				.findViewById(R.id.pop_cancel);
		pop_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
						JxcInfoManager.getInstance().getRukuModel()
								.setLevel(JxcInfoManager.getInstance()
										.getDengji().get(index_dj));
					}
					// 判断等级是否一致
					if (!JxcInfoManager.getInstance().getRukuModel().getLevel()
							.getId()
							.equals(JxcInfoManager.getInstance().getDengji()
									.get(index_dj).getId())) {
						PrintTools.showMsgByToast("货物等级选择不一致",
								JXC_ChukuActivity.this);
					} else {
						String str = et_shuliang.getText().toString();
						if (str.equals("")) {
							str = String.valueOf(0);
						}
						int a = Integer.parseInt(str);
						int countInDuo = getCountInDuo();
						// Unlike manual entry, the fixed quantity is not rewritten; it is only
						// marked red and no row is added.
						if (a > countInDuo) {
							et_shuliang.setTextColor(Color.RED);
							PrintTools.showMsgByToast("货物数量不足,可出库数量为"
									+ countInDuo, JXC_ChukuActivity.this);
						} else {
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							JXC_MingxiModel model = new JXC_MingxiModel();
							model.setDengji(JxcInfoManager.getInstance()
									.getDengji().get(index_dj));
							model.setKuwei(JxcInfoManager.getInstance()
									.getKufang().get(index_kf));
							model.setDuowei(JxcInfoManager.getInstance()
									.getDuowei().get(index_dw));
							model.setNum(et_shuliang.getText().toString()
									.equals("") ? "0" : et_shuliang.getText()
									.toString());
							// The scanned weight may carry a label suffix; it is removed before
							// parsing, so a non-numeric remainder would fail in parseDouble.
							String numOld = et_zhongliang.getText().toString();
							String num;
							if (numOld.contains("(重量)")) {
								num = numOld.replace("(重量)", "");
							} else {
								num = numOld;
							}
							double zhong = Double.parseDouble(num);
							// Two decimals with US symbols so the separator is always a dot; 12.5
							// becomes "12.50" and 0.5 becomes ".50", since "#" drops a leading
							// zero.
							DecimalFormat df1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
							model.setZhongl(df1.format(zhong)
									+ "");

							JxcInfoManager.getInstance().getRukuMingxi()
									.add(model);
							jxcChukuAdapter.notifyDataSetChanged();
							setCountInDuo(Integer.parseInt(model.getNum()));
							showTotal();
						}
					}

				} else {
					PrintTools.showMsgByToast("请正确输入等级、库房、垛位信息",
							JXC_ChukuActivity.this);
				}
			}
		});

		et_kufang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogKu();
			}
		});

		et_duowei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogDuo();
			}
		});
		// The grade cannot be changed in scan mode, so it stays on the first dengji.
		et_dengji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		et_duowei.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						prodialog_http.show();
					}
				}
			}
		});
		et_dengji.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						prodialog_http.show();
					}
				}
			}
		});
		et_kufang.addTextChangedListener(new TextWatcher() {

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
				if (JxcInfoManager.getInstance().getKufang().size() >= 1
						&& JxcInfoManager.getInstance().getDuowei().size() >= 1
						&& JxcInfoManager.getInstance().getDengji().size() >= 1) {
					boolean b = isGetTheCount();
					if (b) {
						getDuoweiCount();
						prodialog_http.show();
					}
				}
			}
		});

		tv_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(lay_liner, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Expects setData to have created the adapter; it is called after every added row and on the
	 * refresh broadcast.
	 */
	private void showTotal() {
		// Lets the adapter recompute its kucun figures before the rows are read back.
		jxcChukuAdapter.jisuankucun();
		List<JXC_MingxiModel> list = jxcChukuAdapter.getAllMingxi();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// Each row becomes one line, for example "A,K1,D2,共3件,12.50kg" for grade A, kufang K1,
			// duowei D2, 3 pieces and 12.50 kg.
			sb.append(list.get(i).getDengji().getName() + ","
					+ list.get(i).getKuwei().getName() + ","
					+ list.get(i).getDuowei().getName() + ",共"
					+ list.get(i).getNum() + "件," + list.get(i).getZhongl()
					+ "kg");
			sb.append("\r\n");
		}
		// An empty mingxi list clears the summary text.
		tv_showall.setText(sb.toString());
	}
}
