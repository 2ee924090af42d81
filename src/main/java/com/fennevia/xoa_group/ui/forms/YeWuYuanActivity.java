/*
 * Shows a landscape table of per-salesperson order summaries for either one day or a chosen time
 * range, reloading it whenever the date or range changes. Each reload goes through getNewDate,
 * which clears the shared FromsHttp.stringsyewuyuan totals list, shows the progress dialog and
 * starts a FromsHttp request. Its Wuyuancallback refills ScrollAdapter2 with an optional totals
 * row followed by one row per salesperson. Every row and the header hold a CHTableScrollView2 kept
 * in mHScrollViews, and onScrollChanged moves all of them together so the columns stay aligned.
 */
package com.fennevia.xoa_group.ui.forms;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.YeWuYuan;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView2;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeWuYuanActivity extends ActionBarActivity implements View.OnClickListener {
    private ImageView date_left,date_right;
    private TextView text_date,tv_choose;
    private TextView tv_selete;
    private RelativeLayout rl_time;
    private LinearLayout ly_timeselete;

    /**
     * TextViews keyed by column name, created in initViews for columns 1 to 11; getView replaces
     * the "title" entry with each newly inflated row's number cell.
     */
    HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
    /**
     * List position painted yellow by getView; -1 matches no row and is restored by cleandata.
     */
    private int selected_position = -1;
    private ListView mListView;
    private TextView tv_from_yewuyuan,tv_to_yewuyuan;
    private static final int SHUAXIN = 0x01;
    private ScrollAdapter2 adapter;
    /**
     * Horizontal scrollers kept in step: the header's is added first in initViews, and each newly
     * inflated row adds its own.
     */
    protected List<CHTableScrollView2> mHScrollViews = new ArrayList<CHTableScrollView2>();
    /**
     * The scroller onScrollChanged leaves alone, so the view that raised a scroll is not scrolled
     * back to the same offset.
     */
    public HorizontalScrollView mTouchView;
    private Map<String, String> data = null;

    /**
     * Map keys for the twelve table columns: index 0 is the row-number or "总计" cell and indexes 1
     * to 11 follow the header titles in initViews in the same order.
     */
    private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4",
            "data_5", "data_6", "data_7", "data_8", "data_9", "data_10",
            "data_11" };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHUAXIN:
                    // A range edit empties the table first, then queries using the two range
                    // labels with their "从" and "到" prefixes stripped, leaving only the time text.
                    adapter.cleandata();
                    adapter.notifyDataSetChanged();
                    getNewDate(tv_from_yewuyuan.getText().toString()
                                    .replace("从", ""),
                            tv_to_yewuyuan.getText().toString().replace("到", ""));
                    break;
                // Message code 15 only closes the progress dialog and does not reload anything.
                case 15:
                    if (pdialog_http != null) {
                        pdialog_http.dismiss();
                    }
                    break;

            }
        }
    };
    private ProgressDialog pdialog_http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewuyuan);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        getSupportActionBar().hide();//去掉标题栏
        initTitle();
        initViews();
    }
    /**
     * Binds the views, fills in the default day and range, builds the header cells and then starts
     * the first load for the whole current day.
     */
    private void initViews() {
        date_left = (ImageView) findViewById(R.id.date_left);
        date_right = (ImageView) findViewById(R.id.date_right);
        text_date = (TextView) findViewById(R.id.text_date);
        date_left.setOnClickListener(this);
        date_right.setOnClickListener(this);
        setTime(text_date);
        tv_selete=(TextView) findViewById(R.id.tv_selete);
        rl_time=(RelativeLayout) findViewById(R.id.rl_time);
        ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
        tv_selete.setOnClickListener(this);
        pdialog_http = new ProgressDialog(this);
        pdialog_http.setMessage("请稍候...");
        tv_from_yewuyuan = (TextView) findViewById(R.id.tv_from_yewuyuan);
        tv_to_yewuyuan = (TextView) findViewById(R.id.tv_to_yewuyuan);
        tv_from_yewuyuan.setOnClickListener(this);
        tv_to_yewuyuan.setOnClickListener(this);
        // The range defaults to two months ago until now; both labels must be set before any range
        // query reads them.
        setnowtime(0);
        setnowtime(1);
        String[] titles = { "行号", "业务员","款数", "客户数", "折前金额","折后金额","米数","平方","立方","原纸金额","毛利润","原纸比例"};
        int i;
        LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout2);
        // Index 0 is skipped, so the header gets eleven title cells, one for each of cols[1] to
        // cols[11], tagged "Title_1" to "Title_11".
        for (i = 0; i < cols.length; i++) {
            if (i != 0) {
                View linearLay = newView(R.layout.row_title_edit_view, "Title_" + i);
                TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
                et.setText(titles[i]);
                titleLinearLayout.addView(linearLay);
            }
        }
        CHTableScrollView2 headerScroll = (CHTableScrollView2) findViewById(R.id.item_scroll_title2);
        mHScrollViews.add(headerScroll);
        mListView = (ListView) findViewById(R.id.scroll_list2);
        mColumnControls.clear();
        for (i = 0; i < cols.length; i++) {
            if (i != 0) {
                TextView etItem1 = new TextView(YeWuYuanActivity.this);
                etItem1.setWidth(50);
                etItem1.setTextColor(Color.DKGRAY);
                etItem1.setGravity(Gravity.CENTER);
                mColumnControls.put(cols[i], etItem1);
            }
        }
        adapter = new ScrollAdapter2(this, R.layout.row_item_edit2, cols);
        // Only the date part of the day label is kept, for example a label ending in " 9:5"
        // becomes that date plus " 00:00" and " 23:59", covering the whole day.
        String time1 = text_date.getText().toString().split(" ")[0] + " 00:00";
        String time2 = text_date.getText().toString().split(" ")[0] + " 23:59";
        getNewDate(time1, time2);
        mListView.setAdapter(adapter);
    }
    /**
     * Moves every registered scroller except mTouchView to offset (l, t), so all rows and the
     * header stay lined up in their columns.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHTableScrollView2 scrollView : mHScrollViews) {
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }
    /**
     * A newly inflated row may appear after the user has already scrolled sideways, so its
     * scroller is moved to the last registered scroller's X offset. The move is posted to the list
     * so it runs after the row has been laid out. Rows added at offset 0 need no move.
     */
    public void addHViews(final CHTableScrollView2 hScrollView2) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            final CHTableScrollView2 scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            if (scrollX != 0) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView2.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView2);
    }
    /**
     * Listener for every data cell except the row-number column; it shows the cell's text in a
     * short toast.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Toast.makeText(YeWuYuanActivity.this, ((TextView) v).getText(),
                    Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Inflates a layout with no parent and tags its root, so the header title cells and row cells
     * can be recognised by their column name.
     */
    private View newView(int res_id, String tag_name) {
        View itemView = LayoutInflater.from(YeWuYuanActivity.this).inflate(
                res_id, null);
        itemView.setTag(tag_name);
        return itemView;
    }

    /**
     * Fills in the shared title bar: the exit label closes the screen through onClick, and the
     * settings label is hidden.
     */
    protected void initTitle() {
        View view = findViewById(R.id.title_check);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("业务员订单汇总表");
        tv_choose = (TextView) view.findViewById(R.id.tv_setting);
        tv_choose.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                this.finish();
                break;
            case R.id.tv_selete:
                // The label names the mode a click switches to: "时间段" turns on range mode, showing
                // the range pickers and querying the range, while "某一天" switches back to
                // single-day mode. A label with any other text does nothing.
                if ("时间段".equals(tv_selete.getText().toString().trim())) {
                    tv_selete.setText("某一天");
                    rl_time.setVisibility(View.GONE);
                    ly_timeselete.setVisibility(View.VISIBLE);
                    adapter.cleandata();
                    getNewDate(
                            tv_from_yewuyuan.getText().toString().replace("从", ""),
                            tv_to_yewuyuan.getText().toString().replace("到", ""));
                } else if ("某一天".equals(tv_selete.getText().toString().trim())) {
                    tv_selete.setText("时间段");
                    rl_time.setVisibility(View.VISIBLE);
                    ly_timeselete.setVisibility(View.GONE);
                    adapter.cleandata();
                    // In day mode the end time is the full day label, so this query covers the
                    // selected day from 00:00 up to the time shown, not up to 23:59.
                    getNewDate(
                            text_date.getText().toString().split(" ")[0] + " 00:00",
                            text_date.getText().toString().trim());

                }
                break;
            case R.id.date_left:
                // Moves the shown day back one, then reloads that whole day from 00:00 to 23:59;
                // date_right does the same moving forward one day.
                searchHistory(-1);
                adapter.cleandata();
                adapter.notifyDataSetChanged();
                String time1_date_left = text_date.getText().toString().split(" ")[0] + " 00:00";
                String time2_date_left = text_date.getText().toString().split(" ")[0] + " 23:59";
                getNewDate(time1_date_left, time2_date_left);
                break;
            case R.id.date_right:
                searchHistory(1);
                adapter.cleandata();
                adapter.notifyDataSetChanged();
                String time1_date_right = text_date.getText().toString().split(" ")[0] + " 00:00";
                String time2_date_right = text_date.getText().toString().split(" ")[0] + " 23:59";
                getNewDate(time1_date_right, time2_date_right);
                break;
            case R.id.tv_from_yewuyuan:
                DateDialog dateDialog = new DateDialog();
                // The third argument tells the picker which range end is being edited, 0 for start
                // and 1 for end, matching setnowtime. The callback only posts SHUAXIN, so the
                // reload happens on the handler.
                dateDialog.showDatePickerDialog1s(YeWuYuanActivity.this, tv_from_yewuyuan, 0, new DateDialog.TimetrueCallback() {
                    @Override
                    public void gengxin() {
                        handler.sendEmptyMessage(SHUAXIN);
                    }
                });
                break;
            case R.id.tv_to_yewuyuan:
                DateDialog dateDialog2 = new DateDialog();
                dateDialog2.showDatePickerDialog1s(YeWuYuanActivity.this, tv_to_yewuyuan, 1, new DateDialog.TimetrueCallback() {
                    @Override
                    public void gengxin() {
                        handler.sendEmptyMessage(SHUAXIN);
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * Table adapter whose rows are maps from a column key to display text; the keys in from decide
     * both the cell order and which map values are shown.
     */
    class ScrollAdapter2 extends BaseAdapter {
        private Context context;
        private String[] from;
        private int res;
        private List<Map<String, String>> datas;

        public ScrollAdapter2(Context context, int resource, String[] from) {
            this.context = context;
            this.res = resource;
            this.from = from;
            datas = new ArrayList<Map<String, String>>();
        }
        /**
         * Appends rows and does not clear old ones, so callers run cleandata first. A totals row
         * comes first only when FromsHttp.stringsyewuyuan is non-empty, and it then needs at least
         * eleven entries because indexes 0 to 10 are read. Data rows are numbered from 1, so with
         * totals present, row "1" sits at list position 1.
         */
        public void adddata(List<YeWuYuan> wuYuans) {
            List<String> strings = FromsHttp.stringsyewuyuan;
            if (strings != null && strings.size() > 0) {
                Map<String, String> data1 = new HashMap<String, String>();
                data1.put(cols[0], "总计");
                data1.put(cols[1], strings.get(0) + "条");
                data1.put(cols[2], strings.get(1));
                data1.put(cols[3], strings.get(2));
                data1.put(cols[4], strings.get(3));
                data1.put(cols[5], strings.get(4));
                data1.put(cols[6], strings.get(5));
                data1.put(cols[7], strings.get(6));
                data1.put(cols[8], strings.get(7));
                data1.put(cols[9], strings.get(8));
                data1.put(cols[10], strings.get(9));
                data1.put(cols[11], strings.get(10));
                datas.add(data1);
            }
            for (int i = 0; i < wuYuans.size(); i++) {
                data = new HashMap<String, String>();
                data.put(cols[0], String.valueOf(i + 1));
                data.put(cols[1], wuYuans.get(i).SalesMan);
                data.put(cols[2], wuYuans.get(i).ModelsNum);
                data.put(cols[3], wuYuans.get(i).CustomerNum);
                data.put(cols[4], wuYuans.get(i).BeforeDiscountAmount);
                data.put(cols[5], wuYuans.get(i).AfterDiscountAmount);
                data.put(cols[6], wuYuans.get(i).MeterNum);
                data.put(cols[7], wuYuans.get(i).Square);
                data.put(cols[8], wuYuans.get(i).Cube);
                data.put(cols[9], wuYuans.get(i).BasePaperAmount);
                data.put(cols[10], wuYuans.get(i).GrossProfit);
                data.put(cols[11], wuYuans.get(i).BasePaperProportion);
                datas.add(data);
            }
            // Notifies through the outer adapter field, which refers to this same instance once
            // initViews has created it.
            adapter.notifyDataSetChanged();
        }

        /**
         * Also clears the highlight, because the old selected position would otherwise point to a
         * different row of the next result.
         */
        public void cleandata() {
            datas.clear();
            selected_position = -1;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are built only when a row view is first inflated; a recycled view keeps its
            // TextView array in its tag, so later calls only rebind text and colour.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(res, null);
                addHViews((CHTableScrollView2) convertView
                        .findViewById(R.id.item_scroll2));
                mColumnControls.put("title",
                        (TextView) convertView.findViewById(R.id.item_titlev));
                CHTableScrollView2 chsv = (CHTableScrollView2) convertView
                        .findViewById(R.id.item_scroll2);
                LinearLayout ll = (LinearLayout) convertView
                        .findViewById(R.id.item_scroll_layout2);
                // Array indexes follow from, so holders[i] shows the value under from[i] when the
                // row is bound.
                TextView[] views = new TextView[from.length];
                for (int i = 0; i < from.length; i++) {
                    // Column 0 uses the layout's own number cell; clicking it selects that row,
                    // while the other columns get inflated cells added to the row's scrolling
                    // layout.
                    if (i == 0) {
                        TextView etItem0 = (TextView) convertView
                                .findViewById(R.id.item_titlev);
                        etItem0.setFocusableInTouchMode(false);
                        etItem0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                String str = ((TextView) arg0).getText()
                                        .toString();
                                // the totals row has no row number
                                try {
                                    // Stores the clicked row's list position, allowing for a
                                    // totals row at the top, as the highlighted position. The
                                    // redraw then paints that list position yellow and every
                                    // other row white.
                                    selected_position = Integer.parseInt(str)
                                            - ("总计".equals(datas.get(0).get(cols[0])) ? 0 : 1);
                                } catch (NumberFormatException e) {
                                    // A non-numeric label, such as the totals row's "总计", leaves
                                    // the selection unchanged.
                                    return;
                                }
                                notifyDataSetChanged();
                            }

                        });
                        views[0] = etItem0 ;
                    } else {
                        View linearLay = newView(R.layout.row_item_edit_view,
                                from[i]);
                        TextView td = (TextView) linearLay
                                .findViewById(R.id.ievEditView);
                        td.setOnClickListener(clickListener);
                        ll.addView(linearLay);
                        views[i] = td;
                    }

                }
                mHScrollViews.add(chsv);
                convertView.setTag(views);
            }
            TextView[] holders = (TextView[]) convertView.getTag();
            int len = holders.length;
            for (int i = 0; i < len; i++) {
                // A key missing from the row map gives null, which shows as empty text.
                holders[i].setText(datas.get(position).get(from[i]));
            }
            // Background is set on every bind, not just for the selected row, so a recycled view
            // does not keep yellow from an earlier position.
            if (position == selected_position) {
                convertView.setBackgroundColor(Color.YELLOW);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }
    }

    /**
     * Despite its name, this starts a server query for the time window time1 to time2. The shared
     * totals list is cleared first so that totals from the last query cannot be used for this one.
     * The dialog stays up until the callback or another dismiss closes it.
     */
    private void getNewDate(String time1, String time2) {
        System.err.println("stringsyewuyuan.size()=" +FromsHttp.stringsyewuyuan.size());
        FromsHttp.stringsyewuyuan.clear();
        pdialog_http.show();
        FromsHttp fromsHttp = new FromsHttp();
        fromsHttp.getonyewuyuanlist(time1, time2, new Handler(),
                YeWuYuanActivity.this, new Wuyuancallback(), pdialog_http);
    }

    /**
     * Receives the salesperson list from FromsHttp, replaces the table contents, closes the
     * progress dialog and shows a "刷新完成" toast.
     */
    class Wuyuancallback implements FromsHttp.Yewuyuancallback {

        @Override
        public void getlist(List<YeWuYuan> stringList) {
            // Clearing right before adding keeps rows from a previous load from staying in the
            // table if several loads finish one after another.
            adapter.cleandata();
            adapter.adddata(stringList);
            adapter.notifyDataSetChanged();
            if (pdialog_http != null) {
                pdialog_http.dismiss();
            }
            PrintTools.showMsgByToast("刷新完成", YeWuYuanActivity.this);
        }

    }
    /*
    * datatype: 时间类型（0->start   1->end）
    * */
    public void setnowtime(int datatype) {
        // Produces text like "yyyy-M-d H:m" without zero padding, for example 9:05 is written as
        // "9:5".
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        StringBuffer sb = new StringBuffer();
        if (datatype == 0) {
            // two months back, rolling over the year when needed
            Calendar start = Calendar.getInstance();
            // Calendar.add shortens the day of month when needed, so going back two months from
            // the 31st can land on the 30th.
            start.add(Calendar.MONTH, -2);
            sb.append(start.get(Calendar.YEAR)).append("-").append(start.get(Calendar.MONTH) + 1).append("-")
                    .append(start.get(Calendar.DAY_OF_MONTH)).append(" ").append(curHour).append(":")
                    .append(curMinute);
            tv_from_yewuyuan.setText("从" + sb);
        } else if (datatype == 1) {
            // The range end is the current moment.
            sb.append(curYear).append("-").append(curMonth).append("-")
                    .append(curDay).append(" ").append(curHour).append(":")
                    .append(curMinute);
            tv_to_yewuyuan.setText("到" + sb);
        }
    }

    /**
     * Moves the day label by dataChage days, for example -1 for the previous day.
     */
    public void searchHistory(int dataChage) {
        String date = calculateDate(dataChage);
        text_date.setText(date);
    }

    /**
     * Shifts the day label by the given number of days and returns the result in zero-padded
     * "yyyy-MM-dd HH:mm" form. The default lenient parse also accepts the unpadded text from
     * setTime, so "9:5" comes back as "09:05". If parsing fails, the label text is returned
     * unchanged.
     */
    public String calculateDate(int dataChage) {
        String date = text_date.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = format.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d); // 设置为指定时间
            // Adding days through Calendar carries across month and year ends, for example one day
            // past the last day of a month gives the first day of the next.
            c.add(Calendar.DATE, dataChage); // 增加 dataChage 天
            Date temp_date = c.getTime();
            date = format.format(temp_date);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Writes the current date and time to the given label in unpadded "yyyy-M-d H:m" form; the
     * space before the time is what the split(" ") calls use to cut out the date part.
     */
    private void setTime(TextView text_date) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        text_date.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day).append(" ").append(hour)
                .append(":").append(min));
    }
}
