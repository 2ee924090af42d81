/*
 * Loads cost-calculation reference data (material lists, shape list, loss rate, package quote
 * summaries and one package's full detail) from a remote handler, and uploads price reports. Each
 * method builds AjaxParams with a "method" key selecting the server operation, posts it through
 * HttpTools.httpPost, and does all its work in the HttpCallBack, which parses a JSON array whose
 * first object carries a "bool" status string. Parsed results are written into the
 * CalculateInfoManager singleton, and callers learn the outcome only through empty messages sent
 * to the Handler they pass in, with 10 used on parse or check failures. A caller should read
 * CalculateInfoManager only after receiving the matching success code.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.LengShapeModel;
import com.fennevia.xoa_group.model.ReportPriceModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;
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

/**
 * 成本计算相关
 */
public class CalculateHttp {
	
	
	/**
	 * 获取材质信息
	 * @param handler 31 材质信息获取成功 10:失败
	 */
	public void getCardMaterialInfo(final Handler handler,final Context context){
		
		// Each fetch method in this class posts to this same paper endpoint; only the "method"
		// value differs, here "pmlist" for the full material set.
		String httpUrl = "http://203.0.113.1:5018/Wap/WapPapeHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method",EncodingTools.stringToUtf("pmlist"));
		PrintTools.printbySystem("获取材质信息");
		// The url?params string is only printed for debugging; the request itself is built from
		// httpUrl and params separately.
		PrintTools.printbySystem(httpUrl+"?"+params.toString());
		
