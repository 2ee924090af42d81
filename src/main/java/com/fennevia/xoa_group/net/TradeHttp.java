package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.core.TradeInfoManager;
import com.fennevia.xoa_group.model.ReportPriceModel;
import com.fennevia.xoa_group.model.TradeCustomModel;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.model.TradeProgressModel;
import com.fennevia.xoa_group.model.TradeTypeModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ConfigInterface;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易(订单)相关。Every call posts to the paper-trade handler and picks the operation by
 * "method"; each reply is a JSON array whose first object carries "bool" ("1" ok).
 */
public class TradeHttp {

	/**
	 * 获取订单列表
	 * @param offset number of orders already held ("0" for the first page)
	 * @param handler 10 always first; 13 orders added to TradeInfoManager; 62 nothing more / failed
	 */
	public void getTradeList(String offset, final Handler handler, final Context context,
			ProgressDialog dialog, XListView listView) {
		String url = ConfigInterface.INTERFACE_PAPETRADE;
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("olist"));
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("offset", EncodingTools.stringToUtf(offset));
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String jsonString) {
				handler.sendEmptyMessage(10);
				if (ParseCheck.checkJsonArray(jsonString, context)) {
					try {
						JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
						if (jsonObject.getString("bool").equals("1")) {
							JSONArray ja = jsonObject.getJSONArray("ol");
							List<TradeDetailModel> list = new ArrayList<TradeDetailModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								TradeDetailModel model = new TradeDetailModel();
								model.setOrderID(jo.getString("orderID"));
								model.setCustomCode(jo.getString("customCode"));
								model.setOrderPerson(jo.getString("orderPerson"));
								model.setPaperQuality(jo.getString("paperQuality"));
								model.setPaperSCQuality(jo.getString("paperSCQuality"));
								model.setPaperQualityID(jo.getString("paperQualityID"));
								model.setPaperQualityName(jo.getString("paperQualityName"));
								model.setDeliveDay(jo.getString("deliveDay"));
								model.setPaperWide(jo.getString("paperWide"));
								model.setPaperLength(jo.getString("paperLength"));
								model.setPaperNum(jo.getString("paperNum"));
								model.setOrderCode(jo.getString("orderCode"));
								model.setPostAdd(jo.getString("postAdd"));
								model.setPostInfo(jo.getString("postInfo"));
								model.setYx(jo.getString("yx"));
								model.setYs1(jo.getString("ys1"));
								model.setYs2(jo.getString("ys2"));
								model.setYs3(jo.getString("ys3"));
								model.setYs4(jo.getString("ys4"));
								model.setYs5(jo.getString("ys5"));
								model.setYs6(jo.getString("ys6"));
								model.setYs7(jo.getString("ys7"));
								model.setYs8(jo.getString("ys8"));
								model.setAttention(jo.getString("attention"));
								model.setOtpkey(jo.getString("otpkey"));
								model.setOtpnm(jo.getString("otpnm"));
								ReportPriceModel price = new ReportPriceModel();
								price.setPbid(jo.getString("pbid"));
								price.setPmyi(jo.getString("pmyi"));
								price.setPmer(jo.getString("pmer"));
								price.setPmsan(jo.getString("pmsan"));
								price.setPmsi(jo.getString("pmsi"));
								price.setPmwu(jo.getString("pmwu"));
								price.setPmliu(jo.getString("pmliu"));
								price.setPmqi(jo.getString("pmqi"));
								model.setReportPriceModel(price);
								list.add(model);
							}
							// Added into the manager's own list: the fragment's adapter holds it.
							TradeInfoManager.getInstance().getTradeDetail().addAll(list);
							handler.sendEmptyMessage(13);
						} else {
							PrintTools.showMsgByToast("没有更多数据", context);
							handler.sendEmptyMessage(62);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(62);
						PrintTools.printbyLogError("trade", "数据异常");
					}
				} else {
					handler.sendEmptyMessage(62);
				}
			}
		});
	}

	/**
	 * 获取订单生产进度
	 * @param handler 16 progress stored in TradeInfoManager, then always 10
	 */
	public void getTradeProgressList(String orderID, final Handler handler, final Context context) {
		String url = ConfigInterface.INTERFACE_PAPETRADE;
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("oprogress"));
		params.put("orderID", EncodingTools.stringToUtf(orderID));
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String jsonString) {
				if (ParseCheck.checkJsonArray(jsonString, context)) {
					try {
						JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
						if (jsonObject.getString("bool").equals("1")) {
							JSONArray ja = jsonObject.getJSONArray("op");
							List<TradeProgressModel> list = new ArrayList<TradeProgressModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								TradeProgressModel model = new TradeProgressModel();
								model.setOlid(jo.getString("olid"));
								model.setOtpkey(jo.getString("otpkey"));
								model.setOtpnm(jo.getString("otpnm"));
								model.setUpp(jo.getString("upp"));
								model.setOltm(jo.getString("oltm"));
								JSONArray jaHis = jo.getJSONArray("ohis");
								for (int j = 0; j < jaHis.length(); j++) {
									JSONObject joHis = jaHis.getJSONObject(j);
									Map<String, String> map = new HashMap<String, String>();
									map.put("olt", joHis.getString("olt"));
									map.put("olc", joHis.getString("olc"));
									model.getMapProgress().add(map);
								}
								list.add(model);
							}
							// Refilled in place: the screen's adapter holds the manager's list.
							TradeInfoManager.getInstance().clearTradeProgress();
							TradeInfoManager.getInstance().getTradeProgress().addAll(list);
							handler.sendEmptyMessage(16);
						} else {
							PrintTools.showMsgByToast("暂无进度", context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("trade", "数据异常");
					}
				}
				handler.sendEmptyMessage(10);
			}
		});
	}

	/**
	 * 获取客户列表
	 * @param key search text, "" for all
	 * @param handler 11 customers stored in TradeInfoManager (at least one); 10 on failure
	 */
	public void getCustomerInfo(final Handler handler, String key, final Context context) {
		String url = ConfigInterface.INTERFACE_PAPETRADE;
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("ocustom"));
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("key", EncodingTools.stringToUtf(key));
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String jsonString) {
				if (ParseCheck.checkJsonArray(jsonString, context)) {
					try {
						JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
						// The screen shows the first customer at once, so "1" comes with at least one.
						if (jsonObject.getString("bool").equals("1")) {
							JSONArray ja = jsonObject.getJSONArray("cl");
							List<TradeCustomModel> list = new ArrayList<TradeCustomModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								TradeCustomModel model = new TradeCustomModel();
								model.setCustomCode(jo.getString("customCode"));
								model.setCustomAS(jo.getString("customAS"));
								model.setCustomAddr(jo.getString("customAddr"));
								list.add(model);
							}
							TradeInfoManager.getInstance().clearTradeCustom();
							TradeInfoManager.getInstance().getTradeCustom().addAll(list);
							handler.sendEmptyMessage(11);
							return;
						}
						PrintTools.showMsgByToast("暂无客户信息", context);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("trade", "数据异常");
					}
				}
				handler.sendEmptyMessage(10);
			}
		});
	}

	/**
	 * 获取压型
	 * @param handler 12 types stored in TradeInfoManager; 10 on failure
	 */
	public void getTypeInfo(final Handler handler, final Context context) {
		String url = ConfigInterface.INTERFACE_PAPETRADE;
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("otype"));
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String jsonString) {
				if (ParseCheck.checkJsonArray(jsonString, context)) {
					try {
						JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
						if (jsonObject.getString("bool").equals("1")) {
							JSONArray ja = jsonObject.getJSONArray("tl");
							List<TradeTypeModel> list = new ArrayList<TradeTypeModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								TradeTypeModel model = new TradeTypeModel();
								model.setPrtpID(jo.getString("prtpID"));
								model.setPrtpNm(jo.getString("prtpNm"));
								model.setCode(jo.getString("code"));
								list.add(model);
							}
							TradeInfoManager.getInstance().clearTradeType();
							TradeInfoManager.getInstance().getTradeType().addAll(list);
							handler.sendEmptyMessage(12);
							return;
						}
						PrintTools.showMsgByToast("暂无压型信息", context);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("trade", "数据异常");
					}
				}
				handler.sendEmptyMessage(10);
			}
		});
	}

	/**
	 * 提交新订单
	 * @param handler 10 always first; 14 saved; 15 failed
	 */
	public void uploadTradeInfo(final Handler handler, TradeDetailModel model, final Context context) {
		String url = ConfigInterface.INTERFACE_PAPETRADE;
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("oadd"));
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("customCode", EncodingTools.stringToUtf(model.getCustomCode()));
		params.put("orderPerson", EncodingTools.stringToUtf(model.getOrderPerson()));
		params.put("paperQuality", EncodingTools.stringToUtf(model.getPaperQuality()));
		params.put("paperSCQuality", EncodingTools.stringToUtf(model.getPaperSCQuality()));
		params.put("paperQualityName", EncodingTools.stringToUtf(model.getPaperQualityName()));
		params.put("deliveDay", EncodingTools.stringToUtf(model.getDeliveDay()));
		params.put("paperWide", EncodingTools.stringToUtf(model.getPaperWide()));
		params.put("paperLength", EncodingTools.stringToUtf(model.getPaperLength()));
		params.put("paperNum", EncodingTools.stringToUtf(model.getPaperNum()));
		params.put("orderCode", EncodingTools.stringToUtf(model.getOrderCode()));
		params.put("postAdd", EncodingTools.stringToUtf(model.getPostAdd()));
		params.put("postInfo", EncodingTools.stringToUtf(model.getPostInfo()));
		params.put("yx", EncodingTools.stringToUtf(model.getYx()));
		params.put("ys1", EncodingTools.stringToUtf(model.getYs1()));
		params.put("ys2", EncodingTools.stringToUtf(model.getYs2()));
		params.put("ys3", EncodingTools.stringToUtf(model.getYs3()));
		params.put("ys4", EncodingTools.stringToUtf(model.getYs4()));
		params.put("ys5", EncodingTools.stringToUtf(model.getYs5()));
		params.put("ys6", EncodingTools.stringToUtf(model.getYs6()));
		params.put("ys7", EncodingTools.stringToUtf(model.getYs7()));
		params.put("ys8", EncodingTools.stringToUtf(model.getYs8()));
		params.put("attention", EncodingTools.stringToUtf(model.getAttention()));
		ReportPriceModel price = model.getReportPriceModel();
		params.put("pbid", EncodingTools.stringToUtf(price.getPbid()));
		params.put("pmyi", EncodingTools.stringToUtf(price.getPmyi()));
		params.put("pmer", EncodingTools.stringToUtf(price.getPmer()));
		params.put("pmsan", EncodingTools.stringToUtf(price.getPmsan()));
		params.put("pmsi", EncodingTools.stringToUtf(price.getPmsi()));
		params.put("pmwu", EncodingTools.stringToUtf(price.getPmwu()));
		params.put("pmliu", EncodingTools.stringToUtf(price.getPmliu()));
		params.put("pmqi", EncodingTools.stringToUtf(price.getPmqi()));
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String jsonString) {
				handler.sendEmptyMessage(10);
				if (ParseCheck.checkJsonArray(jsonString, context)) {
					try {
						JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
						if (jsonObject.getString("bool").equals("1")) {
							handler.sendEmptyMessage(14);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("trade", "数据异常");
					}
				}
				handler.sendEmptyMessage(15);
			}
		});
	}
}
