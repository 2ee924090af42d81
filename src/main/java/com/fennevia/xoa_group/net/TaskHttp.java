/*
 * Wraps the task-assistance server actions. Each public method packs its arguments into
 * AjaxParams, with text values passed through EncodingTools.stringToUtf and a "method" field
 * naming the server action, then posts them with HttpTools.httpPost and handles the reply in an
 * HttpCallBack. Replies are first checked with ParseCheck.checkJson or checkJsonArray. Action
 * calls then read an integer "bool" from the first array element, while the list and detail calls
 * turn rows into MapMarker, TaskInfo or TaskTakeInfo objects kept in the PersonalMapInfo or
 * TaskInfoManager singletons. Results reach callers only through the given Handler, so a screen
 * should read the singleton state after its what code arrives.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 协助任务应用相关接口
 */
public class TaskHttp {

	/**
	 * 
	 * @Dot 获取当前用户权限
	 * @Params  uid 用户id      
	 * 			type 类型
	 */
	public void getPermissionTask(String uid,String type,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapUserHandler.ashx";
		
		// The RoleTask reply is a single JSON object rather than an array, which is why this
		// method checks it with checkJson instead of checkJsonArray.
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("type", EncodingTools.stringToUtf(type));
		params.put("method", EncodingTools.stringToUtf("RoleTask"));
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				// Message 19 is sent before the reply is checked, so the handler gets it even when
				// the reply is rejected or cannot be parsed.
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJson(t, context);
				if(check){
					try{
						JSONObject jo = new JSONObject(t);
						// The role goes back in arg1 of a message tagged with the caller's what
						// code; for example, a reply {"role":2} yields arg1 = 2.
						int role = jo.getInt("role");
						Message msg = handler.obtainMessage();
						msg.arg1 = role;
						msg.what = what;
						handler.sendMessage(msg);
					}catch(JSONException e){
						// A missing or non-integer role is only logged, and the handler then
						// receives nothing beyond message 19.
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 提交评价接口
	 * @Params 		taId    任务Id
	 * 				 Ta_Satisfied   满意度
	 * 				 Ta_SatisfiedDes 满意度描述
	 */
	public void pingjiahttp(String taId,String Ta_Satisfied,String Ta_SatisfiedDes,final Handler handler,final Context context){
		String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("taId", EncodingTools.stringToUtf(taId));
		params.put("Ta_Satisfied", EncodingTools.stringToUtf(Ta_Satisfied));
		params.put("Ta_SatisfiedDes", EncodingTools.stringToUtf(Ta_SatisfiedDes));
		params.put("method", EncodingTools.stringToUtf("AddSatisfied"));
		
		// The satisfaction value and the full request are printed to standard output before
		// posting.
		System.out.println("满意度"+Ta_Satisfied);
		System.out.println(url+"?"+params.toString());
		 // The dialog is shown before the post and cannot be closed by touching outside it; only
		 // the callback below dismisses it.
		 final ProgressDialog dialog_http = new ProgressDialog(context);
         dialog_http.setMessage("提交中...");
         dialog_http.setCanceledOnTouchOutside(false);
         dialog_http.show();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {				
				System.out.println("提交评价："+t);
				if(dialog_http!=null){
		    		dialog_http.dismiss();}
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						// Only element 0 is read. An empty array throws JSONException and ends in
						// the log-only branch, with no handler message.
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						// This method takes no what code: a bool of 1 sends the fixed code 66, and
						// any other value sends 67.
						if(result==1){ 
							handler.sendEmptyMessage(66); 
						}else{
							handler.sendEmptyMessage(67);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 提交任务
	 * @Params 
	 * 			name    任务名称
				description    任务描述
				stopdate    任务截止时间
				isremind     是否提醒
				iswatch     是否查看进度
				username     用户名称
				userid    用户ID
				arraycjusername     处理人
				arraycjuserid     处理人ID
				Files    文件
	 */
	public void makeNewTask(TaskInfo info,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		// Every text field comes from the TaskInfo getters; the processor names and IDs are sent
		// as whatever strings the TaskInfo holds.
		AjaxParams params = new AjaxParams();
		params.put("name", EncodingTools.stringToUtf(info.getTitle()));
		params.put("description", EncodingTools.stringToUtf(info.getContent()));
		params.put("stopdate", EncodingTools.stringToUtf(info.getEndTime()));
		params.put("isremind", EncodingTools.stringToUtf(info.getIsRemind()));
		params.put("iswatch", EncodingTools.stringToUtf(info.getIsWatch()));
		params.put("username", EncodingTools.stringToUtf(info.getuName()));
		params.put("userid", EncodingTools.stringToUtf(info.getUid()));
		params.put("arraycjusername", EncodingTools.stringToUtf(info.getDesPerson()));
		params.put("arraycjuserid", EncodingTools.stringToUtf(info.getDesPersonID()));
		
		// 图片以空键名作为文件上传，无图片时传空串
		if(info.getPhoto_url()!=null&&!info.getPhoto_url().equals("")){

			try {
				// AjaxParams.put with a File throws FileNotFoundException when the path does not
				// exist. The user is then told by toast, and the task is still sent with an empty
				// value in place of the image.
				params.put("", new File(info.getPhoto_url()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				PrintTools.showMsgByToast("图片文件不存在，将不附带图片提交", context);
				params.put("", "");
			}
		}else 
		{
			// With no photo path, an empty string still fills the empty key, so the request
			// carries the same set of fields whether or not an image is attached.
			params.put("", "");
		}
		params.put("method", EncodingTools.stringToUtf("AddTask"));
		
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				// Message 19 is sent first, as in the other action calls. Success then shows a
				// toast and sends what, and failure only shows a toast.
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						if(result==1){ 
							PrintTools.showMsgByToast("任务发布成功", context);
							handler.sendEmptyMessage(what); 
						}else{
							PrintTools.showMsgByToast("任务发布失败", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 分配人时 获取全部人员
	 * @Params 		uid   用户Id
	 */
	public void getAllPerson(String uid,final Handler handler,final Context context,final int what){
		// Asks for the DisplayDepartment list of people who can be assigned. The reply is expected
		// to be a JSON array of objects with "id" and "name".
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf("DisplayDepartment"));
		
	  final ProgressDialog dialog_http = new ProgressDialog(context);
        dialog_http.setMessage("查找中，请稍候...");
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
		 
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				System.out.println("获取分配人员列表:"+t);
				
				// The dialog is dismissed before validation. When the check fails, this callback
				// sends no message and shows no toast of its own.
				if(dialog_http!=null){
		    		dialog_http.dismiss();
		    	}
		    	
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					List<MapMarker> allMarkers = new ArrayList<MapMarker>();
					
					try{
						JSONArray ja = new JSONArray(t);
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							// Each row becomes a MapMarker with only its uid and uname set.
							MapMarker marker = new MapMarker();
							marker.setUid(jo.getString("id"));
							marker.setUname(jo.getString("name"));
							allMarkers.add(marker);
						}
					
						// Clearing and then setting replaces the whole shared marker list. A
						// JSONException in the loop above skips this step, so the old list stays
						// in place.
						PersonalMapInfo.getInstance().clearAllMarkers();
						PersonalMapInfo.getInstance().setAllMarkers(allMarkers);
						
						// what is sent only after the singleton holds the new list, so the handler
						// can read it straight away.
						handler.sendEmptyMessage(what);
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "全部person");
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 获取对应类别任务列表
	 * @Params    		userid   用户Id
				 		type     任务类型1发布，2处理中，3全部
				 		taid     任务Id
				 		page     当前页
	 */
	public void getTaskList(String uid,final String type,String taid,int page,final Handler handler,final Context context,final int what){
		// Fetches one page of tasks of the given type. type must be non-null, because the callback
		// calls equals on it.
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("userid", EncodingTools.stringToUtf(uid));
		params.put("type", EncodingTools.stringToUtf(type));
		params.put("method", EncodingTools.stringToUtf("ReleaseTaskList"));
		params.put("taid", EncodingTools.stringToUtf(taid));
		// The page number is sent as decimal text; for example, page 2 becomes "2".
		params.put("page", EncodingTools.stringToUtf(page+""));
		
  System.out.println(url+"?"+params.toString());
  
final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				if(dialog_http!=null){
		    		dialog_http.dismiss();
		    	}
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					List<TaskInfo> allMarkers = new ArrayList<TaskInfo>();
					
					try{
						JSONArray ja = new JSONArray(t);
						for(int i=0;i<ja.length();i++){
							TaskInfo task_info = new TaskInfo();
							JSONObject jobj = ja.getJSONObject(i);
							task_info.setTaskID(jobj.getString("Ta_Id"));
							task_info.setTitle(jobj.getString("Ta_Name"));
							// The issue date string is split at spaces, and only the part before
							// the first space becomes the begin time. A value with no space is
							// kept whole.
							String[] time = jobj.getString("Ta_Lssueddate").split(" ");
							task_info.setDescription(jobj.getString("Ta_Description"));
							task_info.setBeginTime(time[0]);
							task_info.setuName(jobj.getString("Ta_Username"));
							task_info.setProcess(jobj.getString("Ta_Iscomplete"));
							allMarkers.add(task_info);
						}
						// An empty page still shows the "no more data" toast, still replaces the
						// matching list with an empty one, and still sends what.
						if(allMarkers.size()<1){
							PrintTools.showMsgByToast("已无更多数据", context);
						}
						// Type "3" fills the all-tasks list, "2" the received list and "1" the
						// released list. Any other type parses rows but stores nothing, yet what
						// is still sent.
						if (type.equals("3")) {
							TaskInfoManager.getInstance().setAllMarkers(allMarkers);
						} else if (type.equals("2")) {
							TaskInfoManager.getInstance().setReceiveMarkers(allMarkers);
						} else if (type.equals("1")) {
							TaskInfoManager.getInstance().setReleaseMarkers(allMarkers);
						}
						handler.sendEmptyMessage(what);
						
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "全部person");
						// A parse failure sends the fixed code 62 instead of what, so callers can
						// stop waiting, for example on a load-more view.
						handler.sendEmptyMessage(62);
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 获取任务详情
	 * @Params uid, type, taId
	 */
	public void getTaskDetail(String uid,String type,String taID,final Handler handler,final Context context,final int what){
		// Loads one task's details. The reply is an array whose first element holds a "task" array
		// (only its first entry is used), a "list" array of processing records and a "taop" array.
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("type", EncodingTools.stringToUtf(type));
		params.put("taId", EncodingTools.stringToUtf(taID));
		
		params.put("method", EncodingTools.stringToUtf("ReleaseTaskDetailed"));
		
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				if(dialog_http!=null){
		    		dialog_http.dismiss();}
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					TaskInfo task_info = new TaskInfo();
					try{
						JSONArray ja = new JSONArray(t);
						
							
							JSONObject jobj = ja.getJSONObject(0);
							
							JSONArray js_array =jobj.getJSONArray("task");
							JSONObject js_task = js_array.getJSONObject(0);
							
							task_info.setTitle(js_task.getString("taname"));
							task_info.setContent(js_task.getString("tadescription"));
							task_info.setPhoto_url(js_task.getString("taimg"));
							task_info.setUid(js_task.getString("tauserid"));
							
							
							// The stop date and issue date are cut at the first space, as in
							// getTaskList, so only their leading part is kept.
							String[] time1 = js_task.getString("tastopdate").split(" ");
							task_info.setEndTime(time1[0]);
							
							String time_b = js_task.getString("talssueddate");
							String[] time = time_b.split(" ");
							task_info.setBeginTime(time[0]);
							task_info.setuName(js_task.getString("username"));
							task_info.setProcess(js_task.getString("iscomplete"));
							List<TaskTakeInfo> list = new ArrayList<TaskTakeInfo>();
							
							// Each "list" entry becomes a TaskTakeInfo with its ids, user, seen
							// and timeout flags, text, image, comment and completion state. Its
							// date is cut at the first space like the task dates.
							JSONArray ja_list = jobj.getJSONArray("list");
							for(int j=0;j<ja_list.length();j++){
								TaskTakeInfo take_info = new TaskTakeInfo();
								
								JSONObject js_list = ja_list.getJSONObject(j);
								
								take_info.setId(js_list.getString("Taop_Id"));
								take_info.setTaskID(js_list.getString("Taop_Taid"));
								
								take_info.setTuid(js_list.getString("Taop_Userid"));
								
								take_info.setIsSee(js_list.getString("Taop_IsSee"));
								
								take_info.setIsTimeout(js_list.getString("Taop_IsTimeout"));
								
								take_info.setMsg(js_list.getString("Taop_Description"));
								
								take_info.setImg_url(js_list.getString("Taop_Img"));
								
								String time_f=js_list.getString("Taop_Date_1");
								String[] times = time_f.split(" ");
								take_info.setFtime(times[0]);
								
								take_info.setComment(js_list.getString("Taop_Comment"));
								
								take_info.setTuname(js_list.getString("Taop_UserName"));
							
								take_info.setIsComplete(js_list.getString("Taop_Iscomplete"));
								
								list.add(take_info);
							}
							
							JSONArray ja_top = jobj.getJSONArray("taop");
							// One TaskTakeInfo is reused across the "taop" loop, so it ends up
							// with the last entry's id and name. An empty array leaves it with
							// nothing set.
							TaskTakeInfo com_info = new TaskTakeInfo();
							for(int k=0;k<ja_top.length();k++){
								JSONObject js_top = ja_top.getJSONObject(k);
								com_info.setId(js_top.getString("taopid"));
								com_info.setTuname(js_top.getString("taopname"));
							}
							
							task_info.setProcessList(list);
							task_info.setTakeInfo(com_info);
							
						
						// The stored detail is replaced only after the whole reply has parsed. Any
						// JSONException above leaves the previous TaskInfo in place and sends no
						// message.
						TaskInfoManager.getInstance().setTaskInfo(null);
						
						TaskInfoManager.getInstance().setTaskInfo(task_info);
						
						handler.sendEmptyMessage(what);
						
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "全部person");
					}
				}
			}
		});
	}
	
	/**
	 * @Dot 获取Web图片
	 * @Params imgUrl, path
	 */
	public void getWebImage(String imgUrl,String path,final Handler handler,final Context context,final int what){
		// Downloads imgUrl to path. The callback sends 19 and then passes the callback's string
		// unchanged as obj of a message tagged what, with no validation.
		HttpTools.httpDownload(imgUrl, path, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(19);
				Message msg = handler.obtainMessage(what, t);
				
				handler.sendMessage(msg);
			}
		});
	}
	
	
	/**
	 * 
	 * @Dot 完成任务
	 * @Params 	userid   用户Id
				taid     任务Id
				tkonid   任务处理Id
				todescription   任务描述
	 */
	public void finishTask(TaskTakeInfo info,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		// The user id comes from the User singleton, not from the TaskTakeInfo, so a user must be
		// loaded before this is called.
		params.put("userid", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("taid", EncodingTools.stringToUtf(info.getTaskID()));
		params.put("tkonid", EncodingTools.stringToUtf(info.getId()));
		params.put("todescription", EncodingTools.stringToUtf(info.getMsg()));
		// The completion image follows the same rule as makeNewTask. A missing file is announced
		// by toast and replaced with an empty value under the empty key.
		if(info.getImg_url()!=null&&!info.getImg_url().equals("")){

			try {
				params.put("", new File(info.getImg_url()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				PrintTools.showMsgByToast("图片文件不存在，将不附带图片提交", context);
				params.put("", "");
			}
		}else params.put("", "");
		
		// AddTaskOperation records the processor's completion text and optional image against the
		// processing id (tkonid) and task id.
		params.put("method", EncodingTools.stringToUtf("AddTaskOperation"));
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");	
						if(result==1){ 
							PrintTools.showMsgByToast("成功完成任务", context);
							handler.sendEmptyMessage(what); 
						}else{
							PrintTools.showMsgByToast("任务提交失败", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 点评某人
	 * @Params taopid, description
	 */
	public void commentTask(TaskTakeInfo info,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		// The review targets one processing record: its id is sent as taopid and its comment text
		// as description.
		params.put("taopid", EncodingTools.stringToUtf(info.getId()));
		params.put("description", EncodingTools.stringToUtf(info.getComment()));
		params.put("method", EncodingTools.stringToUtf("SubmitComments"));
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				// The reply is handled like the other action calls: 19 first, then what only when
				// bool is 1.
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						if(result==1){ 
							PrintTools.showMsgByToast("点评成功", context);
							handler.sendEmptyMessage(what); 
						}else{
							PrintTools.showMsgByToast("点评失败", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 删除任务
	 * @Params taid
	 */
	public void deleteTask(String taId,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		// Only the task id is sent; deletion success is reported by bool in the first array
		// element.
		params.put("taid", EncodingTools.stringToUtf(taId));
		params.put("method", EncodingTools.stringToUtf("DelTask"));
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						if(result==1){ 
							PrintTools.showMsgByToast("删除成功", context);
							handler.sendEmptyMessage(what); 
						}else{
							PrintTools.showMsgByToast("删除失败", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 任务分配
	 * @Params 	taid     任务Id
				arraycjuserid     处理人ID
				arraycjusername     处理人名称
	 */
	public void FenpeiTask(String taId,String arraycjuserid,String arraycjusername,final Handler handler,final Context context,final int what){
		// Assignment posts to the same handler as pingjiahttp and names the task "Ta_Id" rather
		// than "taid". The ID and name lists are sent exactly as passed, so the caller must keep
		// their order matched.
		String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("Ta_Id", EncodingTools.stringToUtf(taId));
		params.put("arraycjuserid", EncodingTools.stringToUtf(arraycjuserid));
		params.put("arraycjusername", EncodingTools.stringToUtf(arraycjusername));
		params.put("method", EncodingTools.stringToUtf("AddPersonnel"));
		
		   final ProgressDialog dialog_http = new ProgressDialog(context);
	        dialog_http.setMessage("分配中,请稍候...");
	        dialog_http.setCanceledOnTouchOutside(false);
	        dialog_http.show();
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				// The dialog is dismissed before 19 is sent, so both happen whatever the reply
				// contains.
				if(dialog_http!=null){
		    		dialog_http.dismiss();}
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						if(result==1){ 
							PrintTools.showMsgByToast("分配任务成功", context);
							handler.sendEmptyMessage(what); 
						}else{
							PrintTools.showMsgByToast("分配任务失败", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 
	 * @Dot 审核
	 * @Params taid, Taop_FDescribe
	 */
	public void ShenheTask(String taId,final Handler handler,final Context context,final int what,String Taop_FDescribe){
		String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		
		AjaxParams params = new AjaxParams();
		params.put("Ta_Id", EncodingTools.stringToUtf(taId));
		params.put("Taop_FDescribe", EncodingTools.stringToUtf(Taop_FDescribe));
		params.put("method", EncodingTools.stringToUtf("AddAudit"));
		
		   final ProgressDialog dialog_http = new ProgressDialog(context);
	        dialog_http.setMessage("分配中,请稍候...");
	        dialog_http.setCanceledOnTouchOutside(false);
	        dialog_http.show();
	        // The request is printed to standard output before posting.
	        System.out.println("审核url："+url+params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String t) {
				if(dialog_http!=null){
		    		dialog_http.dismiss();}
				handler.sendEmptyMessage(19);
				boolean check = ParseCheck.checkJsonArray(t, context);
				if(check){
					System.out.println("审核结果："+t);
					try{
						JSONArray ja = new JSONArray(t);
						JSONObject jo = ja.getJSONObject(0);
						int result = jo.getInt("bool");
						// A bool of 1 means success and sends what. 0 shows a failure toast, and
						// -1 says someone has not finished, so review is refused. Any other value
						// does nothing.
						if(result==1){ 
							PrintTools.showMsgByToast("审核任务成功", context);
							handler.sendEmptyMessage(what); 
						}
						else if(result==0){
							PrintTools.showMsgByToast("审核任务失败", context);
						}else if(result==-1){
							PrintTools.showMsgByToast("有人未完成任务,暂不能进行审核！", context);
						}
					}catch(JSONException e){
						e.printStackTrace();
						PrintTools.printbyLogError("task", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
}
