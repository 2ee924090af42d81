/*
 * Drives the right-hand filter menu of the check screen: a list of six categories, a footer with
 * start date, end date and person fields, plus search and batch buttons. Picking a category sends
 * code 7 with its name to the activity's handler and picks a message code from the current page
 * index and position; pressing the search button then sends the filter map under that code and
 * toggles the sliding menu. The person field sends a CheckHttp request whose reply comes back on
 * menuhandler as code 68, which opens a popup whose choice fills the person name and id. The
 * fields below are shared between these click paths, so the map and code sent depend on which
 * clicks came before.
 */
package com.fennevia.xoa_group.fm.check;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.CheckMenuAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.CheckSearchinfoManager;
import com.fennevia.xoa_group.model.CheckMenuModel;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CheckMenuFragment extends Fragment implements View.OnClickListener {

	private ListView list_menu;
	private CheckMenuAdapter adapter;
	List<CheckMenuModel> types;
	private TextView tv_sel;
	private CheckActivity checkActivity;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_per;
	private PopupWindow pop;
	/**
	 * Filter parameters sent to the activity; category and batch clicks replace it holding only
	 * "position", and getSelItem adds "start", "end" and "per" just before sending.
	 */
	Map<String, String> objMap = new HashMap<String, String>();
	/**
	 * Message code getSelItem sends; setListAdapter sets the page default and category clicks and
	 * the batch button override it.
	 */
	int msgWhat = 0;
	TextView tv_piliang;
	TextView tv_quanbu;
	private Handler handler;
	SimpleAdapter adapt;
	/**
	 * Position of the last picked category, where 0 is the first (show-all) entry; it also decides
	 * the category argument of the person request.
	 */
	int type = 0;
	/**
	 * Holds the chosen person's id, which is sent as "per" while tv_per shows the name.
	 */
	private TextView tv_per_id;
	private TextView tv_title_menu;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private EditText et_search;
	/**
	 * Receives the CheckHttp person-list reply; 68 matches the code passed in the tv_per click.
	 * Both 68 and 19 close the progress dialog, and the popup opens only when the shared person
	 * list is non-empty.
	 */
	private Handler menuhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 人员列表
			case 68:
				if (dialog_check != null) {
					dialog_check.dismiss();
				}
				if (CheckInfoManager.getInstance().getPersonList().size() > 0) {

					showPopPerson(CheckInfoManager.getInstance().getPersonList());
				}
				break;
			case 19:
				if (dialog_check != null) {
					dialog_check.dismiss();
				}
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		View view_menu = (View) inflater
				.inflate(R.layout.layout_check_rightmenu, null);
		et_search = (EditText) view_menu.findViewById(R.id.et_search);
		tv_piliang = (TextView) view_menu.findViewById(R.id.tv_piliang);
		tv_piliang.setOnClickListener(this);

		tv_title_menu = (TextView) view_menu.findViewById(R.id.tv_title_menu);
		list_menu = (ListView) view_menu.findViewById(R.id.list_check_menu);
		tv_sel = (TextView) view_menu.findViewById(R.id.tv_sel);
		tv_sel.setOnClickListener(this);
		LayoutInflater inflaterFooter = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = (View) inflaterFooter.inflate(
				R.layout.layout_checkmenu_footer, null);
		// The footer is added as not selectable, so click positions still index straight into
		// types.
		list_menu.addFooterView(footView, null, false);
		// Must be assigned before setListAdapter, which reads the page index and batch flag from
		// the activity.
		checkActivity = (CheckActivity) getActivity();

		tv_start = (TextView) footView.findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);

		tv_end = (TextView) footView.findViewById(R.id.tv_end);
		tv_end.setOnClickListener(this);
		tv_per = (TextView) footView.findViewById(R.id.tv_per);
		tv_per.setOnClickListener(this);
		tv_per_id = (TextView) footView.findViewById(R.id.tv_per_id);

		handler = checkActivity.getHandler();
		setListAdapter();

		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The activity gets the category name under code 7 at once; only the clicked entry
				// stays selected, and the list is redrawn.
				Message message = handler.obtainMessage();
				message.obj = types.get(position).getName();
				message.what = 7;
				handler.sendMessage(message);
				types.get(position).setSelected(true);
				for (int i = 0; i < types.size(); i++) {
					if (i != position) {
						types.get(i).setSelected(false);
					}
				}
				refreshList();

				// Chooses the code that search will send later, e.g. page 1 and position 3 give
				// msgWhat 5 and objMap {position: "3"}; position 0 gives 2, 4 or 9 by page, others
				// 3, 5 or 10. Other page indexes leave type, objMap and msgWhat as they were.
				int pageIndex = checkActivity.getPageIndex();
				if (pageIndex == 0) {
					type = position;
					objMap = new HashMap<String, String>();
					objMap.put("position", type + "");
					if (type == 0) {
						msgWhat = 2;
					} else {
						msgWhat = 3;
					}

				} else if (pageIndex == 1) {
					type = position;
					objMap = new HashMap<String, String>();
					objMap.put("position", type + "");
					if (type == 0) {
						msgWhat = 4;

					} else {
						msgWhat = 5;
					}

				} else if (pageIndex == 2) {
					type = position;
					objMap = new HashMap<String, String>();
					objMap.put("position", type + "");
					if (type == 0) {
						msgWhat = 9;
					} else {
						msgWhat = 10;
					}

				}
			}

		});
		return view_menu;
	}

	/**
	 * Builds six fresh entries with only the first selected, so positions 0 to 5 become the values
	 * of type.
	 */
	private List<CheckMenuModel> getTypes() {
		List<CheckMenuModel> types = new ArrayList<CheckMenuModel>();
		CheckMenuModel checkmodel;
		checkmodel = new CheckMenuModel("全部显示", true);
		types.add(checkmodel);

		checkmodel = new CheckMenuModel("财务审核", false);
		types.add(checkmodel);
		checkmodel = new CheckMenuModel("人事审核", false);
		types.add(checkmodel);
		checkmodel = new CheckMenuModel("行政审核", false);
		types.add(checkmodel);
		checkmodel = new CheckMenuModel("业务审核", false);
		types.add(checkmodel);
		checkmodel = new CheckMenuModel("生产审核", false);
		types.add(checkmodel);
		return types;
	}

	/**
	 * Rebuilds the entries, so selection returns to the first entry and msgWhat to the page
	 * default, while type and objMap keep earlier values. The batch button shows only on page 0,
	 * labelled by isFlag_all.
	 */
	@SuppressLint("NewApi")
	public void setListAdapter() {
		types = getTypes();

		int pageIndex = checkActivity.getPageIndex();
		if (pageIndex == 0) {
			if (!checkActivity.isFlag_all()) {
				tv_piliang.setVisibility(View.VISIBLE);
				tv_piliang.setText("批量审核");
			} else {
				tv_piliang.setVisibility(View.VISIBLE);
				tv_piliang.setText("取消批量");
			}
			msgWhat = 2;
		} else if (pageIndex == 1) {
			tv_piliang.setVisibility(View.GONE);
			msgWhat = 4;
		} else if (pageIndex == 2) {

			tv_piliang.setVisibility(View.GONE);
			msgWhat = 9;
		}

		adapter = new CheckMenuAdapter(types, getActivity());
		list_menu.setAdapter(adapter);

	}

	public void refreshList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		// The screen width is passed on to size the date dialogs.
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		checkActivity.getPageIndex();
		switch (v.getId()) {
		case R.id.tv_sel:

			// Today is formatted and parsed back so now falls at the start of the day, letting a
			// start date equal to today pass.
			String str = dateFormat.format(new Date());
			// The search text is stored even when the date check below rejects the search.
			CheckSearchinfoManager.getInstance().setSearchStr(
					et_search.getText().toString());
			// Dates are checked only when both are filled; an end before the start, or a start
			// after today, shows a toast and sends nothing.
			if (tv_start != null
					&& !tv_start.getText().toString().equals("")
					&& tv_end != null
					&& !tv_end.getText().toString().equals("")) {
				try {
					Date now = dateFormat.parse(str);

					Date date_start = dateFormat.parse(tv_start.getText()
							.toString());
					Date date_end = dateFormat.parse(tv_end.getText()
							.toString());

					if (date_end.getTime() < date_start.getTime()
							|| now.getTime() < date_start.getTime()) {
						PrintTools.showMsgByToast("时间选取有误，请重新选择！",
								getActivity());
						return;
					}

				} catch (Exception e) {
					return;
				}
			}
			getSelItem();
			break;

		case R.id.tv_piliang:

			// Batch action sends code 1 with the current category position plus the footer fields.
			objMap = new HashMap<String, String>();
			msgWhat = 1;

			objMap.put("position", type + "");
			getSelItem();
			break;

		case R.id.tv_start:
			DateDialog dateDialog = new DateDialog();
			dateDialog
					.showCheckDateDialog(getActivity(), tv_start, d.getWidth());
			break;

		case R.id.tv_end:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showCheckDateDialog(getActivity(), tv_end, d.getWidth());
			break;

		case R.id.tv_per:
			// The show-all entry sends an empty category, others send the position as text, e.g.
			// type 2 gives "2". clearCheckList_all runs on the shared manager before the request,
			// whose reply arrives on menuhandler.
			if (type != -1) {
				String leixing = "";
				if (type != 0) {
					leixing = type + "";
				}

				dialog_check = new ProgressDialog(getActivity());
				dialog_check.setMessage("请稍候...");
				dialog_check.show();

				CheckHttp checkHttp = new CheckHttp();
				CheckInfoManager.getInstance().clearCheckList_all();
				checkHttp.getPersonList(leixing, menuhandler, getActivity(),
						68);
			} else {
				PrintTools.showMsgByToast("请选择类别", getActivity());
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing while objMap is null; otherwise unset fields go in as empty strings, the map is
	 * sent under msgWhat, and the sliding menu is toggled.
	 */
	private void getSelItem() {
		if (objMap != null) {
			objMap.put("start", tv_start.getText().toString());
			objMap.put("end", tv_end.getText().toString());
			objMap.put("per", tv_per_id.getText().toString());
			Message obtainMessage = handler.obtainMessage();
			obtainMessage.obj = objMap;
			obtainMessage.what = msgWhat;
			handler.sendMessage(obtainMessage);
			checkActivity.getSlidingMenu().toggle();
		}
	}

	/**
	 * Created per person request and dismissed by menuhandler on code 68 or 19.
	 */
	private ProgressDialog dialog_check;

	/**
	 * Rows come from each map's "id" and "name" keys; picking a row writes the name to tv_per and
	 * the id to tv_per_id. The popup is 80% of the screen width, and dismissing it by any route
	 * clears pop.
	 */
	protected void showPopPerson(
			final List<Map<String, String>> list) {

		LayoutInflater inflaterhead = getActivity().getLayoutInflater();
		View view = (View) inflaterhead.inflate(
				R.layout.layout_check_per, null);
		pop = new PopupWindow(view, -1, -1);

		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setTouchable(true);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) (dm.widthPixels * 0.8);
		pop.setWidth(width);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ListView mp3ListView = (ListView) view.findViewById(R.id.mp3_list);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		adapt = new SimpleAdapter(getActivity(), list,
				R.layout.item_report_loandepart, new String[] { "id", "name" },
				new int[] { R.id.list_id, R.id.list_name });
		mp3ListView.setAdapter(adapt);
		mp3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String id = list.get(arg2).get("id");
				String name = list.get(arg2).get("name");
				tv_per.setText(name);
				tv_per_id.setText(id);
				pop.dismiss();
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop = null;
			}
		});
		pop.showAtLocation(list_menu, Gravity.RIGHT, 0, 0);
	}

	/**
	 * Clears only the visible date and person fields; type, msgWhat, objMap and the category
	 * selection keep their values.
	 */
	public void resetAll() {
		tv_start.setText("");
		tv_end.setText("");
		tv_per_id.setText("");
		tv_per.setText("");
	}

}
