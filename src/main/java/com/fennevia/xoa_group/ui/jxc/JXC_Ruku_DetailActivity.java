/*
 * Shows the entries for one JXC_BangDanModel, picked from JxcInfoManager's history list by the
 * intent's "index" extra. initIntent wraps that record in a fresh JXC_RukuModel stored in the
 * JxcInfoManager singleton. Each onResume shows a progress dialog and calls
 * JinXiaoCunHttp.getRukuHisBangdan with message code 207. The handler then fills the list header
 * from the record and rebuilds the adapter over getRukuMingxi(). getList reads the stored model,
 * so initIntent must run before the first onResume, and onDestroy clears that shared state.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.fennevia.xoa_group.adapter.JXCRukuAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_group.model.JXC_RukuModel;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 查看原料入库单
 */
public class JXC_Ruku_DetailActivity extends BaseCompatActivity
		implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private View lay_liner;
	private TextView tv_bangdanNo;
	private TextView tv_carNo;
	private TextView tv_company;
	private TextView tv_pname;
	private TextView tv_level;
	private Button btn_tijiao;
	private JXCRukuAdapter jxcRukuAdapter;
	private Dialog dialog;
	private int bdId;
	private PopupWindow popupWindow;
	Spinner sp_duowei;
	/**
	 * True from initContentView until onDestroy; the handler ignores every message while it is
	 * false, so late network replies never touch the views of a destroyed screen.
	 */
	private boolean isActivity = false;
	private int index_kf=-1;//货区序号
	private ListView lv_ruku;
	private ProgressDialog prodialog_http;
	@Override
	protected void initContentView() {
		isActivity = true;
		resid = R.layout.activity_jxc_ruku_detail;
	}

	@Override
	protected void initTitle() {
		final View v = findViewById(R.id.title);
		TextView tv_back = (TextView) v.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_setting);
		tv_title.setText("完成");
		tv_title.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_title.setOnClickListener(this);
		// The "完成" button is hidden, so the tv_setting branch in onClick runs only if it is shown
		// again.
		tv_title.setVisibility(View.GONE);
		TextView tv_root_title = (TextView) v.findViewById(R.id.tv_title);
		tv_root_title.setText("原料入库");
	}

	@Override
	protected void initViews() {
		lay_liner = findViewById(R.id.lay_act_ruku);
		lv_ruku = (ListView)findViewById(R.id.listview_diary);
		LayoutInflater inflater = (LayoutInflater)getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// The header occupies list position 0, so adapter rows start at position 1 in item click
		// positions.
		View headerView=inflater.inflate(R.layout.item_jxc_ruku_bd, null);
		lv_ruku.addHeaderView(headerView);
		lv_ruku.setOnItemClickListener(this);
		tv_bangdanNo = (TextView) headerView.findViewById(R.id.bd_no);
		tv_carNo = (TextView) headerView.findViewById(R.id.bd_carno);
		tv_company = (TextView) headerView.findViewById(R.id.bd_company);
		tv_pname = (TextView) headerView.findViewById(R.id.bd_name);
		tv_level = (TextView) headerView.findViewById(R.id.bd_lv);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);
		prodialog_http = new ProgressDialog(this);
		prodialog_http.setMessage("请稍候...");
	}

	@Override
	protected void initIntent() {
		// "index" is a position in JxcInfoManager.getHisBangdans(); the default of -1 is not a
		// valid position, so callers must supply the extra.
		bdId = getIntent().getIntExtra("index",-1);
		// The previous model is released before the new one is stored so that this screen starts
		// from just the chosen record. The cast requires the history list to hold JXC_BangDanModel
		// objects.
		JxcInfoManager.getInstance().releaseRukuModel();
		JXC_RukuModel rukuModel = new JXC_RukuModel();
		rukuModel.setBangdan((JXC_BangDanModel) JxcInfoManager.getInstance().getHisBangdans().get(bdId));
		JxcInfoManager.getInstance().setRukuModel(rukuModel);
		super.initIntent();
	}

	/**
	 * A new adapter is built on each call over whatever list getRukuMingxi() returns at that
	 * moment, using mode value 2.
	 */
	private void setData() {
		jxcRukuAdapter = new JXCRukuAdapter(this, JxcInfoManager.getInstance().getRukuMingxi(),2);
		lv_ruku.setAdapter(jxcRukuAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is requested again every time the screen returns to the foreground.
		getList();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_tijiao:
			// Only the empty case is acted on here: with no detail entries, a toast asks for them.
			if(JxcInfoManager.getInstance().getRukuMingxi().size()<1){
				PrintTools.showMsgByToast("请填写明细",this);
			}
			break;
		case R.id.tv_setting:
			if(JxcInfoManager.getInstance().getRukuMingxi().size()<1){
				PrintTools.showMsgByToast("请填写明细",this);
			}
			break;
		}
	}
	private void getList(){
		prodialog_http.show();
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		// The id comes from the model stored in initIntent, and 207 is the message code that the
		// handler matches to fill the screen.
		jinXiaoCunHttp.getRukuHisBangdan(JxcInfoManager.getInstance().getRukuModel().getBangdan().getId()
				,"1",handler,this,207);
	}
	/**
	 * The Handler is created during field initialisation on the activity's thread, so its
	 * callbacks run where views can be touched. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				// The dialog shown in getList is dismissed only here; the 207 branch leaves it
				// open.
				case 19:
					if(null!=prodialog_http){
						prodialog_http.dismiss();
					}
					break;
				case 207: //查看入库接口返回
					// The adapter is rebuilt before the header is filled, so the list shows the
					// entries held at the moment the reply arrives.
					setData();
					tv_bangdanNo.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getBangdanNo());
					tv_carNo.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getCarNo());
					tv_company.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getSonghuoCom());
					tv_level.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getLevel());
					tv_pname.setText(JxcInfoManager.getInstance().getRukuModel().getBangdan().getWznm());
					jxcRukuAdapter.notifyDataSetChanged();
					break;
				case 205://提交入库单
					// An arg1 of 1 counts as success and closes the screen; any other value shows
					// the failure toast and keeps the screen open.
					if(msg.arg1==1){
						PrintTools.showMsgByToast("入库单已提交",JXC_Ruku_DetailActivity.this);
						JXC_Ruku_DetailActivity.this.finish();
					}else {
						PrintTools.showMsgByToast("提交失败，请检查网络状态",JXC_Ruku_DetailActivity.this);
					}

					break;
				}
			}
			return false;
		}
	});
	@Override
	protected void onDestroy() {
		// The flag is cleared first so that messages arriving during teardown are ignored. A
		// dialog still showing is dismissed so that it does not outlive its window.
		isActivity = false;
		if (prodialog_http != null && prodialog_http.isShowing()) {
			prodialog_http.dismiss();
		}
		// The four JxcInfoManager stores are cleared so that the next opening starts without this
		// record's data.
		JxcInfoManager.getInstance().releaseKufang();
		JxcInfoManager.getInstance().releaseDuowei();
		JxcInfoManager.getInstance().releaseRukuModel();
		JxcInfoManager.getInstance().releaseRukuMingxi();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}
}
