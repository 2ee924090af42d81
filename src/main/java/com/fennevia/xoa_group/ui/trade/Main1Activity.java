package com.fennevia.xoa_group.ui.trade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ChangquAdapter;
import com.fennevia.xoa_group.model.ChangQu;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * @功能描述:客户下单首页。选择厂区后新建订单，或查看所有订单
 */
public class Main1Activity extends BaseCompatActivity implements View.OnClickListener {

	private TextView tv_factory;
	private ListView lv_factory;
	private ChangquAdapter adapter;
	private ProgressDialog dialog;
	/** 选中的厂区 */
	private ChangQu changQu;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:
				adapter.notifyDataSetChanged();
				// 默认选中第一个厂区
				if (OrderHttp.changQus.size() > 0) {
					setFactory(OrderHttp.changQus.get(0));
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initContentView() {
		resid = R.layout.activity_main1;
	}

	@Override
	protected void initTitle() {
		View title = findViewById(R.id.title_check);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setText("退出");
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
		tv_title.setText(LoginHttp.CMGT_SHORTNAME);
		TextView tv_setting = (TextView) title.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		TextView tv_user = (TextView) findViewById(R.id.tv_main1_user);
		tv_user.setText(LoginHttp.CMGT_NAME + "，您好");
		tv_factory = (TextView) findViewById(R.id.tv_main1_factory);
		lv_factory = (ListView) findViewById(R.id.lv_main1_factory);
		adapter = new ChangquAdapter(this, OrderHttp.changQus);
		lv_factory.setAdapter(adapter);
		lv_factory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setFactory(OrderHttp.changQus.get(position));
			}
		});
		Button btn_neworder = (Button) findViewById(R.id.btn_main1_neworder);
		btn_neworder.setOnClickListener(this);
		Button btn_orderlist = (Button) findViewById(R.id.btn_main1_orderlist);
		btn_orderlist.setOnClickListener(this);

		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候...");
		dialog.show();
		new OrderHttp().getfactory(LoginHttp.CMGT_ID, handler, this);
		super.initViews();
	}

	private void setFactory(ChangQu factory) {
		changQu = factory;
		tv_factory.setText(factory.Jcmp_Nm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_main1_neworder:
			if (changQu == null) {
				PrintTools.showMsgByToast("请选择厂区", this);
			} else {
				Intent intent = new Intent(this, NewOrderActivity.class);
				intent.putExtra("IntentFormType", "MainActNewOrder");
				intent.putExtra("Jcmp_Id", changQu.Jcmp_Id);
				intent.putExtra("Jcmp_Code", changQu.Jcmp_Code);
				intent.putExtra("Jcmp_Nm", changQu.Jcmp_Nm);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.btn_main1_orderlist:
			ActivityIntentManager.fromTo(this, OrderListActivity.class);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
