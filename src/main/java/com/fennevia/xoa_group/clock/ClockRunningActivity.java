/*
 * Full-screen reminder shown when a task alarm fires. On creation it raises the music volume,
 * loops the default ringtone, starts a repeating vibration and starts ScreenAndLockService, which
 * onDestroy stops again. Tapping the close or exit view, or pressing back, stops sound and
 * vibration, restores the saved volume and deletes the task's row from XoaHotDB, looked up by the
 * "_id" extra. A tap also cancels the alarm and, depending on the stored role, opens the matching
 * task detail screen.
 */
package com.fennevia.xoa_group.clock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.datebase.XoaHotDB;
import com.fennevia.xoa_group.model.HotTaskInfo;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity1;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.IOException;
import java.util.List;

public class ClockRunningActivity extends Activity implements View.OnClickListener {

    private Vibrator vibrator;
    private MediaPlayer mp;
    private TextView textView;
    private AudioManager mAudioManager;
    /**
     * max and current are set in maxSound; current holds the music volume from before the raise so
     * that onClick and onKeyDown can put it back.
     */
    private int max;
    private int current;
    private AnimationDrawable animationDrawable;
    private XoaHotDB hotDB;
    PowerManager pm;
    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clock_running);

        // initTitle must run after setContentView because it looks up views in the inflated
        // layout, and init needs the same layout for its close button.
        initTitle();
        maxSound();
        paly();
        shake();
        Intent intent = new Intent(this, ScreenAndLockService.class);
        startService(intent);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ScreenAndLockService.class);
        stopService(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Intent intent = new Intent(this, ScreenAndLockService.class);
        stopService(intent);
    }

    private void Awake() {
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // These flags ask for a full wake lock that turns the screen on when acquired and keeps it
        // on a little longer after release.
        mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE
                | PowerManager. FULL_WAKE_LOCK, "My Tag");// 得到操作对象
        mWakeLock.acquire();
    }

    private void maxSound() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The ring stream's maximum is what gets applied to the music stream, and the music
        // stream's previous level is kept in current.
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
    }

    private void init() {
        textView = (TextView) findViewById(R.id.tv_close);
        textView.setOnClickListener(this);

        hotDB = new XoaHotDB(this);
    }

    private void shake() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern alternates off and on: wait 100 ms, vibrate 200 ms, wait 3000 ms, vibrate
        // 100 ms. Repeat index 1 starts again from the 200 ms pulse until cancel is called.
        long[] pattern = {100, 200, 3000, 100}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, 1);
    }

    private void paly() {

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        mp = new MediaPlayer();
        try {
            // The phone's default ringtone, not the alarm sound, is what gets played.
            mp.setDataSource(this,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            mp.prepare();
            // Loops until mp.stop() in onClick or onKeyDown. A ringtone that can't be loaded
            // leaves the player unstarted, and the screen still vibrates.
            mp.setLooping(true);
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // An _id of -1 means no alarm id came with the intent, so no alarm is cancelled.
        if (getIntent() == null || getIntent().getIntExtra("_id", -1) == -1) {

        } else {

            // the alarm may fire in a new process, where no screen has set the helper
            ObjectPool.mAlarmHelper = new AlarmHelper(this);
            ObjectPool.mAlarmHelper.closeAlarm(getIntent().getIntExtra("_id", -1));// 关闭报警
            Toast.makeText(this, "关闭提醒", Toast.LENGTH_LONG).show();
        }
        if (mp.isPlaying()) {
            mp.stop();
        }
        // Setting current puts the music volume back to its level from before maxSound raised it.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        vibrator.cancel();
        hotDB = new XoaHotDB(this);
        // Task rows are keyed by the id as a string, so the int extra is turned back into text;
        // with no extra, the lookup is for "-1".
        List<HotTaskInfo> infos = hotDB.getAllHotTaskInfoByTaskID(getIntent().getIntExtra("_id", -1) + "");
        System.out.println(infos.size() + "---------");
        if (infos != null && infos.size() > 0) {
            String zhiwei = infos.get(0).getZhiWei();
            String zhuangtai = infos.get(0).getZhuangtai();
            // The role and status are read from the row first, and the row is deleted before any
            // navigation, so a task's reminder is handled only once.
            hotDB.deleteHotTaskInfoByTaskID(getIntent().getIntExtra("_id", -1) + "");
            System.out.println(zhiwei + "=========");
            // The stored role picks the screen. 工头 opens the hot task detail with the status as
            // "type" and "intenttype" set to 1, 工人 opens the receive detail, and any other role
            // leaves this screen open.
            if (zhiwei.equals("工头")) {
                Intent intent = new Intent(this,
                        TaskAllDetaiActivity_HOT.class);
                intent.putExtra("taskID", getIntent().getIntExtra("_id", -1) + "");
                intent.putExtra("type", zhuangtai);
                intent.putExtra("intenttype", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
            } else if (zhiwei.equals("工人")) {
                Intent intent = new Intent(this,
                        TaskReiceiveDetaiActivity1.class);
                intent.putExtra("taskID", getIntent().getIntExtra("_id", -1) + "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same teardown as a tap, minus the alarm cancel and the navigation, then
        // finishes the screen; onDestroy then stops ScreenAndLockService.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mp.isPlaying()) {
                mp.stop();
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
            vibrator.cancel();
            hotDB = new XoaHotDB(this);
            List<HotTaskInfo> infos = hotDB.getAllHotTaskInfoByTaskID(getIntent().getIntExtra("_id", -1) + "");
            System.out.println(infos.size() + "---------");
            if (infos != null && infos.size() > 0) {
                infos.get(0).getZhiWei();
                infos.get(0).getZhuangtai();
                hotDB.deleteHotTaskInfoByTaskID(getIntent().getIntExtra("_id", -1) + "");
            }
            finish();

        }
        return false;
    }

    /**
     * 标题栏初始化
     */
    protected void initTitle() {
        View view = findViewById(R.id.title);
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        // The exit view shares onClick with the close button, so it runs the same teardown.
        title_exit.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("任务提醒");

        ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);

        TextView title1 = (TextView) view.findViewById(R.id.tv_setting1);
        title1.setVisibility(View.GONE);
        title1.setOnClickListener(this);

    }

}
