/*
 * Sends hot-task requests to one handler endpoint by HTTP POST, parses the JSON-array replies, and
 * reports each outcome to the caller's Handler as an empty message. Each method builds AjaxParams
 * from UTF-converted values, shows a modal ProgressDialog, and posts. Its callback dismisses the
 * dialog, checks the body with ParseCheck.checkJsonArray, then reads the first object of the
 * array. List and detail results are stored in the TaskInfoManager singleton before the message
 * goes out, so handlers read the data from there. Paging state lives in static fields shared by
 * every instance: MAXID holds the last MaxId received, and MAXIDS keeps it per list method.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.HotTaskInfo;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.model.Yanchang;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTaskHttp {

	/**
	 * Last MaxId received by any list reply, cleared to empty when a list restarts with "0"; being
	 * static, it is shared across instances and list methods.
	 */
	public static String MAXID = "";
	// The lists' load-more passes the shared MAXID; each list's own last MaxId is sent instead, so one
	// tab does not page by another tab's.
	private static final java.util.Map<String, String> MAXIDS = new java.util.HashMap<String, String>();

	/**
	 * 获取热点任务列表
	 * 
	 * @param uid
	 * @param type
	 * @param MaxId1
	 * @param page
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getTaskList(String uid, final String type, String MaxId1, int page, final Handler handler, final Context context, final int what) {
		final String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("userid", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf(type));
		// MaxId1 must be non-null because equals is called on it. "0" means a first page: "0" is
		// sent as is and MAXID is cleared, but the MAXIDS entry stays until the reply overwrites
		// it. Any other value is replaced by the cursor stored for this method, or by "0" if this
		// method has never had a reply; a load-more after a reply with MaxId "120" sends "120"
		// whatever the caller passed.
		if (MaxId1.equals("0")) {
			MAXID = "";
		} else {
			MaxId1 = MAXIDS.containsKey(type) ? MAXIDS.get(type) : "0";
		}
		params.put("maxid", EncodingTools.stringToUtf(MaxId1));
		params.put("page", EncodingTools.stringToUtf(String.valueOf(page)));
		System.out.println(url + "?" + params.toString());
		// Touching outside does not dismiss the dialog; it closes only when the callback runs.
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// Dismissed before any check, so the dialog closes on every reply path, including
				// failed validation and parse errors.
				if (dialog_http != null) {
					dialog_http.dismiss();
				}
				boolean isRight = ParseCheck.checkJsonArray(str, context);
				System.err.println("任务列表:" + str);
				if (isRight) {
					List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
					try {
						// The first object of the reply must carry both "task" (the rows) and
						// "MaxId" (the next cursor); a missing key throws JSONException and goes
						// to the catch below.
						JSONObject ja_all = new JSONArray(str).getJSONObject(0);
						JSONArray ja = ja_all.getJSONArray("task");
						for (int j = 0; j < ja.length(); j++) {
							TaskInfo taskInfo = new TaskInfo();
							JSONObject jo = ja.getJSONObject(j);
							taskInfo.setTaskID(jo.getString("Ta_Id"));
							taskInfo.setTitle(jo.getString("Ta_Area"));
							String time_str = jo.getString("Ta_Lssueddate");
							// Only the text before the first space becomes the begin time, so "X
							// Y" gives "X"; a value with no space is kept whole.
							String[] times = time_str.split(" ");
							taskInfo.setDescription(jo.getString("Ta_Description"));
							taskInfo.setBeginTime(times[0]);
							taskInfo.setuName(jo.getString("Ta_Username"));
							taskInfo.setProcess(jo.getString("Ta_Iscomplete"));
							if (jo.has("Taop_ISRelease")) {
								taskInfo.setTaop_ISRelease(jo.getString("Taop_ISRelease"));
							}
							if (jo.has("Taop_ISFAudit")) {
								taskInfo.setTaop_ISFAudit(jo.getString("Taop_ISFAudit"));
							}
							taskInfos.add(taskInfo);
						}
						// MaxId is read only after every row parses, so a bad row leaves MAXID and
						// the per-method cursor unchanged. It is stored under the request's method
						// so the next load-more of that list resumes from here.
						MAXID = ja_all.getString("MaxId");
						MAXIDS.put(type, MAXID);
						System.err.println("MAXID=" + MAXID);
						// An empty page only shows a toast and leaves the manager's markers as
						// they were, yet the what message below is still sent. Otherwise the rows
						// go to the manager setter that matches the method, and a method outside
						// these five constants stores nothing.
						if (taskInfos.size() < 1) {
							PrintTools.showMsgByToast("已无更多数据", context);
						} else if (type.equals(HotTaskUtils.METHOD_AllTask)) {
							if (taskInfos.size() > 0) {
								TaskInfoManager.getInstance().setAllMarkers(taskInfos);
							}
						} else if (type.equals(HotTaskUtils.METHOD_MyTask)) {
							if (taskInfos.size() > 0) {
								TaskInfoManager.getInstance().setReceiveMarkers(taskInfos);
							}
						} else if (type.equals(HotTaskUtils.METHOD_ReleaseTask)) {
							if (taskInfos.size() > 0) {
								TaskInfoManager.getInstance().setReleaseMarkers(taskInfos);
							}
						} else if (type.equals(HotTaskUtils.METHOD_NOFAuditTask)) {
							if (taskInfos.size() > 0) {
								TaskInfoManager.getInstance().setMETHOD_NOFAuditTaskMarkers(taskInfos);
							}
						} else if (type.equals(HotTaskUtils.METHOD_YESFAuditTask)) {
							if (taskInfos.size() > 0) {
								TaskInfoManager.getInstance().setMETHOD_YESFAuditTaskMarkers(taskInfos);
							}
						}
						// Sent for every parsed reply, empty or not, so the caller must take the
						// rows from TaskInfoManager and not from the message.
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("task", "task列表");
						// A parse failure reports 62, the same code as a failed validation, so the
						// list can leave its loading state either way.
						handler.sendEmptyMessage(62);
					}
				} else {
					// 网络异常: stop the list's spinners, or it never pulls or loads again
					handler.sendEmptyMessage(62);
				}
			}
		});
	}

	/**
	 * 获取任务详情
	 * 
	 * @param uid
	 * @param type
	 * @param taID
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getTaskDetail(String uid, String type, String taID, final Handler handler, final Context context, final int what) {
		final String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("type", EncodingTools.stringToUtf(type));
		params.put("taId", EncodingTools.stringToUtf(taID));
		// The server operation is fixed here, while the caller's type goes as a separate
		// parameter.
		params.put("method", EncodingTools.stringToUtf("ReleaseHeatTaskDetailed"));
		System.err.println("获取任务详情:" + url + params.toString());
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				if (dialog_http != null) {
					dialog_http.dismiss();
				}
				System.out.println("任务详情:" + str);
				boolean isRight = ParseCheck.checkJsonArray(str, context);
				if (isRight) {
					HotTaskInfo taskInfo = new HotTaskInfo();
					try {
						// One HotTaskInfo is filled from the "task", "list", "taop" and "delay"
						// arrays of the first reply object; "task" contributes only its first row,
						// and any missing key aborts the whole parse.
						JSONArray ja = new JSONArray(str);
						JSONObject jo = ja.getJSONObject(0);
						JSONArray ja_task = jo.getJSONArray("task");
						JSONObject js_task = ja_task.getJSONObject(0);
						taskInfo.setTitle(js_task.getString("Ta_Area"));
						// Content and Tadescription are both read from the same "tadescription"
						// key.
						taskInfo.setContent(js_task.getString("tadescription"));
						taskInfo.setPhoto_url(js_task.getString("taimg"));
						taskInfo.setUid(js_task.getString("tauserid"));
						String time_e = js_task.getString("tastopdate");
						taskInfo.setEndTime(time_e);
						String time_b = js_task.getString("talssueddate");
						taskInfo.setBeginTime(time_b);
						taskInfo.setuName(js_task.getString("username"));
						taskInfo.setProcess(js_task.getString("iscomplete"));
						taskInfo.setTa_Number(js_task.getString("Ta_Number"));
						taskInfo.setTadescription(js_task.getString("tadescription"));
						taskInfo.setTa_Source(js_task.getString("Ta_Source"));
						taskInfo.setTa_Type(js_task.getString("Ta_Type"));
						taskInfo.setTa_TimeLimit(js_task.getString("Ta_TimeLimit"));
						taskInfo.setTa_Phone(js_task.getString("Ta_Phone"));
						taskInfo.setTa_Address(js_task.getString("Ta_Address"));
						taskInfo.setTa_Satisfied(js_task.getString("Ta_Satisfied"));
						taskInfo.setTa_SatisfiedDes(js_task.getString("Ta_SatisfiedDes"));
						taskInfo.setTa_IsEvaluate(js_task.getString("Ta_IsEvaluate"));

						List<TaskTakeInfo> takeList = new ArrayList<TaskTakeInfo>();
						JSONArray ja_list = jo.getJSONArray("list");
						for (int i = 0; i < ja_list.length(); i++) {
							TaskTakeInfo takeInfo = new TaskTakeInfo();
							JSONObject js_list = ja_list.getJSONObject(i);
							takeInfo.setId(js_list.getString("Taop_Id"));
							takeInfo.setTaskID(js_list.getString("Taop_Taid"));
							takeInfo.setTuid(js_list.getString("Taop_Userid"));
							takeInfo.setIsSee(js_list.getString("Taop_IsSee"));
							takeInfo.setIsTimeout(js_list.getString("Taop_IsTimeout"));
							takeInfo.setMsg(js_list.getString("Taop_Description"));
							String time = js_list.getString("Taop_Date_1");
							// Keeps the text before the first space, as the list request does for
							// issue dates.
							takeInfo.setFtime(time.split(" ")[0]);
							takeInfo.setComment(js_list.getString("Taop_Comment"));
							takeInfo.setTuname(js_list.getString("Taop_UserName"));
							takeInfo.setIsComplete(js_list.getString("Taop_Iscomplete"));
							// 图片1
							String[] imgs1 = js_list.getString("Taop_Img1").split(",");
							List<String> imgPaths1 = new ArrayList<String>();
							for (int j = 0; j < imgs1.length; j++) {
								if (imgs1 != null && imgs1[j] != null && !imgs1[j].equals("")) {
									imgPaths1.add(imgs1[j]);
								}
							}
							takeInfo.setImgPath_1(imgPaths1);
							takeInfo.setTaop_Longitude1(js_list.getString("Taop_Longitude1"));
							takeInfo.setTaop_Latitude1(js_list.getString("Taop_Latitude1"));
							takeInfo.setTaop_ImgDate1(js_list.getString("Taop_ImgDate1"));
							// 图片2
							String[] imgs2 = js_list.getString("Taop_Img2").split(",");
							List<String> imgPaths2 = new ArrayList<String>();
							for (int j = 0; j < imgs2.length; j++) {
								if (imgs2 != null && imgs2[j] != null && !imgs2[j].equals("")) {
									imgPaths2.add(imgs2[j]);
								}
							}
							takeInfo.setImgPath_2(imgPaths2);
							takeInfo.setTaop_Longitude2(js_list.getString("Taop_Longitude2"));
							takeInfo.setTaop_Latitude2(js_list.getString("Taop_Latitude2"));
							takeInfo.setTaop_ImgDate2(js_list.getString("Taop_ImgDate2"));
							//图片3
							String[] imgs3 = js_list.getString("Taop_Img3").split(",");
							List<String> imgPaths3 = new ArrayList<String>();
							for (int j = 0; j < imgs3.length; j++) {
								if (imgs3 != null && imgs3[j] != null && !imgs3[j].equals("")) {
									imgPaths3.add(imgs3[j]);
								}
							}
							takeInfo.setImgPath_3(imgPaths3);
							takeInfo.setTaop_Longitude3(js_list.getString("Taop_Longitude3"));
							takeInfo.setTaop_Latitude3(js_list.getString("Taop_Latitude3"));
							takeInfo.setTaop_ImgDate3(js_list.getString("Taop_ImgDate3"));
							// The row is added before its describe fields are set; the list holds
							// the same object, so those later setters still reach it.
							takeList.add(takeInfo);
							takeInfo.setTaop_Describe1(js_list.getString("Taop_Describe1"));
							takeInfo.setTaop_Describe2(js_list.getString("Taop_Describe2"));
							takeInfo.setTaop_Describe3(js_list.getString("Taop_Describe3"));
						}
						JSONArray ja_top = jo.getJSONArray("taop");
						// One object is reused for every "taop" row, so after the loop it holds
						// only the last row's id, name and images, and an empty array leaves it as
						// freshly constructed.
						TaskTakeInfo desciribeinfo = new TaskTakeInfo();
						for (int i = 0; i < ja_top.length(); i++) {
							JSONObject js_top = ja_top.getJSONObject(i);
							desciribeinfo.setId(js_top.getString("taopid"));
							desciribeinfo.setTuname(js_top.getString("taopname"));
							String path1 = js_top.getString("Taop_Img1");
							String path2 = js_top.getString("Taop_Img2");
							String path3 = js_top.getString("Taop_Img3");
							// 图片1
							String[] img1 = path1.split(",");
							List<String> imgPaths1 = new ArrayList<String>();
							for (int j = 0; j < img1.length; j++) {
								if (img1 != null && img1[j] != null && !img1[j].equals("")) {
									imgPaths1.add(img1[j]);
								}
							}
							desciribeinfo.setImgPath_1(imgPaths1);
							
							String[] img2 = path2.split(",");
							List<String> imgPaths2 = new ArrayList<String>();
							for (int j = 0; j < img2.length; j++) {
								if (img2 != null && img2[j] != null && !img2[j].equals("")) {
									imgPaths2.add(img2[j]);
								}
							}
							desciribeinfo.setImgPath_2(imgPaths2);
							
							String[] img3 = path3.split(",");
							List<String> imgPaths3 = new ArrayList<String>();
							for (int j = 0; j < img3.length; j++) {
								if (img3 != null && img3[j] != null && !img3[j].equals("")) {
									imgPaths3.add(img3[j]);
								}
							}
							desciribeinfo.setImgPath_3(imgPaths3);
							// 任务完成描述
							taskInfo.setTaop_Describe1(js_top.getString("Taop_Describe1"));
							taskInfo.setTaop_Describe2(js_top.getString("Taop_Describe2"));
							taskInfo.setTaop_Describe3(js_top.getString("Taop_Describe3"));
						}
						// 延长时间
						JSONArray ja_delay = jo.getJSONArray("delay");
						List<Yanchang> yanchangs = new ArrayList<Yanchang>();
						// An empty "delay" array still yields an empty list rather than null, so
						// the size printed below is 0.
						if (ja_delay.length() > 0) {
							for (int i = 0; i < ja_delay.length(); i++) {
								JSONObject delay = ja_delay.getJSONObject(i);
								Yanchang yc = new Yanchang();
								yc.setHTY_Stopdate(delay.getString("HTY_Stopdate"));
								yc.setHTY_Description(delay.getString("HTY_Description"));
								yanchangs.add(yc);
							}

						}
						taskInfo.setYanchangs(yanchangs);
						System.out.println("yanchangs===================" + taskInfo.getYanchangs().size());
						taskInfo.setProcessList(takeList);
						taskInfo.setTakeInfo(desciribeinfo);
						// Stored before the message is sent so the handler finds the detail in
						// TaskInfoManager when it runs.
						TaskInfoManager.getInstance().setHotTaskInfo(taskInfo);
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("task", "全部person");
					}
				}
			}

		});
	}

	/**
	 * 热点任务提交
	 * 
	 * @param userid
	 * @param tkonid
	 * @param todescription
	 * @param handler
	 * @param context
	 */
	public void TaskTijiao(String userid, String tkonid, String todescription, final Handler handler, final Context context) {
		final String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("userid", EncodingTools.stringToUtf(userid));
		// Same endpoint as the other requests; the fixed method value selects the operation.
		params.put("method", EncodingTools.stringToUtf("AddHeatTaskOperation"));
		params.put("tkonid", EncodingTools.stringToUtf(tkonid));
		params.put("todescription", EncodingTools.stringToUtf(todescription));
		System.out.println("提交任务url:" + url + "?" + params.toString());
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("正在提交...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				if (dialog_http != null) {
					dialog_http.dismiss();
				}
				System.out.println("任务提交内容:" + str);
				boolean isRight = ParseCheck.checkJsonArray(str, context);
				if (isRight) {
					try {
						JSONArray ja = new JSONArray(str);
						JSONObject jo = ja.getJSONObject(0);
						// "1" sends 3 and "0" sends 4, while any other value sends nothing. A
						// parse error also sends 4, but a reply that fails validation sends no
						// message at all.
						String bool = jo.getString("bool");
						if (bool.equals("1")) {
							handler.sendEmptyMessage(3);
						} else if (bool.equals("0")) {
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}
				}
			}

		});
	}

	/**
	 * 完成任务
	 * 
	 * @param Taop_Id
	 * @param Taop_Taid
	 * @param handler
	 * @param context
	 */
	public void CompleteTask(String Taop_Id, String Taop_Taid, final Handler handler, final Context context) {
		final String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("Taop_Id", EncodingTools.stringToUtf(Taop_Id));
		// Same endpoint again, with the task operation id and task id as the only inputs besides
		// the method.
		params.put("method", EncodingTools.stringToUtf("WCHeatTask"));
		params.put("Taop_Taid", EncodingTools.stringToUtf(Taop_Taid));
		System.out.println("完成任务url:" + url + "?" + params.toString());
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("正在完成任务...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				if (dialog_http != null) {
					dialog_http.dismiss();
				}
				System.out.println("任务完成内容:" + str);
				boolean isRight = ParseCheck.checkJsonArray(str, context);
				if (isRight) {
					try {
						JSONArray ja = new JSONArray(str);
						JSONObject jo = ja.getJSONObject(0);
						// "1" sends 5 and "0" sends 6, while any other value sends nothing. A
						// parse error also sends 6, but a reply that fails validation sends no
						// message.
						String bool = jo.getString("bool");
						if (bool.equals("1")) {
							handler.sendEmptyMessage(5);
						} else if (bool.equals("0")) {
							handler.sendEmptyMessage(6);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
					}
				}
			}

		});
	}

}
