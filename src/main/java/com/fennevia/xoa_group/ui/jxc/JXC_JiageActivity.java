/*
 * Shows a price screen with two tab fragments and a full-screen search popup whose level, sort and
 * part pickers read option lists held by JxcInfoManager. Each onResume shows a progress dialog and
 * asks JxcHttp for options, passing the shared handler. In the handler, cases 20 and 21 copy the
 * option lists into parallel name and id arrays, case 10 dismisses the dialog and case 22
 * refreshes both fragments. Search hands the chosen display names to both fragments and sends the
 * chosen ids and dates through JxcHttp with the same handler; the isActivity flag gates all
 * handler work.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.FragmentTabAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.fm.jxc.JXCJiageChuchangFragment;
import com.fennevia.xoa_group.fm.jxc.JXCJiageRuchangFragment;
import com.fennevia.xoa_group.model.JXC_JiageOptionModel;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor") @SuppressWarnings("deprecation") public class JXC_JiageActivity extends
		BaseCompatActivity implements OnClickListener {
	
	Button btn_sure;
	private RadioGroup rgs;
	private RadioButton rb_ru;
	
	RelativeLayout title;
	TranslateAnimation mShowAction,mHiddenAction;
	RelativeLayout relate_parent;
	
	/**
	 * Index 0 is the ruchang fragment and index 1 the chuchang fragment, in the same order the
	 * list is handed to FragmentTabAdapter together with the radio group.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private JXCJiageRuchangFragment ruchangFm;
	private JXCJiageChuchangFragment chuchangFm;
	
	/**
	 * Replaced by a new ProgressDialog on every request, so it always refers to the most recent
	 * one; cases 20 and 21 rebuild the arrays only while it is non-null.
	 */
	private ProgressDialog dialog_jiage;
	private PopupWindow popWheel;
	private TextView time_start,time_end,level,sort,part;
	private TextView levelid,sortid,partid;
	LinearLayout relative_white;
	private TextView openSearch,search;
	/**
	 * Each name array runs parallel to its id array: index i of both comes from map entry i, for
	 * example levelName[2] and levelId[2] both read getLevelMap().get(2).
	 */
	private String[] levelName,levelId,sortName,sortId,partName,partId;
	/**
	 * False until the first request is sent and reset in onDestroy; while false, the handler
	 * ignores every message.
	 */
	private boolean isActivity=false;
	JXC_JiageOptionModel jiageoptionmodel=JxcInfoManager.getInstance().getOptionModel();
	SimpleAdapter adapter;
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(isActivity){
			switch (msg.what) {
			case 10:
				if(dialog_jiage!=null){
					dialog_jiage.dismiss();
				}
				break;
			case 20:
				if(dialog_jiage!=null){
					// The model is fetched again from the manager instead of reusing the field,
					// because the field was read once when the activity object was built.
					jiageoptionmodel=JxcInfoManager.getInstance().getOptionModel();
					levelName=new String[jiageoptionmodel.getLevelMap().size()];
					levelId=new String[jiageoptionmodel.getLevelMap().size()];
					for (int i = 0; i < jiageoptionmodel.getLevelMap().size(); i++) {
						levelName[i]=jiageoptionmodel.getLevelMap().get(i).get("nm");
						levelId[i]=jiageoptionmodel.getLevelMap().get(i).get("id");
					}
					
					sortName=new String[jiageoptionmodel.getSortMap().size()];
					sortId=new String[jiageoptionmodel.getSortMap().size()];
					for (int i = 0; i < jiageoptionmodel.getSortMap().size(); i++) {
						sortName[i]=jiageoptionmodel.getSortMap().get(i).get("nm");
						sortId[i]=jiageoptionmodel.getSortMap().get(i).get("id");
					}
				}break;
			case 21:
				if(dialog_jiage!=null){
					jiageoptionmodel=JxcInfoManager.getInstance().getOptionModel();
					partName=new String[jiageoptionmodel.getPartMap().size()];
					partId=new String[jiageoptionmodel.getPartMap().size()];
					for (int i = 0; i < jiageoptionmodel.getPartMap().size(); i++) {
						partName[i]=jiageoptionmodel.getPartMap().get(i).get("nm");
						partId[i]=jiageoptionmodel.getPartMap().get(i).get("id");
					}
				}break;
			case 22:
				// Both fragments are refreshed together, then the first tab's radio button is
				// marked selected.
				ruchangFm.refreshList();
				chuchangFm.refreshList();
				rb_ru.setSelected(true);
				break;
			}
			}
			return false;
		}
	});
	@Override
	protected void initContentView() {
		resid=R.layout.activity_jiage;
	}
	protected void initTitle(){
		title = (RelativeLayout) findViewById(in.srain.cube.R.id.title);
		TextView title_exit = (TextView) findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		rgs= (RadioGroup) findViewById(R.id.tabs_rg);
		
		rb_ru = (RadioButton)findViewById(R.id.tab_rb_com);
		// The fragments are created here, so initTitle must run before any search or handler case
		// 22 uses ruchangFm or chuchangFm.
		ruchangFm = new JXCJiageRuchangFragment();
		chuchangFm = new JXCJiageChuchangFragment();
		fragments.add(ruchangFm);
		fragments.add(chuchangFm);
		FragmentTabAdapter fragAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		openSearch=(TextView)findViewById(R.id.openSearch);
		openSearch.setOnClickListener(this);
		relate_parent=(RelativeLayout)findViewById(R.id.relate_parent);
		// The x offset goes from one full parent width to zero, so the view slides in from the
		// right over 1000 ms; mHiddenAction below runs the same path in reverse.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,1.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f);
		mShowAction.setDuration(1000);
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(1000);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.openSearch:
			initPopupWindowPersonList();
			break;
		case R.id.time_start:
			DateDialog startDateDialog = new DateDialog();
			// relative_white is assigned only when the popup is inflated, which holds here because
			// the date fields exist only inside that popup.
			startDateDialog.showDateDialog(this, time_start,relative_white.getWidth());
			break;
		case R.id.time_end:
			DateDialog endDateDialog = new DateDialog();
			endDateDialog.showDateDialog(this, time_end,relative_white.getWidth());
			break;
		case R.id.level:
			showWheelDialog(v, levelid,JxcInfoManager.getInstance().getOptionModel().getLevelMap());
			break;
		case R.id.sort:
			showWheelDialog(v, sortid,JxcInfoManager.getInstance().getOptionModel().getSortMap());
			break;
		case R.id.part:
			showWheelDialog(v, partid,JxcInfoManager.getInstance().getOptionModel().getPartMap());
			break;
		case R.id.search:
			// The popup is dismissed first, but the field views it created stay referenced, so
			// searchOption can still read their text.
			if(pop!=null){
			pop.dismiss();
			pop=null;
			}
			searchOption();
			break;
		}
	}
	
	PopupWindow pop;
	protected void initPopupWindowPersonList() {
		View view = this.getLayoutInflater().inflate(
				R.layout.layout_pop_jxcjiage_search, null);
		// MATCH_PARENT in both directions makes the popup cover the whole window; it takes focus
		// so the back key reaches it.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		relative_white=(LinearLayout)view.findViewById(R.id.liner_tit);
		RelativeLayout relate_visit=(RelativeLayout)view.findViewById(R.id.relate_visit);
		relate_visit.setVisibility(View.GONE);
		time_start=(TextView)view.findViewById(R.id.time_start);time_start.setOnClickListener(this);
		time_end=(TextView)view.findViewById(R.id.time_end);time_end.setOnClickListener(this);
		level=(TextView)view.findViewById(R.id.level);levelid=(TextView)view.findViewById(R.id.levelid);level.setOnClickListener(this);
		sort=(TextView)view.findViewById(R.id.sort);sortid=(TextView)view.findViewById(R.id.sortid);sort.setOnClickListener(this);
		part=(TextView)view.findViewById(R.id.part);part.setOnClickListener(this);partid=(TextView)view.findViewById(R.id.partid);
		search = (TextView) view.findViewById(R.id.search);
		search.setOnClickListener(this);
		// Both date fields start at today's date.
		setTime(time_start,time_end);
		// Level and sort default to the first entry of their lists when those lists are non-empty;
		// part gets no default, so its text stays as the layout set it until the user picks one.
		if(JxcInfoManager.getInstance().getOptionModel().getLevelMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getLevelMap().size()>0){
			level.setText(JxcInfoManager.getInstance().getOptionModel().getLevelMap().get(0).get("nm"));
			levelid.setText(JxcInfoManager.getInstance().getOptionModel().getLevelMap().get(0).get("id"));
		}
		if(JxcInfoManager.getInstance().getOptionModel().getSortMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getSortMap().size()>0){
			sort.setText(JxcInfoManager.getInstance().getOptionModel().getSortMap().get(0).get("nm"));
			sortid.setText(JxcInfoManager.getInstance().getOptionModel().getSortMap().get(0).get("id"));
		}
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Clearing the field lets onClick and onDestroy skip a window that is
						// already gone.
						pop = null;
						
					}
				});
		pop.showAtLocation(relate_parent, Gravity.FILL, 0, 0);
	}

	private void searchOption() {
		isActivity=true;
		dialog_jiage=new ProgressDialog(JXC_JiageActivity.this);
		dialog_jiage.setMessage("请稍候...");
		dialog_jiage.show();
		JxcHttp jxcHttp=new JxcHttp();
		String levelnum="";
		// With no id chosen, an empty string is sent for that filter.
		if(levelid!=null&&!levelid.getText().toString().equals("")){
			levelnum=levelid.getText().toString();
		}
		String sortnum="";
		if(sortid!=null&&!sortid.getText().toString().equals("")){
			sortnum=sortid.getText().toString();
		}
		// The fragments receive the visible names, while the request below receives the ids and
		// the date texts.
		ruchangFm.setDate(part.getText().toString(),level.getText().toString(),sort.getText().toString());
		chuchangFm.setDate(part.getText().toString(),level.getText().toString(),sort.getText().toString());
		jxcHttp.searchJiageOption(levelnum, sortnum, time_start.getText().toString(), time_end.getText().toString(), handler, this);
	}

	@Override
	protected void onResume() {
		// Options are requested on every resume, including a return from another screen, and each
		// request shows a fresh progress dialog.
		getSearchOption();
		super.onResume();
	}

	private void getSearchOption() {
		isActivity=true;
		dialog_jiage=new ProgressDialog(JXC_JiageActivity.this);
		dialog_jiage.setMessage("请稍候...");
		dialog_jiage.show();
		JxcHttp jxcHttp=new JxcHttp();
		jxcHttp.getJiageOption(1, handler, this);
	}
	
	private void showWheelDialog(final View textView,final View textViewid,final List<HashMap<String,String>> map) {
		View view = this.getLayoutInflater().inflate(
				R.layout.layout_jiage_dialog, null);
		 final Dialog dialog = new Dialog(this,R.style.dialog_jiage);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
	      WindowManager.LayoutParams p = dialogWindow.getAttributes();
	      WindowManager m = getWindowManager();
	      Display d = m.getDefaultDisplay();  //为获取屏幕宽、高      
	      dialog.getWindow().setWindowAnimations(R.style.pop_fromDownToTop);
	      // The dialog is one third of the screen height, for example 1920 px gives 640 px, and
	      // sits at the bottom.
	      p.height = (d.getHeight()/3); //高度设置为屏幕的1/3
	      dialogWindow.setAttributes(p);
	     dialogWindow.setGravity(Gravity.BOTTOM);

			ListView listView=(ListView)view.findViewById(R.id.list_choice);
			// Each row binds the map's "id" and "nm" values into the two row text views.
			adapter=new SimpleAdapter(this, map,R.layout.item_report_loandepart,new String[]{"id","nm"},new int[]{R.id.list_id,R.id.list_name});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped entry's name goes into the visible field and its id into the
					// companion id view that searchOption reads.
					String name = map.get(position).get("nm");
					((TextView)textView).setText(name);
					((TextView)textViewid).setText(map.get(position).get("id"));
					dialog.dismiss();
				}
			});

		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Turning the flag off first makes any reply that arrives during or after teardown a no-op
		// in the handler.
		isActivity=false;
		if(dialog_jiage!=null&&dialog_jiage.isShowing()){
			dialog_jiage.dismiss();
		}
		if(pop!=null){
			pop.dismiss();
		}
		// The manager's ruku, chuku and option data are released together when this screen is
		// destroyed.
		JxcInfoManager.getInstance().releaseRuku();
		JxcInfoManager.getInstance().releaseChuku();
		JxcInfoManager.getInstance().releaseOptionModel();
		super.onDestroy();
	}
	
	private void setTime(TextView tv_start, TextView tv_end) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March reads 2 and becomes 3; nothing is zero-padded,
		// so the 5th of March shows as year/3/5.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		tv_start.setText(year + "/" + month + "/" +
				day );
		tv_end.setText(year + "/" + month + "/" +
				day );
	}
}
