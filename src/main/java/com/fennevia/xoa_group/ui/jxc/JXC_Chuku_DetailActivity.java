/*
 * Shows one weighbridge ticket picked from the stored history list, with its line items in a list
 * under a header. initIntent takes the "index" extra as a position in JxcInfoManager's history
 * list and wraps that ticket in a new JXC_RukuModel stored on the manager singleton. Each onResume
 * calls getList, which shows a progress dialog and requests the line items by the ticket's id; the
 * reply comes back through handler as message 212, which rebuilds the adapter over the manager's
 * line-item list and fills the header fields. All data is shared through the manager, and
 * onDestroy releases it.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCChukuAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_group.model.JXC_RukuModel;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class JXC_Chuku_DetailActivity extends BaseCompatActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private ListView lv_ruku;
	private JXCChukuAdapter jxcChukuAdapter;
	private Button btn_tijiao;
	private ProgressDialog prodialog_http;
	/**
	 * Set in initContentView and cleared in onDestroy; handler ignores every message while it is
	 * false, so late network replies never touch a closed screen.
	 */
	private boolean isActivity = false;
    private View lay_liner;
	/**
	 * 顶部布局
	 */
	private TextView tv_bangdanNo;
	private TextView tv_carNo;
	private TextView tv_company;
	private TextView tv_pname;
	private TextView tv_level;
	private int index_kf = -1;
	private Dialog dialog;
	private PopupWindow popupWindow;
	Spinner sp_duowei;
	/**
	 * Position in JxcInfoManager's history list, not a server id; the server id is read from the
	 * ticket itself in getList.
	 */
	private int bdId;

	@Override
	protected void initContentView() {
		isActivity = true;
		resid = R.layout.activity_jxc_ruku_detail;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		
		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);
		tv_setting.setVisibility(View.GONE);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("成品入库单");
	}

	@Override
	protected void initViews() {
		lay_liner =findViewById(R.id.lay_act_ruku);
		
		lv_ruku = (ListView) findViewById(R.id.listview_diary);
		// The header holds the ticket fields and is added before any adapter is set, which older
		// ListView versions require.
		View view = LayoutInflater.from(this).inflate(R.layout.item_jxc_ruku_bd, null);
        lv_ruku.addHeaderView(view);
        lv_ruku.setOnItemClickListener(this);
		tv_bangdanNo = (TextView) view.findViewById(R.id.bd_no);
		tv_carNo = (TextView) view.findViewById(R.id.bd_carno);
		tv_company = (TextView) view.findViewById(R.id.bd_company);
		tv_pname = (TextView) view.findViewById(R.id.bd_name);
		tv_level = (TextView) view.findViewById(R.id.bd_lv);
		view.findViewById(R.id.lay_level);

		TextView com= (TextView) view.findViewById(R.id.bd_com_tv);
		com.setText("提货公司:");

		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);
		prodialog_http = new ProgressDialog(this);
		prodialog_http.setMessage("请稍候...");

	}
	
    @Override
    protected void initIntent() {
        // Callers must pass a valid position; the default of -1 is not a valid list index.
        bdId = getIntent().getIntExtra("index", -1);
        // The old model is dropped before the new one is stored, so the header never shows a
        // previous ticket.
        JxcInfoManager.getInstance().releaseRukuModel();
        
        JXC_RukuModel rukuModel = new JXC_RukuModel();
        // The cast requires that entry of the history list to be a JXC_BangDanModel.
        rukuModel.setBangdan((JXC_BangDanModel)JxcInfoManager.getInstance().getHisBangdans().get(bdId));
        JxcInfoManager.getInstance().setRukuModel(rukuModel);
        super.initIntent();
    }

	private void setData() {
		// The adapter reads the manager's line-item list directly, so it only shows what the
		// network call has stored there.
		jxcChukuAdapter = new JXCChukuAdapter(this,
				JxcInfoManager.getInstance().getRukuMingxi(), 2,0);
		lv_ruku.setAdapter(jxcChukuAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getList();
	}

	/**
	 * Returning false lets Handler's own handleMessage run after this callback as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 212:// 获取入库明细(已入库)
					// A new adapter is built on every 212 reply, so returning to the screen
					// replaces the list instead of appending to it.
					setData();

					tv_bangdanNo.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getBangdanNo());
					tv_carNo.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getCarNo());
					tv_company.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getSonghuoCom());
					tv_level.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getLevel());
					tv_pname.setText(JxcInfoManager.getInstance()
							.getRukuModel().getBangdan().getWznm());

					jxcChukuAdapter.notifyDataSetChanged();
					break;
				case 205://提交入库单
					// arg1 equal to 1 means success: the screen closes; any other value keeps it
					// open with an error toast.
					if(msg.arg1==1){
						PrintTools.showMsgByToast("入库单已提交", JXC_Chuku_DetailActivity.this);
						finish();
					}else{
						PrintTools.showMsgByToast("提交失败，请检查网络状态", JXC_Chuku_DetailActivity.this);
					}
					break;
				// Message 19 only dismisses the progress dialog opened by getList.
				case 19:
					if (prodialog_http != null) {
						prodialog_http.dismiss();
					}
					break;
				}
			}

			return false;
		}
	});

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_tijiao:
			// An empty line-item list stops here with a toast.
			if(JxcInfoManager.getInstance().getRukuMingxi().size()<1){
				PrintTools.showMsgByToast("请填写明细", JXC_Chuku_DetailActivity.this);
				return;
			}
			break;
		case R.id.tv_setting:
			if(JxcInfoManager.getInstance().getRukuMingxi().size()<1){
				PrintTools.showMsgByToast("请填写明细", JXC_Chuku_DetailActivity.this);
				return;
			}
			break;
		}
	}

	private void getList() {
		prodialog_http.show();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		// Depends on the model set in initIntent; the result is delivered to handler as message
		// 212.
		jinXiaoCunHttp.getRukuHisBangdan(JxcInfoManager.getInstance()
				.getRukuModel().getBangdan().getId(), "2", handler, this, 212);

	}
	@Override
	protected void onDestroy() {
		// Cleared first so replies arriving during teardown are ignored, and the dialog is
		// dismissed so its window does not leak past the activity.
		isActivity = false;
		if (prodialog_http != null && prodialog_http.isShowing()) {
			prodialog_http.dismiss();
		}
		// These four caches live on the shared singleton and stay filled after this screen unless
		// released here.
		JxcInfoManager.getInstance().releaseKufang();
		JxcInfoManager.getInstance().releaseDuowei();
		JxcInfoManager.getInstance().releaseRukuModel();
		JxcInfoManager.getInstance().releaseRukuMingxi();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
