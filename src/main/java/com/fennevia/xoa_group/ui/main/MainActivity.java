/*
 * Runs the home screen: a swipeable set of pages, each a 3×3 GridView of function tiles, filled
 * from whichever tile list the "all" and "common" tabs select. Each resume rebuilds the main, full
 * and common lists, with the common list filtered by per-id preference flags, and then message 1
 * on myHandler rebuilds the pages from list_item; a one-time pre-draw pass repeats that build once
 * the container has been measured, so the cells get real sizes. A tap turns page and position into
 * a list index, and intentById routes it by image resource after checking a permission flag on
 * User. Start-up also launches the location and remind services, a repeating heart-beat alarm and
 * the JPush alias request, while unfinished-count replies arrive on the callback handler and are
 * written onto two tiles. Teardown cancels the alarm, stops the services and ends the process.
 */
package com.fennevia.xoa_group.ui.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennevia.xoa_group.adapter.CommonSetAdapter;
import com.fennevia.xoa_group.broadcast.AlarmHeartReceiver;
import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.AppExitHttp;
import com.fennevia.xoa_group.net.GetCountUnfinishedHttp;
import com.fennevia.xoa_group.push.ExampleUtil;
import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.service.RemindService;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SDTool;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.calculate.CalculateSelfActivity;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.ui.commonset.CommonSetActivity;
import com.fennevia.xoa_group.ui.diaryandall.DiaryAndAllActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_CangcunActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ChuukuListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_JiageActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_RukuListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ShishiBangdanActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_TypeListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianListActivity;
import com.fennevia.xoa_group.ui.jxc.JiankongCallbackTimeListActivity;
import com.fennevia.xoa_group.ui.map.CarMapActivity;
import com.fennevia.xoa_group.ui.map.PersonnelMapActivity;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanRunActivity;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanYunxinglistActivity;
import com.fennevia.xoa_group.ui.notice.NoticeActivity;
import com.fennevia.xoa_group.ui.report.ReportActivity;
import com.fennevia.xoa_group.ui.report.ReportKindListActivity;
import com.fennevia.xoa_group.ui.setting.SettingActivity;
import com.fennevia.xoa_group.ui.sign.SignActivity;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.trade.TradeActivity;
import com.fennevia.xoa_group.ui.trade.TradeNewActivity;
import com.fennevia.xoa_group.view.PageControlView;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements the base activity's init hooks: initContentView names the layout, initObjects builds
 * the pager and myHandler, initViews starts services and tab listeners, and initTitle fills the
 * title bar. The tab listeners and onResume rely on myHandler having been created in initObjects.
 */
