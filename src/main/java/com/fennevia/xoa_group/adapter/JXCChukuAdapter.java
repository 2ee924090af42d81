/*
 * Shows outbound detail rows for the JXC stock screen and, in add mode, a last row with add and
 * scan buttons. Deleting a row gives its count back to the matching stock entry in JxcInfoManager,
 * removes the row from the shared ruku detail list there and broadcasts the change. The add row
 * only broadcasts or starts the scanner. jisuankucun merges the shared ruku details into allMingxi
 * by kuwei, duowei and dengji names, summing num and zhongl through jisuanNum.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_group.ui.jxc.erweima.MipcaActivityCapture;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 进销存出库明细adapter
 */
public class JXCChukuAdapter extends BaseAdapter {
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private List<JXC_MingxiModel> mList;
	private Context mContext;
	public static final int TYPE_ADD = 1;
	public static final int TYPE_DETAIL = 2;
	public static final int TYPE_chuku = 3;
	private List<JXC_MingxiModel> allMingxi;
	/**
	 * type selects the mode: TYPE_ADD adds the trailing add row, and TYPE_DETAIL hides lay_del and
	 * lay_rk_level.
	 */
	int type;
	/**
	 * from == 3 is the only value that shows the scan button on the add row.
	 */
	int from;
	private String showText;

	public JXCChukuAdapter(Context context, List<JXC_MingxiModel> list, int type, int from) {
		mContext = context;
		mList = list;
		allMingxi = new ArrayList<JXC_MingxiModel>();
		this.type = type;
		this.from = from;
		showText = "";
	}

