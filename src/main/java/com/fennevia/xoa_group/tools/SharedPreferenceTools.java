/*
 * Stores and reads the app's settings and cached screen state in Android SharedPreferences. It
 * uses several named preference files. "XOA_GROUP" holds the login and download data. "XOA_COMMON"
 * holds the feature and notification switches. "XOA_SIGNTIME" and "bools" each hold one value.
 * "jiankong" holds the monitor layout, the per-slot video info and the shoukuan lists. Each setter
 * opens the file, writes its keys and commits, and each getter returns a fixed default when a key
 * was never written. One lazily built shared instance is handed out. The shoukuan1 and shoukuanno
 * lists depend on in-memory fields, so reading them back needs an earlier set call on the same
 * instance.
 */
package com.fennevia.xoa_group.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fennevia.xoa_group.model.JXC_VideoModel;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceTools {

	/**
	 * Shared instance created on the first getInstance call and cleared by release; an instance
	 * built after release starts with empty in-memory lists.
	 */
	private static SharedPreferenceTools instance = null;

	private SharedPreferenceTools() {
	}

	/**
	 * The unsynchronized null check keeps later calls cheap, and init checks again under the class
	 * lock so two first callers cannot each create an instance.
	 */
	public static SharedPreferenceTools getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	private static synchronized void init() {
		if (instance == null) {
			instance = new SharedPreferenceTools();
		}
	}

	/**
	 * Clears the static reference, not just this object, so the next getInstance builds a new
	 * instance and the lists remembered by setShoukuan1 and setShoukuanno are dropped.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	public void setIsRememberPassword(boolean isRemember, Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isRememberPassword", isRemember);
		// commit writes to disk before returning and reports success as a boolean, which this
		// setter ignores like every other setter here.
		editor.commit();
	}

	public boolean isRememberPassword(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);

		// Returns false until setIsRememberPassword has stored a value.
		boolean re = preferences.getBoolean("isRememberPassword", false);
		return re;
	}

	public void setRememberName(String value, Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("remember_name", value);
		editor.commit();
	}

	public String getRememberName(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		// Returns null when nothing was stored, so callers must handle both null and an empty
		// string.
		String rememberName = preferences.getString("remember_name", null);
		return rememberName;
	}

	public void setRememberPassword(String value, Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("remember_password", value);
		editor.commit();
	}

	public String getRememberPassword(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		String Password = preferences.getString("remember_password", null);
		return Password;
	}

	public void setDownLoadApkId(Context context, long id) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("downloadApkId", id);
		editor.commit();
	}

	public long getDownloadApkId(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		// Returns 0 when no download id was stored.
		return preferences.getLong("downloadApkId", 0);
	}

	public void setCommonUse(Context context, boolean isCheck, String name) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The key is "use" plus the name, so name "Mail" is stored under "useMail"; a null name
		// gives "usenull" through string concatenation.
		editor.putBoolean("use" + name, isCheck);
		editor.commit();
	}

	public boolean getIsCommonUse(Context context, String name) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		// Defaults to true, so an entry that was never toggled counts as in common use.
		return preferences.getBoolean("use" + name, true);

	}

	public void setNotificationVoice(Context context, boolean isCheck) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("notifivoice", isCheck);
		editor.commit();
	}

	public boolean getNotificationVoice(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		// Notification switches default to true until the user turns them off.
		return preferences.getBoolean("notifivoice", true);

	}

	public void setNotificationShake(Context context, boolean isCheck) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("notifishake", isCheck);
		editor.commit();
	}

	public boolean getNotificationShake(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		return preferences.getBoolean("notifishake", true);

	}

	public void setNotificationGps(Context context, boolean isCheck) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("notifigps", isCheck);
		editor.commit();
	}

	public boolean getNotificationGps(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_COMMON", Activity.MODE_PRIVATE);
		return preferences.getBoolean("notifigps", true);

	}

	/**
	 * Kept in its own preference file, separate from the login data in "XOA_GROUP".
	 */
	public void setRememberSignTime(String value, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_SIGNTIME", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("remember_signtime", value);
		editor.commit();
	}

	public String getRememberSignTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"XOA_SIGNTIME", Activity.MODE_PRIVATE);
		String lastSign = preferences.getString("remember_signtime", null);
		return lastSign;
	}

	/**
	 * UnCeHandler reads the uid together with the uname to decide whether to restart GPSService
	 * after a crash.
	 */
	public void setLoginUID(String value, Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", value);
		editor.commit();
	}

	public String getLoginUID(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		String lastSign = preferences.getString("uid", null);
		return lastSign;
	}

	public void setLoginUName(String value, Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uname", value);
		editor.commit();
	}

	public String getLoginUName(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("XOA_GROUP", Activity.MODE_PRIVATE);
		String lastSign = preferences.getString("uname", null);
		return lastSign;
	}

	public void setOne(boolean value, Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bools",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("bool", value);
		editor.commit();
	}

	/**
	 * Reads the single "bool" key of the "bools" file and returns false when it was never set.
	 */
	public boolean getOne(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bools",
				Activity.MODE_PRIVATE);
		boolean lastSign = preferences.getBoolean("bool", false);
		return lastSign;
	}
	
	/**
	 * 监控画面显示数量
	 */

	public void setJiankongCount(Context context, int state) {
		// Stored in the "jiankong" file next to the per-slot video data; the getter returns 1 when
		// nothing was stored.
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("jkshowcount", state);
		editor.commit();
	}

	public int getJiankongCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		return preferences.getInt("jkshowcount", 1);
	}
	
	/**
	 * Each monitor slot i gets its own keys with i appended, for example slot 2 uses "jkscreen2",
	 * "gcid2", "ip2" and so on.
	 */
	public void setAllVideoInfos(Context context,boolean isPlay,int i,JXC_VideoModel model){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// The play flag is always written, because getAllVideoInfos uses it to decide whether the
		// slot holds a model.
		editor.putBoolean("jkscreen"+i, isPlay);
		// When isPlay is false, only the flag is cleared and the older strings stay in the file;
		// model is not read, so it may be null in that case.
		if(isPlay){
			editor.putString("gcid"+i, model.getGcid());
			editor.putString("dknw"+i, model.getDknw());
			editor.putString("dkzx"+i, model.getDkzx());
			editor.putString("td"+i, model.getTd());
			editor.putString("tdnm"+i, model.getTdnm());
			editor.putString("tdlxnm"+i, model.getTdlxnm());
			editor.putString("ip"+i, model.getIp());
			editor.putString("dvrnm"+i, model.getDvrnm());
			editor.putString("dvrpwd"+i, model.getDvrpwd());
			
			editor.putString("dqnm"+i, model.getDqnm());
			editor.putString("gcnm"+i, model.getGcnm());
			editor.putString("currentDK"+i, model.getCurrentDK());
		}
		editor.commit();
	}
	
	public JXC_VideoModel getAllVideoInfos(Context context, int i){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		boolean isPlay = preferences.getBoolean("jkscreen"+i,false);
		// An unplayed or never-written slot returns null instead of a model built from stale keys.
		if(!isPlay){
			return null;
		}else{
			String gcid = preferences.getString("gcid"+i,null);
			String dknw = preferences.getString("dknw"+i,null);
			String dkzx = preferences.getString("dkzx"+i,null);
			String td = preferences.getString("td"+i,null);
			String tdnm = preferences.getString("tdnm"+i,null);
			String tdlxnm = preferences.getString("tdlxnm"+i,null);
			String ip = preferences.getString("ip"+i,null);
			String dvrnm = preferences.getString("dvrnm"+i,null);
			String dvrpwd = preferences.getString("dvrpwd"+i,null);
			
			String dqnm = preferences.getString("dqnm"+i,null);
			String gcnm = preferences.getString("gcnm"+i,null);
			String currentDK = preferences.getString("currentDK"+i,null);
			
			// The constructor takes nine of the stored fields and the other three are set
			// afterwards; any key that is missing comes back as null.
			JXC_VideoModel model = new JXC_VideoModel(gcid, dknw, dkzx, td,
					tdnm, tdlxnm, ip, dvrnm, dvrpwd);
			model.setDqnm(dqnm);
			model.setGcnm(gcnm);
			model.setCurrentDK(currentDK);
			// The restored model is marked as playing and tagged with its slot, so slot 2 yields
			// index 2.
			model.setPlaystate(1);
			model.setIndex(i);
			return model;
		}
	}
	
	public void setScreenIndex(Context context,int state){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("screenindex", state);
		editor.commit();
	}
	
	public int getScreenIndex(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		// Returns 0 when no screen index was stored.
		return preferences.getInt("screenindex", 0);
	}
	
	/**
	 * Always returns 16 entries in the same order that setShoukuan writes them; before setShoukuan
	 * has run, all 16 are null.
	 */
	public List<String> getShoukuan(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		List<String> strings = new ArrayList<String>();
		strings.add(preferences.getString("Abbreviation",null));
		strings.add(preferences.getString("BusinessMan",null));
		strings.add(preferences.getString("IsStop",null));
		strings.add(preferences.getString("Code",null));
		strings.add(preferences.getString("CustomCode",null));
		strings.add(preferences.getString("ReceiptsDate",null));
		strings.add(preferences.getString("Money",null));
		strings.add(preferences.getString("SetDate",null));
		strings.add(preferences.getString("SetMan",null));
		strings.add(preferences.getString("Remark",null));
		strings.add(preferences.getString("Type",null));
		strings.add(preferences.getString("State",null));
		strings.add(preferences.getString("ConfirmDate",null));
		strings.add(preferences.getString("ConfirmMan",null));
		strings.add(preferences.getString("BillCode",null));
		strings.add(preferences.getString("SID",null));
		
		return strings;
	}
	
	public void setShoukuan(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Writes fixed label texts and overwrites any earlier values under the same keys.
		editor.putString("Abbreviation", "客户简称");
		editor.putString("BusinessMan", "业务员");
		editor.putString("IsStop", "停单");
		editor.putString("Code", "收款单号");
		editor.putString("CustomCode", "客户代号");
		editor.putString("ReceiptsDate", "到帐日期");
		editor.putString("Money", "收款金额");
		editor.putString("SetDate", "登记日期");
		editor.putString("SetMan", "登记人");
		editor.putString("Remark", "收款备注");
		editor.putString("Type", "收款方式");
		editor.putString("State", "到帐确认");
		editor.putString("ConfirmDate", "确认日期");
		editor.putString("ConfirmMan", "确认人");
		editor.putString("BillCode", "票据号");
		editor.putString("SID", "SID");
		
		editor.commit();
	}
	
	/**
	 * Only the size of this list matters to getShoukuan1, and it lives only in memory, not in the
	 * preference file.
	 */
	private List<String> strings = new ArrayList<String>();
	
	public void setShoukuan1(Context context,List<String> strings){
		// Keeps the caller's list itself, so later changes the caller makes to it change how many
		// entries getShoukuan1 reads back.
		this.strings = strings;
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Stores the entries as "shoukuan0", "shoukuan1" and so on; a later shorter list, say 2
		// after 3, leaves "shoukuan2" in the file.
		for(int i = 0; i<strings.size(); i++){
			editor.putString("shoukuan"+i,strings.get(i));	
		}
		
		editor.commit();
	}
	
	public List<String> getShoukuan1(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		List<String> strings = new ArrayList<String>();
		// The loop runs to the remembered list's size, so in a new process or after release this
		// returns an empty list even if the file has values.
		for(int i = 0; i<this.strings.size(); i++){
			strings.add(preferences.getString("shoukuan"+i,null));	
		}
		
		return strings;
	}
	
	/**
	 * Plays the same in-memory count role for the "shoukuanno" keys as strings does for
	 * "shoukuan".
	 */
	private List<String> stringss = new ArrayList<String>();
	
	public List<String> getShoukuanno(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		List<String> strings = new ArrayList<String>();
		// Reads only as many "shoukuanno" keys as the last setShoukuanno list held, and none if it
		// was never called on this instance.
		for(int i = 0; i<stringss.size(); i++){
			strings.add(preferences.getString("shoukuanno"+i,null));	
		}
		
		return strings;
	}
	
	public void setShoukuanno(Context context,List<String> strings){
		// Keeps the caller's list reference, then writes entries as "shoukuanno0", "shoukuanno1"
		// and so on.
		this.stringss = strings;
		SharedPreferences preferences = context.getSharedPreferences("jiankong",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		for(int i = 0; i<strings.size(); i++){
			editor.putString("shoukuanno"+i,strings.get(i));	
		}
		
		editor.commit();
	}

}
