/*
 * Bindable service whose start command reads an "_id" extra and opens ClockRunningActivity in a
 * new task with that id. The id stays in a field between starts, so a start with a null intent
 * reuses the last id, or -1 if none was ever given. The date helpers parse and format "yyyy/MM/dd
 * HH:mm:ss" strings and move times back by 30 minutes.
 */
package com.fennevia.xoa_group.clock;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StartService extends Service {

    /**
     * Lets a client bound in the same process get this service instance directly.
     */
    public class LocalBinder extends Binder {
        public StartService getService() {
            return StartService.this;
        }
    }

    Calendar calendar;
    String time;

    private String formatCalendar(Calendar calendat) {
        // This format uses dashes and no seconds, unlike the slash format the other helpers parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = sdf.format(calendat.getTime());
        return dateStr;
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            _id = intent.getIntExtra("_id", -1);

        }

        System.out.println("传过来的_id=" + _id);
        registerIntentReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    int _id = -1;

    private void registerIntentReceiver() {
        Intent i = new Intent(getApplicationContext(), ClockRunningActivity.class);
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("_id", _id);
        getApplicationContext().startActivity(i);

    }

    @Override
    public void onCreate() {

    }

    public Calendar getCalendar(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Stays null when parsing fails, so callers get null for a time string that can't be
        // parsed.
        Calendar instance = null;
        try {
            Date date = sdf.parse(time);
            instance = Calendar.getInstance();
            instance.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return instance;
    }

    private String time30(String time1) {
        String dateToString = "";
        try {
            String time = time1;
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1;
            d1 = df.parse(time);
            // Example: 09:00:00 becomes 08:30:00, and input that can't be parsed returns an empty
            // string.
            long d2 = d1.getTime() - 1000 * 60 * 30;
            dateToString = getDateToString(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToString;
    }

    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sf.format(d);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

}