		// All parsing, storing and handler messaging happen inside this callback, which receives
		// the raw response text.
		HttpTools.httpPost(httpUrl, params, new HttpCallBack() {
			
			@Override
			public void callback(String jsonString) {
				handler.sendEmptyMessage(10);
				// ParseCheck.checkJsonArray gates parsing; when it returns false the else branch
				// sends 10 and shows a toast instead of touching any stored data.
				boolean isCorrect = ParseCheck.checkJsonArray(jsonString, context);
				if(isCorrect){
					try {
						
						JSONArray jaEnterprise = new JSONArray(jsonString);
						// Only the first element of the response array is read, and getString
						// throws JSONException if "bool" is missing, which the catch turns into
						// message 10.
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						
						// When bool is "0", or any value other than "1", nothing is stored and no
						// success code is sent; in this method 31 is sent only from inside the "1"
						// branch.
						if (bool.equals("0")) {
							
						}else if (bool.equals("1")) {
							//更新clfc数据
							String clfc = jsonObject.getString("clfc");
							// Each stored value is cleared before the new one is set, so the
							// singleton holds only what this response delivered.
							CalculateInfoManager.getInstance().clearClfc();
							CalculateInfoManager.getInstance().setClfc(clfc);
							//获取损耗率
							String lossRate = jsonObject.getString("lrate");
							CalculateInfoManager.getInstance().clearLossRate();
							CalculateInfoManager.getInstance().setLossRate(lossRate);
							//获取楞纸
							String lengJson = jsonObject.getString("pml");
							// The list fields arrive as JSON text inside a string, so each one is
							// parsed a second time into its own JSONArray.
							JSONArray jaleng = new JSONArray(lengJson);
							List<CardMaterialModel> listLeng = new ArrayList<CardMaterialModel>();
							// Every element becomes one CardMaterialModel with five string fields;
							// a missing key in any element throws JSONException, which aborts the
							// callback, leaves lists already replaced earlier in this callback in
							// their new state, and sends 10.
							for (int i = 0; i < jaleng.length(); i++) {
								JSONObject jo = jaleng.getJSONObject(i);
								CardMaterialModel p = new CardMaterialModel();
								p.setPmid(jo.getString("pmid"));
								p.setPmnm(jo.getString("pmnm"));
								p.setGwet(jo.getString("gwet"));
								p.setCode(jo.getString("code"));
								p.setPrice(jo.getString("price"));
								listLeng.add(p);
							}
							// The manager's list is emptied and the freshly built items appended
							// to it, rather than a new list being handed to the manager.
							CalculateInfoManager.getInstance().clearCardMaterialLeng();
							CalculateInfoManager.getInstance().getCardMaterialLeng().addAll(listLeng);
							System.out.println("获取到的楞的数量:"+listLeng.size());
							//获取芯纸
							String xinJson = jsonObject.getString("pmx");
							JSONArray jaXin = new JSONArray(xinJson);
							List<CardMaterialModel> listXin = new ArrayList<CardMaterialModel>();
							for (int i = 0; i < jaXin.length(); i++) {
								JSONObject jo = jaXin.getJSONObject(i);
								CardMaterialModel p = new CardMaterialModel();
								p.setPmid(jo.getString("pmid"));
								p.setPmnm(jo.getString("pmnm"));
								p.setGwet(jo.getString("gwet"));
								p.setCode(jo.getString("code"));
								p.setPrice(jo.getString("price"));
								listXin.add(p);
							}
							CalculateInfoManager.getInstance().clearCardMaterialXin();
							CalculateInfoManager.getInstance().getCardMaterialXin().addAll(listXin);
							System.out.println("获取到的芯的数量:"+listXin.size());
							//获取面纸
							String mianJson = jsonObject.getString("pmm");
							JSONArray ja = new JSONArray(mianJson);
							List<CardMaterialModel> list = new ArrayList<CardMaterialModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								CardMaterialModel p = new CardMaterialModel();
								p.setPmid(jo.getString("pmid"));
								p.setPmnm(jo.getString("pmnm"));
								p.setGwet(jo.getString("gwet"));
								p.setCode(jo.getString("code"));
								p.setPrice(jo.getString("price"));
								list.add(p);
							}
							System.out.println("获取到的面的数量:"+list.size());
							CalculateInfoManager.getInstance().clearCardMaterialMian();
							CalculateInfoManager.getInstance().getCardMaterialMian().addAll(list);
							//获取里纸
							
							String liJson = jsonObject.getString("pml");
							JSONArray jaLi = new JSONArray(liJson);
							List<CardMaterialModel> listLi = new ArrayList<CardMaterialModel>();
							for (int i = 0; i < jaLi.length(); i++) {
								JSONObject jo = jaLi.getJSONObject(i);
								CardMaterialModel p = new CardMaterialModel();
								p.setPmid(jo.getString("pmid"));
								p.setPmnm(jo.getString("pmnm"));
								p.setGwet(jo.getString("gwet"));
								p.setCode(jo.getString("code"));
								p.setPrice(jo.getString("price"));
								listLi.add(p);
							}
							CalculateInfoManager.getInstance().clearCardMaterialLi();
							CalculateInfoManager.getInstance().getCardMaterialLi().addAll(listLi);
							System.out.println("获取到的里的数量:"+listLi.size());
							// 31 is reached only after both scalar values and all four material
							// lists were stored without a JSONException.
							handler.sendEmptyMessage(31);
							
						}
					
					} catch (JSONException e) {
						// Any JSON failure in the steps above lands here, sends 10 and logs under
						// the "calculate" tag.
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						PrintTools.printbyLogError("calculate", "数据异常");
					}
				}else{
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取材质信息失败", context);
				}
			}
		});
		
	}
	
	
	
	/**
	 * 获取楞型
	 * @param handler 13表示获取成功 10:失败
	 */
	public void getLengShapeInfo(final Handler handler,final Context context){
	
		// Requests the shape list with method "pelist".
		String httpUrl = "http://203.0.113.1:5018/Wap/WapPapeHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method",EncodingTools.stringToUtf("pelist"));
		PrintTools.printbySystem("获取楞型内容");
		PrintTools.printbySystem(httpUrl+"?"+params.toString());
		
		HttpTools.httpPost(httpUrl, params, new HttpCallBack() {
			
			@Override
			public void callback(String jsonString) {
				
				boolean isCorrect = ParseCheck.checkJsonArray(jsonString, context);
				if(isCorrect){
					try {
						
						JSONArray jaEnterprise = new JSONArray(jsonString);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						
						if (bool.equals("0")) {
							
						}else if (bool.equals("1")) {
							
							// The "pe" string holds an array; each element yields a LengShapeModel
							// with id, name and rate strings.
							String lengShapesJson = jsonObject.getString("pe");
							JSONArray ja = new JSONArray(lengShapesJson);
							List<LengShapeModel> list = new ArrayList<LengShapeModel>();
							
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								LengShapeModel p = new LengShapeModel();
								p.setPeid(jo.getString("peid"));
								p.setPenm(jo.getString("penm"));
								p.setPerate(jo.getString("perate"));
								list.add(p);
							}
							CalculateInfoManager.getInstance().clearLengShapes();
							CalculateInfoManager.getInstance().getLengShapes().addAll(list);
							
						}
						
						// Unlike getCardMaterialInfo, 13 is sent whenever parsing reaches this
						// point, including when bool is "0" or unrecognised, so 13 means the
						// response parsed, not that the shape list was replaced.
						handler.sendEmptyMessage(13);
						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						PrintTools.printbyLogError("calculate", "数据异常");
					}
				}else{
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取楞型失败", context);
				}
			}
		});
	}
	
	
	/**
	 * 获取损耗率
	 * @param handler 14表示获取成功 10:失败
	 */
	public void getLossInfo(final Handler handler,final Context context){
		
		// Requests only the loss rate with method "plr".
		String httpUrl = "http://203.0.113.1:5018/Wap/WapPapeHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method",EncodingTools.stringToUtf("plr"));
		PrintTools.printbySystem("损耗率");
		PrintTools.printbySystem(httpUrl+"?"+params.toString());
		
		HttpTools.httpPost(httpUrl, params, new HttpCallBack() {
			
			@Override
			public void callback(String jsonString) {
				
				boolean isCorrect = ParseCheck.checkJsonArray(jsonString, context);
				if(isCorrect){
					try {
						
						JSONArray jaEnterprise = new JSONArray(jsonString);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						
						if (bool.equals("0")) {
							
						}else if (bool.equals("1")) {
							
							// getCardMaterialInfo also stores "lrate", so whichever of the two
							// callbacks runs last decides the value the manager holds.
							String lossRate = jsonObject.getString("lrate");
							CalculateInfoManager.getInstance().clearLossRate();
							CalculateInfoManager.getInstance().setLossRate(lossRate);
							
						}
						
						// 14 is sent for any status value once the response has parsed.
						handler.sendEmptyMessage(14);
						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						PrintTools.printbyLogError("calculate", "数据异常");
					}
				}else{
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取楞型失败", context);
				}
			}
		});
	}
	//pblist
	
	/**
	 * 获取所有报价，非常精简，用于选择使用
	 * @param handler 21表示获取成功 10:失败
	 */
	public void getAllInfo(final Handler handler,final Context context){
		
		
		String httpUrl = "http://203.0.113.1:5018/Wap/WapPapeHandler.ashx";
		AjaxParams params = new AjaxParams();
		// Requests the summary quote list with method "pblist", used for picking one entry before
		// fetching its detail.
		params.put("method",EncodingTools.stringToUtf("pblist"));
		PrintTools.printbySystem("获取多个楞型信息");
		PrintTools.printbySystem(httpUrl+"?"+params.toString());
		
		HttpTools.httpPost(httpUrl, params, new HttpCallBack() {
			
			@Override
			public void callback(String jsonString) {
				
				boolean isCorrect = ParseCheck.checkJsonArray(jsonString, context);
				if(isCorrect){
					try {
						
						JSONArray jaEnterprise = new JSONArray(jsonString);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						
						if (bool.equals("0")) {
							
						}else if (bool.equals("1")) {
							
							String pbJson = jsonObject.getString("pb");
							JSONArray ja = new JSONArray(pbJson);
							List<ReportPriceOneModel> list = new ArrayList<ReportPriceOneModel>();
							
							// Each "pb" element becomes a ReportPriceOneModel with six string
							// fields; a missing key in any element aborts the whole list and sends
							// 10.
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								ReportPriceOneModel p = new ReportPriceOneModel();
								p.setPbid(jo.getString("pbid"));
								p.setPbnm(jo.getString("pbnm"));
								p.setPbwpk(jo.getString("pbwkp"));
								p.setPbtid(jo.getString("pbtid"));
								p.setPbtnm(jo.getString("pbtnm"));
								p.setTm(jo.getString("tm"));
								list.add(p);
							}
							
							CalculateInfoManager.getInstance().clearReportPriceOneList();
							// Here the built list is passed to the manager through its setter
							// after clearing, rather than appended into the manager's existing
							// list.
							CalculateInfoManager.getInstance().setReportPriceOneList(list);
							
						}
						
						// 21 is sent for any status value once parsing succeeds, so it does not
						// guarantee the list was refreshed.
						handler.sendEmptyMessage(21);
						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						PrintTools.printbyLogError("calculate", "数据异常");
					}
				}else{
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取楞型失败", context);
				}
			}
		});
	}
	
	
	
	
	/***
	 * 获取单一包装信息，完整
	 * @param handler 22表示获取成功 10:失败
	 */
	public void getSecondInfo(String pbidString,final Handler handler,final Context context){
		
		String httpUrl = "http://203.0.113.1:5018/Wap/WapPapeHandler.ashx";
		AjaxParams params = new AjaxParams();
		// Requests one package's full record with method "pbfind", keyed by the pbid passed in.
		params.put("method",EncodingTools.stringToUtf("pbfind"));
		PrintTools.printbySystem("获取单一楞型详细信息");
		PrintTools.printbySystem(httpUrl+"?"+params.toString());
		// The pbid parameter is added after the log lines, so the printed query does not show it.
		params.put("pbid", EncodingTools.stringToUtf(pbidString));
		
		HttpTools.httpPost(httpUrl, params, new HttpCallBack() {
			
			@Override
			public void callback(String jsonString) {
				handler.sendEmptyMessage(10);
				boolean isCorrect = ParseCheck.checkJsonArray(jsonString, context);
				if(isCorrect){
					try {
						
						JSONArray jaEnterprise = new JSONArray(jsonString);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						
						if (bool.equals("0")) {
							
						}else if (bool.equals("1")) {
							
							String pbJson = jsonObject.getString("pb");
							// An empty "pb" array makes getJSONObject(0) throw JSONException,
							// which sends 10; only the first element is ever read.
							JSONArray ja = new JSONArray(pbJson);
							List<ReportPriceTwoModel> list = new ArrayList<ReportPriceTwoModel>();
							
								JSONObject jo =ja.getJSONObject(0);
								// Copies 33 string fields: five describing the package, then id,
								// name, way and rate for each of seven prefixed groups, from yi
								// through qi.
								ReportPriceTwoModel p = new ReportPriceTwoModel();
								p.setPbid(jo.getString("pbid"));
								p.setPbnm(jo.getString("pbnm"));
								p.setPbtid(jo.getString("pbtid"));
								p.setPbtnm(jo.getString("pbtnm"));
								p.setTm(jo.getString("tm"));
								p.setYiid(jo.getString("yiid"));
								p.setYinm(jo.getString("yinm"));
								p.setYiway(jo.getString("yiway"));
								p.setYirate(jo.getString("yirate"));
								p.setErid(jo.getString("erid"));
								p.setErnm(jo.getString("ernm"));
								p.setErway(jo.getString("erway"));
								p.setErrate(jo.getString("errate"));
								p.setSanid(jo.getString("sanid"));
								p.setSannm(jo.getString("sannm"));
								p.setSanway(jo.getString("sanway"));
								p.setSanrate(jo.getString("sanrate"));
								p.setSiid(jo.getString("siid"));
								p.setSinm(jo.getString("sinm"));
								p.setSiway(jo.getString("siway"));
								p.setSirate(jo.getString("sirate"));
								p.setWuid(jo.getString("wuid"));
								p.setWunm(jo.getString("wunm"));
								p.setWuway(jo.getString("wuway"));
								p.setWurate(jo.getString("wurate"));
								p.setLiuid(jo.getString("liuid"));
								p.setLiunm(jo.getString("liunm"));
								p.setLiuway(jo.getString("liuway"));
								p.setLiurate(jo.getString("liurate"));
								p.setQiid(jo.getString("qiid"));
								p.setQinm(jo.getString("qinm"));
								p.setQiway(jo.getString("qiway"));
								p.setQirate(jo.getString("qirate"));
							
							CalculateInfoManager.getInstance().clearReportPriceTwo();
							// A single ReportPriceTwoModel replaces the previously stored one.
							CalculateInfoManager.getInstance().setReportPriceTwo(p);
							
						}
						
						// 22 is sent once parsing succeeds, whatever the bool value was.
						handler.sendEmptyMessage(22);
						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						PrintTools.printbyLogError("calculate", "数据异常");
					}
				}else{
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取单一楞型失败", context);
				}
			}
		});
	}
	
	
	/***
	 * 上传价格信息
	 * @param reportPriceModel 包含价格的具体参数，详见ReportPriceModel对象说明
	 * 11成功 12失败
	 */
	public void uploadPrice(ReportPriceModel reportPriceModel,final Handler handler,final Context context){
		
		// Uploads go to a different flow endpoint than the fetches in this class.
		String httpUrl = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		// The uid comes from the User singleton rather than from reportPriceModel, so the current
		// user's id is sent with every upload.
		params.put("uid", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("fpid", EncodingTools.stringToUtf(reportPriceModel.getFpid()));
		params.put("khnm", EncodingTools.stringToUtf(reportPriceModel.getKhnm()));
		params.put("pbid", EncodingTools.stringToUtf(reportPriceModel.getPbid()));
		params.put("pbnm", EncodingTools.stringToUtf(reportPriceModel.getPbnm()));
		params.put("pmyi", EncodingTools.stringToUtf(reportPriceModel.getPmyi()));
		params.put("pmer", EncodingTools.stringToUtf(reportPriceModel.getPmer()));
		params.put("pmsan", EncodingTools.stringToUtf(reportPriceModel.getPmsan()));
		params.put("pmsi", EncodingTools.stringToUtf(reportPriceModel.getPmsi()));
		params.put("pmwu", EncodingTools.stringToUtf(reportPriceModel.getPmwu()));
		params.put("pmliu", EncodingTools.stringToUtf(reportPriceModel.getPmliu()));
		params.put("pmqi", EncodingTools.stringToUtf(reportPriceModel.getPmqi()));
		params.put("refer", EncodingTools.stringToUtf(reportPriceModel.getRefer()));
		params.put("report", EncodingTools.stringToUtf(reportPriceModel.getReport()));
		// x and y are sent like the other model fields, each passed through stringToUtf before
		// being added.
		params.put("x", EncodingTools.stringToUtf(reportPriceModel.getX()));
		params.put("y", EncodingTools.stringToUtf(reportPriceModel.getY()));
		// The method value is put as a plain string, without the stringToUtf call applied to every
		// other value in this request.
		params.put("method", "fmspape");
		HttpTools.httpPost(httpUrl, params,new HttpCallBack() {
			
			
			@Override
			public void callback(String string) {
				
				handler.sendEmptyMessage(10);
				try {
					// The response skips ParseCheck and is parsed directly; a body that is not a
					// JSON array, an empty array or a missing "bool" key all end in the catch.
					JSONArray jsonArray = new JSONArray(string);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String bool = jsonObject.getString("bool");
					// Status mapping: "0" sends 12, "1" sends 11, "2" sends 13, "-1" sends 18, and
					// any other value sends nothing further.
					if (bool.equals("0")) {
						handler.sendEmptyMessage(12);
					}else if (bool.equals("1")) {
						handler.sendEmptyMessage(11);
					}
					else if (bool.equals("2")) {
						handler.sendEmptyMessage(13);
					}
					else if (bool.equals("-1")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					// A malformed response sends 10 and only prints the stack trace, with no toast
					// or log tag.
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		});
	}

	
	
	/***
	 * 狗纸特有上传价格信息
	 * @param reportPriceModel 包含价格的具体参数，详见ReportPriceModel对象说明
	 * 11成功 12失败
	 */
	public void uploadPrice_NH(ReportPriceModel reportPriceModel,final Handler handler,final Context context){
		
		// Takes the same model as uploadPrice and sends the same fields, plus three numbered pairs
		// of extra values, under method "fmsnhpape".
		String httpUrl = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("fpid", EncodingTools.stringToUtf(reportPriceModel.getFpid()));
		params.put("khnm", EncodingTools.stringToUtf(reportPriceModel.getKhnm()));
		params.put("pbid", EncodingTools.stringToUtf(reportPriceModel.getPbid()));
		params.put("pbnm", EncodingTools.stringToUtf(reportPriceModel.getPbnm()));
		params.put("pmyi", EncodingTools.stringToUtf(reportPriceModel.getPmyi()));
		params.put("pmer", EncodingTools.stringToUtf(reportPriceModel.getPmer()));
		params.put("pmsan", EncodingTools.stringToUtf(reportPriceModel.getPmsan()));
		params.put("pmsi", EncodingTools.stringToUtf(reportPriceModel.getPmsi()));
		params.put("pmwu", EncodingTools.stringToUtf(reportPriceModel.getPmwu()));
		params.put("pmliu", EncodingTools.stringToUtf(reportPriceModel.getPmliu()));
		params.put("pmqi", EncodingTools.stringToUtf(reportPriceModel.getPmqi()));
		params.put("refer", EncodingTools.stringToUtf(reportPriceModel.getRefer()));
		params.put("report", EncodingTools.stringToUtf(reportPriceModel.getReport()));
		params.put("x", EncodingTools.stringToUtf(reportPriceModel.getX()));
		params.put("y", EncodingTools.stringToUtf(reportPriceModel.getY()));
		// Each numbered pair maps getJianNshu to gouzhijianshuN and getJianNyaoqiu to xiuqiuN, for
		// N from 1 to 3.
		params.put("gouzhijianshu1", EncodingTools.stringToUtf(reportPriceModel.getJian1shu()));
		params.put("xiuqiu1", EncodingTools.stringToUtf(reportPriceModel.getJian1yaoqiu()));
		params.put("gouzhijianshu2", EncodingTools.stringToUtf(reportPriceModel.getJian2shu()));
		params.put("xiuqiu2", EncodingTools.stringToUtf(reportPriceModel.getJian2yaoqiu()));
		params.put("gouzhijianshu3", EncodingTools.stringToUtf(reportPriceModel.getJian3shu()));
		params.put("xiuqiu3", EncodingTools.stringToUtf(reportPriceModel.getJian3yaoqiu()));
		// As in uploadPrice, the method value is added without stringToUtf.
		params.put("method", "fmsnhpape");
		HttpTools.httpPost(httpUrl, params,new HttpCallBack() {
			
			
			@Override
			public void callback(String string) {
				
				handler.sendEmptyMessage(10);
				try {
					// Response handling matches uploadPrice exactly, so a caller can share one
					// Handler between both upload methods.
					JSONArray jsonArray = new JSONArray(string);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String bool = jsonObject.getString("bool");
					// Same mapping as uploadPrice: "0" sends 12, "1" sends 11, "2" sends 13, "-1"
					// sends 18, and other values send nothing.
					if (bool.equals("0")) {
						handler.sendEmptyMessage(12);
					}else if (bool.equals("1")) {
						handler.sendEmptyMessage(11);
					}
					else if (bool.equals("2")) {
						handler.sendEmptyMessage(13);
					}
					else if (bool.equals("-1")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					// JSON failures here send 10 after printing the stack trace, as in
					// uploadPrice.
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		});
	}
	
	
	
	
	
}
