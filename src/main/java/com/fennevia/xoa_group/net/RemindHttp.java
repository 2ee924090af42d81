/*
 * Polls for reminders, sending the last seen id of each of five categories. Each returned item
 * becomes a model held by RemindInfoManager plus a handler message for its category (100, 105,
 * 110, 115 or 140). One instance must be reused across polls, since the stored ids and the first
 * flag live in its fields.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.core.RemindInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.tools.ConfigInterface;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindHttp {
	
	/**
	 * Mutable buffers let remember overwrite the id in place through its parameter. Each starts at
	 * "0" and is sent unchanged as the rw, rz, gg, sh or bj parameter.
	 */
	private StringBuffer id_task = new StringBuffer("0");
	private StringBuffer id_diary = new StringBuffer("0");
	private StringBuffer id_notice = new StringBuffer("0");
	private StringBuffer id_check = new StringBuffer("0");
	private StringBuffer id_baojing = new StringBuffer("0");
	/**
	 * Stays true until a reply parses completely, so a failed first poll keeps the next one silent
	 * too.
	 */
	private boolean first = true;
	
	/**
	 * 查询上次之后的最新任务、日志、公告、审核、报警；每类只提醒最新一条。
	 * 第一次查询只记下各类的最新 id，不提醒登录前的旧消息。
	 */
	public void checkRemindInfo(final Handler handler, final Context context) {
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("remind"));
		params.put("uid", EncodingTools.stringToUtf(SharedPreferenceTools.getInstance().getLoginUID(context)));
		params.put("rw", id_task.toString());
		params.put("rz", id_diary.toString());
		params.put("gg", id_notice.toString());
		params.put("sh", id_check.toString());
		params.put("bj", id_baojing.toString());
		HttpTools.httpPost(ConfigInterface.INTERFACE_REMIND_CHECK, params, new HttpCallBack() {
			@Override
			public void callback(String content) {
				try {
					JSONArray array = new JSONArray(content);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String type = json.getString("type");
						String title = json.getString("title");
						// The && short-circuits, so remember runs only for the matching type.
						// Every matching item updates the id, leaving the id of the last such item
						// in the array. An unknown type matches no branch and is ignored.
						if (type.equals("rw") && remember(id_task, json)) {
							TaskInfo info = new TaskInfo();
							info.setTitle(title);
							RemindInfoManager.getInstance().setTaskInfo(info);
							handler.sendEmptyMessage(100);
						} else if (type.equals("rz") && remember(id_diary, json)) {
							DiaryListModel model = new DiaryListModel();
							model.setTitle(title);
							RemindInfoManager.getInstance().setDiaryModel(model);
							handler.sendEmptyMessage(105);
						} else if (type.equals("gg") && remember(id_notice, json)) {
							NoticeInfo info = new NoticeInfo();
							info.setTitle(title);
							RemindInfoManager.getInstance().setNoticeInfo(info);
							handler.sendEmptyMessage(110);
						} else if (type.equals("sh") && remember(id_check, json)) {
							CheckModel model = new CheckModel();
							model.setFname(title);
							RemindInfoManager.getInstance().setCheckModel(model);
							handler.sendEmptyMessage(115);
						} else if (type.equals("bj") && remember(id_baojing, json)) {
							JXC_BaojingModel model = new JXC_BaojingModel();
							model.setLxmc(title);
							RemindInfoManager.getInstance().setJxcWarnModel(model);
							handler.sendEmptyMessage(140);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Returning here skips clearing first, and ids already replaced from this
					// reply stay replaced.
					return;
				}
				first = false;
			}
		});
	}

	/** 记下最新 id；返回 true 表示这是需要提醒的新消息 */
	private boolean remember(StringBuffer lastId, JSONObject json) throws JSONException {
		// Replacing the whole content keeps exactly one id per buffer; for example, "0" becomes
		// "57" when the item's id is "57".
		lastId.replace(0, lastId.length(), json.getString("id"));
		// Reads first at call time, so during the first reply every call returns false and only
		// ids are recorded.
		return !first;
	}
}
