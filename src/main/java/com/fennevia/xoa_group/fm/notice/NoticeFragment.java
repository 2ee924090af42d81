/*
 * Lists the user's own notices ("NoticeOwnData") with a date-range filter, pull-to-refresh,
 * load-more and delete by long press. Two EditTexts start at today's date and open a DateDialog
 * picker when tapped. btn_select copies both dates into qdate and hdate and reloads, and every
 * later request sends them too. The handler fills the adapter from
 * NoticeInfoManager.getSelfMarkers() on 11, restarts the list on 16 and dismisses the progress
 * dialog on 14. isGetHttp defaults to false, so nothing loads on creation unless it is set first.
 */
package com.fennevia.xoa_group.fm.notice;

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

import com.fennevia.xoa_group.adapter.NoticeListAdapter;
import com.fennevia.xoa_group.core.NoticeInfoManager;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.NoticeHttp;
import com.fennevia.xoa_group.ui.notice.NoticeDetailActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoticeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
	
	private View layout;
	private XListView list_diary;
	private NoticeListAdapter mAdapter;
	private EditText date_start, date_end;
	private TextView btn_select;
	/**
	 * Empty until btn_select is pressed, so loads before that send empty dates even though the
	 * fields already show today's date.
	 */
	private String qdate = "", hdate = "";
	private List<NoticeInfo> noticeList;
	private ProgressDialog dialog_notice;
	private int position;
	boolean isActivity = false;
	private boolean isGetHttp = false;

	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}
	
	public boolean isGetHttp()
	{
		return isGetHttp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_diary, null);
		isActivity = true;
		initViews();
		return layout;
	}

	protected void initViews() {

		list_diary = (XListView) layout.findViewById(R.id.list_diary);
		mAdapter = new NoticeListAdapter(getActivity());
		list_diary.setAdapter(mAdapter);

		list_diary.setPullLoadEnable(true);
		list_diary.setXListViewListener(this);
		list_diary.setOnItemClickListener(this);
		list_diary.setOnItemLongClickListener(this);
		date_end = (EditText) layout.findViewById(R.id.time_end);
		date_end.setOnClickListener(this);
		date_start = (EditText) layout.findViewById(R.id.time_start);
		// Both fields are filled before their listeners are attached.
		setTime(date_start, date_end);
		date_start.setOnClickListener(this);
		btn_select = (TextView) layout.findViewById(R.id.btn_select);
		btn_select.setOnClickListener(this);
		if (isGetHttp) {
			getList();
		}
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. Months and days are not zero-padded, so the
	 * fifth day of the third month reads year/3/5.
	 */
	private void setTime(TextView tv_start, TextView tv_end) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		tv_start.setText(year + "/" + month + "/" + day);
		tv_end.setText(year + "/" + month + "/" + day);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the request or result code is, but only when isGetHttp is true.
		if (isGetHttp) {
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 列表数据已加载
				// Guarded so that case 11 does not touch views after onDestroy. The manager's self
				// markers replace the adapter's data, and the list then scrolls to position.
				if (isActivity) {
					list_diary.stopRefresh();
					list_diary.stopLoadMore();
					noticeList = NoticeInfoManager.getInstance()
							.getSelfMarkers();
					mAdapter.setallDate(noticeList);
					mAdapter.notifyDataSetInvalidated();
					list_diary.setSelection(position);
				}
				break;
			case 16:// 重新加载列表
				// Restarts the list from its first page with the current qdate and hdate.
				if (isActivity) {
					getList();
				}
				break;
			case 14:
				// Not gated by isActivity. Clearing the field lets getList or a delete create a
				// new dialog.
				if (dialog_notice != null) {
					dialog_notice.dismiss();
					dialog_notice = null;
				}
				break;
			}

			return false;
		}
	});

	@Override
	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}

	/**
	 * The manager and the adapter are emptied and position is reset to 0 before the request, so
	 * the response fills a fresh list and case 11 scrolls to the top.
	 */
	public void getList() {
		dialog_notice = new ProgressDialog(getActivity());
		dialog_notice.setMessage("请稍候...");
		dialog_notice.show();
		NoticeInfoManager.getInstance().clearSelfMarkers();
		position = 0;
		mAdapter.delDate();
		mAdapter.notifyDataSetChanged();
		NoticeHttp noticeHttp = new NoticeHttp();
		// "0" and 0 are the same values onLoadMore sends when the adapter is empty; qdate and
		// hdate carry the chosen range.
		noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeOwnData", "0", 0, qdate, hdate, handler,
				getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// DateDialog writes the picked date into the EditText passed to it; the new value is only
		// used once btn_select is pressed.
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
		default:
			break;
		}
	}

	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Parses all three strings with the yyyy/MM/dd pattern and returns true only when time lies
	 * within start..end. If any string fails to parse, the stack trace is printed and false is
	 * returned.
	 */
	private boolean CompareDate(String time, String start, String end) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date date_ter;
		try {
			date_ter = sdf.parse(time);
			Date date_start = sdf.parse(start);
			Date date_end = sdf.parse(end);
			// Both bounds are inclusive: a time equal to start or to end gives true.
			if (date_ter.getTime() >= date_start.getTime()
					&& date_ter.getTime() <= date_end.getTime()) {
				result = true;
			} else {
				result = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and size+1 is the footer. Row p opens the notice at index p-1.
		if (position == 0 || position == (mAdapter.getdate().size() + 1)) {

		} else {
			Intent intent = new Intent(getActivity(),
					NoticeDetailActivity.class);
			intent.putExtra("diary_id", mAdapter.getdate().get(position - 1)
					.getId());
			// Started without a request code, so returning from the detail screen does not pass
			// through onActivityResult.
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onRefresh() {
		getList();
	}

	@Override
	public void onLoadMore() {
		// Stores the last row so that case 11 scrolls back there after the next page arrives.
		if (list_diary.getCount() > 0) {
			position = list_diary.getCount() - 1;
		}
		NoticeHttp noticeHttp = new NoticeHttp();
		if (mAdapter.getdate().size() > 0) {
			
			// Sends the first notice's id and the loaded count together with the current date
			// range. With 15 notices loaded, 15 is sent.
			noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeOwnData",
					mAdapter.getdate().get(0).getId() + "",
					mAdapter.getdate().size(), qdate, hdate, handler, getActivity());
		} else {
			
			noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeOwnData", "0", 0, qdate, hdate, handler,
					getActivity());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false for the header or footer leaves the long press unconsumed.
		if (position == 0 || position == (mAdapter.getdate().size() + 1)) {
			return false;
		} else {
			// Converted once to a zero-based index and captured as final for the confirm listener,
			// which reads the adapter again when pressed.
			final int itemPosition = position - 1;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage("是否确认删除该公告？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Replaces dialog_notice with a new shown dialog; case 14 dismisses
							// whichever dialog the field holds when it arrives.
							dialog_notice = new ProgressDialog(getActivity());
							dialog_notice.setMessage("请稍候...");
							dialog_notice.show();
							NoticeHttp noticeHttp = new NoticeHttp();
							noticeHttp.deleteNoticeItem(mAdapter.getdate()
									.get(itemPosition).getId(), handler,
									getActivity());
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			// Returning true consumes the long press, so the list does not also fire onItemClick
			// for it.
			return true;

		}
	}

}
