/*
 * Creates a notice: the user picks recipients, enters a title and a body, and uploads them through
 * NoticeHttp. Tapping the recipient field clears the current choice and fetches the person list.
 * Message 10 then builds a full-screen popup from PersonalMapInfo's markers, sorted by pinyin,
 * with a letter sidebar, a search box and a select-all toggle. Confirming the popup turns the
 * selected markers into comma-separated name and uid strings for the upload. Upload replies and
 * the back key both go to a newly started NoticeActivity, and a single progress dialog field
 * serves both the person fetch and the upload.
 */
package com.fennevia.xoa_group.ui.notice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.PersonListAdapter;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.NoticeHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.ClearEditText;
import com.fennevia.xoa_group.view.sortlist.PinyinComparator;
import com.fennevia.xoa_group.view.sortlist.SideBar;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeNewActivity extends BaseCompatActivity implements View.OnClickListener {

	private EditText mTitleEt;
	private EditText mDescEt;
	private Button mUpBtn;
	private TextView text_person;
	private ProgressDialog dialog_announce;
	
	PopupWindow pop;
	PersonListAdapter adapter;
	/**
	 * The parity of this counter decides what the select-all label does next: even selects all,
	 * odd clears. It is reset to 0 whenever the popup is built or the filter text changes.
	 */
	private int count_selectAll = 0;
	List<MapMarker> SourceDateList;
	View title;
	
	/**
	 * Set in initContentView and cleared in onDestroy so that a late person-list reply does not
	 * open the popup on a closed screen.
	 */
	boolean isActivity=false;
	/**
	 * One entry per fetched person, created in the message 10 handler and passed to the adapter,
	 * then read back from it when the selection is confirmed.
	 */
	boolean[] flags;
	@Override
	protected void initContentView() {
		resid = R.layout.activity_notice_new;
		isActivity=true;
	}

	@Override
	protected void initTitle() {
		title = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) title.findViewById(R.id.tv_title)).setText("新建公告");
	}

	@Override
	protected void initViews() {
		super.initViews();
		mTitleEt = (EditText) findViewById(R.id.et_title);
		mTitleEt.setText("");
		mDescEt = (EditText) findViewById(R.id.et_desc);
		mDescEt.setText("");
		mUpBtn = (Button) findViewById(R.id.btn_upload);
		mUpBtn.setOnClickListener(this);
		
		text_person = (TextView) findViewById(R.id.tv_people);
		text_person.setOnClickListener(this);
	}
	/**
	 * Recipients chosen in the popup, comma-separated after confirmation; the upload is refused
	 * while either string is empty.
	 */
	private String strName="";
	private String strID="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_upload:
			// Recipients are checked first, then the title, then the body, and the first one
			// missing is reported in a toast. The progress dialog is shown and the upload sent
			// only when all three are present.
			if (strName!=null && !strName.equals("") && strID!=null && !strID.equals("")) {
				if (mTitleEt.getText() !=null && !mTitleEt.getText().toString().equals("") && !mTitleEt.getText().toString().equals("")) {
					if (mDescEt.getText()!=null && !mDescEt.getText().toString().equals("") && !mDescEt.getText().toString().equals("")) {
						dialog_announce = new ProgressDialog(this);
						dialog_announce.setMessage("请稍等......");
						dialog_announce.setCanceledOnTouchOutside(false);
						dialog_announce.show();
						NoticeHttp noticeHttp = new NoticeHttp();
						noticeHttp.uploadNewNotice(User.getInstance().getUid(), 
								User.getInstance().getRealName(), 
								mTitleEt.getText().toString(), 
								mDescEt.getText().toString(), 
								strName,
								strID,
								handler, this);
					}else {
						PrintTools.showMsgByToast("请填写公告内容", this);
					}
				}else {
					PrintTools.showMsgByToast("请填写公告标题", this);
				}
			}else {
				PrintTools.showMsgByToast("请选择公告人", this);
			}
			break;
			
		case R.id.tv_people:
			// A tap while the popup exists just closes it. Otherwise the previous choice is wiped
			// and a fresh person list is fetched, so each pick starts from nothing.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}else {
				strName = "";
				strID = "";
				text_person.setText(strName);
				
				dialog_announce = new ProgressDialog(this);
				dialog_announce.setMessage("请稍等......");
				dialog_announce.setCanceledOnTouchOutside(false);
				dialog_announce.show();
				NoticeHttp noticeHttp = new NoticeHttp();
				noticeHttp.getNoticePerson(User.getInstance().getUid(), handler, this);
			}
			break;
			
		case R.id.btn_selected:
			flags = adapter.getFlags();
			strName = "";
			strID = "";
			List<MapMarker> list_selected = getSelectedPerson(flags, SourceDateList);
			// Each selected marker is prepended, so the order comes out reversed: A (uid 1) then B
			// (uid 2) in list order gives "B A " and "2 1 ".
			for (int i = 0; i < list_selected.size(); i++) {
				strName = list_selected.get(i).getUname() + " " + strName;
				strID = list_selected.get(i).getUid() + " " + strID;
			}
			if (pop != null) {
				pop.dismiss();
			}
			// The text view shows the space-separated names. Only afterwards are both strings
			// trimmed and every space, including any inside a name, turned into a comma, so the
			// example becomes "B,A" and "2,1".
			text_person.setText(strName);
			
			strName = strName.trim().replace(" ", ",");
			strID = strID.trim().replace(" ", ",");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {	
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
		isActivity=false;
		super.onDestroy();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 12 and 13 both end the screen the same way: they start NoticeActivity,
			// finish, and clear the recipient strings.
			case 12:
				//返回
				ActivityIntentManager.fromTo(NoticeNewActivity.this, NoticeActivity.class);
				finish();
				strName = null;
				strID = null;
				break;
				
			case 13:
				//返回
				ActivityIntentManager.fromTo(NoticeNewActivity.this, NoticeActivity.class);
				finish();
				strName = null;
				strID = null;
				break;
				
			//获取发布公告人员列表	
			case 10:
				if (isActivity){
					List<MapMarker> data = PersonalMapInfo.getInstance().getAllMarkers();
					// A new array of false values for each fetch, one slot per marker, so no one
					// starts out selected.
					flags = new boolean[data.size()];
					initPopupWindowPersonList(data);
					pop.showAtLocation(findViewById(R.id.newnotice_layout), Gravity.CENTER, 0, 0);
				}
				break;
				
			//结束加载框
			case 11:
				// The person fetch and the upload both use dialog_announce; nulling it here lets
				// the next request create its own.
				if (dialog_announce != null) {
					dialog_announce.dismiss();
					dialog_announce = null;
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	
	protected void initPopupWindowPersonList(List<MapMarker> data) {
		count_selectAll = 0;
		View layout = getLayoutInflater().inflate(R.layout.layout_pop_sortlistview_task, null);
		pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0000000000));
		
		Button btn_selected = (Button) layout.findViewById(R.id.btn_selected);
		btn_selected.setOnClickListener(this);
		
		final PinyinComparator pinyinComparator = new PinyinComparator();
		SideBar sideBar = (SideBar) layout.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) layout.findViewById(in.srain.cube.R.id.dialog);
		sideBar.setTextView(dialog);
		
		final ListView sortListView = (ListView) layout.findViewById(R.id.country_lvcountry);
		View layout_title = layout.findViewById(R.id.title_sortlist);
		TextView title_back = (TextView) layout_title.findViewById(R.id.tv_exit);
		final TextView tv_all = (TextView) layout_title.findViewById(R.id.tv_setting);
		
		// filledData gives every marker a section letter before the list is sorted and handed to
		// the adapter.
		SourceDateList = filledData(data);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new PersonListAdapter(this, SourceDateList, flags);
		sortListView.setAdapter(adapter);
		// 根据输入框输入值的改变来过滤搜索
		ClearEditText mClearEditText = (ClearEditText) layout.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				count_selectAll=0;
				tv_all.setText("全选");
				adapter.cancelSelectAll();
				filterData(s.toString(), SourceDateList, adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched sidebar letter is looked up. A result of
				// -1 means no row has that section, and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(adapter);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Nulling pop on every dismissal lets the next tap on the recipient field fetch
				// again instead of only closing a popup.
				pop = null;
			}
		});
		
		title_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (pop !=null) {
					pop.dismiss();
				}
			}
		});
		
		title_back.setVisibility(View.VISIBLE);
		((TextView) layout_title.findViewById(R.id.tv_title)).setText("指派人员");
		tv_all.setText("全选");
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: count 0 selects all and shows 取消全选, count 1 clears and shows 全选, and
				// count 2 selects all again.
				if (count_selectAll % 2 ==0) {
					if (adapter != null ) {
						adapter.selectAll();
						tv_all.setText("取消全选");
					}
				}else {
					if (adapter != null ) {
						adapter.cancelSelectAll();
						tv_all.setText("全选");
					}
				}
				count_selectAll++;
			}
		});
		
		tv_all.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr, List<MapMarker> date, PersonListAdapter adapter) {
		List<MapMarker> filterDateList = new ArrayList<MapMarker>();
		CharacterParser mCharacterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();
		
		// An empty filter shows the whole source list. Otherwise a marker matches when its name
		// contains the trimmed text, or when its lowercased pinyin contains the lowercased pinyin
		// of the filter.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = date;
		} else {
			filterDateList.clear();
			for (MapMarker marks : date) {
				String name = marks.getUname();
				if (name.contains(filterStr.toString().trim())
						|| mCharacterParser.getSelling(name).toLowerCase().contains(mCharacterParser.getSelling(filterStr.toString()).toLowerCase())) {
					filterDateList.add(marks);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * 根据人员列表，填充排序字母
	 */
	private List<MapMarker> filledData(List<MapMarker> date) {
		List<MapMarker> mSortList = new ArrayList<MapMarker>();
		CharacterParser mCharacterParser = CharacterParser.getInstance();

		for (int i = 0; i < date.size(); i++) {
			MapMarker mark = date.get(i);
			// 汉字转换成拼音
			String pinyin = mCharacterParser.getSelling(mark.getUname());
			// The first pinyin letter, uppercased, becomes the section letter when it is A to Z;
			// anything else goes under "#". The markers passed in are changed, and the returned
			// list holds those same objects.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mark.setSortLetters(sortString.toUpperCase());
			} else {
				mark.setSortLetters("#");
			}
			mSortList.add(mark);
		}
		return mSortList;
	}
	
	/**
	 * 获取被选中的人员
	 */
	private List<MapMarker> getSelectedPerson(boolean[] flags, List<MapMarker> data) {
		List<MapMarker> result = new ArrayList<MapMarker>();
		// Selection is read from each marker's isSelected() in the adapter's current list.
		List<MapMarker> markers = adapter.getList();
		for (int i = 0; i < markers.size(); i++) {
			if (markers.get(i).isSelected()) {
				result.add(markers.get(i));
			}
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts a new NoticeActivity because that screen finished itself when it opened this
		// one; super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityIntentManager.fromTo(this, NoticeActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