	@Override
	public int getCount() {
		// In TYPE_ADD mode the extra position equals mList.size(), and getView renders it as the
		// add row; in other modes that position is never requested.
		if (type == TYPE_ADD) {
			return mList.size() + 1;
		}

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position != mList.size()) {
			view = View.inflate(mContext, R.layout.item_jxc_chuku_mingxi, null);
			EditText dengji = (EditText) view.findViewById(R.id.tv_rk_level);
			EditText kufang = (EditText) view.findViewById(R.id.tv_rk_kufang);
			EditText duowei = (EditText) view.findViewById(R.id.tv_rk_duowei);
			LinearLayout lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
			LinearLayout lay_rk_level = (LinearLayout) view.findViewById(R.id.lay_rk_level);
			EditText shuliang = (EditText) view.findViewById(R.id.tv_rk_shuliang);
			EditText zhongliang = (EditText) view.findViewById(R.id.tv_rk_zhongliang);

			if (type == TYPE_DETAIL) {
				lay_del.setVisibility(View.GONE);
				lay_rk_level.setVisibility(View.GONE);
			} else {
				// Outside TYPE_DETAIL the dengji name is shown, so every row must then carry a
				// non-null dengji.
				dengji.setText(mList.get(position).getDengji().getName());
			}

			// The fields only display values; turning off focus in touch mode keeps a tap from
			// focusing them for editing.
			dengji.setFocusableInTouchMode(false);
			kufang.setFocusableInTouchMode(false);
			duowei.setFocusableInTouchMode(false);
			shuliang.setFocusableInTouchMode(false);
			zhongliang.setFocusableInTouchMode(false);

			kufang.setText(mList.get(position).getKuwei().getName());
			duowei.setText(mList.get(position).getDuowei().getName());
			shuliang.setText(mList.get(position).getNum());
			zhongliang.setText(mList.get(position).getZhongl());

			lay_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The count is given back to stock before the row at this position is removed,
					// while the row can still be read. getNum must parse as an integer here.
					setCountInDuo(mList.get(position).getDuowei().getId(), Integer.parseInt(mList.get(position).getNum()),
							mList.get(position).getDengji());
					JxcInfoManager.getInstance().getRukuMingxi().remove(position);
					notifyDataSetChanged();
					Intent intent = new Intent("com.xiexukj.feijiu.chuku.jianshao");
					mContext.sendBroadcast(intent);
				}

			});
		} else {
			view = View.inflate(mContext, R.layout.item_jxc_ruku_add, null);
			View lay_add = (View) view.findViewById(R.id.ll);
			View lay_scan = (View) view.findViewById(R.id.ly);

			if (3 == from) {
				lay_scan.setVisibility(View.VISIBLE);
			} else {
				lay_scan.setVisibility(View.GONE);
			}

			lay_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The add row creates nothing itself; it only sends this broadcast action.
					Intent intent = new Intent("com.xiexukj.feijiu.ChuKuListAddReceiver");
					mContext.sendBroadcast(intent);
				}
			});

			lay_scan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, MipcaActivityCapture.class);
					// If MipcaActivityCapture is already in the task, the activities above it are
					// cleared.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			});
		}

		return view;
	}

	/**
	 * Adds count back to the first stock entry whose dwid equals dwid and whose dengji id equals
	 * the given one; with no match the stock is left unchanged.
	 */
	private void setCountInDuo(String dwid, int count, JXC_KuDuoModel dengji) {

		for (int i = 0; i < JxcInfoManager.getInstance().getKucun().size(); i++) {
			if (dwid.equals(JxcInfoManager.getInstance().getKucun().get(i).getDwid())) {
				if (dengji.getId().equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji().getId())) {
					JxcInfoManager.getInstance().getKucun().get(i)
							.setJianshu(JxcInfoManager.getInstance().getKucun().get(i).getJianshu() + count);
					break;
				}
			}
		}
	}

	/**
	 * A new entry is added only when no existing entry matched, so entries stay unique by the
	 * three names and each source row merges at most once. New keys get a copy of the source row,
	 * so later sums never change the shared ruku list. Example: num "3" and "2" under the same
	 * names give one entry with num "5.00", while a key seen once keeps its original string "3".
	 */
	public void jisuankucun() {
		allMingxi.clear();
		List<JXC_MingxiModel> rukuMingxi = JxcInfoManager.getInstance().getRukuMingxi();
		for (int i = 0; i < rukuMingxi.size(); i++) {
			boolean flag = false;
			for (int j = 0; j < allMingxi.size(); j++) {

				if (allMingxi.get(j).getKuwei().getName().equals(rukuMingxi.get(i).getKuwei().getName())
						&& allMingxi.get(j).getDuowei().getName().equals(rukuMingxi.get(i).getDuowei().getName())
						&& allMingxi.get(j).getDengji().getName().equals(rukuMingxi.get(i).getDengji().getName())) {
					String numOld = allMingxi.get(j).getNum();
					String zhonglOld = allMingxi.get(j).getZhongl();
					String numN = rukuMingxi.get(i).getNum();
					String zhonglN = rukuMingxi.get(i).getZhongl();
					String sumNum = jisuanNum(numOld, numN);
					String sumZhong = jisuanNum(zhonglOld, zhonglN);
					allMingxi.get(j).setNum(sumNum);
					allMingxi.get(j).setZhongl(sumZhong);
					flag = true;
				}
			}
			if (!flag) {
				JXC_MingxiModel rukum = rukuMingxi.get(i);
				JXC_MingxiModel MingxiModel = new JXC_MingxiModel();
				MingxiModel.setBumen(rukum.getBumen());
				MingxiModel.setDanwei(rukum.getDanwei());
				MingxiModel.setDengji(rukum.getDengji());
				MingxiModel.setDuowei(rukum.getDuowei());
				MingxiModel.setKuwei(rukum.getKuwei());
				MingxiModel.setNum(rukum.getNum());
				MingxiModel.setZhongl(rukum.getZhongl());
				allMingxi.add(MingxiModel);
			}

		}
		Log.e("sum", allMingxi.toString());
	}

	/**
	 * Strips the "(重量)" marker, treats an empty string as 0 and sums as double. The "#.00" pattern
	 * with US symbols always uses a dot and two decimals, so "1.5(重量)" plus "2" gives "3.50", and
	 * 0.5 gives ".50".
	 */
	private String jisuanNum(String numOld, String numN) {
String told = numOld;
String tnew = numN; 
if(numOld.contains("(重量)")){
	told = numOld.replace("(重量)", "");
}
if(numN.contains("(重量)")){
	tnew = numN.replace("(重量)", "");
}
if (told ==null||told.equals("")) {
	told = "0";
}
if (tnew ==null||tnew.equals("")) {
	tnew = "0";
}
		double sum = Double.parseDouble(told) + Double.parseDouble(tnew);
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

		return df.format(sum);
	}

	public List<JXC_MingxiModel> getAllMingxi() {
		return allMingxi;
	}

	/**
	 * Replaces the target list; jisuankucun clears whatever list is set here before refilling it.
	 */
	public void setAllMingxi(List<JXC_MingxiModel> allMingxi) {
		this.allMingxi = allMingxi;
	}
}
