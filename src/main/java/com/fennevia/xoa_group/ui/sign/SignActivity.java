/*
 * Runs a sign-in and sign-out screen whose clock starts from the server's time. initObjects shows
 * a progress dialog and asks SignHttp for that time. The handler's case 21 parses the reply,
 * starts a one-second timer and decides which of the two buttons is active. Each tick arrives as
 * message 9 and moves serTime forward locally, redrawing the date, the clock and the elapsed work
 * time. The buttons ask SignHttp to locate and sign. Replies 37 and 38 store or clear the
 * remembered sign time and swap the buttons. last_signtime, serTime and the shared formatter are
 * read by both the handler and the display methods.
 */
package com.fennevia.xoa_group.ui.sign;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.net.SignHttp;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SignActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView text_date, text_time, work_time, sign_time;
    private ImageView sign_in, sign_out;
    /**
     * Remembered sign-in time as "yyyy-MM-dd HH:mm:ss"; set to empty after a sign-out reply, which
     * stops the work-time display from updating.
     */
    private String last_signtime = "";
    /**
     * Server time, moved forward by mutating this same Date each tick; it stays null until case 21
     * parses a reply.
     */
    private Date serTime;
    ProgressDialog dialog_http;
    private SignHttp signHttp;
    /**
     * The handler matches the literal 9, not this field, so changing the value here alone would
     * stop the clock.
     */
    public final int MSG_WHAT_SIGN_TIME = 9;
    private Timer timern = null;
    private TimerTask mTimerTask = null;
    /**
     * One formatter serves display, server-time parsing and remembered-time parsing;
     * SimpleDateFormat keeps internal state and is not thread-safe.
     */
    private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ImageView mSign1;
    private ImageView mSign2;
    private ImageView mSign3;
    private ImageView mSign4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Stops the ticks and a location request still waiting for its fix, so no further messages
     * are posted for this activity once it is destroyed.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
        signHttp.stopLocation(getApplicationContext());
        if (timern != null) {
            timern.cancel();
            timern = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
	}

	/**
	 * Sets the layout id the base class reads, then runs the base class's initObjects; super
	 * bypasses this class's override.
	 */
	@Override
    protected void initContentView() {
    	super.resid=R.layout.activity_sign_new;
        super.initObjects();
    }

    @Override
    protected void initTitle() {
    	View titleLayout = findViewById(R.id.lay_title_sign);
    	tv_back = (TextView) titleLayout.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) titleLayout.findViewById(R.id.tv_title);
        tv_title.setText("签到");
    }

    @Override
    protected void initViews() {
        text_date = (TextView) findViewById(R.id.text_date);
        text_time = (TextView) findViewById(R.id.text_time);
        work_time = (TextView) findViewById(R.id.work_time);
        sign_time = (TextView) findViewById(R.id.sign_time);
        sign_in = (ImageView) findViewById(R.id.sign_in);
        sign_out = (ImageView) findViewById(R.id.sign_out);
        sign_time.setText("00:00:00");
        work_time.setText("00:00:00");
        sign_in.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        // Read once here for the first screen, and read again when the server time arrives in case
        // 21.
        last_signtime = SharedPreferenceTools.getInstance().getRememberSignTime(this);
        super.initViews();
    }

    /**
     * Passes 21 as the reply code; the handler's server-time case matches it.
     */
    @Override
    protected void initObjects() {
        signHttp = new SignHttp();
        dialog_http = new ProgressDialog(this);
        dialog_http.setMessage("请稍候...");
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
        signHttp.getServerTime(handler, getApplicationContext(), 21);
    }

    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	switch (id) {
        case R.id.tv_exit:
        	finish();
            break;
        case R.id.sign_in:
            // "1" requests sign-in and "2" sign-out; the handler treats reply 37 as signed in and
            // 38 as signed out.
            signHttp.getLocationAndSign("1", handler, getApplicationContext());
            break;
        case R.id.sign_out:
            signHttp.getLocationAndSign("2", handler, getApplicationContext());
            break;
        default:
            break;
    	}    	
    }

    /**
     * Shows the date with a Chinese weekday character after 星期, and the clock separately, using
     * the current device time when given null.
     */
    private void StringData(Date datetime) {
        if (datetime == null) {
            datetime = new Date();
        }
        // Weekday names from "E" follow the default locale. English locales give "Sun" to "Sat",
        // caught by the first chain. Chinese locales give names that contain the weekday
        // character, caught by the second chain. Under any other locale chiweek stays empty.
        SimpleDateFormat week = new SimpleDateFormat("E");
        String strdate = date.format(datetime);
        String strweek = week.format(datetime);
        String chiweek = "";
        if ("Sun".equals(strweek)) {
            chiweek = "日";
        } else if ("Mon".equals(strweek)) {
            chiweek = "一";
        } else if ("Tue".equals(strweek)) {
            chiweek = "二";
        } else if ("Wed".equals(strweek)) {
            chiweek = "三";
        } else if ("Thu".equals(strweek)) {
            chiweek = "四";
        } else if ("Fri".equals(strweek)) {
            chiweek = "五";
        } else if ("Sat".equals(strweek)) {
            chiweek = "六";
        }
        if(strweek != null) {
	        if ( strweek.contains("日") ) {
	        	chiweek = "日";
	        } else if ( strweek.contains("一")) {
	        	chiweek = "一";
	        } else if ( strweek.contains("二")) {
	        	chiweek = "二";
	        } else if ( strweek.contains("三")) {
	        	chiweek = "三";
	        } else if ( strweek.contains("四")) {
	        	chiweek = "四";
	        } else if ( strweek.contains("五")) {
	        	chiweek = "五";
	        } else if ( strweek.contains("六")) {
	        	chiweek = "六";
	        } 
        }
        // The pattern has exactly one space, so part 0 is yyyy-MM-dd and part 1 is HH:mm:ss.
        String[] dateParts = strdate.split(" ");
        text_date.setText(dateParts[0] + "   星期" + chiweek);
        text_time.setText(dateParts[1]);
    }

    /**
     * True only when the remembered time parses and more than 8 hours (28,800,000 ms) have passed
     * by the device clock. An empty, null or unparsable value gives false.
     */
    private boolean isCanSignin() {
        Date datetime = new Date();
        if ((last_signtime != null) && !(last_signtime.equals(""))) {
            Date date_sign;
            try {
                date_sign = date.parse(last_signtime);
                if (datetime.getTime() - date_sign.getTime() > 1000 * 60 * 60 * 8) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException ignored) {
            }
        }
        return false;
    }

    /**
     * Splits the time since last_signtime into days, hours, minutes and seconds but shows only the
     * last three. For example, 93,784,000 ms is 1 day, 2 h, 3 min and 4 s, which shows as
     * "02:03:04". An unparsable remembered time leaves the text unchanged.
     */
    public void computeTime(Date datetime) {
        if (datetime == null) {
            datetime = new Date();
        }
        if ((last_signtime != null) && !(last_signtime.equals(""))) {
            Date date_sign;
            try {
                date_sign = date.parse(last_signtime);
                long diff = datetime.getTime() - date_sign.getTime();
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                        / (1000 * 60);
                long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes
                        * (1000 * 60)) / 1000;
                String dishours = String.format("%02d", hours);
                String disminutes = String.format("%02d", minutes);
                String dissecond = String.format("%02d", second);
                work_time.setText(dishours + ":" + disminutes + ":" + dissecond);
                work_time.setTextColor(Color.RED);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread and only posts message 9, so all view changes
     * happen in the handler. The first tick is sent immediately, then one every 1000 ms.
     */
    public void startTimerTask() {
        if (mTimerTask != null) {
            mTimerTask = null;
        }
        timern = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = MSG_WHAT_SIGN_TIME;
                handler.sendMessage(msg);
            }
        };
        timern.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread constructing the
     * activity. Returning false lets Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 21: { // 获取服务器时间
                    // msg.obj carries the server time string. arg1 carries the entry state: 2
                    // means already signed in.
                    String tm = msg.obj.toString();
                    last_signtime = SharedPreferenceTools.getInstance().getRememberSignTime(SignActivity.this);
                    int type = msg.arg1;
                    try {
                        // If parsing fails, serTime keeps its old value, and the timer and date
                        // display are not started.
                        serTime = date.parse(tm);
                        StringData(serTime);
                        startTimerTask();
                    } catch (ParseException e) {
                    }
                    if (type == 2) { // 进入为下班操作
                        // Shows only the time part when the remembered value has a space,
                        // otherwise the whole string.
                        String[] time = last_signtime.split(" ");
                        sign_time.setText(last_signtime);
                        if (time.length > 1) {
                            sign_time.setText(time[1]);
                        }
                        sign_in.setSelected(false);
                        sign_in.setClickable(false);
                        sign_out.setSelected(true);
                        sign_out.setClickable(true);
                    } else {// 进入为上班操作
                        sign_in.setSelected(true);
                        sign_in.setClickable(true);
                        sign_out.setSelected(false);
                        sign_out.setClickable(false);
                    }
                    // Fills the work time at once instead of waiting for the first tick.
                    if ((last_signtime != null) && !(last_signtime.equals(""))) {
                        computeTime(serTime);
                    }
                }
                break;
                case 23:
                    if (dialog_http != null) {
                        dialog_http.dismiss();
                    }
                    break;
                case 37: { // 签到返回
                    // The reply carries the sign time. It is saved both to preferences and to
                    // last_signtime, so later ticks count elapsed time from it.
                    String tm = msg.obj.toString();
                    sign_time.setText(tm);
                    String[] time = tm.split(" ");
                    if ( time.length > 1 ) sign_time.setText(time[1]);
                    SharedPreferenceTools.getInstance().setRememberSignTime(tm, SignActivity.this);
                    sign_in.setSelected(false);
                    sign_in.setClickable(false);
                    sign_out.setSelected(true);
                    sign_out.setClickable(true);
                    last_signtime = tm;
                }
                break;
                case 38: { // 签退返回
                    // Clearing to empty makes computeTime skip its update, so work_time keeps
                    // showing its last value.
                    SharedPreferenceTools.getInstance().setRememberSignTime("", SignActivity.this);
                    sign_in.setSelected(true);
                    sign_in.setClickable(true);
                    sign_out.setSelected(false);
                    sign_out.setClickable(false);
                    last_signtime = "";
                }
                break;
                // Each tick adds exactly 1000 ms to serTime and then redraws the clock and the
                // work time; control then falls through to default, which only breaks.
                case 9: {
                    serTime.setTime(serTime.getTime() + 1000);
                    StringData(serTime);
                    computeTime(serTime);
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Compares year, month and day of month in the default time zone, ignoring the time of day.
     */
    private boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameDate;
    }
}
