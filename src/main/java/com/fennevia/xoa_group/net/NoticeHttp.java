/*
 * Wraps the notice endpoint. Each method builds form parameters, passes every value through
 * EncodingTools.stringToUtf, posts them with HttpTools.httpPost and handles the reply in an
 * HttpCallBack. Each callback first sends a fixed handler message (11 or 14) whatever the reply,
 * then checks the body with ParseCheck.checkJsonArray before parsing it. Parsed results go either
 * into shared singletons (PersonalMapInfo for recipients, NoticeInfoManager for lists) or into a
 * handler Message. The Handler passed in is how callers learn the outcome.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.core.NoticeInfoManager;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHttp {

	/**
	 * 获取全部人员部门信息
	 */
	public void getNoticePerson(String uid, final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapNoticeHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf("DisplayDepartment"));
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				// Sent before the check, so the caller gets 11 even when the request failed; 10
				// follows only after the person list was stored.
				handler.sendEmptyMessage(11);
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					List<MapMarker> personList = new ArrayList<MapMarker>();
					try {
						JSONArray ja = new JSONArray(json);
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							MapMarker p = new MapMarker();
							p.setUid(jo.getString("id"));
							p.setUname(jo.getString("name"));
							personList.add(p);
						}
						// Clearing first replaces the whole recipient list in PersonalMapInfo.
						// getPersonList and getAllLocation in PersonalMapHttp overwrite the same
						// list, so whichever reply arrives last decides its contents.
						PersonalMapInfo.getInstance().clearAllMarkers();
						PersonalMapInfo.getInstance().setAllMarkers(personList);
						handler.sendEmptyMessage(10);
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing id or name field lands here; markers parsed so far are
						// dropped, and the stored list and message 10 are left untouched.
						PrintTools.printbyLogError("notice", "全部person");
					}
				}
			}
		});
	}
	/**
	 * 上传生成的通知
	 * @param from_id 当前用户id
	 * @param from_name 当前用户名称
	 * @param title 公告标题
	 * @param content 公告内容
	 * @param to_name 通知人员的名称字符串
	 * @param to_id  通知人员的id字符串
	 */
	public void uploadNewNotice(String from_id, String from_name,String title,String content,String to_name,String to_id, final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapNoticeHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(from_id));
		params.put("username", EncodingTools.stringToUtf(from_name));
		params.put("title", EncodingTools.stringToUtf(title));
		params.put("description", EncodingTools.stringToUtf(content));
		params.put("arraycjusername",EncodingTools.stringToUtf(to_name));
		params.put("arraycjuserid", EncodingTools.stringToUtf(to_id));
		params.put("method", EncodingTools.stringToUtf("AddNotice"));
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(11);
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if(checkSuccess){
					try {
						JSONArray ja = new JSONArray(json);
						// Only the first array element is read. getInt also accepts a numeric
						// string such as "1", and any value other than 1 sends 13. An empty array
						// throws JSONException here and ends in the log only.
						int bool = ja.getJSONObject(0).getInt("bool");
						if(bool==1){
							handler.sendEmptyMessage(12);
						}else{
							handler.sendEmptyMessage(13);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("notice", "数据异常");
					}
				}else{
					// Unlike the recipient request, a failed check here also shows this toast, on
					// top of any toast ParseCheck shows.
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	
	/**
	 * 多用途、获取最新公告	
	 * @param notice_type "NoticeOwnData"来获取自己的公告，"NoticeMarkingData"来获取全部公告
	 * @param ne_id 当ne_id=0时表示判断为首次获取公告
	 * @param page 公告的分页标	
	 */
	public void getOnNoticeList(String uid, final String notice_type,final String ne_id,int page, final Handler handler, final Context context) {
		// Empty strings for both dates leave the range open.
		getOnNoticeList(uid, notice_type, ne_id, page, "", "", handler, context);
	}

	/** The same, within the dates qdate..hdate ("" = no bound). */
	public void getOnNoticeList(String uid, final String notice_type,final String ne_id,int page, String qdate, String hdate, final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapNoticeHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("uid",EncodingTools.stringToUtf(uid) );
		params.put("qdate", EncodingTools.stringToUtf(qdate));
		params.put("hdate", EncodingTools.stringToUtf(hdate));
		params.put("method", EncodingTools.stringToUtf(notice_type));
		params.put("neid", EncodingTools.stringToUtf(ne_id));
		// The page number goes out as text, so page 2 becomes "2".
		params.put("page", EncodingTools.stringToUtf(page+""));
		
		System.out.println(requestURL+"?"+params.toString());
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(14);
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					try {
						JSONArray ja = new JSONArray(json);
						List<NoticeInfo> list = new ArrayList<NoticeInfo>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							NoticeInfo p = new NoticeInfo();
							p.setId(jo.getString("Ne_Id"));
							p.setTitle(jo.getString("Ne_Title"));
							p.setTime(jo.getString("Ne_Date"));
							p.setDescription(jo.getString("Ne_Description"));
							p.setuName(jo.getString("Ne_UseName"));
							list.add(p);
						}
							// An ne_id of "0" marks a first load, so the matching store is cleared
							// before the new page is handed to its setter; any other ne_id hands
							// the page over without clearing. A notice_type other than these two
							// still parses the list but stores nothing, and message 11 is still
							// sent.
							if(notice_type.equals("NoticeOwnData")){
							if(ne_id.equals("0")){
								NoticeInfoManager.getInstance().clearSelfMarkers();
							}
							NoticeInfoManager.getInstance().setSelfMarkers(list);
							
						}else if(notice_type.equals("NoticeMarkingData")){
							if(ne_id.equals("0")){
								NoticeInfoManager.getInstance().clearAllMarkers();
							}
							NoticeInfoManager.getInstance().setAllMarkers(list);
						}
						// An empty page, such as one past the last, stores nothing new but still
						// reaches message 11 below.
						if(list.size()<1){
							PrintTools.showMsgByToast("无更多数据", context);
						}
						handler.sendEmptyMessage(11);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("notice", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("获取公告失败", context);
				}
			}
		});
	}
	
	
	/**
	 * 获取公告的详细信息
	 * @param notice_id 公告id
	 */
	public void getNoticeDetail(String notice_id,  final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapNoticeHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("neid", EncodingTools.stringToUtf(notice_id));
		params.put("method", EncodingTools.stringToUtf("NoticeDetailed"));
		
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(14);
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					try {
						JSONArray ja = new JSONArray(json);
						// Only the first element is used. An empty array makes getJSONObject(0)
						// throw, so no message 15 is sent.
						JSONObject jo  =ja.getJSONObject(0);
						NoticeInfo noticeInfo = new NoticeInfo();
						noticeInfo.setTitle(jo.getString("title"));
						// The detail reply's description goes into content, while list items put
						// Ne_Description into description.
						noticeInfo.setContent((jo.getString("description")));
						noticeInfo.setuName(jo.getString("username"));
						noticeInfo.setTime(jo.getString("date"));
						// The parsed NoticeInfo travels as the message's obj, so the code handling
						// 15 must cast it back.
						Message msg = handler.obtainMessage(15, noticeInfo);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("notice", "数据异常");
					}
				}else{
					PrintTools.showMsgByToast("获取公告详细信息失败", context);
				}
			}
		});
	}
	/**
	 * 删除公告
	 */
	public void deleteNoticeItem(String neid,  final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapNoticeHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("neid", EncodingTools.stringToUtf(neid));
		params.put("method", EncodingTools.stringToUtf("DelNotice"));
		
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(14);
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					try {
						JSONArray ja = new JSONArray(json);
						// An empty reply returns quietly after message 14, with no toast.
						if(ja.length()<1){
							return;
						}
						JSONObject jo  = ja.getJSONObject(0);
						String bool = jo.getString("bool");
						// Here bool is compared as a string. A numeric 1 and a string "1" both
						// count as success, since org.json renders the number as "1".
						if(bool.equals("1")){
							PrintTools.showMsgByToast("删除公告成功", context);
							handler.sendEmptyMessage(16);
						}else{
							PrintTools.showMsgByToast("删除公告失败", context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					PrintTools.showMsgByToast("删除公告失败", context);
				}
			}
		});
	}
}
