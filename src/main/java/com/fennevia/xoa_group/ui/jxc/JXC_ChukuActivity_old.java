/*
 * Loads one slip by the id passed in the intent, shows its header fields and detail rows, lets the
 * user add rows through a popup, and submits the result. All shared data (the slip model, the
 * detail rows, and the kufang, duowei, dengji and kucun lists) lives in the JxcInfoManager
 * singleton; JinXiaoCunHttp fills it and then posts a message code to handler, which updates the
 * views. onResume fetches the slip (208) and the title's "完成" button submits it (211). In the
 * popup, picking a kufang fetches its duowei (210), and each text change can trigger a stock-count
 * fetch whose numbers later cap the quantity entered. The isActivity flag keeps replies that
 * arrive after onDestroy away from the views.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCChukuAdapter;
import com.fennevia.xoa_group.adapter.SingleTextListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_DuoInfo;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SDTool;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class JXC_ChukuActivity_old extends BaseCompatActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Carries a header view at position 0, so detail rows sit at positions 1..n, which onItemClick
	 * relies on.
	 */
	private ListView lv_ruku;
	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private ChuKuListAddReceiver addReceiver;

	private View lay_liner;

	private JXCChukuAdapter jxcChukuAdapter;

	private TextView tv_bangdanNo;

	private TextView tv_carNo;

	private TextView tv_company;

	private TextView tv_pname;
	private TextView tv_level;

	/**
	 * Slip id read in initIntent and sent with every getChukuBangdan request.
	 */
	private String bdId;

	private Button btn_tijiao;

	/**
	 * Set true in initContentView and false at the start of onDestroy; handler drops every message
	 * while it is false.
	 */
	private boolean isActivity = false;

	/**
	 * Shown before each request and dismissed only by the handler's what == 19 case.
	 */
	private ProgressDialog prodialog_http;

	private Dialog dialog;

	private EditText et_kufang;

	private Dialog dialog_duo;

	private Dialog dialog_dengji;

	/**
	 * Created only inside showChoiceDialog; the 210 reply writes to it, so a 210 reply can only be
	 * handled once the popup has been built.
	 */
	private EditText et_duowei;

	private EditText et_dengji;
	/**
	 * Shown while a kufang's duowei list is loading and hidden again by the 210 reply.
	 */
	private ProgressBar proBar;

	// 选择的库房、垛位、等级 下标
	private int index_kf = 0, index_dw = 0, index_dj = 0, index_level = 0;
	/**
	 * Rebuilt on each showChoiceDialog call; the add button and tv_out dismiss it.
	 */
	private PopupWindow popupWindow;
	private View lay_level;

	/**
	 * Records the layout id in resid and marks the screen live before any request can be sent.
	 */
	@Override
	protected void initContentView() {
		isActivity = true;
		resid = R.layout.activity_jxc_ruku_detail;
	}

	@Override
	protected void initTitle() {
		// The right-hand title text is relabelled and becomes the submit trigger handled in
		// onClick.
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_title)).setText("成品出库");
	}

	@Override
	protected void initViews() {
		lay_liner = this.findViewById(R.id.lay_act_ruku);
		lv_ruku = (ListView) this.findViewById(R.id.listview_diary);

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The header is added here and the adapter only later, in setData on the 208 reply, so the
		// header is in place before any adapter exists.
		View headerView = mInflater.inflate(R.layout.item_jxc_ruku_bd, null);
		lv_ruku.addHeaderView(headerView);// 添加头部
		lv_ruku.setOnItemClickListener(this);

		lay_level=headerView.findViewById(R.id.lay_level);
		tv_bangdanNo = (TextView) headerView.findViewById(R.id.bd_no);
		tv_carNo = (TextView) headerView.findViewById(R.id.bd_carno);
		tv_company = (TextView) headerView.findViewById(R.id.bd_company);
		((TextView) headerView.findViewById(R.id.bd_com_tv)).setText("提货公司:");
		tv_pname = (TextView) headerView.findViewById(R.id.bd_name);
		tv_level = (TextView) headerView.findViewById(R.id.bd_lv);
		lay_level.setVisibility(View.GONE);

		btn_tijiao = (Button) this.findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);

		prodialog_http = new ProgressDialog(this);
		prodialog_http.setMessage("请稍候...");

		// Only the list-add action is put in the filter; broadcasting it opens the add popup
		// through onReceive.
		addReceiver = new ChuKuListAddReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xiexukj.feijiu.ChuKuListAddReceiver");
		this.registerReceiver(addReceiver, intentFilter);
	}

	@Override
	protected void initIntent() {
		// Reads the slip id before delegating to the base class.
		bdId = this.getIntent().getStringExtra("bangdanid");
		super.initIntent();
	}

	private void setData() {
		// The adapter wraps the shared detail list itself, so adding to that list and calling
		// notifyDataSetChanged (as the popup's add button does) is enough to show a new row.
		jxcChukuAdapter = new JXCChukuAdapter(this, JxcInfoManager
				.getInstance().getRukuMingxi(), 1, 0);
		lv_ruku.setAdapter(jxcChukuAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the slip on every resume, not only on the first start.
		getList();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false, leaving the long press unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			this.finish();
			break;
		case R.id.tv_setting:
			// Submission is refused while the shared detail list is empty.
			if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
				PrintTools.showMsgByToast("请填写明细", this);
				return;
			}
			sendChukudan();
			break;

		default:
			break;
		}
	}

	private void getDuowei(String kfid) {
		// Clears the cached duowei list before the request, so the 210 case shows only duowei of
		// the newly chosen kufang.
		JxcInfoManager.getInstance().clearDuowei();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getDuoweis(kfid, handler, this, 210);
	}
	private void getDuoweiCount() {
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		// Sends the slip id plus the ids at index_kf, index_dw and index_dj; every caller first
		// checks that all three lists are non-empty, otherwise get() would throw.
		jinXiaoCunHttp.getDuoweiCount(JxcInfoManager.getInstance()
				.getRukuModel().getBangdan().getId(), JxcInfoManager
				.getInstance().getKufang().get(index_kf).getId(),
				JxcInfoManager.getInstance().getDuowei().get(index_dw)
						.getId(), JxcInfoManager.getInstance().getDengji()
						.get(index_dj).getId(), handler, this,
				209, JxcInfoManager.getInstance().getDengji().get(index_dj));
	}

	/**
	 * Created with the activity on the main thread, so replies run on the UI thread; returning
	 * false still lets the Handler's own handleMessage run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isActivity) {
				return false;
			}

			switch (msg.what) {
			// 显示垛位
			case 210:
				// Shows the first duowei (index_dw was reset to 0) or a placeholder; the setText
				// fires et_duowei's watcher, which may start the count fetch.
				if (JxcInfoManager.getInstance().getDuowei().size() > 0) {
					et_duowei.setText(JxcInfoManager.getInstance().getDuowei()
							.get(0).getName());
				} else {
					et_duowei.setText("暂无垛位信息");
				}
				// Undoes the hiding done when a kufang was picked.
				proBar.setVisibility(View.GONE);
				et_duowei.setVisibility(View.VISIBLE);
				break;

			// 请求待出库单 并且显示
			case 208:
				// The adapter is built only now, once the slip model is filled, and the header
				// fields are then bound from that model.
				setData();
				tv_bangdanNo.setText(JxcInfoManager.getInstance().getRukuModel()
						.getBangdan().getBangdanNo());
				tv_carNo.setText(JxcInfoManager.getInstance().getRukuModel()
						.getBangdan().getCarNo());
				tv_company.setText(JxcInfoManager.getInstance().getRukuModel()
						.getCompany());

				tv_pname.setText(JxcInfoManager.getInstance().getRukuModel()
						.getWzname());
				break;
			case 211:
				// arg1 == 1 closes the screen after the toast; any other value keeps it open so
				// the user can retry.
				if (msg.arg1 == 1) {
					PrintTools.showMsgByToast("出库单已提交",
							JXC_ChukuActivity_old.this);

					JXC_ChukuActivity_old.this.finish();

				} else {
					PrintTools.showMsgByToast("提交失败，请检查网络状态",
							JXC_ChukuActivity_old.this);
				}
				break;
			case 19:
				if (prodialog_http != null) {
					prodialog_http.dismiss();
				}
				break;
			}

			return false;
		}
	});

	private void getList() {
		// Releases the old slip model before fetching so stale header data is not reused; "2" is
		// passed to the request unchanged.
		prodialog_http.show();
		JxcInfoManager.getInstance().releaseRukuModel();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getChukuBangdan(bdId, "2", handler, this, 208);

	}

	private void sendChukudan() {
		prodialog_http.show();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		// Only "2" and the reply code are passed; there is no list argument.
		jinXiaoCunHttp.sendRukudan("2", handler, this, 211);
	}

	@Override
	protected void onDestroy() {

		// Cleared first so any reply arriving during teardown is ignored, then the shared lists
		// are released so the next screen starts empty.
		isActivity = false;
		JxcInfoManager.getInstance().releaseKufang();
		JxcInfoManager.getInstance().releaseDuowei();
		JxcInfoManager.getInstance().releaseRukuModel();
		JxcInfoManager.getInstance().releaseRukuMingxi();
		JxcInfoManager.getInstance().releaseKucun();

		if (addReceiver != null) {
			unregisterReceiver(addReceiver);
		}
		super.onDestroy();
	}

	// 初始化库房
	private void iniDialogKu() {
		// Builds a fresh kufang picker each time; its width is 0.9 of the display, e.g. 1080 px
		// gives 972.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog.show();

		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);

		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(this,
				JxcInfoManager.getInstance().getKufang());

		lv_kufang.setAdapter(adapter_kufang);

		lv_kufang
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.dismiss();
						// Hides the duowei field behind the progress bar until the 210 reply
						// refills it.
						proBar.setVisibility(View.VISIBLE);
						et_duowei.setVisibility(View.GONE);
						getDuowei(JxcInfoManager.getInstance().getKufang()
								.get(position).getId());
						index_kf = position;
						// Reset because the new kufang brings a new duowei list in which the old
						// index means nothing.
						index_dw = 0;

						// This setText fires the kufang watcher; getDuowei has just emptied the
						// duowei list, so unless the reply has already arrived that watcher
						// returns early and the count check waits for the 210 reply.
						et_kufang.setText(JxcInfoManager.getInstance()
								.getKufang().get(position).getName());

						dialog = null;

					}

				});

	}

	// 初始化垛位
	private void iniDialogDuo() {
		// Same picker layout as the kufang dialog, listing the cached duowei.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog_duo = new Dialog(this, R.style.dialog_changepassword);
		dialog_duo.setContentView(view);
		Window dialogWindow = dialog_duo.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog_duo.show();

		((TextView) view.findViewById(R.id.tv_dialog_title)).setText("请选择垛位");

		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);

		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(this,
				JxcInfoManager.getInstance().getDuowei());

		lv_kufang.setAdapter(adapter_kufang);

		lv_kufang
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog_duo.dismiss();
						index_dw = position;

						// Fires the duowei watcher, which fetches counts for the new duowei and
						// dengji pair if none are cached.
						et_duowei.setText(JxcInfoManager.getInstance()
								.getDuowei().get(position).getName());

						dialog_duo = null;

					}

				});

	}

	// 初始化 等级
	private void iniDialogDengji() {
		// Same picker layout, listing dengji.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_kufang, null);
		dialog_dengji = new Dialog(this, R.style.dialog_changepassword);
		dialog_dengji.setContentView(view);
		Window dialogWindow = dialog_dengji.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog_dengji.show();

		((TextView) view.findViewById(R.id.tv_dialog_title)).setText("请选择出货等级");

		ListView lv_dengji = (ListView) view.findViewById(R.id.list_kufang);

		SingleTextListAdapter adapter_dengji = new SingleTextListAdapter(this,
				JxcInfoManager.getInstance().getDengji());

		lv_dengji.setAdapter(adapter_dengji);

		lv_dengji
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						dialog_dengji.dismiss();
						index_dj = position;
						// Fires the dengji watcher, which rechecks the count for the new pair.
						et_dengji.setText(JxcInfoManager.getInstance()
								.getDengji().get(position).getName());

						dialog_dengji = null;

					}

				});

	}

	// 出库弹窗
	private void showChoiceDialog() {
		// Resets the choices so they match the first-entry defaults written into the fields below.
		index_dj = 0;
		index_dw = 0;
		index_kf = 0;

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_jxc_chukumx, null);

		// A full-screen popup; the animation style is applied twice with the same value.
		popupWindow = new PopupWindow(this);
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
		TextView tv_out = (TextView) contentView
				.findViewById(R.id.tv_outside);
		et_dengji.setFocusableInTouchMode(false);

		// The watchers are attached further down, so these default setText calls trigger no count
		// lookups.
		if (JxcInfoManager.getInstance().getDengji().size() < 1) {
			et_dengji.setText("暂无等级信息");
		} else {
			et_dengji.setText(JxcInfoManager.getInstance().getDengji().get(0)
					.getName());
			// The slip's level starts as the first dengji, or the first detail row's dengji once a
			// row exists, and stays unset when the list is empty.
			JxcInfoManager.getInstance().getRukuModel()
					.setLevel(JxcInfoManager.getInstance().getDengji().get(
							JxcInfoManager.getInstance().getRukuMingxi().size() < 1 ? 0 : index_level));
		}

		et_kufang = (EditText) contentView.findViewById(R.id.tv_rk_kufang);
		et_kufang.setFocusableInTouchMode(false);
		if (JxcInfoManager.getInstance().getKufang().size() < 1) {
			et_kufang.setText("暂无库房信息");
		} else {

			et_kufang.setText(JxcInfoManager.getInstance().getKufang().get(0)
					.getName());
			// Fetches duowei for the default first kufang; et_duowei is assigned a few lines
			// later, before the handler can deliver the 210 reply.
			getDuowei(JxcInfoManager.getInstance().getKufang().get(0).getId());
		}

		et_duowei = (EditText) contentView.findViewById(R.id.ed_rk_duowei);
		et_duowei.setFocusableInTouchMode(false);
		final EditText et_shuliang = (EditText) contentView
				.findViewById(R.id.tv_rk_shuliang);
		final EditText et_zhongliang = (EditText) contentView
				.findViewById(R.id.tv_rk_zhongliang);

		TextView pop_cancel = (TextView) contentView
				.findViewById(R.id.pop_cancel);
		// Despite its name, this button adds a detail row: it checks the lists, the dengji and the
		// stock before appending.
		pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (JxcInfoManager.getInstance().getKufang().size() < 1
						|| JxcInfoManager.getInstance().getDuowei().size() < 1
						|| JxcInfoManager.getInstance().getDengji().size() < 1) {
					PrintTools.showMsgByToast("请正确输入等级、库房、垛位信息",
							JXC_ChukuActivity_old.this);
					return;
				}

				// The first row fixes the slip's level to the chosen dengji and remembers its
				// index in index_level, which showChoiceDialog uses as the default level next
				// time.
				if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
					index_level = index_dj;
					JxcInfoManager.getInstance().getRukuModel()
							.setLevel(JxcInfoManager.getInstance().getDengji()
									.get(index_dj));
				}

				// Every later row must use the same dengji id as the slip's level.
				if (!JxcInfoManager.getInstance().getRukuModel()
						.getLevel().getId()
						.equals(JxcInfoManager.getInstance().getDengji().get(index_dj).getId())) {
					PrintTools.showMsgByToast("货物等级选择不一致",
							JXC_ChukuActivity_old.this);
					return;
				}

				// Blank counts as 0. With 5 in stock, entering 8 clamps the field to 5 and shows a
				// toast; entering 3 adds the row.
				String str = et_shuliang.getText().toString();
				if (str.equals("")) {
					str = String.valueOf(0);
				}

				int input = Integer.parseInt(str);
				int countInDuo = getCountInDuo();

				if (input > countInDuo) {
					et_shuliang.setText(String.valueOf(countInDuo));
					et_shuliang.setTextColor(Color.RED);
					PrintTools.showMsgByToast("货物数量不足,可出库数量为"
							+ countInDuo, JXC_ChukuActivity_old.this);

				} else {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}

					JXC_MingxiModel mingxiModel = new JXC_MingxiModel();

					mingxiModel.setDengji(JxcInfoManager.getInstance()
							.getDengji().get(index_dj));

					mingxiModel.setKuwei(JxcInfoManager.getInstance()
							.getKufang().get(index_kf));
					mingxiModel.setDuowei(JxcInfoManager.getInstance()
							.getDuowei().get(index_dw));
					// Weight and count default to "0" when blank, so the later parseInt of getNum
					// always gets digits or "0".
					mingxiModel
							.setNum(et_shuliang.getText().toString().equals("") ? "0"
									: et_shuliang.getText().toString());
					mingxiModel
							.setZhongl(et_zhongliang.getText().toString()
									.equals("") ? "0" : et_zhongliang.getText()
									.toString());

					JxcInfoManager.getInstance().getRukuMingxi()
							.add(mingxiModel);
					jxcChukuAdapter.notifyDataSetChanged();

					// Deducts from the cached stock, e.g. 5 minus 3 leaves 2 for the next row with
					// the same duowei and dengji.
					setCountInDuo(Integer.parseInt(mingxiModel.getNum()));
				}

			}

		});

		et_kufang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogKu();
			}
		});

		et_duowei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogDuo();
			}
		});

		et_dengji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iniDialogDengji();
			}
		});
		// 监听垛位输入框

		et_duowei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips the check while any list is empty, because isGetTheCount indexes into the
				// duowei and dengji lists.
				if (JxcInfoManager.getInstance().getKufang().size() < 1
						|| JxcInfoManager.getInstance().getDuowei().size() < 1
						|| JxcInfoManager.getInstance().getDengji().size() < 1) {
					return;
				}

				// 仓位数量检测
				boolean getTheCount = isGetTheCount();

				// Fetches counts only when kucun has no entry for the current pair, so repeated
				// edits do not repeat requests.
				if (getTheCount) {
					getDuoweiCount();
					prodialog_http.show();
				}

			}
		});

		// 监听等级输入框
		et_dengji.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (JxcInfoManager.getInstance().getKufang().size() < 1
						|| JxcInfoManager.getInstance().getDuowei().size() < 1
						|| JxcInfoManager.getInstance().getDengji().size() < 1) {
					return;
				}

				// 仓位数量检测
				boolean getTheCount = isGetTheCount();

				if (getTheCount) {
					getDuoweiCount();
					prodialog_http.show();
				}

			}
		});

		// 监听库房输入框
		et_kufang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (JxcInfoManager.getInstance().getKufang().size() < 1
						|| JxcInfoManager.getInstance().getDuowei().size() < 1
						|| JxcInfoManager.getInstance().getDengji().size() < 1) {
					return;
				}

				// 仓位数量检测
				boolean getTheCount = isGetTheCount();

				if (getTheCount) {
					getDuoweiCount();
					prodialog_http.show();
				}

			}
		});

		et_shuliang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Resets the colour on every edit. When the text is clamped, setText runs this
				// first and setTextColor(RED) runs afterwards, so the red stays.
				et_shuliang.setTextColor(getResources().getColor(
						R.color.text_color));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the duowei list is checked here before getCountInDuo indexes both the
				// duowei and dengji lists.
				if (JxcInfoManager.getInstance().getDuowei().size() < 1) {
					return;
				}
				String str = s.toString();
				if (str.equals("")) {
					str = String.valueOf(0);
				}

				int input = Integer.parseInt(str);
				int countInDuo = getCountInDuo();

				// Clamping calls setText again, which re-enters this method with a value equal to
				// countInDuo, so it stops after one pass.
				if (input > countInDuo) {
					et_shuliang.setText(String.valueOf(countInDuo));
					et_shuliang.setTextColor(Color.RED);
					PrintTools.showMsgByToast("货物数量不足,可出库数量为"
							+ countInDuo, JXC_ChukuActivity_old.this);

				}

			}
		});

		tv_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the popup without adding a row.
				if (popupWindow != null ) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setFocusable(true);

		// Anchored to the activity root and slides in from the bottom.
		popupWindow.showAtLocation(lay_liner, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 3 detail rows (positions 1 to 3 after the header), only position 4 opens the popup;
		// taps on the header or on a row do nothing.
		if(position == JxcInfoManager.getInstance().getRukuMingxi().size()+1  ){
		showChoiceDialog();
		}
	}

	/**
	 * Opens the add popup for the list-add action; for the scan action it logs the "result" extra
	 * and appends it as a line to log.txt in the xoa folder on external storage.
	 */
	class ChuKuListAddReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.xiexukj.feijiu.ChuKuListAddReceiver".equals(action)) {
				showChoiceDialog();
			} else if ("com.xiexukj.feijiu.qrscan.success".equals(action)) {
				String result = intent.getStringExtra("result");
				Log.e("result", "二维码结果:" + result);
				SDTool.writeFile(Environment.getExternalStorageDirectory()
						+ "/xoa/", "log.txt", true, result + "\r\n" + "");
			}
		}

	}

	/**
	 * Returns false when kucun already has an entry matching the current duowei id and dengji id;
	 * an empty kucun returns true, which asks for a fetch.
	 */
	private boolean isGetTheCount() {
		for (int i = 0; i < JxcInfoManager.getInstance().getKucun().size(); i++) {

			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId()
							.equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji()
									.getId())) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Changes only the first matching entry; with no match, nothing is deducted.
	 */
	private void setCountInDuo(int count) {
		for (int i = 0; i < JxcInfoManager.getInstance().getKucun().size(); i++) {

			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId()
							.equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji()
									.getId())) {

				JxcInfoManager
						.getInstance()
						.getKucun()
						.get(i)
						.setJianshu(
								JxcInfoManager.getInstance().getKucun().get(i)
										.getJianshu()
										- count);
				break;
			}

		}
	}

	/**
	 * Returns the stock of the first matching entry, or 0 when none exists, so before the count
	 * reply arrives any positive quantity is clamped to 0.
	 */
	private int getCountInDuo() {
		for (int i = 0; i < JxcInfoManager.getInstance().getKucun().size(); i++) {

			if (JxcInfoManager.getInstance().getDuowei().get(index_dw).getId()
					.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())
					&& JxcInfoManager.getInstance().getDengji().get(index_dj)
							.getId()
							.equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji()
									.getId())) {
				return JxcInfoManager.getInstance().getKucun().get(i)
						.getJianshu();
			}

		}

		return 0;
	}

}
