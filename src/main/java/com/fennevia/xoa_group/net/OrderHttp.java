/*
 * Wraps HTTP POST calls to server handlers for order work: the ChangQu, Caizhi, ZhiLeng and Yaxing
 * lookups, submitting and editing orders, and fetching order pages, order locus records, vehicle
 * positions and order state history. Each method builds AjaxParams from a method name plus its
 * arguments, each passed through EncodingTools.stringToUtf, and posts them with
 * HttpTools.httpPost. The reply is parsed in an HttpCallBack as a JSON array whose first object
 * carries a "bool" status string, where "0" and "2" end in a toast. The four lookups store their
 * results in static lists and signal a Handler with message codes. The order list, locus, vehicle
 * and state queries hand parsed objects to caller-supplied callback interfaces instead.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.model.Caizhi;
import com.fennevia.xoa_group.model.CarZuobiao;
import com.fennevia.xoa_group.model.ChangQu;
import com.fennevia.xoa_group.model.Order;
import com.fennevia.xoa_group.model.OrderGuiji;
import com.fennevia.xoa_group.model.Yaxing;
import com.fennevia.xoa_group.model.ZhiLeng;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so any instance works the same; results live either in the static
 * fields below or are delivered through a Handler or a callback.
 */
public class OrderHttp {

