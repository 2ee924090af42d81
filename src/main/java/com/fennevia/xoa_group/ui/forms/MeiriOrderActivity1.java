/*
 * Shows, in landscape, a wide table of orders for one customer on one day, with a totals row on
 * top, and lets the user step the day back and forward or pick it from a dialog. onCreate reads
 * the customer number, label and start day from the launching Intent, builds the header row and
 * the adapter, then getNewDate asks FromsHttp for the day's orders and receives them in a callback
 * that fills ScrollAdapter11. The column set depends on User.isYWYMRDDQB(): cols1/titles1 (34
 * columns) when it is true, and cols/titles (30 columns) otherwise, and every builder below
 * branches the same way. Each row holds its own CHTableScrollView11; all of them and the header
 * are kept in mHScrollViews, and onScrollChanged copies one horizontal offset to the rest so the
 * columns stay aligned. The adapter only appends, so every reload clears it first, and paging
 * state is shared through static fields on FromsHttp.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.MeiriOrder;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.view.CHTableScrollView11;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, XListView refresh/load-more and long-click listener; the long-click hook
 * returns false, so long presses are not consumed here.
 */
public class MeiriOrderActivity1 extends ActionBarActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
    /**
     * Customer label from the Intent extra "Abbreviation", used only to build the screen title.
     */
    String Abbreviation;
    /**
     * Customer number from the Intent, passed to both the first-page fetch and the load-more
     * fetch.
     */
    private String CustomNum;
    private ScrollAdapter11 adapter;
    private ImageView date_left;
    private ImageView date_right;
    /**
     * The handler below acts on messages only while this flag is true.
     */
    private boolean isAlive_act;
    private LinearLayout ly_timeselete;
    private XListView mListView;
    /**
     * getScrollX() of every scroll view in mHScrollViews except this one is changed by
     * onScrollChanged. It is public, so code outside this class can assign it.
     */
    public HorizontalScrollView mTouchView;
    private ProgressDialog pdialog_http;
    /**
     * List index that message 15 scrolls to through setSelection.
     */
    private int position;
    private RelativeLayout rl_time;
    private TextView text_date;
    private TextView tv_choose;
    private TextView tv_from_shoukuan;
    private TextView tv_selete;
    private TextView tv_to_shoukuan;
    /**
     * Start day from the Intent extra "time". It is shown in text_date, so it must be in
     * yyyy-MM-dd form for calculateDate to step it.
     */
    String time;
    private List<String> list = new ArrayList<>();
    /**
     * Index of the row whose title cell was tapped last. The value -1 means no row has been tapped
     * yet.
     */
    private int selected_position = -1;
    /**
     * The header scroll view is first in this list; every row view that getView creates is added
     * after it. All of them are moved together by onScrollChanged.
     */
    protected List<CHTableScrollView11> mHScrollViews = new ArrayList<>();
    /**
     * Keyed by column name. initViews fills it with one TextView per data column, and getView
     * overwrites the "title" key with the title view of each new row.
     */
    HashMap<String, TextView> mColumnControls = new HashMap<>();
    /**
     * Keys for the 30-column layout. Index 0, "title", is the row-label column; index i of every
     * other key lines up with titles[i] in initViews.
     */
    private String[] cols = new String[]{"title", "data_1", "data_2", "data_3", "data_4", "data_5", "data_6", "data_7", "data_8", "data_9", "data_10", "data_11", "data_12", "data_13", "data_14", "data_15", "data_16", "data_17", "data_18", "data_19", "data_20", "data_21", "data_22", "data_23", "data_24", "data_25", "data_26", "data_27", "data_28", "data_29"};
    /**
     * Keys for the 34-column layout used when isYWYMRDDQB() is true; it has the same keys as cols
     * plus data_30 to data_33, lined up with titles1.
     */
    private String[] cols1 = new String[]{"title", "data_1", "data_2", "data_3", "data_4", "data_5", "data_6", "data_7", "data_8", "data_9", "data_10", "data_11", "data_12", "data_13", "data_14", "data_15", "data_16", "data_17", "data_18", "data_19", "data_20", "data_21", "data_22", "data_23", "data_24", "data_25", "data_26", "data_27", "data_28", "data_29", "data_30", "data_31", "data_32", "data_33"};
    /**
     * Scratch map for the row being built in adddata or addmore. It gets a new HashMap for each
     * order, so rows already added to the adapter keep their own values.
     */
    private Map<String, String> data = null;
    /**
     * Number of load-more batches received since the last full reload. addmore multiplies it by 3
     * to continue the row numbers.
     */
    private int loadedPages = 0;
    /**
     * Rises by 3 for each load-more request and is sent to FromsHttp as a decimal string;
     * getNewDate and onRefresh set it back to 0.
     */
    private int endCount = 0;
    /**
     * Receives status messages from the FromsHttp calls, which get this handler as a parameter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive while the flag is false are dropped without touching any view.
            if (MeiriOrderActivity1.this.isAlive_act) {
                switch (msg.what) {
                    // Code 15 ends both loading states, redraws the table and scrolls to the
                    // stored position.
                    case 15:
                        if (MeiriOrderActivity1.this.pdialog_http != null) {
                            MeiriOrderActivity1.this.pdialog_http.dismiss();
                        }
                        MeiriOrderActivity1.this.mListView.stopRefresh();
                        MeiriOrderActivity1.this.mListView.stopLoadMore();
                        MeiriOrderActivity1.this.adapter.notifyDataSetChanged();
                        MeiriOrderActivity1.this.mListView.setSelection(MeiriOrderActivity1.this.position);
                        break;
                    // Code 19 only closes the dialog and ends the list's refresh and load
                    // indicators; it does not change the rows.
                    case 19:
                        if (MeiriOrderActivity1.this.pdialog_http != null) {
                            MeiriOrderActivity1.this.pdialog_http.dismiss();
                        }
                        MeiriOrderActivity1.this.mListView.stopRefresh();
                        MeiriOrderActivity1.this.mListView.stopLoadMore();
                        break;
                }
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * Shows the text of the tapped data cell as a short toast; 0 is Toast.LENGTH_SHORT.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(MeiriOrderActivity1.this, ((TextView) v).getText(), 0).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meiriorder1);
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, which gives the wide table more width.
        setRequestedOrientation(0);
        getSupportActionBar().hide();
        // The extras must be read first: initTitle uses Abbreviation, and initViews uses time and
        // CustomNum.
        inintent();
        initTitle();
        initViews();
    }

    private void inintent() {
        this.CustomNum = getIntent().getStringExtra("CustomNum");
        this.Abbreviation = getIntent().getStringExtra("Abbreviation");
        this.time = getIntent().getStringExtra("time");
    }

    protected void initTitle() {
        View view = findViewById(R.id.title_check);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // String.valueOf turns a missing Abbreviation extra into the text "null" rather than
        // throwing.
        title.setText(new StringBuilder(String.valueOf(this.Abbreviation)).append("订单详情").toString());
        this.tv_choose = (TextView) view.findViewById(R.id.tv_setting);
        this.tv_choose.setText("更多");
        this.tv_choose.setOnClickListener(this);
        // The button gets a listener but stays GONE, so it cannot be tapped.
        this.tv_choose.setVisibility(View.GONE);
    }

    /**
     * Dispatches on view id; each case returns at once, so no case falls through into the next.
     */
    @Override
    public void onClick(View view) {
        DateDialog dateDialog;
        switch (view.getId()) {
            case R.id.tv_exit:
                finish();
                return;
            case R.id.tv_selete:
                // The label names the mode a tap switches to. When it reads "时间段", a tap shows the
                // period pickers and the label becomes "某一天"; the next tap goes back. Both
                // directions empty the table and do not fetch again.
                if ("时间段".equals(this.tv_selete.getText().toString().trim())) {
                    this.tv_selete.setText("某一天");
                    this.rl_time.setVisibility(View.GONE);
                    this.ly_timeselete.setVisibility(View.VISIBLE);
                    this.adapter.cleandata();
                    return;
                } else if ("某一天".equals(this.tv_selete.getText().toString().trim())) {
                    this.tv_selete.setText("时间段");
                    this.rl_time.setVisibility(View.VISIBLE);
                    this.ly_timeselete.setVisibility(View.GONE);
                    this.adapter.cleandata();
                    return;
                } else {
                    return;
                }
            // Moves the shown day back by one and reloads it with the progress dialog. The rows
            // are cleared before the fetch because adddata appends to what is already there.
            case R.id.date_left:
                searchHistory(-1);
                this.adapter.cleandata();
                this.adapter.notifyDataSetChanged();
                getNewDate(true, this.text_date.getText().toString());
                return;
            // Same as the left arrow, with the day moved forward by one.
            case R.id.date_right:
                searchHistory(1);
                this.adapter.cleandata();
                this.adapter.notifyDataSetChanged();
                getNewDate(true, this.text_date.getText().toString());
                return;
            // The table is emptied as soon as the picker opens. The new day is fetched only when
            // DateDialog calls gengxin, after it has written the chosen day into text_date.
            case R.id.text_date:
                this.adapter.cleandata();
                this.adapter.notifyDataSetChanged();
                dateDialog = new DateDialog();
                dateDialog.showDatePickerDialog1ss(this, this.text_date, 3, new DateDialog.TimetrueCallback() {
                    @Override
                    public void gengxin() {
                        MeiriOrderActivity1.this.getNewDate(true, MeiriOrderActivity1.this.text_date.getText().toString());
                    }
                });
                return;
            // The from/to pickers only write into their own views; no fetch is started from here.
            case R.id.tv_from_shoukuan:
                dateDialog = new DateDialog();
                dateDialog.showDatePickerDialog2(this, this.tv_from_shoukuan, 0);
                return;
            case R.id.tv_to_shoukuan:
                dateDialog = new DateDialog();
                dateDialog.showDatePickerDialog2(this, this.tv_to_shoukuan, 1);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the header row, the hidden column TextViews, the list and its adapter, and starts the
     * first fetch. The views must be looked up before setnowtime and getNewDate use them.
     */
    protected void initViews() {
        this.date_left = (ImageView) findViewById(R.id.date_left);
        this.date_right = (ImageView) findViewById(R.id.date_right);
        this.text_date = (TextView) findViewById(R.id.text_date);
        this.text_date.setOnClickListener(this);
        this.date_left.setOnClickListener(this);
        this.date_right.setOnClickListener(this);
        // The day passed as "time" must be set before getNewDate below reads text_date.
        this.text_date.setText(this.time);
        this.tv_selete = (TextView) findViewById(R.id.tv_selete);
        this.rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        this.ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
        this.tv_selete.setOnClickListener(this);
        this.pdialog_http = new ProgressDialog(this);
        this.pdialog_http.setMessage("请稍候...");
        // The list is stored first through setShoukuan and then read back with getShoukuan.
        SharedPreferenceTools.getInstance().setShoukuan(this);
        this.list = SharedPreferenceTools.getInstance().getShoukuan(this);
        this.tv_from_shoukuan = (TextView) findViewById(R.id.tv_from_shoukuan);
        this.tv_to_shoukuan = (TextView) findViewById(R.id.tv_to_shoukuan);
        this.tv_to_shoukuan.setOnClickListener(this);
        this.tv_from_shoukuan.setOnClickListener(this);
        // Type 1 fills the "from" view and type 2 fills the "to" view, so both must already be
        // assigned above.
        setnowtime(1);
        setnowtime(2);
        // Entry 0 of each title array is skipped by the header loops below, so header cell i-1
        // holds the title for cols[i] or cols1[i], in the same order the row cells use.
        String[] titles = new String[]{"行号", "订单号", "下单纸质", "生产纸质", "开数", "纸度", "纸板长度", "订单数量", "折后金额 ", "下单规格", "计价规格", "生产说明", "送货说明 ", "平方单价", "立方", "平方", "下单时间", "排程单号", "交期", "客户采购号", "客户代号", "客户简称", "纸板单价", "修边", "修边率", "业务员", "送货单号", "理货单号", "车牌号", "打单时间"};
        String[] titles1 = new String[]{"行号", "订单号", "下单纸质", "生产纸质", "开数", "纸度", "纸板长度", "订单数量", "折后金额 ", "下单规格", "计价规格", "生产说明", "送货说明 ", "原纸平方价", "平方单价", "原纸金额", "加工费", "原纸比例", "立方", "平方", "下单时间", "排程单号", "交期", "客户采购号", "客户代号", "客户简称", "纸板单价", "修边", "修边率", "业务员", "送货单号", "理货单号", "车牌号", "打单时间"};
        LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout11);
        int i;
        View linearLay;
        TextView et;
        // This branch has to agree with the one that picks the adapter's keys below. A header
        // built from titles1 over rows built from cols would put titles on the wrong columns.
        if (User.getInstance().isYWYMRDDQB()) {
            for (i = 0; i < this.cols1.length; i++) {
                if (i != 0) {
                    // The view is tagged "Title_1", "Title_2" and so on, matching its column
                    // index.
                    linearLay = newView(R.layout.row_title_edit_view, "Title_" + i);
                    et = (TextView) linearLay.findViewById(R.id.tevEditView);
                    et.setText(titles1[i]);
                    titleLinearLayout.addView(linearLay);
                }
            }
        } else {
            for (i = 0; i < this.cols.length; i++) {
                if (i != 0) {
                    linearLay = newView(R.layout.row_title_edit_view, "Title_" + i);
                    et = (TextView) linearLay.findViewById(R.id.tevEditView);
                    et.setText(titles[i]);
                    titleLinearLayout.addView(linearLay);
                }
            }
        }
        // The header is registered before any row exists, so it takes index 0 and scrolls with the
        // rows.
        CHTableScrollView11 headerScroll = (CHTableScrollView11) findViewById(R.id.item_scroll_title11);
        this.mHScrollViews.add(headerScroll);
        // Cleared first so a repeated call does not keep TextViews from an earlier build. This
        // method does not add the new views to any layout.
        this.mColumnControls.clear();
        TextView etItem;
        if (User.getInstance().isYWYMRDDQB()) {
            for (i = 0; i < this.cols1.length; i++) {
                if (i != 0) {
                    etItem = new TextView(this);
                    etItem.setWidth(50);
                    // -12303292 is 0xFF444444, the value of Color.DKGRAY; 17 is Gravity.CENTER.
                    etItem.setTextColor(-12303292);
                    etItem.setGravity(17);
                    this.mColumnControls.put(this.cols1[i], etItem);
                }
            }
        } else {
            for (i = 0; i < this.cols.length; i++) {
                if (i != 0) {
                    etItem = new TextView(this);
                    etItem.setWidth(50);
                    etItem.setTextColor(-12303292);
                    etItem.setGravity(17);
                    this.mColumnControls.put(this.cols[i], etItem);
                }
            }
        }
        this.mListView = (XListView) findViewById(R.id.scroll_list11);
        // Both pull gestures start disabled; the listener set next receives the onRefresh and
        // onLoadMore calls.
        this.mListView.setPullLoadEnable(false);
        this.mListView.setPullRefreshEnable(false);
        this.mListView.setXListViewListener(this);
        // The adapter gets the same key array as the header branch above, so cell i of a row lands
        // under header cell i-1.
        if (User.getInstance().isYWYMRDDQB()) {
            this.adapter = new ScrollAdapter11(this, R.layout.row_item_edit11, this.cols1);
        } else {
            this.adapter = new ScrollAdapter11(this, R.layout.row_item_edit11, this.cols);
        }
        // The adapter exists before the fetch starts, so the callback can append rows even if it
        // runs before setAdapter on the next line.
        getNewDate(true, this.text_date.getText().toString());
        this.mListView.setAdapter(this.adapter);
    }

    /**
     * Inflates with no parent, so the layout_* attributes on the root of the XML layout are not
     * applied, and stores tag_name on the root view.
     */
    private View newView(int res_id, String tag_name) {
        View itemView = LayoutInflater.from(this).inflate(res_id, null);
        itemView.setTag(tag_name);
        return itemView;
    }

    /**
     * Lines up a newly created row's scroll view with the last registered one. For example, if the
     * table is scrolled to x=240 when getView builds a new row, that row is moved to 240 too, so
     * its cells stay under the header.
     */
    public void addHViews(final CHTableScrollView11 hScrollView11) {
        if (!this.mHScrollViews.isEmpty()) {
            int size = this.mHScrollViews.size();
            // new rows start at the current horizontal offset of the table
            final int scrollX = this.mHScrollViews.get(size - 1).getScrollX();
            // A new view already starts at offset 0, so no scroll is posted in that case.
            if (scrollX != 0) {
                // The scroll is posted to the list's queue, so it runs after the current getView
                // call has returned instead of during view creation.
                this.mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView11.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        this.mHScrollViews.add(hScrollView11);
    }

    /**
     * Full reload of one day. It empties the static FromsHttp order list and clears
     * MaxIdmeiriorder so the request starts from the first page, zeroes the paging counters, and
     * sends endCount as "0". The callback appends through adddata, so callers empty the adapter
     * first.
     */
    private void getNewDate(final boolean show, String SearchDate) {
        System.err.println("stringsmeiriorder.size()=" + FromsHttp.stringsmeiriorder.size());
        FromsHttp.stringsmeiriorder.clear();
        FromsHttp.MaxIdmeiriorder = null;
        this.loadedPages = 0;
        if (show) {
            this.pdialog_http.show();
        }
        this.endCount = 0;
        // getOnmeiriorderList1 is given null where onLoadMore passes FromsHttp.MaxIdmeiriorder, so
        // this request does not continue from an earlier one.
        new FromsHttp().getOnmeiriorderList1(SearchDate, this.CustomNum, null, this.handler, this, new FromsHttp.Meiriordercallback() {
            @Override
            public void getlist(List<MeiriOrder> list) {
                MeiriOrderActivity1.this.adapter.adddata(list);
                MeiriOrderActivity1.this.adapter.notifyDataSetChanged();
                // The dialog is closed here only when this call showed it, which keeps a silent
                // refresh from touching it.
                if (show && MeiriOrderActivity1.this.pdialog_http != null) {
                    MeiriOrderActivity1.this.pdialog_http.dismiss();
                }
                MeiriOrderActivity1.this.mListView.stopRefresh();
                MeiriOrderActivity1.this.mListView.stopLoadMore();
            }
        }, this.pdialog_http, new StringBuilder(String.valueOf(this.endCount)).toString(), this.mListView);
    }

    /**
     * Reloads the shown day without the progress dialog. The adapter is cleared first because
     * adddata only appends.
     */
    @Override
    public void onRefresh() {
        this.loadedPages = 0;
        this.endCount = 0;
        this.adapter.cleandata();
        getNewDate(false, this.text_date.getText().toString());
    }

    /**
     * Asks for the next batch after the current rows. endCount becomes 3 on the first call and 6
     * on the second, and the request carries whatever FromsHttp.MaxIdmeiriorder holds at that
     * moment.
     */
    @Override
    public void onLoadMore() {
        this.endCount += 3;
        new FromsHttp().getOnmeiriorderList(this.text_date.getText().toString(), this.CustomNum, FromsHttp.MaxIdmeiriorder, this.handler, this, new FromsHttp.Meiriordercallback() {
            @Override
            public void getlist(List<MeiriOrder> list) {
                PrintTools.showMsgByToast("加载数据成功", MeiriOrderActivity1.this);
                // loadedPages is incremented before addmore numbers the rows. After the first
                // extra batch it is 1, so that batch is numbered from 1*3+0+1 = 4.
                MeiriOrderActivity1.this.loadedPages = MeiriOrderActivity1.this.loadedPages + 1;
                MeiriOrderActivity1.this.adapter.addmore(list);
                MeiriOrderActivity1.this.adapter.notifyDataSetChanged();
                MeiriOrderActivity1.this.mListView.stopRefresh();
                MeiriOrderActivity1.this.mListView.stopLoadMore();
            }
        }, this.pdialog_http, new StringBuilder(String.valueOf(this.endCount)).toString(), this.mListView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies horizontal position (l, t) to every registered scroll view except mTouchView, so
     * dragging one row moves the header and all other rows with it.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        Iterator<CHTableScrollView11> it = this.mHScrollViews.iterator();
        while (it.hasNext()) {
            CHTableScrollView11 scrollView = it.next();
            if (this.mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Calls release() on the FromsManager singleton when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FromsManager.getInstance().release();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    /**
     * Writes a date into one of the two range views. Type 1 takes today minus 3 years and then
     * minus 2 months (Calendar field 1 is YEAR, 2 is MONTH, 5 is DAY_OF_MONTH) and prefixes "从".
     * Any other type takes today and prefixes "到".
     */
    public void setnowtime(int type) {
        int curYear;
        int curMonth;
        Calendar calendar = Calendar.getInstance();
        if (type == 1) {
            calendar.add(1, -3);
            calendar.add(2, -2);
            curYear = calendar.get(1);
        } else {
            curYear = calendar.get(1);
        }
        if (type == 1) {
            // Calendar months run from 0 to 11, so 1 is added; a month index of 0 is shown as 1.
            curMonth = calendar.get(2) + 1;
        } else {
            curMonth = calendar.get(2) + 1;
        }
        int curDay = calendar.get(5);
        StringBuffer sb = new StringBuffer();
        // Month and day are not zero-padded, so single-digit values are written with one digit.
        sb.append(curYear).append("-").append(curMonth).append("-").append(curDay);
        if (type == 1) {
            this.tv_from_shoukuan.setText("从" + sb);
        } else {
            this.tv_to_shoukuan.setText("到" + sb);
        }
    }

    /**
     * Replaces text_date with the day shifted by datachange days; the arrows pass -1 and 1.
     */
    public void searchHistory(int datachange) {
        this.text_date.setText(calculateDate(datachange));
    }

    /**
     * Parses the shown text as yyyy-MM-dd, adds datachange to DAY_OF_MONTH and formats the result.
     * Calendar.add carries into the month and year, so adding 1 to the 31st of a month gives the
     * 1st of the next. Text that does not parse is returned as it was.
     */
    public String calculateDate(int datachange) {
        String date = this.text_date.getText().toString();
        // When parsing, SimpleDateFormat also accepts a one-digit month or day under MM and dd,
        // and the formatted result is zero-padded.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(5, datachange);
            date = format.format(c.getTime());
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Writes today's date into the given view as year-month-day, without zero padding.
     */
    private void setTime(TextView text_date) {
        Calendar c = Calendar.getInstance();
        text_date.setText(new StringBuilder(String.valueOf(c.get(1))).append("-").append(c.get(2) + 1).append("-").append(c.get(5)).toString());
    }

    /**
     * Holds one Map per table row, keyed by the names in from. Position 0 is the totals row when
     * adddata added one, and the order rows follow. getView builds cells in from order, so the map
     * keys and the header columns must come from the same key array.
     */
    class ScrollAdapter11 extends BaseAdapter {
        private Context context;
        private List<Map<String, String>> datas;
        private String[] from;
        private int res;

        public ScrollAdapter11(Context context, int resource, String[] from) {
            this.context = context;
            this.datas = new ArrayList<>();
            this.res = resource;
            this.from = from;
        }

        /**
         * Appends a totals row and then one row per order. The totals row is added only when the
         * static FromsHttp.stringsmeiriorder2 list is non-null and not empty, and it then needs at
         * least 16 entries, because indices 0 to 15 are read.
         */
        public void adddata(List<MeiriOrder> shoukuanlist) {
            List<String> strings = FromsHttp.stringsmeiriorder2;
            Map<String, String> data;
            // summary row built from the totals delivered with the list
            if (strings != null && strings.size() > 0) {
                data = new HashMap<>();
                if (User.getInstance().isYWYMRDDQB()) {
                    data.put(MeiriOrderActivity1.this.cols1[0], "总计");
                    data.put(MeiriOrderActivity1.this.cols1[1], new StringBuilder(String.valueOf((String) strings.get(0))).append("条").toString());
                    data.put(MeiriOrderActivity1.this.cols1[2], "");
                    data.put(MeiriOrderActivity1.this.cols1[3], "");
                    data.put(MeiriOrderActivity1.this.cols1[4], strings.get(1));
                    data.put(MeiriOrderActivity1.this.cols1[5], strings.get(2));
                    data.put(MeiriOrderActivity1.this.cols1[6], strings.get(3));
                    data.put(MeiriOrderActivity1.this.cols1[7], strings.get(4));
                    data.put(MeiriOrderActivity1.this.cols1[8], strings.get(5));
                    data.put(MeiriOrderActivity1.this.cols1[9], "");
                    data.put(MeiriOrderActivity1.this.cols1[10], "");
                    data.put(MeiriOrderActivity1.this.cols1[11], "");
                    data.put(MeiriOrderActivity1.this.cols1[12], "");
                    data.put(MeiriOrderActivity1.this.cols1[13], strings.get(6));
                    data.put(MeiriOrderActivity1.this.cols1[14], strings.get(7));
                    data.put(MeiriOrderActivity1.this.cols1[15], strings.get(8));
                    data.put(MeiriOrderActivity1.this.cols1[16], strings.get(9));
                    data.put(MeiriOrderActivity1.this.cols1[17], strings.get(10));
                    data.put(MeiriOrderActivity1.this.cols1[18], strings.get(11));
                    data.put(MeiriOrderActivity1.this.cols1[19], strings.get(12));
                    data.put(MeiriOrderActivity1.this.cols1[20], "");
                    data.put(MeiriOrderActivity1.this.cols1[21], "");
                    data.put(MeiriOrderActivity1.this.cols1[22], "");
                    data.put(MeiriOrderActivity1.this.cols1[23], "");
                    data.put(MeiriOrderActivity1.this.cols1[24], "");
                    data.put(MeiriOrderActivity1.this.cols1[25], "");
                    data.put(MeiriOrderActivity1.this.cols1[26], strings.get(13));
                    data.put(MeiriOrderActivity1.this.cols1[27], strings.get(14));
                    data.put(MeiriOrderActivity1.this.cols1[28], strings.get(15));
                    data.put(MeiriOrderActivity1.this.cols1[29], "");
                    data.put(MeiriOrderActivity1.this.cols1[30], "");
                    data.put(MeiriOrderActivity1.this.cols1[31], "");
                    data.put(MeiriOrderActivity1.this.cols1[32], "");
                    data.put(MeiriOrderActivity1.this.cols1[33], "");
                } else {
                    data.put(MeiriOrderActivity1.this.cols[0], "总计");
                    data.put(MeiriOrderActivity1.this.cols[1], new StringBuilder(String.valueOf((String) strings.get(0))).append("条").toString());
                    data.put(MeiriOrderActivity1.this.cols[2], "");
                    data.put(MeiriOrderActivity1.this.cols[3], "");
                    data.put(MeiriOrderActivity1.this.cols[4], strings.get(1));
                    data.put(MeiriOrderActivity1.this.cols[5], strings.get(2));
                    data.put(MeiriOrderActivity1.this.cols[6], strings.get(3));
                    data.put(MeiriOrderActivity1.this.cols[7], strings.get(4));
                    data.put(MeiriOrderActivity1.this.cols[8], strings.get(5));
                    data.put(MeiriOrderActivity1.this.cols[9], "");
                    data.put(MeiriOrderActivity1.this.cols[10], "");
                    data.put(MeiriOrderActivity1.this.cols[11], "");
                    data.put(MeiriOrderActivity1.this.cols[12], "");
                    data.put(MeiriOrderActivity1.this.cols[13], strings.get(7));
                    data.put(MeiriOrderActivity1.this.cols[14], strings.get(11));
                    data.put(MeiriOrderActivity1.this.cols[15], strings.get(12));
                    data.put(MeiriOrderActivity1.this.cols[16], "");
                    data.put(MeiriOrderActivity1.this.cols[17], "");
                    data.put(MeiriOrderActivity1.this.cols[18], "");
                    data.put(MeiriOrderActivity1.this.cols[19], "");
                    data.put(MeiriOrderActivity1.this.cols[20], "");
                    data.put(MeiriOrderActivity1.this.cols[21], "");
                    data.put(MeiriOrderActivity1.this.cols[22], strings.get(13));
                    data.put(MeiriOrderActivity1.this.cols[23], strings.get(14));
                    data.put(MeiriOrderActivity1.this.cols[24], strings.get(15));
                    data.put(MeiriOrderActivity1.this.cols[25], "");
                    data.put(MeiriOrderActivity1.this.cols[26], "");
                    data.put(MeiriOrderActivity1.this.cols[27], "");
                    data.put(MeiriOrderActivity1.this.cols[28], "");
                    data.put(MeiriOrderActivity1.this.cols[29], "");
                }
                this.datas.add(data);
            }
            // Row numbers start at 1 and restart with every call. The totals row is not counted,
            // because its title cell shows "总计".
            int i = 0;
            while (i < shoukuanlist.size()) {
                MeiriOrderActivity1.this.data = new HashMap<>();
                // This branch must use the same key array as the adapter's from; otherwise getView
                // looks up keys that the rows do not hold.
                if (User.getInstance().isYWYMRDDQB()) {
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[0], String.valueOf(i + 1));
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[1], shoukuanlist.get(i).OrderCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[2], shoukuanlist.get(i).PaperBoardName);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[3], shoukuanlist.get(i).PaperBoardCodeProduce);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[4], shoukuanlist.get(i).PaperKai);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[5], shoukuanlist.get(i).PaperWidth);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[6], shoukuanlist.get(i).PaperBoardLength);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[7], shoukuanlist.get(i).OrderNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[8], shoukuanlist.get(i).SaleAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[9], shoukuanlist.get(i).PaperBoardSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[10], shoukuanlist.get(i).ValuationSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[11], shoukuanlist.get(i).PproducteExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[12], shoukuanlist.get(i).DeliveryExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[13], shoukuanlist.get(i).BasePaperSquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[14], shoukuanlist.get(i).SquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[15], shoukuanlist.get(i).BasePaperAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[16], shoukuanlist.get(i).ProcessingCost);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[17], shoukuanlist.get(i).BasePaperPercent);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[18], shoukuanlist.get(i).Cube);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[19], shoukuanlist.get(i).Square);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[20], shoukuanlist.get(i).OrderDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[21], shoukuanlist.get(i).ScheduleNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[22], shoukuanlist.get(i).DeliveryDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[23], shoukuanlist.get(i).CustomPurchaseNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[24], shoukuanlist.get(i).CustomCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[25], shoukuanlist.get(i).Abbreviation);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[26], shoukuanlist.get(i).PaperPrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[27], shoukuanlist.get(i).Trimming);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[28], shoukuanlist.get(i).TrimmingRatio);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[29], shoukuanlist.get(i).Salesman);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[30], shoukuanlist.get(i).DeliveryNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[31], shoukuanlist.get(i).TallyNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[32], shoukuanlist.get(i).CarNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[33], shoukuanlist.get(i).PrintDateTime);
                } else {
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[0], String.valueOf(i + 1));
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[1], shoukuanlist.get(i).OrderCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[2], shoukuanlist.get(i).PaperBoardName);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[3], shoukuanlist.get(i).PaperBoardCodeProduce);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[4], shoukuanlist.get(i).PaperKai);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[5], shoukuanlist.get(i).PaperWidth);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[6], shoukuanlist.get(i).PaperBoardLength);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[7], shoukuanlist.get(i).OrderNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[8], shoukuanlist.get(i).SaleAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[9], shoukuanlist.get(i).PaperBoardSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[10], shoukuanlist.get(i).ValuationSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[11], shoukuanlist.get(i).PproducteExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[12], shoukuanlist.get(i).DeliveryExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[13], shoukuanlist.get(i).SquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[14], shoukuanlist.get(i).Cube);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[15], shoukuanlist.get(i).Square);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[16], shoukuanlist.get(i).OrderDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[17], shoukuanlist.get(i).ScheduleNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[18], shoukuanlist.get(i).DeliveryDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[19], shoukuanlist.get(i).CustomPurchaseNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[20], shoukuanlist.get(i).CustomCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[21], shoukuanlist.get(i).Abbreviation);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[22], shoukuanlist.get(i).PaperPrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[23], shoukuanlist.get(i).Trimming);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[24], shoukuanlist.get(i).TrimmingRatio);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[25], shoukuanlist.get(i).Salesman);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[26], shoukuanlist.get(i).DeliveryNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[27], shoukuanlist.get(i).TallyNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[28], shoukuanlist.get(i).CarNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[29], shoukuanlist.get(i).PrintDateTime);
                }
                this.datas.add(MeiriOrderActivity1.this.data);
                i++;
            }
            // The callbacks in getNewDate and onLoadMore notify the adapter again after this
            // returns.
            notifyDataSetChanged();
        }

        /**
         * Appends one load-more batch with no totals row. Numbering continues from
         * loadedPages*3+i+1; with loadedPages 2, the second order of the batch (i=1) is shown as
         * row 8.
         */
        public void addmore(List<MeiriOrder> shoukuanlist) {
            for (int i = 0; i < shoukuanlist.size(); i++) {
                MeiriOrderActivity1.this.data = new HashMap<>();
                if (User.getInstance().isYWYMRDDQB()) {
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[0], String.valueOf((MeiriOrderActivity1.this.loadedPages * 3) + i + 1));
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[1], shoukuanlist.get(i).OrderCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[2], shoukuanlist.get(i).PaperBoardName);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[3], shoukuanlist.get(i).PaperBoardCodeProduce);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[4], shoukuanlist.get(i).PaperKai);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[5], shoukuanlist.get(i).PaperWidth);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[6], shoukuanlist.get(i).PaperBoardLength);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[7], shoukuanlist.get(i).OrderNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[8], shoukuanlist.get(i).SaleAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[9], shoukuanlist.get(i).PaperBoardSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[10], shoukuanlist.get(i).ValuationSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[11], shoukuanlist.get(i).PproducteExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[12], shoukuanlist.get(i).DeliveryExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[13], shoukuanlist.get(i).BasePaperSquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[14], shoukuanlist.get(i).SquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[15], shoukuanlist.get(i).BasePaperAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[16], shoukuanlist.get(i).ProcessingCost);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[17], shoukuanlist.get(i).BasePaperPercent);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[18], shoukuanlist.get(i).Cube);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[19], shoukuanlist.get(i).Square);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[20], shoukuanlist.get(i).OrderDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[21], shoukuanlist.get(i).ScheduleNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[22], shoukuanlist.get(i).DeliveryDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[23], shoukuanlist.get(i).CustomPurchaseNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[24], shoukuanlist.get(i).CustomCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[25], shoukuanlist.get(i).Abbreviation);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[26], shoukuanlist.get(i).PaperPrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[27], shoukuanlist.get(i).Trimming);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[28], shoukuanlist.get(i).TrimmingRatio);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[29], shoukuanlist.get(i).Salesman);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[30], shoukuanlist.get(i).DeliveryNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[31], shoukuanlist.get(i).TallyNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[32], shoukuanlist.get(i).CarNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols1[33], shoukuanlist.get(i).PrintDateTime);
                } else {
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[0], String.valueOf((MeiriOrderActivity1.this.loadedPages * 3) + i + 1));
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[1], shoukuanlist.get(i).OrderCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[2], shoukuanlist.get(i).PaperBoardName);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[3], shoukuanlist.get(i).PaperBoardCodeProduce);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[4], shoukuanlist.get(i).PaperKai);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[5], shoukuanlist.get(i).PaperWidth);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[6], shoukuanlist.get(i).PaperBoardLength);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[7], shoukuanlist.get(i).OrderNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[8], shoukuanlist.get(i).SaleAmount);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[9], shoukuanlist.get(i).PaperBoardSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[10], shoukuanlist.get(i).ValuationSpecifications);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[11], shoukuanlist.get(i).PproducteExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[12], shoukuanlist.get(i).DeliveryExplain);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[13], shoukuanlist.get(i).SquarePrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[14], shoukuanlist.get(i).Cube);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[15], shoukuanlist.get(i).Square);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[16], shoukuanlist.get(i).OrderDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[17], shoukuanlist.get(i).ScheduleNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[18], shoukuanlist.get(i).DeliveryDateTime);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[19], shoukuanlist.get(i).CustomPurchaseNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[20], shoukuanlist.get(i).CustomCode);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[21], shoukuanlist.get(i).Abbreviation);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[22], shoukuanlist.get(i).PaperPrice);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[23], shoukuanlist.get(i).Trimming);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[24], shoukuanlist.get(i).TrimmingRatio);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[25], shoukuanlist.get(i).Salesman);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[26], shoukuanlist.get(i).DeliveryNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[27], shoukuanlist.get(i).TallyNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[28], shoukuanlist.get(i).CarNum);
                    MeiriOrderActivity1.this.data.put(MeiriOrderActivity1.this.cols[29], shoukuanlist.get(i).PrintDateTime);
                }
                this.datas.add(MeiriOrderActivity1.this.data);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the rows and redraws the list at once, leaving an empty table until the next
         * fetch returns.
         */
        public void cleandata() {
            this.datas.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.datas.size();
        }

        @Override
        public Object getItem(int position) {
            return this.datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i;
            // A new row is built only when the list has no recycled view to reuse. Recycled rows
            // keep their cells and their registration in mHScrollViews and are only filled with
            // new values below.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(this.res, null);
                // The new row's scroll view is registered with the current table offset, so it
                // starts aligned with the rows already on screen.
                MeiriOrderActivity1.this.addHViews((CHTableScrollView11) convertView.findViewById(R.id.item_scroll11));
                MeiriOrderActivity1.this.mColumnControls.put("title", (TextView) convertView.findViewById(R.id.item_titlev6));
                CHTableScrollView11 chsv = (CHTableScrollView11) convertView.findViewById(R.id.item_scroll11);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.item_scroll_layout11);
                TextView[] views = new TextView[this.from.length];
                for (i = 0; i < this.from.length; i++) {
                    // Cell 0 is the fixed title view from the row layout. Every later index
                    // inflates a cell tagged with its key and appends it to the scrolling strip,
                    // so cell i shows from[i] in header order.
                    if (i == 0) {
                        views[0] = (TextView) convertView.findViewById(R.id.item_titlev11);
                        views[0].setFocusableInTouchMode(false);
                        // Tapping a title cell stores its row number minus one as
                        // selected_position and redraws the list.
                        views[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // the summary row shows a label instead of a row number
                                try {
                                    MeiriOrderActivity1.this.selected_position = Integer.parseInt(((TextView) v).getText().toString()) - 1;
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                ScrollAdapter11.this.notifyDataSetChanged();
                            }
                        });
                    } else {
                        View linearLay = MeiriOrderActivity1.this.newView(R.layout.row_item_edit_view, this.from[i]);
                        TextView td = (TextView) linearLay.findViewById(R.id.ievEditView);
                        td.setOnClickListener(MeiriOrderActivity1.this.clickListener);
                        ll.addView(linearLay);
                        views[i] = td;
                    }
                }
                MeiriOrderActivity1.this.mHScrollViews.add(chsv);
                // The cell array is stored as the row's tag, so a recycled row can be refilled
                // without looking up its views again.
                convertView.setTag(views);
            }
            TextView[] holders = (TextView[]) convertView.getTag();
            int len = holders.length;
            // Every cell is rewritten on each bind, so a recycled row keeps no values from the row
            // it showed before. A key that the row's map lacks yields null, and TextView shows
            // null as empty text.
            for (i = 0; i < len; i++) {
                holders[i].setText(this.datas.get(position).get(this.from[i]));
            }
            return convertView;
        }
    }
}
