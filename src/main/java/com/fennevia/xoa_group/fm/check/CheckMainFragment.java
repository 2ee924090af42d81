/*
 * Shows the check screen inside CheckActivity: a title bar, three radio tabs over a three-page
 * ViewPager, and a batch bar that replaces the tabs in batch mode. Tab clicks and page swipes both
 * clear CheckSearchinfoManager, turn off the activity's batch flag and reload the chosen page.
 * Batch actions gather the checked items from CheckInfoManager's shared list and submit them
 * through CheckHttp with reply code 58. The handler then messages the activity and restores the
 * tabs. The activity drives filtering through the public itemClick methods, and a broadcast
 * receiver refreshes the page that pageIndex names.
 */
package com.fennevia.xoa_group.fm.check;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.CheckSearchinfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.view.PopUpwindowLayout;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CheckMainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private CheckActivity checkActivity;
	private RadioGroup rg_tabs;
	private ViewPager viewPager;
	private ImageView img_gray;
	TextView title;
	/**
	 * Counts clicks on the select-all icon; odd means everything is selected. setCount_img lets
	 * the host reset it.
	 */
	private int count_img;
	private View lay_send_some;
	private ImageView img_selectall, img_more;
	private Button btn_send_some;
	private CheckMineFragment checkMineFragment;
	private CheckedAllFragment checkedAllFragment;
	private CheckedXGFragment checkedXGFragment;
	private ImageView tv_choose;
	/**
	 * Current page, 0 to 2. The refresh receiver reads it to pick a fragment, and onPageSelected
	 * passes it to the activity.
	 */
	private int pageIndex = 0;
	private ProgressDialog dialog;
	PopupWindow popupWindow;
	/**
	 * Set by itemClickCase1 and cleared after each code-58 reply; its "position" entry decides
	 * which message the activity gets.
	 */
	Map<String, String> piliang = null;
	/**
	 * Local copy of the activity's batch-mode flag, re-read from or written back to CheckActivity
	 * on each tab or menu change.
	 */
	private boolean flag_all;
	private List<String> types;
	public static final String ACTION_LIST_REFRESH = "action_list_refresh";
	private final CheckRefreshReceiver receiver = new CheckRefreshReceiver();
	/**
	 * Code 19 dismisses the progress dialog. Code 58 is the reply code passed to every
	 * CheckHttp.checkSome call here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 58:
				// The checks short-circuit, so get("position") is only compared when the map and
				// key exist. For example, {"position":"2"} sends message 3 carrying the map, while
				// a null map or "0" sends message 2.
				if ((piliang != null) && piliang.containsKey("position") && !piliang.get("position").equals("0")) {
					Message msg2 = handler.obtainMessage();
					msg2.obj = piliang;
					msg2.what = 3;
					checkActivity.getHandler().sendMessage(msg2);
				} else {
					checkActivity.getHandler().sendEmptyMessage(2);
				}
				// Message 6 follows either branch, as it does after every page change in
				// onPageSelected.
				checkActivity.getHandler().sendEmptyMessage(6);
				rg_tabs.setVisibility(ViewPager.VISIBLE);
				lay_send_some.setVisibility(View.GONE);
				img_selectall.setImageResource(R.drawable.ic_selectall);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Cleared so that a later reply without a new itemClickCase1 call falls back to
				// message 2.
				piliang = null;
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_check, null);
		initTitle(view);
		initViews(view);
		// The cast needs the host to be CheckActivity; initViews already relies on this for the
		// support fragment manager.
		checkActivity = (CheckActivity) getActivity();
		return view;
	}

	/**
	 * 初始化title栏
	 */
	protected void initTitle(View view) {
		View title_layout = (View) view.findViewById(R.id.title_check);
		TextView tv_back = (TextView) title_layout.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);

		title = (TextView) title_layout.findViewById(R.id.tv_title);
		title.setText("审核");
		tv_choose = (ImageView) title_layout.findViewById(R.id.tv_setting);
		tv_choose.setImageResource(R.drawable.ic_title_menu);
		tv_choose.setOnClickListener(this);
	}

	protected void initViews(View view) {
		img_gray = (ImageView) view.findViewById(R.id.stand);
		viewPager = (ViewPager) view.findViewById(R.id.vp_content);
		lay_send_some = (View) view.findViewById(R.id.lay_send_some);
		btn_send_some = (Button) view.findViewById(R.id.btn_send_some);
		img_selectall = (ImageView) view.findViewById(R.id.img_selectall);
		img_more = (ImageView) view.findViewById(R.id.img_more);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("联网中,请稍后...");

		// List order sets the page indexes: 0 mine, 1 all, 2 XG. The tab cases, onPageSelected and
		// the refresh receiver all assume it.
		ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
		checkMineFragment = new CheckMineFragment();
		checkedAllFragment = new CheckedAllFragment();
		checkedXGFragment = new CheckedXGFragment();

		fragments.add(checkMineFragment);
		fragments.add(checkedAllFragment);
		fragments.add(checkedXGFragment);
		// The pages are support fragments, so the adapter uses the activity's support manager, not
		// this framework fragment's.
		MyFragmentPagerAdapter fPagerAdapter = new MyFragmentPagerAdapter(((CheckActivity) getActivity()).getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fPagerAdapter);
		viewPager.setOnPageChangeListener(this);

		rg_tabs = (RadioGroup) view.findViewById(R.id.tabs_rg);
		RadioButton tab_rb01 = (RadioButton) view.findViewById(R.id.tab_rb01);
		RadioButton tab_rb02 = (RadioButton) view.findViewById(R.id.tab_rb02);
		RadioButton tab_rb03 = (RadioButton) view.findViewById(R.id.tab_rb03);
		tab_rb01.setOnClickListener(this);
		tab_rb02.setOnClickListener(this);
		tab_rb03.setOnClickListener(this);

		btn_send_some.setOnClickListener(this);
		img_more.setOnClickListener(this);
		img_selectall.setOnClickListener(this);

		// 注册广播，收到刷新通知后刷新当前页的列表
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LIST_REFRESH);
		// Registered on the activity; onDestroy unregisters it from the same activity.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_rb01:
			// setCurrentItem also fires onPageSelected when the page actually changes, which
			// repeats the reset and reload below.
			viewPager.setCurrentItem(0);
			pageIndex = 0;
			title.setText("审核");
			CheckSearchinfoManager.getInstance().release();
			pageIndex = 0;
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
			checkMineFragment.getSpecialList(flag_all);
			break;
		case R.id.tab_rb02:
			viewPager.setCurrentItem(1);
			title.setText("审核");
			CheckSearchinfoManager.getInstance().release();
			pageIndex = 1;
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
			break;
		case R.id.tab_rb03:
			viewPager.setCurrentItem(2);
			title.setText("审核");
			CheckSearchinfoManager.getInstance().release();
			pageIndex = 2;
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
			break;
		// Approves ("1") every checked item at once. The batch bar is hidden before the request
		// starts.
		case R.id.btn_send_some:
			rg_tabs.setVisibility(ViewPager.VISIBLE);
			lay_send_some.setVisibility(View.GONE);
			List<CheckModel> list = CheckInfoManager.getInstance().getCheckList_all();
			List<CheckModel> list2 = new ArrayList<CheckModel>();
			// Only items whose check state is set are sent; if none are checked, an empty list is
			// still submitted.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheckState()) {
					list2.add(list.get(i));
				}
			}
			new CheckHttp().checkSome("1", list2, handler, getActivity(), 58);
			dialog.show();
			break;
		case R.id.img_selectall:
			// The counter toggles the state: the first click makes 1, which is odd, so all are
			// selected; the second makes 2, so the selection is cancelled.
			count_img++;
			if (count_img % 2 == 1) {
				checkMineFragment.selectAll();
				img_selectall.setImageResource(R.drawable.ic_selectedall);
			} else {
				checkMineFragment.cancelSelectAll();
				img_selectall.setImageResource(R.drawable.ic_selectall);
			}
			break;
		case R.id.img_more:
			initPopWindowMenu(img_more);
			break;
		case R.id.tv_exit:
			getActivity().finish();
			break;
		case R.id.tv_setting:
			// In batch mode, the user must confirm abandoning the batch before the menu opens.
			// Otherwise the sliding menu toggles at once.
			if (checkActivity.isFlag_all()) {
				dialogShow();
			} else {
				checkActivity.getSlidingMenu().toggle();
			}
			// The gray overlay is shown whichever branch ran, unless it is already visible.
			if (img_gray.getVisibility() == View.GONE) {
				showGrayImg();
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Search state is cleared before any page reloads, so the new list is fetched without the
		// old filter.
		CheckSearchinfoManager.getInstance().release();
		if (position == 0) {
			title.setText("审核");
			checkMineFragment.getList();
			pageIndex = 0;
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
			checkMineFragment.getSpecialList(flag_all);
		} else if (position == 1) {
			title.setText("审核");
			pageIndex = 1;
			checkedAllFragment.getList();
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
		} else if (position == 2) {
			title.setText("审核");
			pageIndex = 2;
			checkedXGFragment.getList();
			flag_all = false;
			checkActivity.setFlag_all(flag_all);
		}
		checkActivity.setPageIndex(pageIndex);
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
		checkActivity.getHandler().sendEmptyMessage(6);
		// Assumes the radio buttons are the group's first three children, in page order.
		int id = rg_tabs.getChildAt(position).getId();
		rg_tabs.check(id);
	}

	/**
	 * 显示分类选择型PopupWindow
	 * 
	 */
	private void initPopWindow() {
		// Sized from the screen: on a 1080x1920 display, the window is 540x384 and is placed one
		// window height above img_more.
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow_checktype, null);
		// This local PopupWindow shadows the field of the same name, so the code-58 handler does
		// not dismiss this window.
		PopupWindow popupWindow = new PopupWindow(getActivity());
		popupWindow.setContentView(popView);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		popupWindow.setWidth(screenWidth / 2);
		popupWindow.setHeight(screenHeight / 5);

		types = getTypes();
		ListView listView = (ListView) popView.findViewById(R.id.list_checktype);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, types);
		listView.setAdapter(aa);
		popupWindow.setFocusable(true);

		int[] location = new int[2];
		img_more.getLocationOnScreen(location);

		popupWindow.showAtLocation(img_more, Gravity.TOP, location[0], location[1] - popupWindow.getHeight());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * List order matches the menu positions 0, 1 and 2, which map to the action codes "1", "2" and
	 * "3".
	 */
	private List<String> getTypes() {
		List<String> type = new ArrayList<String>();
		type.add("批量同意");
		type.add("批量不同意");
		type.add("批量驳回");
		return type;
	}

	public void itemClickCase1(Object pLiang) {
		// Unchecked cast: the caller must pass a Map<String, String>. It is kept until the next
		// code-58 reply.
		piliang = (Map<String, String>) pLiang;
		flag_all = checkActivity.isFlag_all();
		checkMineFragment.setShow(true);
		checkMineFragment.getSpecialList(flag_all);
		// The batch bar replaces the tabs only when the activity is in batch mode.
		if (flag_all) {
			rg_tabs.setVisibility(View.GONE);
			lay_send_some.setVisibility(View.VISIBLE);
		} else {
			rg_tabs.setVisibility(View.VISIBLE);
			lay_send_some.setVisibility(View.GONE);
		}
	}

	public void itemClickCase2() {
		flag_all = checkActivity.isFlag_all();
		checkMineFragment.getList();
		checkMineFragment.setShow(false);
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
	}

	public void itemClickSel2(Object selMore) {
		flag_all = checkActivity.isFlag_all();
		checkMineFragment.getList(selMore);
		checkMineFragment.setShow(false);
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
	}

	public void itemClickCase3(int position) {
		flag_all = checkActivity.isFlag_all();
		checkMineFragment.setShow(false);
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
		// The mine page receives the raw position, for example 0 as "0".
		checkMineFragment.getSingleList(position + "");
	}

	public void itemClickSel3(Object Done) {
		flag_all = checkActivity.isFlag_all();
		checkMineFragment.setShow(false);
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
		checkMineFragment.getSingleList(Done);
	}

	public void itemClickCase4() {
		checkedAllFragment.getList();
	}

	public void itemClickSel4(Object selMore) {
		checkedAllFragment.getList(selMore);
	}

	public void itemClickCase5(int position) {
		// Here position + 1 is evaluated before the string concatenation, so position 0 becomes
		// "1", not "01". The all and XG pages use this offset.
		checkedAllFragment.getSingleList(position + 1 + "");
	}

	public void itemClickSel5(Object Done) {
		checkedAllFragment.getSingleList(Done);
	}

	public void itemClickCase7() {
		checkedXGFragment.getList();
	}

	public void itemClickSel7(Object selMore) {
		checkedXGFragment.getList(selMore);
	}

	public void itemClickCase8(int position) {
		checkedXGFragment.getSingleList(position + 1 + "");
	}

	public void itemClickSel8(Object Done) {
		checkedXGFragment.getSingleList(Done);
	}

	/**
	 * Returns true only when the mine page is in selection mode and the abandon dialog has been
	 * shown; otherwise it does nothing.
	 */
	public boolean itemClickCase6() {
		if (checkMineFragment.isShow()) {
			dialogShow();
			return true;
		}
		return false;
	}

	/**
	 * 批量操作菜单
	 * 
	 */
	private void initPopWindowMenu(View v) {

		types = getTypes();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_check_popupwindow_menu, null);
		PopUpwindowLayout popupLayout = (PopUpwindowLayout) view.findViewById(R.id.llayout_popupwindow);

		popupLayout.initViews(getActivity(), types, false, screenWidth, screenHeight);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measuring with UNSPECIFIED gives the menu's natural size before it is shown, which the
		// centering below needs.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();

		int[] location = new int[2];
		// An empty background drawable lets outside touches dismiss the menu on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		v.getLocationInWindow(location);

		// x centers the menu on the anchor: an anchor at 900 with width 60 and a menu width of 200
		// gives 900 + 30 - 100 = 830. y is the screen height minus 40dp per item minus 1.5 tab
		// heights. For example, 1920 - 3×120 - 225 gives 1335 at density 3 with 150px tabs.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, screenHeight - types.size() * DisplayUtil.dip2px(getActivity(), 40) - (int) (getResources().getDimensionPixelOffset(R.dimen.bottom_tabs_height) * 1.5));
		popupLayout.setClickListener(new PopUpwindowLayout.OnClickCallback() {

			@Override
			public void onItemClick(LinearLayout parentView, int size, int position) {
				// The checked items are collected when an action is tapped, not when the menu
				// opens, so later selection changes are included.
				List<CheckModel> list1 = CheckInfoManager.getInstance().getCheckList_all();
				List<CheckModel> list2 = new ArrayList<CheckModel>();
				for (int i = 0; i < list1.size(); i++) {
					if (list1.get(i).isCheckState()) {
						list2.add(list1.get(i));
					}
				}
				CheckHttp http = new CheckHttp();
				// The dialog is shown before the switch, including for a position with no matching
				// request.
				dialog.show();
				switch (position) {
				case 0:
					http.checkSome("1", list2, handler, getActivity(), 58);
					break;
				case 1:
					http.checkSome("2", list2, handler, getActivity(), 58);
					break;
				case 2:
					http.checkSome("3", list2, handler, getActivity(), 58);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * 展示遮罩层
	 * 
	 */
	public void showGrayImg() {
		img_gray.setVisibility(View.VISIBLE);
	}

	/**
	 * 消失遮罩层
	 * 
	 */
	public void dismissGrayImg() {
		img_gray.setVisibility(View.GONE);
	}

	/**
	 * Lets the host reset the select-all toggle so the next click selects again.
	 */
	public void setCount_img(int count_img) {
		this.count_img = count_img;
	}

	/**
	 * 批量选择时跳出dialog提示框
	 */
	protected void dialogShow() {
		// Confirm clears the selection and toggles the sliding menu open; cancel only hides the
		// gray overlay.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否放弃本次操作？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkMineFragment.cancelSelectAll();
				img_selectall.setImageResource(R.drawable.ic_selectall);
				checkActivity.getSlidingMenu().toggle();
				dialog.dismiss();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissGrayImg();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 设置title栏的标签
	 * @param tag
	 */
	public void setTitle(String tag){
		title.setText(tag);
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy while getActivity() is still available, matching the
		// registration in initViews.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Refreshes only the page that pageIndex names; values outside 0 to 2 are ignored.
	 */
	private class CheckRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_LIST_REFRESH.equals(intent.getAction())) {
				// 收到了广播后，处理自己的逻辑，在此处为刷新界面。
				if (pageIndex == 0) {
					checkMineFragment.onRefresh();
				} else if (pageIndex == 1) {
					checkedAllFragment.onRefresh();
				} else if (pageIndex == 2) {
					checkedXGFragment.onRefresh();
				}
			}
		}
	}
}
