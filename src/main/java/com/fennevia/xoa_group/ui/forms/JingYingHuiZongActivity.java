/*
 * Shows a landscape summary report in seven pager tabs and reloads it for a chosen time window.
 * The window is either a single day, stepped by the arrow buttons and queried from midnight to the
 * shown time, or a from/to range picked through DateDialog. settext shows a progress dialog, calls
 * FromsHttp on a worker thread, and on success does two things: it sends per-tab bundles as local
 * broadcasts to the receivers set up in registerBroadcast, and it passes bundles straight to the
 * tab fragments through settexts. Receivers are registered before the first load and unregistered
 * in onDestroy, and the handler routes date-picker callbacks back into settext.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.HomeFragmentAdapter;
import com.fennevia.xoa_group.jingyinghuizong.fm.MainInfoFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.OrderFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.PaichanFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.PaichanpingfangFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.QitaFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.SonghuoFragment;
import com.fennevia.xoa_group.jingyinghuizong.fm.YuanzhiFragment;
import com.fennevia.xoa_group.model.JingYingHuiZong;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.PagerSlidingTabStrip;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 经营汇总表
 */
public class JingYingHuiZongActivity extends ActionBarActivity implements View.OnClickListener {

    private TextView tv_choose;
    private ImageView date_left, date_right;
    /**
     * Value for single-day mode in year-month-day hour:minute form. setTime writes it without zero
     * padding; once an arrow is pressed, calculateDate rewrites it zero-padded.
     */
    private TextView text_date;
    /**
     * Replaced on every settext call, so the success callback dismisses only the most recent
     * dialog. The same dialog is also handed to FromsHttp.
     */
    private ProgressDialog pdialog_http;
    /**
     * Bounds for range mode. Their text carries a leading 从 or 到, which is stripped before it is
     * used as a query bound.
     */
    private TextView tv_from_jingyingzonghui, tv_to_jingyingzonghui;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private HomeFragmentAdapter adapter;
    private MainInfoFragment mainInfoFragment;
    private OrderFragment orderFragment;
    private PaichanpingfangFragment paichanpingfangFragment;
    private PaichanFragment paichanFragment;
    private SonghuoFragment songhuoFragment;
    private YuanzhiFragment yuanzhiFragment;
    private QitaFragment qitaFragment;
    /**
     * Mode toggle whose label names the mode a click switches to: 时间段 switches to the range, 某一天
     * switches back to the single day.
     */
    private TextView tv_selete;
    /**
     * Shown only in single-day mode; ly_timeselete is shown only in range mode, and onClick keeps
     * exactly one of the two visible.
     */
    private RelativeLayout rl_time;
    private LinearLayout ly_timeselete;
    private FromsHttp fromsHttp;
    public FragmentManager fm;
    private FragmentTransaction transaction;

