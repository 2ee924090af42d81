/*
 * Lists the diaries fetched as "JournalOwnData" for User's uid in an XListView, optionally bounded
 * by a start and an end date, and lets a row be opened or deleted. Both date fields start at
 * today; the 查询 button copies them into qdate and hdate, which getList and onLoadMore then send
 * with each request. A fresh load empties DiaryInfoManager's self list and the adapter, and the
 * handler fills the adapter from that list again on code 10. A confirmed long-press delete replies
 * with code 64, which triggers a full reload.
 */
package com.fennevia.xoa_group.fm.diary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.DiaryListAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.DiaryHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.diaryandall.DiaryDetailActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
	private View layout;
	private XListView list_diary;
	private TextView btn_select;
	/**
	 * Date bounds sent with every request; they stay empty until 查询 is pressed, so earlier loads
	 * do not carry the values shown in the date fields.
	 */
	private String qdate = "", hdate = "";
	private DiaryListAdapter mAdapter;
	private EditText date_start;
	private EditText date_end;
	private ProgressDialog dialog_diary;
	private List<MapMarker> personSourcrList = new ArrayList<MapMarker>();
	private List<DiaryListModel> personalDayList = DiaryInfoManager
			.getInstance().getSelfMarkers();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private boolean isActivity = false;
	private int position;
	/**
	 * True by default, so initViews loads the list right away unless setGetHttp(false) ran first.
	 */
	private boolean isGetHttp = true;

	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}

	public boolean isGetHttp() {
		return isGetHttp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		layout = inflater.inflate(R.layout.fragment_diary, null);
		initViews();
		return layout;
	}

	protected void initViews() {
		list_diary = (XListView) layout.findViewById(R.id.list_diary);
		mAdapter = new DiaryListAdapter(getActivity());
		list_diary.setAdapter(mAdapter);
		list_diary.setOnItemClickListener(this);
		list_diary.setPullLoadEnable(true);
		list_diary.setXListViewListener(this);
		list_diary.setOnItemLongClickListener(this);
		date_end = (EditText) layout.findViewById(R.id.time_end);
		date_end.setOnClickListener(this);
		date_start = (EditText) layout.findViewById(R.id.time_start);
		setTime(date_start, date_end);
		date_start.setOnClickListener(this);
		btn_select = (TextView) layout.findViewById(R.id.btn_select);
		btn_select.setOnClickListener(this);
		if (isGetHttp) {
			getList();
		}
	}

	/**
	 * Writes today into both fields as year/month/day with no zero padding, so month 3, day 5
	 * gives year/3/5; Calendar months start at 0, hence the +1.
	 */
	private void setTime(TextView tv_start, TextView tv_end) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		tv_start.setText(new StringBuilder().append(year).append("/")
				.append(month).append("/").append(day).toString());
		tv_end.setText(new StringBuilder().append(year).append("/")
				.append(month).append("/").append(day).toString());
	}

	public void getList() {
		// A new dialog is made on each call, and the delete confirmation later shows this same
		// instance.
		dialog_diary = new ProgressDialog(getActivity());
		dialog_diary.setMessage("请稍候...");
		dialog_diary.show();
		// The self list and the adapter are emptied first, so code 10 shows only this request's
		// rows.
		DiaryInfoManager.getInstance().clearSelfMarkers();
		position = 0;
		mAdapter.delDate();
		mAdapter.notifyDataSetChanged();
		DiaryHttp diaryHttp = new DiaryHttp();
		// Wid "0" and offset 0 start from the top; qdate and hdate carry the last range chosen
		// with 查询.
		diaryHttp.getOnDiaryList(User.getInstance().getUid(), "JournalOwnData",
				"0", 0, qdate, hdate, handler, getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_start:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showDatePickerDialog(getActivity(), date_start);
			break;
		case R.id.time_end:
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog(getActivity(), date_end);
			break;
		case R.id.btn_select:
			// 查询: the list again from its start, within the two dates (kept for refresh and paging)
			qdate = date_start.getText().toString();
			hdate = date_end.getText().toString();
			getList();
			break;
		}
	}

	/**
	 * Parses all three strings as yyyy/MM/dd and checks the range inclusively, so a day equal to
	 * start or end counts as inside; any string that fails to parse makes the result false.
	 */
	private boolean CompareDate(String time, String start, String end) {
		boolean istime = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		try {
			Date date_ter = sdf.parse(time);
			Date date_start = sdf.parse(start);
			Date date_end = sdf.parse(end);

			if (date_ter.getTime() >= date_start.getTime()
					&& date_ter.getTime() <= date_end.getTime()) {
				istime = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return istime;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2,
			long arg3) {
		// Positions 0 and size+1 hold no diary; the others map to adapter index arg2-1, so a tap
		// at 3 opens row 2.
		if (arg2 != 0 && arg2 != (mAdapter.getdate().size() + 1)) {
			Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
			intent.putExtra("diary_id", mAdapter.getdate().get(arg2 - 1)
					.getWid());
			intent.putExtra("type", Const.DIARY_MY_DETAIL + "");
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getList();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * getList already resets position and keeps the current date range.
	 */
	@Override
	public void onRefresh() {
		getList();
	}

	@Override
	public void onLoadMore() {
		if (list_diary.getCount()>0) {
			// Keeps the last list item so setSelection returns there after the page is added.
			position =list_diary.getCount()-1;
		}
		// With no rows there is no first wid to page from, so the spinners stop and nothing is
		// requested.
		if (mAdapter.getdate().size() < 1) {
			PrintTools.showMsgByToast("无数据",getActivity());
			list_diary.stopRefresh();
			list_diary.stopLoadMore();
		} else {
			DiaryHttp diaryHttp = new DiaryHttp();
			// The next page is asked for with the first row's wid and the row count as offset (20
			// rows give 20), and with the same date range as the first load.
			diaryHttp.getOnDiaryList(User.getInstance().getUid(),"JournalOwnData", mAdapter.getdate().get(0).getWid()+"",mAdapter.getdate().size(), qdate, hdate, handler, getActivity());
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Same index rule as a tap; for positions 0 and size+1 it returns false and leaves the
		// long press unhandled.
		if (position!=0&&position!=(mAdapter.getdate().size()+1)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("是否确认删除该日志？\n" + mAdapter.getdate().get(position-1).getTitle());
			builder.setTitle("提示");
			// Fixed when the dialog opens and made final so the button listener can use it.
			final int dataIndex = position-1;
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Shows the progress dialog made by the most recent getList; the
							// deleteDiary reply comes back as code 64.
							dialog_diary.show();
							DiaryHttp diaryHttp = new DiaryHttp();
							diaryHttp.deleteDiary(mAdapter.getdate().get(dataIndex).getWid(), handler, getActivity(), 64);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
		return false;
	}
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Every code is dropped once onDestroy has cleared isActivity.
			if (isActivity) {
				switch (msg.what) {
				case 64:
					// A finished delete reloads from the start, keeping the date range.
					getList();
					break;
				case 10:
					if (list_diary!=null) {
						list_diary.stopRefresh();
						list_diary.stopLoadMore();
						// Rows are read back from DiaryInfoManager, not from the message, and
						// replace the adapter's whole list.
						personalDayList = DiaryInfoManager.getInstance().getSelfMarkers();
						mAdapter.setallDate(personalDayList);
						mAdapter.notifyDataSetInvalidated();
						list_diary.setSelection(position);
					}	
					break;
				case 62:
					// Ends both spinners without touching the rows.
					list_diary.stopRefresh();
					list_diary.stopLoadMore();
					break;
				// Here code 11 only dismisses the dialog. Only code 10 refreshes the list, as in
				// the all-diaries handler.
				case 11:
					if (dialog_diary != null) {
						dialog_diary.dismiss();
					}
					
					break;
				}
			}
			return false;
		}
	});
	@Override
	public void onDestroy() {
		// Cleared before super, so replies that arrive later touch no views.
		isActivity=false;
		super.onDestroy();
	}
}
