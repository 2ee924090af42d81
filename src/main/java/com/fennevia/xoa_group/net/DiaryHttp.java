/*
 * Wraps the work-journal endpoints of one server handler: list paging, detail, posting a journal,
 * the comment list, posting a comment and deletion. Each method builds form parameters, passes
 * every value through EncodingTools.stringToUtf, posts them with HttpTools and reports back only
 * through the caller's Handler using fixed message codes, plus toasts. The list and comment
 * results are not returned; they are stored in the DiaryInfoManager singleton, and the Handler
 * message only signals that it changed. Every response is first screened by
 * ParseCheck.checkJsonArray, and a failed screen yields a toast with no follow-up message.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.model.Comment;
import com.fennevia.xoa_group.model.DiaryDetailModel;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.User;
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

public class DiaryHttp {

	/**
	 * 获取我发布/我参与
	 * 
	 * @param uid
	 * @param method
	 * "JournalOwnData" or "JournalMarkingData"
	 * @param joid
	 * "0"或者上一次的最后一条记录id
	 * @param page
	 * 页码
	 * @param handler
	 * @param context
	 */
	public void getOnDiaryList(String uid, final String method, final String joid, int page,
			final Handler handler, final Context context) {
		// Empty qdate and hdate mean no date bound, so this overload covers the whole date range.
		getOnDiaryList(uid, method, joid, page, "", "", handler, context);
	}

	/** The same, within the dates qdate..hdate ("" = no bound). */
	public void getOnDiaryList(String uid, final String method, final String joid, int page,
			String qdate, String hdate, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("qdate", EncodingTools.stringToUtf(qdate));
		params.put("hdate", EncodingTools.stringToUtf(hdate));
		params.put("method", EncodingTools.stringToUtf(method));
		params.put("joid", EncodingTools.stringToUtf(joid));
		// The page number is sent as text, for example page 2 becomes "2".
		params.put("page", EncodingTools.stringToUtf("" + page));
		// Logs the full request as a query string, for example url?uid=...&page=2, even though the
		// request goes out as a POST.
		PrintTools.printbySystem(url+"?"+params.toString());
		
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				// Code 11 goes out before the response is checked, so the receiver gets it on
				// success and on failure alike.
				handler.sendEmptyMessage(11);
				boolean isNormal = ParseCheck.checkJsonArray(t, context);
				if (isNormal) {
					try {
						// Any entry missing one of the five Jo_ fields throws JSONException, which
						// discards the whole list, partial rows included.
						JSONArray ja = new JSONArray(t);
						List<DiaryListModel> list = new ArrayList<DiaryListModel>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							DiaryListModel p = new DiaryListModel();
							p.setWid(jo.getString("Jo_Id"));
							p.setTitle(jo.getString("Jo_Title"));
							p.setTime(jo.getString("Jo_Date"));
							p.setText(jo.getString("Jo_Description"));
							p.setPerson(jo.getString("Jo_UserName"));
							list.add(p);
						}
						// A method value other than the two known ones still parses the list and
						// sends 10, but the list is never stored.
						if (method.equals("JournalOwnData")) {
							//我的工作日志
							if (joid.equals("0")) {
								DiaryInfoManager.getInstance()
										.clearSelfMarkers();
							}
							DiaryInfoManager.getInstance().setSelfMarkers(list);
						} else if (method.equals("JournalMarkingData")) {
							//所有工作日志(查阅)
							if (joid.equals("0")) {
								DiaryInfoManager.getInstance()
										.clearAllMarkers();
							}
							DiaryInfoManager.getInstance().setAllMarkers(list);
						}
						
						// An empty page still sends 10 after the toast, so the receiver must not
						// treat 10 as proof of new rows.
						if(list.size()<1) {
							PrintTools.showMsgByToast("无更多数据", context);
						}
						handler.sendEmptyMessage(10);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
						// Code 62 is sent only on a parse failure; a failed checkJsonArray sends
						// no message beyond the earlier 11.
						handler.sendEmptyMessage(62);
					}
				} else {
					PrintTools.showMsgByToast("获取工作人员工作日志失败",
							context);
				}
			}
		});
	}

	/**
	 * Unlike the other callbacks, this one sends no message before parsing, so on any failure the
	 * Handler gets nothing.
	 */
	public void getDiaryDetail(String wid, String type, final Handler handler,
			final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("joid", EncodingTools.stringToUtf(wid));
		params.put("type", EncodingTools.stringToUtf(type));
		params.put("method", EncodingTools.stringToUtf("JournalCommentData"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				boolean checkJsonArray = ParseCheck.checkJsonArray(t, context);
				if (checkJsonArray) {
					try {
						JSONArray ja = new JSONArray(t);
						// Only the first array element is read; an empty array throws
						// JSONException here and nothing is sent.
						JSONObject jo = ja.getJSONObject(0);
						DiaryDetailModel diaryModel = new DiaryDetailModel();
						diaryModel.setTitle(jo.getString("title"));
						diaryModel.setContent(jo.getString("description"));
						diaryModel.setHost(jo.getString("username"));
						diaryModel.setTime(jo.getString("date"));

						// The parsed DiaryDetailModel travels in msg.obj with what 12.
						Message msg = handler.obtainMessage(
								12, diaryModel);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取工作日志详细信息失败",
							context);
				}
			}
		});
	}

	/**
	 * 写工作日志
	 * @param uid
	 * @param title
	 * @param des
	 * @param uname
	 * @param handler
	 * @param context
	 */
	public void uploadNewDiary(String uid, String title, String des, String uname, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("title", EncodingTools.stringToUtf(title));
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("username", EncodingTools.stringToUtf(uname));
		params.put("description", EncodingTools.stringToUtf(des));
		params.put("method", EncodingTools.stringToUtf("AddJournal"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				// Code 13 is sent before any checking; 14 follows only when bool equals 1.
				handler.sendEmptyMessage(13);
				boolean checkJson = ParseCheck.checkJsonArray(t, context);
				if (checkJson) {
					try {
						JSONArray ja = new JSONArray(t);
						int flag = ja.getJSONObject(0).getInt("bool");
						if (flag == 1) {
							handler.sendEmptyMessage(14);
						} else {
							handler.sendEmptyMessage(15);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
						// A missing or non-integer bool field gives the same code 15 as a
						// server-reported failure.
						handler.sendEmptyMessage(15);
					}
				} else {
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}

	/**
	 * 获取工作日志评论列表
	 * @param uid
	 * 工作日志id
	 * @param handler
	 * @param context
	 */
	public void getCommentList(String uid, final Handler handler, final Context context) {
		// Despite its name, uid is sent as joid, so it must hold the journal id.
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("joid", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf("GetCommentJournal"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(11);
				boolean isNormal = ParseCheck.checkJsonArray(t, context);
				if (isNormal) {
					try {
						JSONArray ja = new JSONArray(t);
						List<Comment> list = new ArrayList<Comment>();
						// Set when any comment's Jr_UserId equals the logged-in user's id; equals
						// is called on the server value, so a null local uid gives false.
						boolean isContain = false;
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							Comment p = new Comment();
							p.setName(jo.getString("Jr_UserName"));
							p.setTime(jo.getString("Jr_Date_1"));
							p.setContent(jo.getString("Jr_Description"));
							if(jo.getString("Jr_UserId").equals(User.getInstance().getUid())) {
								isContain = true;
							}
							list.add(p);
						}
						// The stored comments are cleared before every set, so each call replaces
						// the whole stored list with this response.
						DiaryInfoManager.getInstance().clearCommentMarkers();
						DiaryInfoManager.getInstance().setCommentMarkers(list);
						// The Boolean isContain travels in msg.obj with what 10; the comments
						// themselves are read from DiaryInfoManager.
						Message msg = handler.obtainMessage(10, isContain);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取工作人员工作日志失败", context);
				}
			}
		});
	}

	/**
	 * 上传新的评论
	 * @param diary_id
	 * @param content
	 * @param username
	 * @param uid
	 * @param handler
	 * @param context
	 */
	public void uploadNewComment(String diary_id, String content, String username, String uid,final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("joid", EncodingTools.stringToUtf(diary_id));
		params.put("description", EncodingTools.stringToUtf(content));
		params.put("username", EncodingTools.stringToUtf(username));
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf("AddCommentJournal"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				// Code 11 precedes the result: 17 when bool is 1, 18 otherwise or on a parse
				// error.
				handler.sendEmptyMessage(11);
				boolean checkJson = ParseCheck.checkJsonArray(t, context);
				if (checkJson) {
					try {
						JSONArray ja = new JSONArray(t);
						int flag = ja.getJSONObject(0).getInt("bool");
						if (flag == 1) {
							handler.sendEmptyMessage(17);
						} else {
							handler.sendEmptyMessage(18);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
						handler.sendEmptyMessage(18);
					}
				} else {
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}
	/**
	 * 删除工作日志
	 * @param joid
	 * @param handler
	 * @param context
	 */
	public void deleteDiary(String joid, final Handler handler, final Context context, final int what) {
		// The caller chooses the what code sent on success, so several screens can share this
		// method.
		String url = "http://203.0.113.10:5018/Wap/WapJournalHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("joid", EncodingTools.stringToUtf(joid));
		params.put("method", EncodingTools.stringToUtf("DelJournal"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(11);
				boolean checkJson = ParseCheck.checkJsonArray(t, context);
				if (checkJson) {
					try {
						JSONArray ja = new JSONArray(t);
						int flag = ja.getJSONObject(0).getInt("bool");
						if (flag == 1) {
							PrintTools.showMsgByToast("删除成功", context);
							// The caller's code is sent only when bool is 1; a failed delete shows
							// a toast and sends nothing after 11.
							handler.sendEmptyMessage(what);
						} else {
							PrintTools.showMsgByToast("删除失败", context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("diary", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("服务器异常", context);
				}
			}
		});
	}

}