@TargetApi(3)
public class MainActivity extends BaseCompatActivity implements
        View.OnClickListener {


    /**
     * Kept as a float so mlist.size() / APP_PAGE_SIZE divides in floating point: 12 tiles give
     * 1.33 and ceil makes 2 pages, where integer division would give 1 and drop the last three
     * tiles. item_listener also uses it to turn a page and position into a list index.
     */
    private final float APP_PAGE_SIZE = 9;//单个页面ICON的个数

    private PageControlView pageControl;
    private ScrollLayout mScrollLayout;
    /**
     * Index of the screen last shown, set by the screen change listener and refreshed from the
     * layout on each tap; it scales the tapped grid position into list_item.
     */
    private int pageindex = 0;

    /**
     * 页面资源
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 图标列表
     */
    public List<OptionsInfo> list_item = new ArrayList<OptionsInfo>();

    /**
     * 主页图标列表
     */
    public List<OptionsInfo> list_main = new ArrayList<OptionsInfo>();
    /**
     * 常用图标列表
     */
    public List<OptionsInfo> list_common = new ArrayList<OptionsInfo>();

    /**
     * 所有功能选项图标列表
     */
    public List<OptionsInfo> list_comAll = new ArrayList<OptionsInfo>();

    /**
     * Measured size of the scroll layout. Both stay 0 until the one-time pre-draw listener in
     * initObjects fills them, and each grid cell gets a third of each.
     */
    private int height_layout;
    private int width_layout;

    /**
     * Kept as a field so onResume can put the view back on the common tab.
     */
    private RadioButton tab_rb_com;
    private TextView title_exit;

    /**
     * Reassigned for every page during a rebuild, so after the loop it refers to the last page's
     * adapter.
     */
    private CommonSetAdapter adapter;
    /**
     * Rebuilds the pages on message 1. It is created in initObjects and used by the tab listeners,
     * the count handler and onResume.
     */
    public MyHandler myHandler;

    /**
     * Saves nothing and does not call super, so the framework keeps no view or fragment state for
     * this activity across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @SuppressLint("NewApi")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 1000:
                    onExit();
                    break;
                // Unfinished task count: arg1 is stored on the tile with id 8 and the pages are
                // rebuilt from the updated list. Only the first match changes, and only in the
                // list list_item currently refers to; a list without id 8 takes no update.
                case 65:
                    if (list_item != null) {
                        for (int i = 0; i < list_item.size(); i++) {
                            if (list_item.get(i).getId() == 8) {
                                list_item.get(i).setCount_unfinished(msg.arg1);
                                myHandler.sendEmptyMessage(1);
                                break;
                            }
                        }
                    }

                    break;
                // Unfinished check count, read from arg2, is stored on the tile with id 2; the
                // same single-match and rebuild rules as case 65 apply.
                case 66:
                    if (list_item != null) {
                        for (int i = 0; i < list_item.size(); i++) {
                            if (list_item.get(i).getId() == 2) {
                                list_item.get(i).setCount_unfinished(msg.arg2);
                                myHandler.sendEmptyMessage(1);
                                break;
                            }
                        }
                    }
                    break;
                // Registers the alias with JPush with null tags. The result comes back to
                // mAliasCallback, which may post this same message again after a timeout.
                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    Log.d("main", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    LocationManager mLocationManager;

    private void openGPSSetting() {// 判断GPS 是否已打开

        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || !mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (SharedPreferenceTools.getInstance().getLoginUID(this) != null) {
            }
        }

    }

    // 地图
    private Intent intent_location;
    // 提醒
    private Intent service_remind;

    /**
     * Starts background work before the tabs are wired: the alias request, the GPS run flag, the
     * location service with the login id and name, the remind service and the heart-beat alarm.
     * Both service Intents are kept in fields so onDestroy can stop the same services.
     */
    @Override
    protected void initViews() {
        super.initViews();

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        openGPSSetting();
        //设置别名,方便推送特定消息
        setAlias();
        // Shared run flag; onDestroy clears it again before stopping the location service.
        Const.ISRUN_GPS = true;
        intent_location = new Intent(this, GPSService.class);
        intent_location.putExtra("uid", SharedPreferenceTools.getInstance()
                .getLoginUID(getApplicationContext()));
        intent_location.putExtra("uname", SharedPreferenceTools.getInstance()
                .getLoginUName(getApplicationContext()));
        startService(intent_location);
        service_remind = new Intent(this, RemindService.class);
        startService(service_remind);
        // The heart beat alarm that onDestroy cancels: same action, component and request code 0.
        Intent intent_alarm = new Intent(getApplicationContext(), AlarmHeartReceiver.class);
        // The alarm first fires at the current time and then every Const.REMIND_CHECK_REQUEST_SPE
        // × 1000 ms, because setRepeating takes milliseconds; RTC_WAKEUP lets it wake the device.
        intent_alarm.setAction(AlarmHeartReceiver.ACTION_ALARM);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), Const.REMIND_CHECK_REQUEST_SPE * 1000,
                PendingIntent.getBroadcast(getApplicationContext(), 0, intent_alarm, 0));

        ImageView img_title = (ImageView) findViewById(R.id.img_logo_company_main);
        RadioButton tab_rb_all = (RadioButton) findViewById(R.id.tab_rb_all);
        // Each tab listener points list_item at its list, rebuilds the pages, resets the indicator
        // and the pager to the first screen (a shorter list may have fewer pages) and requests
        // fresh counts, which then land on the newly chosen list.
        tab_rb_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                list_item = list_main;
                myHandler.sendEmptyMessage(1);
                mScrollLayout.onScreenChangeListener.onScreenChange(0);
                mScrollLayout.snapToScreen(0);
                sendGetCount();
            }
        });

        tab_rb_com = (RadioButton) findViewById(R.id.tab_rb_com);
        tab_rb_com.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                list_item = list_common;
                myHandler.sendEmptyMessage(1);
                mScrollLayout.onScreenChangeListener.onScreenChange(0);
                mScrollLayout.snapToScreen(0);
                sendGetCount();
            }
        });
    }

    /**
     * Creates the pager and myHandler and defers the first sized build until the layout has been
     * measured.
     */
    @Override
    protected void initObjects() {
        super.initObjects();
        mScrollLayout = ((ScrollLayout) findViewById(R.id.ScrollLayoutTest));
        mScrollLayout
                .setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

                    @Override
                    public void onScreenChange(int currentIndex) {
                        // Keeps pageindex in step with swipes.
                        pageindex = currentIndex;
                    }
                });
        // myHandler keeps this activity as the context for every GridView and adapter it creates.
        myHandler = new MyHandler(this, 1);
        ViewTreeObserver vto = mScrollLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs only once; after that the cell
                // sizes stay fixed even if the layout changes.
                mScrollLayout.getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                height_layout = mScrollLayout.getMeasuredHeight();
                width_layout = mScrollLayout.getMeasuredWidth();
                // Rebuilds now that sizes are known, since earlier builds used 0 for both. For
                // example, a 1080×1620 layout gives cells of 360×540.
                myHandler.sendEmptyMessage(1);
                return true;
            }
        });

    }

    /**
     * Owns the page rebuild. mlist is a fresh shallow copy of list_item for each build:
     * reassigning list_item later does not change it, but the OptionsInfo objects are shared, so
     * count updates reach them.
     */
    class MyHandler extends Handler {
        List<OptionsInfo> mlist;
        private Context mContext;

        /**
         * Uses Handler's no-argument constructor, so it binds to the looper of the thread that
         * calls it.
         */
        public MyHandler(MainActivity mainActivity, int i) {
            mContext = mainActivity;
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * Returns the snapshot used by the latest build, or null before the first build.
         */
        public List<OptionsInfo> getMlist() {
            return mlist;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 triggers a rebuild; any other code is ignored.
            if (msg.what == 1) {
                mlist = new ArrayList<OptionsInfo>();
                mlist.addAll(list_item);
                // Old pages are removed before new ones are added, so rebuilds sent in quick
                // succession never stack pages.
                mScrollLayout.removeAllViews();
                // Nine tiles per page: 9 tiles give 1 page and 10 give 2. An empty list gives 0
                // pages, and the indicator is then bound to an empty layout.
                int pageNo = (int) Math.ceil(mlist.size() / APP_PAGE_SIZE);
                pageControl = (PageControlView) MainActivity.this.findViewById(R.id.pageControl);
                for (int i = 0; i < pageNo; i++) {
                    // Every adapter gets the same whole list, so the page number i is the only
                    // thing that tells pages apart. Cells are a third of the container in each
                    // direction, matching the three columns.
                    adapter = new CommonSetAdapter(
                            mContext,
                            mlist,
                            i,
                            width_layout / 3,
                            height_layout / 3,
                            false);
                    GridView appPage = new GridView(mContext);
                    appPage.setBackgroundResource(R.drawable.ic_bg_wangge);
                    appPage.setAdapter(adapter);
                    appPage.setNumColumns(3);
                    appPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    appPage.setGravity(Gravity.CENTER);
                    appPage.setOnItemClickListener(item_listener);
                    // Consuming ACTION_MOVE keeps drags from the grid's own touch handling, while
                    // down and up events still reach it, so taps fire the item listener.
                    appPage.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return MotionEvent.ACTION_MOVE == event.getAction();
                        }
                    });
                    mScrollLayout.addView(appPage);
                }
                // Rebinding after each build ties the indicator to the current set of pages.
                pageControl.bindScrollViewGroup(mScrollLayout);
            }
        }
    }

    public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1,
                                int position, long arg3) {
            // Reads the current screen from the layout rather than relying on the last listener
            // value, then maps it into list_item: page 1, position 4 gives 1 × 9 + 4 = 13. It
            // indexes list_item, not myHandler's snapshot, and the two match as long as list_item
            // has not been reassigned since the last build.
            pageindex = mScrollLayout.getCurrentScreenIndex();

            int index = (int) (pageindex * APP_PAGE_SIZE + position);
            intentById(list_item, index);
        }
    };

    @Override
    protected void initContentView() {
        // Sets the inherited resid to the main layout.
        resid = R.layout.activity_main;
    }

    @Override
    protected void initTitle() {
        // The exit text is hidden, so only the settings icon takes clicks in the title bar. The
        // title's layout text is a format pattern that receives the user's real name. A null name
        // calls finish(), but the method still goes on to set the title.
        View view = findViewById(in.srain.cube.R.id.title);

        this.title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        title_exit.setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        if (User.getInstance().getRealName() == null) {
            this.finish();
        }
        title.setText(String.format(title.getText().toString(),
                User.getInstance().getRealName()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity, its
        // services and the alarm keep running; other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 数据设置过滤
     */
    private List<OptionsInfo> initComView(Context context,
                                          List<OptionsInfo> list_main) {
        // Builds the common list from the full list in its order, keeping ids whose common-use
        // preference is set. Entries are new objects holding only id and image, so no names or
        // counts carry over.
        List<OptionsInfo> list = new ArrayList<OptionsInfo>();
        for (int i = 0; i < list_main.size(); i++) {
            if (SharedPreferenceTools.getInstance().getIsCommonUse(
                    context, list_main.get(i).getId() + "")) {
                list.add(new OptionsInfo(list_main.get(i).getId(), list_main
                        .get(i).getImg_id()));
            }
        }
        // 添加
        list.add(new OptionsInfo(11, R.drawable.setting_add));
        // The add tile (id 11, setting_add) is appended unconditionally, so the list always has at
        // least one entry; with no flags set it holds only that tile, which opens
        // CommonSetActivity.
        return list;
    }

    /**
     * Picks the common list when it has entries, else the main list. Since initComView always adds
     * the add tile, this always selects list_common when called from onResume.
     */
    private void initHomeView() {
        if (list_common != null && list_common.size() > 0) {
            list_item = list_common;
        } else {
            list_item = list_main;
        }
    }

    // 功能数组关联
    private List<OptionsInfo> initMainView() {
        // Main tab tiles in display order: eleven ids with no names, and ids 5, 9, 11 and 13 are
        // absent. Routing depends only on the image resource given here.
        List<OptionsInfo> list = new ArrayList<OptionsInfo>();
        list.add(new OptionsInfo(0, R.drawable.ic_main_sign));
        list.add(new OptionsInfo(1, R.drawable.ic_main_map));
        list.add(new OptionsInfo(2, R.drawable.ic_main_check));
        list.add(new OptionsInfo(3, R.drawable.ic_main_upload));
        list.add(new OptionsInfo(4, R.drawable.ic_main_report));
        list.add(new OptionsInfo(6, R.drawable.ic_main_car));
        list.add(new OptionsInfo(7, R.drawable.ic_main_dairy));
        list.add(new OptionsInfo(8, R.drawable.ic_main_task));
        list.add(new OptionsInfo(14, R.drawable.ic_main_hotyunxinglie));
        list.add(new OptionsInfo(10, R.drawable.ic_main_jiankong));
        list.add(new OptionsInfo(12, R.drawable.ic_main_baobiaotongji));

        return list;

    }

    // 功能数组关联
    private List<OptionsInfo> getAllIcon() {
        // Full catalogue that the common list is filtered from, fifteen entries. The main list's
        // upload tile (id 3) is not here; instead ids 31 to 35 list each report kind separately,
        // each with 3 as its last argument. Id 14 uses the short constructor, so it has no name.
        List<OptionsInfo> list = new ArrayList<OptionsInfo>();
        list.add(new OptionsInfo(0, R.drawable.ic_main_sign, "签到", false, -1));
        list.add(new OptionsInfo(1, R.drawable.ic_main_map, "地图", false, -1));
        list.add(new OptionsInfo(2, R.drawable.ic_main_check, "审核", false, -1));
        list.add(new OptionsInfo(31, R.drawable.ic_main_caiwu, "财务上报", false, 3));
        list.add(new OptionsInfo(32, R.drawable.ic_main_renshi, "人事上报", false, 3));
        list.add(new OptionsInfo(33, R.drawable.ic_main_xingzheng, "行政上报", false, 3));
        list.add(new OptionsInfo(34, R.drawable.ic_main_shengchan,
                "生产上报", false, 3));
        list.add(new OptionsInfo(35, R.drawable.ic_main_yewu, "业务上报", false, 3));
        list.add(new OptionsInfo(4, R.drawable.ic_main_report, "公告", false, -1));
        list.add(new OptionsInfo(6, R.drawable.ic_main_car, "车辆定位", false, -1));
        list.add(new OptionsInfo(7, R.drawable.ic_main_dairy,
                "工作日志", false, -1));
        list.add(new OptionsInfo(14, R.drawable.ic_main_hotyunxinglie));
        list.add(new OptionsInfo(8, R.drawable.ic_main_task, "能源任务",
                false, -1));
        list.add(new OptionsInfo(10, R.drawable.ic_main_jiankong,
                "监控视频", false, -1));
        list.add(new OptionsInfo(12, R.drawable.ic_main_baobiaotongji,
                "报表统计", false, -1));
        return list;
    }

    /**
     * Opens the screen for list[position] after checking a User permission flag. A refused flag
     * shows a toast and returns before the slide transition. Every other path ends with the
     * transition, including the ic_main_jiankong refusal, which only shows a toast.
     */
    @SuppressLint("NewApi")
    private void intentById(List<OptionsInfo> list, int position) {

        // Routing goes by image resource, not by tile id. Tiles sharing an image open the same
        // screen. An image not listed here falls to default, and only the transition runs.
        switch (list.get(position).getImg_id()) {
            case R.drawable.ic_main_sign:
                if (User.getInstance().isSign()) {
                    ActivityIntentManager.fromTo(this, SignActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_map:
                if (User.getInstance().isLocalPhone()) {
                    ActivityIntentManager.fromTo(this, PersonnelMapActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_check:
                if (User.getInstance().isChecked()) {
                    ActivityIntentManager.fromTo(this, CheckActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_car:
                if (User.getInstance().isLocalCar()) {
                    ActivityIntentManager.fromTo(this, CarMapActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_dairy:
                if (User.getInstance().isDiary()) {
                    ActivityIntentManager.fromTo(this, DiaryAndAllActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_hotyunxinglie:
                if (User.getInstance().isTask()) {
                    ActivityIntentManager
                            .fromTo(this, NengYuanYunxinglistActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_task:
                if (User.getInstance().isTask()) {
                    ActivityIntentManager.fromTo(this, TaskActivity1.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_report:
                if (User.getInstance().isNotice()) {
                    ActivityIntentManager.fromTo(this, NoticeActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            // Unlike the other gated cases, this refusal shows a different message and does not
            // return, so the transition below still runs.
            case R.drawable.ic_main_jiankong:
                if (User.getInstance().isSXT()) {
                    ActivityIntentManager
                            .fromTo(this, JXC_JiankongActivity.class);
                } else {
                    PrintTools.showMsgByToast("暂无权限", this);
                }
                break;
            case R.drawable.ic_main_baobiaotongji:
                if (User.getInstance().isForm()) {
                    ActivityIntentManager
                            .fromTo(this, NengYuanRunActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.setting_add:
                ActivityIntentManager.fromTo(this, CommonSetActivity.class);
                break;

            // The upload tile needs any one of the five report permissions; each report kind below
            // then checks only its own.
            case R.drawable.ic_main_upload:
                if (User.getInstance().isUploadFnc()
                        || User.getInstance().isUploadPer()
                        || User.getInstance().isUploadProduct()
                        || User.getInstance().isUploadAdministative()
                        || User.getInstance().isUploadBusiness()) {
                    ActivityIntentManager.fromTo(this, ReportActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            // Report kinds all open ReportKindListActivity and differ only in the type extra and
            // title: caiwu 1, renshi 2, xingzheng 3, yewu 4, shengchan 5, price 6.
            case R.drawable.ic_main_renshi:
                if (User.getInstance().isUploadPer()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "2");
                    choose.put("title", "人事上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_caiwu:
                if (User.getInstance().isUploadFnc()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "1");
                    choose.put("title", "财务上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_xingzheng:
                if (User.getInstance().isUploadAdministative()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "3");
                    choose.put("title", "行政上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_yewu:
                if (User.getInstance().isUploadBusiness()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "4");
                    choose.put("title", "业务上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            case R.drawable.ic_main_shengchan:
                if (User.getInstance().isUploadProduct()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "5");
                    choose.put("title", "生产上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            // Price reports reuse the business upload permission.
            case R.drawable.ic_main_price:
                if (User.getInstance().isUploadBusiness()) {
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "6");
                    choose.put("title", "价格上报列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            // Opens the same screen as ic_main_hotyunxinglie, under the same isTask check.
            case R.drawable.ic_upload_renshi:
                if (User.getInstance().isTask()) {
                    ActivityIntentManager
                            .fromTo(this, NengYuanYunxinglistActivity.class);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
                break;
            // This case and every case from ic_main_trade to the end open their screens without
            // any permission check.
            case R.drawable.ic_main_calculate:
                ActivityIntentManager.fromTo(this, CalculateSelfActivity.class);
                break;
            // Reuses type 1 and the finance permission with its own title; the next case likewise
            // reuses type 5 and the production permission.
            case R.drawable.ic_main_feiyongbaoxiao: {
                if (User.getInstance().isUploadFnc()) {// 同财务权限
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "1");
                    choose.put("title", "费用报销列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
            }
            break;
            case R.drawable.ic_main_feiyongshenqing: {
                if (User.getInstance().isUploadProduct()) {// 同生产权限
                    HashMap<String, String> choose = new HashMap<String, String>();
                    choose.put("type", "5");
                    choose.put("title", "费用申请列表");
                    ActivityIntentManager.fromTo(this,
                            ReportKindListActivity.class, choose);
                } else {
                    PrintTools.showMsgByToast("您无权进行此操作", this);
                    return;
                }
            }
            break;
            case R.drawable.ic_main_trade:
                ActivityIntentManager.fromTo(this, TradeActivity.class);
                break;
            case R.drawable.ic_main_tradeadd:
                ActivityIntentManager.fromTo(this, TradeNewActivity.class);
                break;
            case R.drawable.ic_jxc_baojing:
                ActivityIntentManager.fromTo(this, JiankongCallbackTimeListActivity.class);
                break;
            case R.drawable.ic_main_kucun:
                ActivityIntentManager.fromTo(this, JXC_CangcunActivity.class);
                break;
            case R.drawable.ic_main_jinxiaocun:
                ActivityIntentManager.fromTo(this, JXC_TypeListActivity.class);
                break;
            case R.drawable.ic_main_yuanliaoru:
                ActivityIntentManager.fromTo(this, JXC_RukuListActivity.class);
                break;
            case R.drawable.ic_main_chengpinchu:
                ActivityIntentManager.fromTo(this, JXC_ChuukuListActivity.class);
                break;
            // The num value travels as the string "1", like every extra passed through
            // ActivityIntentManager here.
            case R.drawable.ic_main_zhijian:
                HashMap<String, String> choose = new HashMap<String, String>();
                choose.put("num", "1");
                ActivityIntentManager.fromTo(this,
                        JXC_ZhiJianListActivity.class, choose);
                break;
            case R.drawable.ic_main_jiage:
                ActivityIntentManager.fromTo(this, JXC_JiageActivity.class);
                break;
            case R.drawable.ic_main_baojing:
                ActivityIntentManager.fromTo(this, JXC_WarningActivity.class);
                break;
            case R.drawable.ic_main_shishi:
                ActivityIntentManager.fromTo(this,
                        JXC_ShishiBangdanActivity.class);
                break;
            default:
                break;
        }

        // Reached after any launch and for unmatched images; refused permissions returned earlier
        // and skip it.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Message code for alias requests on handler, distinct from the 65, 66 and 1000 codes that
     * handler also serves.
     */
    private final int MSG_SET_ALIAS = 1001;
    // 设置别名
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is success and 6002 is a timeout. Only the timeout is retried, 60 seconds
            // later and only with a network connection, by posting the alias to handler again; a
            // retry that times out schedules another, so retries continue while timeouts persist.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("push", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("push", logs);
                    if (ExampleUtil
                            .isConnected(getApplicationContext())) {
                        handler.sendMessageDelayed(
                                handler.obtainMessage(MSG_SET_ALIAS, alias),
                                1000 * 60);
                    } else {
                        Log.i("push", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("push", logs);
            }

        }

    };

    /**
     * Rebuilds all three lists on every resume, so common-use flags changed while away take effect
     * on return. The view always comes back on the common tab; setChecked does not fire that tab's
     * click listener, so the rebuild and the count request are sent here. The files under the zip
     * path are deleted on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        list_main = initMainView();
        list_comAll = getAllIcon();
        list_common = initComView(this, list_comAll);
        initHomeView();
        tab_rb_com.setChecked(true);
        myHandler.sendEmptyMessage(1);
        sendGetCount();
        String zipPath = SDTool.getZipPath(this);
        SDTool.delAllFile(zipPath);

    }

    /**
     * tv_exit is hidden by initTitle; if shown, it backgrounds the task just as Back does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                moveTaskToBack(true);
                break;
            case R.id.tv_setting:
                ActivityIntentManager.fromTo(this, SettingActivity.class);
                break;
            default:
                break;

        }
    }

    /**
     * Calls AppExitHttp.exitCheck before the base teardown, then cancels the heart-beat alarm with
     * a rebuilt PendingIntent of request code 0. Cancel only matches an Intent with equal action
     * and component, so this action string has to equal the one initViews sets.
     */
    @Override
    protected void onDestroy() {
        AppExitHttp exitHttp = new AppExitHttp();
        exitHttp.exitCheck(this);
        super.onDestroy();

        Intent intent_alarm = new Intent(
                this.getApplicationContext(),
                AlarmHeartReceiver.class);
        intent_alarm
                .setAction("com.fennevia.xoa_tjnengyuan.receiver.alarmreceiver");
        PendingIntent sender = PendingIntent.getBroadcast(
                this.getApplicationContext(), 0, intent_alarm, 0);

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(sender);
        Const.ISRUN_GPS = false;
        // onExit ends the process through System.exit, so when a uid is set, the service stops and
        // the preference release below are not reached; they run only for a null uid.
        if (User.getInstance().getUid() != null) {
            onExit();
        }
        if (intent_location != null) {
            stopService(intent_location);
        }
        // ISRUN_REMIND is cleared before the remind service stops, just as ISRUN_GPS is cleared
        // for the location service.
        if (service_remind != null) {
            Const.ISRUN_REMIND = false;
            stopService(service_remind);
        }

        SharedPreferenceTools.getInstance().release();
    }

    /**
     * Finishes, then System.exit(0) ends the whole process at once, with no further lifecycle
     * calls for this activity. It is reached from handler message 1000 and from onDestroy.
     */
    public void onExit() {
        this.finish();
        System.exit(0);

    }

    /**
     * Requests both unfinished counts for the logged-in uid; replies arrive on handler as message
     * 65 (task, tile id 8) and message 66 (check, tile id 2). Without a uid nothing is sent.
     */
    private void sendGetCount() {
        if (User.getInstance().getUid() != null) {
            GetCountUnfinishedHttp countUnfinishedHttp = new GetCountUnfinishedHttp();
            countUnfinishedHttp.getTaskUnfinisedCount(
                    User.getInstance().getUid(), handler, this, 65);
            countUnfinishedHttp.getCheckUnfinisedCount(
                    User.getInstance().getUid(), handler, this, 66);
        }
    }

    // 别名设置
    private void setAlias() {
        // Uses the uid as the push alias. An empty or malformed value only shows a toast; a valid
        // alias goes through handler as MSG_SET_ALIAS so the callback's timeout retries follow the
        // same path.
        String alias = User.getInstance().getUid();
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        } else if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with JPushInterface.onResume in onResume.
        JPushInterface.onPause(this);
    }

}
