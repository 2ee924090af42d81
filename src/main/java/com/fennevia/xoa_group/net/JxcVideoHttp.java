/*
 * Loads a three-level monitoring tree from one server endpoint and stores it in the
 * JxcVideoManager singleton: regions with their companies, then the categories of one company,
 * then the video entries of one category. Calls must run in that order, because getAllClazzInFac
 * and getAllVideoInfos look up their company and category by index in lists that earlier calls
 * filled. Each of the three callbacks first posts message 19 to the handler, then posts the
 * caller's what only when the reply parses and its "bool" code is 1. getIPListHuaSheng separately
 * fills FGW_IPInfo with an IP list and sends no handler message.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.core.FGW_IPInfo;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.model.FactoryVideoClazz;
import com.fennevia.xoa_group.model.JXC_CompanyModel;
import com.fennevia.xoa_group.model.JXC_JiankongModel;
import com.fennevia.xoa_group.model.JXC_VideoModel;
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

/**
 * 进销存模块的网络请求
 */
public class JxcVideoHttp {


	/**
	 * Fetches every region with its companies and replaces the manager's region list; what is
	 * posted afterwards so the UI can rebuild from that list.
	 */
	public void getRegionCom(final Handler handler, final Context context, final int what){
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("sxdqgc"));

		// Logs the request as a query string; the params are still sent as a POST body.
		PrintTools.printbySystem(url + "?" + params.toString()+	"******1*********");


		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String content) {
				handler.sendEmptyMessage(19);
				if(content == null || content.equals("connect error")){
					PrintTools.showMsgByToast("服务器连接异常", context);
					return;
				}
				// ParseCheck decides whether the reply is usable; the else at the end of this
				// callback runs when it is rejected and posts 19 a second time.
				boolean isFinished = ParseCheck.checkJsonArray(content, context);
				if(isFinished)
				try {
					JSONArray allObjs = new JSONArray(content);
					// An empty array ends the callback quietly: the manager keeps its old data and
					// what is not posted.
					if(allObjs.length() <1){
						return;
					}
					JSONObject json = allObjs.getJSONObject(0);
					String user = json.getString("bool");
					// "bool" must hold an integer string: 1 means data follows, 0 gives the
					// no-data toast, and any other value gives the data-error toast.
					int result_code = Integer.parseInt(user);
					if(result_code == 1){//获取数据成功
						String js_info = json.getString("dqgc");
						// The "dqgc" field is read as text and parsed again, so it may arrive
						// either as nested JSON or as a JSON string.
						JSONArray ja_infos = new JSONArray(js_info);
						List<JXC_JiankongModel> infos = new ArrayList<JXC_JiankongModel>();


						for(int i =0;i< ja_infos.length();i++){
							JSONObject js = ja_infos.getJSONObject(i);
							String dqid = js.getString("dqid");
							String dqnm = js.getString("dqnm");

							JSONArray ja_gc = js.getJSONArray("gcxx");
							List<JXC_CompanyModel> comList = new ArrayList<JXC_CompanyModel>();
							for(int j =0;j< ja_gc.length();j++){
								JSONObject js_gc = ja_gc.getJSONObject(j);
								JXC_CompanyModel com = new JXC_CompanyModel();

								String gcid = js_gc.getString("gcid");
								String gcnm = js_gc.getString("gcnm");

								com.setId(gcid);
								com.setName(gcnm);

								comList.add(com);
							}

							JXC_JiankongModel jiankongModel = new JXC_JiankongModel(dqid,dqnm,comList);
							infos.add(jiankongModel);
						}


						// The old regions are removed before the new ones are added, so the
						// indexes later passed to getAllClazzInFac refer to this reply only.
						JxcVideoManager.getInstance().clearAllJiankongInfos();
						JxcVideoManager.getInstance().getAllJiankongInfos().addAll(infos);


						Message msg = handler.obtainMessage();
						msg.what = what;
						handler.sendMessage(msg);

					}else if(result_code == 0){
						PrintTools.showMsgByToast("暂无监控信息", context);
					}else{
						PrintTools.showMsgByToast("监控数据交互异常", context);
					}
				} catch (JSONException e) {
					// A missing field or malformed JSON lands here: 19 is posted again and what is
					// not posted, so the stored regions stay as they were.
					handler.sendEmptyMessage(19);
					e.printStackTrace();
					PrintTools.printbyLogError("jxc", "监控区域解析异常");
				}
				else{
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * groupIndex picks a region and childIndex a company in the list getRegionCom stored; an index
	 * out of range throws before any request is sent.
	 */
	public void getAllClazzInFac(final int groupIndex,final int childIndex,final Handler handler, final Context context, final int what){
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();

		JXC_CompanyModel company = JxcVideoManager.getInstance()
				.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex);
		params.put("gcid",EncodingTools.stringToUtf(company.getId()));
		params.put("method", EncodingTools.stringToUtf("sxleixing"));


		PrintTools.printbySystem(url + "?" + params.toString());


		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String content) {

				handler.sendEmptyMessage(19);
				if(content == null || content.equals("connect error")){
					PrintTools.showMsgByToast("服务器连接异常", context);
					return;
				}
				boolean isFinished = ParseCheck.checkJsonArray(content, context);
				if(isFinished)
				try {
					JSONArray allObjs = new JSONArray(content);
					if(allObjs.length() <1){
						return;
					}
					JSONObject json = allObjs.getJSONObject(0);

					String user = json.getString("bool");
					int result_code = Integer.parseInt(user);
					if(result_code == 1){//获取数据成功
						String js_info = json.getString("lx");
						JSONArray ja_infos = new JSONArray(js_info);
						List<FactoryVideoClazz> infos = new ArrayList<FactoryVideoClazz>();

						for(int i =0;i< ja_infos.length();i++){
							JSONObject js = ja_infos.getJSONObject(i);

							String lxid = js.getString("lxid");
							String lxnm = js.getString("lxname");

							FactoryVideoClazz clazz = new FactoryVideoClazz(lxid,lxnm);

							infos.add(clazz);
						}

						// A company whose category list is null gets the new list set; otherwise
						// its existing list is emptied and refilled in place.
						if(JxcVideoManager.getInstance()
								.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList() != null){
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().clear();
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().addAll(infos);
						}else{
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).setList(infos);
						}

						// Show state 1 is set only after a successful load, so a failed request
						// leaves the company's state unchanged.
						JxcVideoManager.getInstance()
								.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).setShowState(1);

						Message msg = handler.obtainMessage();
						msg.what = what;
						handler.sendMessage(msg);

					}else if(result_code == 0){
						PrintTools.showMsgByToast("暂无监控信息", context);
					}else{
						PrintTools.showMsgByToast("监控数据交互异常", context);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(19);
					e.printStackTrace();
					PrintTools.printbyLogError("jxc", "监控区域解析异常");
				}
				else{
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * clazzIndex indexes the category list that getAllClazzInFac stored for this company; that
	 * list must be non-null or the request is never built.
	 */
	public void getAllVideoInfos(final int groupIndex,final int childIndex,final int clazzIndex,
								 final Handler handler, final Context context, final int what){
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();

		JXC_CompanyModel company = JxcVideoManager.getInstance()
				.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex);
		params.put("gcid",EncodingTools.stringToUtf(company.getId()));
		params.put("lxid",EncodingTools.stringToUtf(company.getList().get(clazzIndex).getId()));
		params.put("method", EncodingTools.stringToUtf("sxdata"));


		PrintTools.printbySystem(url + "?" + params.toString());


		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String content) {
				handler.sendEmptyMessage(19);
				if(content == null || content.equals("connect error")){
					PrintTools.showMsgByToast("服务器连接异常", context);
					return;
				}
				boolean isFinished = ParseCheck.checkJsonArray(content, context);
				if(isFinished)
				try {
					JSONArray allObjs = new JSONArray(content);
					if(allObjs.length() <1){
						return;
					}
					JSONObject json = allObjs.getJSONObject(0);

					String user = json.getString("bool");
					int result_code = Integer.parseInt(user);
					if(result_code == 1){//获取数据成功
						String js_info = json.getString("sxt");
						JSONArray ja_infos = new JSONArray(js_info);
						List<JXC_VideoModel> infos = new ArrayList<JXC_VideoModel>();

						for(int i = 0;i< ja_infos.length();i++){
							JSONObject js = ja_infos.getJSONObject(i);

							String gcid = js.getString("gcid");
							String dknw = js.getString("dknw");
							String dkzx = js.getString("dkzx");
							String td = js.getString("td");
							String tdnm = js.getString("tdnm");
							String tdlxnm = js.getString("tdlxnm");
							String ip = js.getString("ip");
							String dvrnm = js.getString("dvrnm");
							String dvrpwd = js.getString("dvrpwd");

							JXC_VideoModel model = new JXC_VideoModel(gcid, dknw, dkzx,
									td,	tdnm, tdlxnm, ip, dvrnm,  dvrpwd);

							// The current port starts as the dkzx value rather than dknw.
							model.setCurrentDK(dkzx);
							infos.add(model);
						}


						// Same null-or-refill rule as for categories, now for the chosen
						// category's video list.
						if(JxcVideoManager.getInstance()
								.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex)
								.getList().get(clazzIndex).getList() != null){
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex)
									.getList().get(clazzIndex).getList().clear();
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex)
									.getList().get(clazzIndex).getList().addAll(infos);
						}else{
							JxcVideoManager.getInstance()
									.getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex)
									.getList().get(clazzIndex).setList(infos);
						}

						Message msg = handler.obtainMessage();
						// The three indexes are joined as text, e.g. group 1, company 2 and
						// category 0 give "120", so the receiver can tell which category was
						// loaded.
						msg.obj = groupIndex+""+childIndex+""+clazzIndex;
						msg.what = what;
						handler.sendMessage(msg);

					}else if(result_code == 0){
						PrintTools.showMsgByToast("暂无监控信息", context);
					}else{
						PrintTools.showMsgByToast("监控数据交互异常", context);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(19);
					e.printStackTrace();
					PrintTools.printbyLogError("jxc", "监控区域解析异常");
				}
				else{
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * Posts with no parameters and, when the reply holds entries, replaces the IP list in
	 * FGW_IPInfo with one "ip" value per array element.
	 */
	public void getIPListHuaSheng(final Context context){
		String url = "http://203.0.113.10:5018/Wap/WapIPHandler.ashx";
		AjaxParams params = new AjaxParams();

		PrintTools.printbySystem(url + "?" + params.toString()+	"******1*********");


		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String content) {
				if(content == null || content.equals("connect error")){
					PrintTools.showMsgByToast("服务器连接异常", context);
					return;
				}
				boolean isFinished = ParseCheck.checkJsonArray(content, context);
				if(isFinished)
				try {
					JSONArray allObjs = new JSONArray(content);
					// An empty array keeps the previous IP list.
					if(allObjs.length() <1){
						return;
					}
					List<String> localIps = new ArrayList<String>();
					for(int i =0 ;i < allObjs.length();i++){
						JSONObject json = allObjs.getJSONObject(i);
						String user = json.getString("ip");
						localIps.add(user);
					}
					FGW_IPInfo.getInstance().setIpList(localIps);

				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("jxc", "ip列表获取失败");
				}
			}
		});
	}

}
