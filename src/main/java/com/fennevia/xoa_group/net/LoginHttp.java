/*
 * Handles two separate logins against different endpoints. loginCheck validates a staff account,
 * then copies the reply into the User singleton and shared preferences, sets the Const request
 * intervals and turns the MenuRole string into permission flags. loginCheckorder validates a
 * customer account and keeps its id and names in static fields. Both post message 3 when the reply
 * arrives and message 4 only on success.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.LocationTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttp {



	/**
	 * 登录验证
	 */
	public void loginCheck(final String name, final String password, final Handler handler, final Context context){
		String url = "http://203.0.113.10:5018/Wap/WapUserHandler.ashx";
	    AjaxParams params = new AjaxParams();
	    	params.put("jNum", EncodingTools.stringToUtf(name));
	        params.put("pwd",EncodingTools.stringToUtf(password));
			params.put("method", EncodingTools.stringToUtf("login"));

	         System.out.println(url);

	        HttpTools.httpPost(url, params, new HttpCallBack() {

				@Override
				public void callback(String content) {
					handler.sendEmptyMessage(3);
					// The else paired with this if shows the login-failed toast when ParseCheck
					// rejects the reply.
					boolean isFinished = ParseCheck.checkJsonArray(content, context);
					if(isFinished)
					try {
						JSONArray array = new JSONArray(content);
						// Only the first array element is read; an empty array throws
						// JSONException, which is caught and logged.
						JSONObject json = array.getJSONObject(0);
						String result = json.getString("rzt");
						// "rzt" equal to "0" means no such user, "2" means a wrong password, and
						// any other value counts as success.
						if(result.equals("0")){
							PrintTools.showMsgByToast("该用户不存在", context);
						}else if(result.equals("2")){
							PrintTools.showMsgByToast("密码错误", context);
						}else{
							// Both request intervals take the same "idate" value, which must be a
							// JSON number or numeric string.
							Const.REMIND_CHECK_REQUEST_SPE = json.getInt("idate");
							Const.MAP_REQUEST_SPE = json.getInt("idate");
							//保存该用户ID
							User.getInstance().setUid(json.getString("u_Id"));
							SharedPreferenceTools.getInstance().setLoginUID(User.getInstance().getUid(), context);
							//保存用户真实姓名
							User.getInstance().setRealName(json.getString("UNm"));
							User.getInstance().setName(name);
							SharedPreferenceTools.getInstance().setLoginUName(User.getInstance().getRealName(), context);
							//保存用户密码
							User.getInstance().setPassword(password);
							//保存用户所在部门
							User.getInstance().setDepartment(json.getString("depNm"));
							//保存用户部门ID
							User.getInstance().setDepartmentID(json.getString("depId"));
							//公司位置，转换为百度坐标后保存
							String x = json.getString("x");
							String y = json.getString("y");

							// The company location is set only when both x and y are non-empty; y
							// becomes the latitude and x the longitude before LocationTools
							// converts the point.
							if(!(x.equals("") ||y.equals(""))){
								LatLng location_com = new LatLng( Double.parseDouble(y), Double.parseDouble(x));
								LatLng location_BD =  new LocationTools().getLatLng(location_com);
								User.getInstance().setLocation_COM(location_BD);
							}



							//用户权限
							String strRole = json.getString("MenuRole");
							// Permissions are substring tests, so one code can enable several
							// flags, e.g. a MenuRole containing "xzsb" makes both the "sb" and
							// "xzsb" tests true, and "rw_qb" also satisfies "rw".
							User.getInstance().setSign(strRole.contains("dk"));
							User.getInstance().setLocalPhone(strRole.contains("sjdw"));//本机定位
							User.getInstance().setChecked(strRole.contains("sh"));
							User.getInstance().setUpload(strRole.contains("sb"));//上报信息
							User.getInstance().setUploadAdministative(strRole.contains("xzsb"));//上报信息
							User.getInstance().setUploadBusiness(strRole.contains("ywsb"));//上报信息
							User.getInstance().setUploadFnc(strRole.contains("cwsb"));//上报信息
							User.getInstance().setUploadPer(strRole.contains("rssb"));//上报信息
							User.getInstance().setUploadProduct(strRole.contains("scsb"));//上报信息
							User.getInstance().setNotice(strRole.contains("gg"));//公告接口权限
							User.getInstance().setLocalCar(strRole.contains("cldw"));//车辆定位
							User.getInstance().setDiary(strRole.contains("rz"));//日志
							User.getInstance().setTask(strRole.contains("rw"));//任务
							User.getInstance().setTaskAll(strRole.contains("rw_qb"));//任务 全部
							User.getInstance().setTaskAdd(strRole.contains("rw_fb"));//任务 发布
							User.getInstance().setNoticeAdd(strRole.contains("gg_fb"));//公告 发布
							User.getInstance().setSXT(strRole.contains("sxt"));//监控
							User.getInstance().setForm(strRole.contains("form"));//进销存报表

							User.getInstance().setSKMX(strRole.contains("skmx"));//收款明细
							User.getInstance().setTHMX(strRole.contains("thmx"));//退货明细
							User.getInstance().setLHTJ(strRole.contains("lhtj"));
							User.getInstance().setTHTJ(strRole.contains("thtj"));//退货统计

							User.getInstance().setYWYDD(strRole.contains("ywydd"));

							User.getInstance().setJYHZ(strRole.contains("jyhz"));//经营汇總

							User.getInstance().setMRXDTJ(strRole.contains("mrxdtj"));//每日新订统计


							User.getInstance().setMRDDYJ(strRole.contains("mrddyj"));
							User.getInstance().setYWYMRDD(strRole.contains("ywymrdd"));
							User.getInstance().setYWYMRDDQB(strRole.contains("ywymrddqb"));
							User.getInstance().setYZCC(strRole.contains("yzcc"));

							// A missing field throws before this line, so message 4 is not sent,
							// but User fields set before the failure keep their new values.
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						e.printStackTrace();

						PrintTools.printbyLogError("login", "数据异常");
					}else{
						PrintTools.showMsgByToast("登录失败，用户名或密码错误", context);

					}
				}
			});
	}

	/**
	 * Customer login results shared through static fields; they stay empty until loginCheckorder
	 * succeeds and are overwritten on each later success.
	 */
	public static String CMGT_ID = "";
	public static String CMGT_NAME = "";
	public static String CMGT_SHORTNAME = "";

	/**
	 * 客户订单系统登录
	 */
	public void loginCheckorder(final String name, final String password, final Handler handler, final Context context){
		String url = "http://203.0.113.10:5018/Wap/ClientHandler.ashx";
	    AjaxParams params = new AjaxParams();
	    	// The account name is trimmed before sending, the password is sent as entered.
	    	params.put("Cmgt_Acct", EncodingTools.stringToUtf(name.toString().trim()));
	        params.put("Cmgt_Pwd",EncodingTools.stringToUtf(password));
			params.put("method", EncodingTools.stringToUtf("login"));

			PrintTools.printbySystem(url);

	        HttpTools.httpPost(url, params, new HttpCallBack() {

				@Override
				public void callback(String content) {
					handler.sendEmptyMessage(3);
					boolean isFinished = ParseCheck.checkJsonArray(content, context);
					if(isFinished)
					try {
						JSONArray array = new JSONArray(content);
						JSONObject json = array.getJSONObject(0);
						String result = json.getString("bool");
						// Same result codes as the staff login, read here from "bool": "0" no
						// user, "2" wrong password, anything else success.
						if(result.equals("0")){
							PrintTools.showMsgByToast("该用户不存在", context);
						}else if(result.equals("2")){
							PrintTools.showMsgByToast("密码错误", context);
						}else{
							//保存该用户ID
							CMGT_ID = json.getString("Cmgt_Id");
							// Stores the name exactly as passed in, without the trim applied to
							// the request.
							CMGT_NAME = name;
							CMGT_SHORTNAME = json.getString("Cmgt_CmpNmAbbreviation");
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						e.printStackTrace();

						PrintTools.printbyLogError("login", "数据异常");
					}else{
						PrintTools.showMsgByToast("登录失败，用户名或密码错误", context);

					}
				}
			});
	}

}