    /**
     * Receivers for the actions ORDER, PAICHANPINGFANG, PAICHAN, SONGHUO, YUANZHI and QITA. They
     * are kept as fields so onDestroy can unregister the same instances.
     */
    OrderFragment.OrderRecevier orderRecevier;
    PaichanpingfangFragment.PaichanpingfangRecevier paichanpingfangRecevier;
    PaichanFragment.PaichanRecevier paichanRecevier;
    SonghuoFragment.SonghuoRecevier songhuoRecevier;
    YuanzhiFragment.YuanzhiRecevier yuanzhiRecevier;
    QitaFragment.QitaRecevier qitaRecevier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingyinghuizong);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getSupportActionBar().hide();
        initTitle();
        initViews();
    }

    /**
     * Wires the shared title bar: the back text finishes the activity through onClick, the title
     * is set, and the settings entry is hidden.
     */
    protected void initTitle() {
        View view = (View) findViewById(R.id.title_check);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText("经营汇总表");
        tv_choose = (TextView) view.findViewById(R.id.tv_setting);
        tv_choose.setVisibility(View.GONE);
    }

    /**
     * Dispatches every click handled by this activity. Each branch that changes the window ends by
     * calling settext, either directly or through the handler.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_selete:
                // Switching to range mode reloads with the current from/to values, after removing
                // the 从 and 到 prefixes.
                if ("时间段".equals(tv_selete.getText().toString().trim())) {
                    tv_selete.setText("某一天");
                    rl_time.setVisibility(View.GONE);
                    ly_timeselete.setVisibility(View.VISIBLE);
                    settext(tv_from_jingyingzonghui.getText().toString().replace("从", ""), tv_to_jingyingzonghui.getText().toString().replace("到", ""));
                } else if ("某一天".equals(tv_selete.getText().toString().trim())) {
                    tv_selete.setText("时间段");
                    rl_time.setVisibility(View.VISIBLE);
                    ly_timeselete.setVisibility(View.GONE);
                    // Back to single-day mode: the query runs from midnight of the shown day to
                    // the shown time. For example, text "d 14:7" gives "d 00:00" to "d 14:7",
                    // where split takes the part before the space.
                    settext(text_date.getText().toString().split(" ")[0] + " 00:00", text_date.getText().toString().trim());
                }
                break;
            case R.id.tv_from_jingyingzonghui:
                DateDialog dateDialog = new DateDialog();
                // Type 0 marks the start bound for DateDialog. When it calls gengxin, SHUAXIN is
                // posted so that settext runs through the handler with both bounds. Only this
                // start picker also shows a toast.
                dateDialog.showDatePickerDialog1s(this, tv_from_jingyingzonghui, 0, new DateDialog.TimetrueCallback() {
                    @Override
                    public void gengxin() {
                        handler.sendEmptyMessage(SHUAXIN);
                        PrintTools.showMsgByToast("刷新数据", JingYingHuiZongActivity.this);
                    }
                });
                break;
            case R.id.tv_to_jingyingzonghui:
                DateDialog dateDialog2 = new DateDialog();
                dateDialog2.showDatePickerDialog1s(this, tv_to_jingyingzonghui, 1, new DateDialog.TimetrueCallback() {
                    @Override
                    public void gengxin() {
                        handler.sendEmptyMessage(SHUAXIN);
                    }
                });
                break;
            case R.id.date_left:
                // searchHistory has to run first. The text read below is then already one day
                // earlier, so the query covers midnight to the same clock time on the previous
                // day.
                searchHistory(-1);
                String dd = text_date.getText().toString();
                String[] seerr = dd.split(" ");
                settext(seerr[0] + " 00:00", text_date.getText().toString().trim());
                break;
            case R.id.date_right:
                // Same as the left arrow, shifted one day forward instead. Calendar rolls over
                // month and year ends.
                searchHistory(1);
                String dd2 = text_date.getText().toString();
                String[] seerr2 = dd2.split(" ");
                settext(seerr2[0] + " 00:00", text_date.getText().toString().trim());
                break;
        }
    }

    /**
     * Registers one receiver per tab-data action with the app-local broadcast manager.
     * mainInfoFragment gets no receiver and is updated only through settexts. Each receiver is an
     * inner-class instance of a newly constructed fragment, separate from the fragments placed in
     * the pager.
     */
    private void registerBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        orderRecevier = new OrderFragment().new OrderRecevier();
        // Each action string here has to match the setAction value used in sendBroadcast, or that
        // tab's receiver never fires.
        IntentFilter orderFilter = new IntentFilter("ORDER");
        broadcastManager.registerReceiver(orderRecevier, orderFilter);

        paichanpingfangRecevier = new PaichanpingfangFragment().new PaichanpingfangRecevier();
        IntentFilter paichanpingfangFilter = new IntentFilter("PAICHANPINGFANG");
        broadcastManager.registerReceiver(paichanpingfangRecevier, paichanpingfangFilter);

        paichanRecevier = new PaichanFragment().new PaichanRecevier();
        IntentFilter paichanFilter = new IntentFilter("PAICHAN");
        broadcastManager.registerReceiver(paichanRecevier, paichanFilter);

        songhuoRecevier = new SonghuoFragment().new SonghuoRecevier();
        IntentFilter songhuoFilter = new IntentFilter("SONGHUO");
        broadcastManager.registerReceiver(songhuoRecevier, songhuoFilter);

        yuanzhiRecevier = new YuanzhiFragment().new YuanzhiRecevier();
        IntentFilter yuanzhiFilter = new IntentFilter("YUANZHI");
        broadcastManager.registerReceiver(yuanzhiRecevier, yuanzhiFilter);

        qitaRecevier = new QitaFragment().new QitaRecevier();
        IntentFilter qitaFilter = new IntentFilter("QITA");
        broadcastManager.registerReceiver(qitaRecevier, qitaFilter);
    }

    /**
     * Order matters here. text_date is filled before its date part feeds the first query,
     * receivers are registered before that query can broadcast, and the from/to views are found
     * before setnowtime writes into them.
     */
    protected void initViews() {
        date_left = (ImageView) findViewById(R.id.date_left);
        date_right = (ImageView) findViewById(R.id.date_right);
        text_date = (TextView) findViewById(R.id.text_date);
        date_left.setOnClickListener(this);
        date_right.setOnClickListener(this);
        setTime(text_date);
        tv_selete = (TextView) findViewById(R.id.tv_selete);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
        tv_selete.setOnClickListener(this);
        registerBroadcast();
        fromsHttp = new FromsHttp();
        tv_from_jingyingzonghui = (TextView) findViewById(R.id.tv_from_jingyingzonghui);
        tv_to_jingyingzonghui = (TextView) findViewById(R.id.tv_to_jingyingzonghui);

        tv_from_jingyingzonghui.setOnClickListener(this);
        tv_to_jingyingzonghui.setOnClickListener(this);

        // Sets the default range to two months ago through now. It is queried only once the user
        // switches to range mode, because the first load below uses single-day mode.
        setnowtime(0);
        setnowtime(1);


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        pager = (ViewPager) findViewById(R.id.vpager_home);
        // Initial load: today from 00:00 to the current time. It starts before the fragment fields
        // below are assigned, and the response callback reads those fields when it runs.
        settext(text_date.getText().toString().split(" ")[0] + " 00:00", text_date.getText().toString().trim());

        orderFragment = new OrderFragment();
        paichanpingfangFragment = new PaichanpingfangFragment();
        paichanFragment = new PaichanFragment();
        songhuoFragment = new SonghuoFragment();
        yuanzhiFragment = new YuanzhiFragment();
        qitaFragment = new QitaFragment();
        mainInfoFragment = new MainInfoFragment();

        // Tab positions follow insertion order, with the common-info fragment at index 0 and the
        // other six after it.
        adapter = new HomeFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(mainInfoFragment, "常用信息");
        adapter.addFragment(orderFragment, "订单");
        adapter.addFragment(paichanpingfangFragment, "排产平方");
        adapter.addFragment(paichanFragment, "排产");
        adapter.addFragment(songhuoFragment, "送货");
        adapter.addFragment(yuanzhiFragment, "原纸");
        adapter.addFragment(qitaFragment, "其他");
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
    }

    /**
     * Loads the summary for the window time1 to time2, both passed as displayed text such as
     * "y-M-d 00:00". It creates and shows a ProgressDialog on the calling thread, which is why
     * date-picker callbacks reach it through the main-thread handler, and runs the FromsHttp
     * request on a new thread. getlist reads the seven fragment fields, so they have to be
     * assigned before a response is delivered.
     */
    private void settext(final String time1, final String time2) {
        pdialog_http = new ProgressDialog(this);
        pdialog_http.setMessage("请稍候...");
        pdialog_http.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fromsHttp.getonJingyinghuizong(time1, time2, JingYingHuiZongActivity.this, new FromsHttp.Jingyinghuizongcallback() {
                    @Override
                    public void getlist(final JingYingHuiZong list) {
                        // Results reach each tab twice: first as one local broadcast per action,
                        // then below as a bundle passed directly to the pager fragment's settexts.
                        sendBroadcast(list);

                        // The key strings are the contract with each fragment's settexts, so a
                        // reader has to use exactly these keys.
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("二层排产平方", list.TwoLayersSchedulingSquare);
                        bundle5.putString("三层排产平方", list.ThreeLayersSchedulingSquare);
                        bundle5.putString("四层排产平方", list.FourLayersSchedulingSquare);
                        bundle5.putString("五层排产平方", list.FiveLayersSchedulingSquare);
                        bundle5.putString("六层排产平方", list.SixLayersSchedulingSquare);
                        bundle5.putString("七层排产平方", list.SevenLayersSchedulingSquare);
                        bundle5.putString("合计排产平方", list.TotalLayersSchedulingSquare);
                        paichanpingfangFragment.settexts(bundle5);

                        Bundle bundle = new Bundle();
                        bundle.putString("单坑米数", list.SinglePitMeters);
                        bundle.putString("双坑米数", list.DoublePitMeters);
                        bundle.putString("三坑米数", list.ThreePitMeters);
                        bundle.putString("合计米数", list.TotalPitMeters);
                        bundle.putString("单坑平方", list.SinglePitSquare);
                        bundle.putString("双坑平方", list.DoublePitSquare);
                        bundle.putString("三坑平方", list.ThreePitSquare);
                        bundle.putString("合计平方", list.TotalPitSquare);
                        bundle.putString("折合平方", list.ReducedPitSquare);
                        bundle.putString("单坑金额", list.SinglePitAmount);
                        bundle.putString("双坑金额", list.DoublePitAmount);
                        bundle.putString("三坑金额", list.ThreePitAmount);
                        bundle.putString("合计金额", list.TotalPitAmount);
                        bundle.putString("二层米数", list.TwoLayersMeters);
                        bundle.putString("三层米数", list.ThreeLayersMeters);
                        bundle.putString("四层米数", list.FourLayersMeters);
                        bundle.putString("五层米数", list.FiveLayersMeters);
                        bundle.putString("六层米数", list.SixLayersMeters);
                        bundle.putString("七层米数", list.SevenLayersMeters);
                        bundle.putString("二层平方", list.TwoLayersSquare);
                        bundle.putString("三层平方", list.ThreeLayersSquare);
                        bundle.putString("四层平方", list.FourLayersSquare);
                        bundle.putString("五层平方", list.FiveLayersSquare);
                        bundle.putString("六层平方", list.SixLayersSquare);
                        bundle.putString("七层平方", list.SevenLayersSquare);
                        bundle.putString("二层金额", list.TwoLayersAmount);
                        bundle.putString("三层金额", list.ThreeLayersAmount);
                        bundle.putString("四层金额", list.FourLayersAmount);
                        bundle.putString("五层金额", list.FiveLayersAmount);
                        bundle.putString("六层金额", list.SixLayersAmount);
                        bundle.putString("七层金额", list.SevenLayersAmount);
                        bundle.putString("客户数", list.CustomerNum);
                        bundle.putString("订单款数", list.OrderNum);
                        orderFragment.settexts(bundle);

                        // This direct delivery bundle has seven keys. That is three more
                        // (DeliverySquare, DeliverySaleSquare and DeliveryVolume) than the SONGHUO
                        // broadcast in sendBroadcast carries.
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("送货重量", list.DeliveryWeight);
                        bundle3.putString("送货金额", list.DeliveryAmount);
                        bundle3.putString("回签金额", list.ReturnAmount);
                        bundle3.putString("回签差额", list.ReturnDifference);
                        bundle3.putString("送货面积", list.DeliverySquare);
                        bundle3.putString("送货折合面积", list.DeliverySaleSquare);
                        bundle3.putString("送货体积", list.DeliveryVolume);
                        songhuoFragment.settexts(bundle3);

                        Bundle bundle2 = new Bundle();
                        bundle2.putString("排产米数", list.SchedulingMeters);
                        bundle2.putString("排产金额", list.SchedulingAmount);
                        bundle2.putString("排产重量", list.SchedulingWeight);
                        bundle2.putString("未排米数", list.NotSchedulingMeters);
                        paichanFragment.settexts(bundle2);

                        Bundle bundle4 = new Bundle();
                        bundle4.putString("上机回仓重量", list.WorkBackWeight);
                        bundle4.putString("上机回仓金额", list.WorkBackAmount);
                        bundle4.putString("盘点损耗重量", list.InventoryLossWeight);
                        // The key ends in a space, matching the YUANZHI broadcast, so a reader
                        // must look it up with the trailing space.
                        bundle4.putString("盘点损耗金额 ", list.InventoryLossAmount);
                        bundle4.putString("原纸重量", list.BasePaperWeight);
                        bundle4.putString("原纸金额", list.BasePaperAmount);
                        yuanzhiFragment.settexts(bundle4);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("退货金额", list.ReturnGoodsAmount);
                        // This key and the 辅料金额 and 运费 keys below end in a space, matching the
                        // QITA broadcast.
                        bundle1.putString("扣款金额 ", list.DebitAmount);
                        bundle1.putString("其它销售", list.OtherSales);
                        bundle1.putString("实际销售", list.ActualSales);
                        bundle1.putString("收款金额", list.RecieveAmount);
                        bundle1.putString("辅料金额 ", list.AuxiliaryAmount);
                        bundle1.putString("分摊金额", list.ShareAmount);
                        bundle1.putString("运费 ", list.Freight);
                        bundle1.putString("毛利润", list.GrossProfit);
                        bundle1.putString("毛利润二", list.GrossProfitTwo);
                        bundle1.putString("毛利润三", list.GrossProfitThree);
                        bundle1.putString("预估利润", list.EstimatedProfit);
                        bundle1.putString("预估利润二", list.EstimatedProfitTwo);
                        qitaFragment.settexts(bundle1);

                        // The common-info tab gets no fields of its own. It receives a subset of
                        // the order, delivery and base-paper values.
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("单坑米数", list.SinglePitMeters);
                        bundle6.putString("双坑米数", list.DoublePitMeters);
                        bundle6.putString("三坑米数", list.ThreePitMeters);
                        bundle6.putString("合计米数", list.TotalPitMeters);
                        bundle6.putString("单坑平方", list.SinglePitSquare);
                        bundle6.putString("双坑平方", list.DoublePitSquare);
                        bundle6.putString("三坑平方", list.ThreePitSquare);
                        bundle6.putString("合计平方", list.TotalPitSquare);
                        bundle6.putString("折合平方", list.ReducedPitSquare);
                        bundle6.putString("单坑金额", list.SinglePitAmount);
                        bundle6.putString("双坑金额", list.DoublePitAmount);
                        bundle6.putString("三坑金额", list.ThreePitAmount);
                        bundle6.putString("合计金额", list.TotalPitAmount);
                        bundle6.putString("客户数", list.CustomerNum);
                        bundle6.putString("订单款数", list.OrderNum);
                        bundle6.putString("送货金额", list.DeliveryAmount);
                        bundle6.putString("回签金额", list.ReturnAmount);
                        bundle6.putString("回签差额", list.ReturnDifference);
                        bundle6.putString("原纸重量", list.BasePaperWeight);
                        bundle6.putString("原纸金额", list.BasePaperAmount);
                        mainInfoFragment.settexts(bundle6);
                        PrintTools.showMsgByToast("刷新完成",JingYingHuiZongActivity.this);
                        // Dismisses only the dialog currently held in pdialog_http. A later
                        // settext call may already have replaced it.
                        if (pdialog_http != null) {
                            pdialog_http.dismiss();
                        }
                    }

                    // The failure callback is empty. The tabs keep their previous values, and this
                    // method neither dismisses the dialog nor shows a toast.
                    @Override
                    public void getlistcuowu(JingYingHuiZong list) {
                    }
                }, pdialog_http);
            }
        }).start();


    }


    /**
     * Sends six local broadcasts, one per action registered in registerBroadcast. Each carries the
     * same keys as the matching direct bundle in settext, except SONGHUO, which carries four.
     * LocalBroadcastManager.sendBroadcast queues delivery to the main looper instead of invoking
     * receivers inline.
     */
    private void sendBroadcast(JingYingHuiZong list) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent1 = new Intent();
        intent1.setAction("ORDER");
        Bundle bundle1 = new Bundle();
        bundle1.putString("单坑米数", list.SinglePitMeters);
        bundle1.putString("双坑米数", list.DoublePitMeters);
        bundle1.putString("三坑米数", list.ThreePitMeters);
        bundle1.putString("合计米数", list.TotalPitMeters);
        bundle1.putString("单坑平方", list.SinglePitSquare);
        bundle1.putString("双坑平方", list.DoublePitSquare);
        bundle1.putString("三坑平方", list.ThreePitSquare);
        bundle1.putString("合计平方", list.TotalPitSquare);
        bundle1.putString("折合平方", list.ReducedPitSquare);
        bundle1.putString("单坑金额", list.SinglePitAmount);
        bundle1.putString("双坑金额", list.DoublePitAmount);
        bundle1.putString("三坑金额", list.ThreePitAmount);
        bundle1.putString("合计金额", list.TotalPitAmount);
        bundle1.putString("二层米数", list.TwoLayersMeters);
        bundle1.putString("三层米数", list.ThreeLayersMeters);
        bundle1.putString("四层米数", list.FourLayersMeters);
        bundle1.putString("五层米数", list.FiveLayersMeters);
        bundle1.putString("六层米数", list.SixLayersMeters);
        bundle1.putString("七层米数", list.SevenLayersMeters);
        bundle1.putString("二层平方", list.TwoLayersSquare);
        bundle1.putString("三层平方", list.ThreeLayersSquare);
        bundle1.putString("四层平方", list.FourLayersSquare);
        bundle1.putString("五层平方", list.FiveLayersSquare);
        bundle1.putString("六层平方", list.SixLayersSquare);
        bundle1.putString("七层平方", list.SevenLayersSquare);
        bundle1.putString("二层金额", list.TwoLayersAmount);
        bundle1.putString("三层金额", list.ThreeLayersAmount);
        bundle1.putString("四层金额", list.FourLayersAmount);
        bundle1.putString("五层金额", list.FiveLayersAmount);
        bundle1.putString("六层金额", list.SixLayersAmount);
        bundle1.putString("七层金额", list.SevenLayersAmount);
        bundle1.putString("客户数", list.CustomerNum);
        bundle1.putString("订单款数", list.OrderNum);
        intent1.putExtras(bundle1);
        broadcastManager.sendBroadcast(intent1);

        Intent intent11 = new Intent();
        intent11.setAction("PAICHANPINGFANG");
        Bundle bundle11 = new Bundle();
        bundle11.putString("二层排产平方", list.TwoLayersSchedulingSquare);
        bundle11.putString("三层排产平方", list.ThreeLayersSchedulingSquare);
        bundle11.putString("四层排产平方", list.FourLayersSchedulingSquare);
        bundle11.putString("五层排产平方", list.FiveLayersSchedulingSquare);
        bundle11.putString("六层排产平方", list.SixLayersSchedulingSquare);
        bundle11.putString("七层排产平方", list.SevenLayersSchedulingSquare);
        bundle11.putString("合计排产平方", list.TotalLayersSchedulingSquare);
        intent11.putExtras(bundle11);
        broadcastManager.sendBroadcast(intent11);

        Intent intent2 = new Intent();
        intent2.setAction("PAICHAN");
        Bundle bundle2 = new Bundle();
        bundle2.putString("排产米数", list.SchedulingMeters);
        bundle2.putString("排产金额", list.SchedulingAmount);
        bundle2.putString("排产重量", list.SchedulingWeight);
        bundle2.putString("未排米数", list.NotSchedulingMeters);

        intent2.putExtras(bundle2);
        broadcastManager.sendBroadcast(intent2);

        Intent intent3 = new Intent();
        intent3.setAction("SONGHUO");
        Bundle bundle3 = new Bundle();
        bundle3.putString("送货重量", list.DeliveryWeight);
        bundle3.putString("送货金额", list.DeliveryAmount);
        bundle3.putString("回签金额", list.ReturnAmount);
        bundle3.putString("回签差额", list.ReturnDifference);
        intent3.putExtras(bundle3);
        broadcastManager.sendBroadcast(intent3);


        Intent intent4 = new Intent();
        intent4.setAction("YUANZHI");
        Bundle bundle4 = new Bundle();
        bundle4.putString("上机回仓重量", list.WorkBackWeight);
        bundle4.putString("上机回仓金额", list.WorkBackAmount);
        bundle4.putString("盘点损耗重量", list.InventoryLossWeight);
        bundle4.putString("盘点损耗金额 ", list.InventoryLossAmount);
        bundle4.putString("原纸重量", list.BasePaperWeight);
        bundle4.putString("原纸金额", list.BasePaperAmount);
        intent4.putExtras(bundle4);
        broadcastManager.sendBroadcast(intent4);

        Intent intent5 = new Intent();
        intent5.setAction("QITA");
        Bundle bundle5 = new Bundle();
        bundle5.putString("退货金额", list.ReturnGoodsAmount);
        bundle5.putString("扣款金额 ", list.DebitAmount);
        bundle5.putString("其它销售", list.OtherSales);
        bundle5.putString("实际销售", list.ActualSales);
        bundle5.putString("收款金额", list.RecieveAmount);
        bundle5.putString("辅料金额 ", list.AuxiliaryAmount);
        bundle5.putString("分摊金额", list.ShareAmount);
        bundle5.putString("运费 ", list.Freight);
        bundle5.putString("毛利润", list.GrossProfit);
        bundle5.putString("毛利润二", list.GrossProfitTwo);
        bundle5.putString("毛利润三", list.GrossProfitThree);
        bundle5.putString("预估利润", list.EstimatedProfit);
        bundle5.putString("预估利润二", list.EstimatedProfitTwo);
        intent5.putExtras(bundle5);
        broadcastManager.sendBroadcast(intent5);
    }

    /**
     * Fills a range bound from the clock. Type 0 writes 从 plus the date two months back, type 1
     * writes 到 plus today, and both use the current hour and minute; any other type changes
     * nothing. Numbers are not zero-padded, so 9:05 appears as 9:5.
     */
    public void setnowtime(int type) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR); // 当前年
        int curMonth = 1 + calendar.get(Calendar.MONTH); // 当前月 + 1
        int curDay = calendar.get(Calendar.DAY_OF_MONTH); // 今日
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int curMinute = calendar.get(Calendar.MINUTE);//分

        StringBuffer sb = new StringBuffer();
        if (type == 0) {//开始提前两个月
            // Calendar clamps the day when the target month is shorter, so day 31 moved into a
            // 30-day month becomes 30. It also rolls the year back, so month 1 becomes month 11 of
            // the previous year.
            calendar.add(Calendar.MONTH, -2);
            // Year, month and day are read again after the add; the month gets +1 because Calendar
            // months start at 0. Hour and minute come from before the add, which leaves them
            // unchanged.
            sb.append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DAY_OF_MONTH))
                    .append(" ").append(curHour).append(":").append(curMinute);
            tv_from_jingyingzonghui.setText("从" + sb);
        } else if (type == 1) {//结束时间是当天
            sb.append(curYear).append("-").append(curMonth).append("-").append(curDay)
                    .append(" ").append(curHour).append(":").append(curMinute);
            tv_to_jingyingzonghui.setText("到" + sb);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so SHUAXIN messages run
     * settext there, where the progress dialog can be created and shown.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHUAXIN:
                    // Reloads with the range currently shown in the from/to views, prefixes
                    // removed, whichever picker triggered it.
                    settext(tv_from_jingyingzonghui.getText().toString().replace("从", ""), tv_to_jingyingzonghui.getText().toString().replace("到", ""));
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * A compile-time constant, so it can label the switch case above even though it is declared
     * after the handler.
     */
    private static final int SHUAXIN = 1;

    /**
     * Unregisters the six receivers stored by registerBroadcast. LocalBroadcastManager is a
     * process-wide instance and would otherwise keep them after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(orderRecevier);
        broadcastManager.unregisterReceiver(songhuoRecevier);
        broadcastManager.unregisterReceiver(paichanpingfangRecevier);
        broadcastManager.unregisterReceiver(paichanRecevier);
        broadcastManager.unregisterReceiver(qitaRecevier);
        broadcastManager.unregisterReceiver(yuanzhiRecevier);
    }


    /**
     * 查询日期
     */
    public void searchHistory(int datachange) {
        // Replaces text_date with its value shifted by datachange days. Callers then read
        // text_date to build the query.
        String date = calculateDate(datachange);
        text_date.setText(date);
    }

    /**
     * 计算日期
     */
    public String calculateDate(int datachange) {
        // Parses text_date with pattern yyyy-MM-dd HH:mm; lenient parsing also accepts the
        // unpadded text from setTime. It then adds datachange days through Calendar and formats
        // the result back zero-padded, so "Y-3-1 9:7" with -1 becomes "Y-02-28 09:07", or 02-29 in
        // a leap year. On ParseException the original text is returned unchanged, and the arrow
        // press reloads the same day.
        String date = text_date.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date temp_date;
        try {
            temp_date = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(temp_date);
            c.add(Calendar.DATE, datachange);
            temp_date = c.getTime();
            date = sdf.format(temp_date);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * 设置显示时间
     */

    private void setTime(TextView text_date) {
        // Writes the current time as year-month-day hour:minute without zero padding, so minute 5
        // shows as 5. The first query uses the part before the space as its date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);//时
        int min = c.get(Calendar.MINUTE);//分
        text_date.setText(year + "-" + month + "-" + day + " " + hour + ":" + min);
    }
}
