package com.fennevia.xoa_group.ui.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.OrderStateLineAdapter;
import com.fennevia.xoa_group.model.Order;
import com.fennevia.xoa_group.model.OrderGuiji;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * @功能描述:订单详情及状态记录。订单来自 extra "orderInfo"，状态按订单单号查询
 */
public class OrderDetailAndStateActivity extends BaseCompatActivity implements View.OnClickListener {

	private Order order;
	private OrderStateLineAdapter adapter;
	private boolean isAlive = false;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_order_detail_state;
		isAlive = true;
	}

	@Override
	protected void initIntent() {
		order = (Order) getIntent().getSerializableExtra("orderInfo");
		super.initIntent();
	}

	@Override
	protected void initTitle() {
		View title = findViewById(R.id.title_check);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		TextView tv_setting = (TextView) title.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		ListView lv_state = (ListView) findViewById(R.id.lv_order_state);
		View header = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_head, null);
		lv_state.addHeaderView(header, null, false);
		adapter = new OrderStateLineAdapter(this);
		lv_state.setAdapter(adapter);

		((TextView) header.findViewById(R.id.tv_od_code)).setText(order.PBDO_OrderCode);
		((TextView) header.findViewById(R.id.tv_od_post)).setText(order.PBDO_POST_Nm);
		((TextView) header.findViewById(R.id.tv_od_factory)).setText(order.PBDO_CmpNm);
		((TextView) header.findViewById(R.id.tv_od_buycode)).setText(order.PBDO_BuyCode);
		((TextView) header.findViewById(R.id.tv_od_board)).setText(order.PBDO_PBNm);
		((TextView) header.findViewById(R.id.tv_od_material)).setText(join(" / ", order.PBDO_I_PmNm,
				order.PBDO_II_PmNm, order.PBDO_III_PmNm, order.PBDO_IV_PmNm, order.PBDO_V_PmNm,
				order.PBDO_VI_PmNm, order.PBDO_VII_PmNm));
		((TextView) header.findViewById(R.id.tv_od_size)).setText(order.PBDO_Width + "mm * " + order.PBDO_Long + "mm");
		((TextView) header.findViewById(R.id.tv_od_num)).setText(order.PBDO_BuyNum);
		((TextView) header.findViewById(R.id.tv_od_lines)).setText(join(" + ", order.PBDO_I_line,
				order.PBDO_II_line, order.PBDO_III_line, order.PBDO_IV_line, order.PBDO_V_line,
				order.PBDO_VI_line, order.PBDO_VII_line, order.PBDO_VIII_line));
		((TextView) header.findViewById(R.id.tv_od_pressure)).setText(order.PBDO_PPTnm);
		((TextView) header.findViewById(R.id.tv_od_plate)).setText(order.PBDO_Plate);
		String date = order.PBDO_DeliveryTm;
		if (date != null && !date.equals("")) {
			date = date.split(" ")[0];
		}
		((TextView) header.findViewById(R.id.tv_od_date)).setText(date);
		((TextView) header.findViewById(R.id.tv_od_note)).setText(order.PBDO_Note);

		new OrderHttp().getOrderStatuHis(order.PBDO_OrderCode, this, new OrderHttp.GetOrderStateCallback() {

			@Override
			public void getOrderGuiji(List<OrderGuiji> hisData) {
				if (isAlive && hisData != null) {
					adapter.adddate(hisData);
				}
			}
		});
		super.initViews();
	}

	/**
	 * Joins the non-empty values, leaving out "0" (a press line not used).
	 */
	private String join(String separator, String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (value != null && !value.equals("") && !value.equals("0")) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(value);
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}
}
