/*
 * Builds and submits an inbound record for the bangdanid taken from the intent, keeping its data
 * in the shared JxcInfoManager. Each onResume reloads the bangdan with code 203, and the handler
 * then fills the header row and binds the detail list. Clicking the row one past the last detail
 * opens a popup where a kufang, a duowei and a quantity are picked. Choosing a kufang reloads
 * duowei entries with code 204, and the popup's pop_cancel button appends a detail. Either submit
 * control sends the record with code 205 once at least one detail exists, and onDestroy releases
 * the shared lists.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCRukuAdapter;
import com.fennevia.xoa_group.adapter.SingleTextListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class JXC_RukuActivity extends BaseCompatActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
	private ListView lv_ruku;
	private TextView tv_bangdanNo, tv_carNo, tv_company, tv_pname, tv_level;
	private Button btn_tijiao;
	private View lay_liner;
	// 是否在当前activity状态中运行
	private boolean isActivity = false;
	/**
	 * Guards against stacking selection dialogs. It is set when a kufang or duowei dialog opens,
	 * and cleared on an item pick or on any dismiss through onDismiss.
	 */
	private boolean isShow = false;
	private EditText et_kufang, et_duowei;
	private Dialog dialog;
	/**
	 * index_kf and index_dw point into the kufang and duowei lists held by JxcInfoManager.
	 * showChoiceDialog resets both to 0, picking a kufang sets index_kf and resets index_dw to 0,
	 * and picking a duowei sets index_dw.
	 */
	private int index_kf = -1;
	private int index_dw = -1;
	private ProgressBar proBar;
	private ProgressDialog prodialog_http;
	private Dialog dialog_duo = null;

	@Override
	protected void initContentView() {
		// isActivity becomes true here and false in onDestroy; the handler ignores every message
		// while it is false.
		isActivity = true;
		resid = R.layout.activity_jxc_ruku_detail;
	}

	/**
	 * 初始化标题
	 */
	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("原料入库");
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		lay_liner = findViewById(R.id.lay_act_ruku);
		lv_ruku = (ListView) findViewById(R.id.listview_diary);
		LayoutInflater localLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bdview = localLayoutInflater.inflate(R.layout.item_jxc_ruku_bd, null);
		// The bangdan row is a list header, so it takes position 0 and detail rows start at
		// position 1; onItemClick relies on this offset.
		lv_ruku.addHeaderView(bdview);
		lv_ruku.setOnItemClickListener(this);
		tv_bangdanNo = (TextView) bdview.findViewById(R.id.bd_no);
		tv_carNo = (TextView) bdview.findViewById(R.id.bd_carno);
		tv_company = (TextView) bdview.findViewById(R.id.bd_company);
		tv_pname = (TextView) bdview.findViewById(R.id.bd_name);
		tv_level = (TextView) bdview.findViewById(R.id.bd_lv);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);
		prodialog_http = new ProgressDialog(this);
		prodialog_http.setMessage("请稍候...");
	}

	/**
	 * 获得初始数据
	 */
	@Override
	protected void initIntent() {
		bdId = getIntent().getStringExtra("bangdanid");
		super.initIntent();
	}

	private String bdId;
	private JXCRukuAdapter jxcRukuAdapter;

	private void setData() {
		// A new adapter is built on each 203 reply over the shared detail list, so rows added in
		// the popup appear once notifyDataSetChanged is called.
		jxcRukuAdapter = new JXCRukuAdapter(this, JxcInfoManager.getInstance().getRukuMingxi(), 1);
		lv_ruku.setAdapter(jxcRukuAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen fetches the bangdan again.
		getList();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
					case 203:
						setData();
						// The header fields are read from the ruku model stored in JxcInfoManager,
						// which getList released just before the request.
						tv_bangdanNo.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getBangdanNo());
						tv_carNo.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getCarNo());
						tv_company.setText(JxcInfoManager.getInstance().getRukuModel().getCompany());
						tv_level.setText(JxcInfoManager.getInstance().getRukuModel().getLevel().getName());
						tv_pname.setText(JxcInfoManager.getInstance().getRukuModel().getWzname());
						break;
					case 204:
						// Shows the name of the first duowei, which matches index_dw = 0 set when
						// the kufang was chosen, or a placeholder if the list is empty. It then
						// swaps the progress bar back for the field.
						if (JxcInfoManager.getInstance().getDuowei().size() > 0) {
							et_duowei.setText(JxcInfoManager.getInstance().getDuowei().get(0).getName());
						} else {
							et_duowei.setText("暂无垛位信息");
						}
						proBar.setVisibility(View.GONE);
						et_duowei.setVisibility(View.VISIBLE);
						break;
					case 205:
						// With arg1 equal to 1 a confirmation toast is shown and the screen
						// closes. Any other value shows an error toast and keeps the screen and
						// its details, so the record can be submitted again.
						if (msg.arg1 == 1) {
							PrintTools.showMsgByToast("入库单已提交", JXC_RukuActivity.this);
							finish();
						} else {
							PrintTools.showMsgByToast("提交失败，请检查网络状态", JXC_RukuActivity.this);
						}
						break;
					case 19:
						if(prodialog_http != null){
							prodialog_http.dismiss();
						}
						break;
					default:
						break;
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_exit:
				finish();
				break;
			case R.id.btn_tijiao:
				// Both submit controls apply the same check: with no details, a toast asks for
				// them and nothing is sent.
				if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
					PrintTools.showMsgByToast("请填写明细", this);
				} else {
					sendRukudan();
				}
				break;
			case R.id.tv_setting:
				if (JxcInfoManager.getInstance().getRukuMingxi().size() < 1) {
					PrintTools.showMsgByToast("请填写明细", this);
				} else {
					sendRukudan();
				}
				break;

			default:
				break;
		}
	}

	private void getDuowei(String kfid) {
		JxcInfoManager.getInstance().clearDuowei();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getDuoweis(kfid, handler, this, 204);
	}

	private void getList() {
		prodialog_http.show();
		// Only the ruku model is released before reloading. The detail list survives resumes and
		// is released in onDestroy.
		JxcInfoManager.getInstance().releaseRukuModel();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getRukuBangdan(bdId, "4", handler, this, 203);
	}

	private void sendRukudan() {
		prodialog_http.show();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.sendRukudan("1", handler, this, 205);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so replies arriving during teardown are ignored; the four shared
		// JxcInfoManager collections this screen used are then released.
		isActivity = false;
		if (prodialog_http != null && prodialog_http.isShowing()) {
			prodialog_http.dismiss();
		}
		JxcInfoManager.getInstance().releaseKufang();
		JxcInfoManager.getInstance().releaseDuowei();
		JxcInfoManager.getInstance().releaseRukuModel();
		JxcInfoManager.getInstance().releaseRukuMingxi();
		super.onDestroy();
	}

	/**
	 * 初始化dialog
	 */
	private void iniDialogKu() {
		// 取得自定义View，并且初始化其中的控件
		View view = LayoutInflater.from(this)
				.inflate(R.layout.layout_dialog_jxc_kufang, null);
		// 实例化Dialog，并将取得的View作为自定义Dialog的内容View
		dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog takes 90% of the display width, truncated: a 1080-pixel display gives 972,
		// and a 1081-pixel one also gives 972.
		params.width = (int) (d.getWidth() * 0.9);
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);

		dialog.show();
		// Registering this activity as the dismiss listener clears isShow even when the dialog
		// closes without a pick, such as by the back key.
		dialog.setOnDismissListener(this);
		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);
		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(this, JxcInfoManager.getInstance().getKufang());
		lv_kufang.setAdapter(adapter_kufang);
		lv_kufang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				dialog.dismiss();
				// Picking a kufang hides the duowei field behind the progress bar until the 204
				// reply restores it. It also resets index_dw to 0 to match the first duowei that
				// reply shows.
				proBar.setVisibility(View.VISIBLE);
				et_duowei.setVisibility(View.GONE);
				getDuowei(JxcInfoManager.getInstance().getKufang().get(arg2)
						.getId());
				index_kf = arg2;
				index_dw = 0;

				et_kufang.setText(JxcInfoManager.getInstance().getKufang().get(arg2)
						.getName());
				dialog = null;
				isShow = false;
			}
		});

	}

	private void iniDialogDuo() {
		// 取得自定义View，并且初始化其中的控件
		View view = LayoutInflater.from(this)
				.inflate(R.layout.layout_dialog_jxc_kufang, null);
		// 实例化Dialog，并将取得的View作为自定义Dialog的内容View
		dialog_duo = new Dialog(this, R.style.dialog_changepassword);
		dialog_duo.setContentView(view);
		Window dialogWindow = dialog_duo.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		params.width = (int) (d.getWidth() * 0.9);
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);

		dialog_duo.show();
		dialog_duo.setOnDismissListener(this);
		TextView dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		dialog_title.setText("请选择垛位");
		ListView lv_kufang = (ListView) view.findViewById(R.id.list_kufang);
		SingleTextListAdapter adapter_kufang = new SingleTextListAdapter(
				JXC_RukuActivity.this, JxcInfoManager.getInstance().getDuowei());
		lv_kufang.setAdapter(adapter_kufang);
		lv_kufang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				dialog_duo.dismiss();
				// arg2 indexes the duowei list directly, since this list has no header.
				index_dw = arg2;
				et_duowei.setText(JxcInfoManager.getInstance().getDuowei().get(arg2)
						.getName());
				dialog_duo = null;
				isShow = false;
			}
		});

	}

	/**
	 * 弹出框
	 */
	private PopupWindow popupWindow;

	private void showChoiceDialog() {
		// Starting at 0 matches the first kufang name shown below and the first duowei the 204
		// reply shows.
		index_kf = 0;
		index_dw = 0;
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_jxc_rukumx, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// 允许点击外部区域关闭
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);

		proBar = (ProgressBar) view.findViewById(R.id.pBar);
		TextView tv_out = (TextView) view.findViewById(R.id.tv_outside);
		et_kufang = (EditText) view.findViewById(R.id.tv_rk_kufang);
		// Not focusable by touch, so a tap acts as a click that opens the selection dialog instead
		// of the keyboard.
		et_kufang.setFocusableInTouchMode(false);
		if (JxcInfoManager.getInstance().getKufang().size() < 1) {
			et_kufang.setText("暂无库房信息");
		} else {
			et_kufang.setText(JxcInfoManager.getInstance().getKufang().get(0)
					.getName());
			getDuowei(JxcInfoManager.getInstance().getKufang().get(0)
					.getId());
		}

		et_duowei = (EditText) view.findViewById(R.id.ed_rk_duowei);
		et_duowei.setFocusableInTouchMode(false);
		final EditText et_shuliang = (EditText) view
				.findViewById(R.id.tv_rk_shuliang);
		TextView pop_cancel = (TextView) view.findViewById(R.id.pop_cancel);
		pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// pop_cancel closes the popup. When both the kufang and duowei lists are
				// non-empty, it also appends a detail built from the current indices. An empty
				// quantity is stored as "0", so "" becomes "0" and "12" stays "12".
				if (JxcInfoManager.getInstance().getKufang().size() < 1
						|| JxcInfoManager.getInstance().getDuowei()
						.size() < 1) {
					PrintTools.showMsgByToast("请正确输入库房、垛位信息", JXC_RukuActivity.this);
				} else {
					// 点击添加弹出框中添加明细，把信息显示到mingxi
					JXC_MingxiModel jxc_MingxiModel = new JXC_MingxiModel();
					jxc_MingxiModel.setKuwei(JxcInfoManager.getInstance()
							.getKufang().get(index_kf));
					jxc_MingxiModel.setDuowei(JxcInfoManager.getInstance()
							.getDuowei().get(index_dw));
					jxc_MingxiModel
							.setNum(et_shuliang.getText().toString().equals("") ? "0"
									: et_shuliang.getText().toString());
					JxcInfoManager.getInstance().getRukuMingxi()
							.add(jxc_MingxiModel);
					jxcRukuAdapter.notifyDataSetChanged();
				}

			}
		});
		et_kufang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens only if no selection dialog is marked open and the previous kufang dialog
				// is gone or hidden.
				if ((!isShow)
						&& ((dialog == null) || (dialog != null && !dialog
						.isShowing()))) {
					isShow = true;
					iniDialogKu();
				}
			}
		});

		et_duowei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ((!isShow)
						&& ((dialog_duo == null) || (dialog_duo != null && !dialog_duo
						.isShowing()))) {
					isShow = true;
					iniDialogDuo();
				}
			}
		});

		tv_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(lay_liner, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println("click--------------" + arg2);
		// The header is at position 0 and n details sit at 1..n, so only position n + 1 opens the
		// popup. With 2 details, position 3 opens it and positions 0 to 2 do nothing.
		if (arg2 == JxcInfoManager.getInstance().getRukuMingxi().size() + 1
				) {
			showChoiceDialog();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		isShow = false;
	}
}