	/**
	 * Static, so one list is shared by every OrderHttp instance; getfactory clears it when a
	 * request starts and fills it only after a fully parsed success reply, so readers see it empty
	 * while a request is pending or after one fails.
	 */
	public static ArrayList<ChangQu> changQus=new ArrayList<ChangQu>();//厂区
	/**
	 * Filled by getcaizhi under the same clear-then-fill rule; ready once the handler has received
	 * message 226.
	 */
	public static List<Caizhi> caizhis=new ArrayList<Caizhi>();//材质
	/**
	 * Filled by getzhileng under the same clear-then-fill rule; ready once the handler has
	 * received message 225.
	 */
	public static List<ZhiLeng> zhiLengs=new ArrayList<ZhiLeng>();//纸楞
	/**
	 * Filled by getYaxing under the same clear-then-fill rule; ready once the handler has received
	 * message 4.
	 */
	public static List<Yaxing> yaxings=new ArrayList<Yaxing>();//压型
	/**
	 * Set from the MaxId of the first successful getOrderList reply; once set it is never
	 * overwritten or cleared in this class, and getOrderList reads its own maxId argument rather
	 * than this field.
	 */
	public static String maxidAllOrder=null;
	/**
	 * 请求厂区
	 * @param Cmgt_Id 用户id
	 */
	public void getfactory(String Cmgt_Id,final Handler handler,final Context context){
		// Cleared before the request is sent rather than when the reply arrives, so a failed or
		// error reply leaves the list empty instead of holding earlier results.
		changQus.clear();
		final String url="http://203.0.113.10:5018/Wap/ClientHandler.ashx";
		AjaxParams params=new AjaxParams();
		// The method value selects the server operation; this constant, like every argument value,
		// goes through EncodingTools.stringToUtf.
		params.put("method", EncodingTools.stringToUtf("getJoinCompany"));
		params.put("Cmgt_Id",EncodingTools.stringToUtf(Cmgt_Id));
		// The method returns right after posting; the reply is handled later in this callback, so
		// callers should read changQus only after message 4 reaches the handler.
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				// Message 3 is sent before any check, so the handler receives it on every reply,
				// including bad and error replies; only a full parse adds message 4.
				handler.sendEmptyMessage(3);
					// When ParseCheck.checkJsonArray returns false, this method shows no toast and
					// sends no message besides 3.
					boolean datas=ParseCheck.checkJsonArray(data, context);
				try {
					if(datas){
					// The status sits in the first object of the reply array; an empty array makes
					// getJSONObject(0) throw, which lands in the catch below.
					JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					String bool= jsonobj.getString("bool");
					// Status "0" is shown as no linked factory found and "2" as a fetch error; any
					// other value, not only "1", is treated as success and parsed.
					if(bool.equals("0")){
						PrintTools.showMsgByToast("未获取到关联的厂区", context);
					}else if(bool.equals("2")){
						PrintTools.showMsgByToast("获取错误", context);
					}else{
						// Items are collected in a local list and added with a single addAll after
						// the loop, so a missing key in any item throws JSONException before
						// changQus is touched and the list stays empty.
						JSONArray jsonarr=jsonobj.getJSONArray("GOI_JoinCompany");
						List<ChangQu> list=new ArrayList<ChangQu>();
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject json=jsonarr.getJSONObject(i);
							ChangQu changqu=new ChangQu();
							changqu.Jcmp_Code=json.getString("Jcmp_Code");
							changqu.Jcmp_Id=json.getString("Jcmp_Id");
							changqu.Jcmp_Nm=json.getString("Jcmp_Nm");
							list.add(changqu);
						}
						changQus.addAll(list);
						handler.sendEmptyMessage(4);
					}
				  }
				} catch (JSONException e) {
					// Parse failures are only logged; the handler has already had message 3 and
					// gets nothing more.
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			}
		});
	}
	
	
	
	/**
	 * 请求材质
	 * @param Jcmp_Id 厂区id
	 */
	public void getcaizhi(String Jcmp_Id,final Handler handler,final Context context){
		caizhis.clear();
		final String url="http://203.0.113.10:5018/Wap/PaperInfoHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPaper_Material"));
		params.put("Jcmp_Id",EncodingTools.stringToUtf(Jcmp_Id));
		// The query string is built only for logging; the POST below sends params to url
		// separately, not this string.
		String url_http=url+"?"+params.toString();
		PrintTools.printbySystem(url_http);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				handler.sendEmptyMessage(3);
				boolean datas=ParseCheck.checkJsonArray(data, context);
				try {
					if(datas){
					JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					String bool= jsonobj.getString("bool");
					if(bool.equals("0")){
						PrintTools.showMsgByToast("未找到材质信息", context);
					}else if(bool.equals("2")){
						PrintTools.showMsgByToast("获取错误", context);
					}else{
						// All eight keys are required on every item; getString throws when a key
						// is absent and coerces JSON numbers to their string form, so weights and
						// prices arrive as text.
						JSONArray jsonarr=jsonobj.getJSONArray("Paper_Material");
						List<Caizhi> list=new ArrayList<Caizhi>();
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject json=jsonarr.getJSONObject(i);
							Caizhi caizhi=new Caizhi();
							caizhi.PM_Id=json.getString("PM_Id");
							caizhi.PM_Code=json.getString("PM_Code");
							caizhi.PM_Nm=json.getString("PM_Nm");
							caizhi.PM_Make_Factory=json.getString("PM_Make_Factory");
							caizhi.PM_Order=json.getString("PM_Order");
							caizhi.PM_G_Weight=json.getString("PM_G_Weight");
							caizhi.PM_T_Price=json.getString("PM_T_Price");
							caizhi.PM_T_InPrice=json.getString("PM_T_InPrice");
							list.add(caizhi);
						}
						caizhis.addAll(list);
						// Code 226 belongs to this lookup alone, unlike the 4 shared by getfactory
						// and getYaxing, so a handler can tell that the material list is ready.
						handler.sendEmptyMessage(226);
					}
				  }
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			}
		});
	}
	
	
	
	/**
	 * 请求纸楞
	 * @param Jcmp_Id 厂区id
	 */
	public void getzhileng(String Jcmp_Id,final Handler handler,final Context context){
		zhiLengs.clear();
		final String url="http://203.0.113.10:5018/Wap/PaperInfoHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPaper_Board"));
		params.put("Jcmp_Id",EncodingTools.stringToUtf(Jcmp_Id));
		String url_http=url+"?"+params.toString();
		PrintTools.printbySystem(url_http);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				handler.sendEmptyMessage(3);
				boolean datas=ParseCheck.checkJsonArray(data, context);
				try {
					if(datas){
					JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					String bool= jsonobj.getString("bool");
					if(bool.equals("0")){
						PrintTools.showMsgByToast("未找到材质信息", context);
					}else if(bool.equals("2")){
						PrintTools.showMsgByToast("获取错误", context);
					}else{
						JSONArray jsonarr=jsonobj.getJSONArray("Paper_Board");
						List<ZhiLeng> list=new ArrayList<ZhiLeng>();
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject json=jsonarr.getJSONObject(i);
							ZhiLeng zhileng=new ZhiLeng();
							zhileng.PB_Id=json.getString("PB_Id");
							zhileng.PB_Nm=json.getString("PB_Nm");
							zhileng.PB_TypId=json.getString("PB_TypId");
							zhileng.PB_TypNm=json.getString("PB_TypNm");
							zhileng.PB_I_PeId=json.getString("PB_I_PeId");
							zhileng.PB_I_PeNm=json.getString("PB_I_PeNm");
							zhileng.PB_I_Way=json.getString("PB_I_Way");
							zhileng.PB_II_PeId=json.getString("PB_II_PeId");
							zhileng.PB_II_PeNm=json.getString("PB_II_PeNm");
							zhileng.PB_II_Way=json.getString("PB_II_Way");
							zhileng.PB_III_PeId=json.getString("PB_III_PeId");
							zhileng.PB_III_PeNm=json.getString("PB_III_PeNm");
							zhileng.PB_III_Way=json.getString("PB_III_Way");
							zhileng.PB_IV_PeId=json.getString("PB_IV_PeId");
							zhileng.PB_IV_PeNm=json.getString("PB_IV_PeNm");
							zhileng.PB_IV_Way=json.getString("PB_IV_Way");
							zhileng.PB_V_PeId=json.getString("PB_V_PeId");
							zhileng.PB_V_PeNm=json.getString("PB_V_PeNm");
							zhileng.PB_V_Way=json.getString("PB_V_Way");
							zhileng.PB_VI_PeId=json.getString("PB_VI_PeId");
							zhileng.PB_VI_PeNm=json.getString("PB_VI_PeNm");
							zhileng.PB_VI_Way=json.getString("PB_VI_Way");
							zhileng.PB_VII_PeId=json.getString("PB_VII_PeId");
							zhileng.PB_VII_PeNm=json.getString("PB_VII_PeNm");
							zhileng.PB_VII_Way=json.getString("PB_VII_Way");
							zhileng.PB_Work_Price=json.getString("PB_Work_Price");
							// The field name differs from the JSON key: the PB_CorrugatedLine
							// value is stored in PB_SHORT_LX.
							zhileng.PB_SHORT_LX=json.getString("PB_CorrugatedLine");
							list.add(zhileng);
						}
						zhiLengs.addAll(list);
						// Code 225 marks zhiLengs as ready.
						handler.sendEmptyMessage(225);
					}
				  }
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			}
		});
	}
	
		
	/**
	 * 请求压型
	 * @param Jcmp_Id 厂区id
	 */
	public void getYaxing(String Jcmp_Id,final Handler handler,final Context context){
		yaxings.clear();
		final String url="http://203.0.113.10:5018/Wap/PaperInfoHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPaper_Pressure"));
		params.put("Jcmp_Id",EncodingTools.stringToUtf(Jcmp_Id));
		String url_http=url+"?"+params.toString();
		PrintTools.printbySystem(url_http);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				handler.sendEmptyMessage(3);
			  	boolean datac=ParseCheck.checkJsonArray(data, context);
				try {
					if(datac){
					JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					String bool= jsonobj.getString("bool");
					if(bool.equals("0")){
						PrintTools.showMsgByToast("未找到压型信息", context);
					}else if(bool.equals("2")){
						PrintTools.showMsgByToast("获取错误", context);
					}else{
						JSONArray jsonarr=jsonobj.getJSONArray("Paper_Pressure_Type");
						List<Yaxing> list=new ArrayList<Yaxing>();
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject json=jsonarr.getJSONObject(i);
							Yaxing yaxing=new Yaxing();
							yaxing.PPT_Id=json.getString("PPT_Id");
							yaxing.PPT_Code=json.getString("PPT_Code");
							yaxing.PPT_Nm=json.getString("PPT_Nm");
							list.add(yaxing);
						}
						yaxings.addAll(list);
						// Uses the same code 4 as getfactory; a handler that receives 4 has to
						// know which request it started to know whether changQus or yaxings was
						// filled.
						handler.sendEmptyMessage(4);
					}
				  }
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			}
		});
	}
	
	
	/**
	 * 订单
	 */
	public void neworder( String Cmgt_Id,
			 String Cmgt_Name,
			  String PBDO_CmpId,
			  String PBDO_CmpNm,
			  String PBDO_POST_Key,
			  String PBDO_POST_Nm,
			  String PBDO_BuyCode,
             String PBDO_PBId,
             String PBDO_PBNm,
             String PBDO_I_PmId,
             String PBDO_I_PmNm,
             String PBDO_II_PmId,
             String PBDO_II_PmNm,
             String PBDO_III_PmId,
             String PBDO_III_PmNm,
             String PBDO_IV_PmId,
             String PBDO_IV_PmNm,
             String PBDO_V_PmId,
             String PBDO_V_PmNm,
             String PBDO_VI_PmId,
             String PBDO_VI_PmNm,
             String PBDO_VII_PmId,
             String PBDO_VII_PmNm,
             String PBDO_Long,
             String PBDO_Width,
             String PBDO_BuyNum,
             String PBDO_I_line,
             String PBDO_II_line,
             String PBDO_III_line,
             String PBDO_IV_line,
             String PBDO_V_line,
             String PBDO_VI_line,
             String PBDO_VII_line,
             String PBDO_VIII_line,
             String PBDO_PPTid,
             String PBDO_PPTnm,
             final String PBDO_DeliveryTm,
             String PBDO_Note,
             String PBDO_start_tm,
             String PBDO_over_tm,
             final Handler handler,
			final Context context,String PBDO_OrderCode,
			String PBDO_ClientNmAbbreviation,String PBDO_PBCorrugatedLine,String PBDO_Plate,String PBDO_PaperNumber){
		// Submits a new order, posting each argument under the parameter of the same name with
		// method addPaperOrder. The handler and context sit between the order fields, and the many
		// String arguments are positional, so a misplaced argument still compiles and is posted
		// under the wrong key.
		final String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("addPaperOrder"));
		params.put("Cmgt_Id",EncodingTools.stringToUtf(Cmgt_Id));
		params.put("Cmgt_Name", EncodingTools.stringToUtf(Cmgt_Name));
		params.put("PBDO_ClientNmAbbreviation", EncodingTools.stringToUtf(PBDO_ClientNmAbbreviation));
		params.put("PBDO_PBCorrugatedLine",EncodingTools.stringToUtf(PBDO_PBCorrugatedLine));
		params.put("PBDO_Plate",EncodingTools.stringToUtf(PBDO_Plate));
		params.put("PBDO_PaperNumber",EncodingTools.stringToUtf(PBDO_PaperNumber));
		
		
		params.put("PBDO_CmpId",EncodingTools.stringToUtf(PBDO_CmpId));
		params.put("PBDO_CmpNm", EncodingTools.stringToUtf(PBDO_CmpNm));
		params.put("PBDO_POST_Key", EncodingTools.stringToUtf(PBDO_POST_Key));
		params.put("PBDO_POST_Nm",EncodingTools.stringToUtf(PBDO_POST_Nm));
		params.put("PBDO_BuyCode",EncodingTools.stringToUtf(PBDO_BuyCode));
		params.put("PBDO_OrderCode", EncodingTools.stringToUtf(PBDO_OrderCode));
		  
        params.put("PBDO_PBId",EncodingTools.stringToUtf(PBDO_PBId));
        params.put("PBDO_PBNm", EncodingTools.stringToUtf(PBDO_PBNm));
        params.put("PBDO_I_PmId", EncodingTools.stringToUtf(PBDO_I_PmId));
        params.put("PBDO_I_PmNm",EncodingTools.stringToUtf(PBDO_I_PmNm));
        params.put("PBDO_II_PmId",EncodingTools.stringToUtf(PBDO_II_PmId));
        params.put("PBDO_II_PmNm", EncodingTools.stringToUtf(PBDO_II_PmNm));
        params.put("PBDO_III_PmId", EncodingTools.stringToUtf(PBDO_III_PmId));
        params.put("PBDO_III_PmNm",EncodingTools.stringToUtf(PBDO_III_PmNm));
        params.put("PBDO_IV_PmId",EncodingTools.stringToUtf(PBDO_IV_PmId));
        params.put("PBDO_IV_PmNm", EncodingTools.stringToUtf(PBDO_IV_PmNm));
        params.put("PBDO_V_PmId", EncodingTools.stringToUtf(PBDO_V_PmId));
        params.put("PBDO_V_PmNm",EncodingTools.stringToUtf(PBDO_V_PmNm));
        params.put("PBDO_VI_PmId",EncodingTools.stringToUtf(PBDO_VI_PmId));
        params.put("PBDO_VI_PmNm", EncodingTools.stringToUtf(PBDO_VI_PmNm));
        params.put("PBDO_VII_PmId", EncodingTools.stringToUtf(PBDO_VII_PmId));
        params.put("PBDO_VII_PmNm",EncodingTools.stringToUtf(PBDO_VII_PmNm));
        params.put("PBDO_Long", EncodingTools.stringToUtf(PBDO_Long));
        params.put("PBDO_Width",EncodingTools.stringToUtf(PBDO_Width));
        params.put("PBDO_BuyNum", EncodingTools.stringToUtf(PBDO_BuyNum));
        params.put("PBDO_I_line", EncodingTools.stringToUtf(PBDO_I_line));
        params.put("PBDO_II_line", EncodingTools.stringToUtf(PBDO_II_line));
        params.put("PBDO_III_line", EncodingTools.stringToUtf(PBDO_III_line));
        params.put("PBDO_IV_line", EncodingTools.stringToUtf(PBDO_IV_line));
        params.put("PBDO_V_line", EncodingTools.stringToUtf(PBDO_V_line));
        params.put("PBDO_VI_line", EncodingTools.stringToUtf(PBDO_VI_line));
        params.put("PBDO_VII_line", EncodingTools.stringToUtf(PBDO_VII_line));
        params.put("PBDO_VIII_line", EncodingTools.stringToUtf(PBDO_VIII_line));
        params.put("PBDO_PPTid", EncodingTools.stringToUtf(PBDO_PPTid));
        params.put("PBDO_PPTnm", EncodingTools.stringToUtf(PBDO_PPTnm));
        params.put("PBDO_DeliveryTm",EncodingTools.stringToUtf(PBDO_DeliveryTm));
        params.put("PBDO_Note", EncodingTools.stringToUtf(PBDO_Note));
        params.put("PBDO_start_tm", EncodingTools.stringToUtf(PBDO_start_tm));
        params.put("PBDO_over_tm", EncodingTools.stringToUtf(PBDO_over_tm));
		
		// The query string is built for logging only.
		String url_http=url+"?"+params.toString();
		PrintTools.printbySystem(url_http);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				// Message 3 arrives for every reply; message 200 follows only when the status is
				// "1".
				handler.sendEmptyMessage(3);
			  	boolean datas=ParseCheck.checkJsonArray(data, context);
			  	if(datas){
				try {
					 JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					 String bool= jsonobj.getString("bool");
					 // Unlike the lookups, success here needs "1" exactly; a status other than
					 // "0", "1" or "2" produces no toast and no message beyond 3.
					 if(bool.equals("0")){
						PrintTools.showMsgByToast("未找到信息", context);
					}else if(bool.equals("2")){
						// Status "2" is shown to the user as an incomplete order form.
						PrintTools.showMsgByToast("订单填写不完整", context);
					}else if(bool.equals("1")){
						PrintTools.showMsgByToast("提交订单成功", context);
						handler.sendEmptyMessage(200);
					 }
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			  	}else{
			  		// A reply that fails checkJsonArray is shown as a submission error, while one
			  		// that passes but cannot be parsed is only logged.
			  		PrintTools.showMsgByToast("提交订单出错", context);
			  	}
			}
		});
	}
	
	
	
	
	
	
	
	/**
	 * Loads one page of orders for Cmgt_Id and passes it to getOrderCallback. pdialog_http and
	 * mListView may be null and are touched only when present. Every failure path dismisses the
	 * dialog and stops refresh and load-more here; the success path does neither, so the
	 * callback's implementer must.
	 */
	public void getOrderList(String endCount,String Cmgt_Id,String maxId,final Context context,final ProgressDialog pdialog_http,final XListView mListView,final GetOrderCallback getOrderCallback){
		String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPaperOrder"));
		params.put("Cmgt_Id", EncodingTools.stringToUtf(Cmgt_Id));
		// The page size sent to the server is fixed at 3; endCount comes from the caller.
		params.put("count", EncodingTools.stringToUtf("3"));
		params.put("endCount", EncodingTools.stringToUtf(endCount));
		// maxId is sent only when it is non-null and not the text "null" after trimming. For
		// example, "null " trims to "null" and is omitted, while "57" is sent. The check is
		// case-sensitive, so "NULL" would still be sent.
		if(maxId!=null && !maxId.trim().equals("null")){
			params.put("maxId", EncodingTools.stringToUtf(maxId));
		}
		String httpurl=url+"?"+params.toString();
		PrintTools.printbySystem(httpurl);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				 boolean da=ParseCheck.checkJsonArray(data,context);
				 if(da){
				try {
					
					JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					 String bool= jsonobj.getString("bool");
					 // Status "0" (no data) and "2" (error) both close the dialog and stop the
					 // list's refresh and load-more, so the XListView leaves its loading state.
					 if(bool.equals("0")){
							PrintTools.showMsgByToast("没有信息", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
							if(mListView!=null){
								
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
						}else if(bool.equals("2")){
							PrintTools.showMsgByToast("获取错误", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
							if(mListView!=null){
								
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
						 }else{ 
							// Taken only from the first successful page, because maxidAllOrder is
							// static and is never reset here. A reply without MaxId throws at this
							// point, before any order is parsed.
							if(maxidAllOrder==null){
								String maxid=jsonobj.getString("MaxId");
								maxidAllOrder=maxid;
							}
								// Every key read below is required on each order; one missing key
								// throws, the whole page is dropped, the callback is not called,
								// and the catch closes the dialog and list states.
								JSONArray jsonArray=jsonobj.getJSONArray("PaperBoardOrder");
								List<Order> list=new ArrayList<Order>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json=jsonArray.getJSONObject(i);
									Order order=new Order();
									order.PBDO_Id=json.getString("PBDO_Id");
									order.PBDO_ClientId=json.getString("PBDO_ClientId");
									order.PBDO_ClientNm=json.getString("PBDO_ClientNm");
									order.PBDO_CmpId=json.getString("PBDO_CmpId");
									order.PBDO_CmpNm=json.getString("PBDO_CmpNm");
									order.PBDO_POST_Key=json.getString("PBDO_POST_Key");
									order.PBDO_POST_Nm=json.getString("PBDO_POST_Nm");
									order.PBDO_BuyCode=json.getString("PBDO_BuyCode");
									order.PBDO_PBId=json.getString("PBDO_PBId");
									order.PBDO_PBNm=json.getString("PBDO_PBNm");
									order.PBDO_I_PmId=json.getString("PBDO_I_PmId");
									order.PBDO_I_PmNm=json.getString("PBDO_I_PmNm");
									order.PBDO_II_PmId=json.getString("PBDO_II_PmId");
									order.PBDO_II_PmNm=json.getString("PBDO_II_PmNm");
									order.PBDO_III_PmId=json.getString("PBDO_III_PmId");
									order.PBDO_III_PmNm=json.getString("PBDO_III_PmNm");
									order.PBDO_IV_PmId=json.getString("PBDO_IV_PmId");
									order.PBDO_IV_PmNm=json.getString("PBDO_IV_PmNm");
									order.PBDO_V_PmId=json.getString("PBDO_V_PmId");
									order.PBDO_V_PmNm=json.getString("PBDO_V_PmNm");
									order.PBDO_VI_PmId=json.getString("PBDO_VI_PmId");
									order.PBDO_VI_PmNm=json.getString("PBDO_VI_PmNm");
									order.PBDO_VII_PmId=json.getString("PBDO_VII_PmId");
									order.PBDO_VII_PmNm=json.getString("PBDO_VII_PmNm");
									order.PBDO_Long=json.getString("PBDO_Long");
									order.PBDO_Width=json.getString("PBDO_Width");
									order.PBDO_BuyNum=json.getString("PBDO_BuyNum");
									order.PBDO_I_line=json.getString("PBDO_I_line");
									order.PBDO_II_line=json.getString("PBDO_II_line");
									order.PBDO_III_line=json.getString("PBDO_III_line");
									order.PBDO_IV_line=json.getString("PBDO_IV_line");
									order.PBDO_V_line=json.getString("PBDO_V_line");
									order.PBDO_VI_line=json.getString("PBDO_VI_line");
									order.PBDO_VII_line=json.getString("PBDO_VII_line");
									order.PBDO_VIII_line=json.getString("PBDO_VIII_line");
									order.PBDO_PPTid=json.getString("PBDO_PPTid");
									order.PBDO_PPTnm=json.getString("PBDO_PPTnm");
									order.PBDO_DeliveryTm=json.getString("PBDO_DeliveryTm");
									order.PBDO_Note=json.getString("PBDO_Note");
									order.PBDO_start_tm=json.getString("PBDO_start_tm");
									order.PBDO_over_tm=json.getString("PBDO_over_tm");
									order.PBDO_ClientNmAbbreviation=json.getString("PBDO_ClientNmAbbreviation");
									order.PBDO_OrderCode=json.getString("PBDO_OrderCode");
									order.PBDO_PBCorrugatedLine=json.getString("PBDO_PBCorrugatedLine");
									order.PBDO_Plate=json.getString("PBDO_Plate");
									order.PBDO_PaperNumber=json.getString("PBDO_PaperNumber");
									order.isExist=json.getString("isExist");
									list.add(order);
								}
							// An empty PaperBoardOrder array still reaches the callback, as an
							// empty list.
							if(getOrderCallback!=null){
								getOrderCallback.getOrder(list);
							}
							}
						}catch (JSONException e) {
							// Unlike the lookups, this catch also releases the dialog and the
							// list's loading states, so the UI is not left spinning on a malformed
							// reply.
							e.printStackTrace();
							PrintTools.printbyLogError("login", "数据异常");
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
							if(mListView!=null){
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
						}
				 }else{
					 // A reply that fails checkJsonArray closes the UI states and shows a generic
					 // data error.
					 if(pdialog_http!=null){
							pdialog_http.dismiss();
						}
					 if(mListView!=null){
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
					PrintTools.showMsgByToast("数据获取错误", context);
				 }
			}
		});
	}
	
	
	
	
	
	/**
	 * Fetches the locus records for one order id and hands a single OrderGuiji to the callback.
	 * The dialog is dismissed here only for status "0" or "2", failed checks and parse errors; on
	 * success the callback owns it.
	 */
	public void getOrderGuiji(String PBDO_Id,final Context context,final ProgressDialog pdialog_http,final GetOrderGuijiCallback getOrderGuijiCallback){
		String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPapaerOrderLocus"));
		params.put("PBDO_Id", EncodingTools.stringToUtf(PBDO_Id));
		String httpurl=url+"?"+params.toString();
		PrintTools.printbySystem(httpurl);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				 boolean da=ParseCheck.checkJsonArray(data,context);
				 if(da){
					try {
						JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
						String bool= jsonobj.getString("bool");
						if(bool.equals("0")){
							PrintTools.showMsgByToast("没有预警信息", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						}else if(bool.equals("2")){
							PrintTools.showMsgByToast("获取错误", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						 }else{ 
								// order is reassigned on each pass, so after the loop it holds
								// only the last record; earlier records are discarded, and an
								// empty array leaves it null.
								JSONArray jsonArray=jsonobj.getJSONArray("Paper_OLocus");
								OrderGuiji order=null;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json=jsonArray.getJSONObject(i);
									order=new OrderGuiji();
									order.POL_Id=json.getString("POL_Id");
									order.POL_Oid=json.getString("POL_Oid");
									order.POL_TPKey=json.getString("POL_TPKey");
									order.POL_TPNm=json.getString("POL_TPNm");
									order.POL_Yi_Tit=json.getString("POL_Yi_Tit");
									order.POL_Yi_Con=json.getString("POL_Yi_Con");
									order.POL_Er_Tit=json.getString("POL_Er_Tit");
									order.POL_Er_Con=json.getString("POL_Er_Con");
									order.POL_San_Tit=json.getString("POL_San_Tit");
									order.POL_San_Con=json.getString("POL_San_Con");
									order.POL_Do_Pid=json.getString("POL_Do_Pid");
									order.POL_Do_PNm=json.getString("POL_Do_PNm");
									order.POL_FormJson=json.getString("POL_FormJson");
									order.crt_tm=json.getString("crt_tm");
								}
							// The callback can therefore receive null when a success reply carries
							// no records.
							if(getOrderGuijiCallback!=null){
								getOrderGuijiCallback.getOrderGuiji(order);
							}
							}
						}catch (JSONException e) {
							e.printStackTrace();
							PrintTools.printbyLogError("login", "数据异常");
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						}
				 }else{
					 if(pdialog_http!=null){
							pdialog_http.dismiss();
						}
					PrintTools.showMsgByToast("数据获取错误", context);
				 }
			}
		});
	}
	
	
	
	
	/**
	 * Looks up a vehicle position by CarNum within company PBDO_CmpId and passes one CarZuobiao to
	 * getCarCallback; the dialog is dismissed here only on failure paths.
	 */
	public void getCarZuobiao(String CarNum,String PBDO_CmpId,final Context context,final ProgressDialog pdialog_http,final GetCarCallback getCarCallback){
		String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getCarGPS"));
		params.put("CarNum", EncodingTools.stringToUtf(CarNum));
		params.put("PBDO_CmpId", EncodingTools.stringToUtf(PBDO_CmpId));
		String httpurl=url+"?"+params.toString();
		PrintTools.printbySystem(httpurl);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				 boolean da=ParseCheck.checkJsonArray(data,context);
				 if(da){
					try {
						JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
						String bool= jsonobj.getString("bool");
						if(bool.equals("0")){
							PrintTools.showMsgByToast("没有找到位置信息", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						}else if(bool.equals("2")){
							PrintTools.showMsgByToast("获取错误", context);
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						 }else{ 
							CarZuobiao carZuobiao=new CarZuobiao();
							// Only the first MapCarLocus entry and its first carPoint are read,
							// with x and y kept as strings; an empty array at either level throws
							// JSONException.
							JSONArray array=jsonobj.getJSONArray("MapCarLocus");
							JSONObject object=array.getJSONObject(0);
							String carName= object.getString("carName");
							String time = object.getString("time");
							JSONArray objarr=object.getJSONArray("carPoint");
							JSONObject json=objarr.getJSONObject(0);
							String x=json.getString("x");
							String y=json.getString("y");
							carZuobiao.carName=carName;
							carZuobiao.time=time;
							carZuobiao.x=x;
							carZuobiao.y=y;
							// The dialog stays open on success; closing it is left to the
							// callback.
							if(getCarCallback!=null){
								getCarCallback.getCarzuobiao(carZuobiao);
							}
							}
						}catch (JSONException e) {
							// This catch neither logs nor shows a toast; it only dismisses the
							// dialog, so a malformed success reply ends with no message to the
							// user.
							if(pdialog_http!=null){
								pdialog_http.dismiss();
							}
						}
				 }else{
					 if(pdialog_http!=null){
							pdialog_http.dismiss();
						}
					PrintTools.showMsgByToast("数据获取错误", context);
				 }
			}
		});
	}
	
	/**
	 * Receives one parsed page from getOrderList; it is called only for a fully parsed success
	 * reply and never on error.
	 */
	public interface GetOrderCallback{
		void getOrder(List<Order> orderList);
	}
	
	/**
	 * Receives the last locus record parsed by getOrderGuiji, which may be null when the record
	 * array is empty.
	 */
	public interface GetOrderGuijiCallback{
		void getOrderGuiji(OrderGuiji orderGuiji);
	}
	
	/**
	 * Receives one position from getCarZuobiao; it is not called when the reply is an error or
	 * cannot be parsed.
	 */
	public interface GetCarCallback{
		void getCarzuobiao(CarZuobiao carZuobiao);
	}

	
	/**
	 * 编辑订单
	 */
	public void editorder( String Cmgt_Id,
			 String Cmgt_Name,
			  String PBDO_CmpId,
			  String PBDO_CmpNm,
			  String PBDO_POST_Key,
			  String PBDO_POST_Nm,
			  String PBDO_BuyCode,
             String PBDO_PBId,
             String PBDO_PBNm,
             String PBDO_I_PmId,
             String PBDO_I_PmNm,
             String PBDO_II_PmId,
             String PBDO_II_PmNm,
             String PBDO_III_PmId,
             String PBDO_III_PmNm,
             String PBDO_IV_PmId,
             String PBDO_IV_PmNm,
             String PBDO_V_PmId,
             String PBDO_V_PmNm,
             String PBDO_VI_PmId,
             String PBDO_VI_PmNm,
             String PBDO_VII_PmId,
             String PBDO_VII_PmNm,
             String PBDO_Long,
             String PBDO_Width,
             String PBDO_BuyNum,
             String PBDO_I_line,
             String PBDO_II_line,
             String PBDO_III_line,
             String PBDO_IV_line,
             String PBDO_V_line,
             String PBDO_VI_line,
             String PBDO_VII_line,
             String PBDO_VIII_line,
             String PBDO_PPTid,
             String PBDO_PPTnm,
             final String PBDO_DeliveryTm,
             String PBDO_Note,
             String PBDO_start_tm,
             String PBDO_over_tm,
             final Handler handler,String PBDO_OrderCode,
    			String PBDO_ClientNmAbbreviation,String PBDO_PBCorrugatedLine,String PBDO_Plate,String PBDO_PaperNumber,
    			final Context context,String PBDO_Id){
		// Posts the same parameters as neworder plus PBDO_Id, with the same method value
		// addPaperOrder, and handles the reply the same way, including codes 3 and 200. The
		// argument order differs from neworder: handler comes before the last five order fields
		// and context after them, so a call copied from neworder needs reordering.
		final String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("addPaperOrder"));
		params.put("Cmgt_Id",EncodingTools.stringToUtf(Cmgt_Id));
		params.put("Cmgt_Name", EncodingTools.stringToUtf(Cmgt_Name));
		params.put("PBDO_ClientNmAbbreviation", EncodingTools.stringToUtf(PBDO_ClientNmAbbreviation));
		params.put("PBDO_PBCorrugatedLine",EncodingTools.stringToUtf(PBDO_PBCorrugatedLine));
		params.put("PBDO_Plate",EncodingTools.stringToUtf(PBDO_Plate));
		params.put("PBDO_PaperNumber",EncodingTools.stringToUtf(PBDO_PaperNumber));
		
		params.put("PBDO_CmpId",EncodingTools.stringToUtf(PBDO_CmpId));
		params.put("PBDO_CmpNm", EncodingTools.stringToUtf(PBDO_CmpNm));
		params.put("PBDO_POST_Key", EncodingTools.stringToUtf(PBDO_POST_Key));
		params.put("PBDO_POST_Nm",EncodingTools.stringToUtf(PBDO_POST_Nm));
		params.put("PBDO_BuyCode",EncodingTools.stringToUtf(PBDO_BuyCode));
		params.put("PBDO_OrderCode", EncodingTools.stringToUtf(PBDO_OrderCode));
		  
        params.put("PBDO_PBId",EncodingTools.stringToUtf(PBDO_PBId));
        params.put("PBDO_PBNm", EncodingTools.stringToUtf(PBDO_PBNm));
        params.put("PBDO_I_PmId", EncodingTools.stringToUtf(PBDO_I_PmId));
        params.put("PBDO_I_PmNm",EncodingTools.stringToUtf(PBDO_I_PmNm));
        params.put("PBDO_II_PmId",EncodingTools.stringToUtf(PBDO_II_PmId));
        params.put("PBDO_II_PmNm", EncodingTools.stringToUtf(PBDO_II_PmNm));
        params.put("PBDO_III_PmId", EncodingTools.stringToUtf(PBDO_III_PmId));
        params.put("PBDO_III_PmNm",EncodingTools.stringToUtf(PBDO_III_PmNm));
        params.put("PBDO_IV_PmId",EncodingTools.stringToUtf(PBDO_IV_PmId));
        params.put("PBDO_IV_PmNm", EncodingTools.stringToUtf(PBDO_IV_PmNm));
        params.put("PBDO_V_PmId", EncodingTools.stringToUtf(PBDO_V_PmId));
        params.put("PBDO_V_PmNm",EncodingTools.stringToUtf(PBDO_V_PmNm));
        params.put("PBDO_VI_PmId",EncodingTools.stringToUtf(PBDO_VI_PmId));
        params.put("PBDO_VI_PmNm", EncodingTools.stringToUtf(PBDO_VI_PmNm));
        params.put("PBDO_VII_PmId", EncodingTools.stringToUtf(PBDO_VII_PmId));
        params.put("PBDO_VII_PmNm",EncodingTools.stringToUtf(PBDO_VII_PmNm));
        params.put("PBDO_Long", EncodingTools.stringToUtf(PBDO_Long));
        params.put("PBDO_Width",EncodingTools.stringToUtf(PBDO_Width));
        params.put("PBDO_BuyNum", EncodingTools.stringToUtf(PBDO_BuyNum));
        params.put("PBDO_I_line", EncodingTools.stringToUtf(PBDO_I_line));
        params.put("PBDO_II_line", EncodingTools.stringToUtf(PBDO_II_line));
        params.put("PBDO_III_line", EncodingTools.stringToUtf(PBDO_III_line));
        params.put("PBDO_IV_line", EncodingTools.stringToUtf(PBDO_IV_line));
        params.put("PBDO_V_line", EncodingTools.stringToUtf(PBDO_V_line));
        params.put("PBDO_VI_line", EncodingTools.stringToUtf(PBDO_VI_line));
        params.put("PBDO_VII_line", EncodingTools.stringToUtf(PBDO_VII_line));
        params.put("PBDO_VIII_line", EncodingTools.stringToUtf(PBDO_VIII_line));
        params.put("PBDO_PPTid", EncodingTools.stringToUtf(PBDO_PPTid));
        params.put("PBDO_PPTnm", EncodingTools.stringToUtf(PBDO_PPTnm));
        params.put("PBDO_DeliveryTm",EncodingTools.stringToUtf(PBDO_DeliveryTm));
        params.put("PBDO_Note", EncodingTools.stringToUtf(PBDO_Note));
        params.put("PBDO_start_tm", EncodingTools.stringToUtf(PBDO_start_tm));
        params.put("PBDO_over_tm", EncodingTools.stringToUtf(PBDO_over_tm));
        // PBDO_Id is the one parameter that neworder does not send.
        params.put("PBDO_Id", EncodingTools.stringToUtf(PBDO_Id));
		
		
		
		String url_http=url+"?"+params.toString();
		PrintTools.printbySystem(url_http);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				// As in neworder, message 3 is sent for every reply and 200 only for status "1".
				handler.sendEmptyMessage(3);
			  	boolean datas=ParseCheck.checkJsonArray(data, context);
			  	if(datas){
				try {
					 JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
					 String bool= jsonobj.getString("bool");
					 if(bool.equals("0")){
						PrintTools.showMsgByToast("未找到信息", context);
					}else if(bool.equals("2")){
						PrintTools.showMsgByToast("订单填写不完整", context);
					}else if(bool.equals("1")){
						PrintTools.showMsgByToast("提交订单成功", context);
						handler.sendEmptyMessage(200);
					 }
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
				}
			  	}else{
			  		PrintTools.showMsgByToast("提交订单出错", context);
			  	}
			}
		});
	}
	
	
	/**
	 * 订单状态
	 * @param OrderCode
	 */
	public void getOrderStatuHis(String OrderCode,final Context context,final GetOrderStateCallback getOrderStateCallback){
		// Fetches the state history for an order code and passes a list of OrderGuiji built from
		// the SID, State, Remark and SetTime fields rather than the locus fields filled by
		// getOrderGuiji.
		String url="http://203.0.113.10:5018/Wap/PaperBoardOrderHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getPaperBoardOrderState"));
		params.put("OrderCode", EncodingTools.stringToUtf(OrderCode));
		String httpurl=url+"?"+params.toString();
		PrintTools.printbySystem(httpurl);
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String data) {
				 boolean da=ParseCheck.checkJsonArray(data,context);
				 if(da){
					try {
						JSONObject jsonobj=new JSONArray(data).getJSONObject(0);
						String bool= jsonobj.getString("bool");
						if(bool.equals("0")){
							PrintTools.showMsgByToast("没有订单状态信息", context);
							// Status "0" calls back with null so the caller can clear its view;
							// status "2", unparsable replies and failed checks never call back.
							if(getOrderStateCallback!=null){
								getOrderStateCallback.getOrderGuiji(null);
							}
						}else if(bool.equals("2")){
							PrintTools.showMsgByToast("获取错误", context);
						 }else{ 
								// Each entry needs all six keys; a missing one throws, and nothing
								// is delivered.
								JSONArray jsonArray=jsonobj.getJSONArray("PaperBoardOrderState");
								List<OrderGuiji> hisData=new ArrayList<OrderGuiji>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json=jsonArray.getJSONObject(i);
									OrderGuiji og=new OrderGuiji();
									og.SID=json.getString("SID");
									og.OrderCode=json.getString("OrderCode");
									og.OrderCodeWeb=json.getString("OrderCodeWeb");
									og.State=json.getString("State");
									og.Remark=json.getString("Remark");
									og.SetTime=json.getString("SetTime");
									hisData.add(og);
								}
							if(getOrderStateCallback!=null){
								getOrderStateCallback.getOrderGuiji(hisData);
							}
							}
						}catch (JSONException e) {
							e.printStackTrace();
							// Parse failures here are only logged, with no toast and no callback.
							PrintTools.printbyLogError("orderHttp", "数据异常");
						}
				 }else{
					PrintTools.showMsgByToast("数据获取错误", context);
				 }
			}
		});
	}
	
	
	
	/**
	 * getOrderGuiji here receives the state history from getOrderStatuHis: a list of OrderGuiji,
	 * possibly empty, or null when the server reports no state data.
	 */
	public interface GetOrderStateCallback{
		void getOrderGuiji(List<OrderGuiji> hisData);
	}
	
	
}
