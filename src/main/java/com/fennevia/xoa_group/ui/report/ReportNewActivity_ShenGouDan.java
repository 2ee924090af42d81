package com.fennevia.xoa_group.ui.report;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennevia.xoa_group.adapter.Report_shengouItemAdapter;
import com.fennevia.xoa_group.model.Report_shengou;
import com.fennevia.xoa_group.model.RshenGouItem;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;


/**
 * New purchase request (申购单, FormNHPurchase): editable item rows (the add button appends one, a
 * later row can be deleted) and pictures, sent through ReportHttp1.uploadReport_Shengou; on success
 * the report kind screen opens again.
 */
public class ReportNewActivity_ShenGouDan extends ReportNewPicsFormActivity {

	private ListView lv_repot_shengou;
	private Report_shengouItemAdapter itemAdapter;

	private Report_shengou shengouDan;

	@Override
	protected int layoutId() {
		return R.layout.activity_report_new_shengoudan;
	}

	@Override
	protected List<String> initForm() {
		shengouDan = new Report_shengou();
		shengouDan.isShowAdd = true;
		// 第一行不能删除
		shengouDan.getShengouItems().add(new RshenGouItem());
		lv_repot_shengou = (ListView) findViewById(R.id.lv_repot_shengou);
		itemAdapter = new Report_shengouItemAdapter(shengouDan, this);
		lv_repot_shengou.setAdapter(itemAdapter);
		// 行数变化后重新撑开列表高度（列表在 ScrollView 里）
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				ListViewUtils.getInstance().setListViewHeight(lv_repot_shengou);
			}
		});
		ListViewUtils.getInstance().setListViewHeight(lv_repot_shengou);
		ImageView img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
		img_btn_add.setVisibility(View.VISIBLE);
		img_btn_add.setOnClickListener(this);
		return shengouDan.getPhoto_path();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_add) {
			RshenGouItem item = new RshenGouItem();
			item.isShowDel = true;
			shengouDan.getShengouItems().add(item);
			itemAdapter.notifyDataSetChanged();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void upload(String uid, String x, String y, ReportHttp1.GetresultCallback done) {
		// 各行的内容由 Report_shengouItemAdapter 随输入写入 shengouDan
		shengouDan.uid = uid;
		shengouDan.fpid = secondType + "";
		shengouDan.x = x;
		shengouDan.y = y;
		new ReportHttp1().uploadReport_Shengou(shengouDan, this, done, dialog_trade, handler);
	}
}
