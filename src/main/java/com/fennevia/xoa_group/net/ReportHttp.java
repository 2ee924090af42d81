/*
 * Sends reports to a single web handler and reads back report lists, categories, departments and
 * per-report timelines. Each public method builds an AjaxParams form whose "method" field selects
 * the server action, posts it through HttpTools, and handles the reply inside an anonymous
 * HttpCallBack. Replies are read as a JSON array whose first object holds a status string under
 * "rzt". The methods return nothing: results go out only as numbered messages on the caller's
 * Handler, as marker lists stored on the ReportInfoManager singleton, or through one of the nested
 * listener interfaces. The fLocus readers share one timeline format, in which the last array
 * element also fills the detail model.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.ReportZhiLiang;
import com.fennevia.xoa_group.model.Report_Tegui;
import com.fennevia.xoa_group.model.Report_ZhiLiangerr;
import com.fennevia.xoa_group.model.Report_kehuxinxidan;
import com.fennevia.xoa_group.model.Report_shengou;
import com.fennevia.xoa_group.model.RshenGouItem;
import com.fennevia.xoa_group.model.TGZreport;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.LocationTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls; all per-request state lives in
 * locals captured by the callbacks. A reply reaches the caller only when HttpTools invokes the
 * HttpCallBack, so a caller must wait for its Handler or listener instead of reading anything
 * right after the call.
 */
public class ReportHttp {

	// 发送上报
	public void uploadNewReport(UploadMessageInfo mRecordModel, final int secondType, final int firstType,
			final Handler handler, final Context context) {
		// Posts a new report of the given first- and second-level type with text, price, position,
		// any number of photos and at most one voice file. After any parseable reply the handler
		// gets 10, then one of 12, 11, 13 or 18 for rzt "0", "1", "2" or "3". Any other rzt value
		// sends only 10. mRecordModel and both of its photo lists must be non-null, because size()
		// is called on them without a check.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		// The user id comes from the User singleton, not from a parameter, so a user must be set
		// before this runs.
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance().getUid()));// 用户ID
		params.put("fpId", EncodingTools.stringToUtf(secondType + ""));// 上报类型
		params.put("ftyp", EncodingTools.stringToUtf(firstType + ""));// 上报一级类型
		params.put("tit", EncodingTools.stringToUtf(mRecordModel.getTitle()));// 上报标题
		params.put("pric", EncodingTools.stringToUtf(mRecordModel.getPrice() + ""));// 价格
		params.put("con", EncodingTools.stringToUtf(mRecordModel.getContent()));// 上报内容
		// Longitude goes under "x" and latitude under "y". The other uploads and the list reader
		// use the same convention.
		params.put("x", EncodingTools.stringToUtf(mRecordModel.getLng() + ""));// 经度
		params.put("y", EncodingTools.stringToUtf(mRecordModel.getLat() + ""));// 纬度
		// Photos held as File objects are keyed "pic" plus their list index. Null or missing files
		// are skipped, but their index is still used up, so two files where the first does not
		// exist produce only "pic1".
		for (int i = 0; i < mRecordModel.getPhoto_file().size(); i++) {
			if (mRecordModel.getPhoto_file().get(i) != null) {
				if (mRecordModel.getPhoto_file().get(i).exists()) {
					try {
						Log.e("tag title", "pic" + i);
						params.put("pic" + i, mRecordModel.getPhoto_file().get(i)); // 上传文件
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		// 路径图片的序号接在文件图片之后
		int j = mRecordModel.getPhoto_file().size();
		// Path photos take keys that continue after the file list. With two files and paths ["a",
		// "", "c"], j starts at 2, "a" goes out as pic2, the empty path is skipped, and "c" goes
		// out as pic4.
		for (int i = 0; i < mRecordModel.getPhoto_path().size(); i++) {
			if (mRecordModel.getPhoto_path().get(i) != null
					&& !mRecordModel.getPhoto_path().get(i).equals("")) {
				File fileimage = new File(mRecordModel.getPhoto_path().get(i));
				try {
					Log.e("title", "pic" + i);
					params.put("pic" + j, fileimage);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			// j grows even for skipped paths, so a path's key always equals file-list size plus
			// its position in the path list.
			j++;
		}

		// An empty "pic" field is sent only when both photo lists are empty. If the lists have
		// entries that were all skipped, no pic field is sent at all.
		if (mRecordModel.getPhoto_file().size() == 0
				&& mRecordModel.getPhoto_path().size() == 0) {
			params.put("pic", "");
		}
		// A voice File that exists takes precedence over a voice path. Failing both, "voi" is sent
		// empty so the field is always present.
		if (mRecordModel.getAudio_file() != null
				&& mRecordModel.getAudio_file().exists()) {
			try {
				params.put("voi", mRecordModel.getAudio_file());
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		} else if (mRecordModel.getAudio_path() != null
				&& !mRecordModel.getAudio_path().equals("")) {
			// A non-empty path is wrapped in a File without checking that it exists. If AjaxParams
			// rejects it with FileNotFoundException, the stack trace is printed and the voice
			// field is omitted.
			File fileimage = new File(mRecordModel.getAudio_path());
			try {
				params.put("voi", fileimage);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		} else {
			params.put("voi", "");
		}
		// The action name is put unencoded here, unlike the other fields.
		params.put("method", "fStart");
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// 10 is posted before the reply is parsed, so the caller receives it even when
				// parsing fails right after.
				handler.sendEmptyMessage(10);
				try {
					// The reply must be a JSON array with at least one object holding "rzt". An
					// empty array or a missing key throws JSONException and ends in the catch
					// below.
					JSONArray ja = new JSONArray(response);
					JSONObject jsonObject = ja.getJSONObject(0);
					String reportResultStr = jsonObject.getString("rzt");
					if (reportResultStr.equals("0")) {
						handler.sendEmptyMessage(12);
					} else if (reportResultStr.equals("1")) {
						handler.sendEmptyMessage(11);
					} else if (reportResultStr.equals("2")) {
						handler.sendEmptyMessage(13);
					} else if (reportResultStr.equals("3")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is reported with 12, the same code as rzt "0".
					handler.sendEmptyMessage(12);
				}
			}
		});
	}

	// 获取上报列表
	public void getOnReportList(String uid, String state, String fpiId,
			String rNum, int firstType, int secondType, final Handler handler,
			final Context context) {
		// Fetches one page of reports through action "rtList", filtered by user, state and type.
		// fpiId and rNum are sent as the paging key. The results replace or extend either the stop
		// markers or the self markers on ReportInfoManager, chosen by state. The handler gets 14
		// on every reply and 15 after any reply that parses. Both fpiId and rNum must be non-null,
		// since equals is called on them later.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(uid)); // 用户ID
		params.put("fstate", EncodingTools.stringToUtf(state)); // 任务状态
		params.put("fpId", EncodingTools.stringToUtf(secondType + "")); // 上报类型
		params.put("ftyp", EncodingTools.stringToUtf(firstType + "")); // 上报一级类型
		params.put("method", EncodingTools.stringToUtf("rtList")); // 方法名称
		// Appending "" has no effect on a String, except that a null argument becomes the text
		// "null".
		params.put("pkey", EncodingTools.stringToUtf(fpiId + ""));
		params.put("rNum", EncodingTools.stringToUtf(rNum + ""));

		System.out.println(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// 14 is sent first, before the ParseCheck gate, so the caller gets it even when
				// the reply is rejected.
				handler.sendEmptyMessage(14);

				// Parsing goes ahead only when ParseCheck.checkJsonArray returns true. Otherwise a
				// toast is shown and neither 15 nor any marker change happens.
				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						// rzt "0" shows a toast and clears both marker sets, whatever state was
						// asked for. 15 is still sent below.
						if (reportResultStr.equals("0")) {
							PrintTools.showMsgByToast("没有更多数据", context);
							ReportInfoManager.getInstance()
									.clearStopMarkers();
							ReportInfoManager.getInstance().clearSelfMarkers();
						} else if (reportResultStr.equals("1")) {
							// The report array arrives as a JSON string nested under "fpi" and is
							// parsed a second time.
							String strList = jo.getString("fpi");
							JSONArray joList = new JSONArray(strList);
							List<UploadMessageInfo> reportList = new ArrayList<UploadMessageInfo>();
							for (int i = 0; i < joList.length(); i++) {
								JSONObject jObject = joList.getJSONObject(i);
								UploadMessageInfo mInfo = new UploadMessageInfo();
								mInfo.setReport_type(jObject.getString("fnm"));
								mInfo.setReport_state(jObject
										.getString("fstate"));
								mInfo.setTitle(jObject.getString("tit"));
								mInfo.setContent(jObject.getString("con"));
								mInfo.setFmTp(jObject.getString("fmTp"));
								mInfo.setTime(jObject.getString("ctm"));
								mInfo.setFpiID(jObject.getString("fpiId"));
								mInfo.setCmType(jObject.getString("cmTp"));
								mInfo.setPerson(jObject.getString("opPNm"));
								mInfo.setrNum(jObject.getString("rNum"));

								// The coordinates are read as strings so that an empty value can
								// pass through unconverted.
								String strX = jObject.getString("x");
								String strY = jObject.getString("y");

								// 开启换算坐标
								if (!(strX.equals("")) && !(strY.equals(""))) {

									// Converting needs both coordinates present. LatLng takes
									// latitude first, so y goes before x, and
									// LocationTools.getLatLng returns the value whose parts are
									// stored back as strings.
									double doubleX = Double.parseDouble(strX);
									double doubleY = Double.parseDouble(strY);
									LatLng sourceLatLng = new LatLng(doubleY,
											doubleX);

									LatLng desLatLng = new LocationTools()
											.getLatLng(sourceLatLng);

									mInfo.setLat(desLatLng.latitude + "");
									mInfo.setLng(desLatLng.longitude + "");
								} else {
									// With either coordinate empty, the raw strings are kept as
									// they are, so a consumer may find "" in lat or lng.
									mInfo.setLat(strY);
									mInfo.setLng(strX);
								}

								reportList.add(mInfo);
							}
							// state "stop" sends the list to the stop markers. Any other value,
							// including null, sends it to the self markers.
							if (state != null && state.equals("stop")) {
								// The markers are cleared only when fpiId and rNum are both empty.
								// A request with a paging key passes its list to setStopMarkers
								// without clearing first.
								if (fpiId.equals("") && rNum.equals("")) {
									ReportInfoManager.getInstance()
											.clearStopMarkers();
								}
								ReportInfoManager.getInstance().setStopMarkers(
										reportList);
							} else {
								// Same rule as the stop branch: an empty fpiId and rNum clear the
								// self markers before the new list is set.
								if (fpiId.equals("") && rNum.equals("")) {
									ReportInfoManager.getInstance()
											.clearSelfMarkers();
								}
								ReportInfoManager.getInstance().setSelfMarkers(
										reportList);
							}
						}
						// 15 carries no data. The caller reads the list back from
						// ReportInfoManager, which is why the markers are updated before this
						// message.
						handler.sendEmptyMessage(15);
					} catch (JSONException e) {

						e.printStackTrace();
						PrintTools.printbyLogError("report", "数据异常");
					}

				} else {
					// A reply that ParseCheck rejects gets only a toast; no 15 follows.
					PrintTools.showMsgByToast("获取上报列表失败", context);
				}
			}
		});
	}

	// 获取图片
	public void getReportImage(String imgUrl, String imgName, final int type,
			final Handler handler, final Context context) {
		// Downloads imgUrl into imgName. The handler gets 14 and then 17, with the caller's type
		// in arg1 and the callback's response string as obj. The response is not checked, so 17 is
		// posted whatever the download returned.
		HttpTools.httpDownload(imgUrl, imgName, new HttpCallBack() {

			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				// obtainMessage(what, arg1, arg2, obj) packs type into arg1, so one handler can
				// tell several pending downloads apart.
				Message msg = handler.obtainMessage(17, type, 0,
						response); // 返回类型 type
				handler.sendMessage(msg);

			}
		});
	}

	public void getOnReportKindList(String type, final Handler handler,
			final Context context) {
		// 获取上报类别

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		// Lists the report categories of one first-level type through action "fNowP". The result
		// is a list of maps keyed "fpId", "fnm" and "fmtp", sent as obj of message 15.
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
				.getUid())); // 用户ID
		params.put("ftyp", EncodingTools.stringToUtf(type)); // 类型ID
		params.put("method", EncodingTools.stringToUtf("fNowP")); // 方法名称
		// Only message 14 is guaranteed. 15 follows only for rzt "0" or "1".
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						List<Map<String, String>> reportList = new ArrayList<Map<String, String>>();
						// rzt "0" still sends 15, with an empty list, so the caller can clear its
						// view. Any rzt other than "0" or "1" sends nothing after 14.
						if (reportResultStr.equals("0")) {
							Message msg = handler.obtainMessage(15,
									reportList);
							handler.sendMessage(msg);
						} else if (reportResultStr.equals("1")) {
							// Each category object must have all three keys, or getString throws
							// and the entire list is dropped in the catch.
							String strList = jo.getString("fp");
							JSONArray joList = new JSONArray(strList);
							for (int i = 0; i < joList.length(); i++) {
								JSONObject joEnterprise = joList
										.getJSONObject(i);
								Map<String, String> reportMap = new HashMap<String, String>();
								// The map keys mirror the JSON keys exactly, so consumers read
								// "fpId", "fnm" and "fmtp".
								reportMap.put("fpId", joEnterprise
										.getString("fpId"));
								reportMap.put("fnm", joEnterprise
										.getString("fnm"));
								reportMap.put("fmtp", joEnterprise
										.getString("fmtp"));
								reportList.add(reportMap);
							}
							Message msg = handler.obtainMessage(15,
									reportList);
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("report", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取上报类别失败", context);
				}
			}
		});
	}

	public void getReportProgressList(String fpiID, final Handler handler,
			final Context context) {
		// Reads the timeline of one report with action "fLocus". It stores every step as
		// ReportProgressInfo on ReportInfoManager's progress markers and sends the last step as
		// obj of message 15.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						// rzt "0" is an empty branch: the caller gets 14 and nothing else.
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {

							String strList = jo.getString("fol");

							JSONArray joList = new JSONArray(strList);

							List<ReportProgressInfo> progressList = new ArrayList<ReportProgressInfo>();

							// This object is created before the loop so that the last element can
							// fill it, while each earlier element gets its own new instance.
							ReportProgressInfo reportProgressInfo = new ReportProgressInfo();
							for (int i = 0; i < joList.length(); i++) {

								JSONObject jObject = joList.getJSONObject(i);
								// The last array element fills the shared object, which both joins
								// the list and becomes the message payload. It reads the same keys
								// as the other steps except "nowfs", so its job field is not set
								// here.
								if (i == joList.length() - 1) {
									reportProgressInfo.setFlowName(jObject
											.getString("fonm"));
									reportProgressInfo.setTitle(jObject
											.getString("tit"));
									reportProgressInfo.setPrice(jObject
											.getString("pric"));
									reportProgressInfo.setContent(jObject
											.getString("con"));
									reportProgressInfo.setTime(jObject
											.getString("ctm"));
									reportProgressInfo.setPicPath(jObject
											.getString("pic"));
									reportProgressInfo.setVoiPath(jObject
											.getString("voi"));
									reportProgressInfo.setOperator(jObject
											.getString("doPNm"));
									reportProgressInfo.setFlowState(jObject
											.getString("fstate"));
									reportProgressInfo.setFormatType(jObject
											.getString("fmTp"));
									reportProgressInfo.setUid(jObject
											.getString("u_id"));
									progressList.add(reportProgressInfo);
								} else {
									// Earlier steps read the same fields plus "nowfs" into job. A
									// missing key on any step throws and drops the entire
									// timeline.
									ReportProgressInfo reportTrackInfo = new ReportProgressInfo();
									reportTrackInfo.setFlowName(jObject
											.getString("fonm"));
									reportTrackInfo.setTitle(jObject
											.getString("tit"));
									reportTrackInfo.setPrice(jObject
											.getString("pric"));
									reportTrackInfo.setContent(jObject
											.getString("con"));
									reportTrackInfo.setTime(jObject
											.getString("ctm"));
									reportTrackInfo.setPicPath(jObject
											.getString("pic"));
									reportTrackInfo.setVoiPath(jObject
											.getString("voi"));
									reportTrackInfo.setOperator(jObject
											.getString("doPNm"));

									reportTrackInfo.setFlowState(jObject
											.getString("fstate"));
									reportTrackInfo.setFormatType(jObject
											.getString("fmTp"));
									reportTrackInfo.setUid(jObject
											.getString("u_id"));
									reportTrackInfo
											.setJob(jObject.getString("nowfs"));
									progressList.add(reportTrackInfo);
								}
							}
							// Clearing before set makes the stored list exactly this report's
							// timeline, replacing the previous report's.
							ReportInfoManager.getInstance()
									.clearProgressMarkers();
							ReportInfoManager.getInstance().setProgressMarkers(
									progressList);

							// When "fol" is an empty array, the loop never runs, so 15 carries an
							// unfilled ReportProgressInfo and the marker list is empty.
							Message msg = handler.obtainMessage(15,
									reportProgressInfo);
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("report", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取上报时间轴失败", context);
				}

			}
		});
	}

	/**
	 * 金融支付上报
	 */
	public void uploadNewFinPayReport(FinancePayInfo financePayInfo,
			double lat, double lon, final int secondType, final int firstType,
			final Handler handler, final Context context) {
		// Posts a payment report with action "fmSPay": type ids, payment fields from
		// financePayInfo, and position. Replies map rzt to handler messages exactly as in
		// uploadNewReport.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));// 用户ID
		params.put("fpId", EncodingTools.stringToUtf(secondType + ""));// 上报类型
		params.put("ftyp", EncodingTools.stringToUtf(firstType + ""));// 上报一级类型
		params.put("prop",
				EncodingTools.stringToUtf(financePayInfo.getPay_property()));// 支付性质
		params.put("met",
				EncodingTools.stringToUtf(financePayInfo.getPay_method()));// 付款方式
		params.put("proj",
				EncodingTools.stringToUtf(financePayInfo.getProject_name()));// 项目名称
		params.put("cont",
				EncodingTools.stringToUtf(financePayInfo.getContract_id()));// 合同ID
		params.put("num",
				EncodingTools.stringToUtf(financePayInfo.getPay_num()));// 付款金额
		params.put("extr",
				EncodingTools.stringToUtf(financePayInfo.getPay_extra()));// 备注
		// lon is sent as "x" and lat as "y", so callers must pass lat before lon in the signature.
		params.put("x", EncodingTools.stringToUtf(lon + ""));// 经度
		params.put("y", EncodingTools.stringToUtf(lat + ""));// 纬度
		params.put("method", EncodingTools.stringToUtf("fmSPay"));// 方法名称
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// 10 comes first, then one of 12, 11, 13 or 18 for rzt "0" to "3".
				handler.sendEmptyMessage(10);
				try {
					JSONArray ja = new JSONArray(response);
					JSONObject jsonObject = ja.getJSONObject(0);
					String reportResultStr = jsonObject.getString("rzt");
					if (reportResultStr.equals("0")) {
						handler.sendEmptyMessage(12);
					} else if (reportResultStr.equals("1")) {
						handler.sendEmptyMessage(11);
					} else if (reportResultStr.equals("2")) {
						handler.sendEmptyMessage(13);
					} else if (reportResultStr.equals("3")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					// Unlike uploadNewReport, a malformed reply here sends no status message after
					// 10.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 金融借款上报
	 */
	public void uploadNewFinLendReport(FinanceLendInfo financeLendInfo,
			double lat, double lon, final int secondType, final int firstType,
			final Handler handler, final Context context) {
		// Posts a lend report with action "fmSLoan", using the same type ids, position and reply
		// mapping as the payment upload.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));// 用户ID
		params.put("fpId", EncodingTools.stringToUtf(secondType + ""));// 上报类型
		params.put("ftyp", EncodingTools.stringToUtf(firstType + ""));// 上报一级类型
		params.put("extr",
				EncodingTools.stringToUtf(financeLendInfo.getLend_extra()));// 备注
		params.put("met",
				EncodingTools.stringToUtf(financeLendInfo.getLend_method()));// 借款方法
		params.put("num",
				EncodingTools.stringToUtf(financeLendInfo.getLend_num()));// 借款金额
		params.put("way",
				EncodingTools.stringToUtf(financeLendInfo.getLend_way()));// 借款渠道
		params.put("x", EncodingTools.stringToUtf(lon + ""));// 经度
		params.put("y", EncodingTools.stringToUtf(lat + ""));// 纬度
		// The action name is put unencoded here, while the payment upload encodes its own.
		params.put("method", "fmSLoan");// 方法名称
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// On JSONException only 10 reaches the handler.
				handler.sendEmptyMessage(10);
				try {
					JSONArray ja = new JSONArray(response);
					JSONObject jsonObject = ja.getJSONObject(0);
					String reportResultStr = jsonObject.getString("rzt");
					if (reportResultStr.equals("0")) {
						handler.sendEmptyMessage(12);
					} else if (reportResultStr.equals("1")) {
						handler.sendEmptyMessage(11);
					} else if (reportResultStr.equals("2")) {
						handler.sendEmptyMessage(13);
					} else if (reportResultStr.equals("3")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 金融贷款上报
	 */
	public void uploadNewFinLoanReport(FinanceLoanInfo financeLoanInfo,
			double lat, double lon, final int secondType, final int firstType,
			final Handler handler, final Context context) {
		// Posts a loan report with action "fmSGetM", adding department name and id from
		// financeLoanInfo. The reply mapping matches the other uploads.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));// 用户ID
		params.put("fpId", EncodingTools.stringToUtf(secondType + ""));// 上报类型
		params.put("ftyp", EncodingTools.stringToUtf(firstType + ""));// 上报一级类型
		params.put("dep",
				EncodingTools.stringToUtf(financeLoanInfo.getLoan_depart()));// 贷款部门
		params.put("det",
				EncodingTools.stringToUtf(financeLoanInfo.getLoan_details()));// 明细
		params.put("met",
				EncodingTools.stringToUtf(financeLoanInfo.getLoan_method()));// 付款方式
		params.put("num",
				EncodingTools.stringToUtf(financeLoanInfo.getLoan_num()));// 付款金额
		params.put("depid",
				EncodingTools.stringToUtf(financeLoanInfo.getLoan_departid()));// 部门ID
		params.put("x", EncodingTools.stringToUtf(lon + ""));// 经度
		params.put("y", EncodingTools.stringToUtf(lat + ""));// 纬度
		// Like the lend upload, the action name is put unencoded.
		params.put("method", "fmSGetM");// 方法名称
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// rzt "0", "1", "2" and "3" become 12, 11, 13 and 18. Other values and parse
				// errors leave the caller with only 10.
				handler.sendEmptyMessage(10);
				try {
					JSONArray ja = new JSONArray(response);
					JSONObject jsonObject = ja.getJSONObject(0);
					String reportResultStr = jsonObject.getString("rzt");
					if (reportResultStr.equals("0")) {
						handler.sendEmptyMessage(12);
					} else if (reportResultStr.equals("1")) {
						handler.sendEmptyMessage(11);
					} else if (reportResultStr.equals("2")) {
						handler.sendEmptyMessage(13);
					} else if (reportResultStr.equals("3")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获得部门
	 */
	public void getReportDepart(final Handler handler, final Context context) {
		// Fetches the department list with action "getD". Unlike the other readers, the top-level
		// array itself is the list, with no rzt wrapper.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("getD"));// 方法名称
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String response) {
				// This reader sends 10, not 14, before parsing.
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						// Every array element is read as a department. A single element lacking
						// "dnm" or "d_id" drops the entire list.
						JSONArray ja = new JSONArray(response);
						List<Map<String, String>> reportList = new ArrayList<Map<String, String>>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject joEnterprise = ja.getJSONObject(i);
							Map<String, String> reportMap = new HashMap<String, String>();
							// "dnm" is renamed to "d_nm" in the map, while "d_id" keeps its name,
							// so consumers must use d_nm and d_id.
							reportMap.put("d_nm",
									joEnterprise.getString("dnm"));
							reportMap.put("d_id",
									joEnterprise.getString("d_id"));
							reportList.add(reportMap);
						}
						// The list goes out as obj of message 19, even when empty.
						Message msg = handler.obtainMessage(19, reportList);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("report", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取上报类别失败", context);
				}
			}
		});
	}

	public void getReportFinProgressList(String fpiID, int cmTp,
			final Handler handler, final Context context) {
		// Reads a finance report's timeline with "fLocus" and picks the model from cmTp: 1 for
		// payment, 2 for lend, 3 for loan. The timeline maps go to ReportInfoManager's finance
		// progress markers, and the model goes out with message 15.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						// rzt "0", or a "1" reply with cmTp outside 1 to 3, ends with only message
						// 14.
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							// cmTp decides which keys are required on the last element. A
							// mismatched cmTp makes getString throw and the reply is dropped.
							switch (cmTp) {
							case 1: {
								// 支付
								List<Map<String, String>> financePayList = new ArrayList<Map<String, String>>();
								FinancePayInfo mFinancePayInfo = new FinancePayInfo();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									// The last element fills the payment model and adds a timeline
									// map without "con". Earlier steps add a map that also carries
									// "con".
									if (i == jsonArray.length() - 1) {
										mFinancePayInfo
												.setProject_name(jsonObject
														.getString("proj"));
										mFinancePayInfo
												.setPay_num(jsonObject
														.getString("num"));
										mFinancePayInfo
												.setPay_extra(jsonObject
														.getString("extr"));
										mFinancePayInfo
												.setContract_id(jsonObject
														.getString("cont"));
										mFinancePayInfo
												.setPay_date(jsonObject
														.getString("ctm"));
										mFinancePayInfo
												.setPay_method(jsonObject
														.getString("met"));
										// Every timeline map uses "date", "suggest", "person" and
										// "job", filled from ctm, fonm, doPNm and nowfs, so the
										// same display code serves all three cases.
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financePayList.add(financeLendMap);
									} else {
										// Only steps before the last carry "con", so a reader of
										// the map must allow it to be missing on the last step.
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financeLendMap.put("con",
												jsonObject.getString("con"));
										financePayList.add(financeLendMap);
									}
								}
								// Clear, then set, so the stored timeline holds only this reply's
								// steps.
								ReportInfoManager.getInstance()
										.clearFinProgressMarkers();
								ReportInfoManager.getInstance()
										.setFinProgressMarkers(financePayList);
								Message msg = handler.obtainMessage(15,
										mFinancePayInfo);
								handler.sendMessage(msg);
								break;
							}
							// Lend case: the last element fills FinanceLendInfo from extr, met,
							// num, pers, way and ctm, and the timeline is built the same way.
							case 2: {
								// 借款
								List<Map<String, String>> financeLendList = new ArrayList<Map<String, String>>();
								FinanceLendInfo mFinanceLendInfo = new FinanceLendInfo();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									if (i == jsonArray.length() - 1) {
										mFinanceLendInfo
												.setLend_extra(jsonObject
														.getString("extr"));
										mFinanceLendInfo
												.setLend_method(jsonObject
														.getString("met"));
										mFinanceLendInfo
												.setLend_num(jsonObject
														.getString("num"));
										mFinanceLendInfo
												.setLend_person(jsonObject
														.getString("pers"));
										mFinanceLendInfo
												.setLend_way(jsonObject
														.getString("way"));
										mFinanceLendInfo
												.setLend_date(jsonObject
														.getString("ctm"));
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financeLendList.add(financeLendMap);
									} else {
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financeLendMap.put("con",
												jsonObject.getString("con"));
										financeLendList.add(financeLendMap);
									}
								}
								ReportInfoManager.getInstance()
										.clearFinProgressMarkers();
								ReportInfoManager.getInstance()
										.setFinProgressMarkers(financeLendList);
								Message msg = handler.obtainMessage(15,
										mFinanceLendInfo);
								handler.sendMessage(msg);
								break;
							}
							// Loan case: the last element fills FinanceLoanInfo from ctm, dep,
							// det, met, num and pers.
							case 3: {
								// 贷款
								List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
								FinanceLoanInfo mFinanceLoanInfo = new FinanceLoanInfo();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									if (i == jsonArray.length() - 1) {
										mFinanceLoanInfo.setLoan_date(jsonObject
												.getString("ctm"));
										mFinanceLoanInfo.setLoan_depart(jsonObject
												.getString("dep"));
										mFinanceLoanInfo.setLoan_details(jsonObject
												.getString("det"));
										mFinanceLoanInfo.setLoan_method(jsonObject
												.getString("met"));
										mFinanceLoanInfo.setLoan_num(jsonObject
												.getString("num"));
										mFinanceLoanInfo
												.setLoan_person(jsonObject
														.getString("pers"));
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financeLoanList.add(financeLendMap);
									} else {
										Map<String, String> financeLendMap = new HashMap<String, String>();
										financeLendMap.put("date",
												jsonObject.getString("ctm"));
										financeLendMap.put("suggest",
												jsonObject.getString("fonm"));
										financeLendMap.put("person",
												jsonObject.getString("doPNm"));
										financeLendMap.put("job",
												jsonObject.getString("nowfs"));
										financeLendMap.put("con",
												jsonObject.getString("con"));
										financeLoanList.add(financeLendMap);
									}
								}
								ReportInfoManager.getInstance()
										.clearFinProgressMarkers();
								ReportInfoManager.getInstance()
										.setFinProgressMarkers(financeLoanList);
								Message msg = handler.obtainMessage(15,
										mFinanceLoanInfo);
								handler.sendMessage(msg);
								break;
							}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("report", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取上报时间轴失败", context);
				}
			}
		});
	}

	/**
	 * 删除上报
	 * 
	 * @param fpiID
	 *            上报ID
	 */
	public void deleteReportItem(String fpiID, final Handler handler,
			final Context context) {
		// Deletes one report with action "DelFlow". Success posts message 20 and shows a toast;
		// any failure shows a toast only.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiid", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("DelFlow")); // 方法名称
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);
				// 14 is sent before this check, so the caller gets it on every reply.
				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {

					try {
						JSONArray jArray = new JSONArray(response);
						// An empty array is ignored with no toast, leaving the caller with only
						// 14.
						if (jArray.length() >= 1) {
							JSONObject json = jArray.getJSONObject(0);
							// Only rzt "1" counts as success. 20 is sent before the toast, so the
							// caller can refresh the list first.
							if (json.getString("rzt").equals("1")) {
								// 成功，刷新data
								handler.sendEmptyMessage(20);
								PrintTools.showMsgByToast("删除上报成功", context);
							} else {
								// Any other rzt, including a missing one that throws, ends without
								// message 20.
								PrintTools.showMsgByToast("删除上报失败", context);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					PrintTools.showMsgByToast("删除上报失败", context);
				}
			}
		});
	}

	public void getReportPriceProgressList(String fpiID, final Handler handler,
			final Context context) {
		// Reads a price report's timeline with "fLocus". The last element fills
		// ReportPriceProcessModel, the timeline maps replace the finance progress markers, and the
		// model goes out with message 15.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							ReportPriceProcessModel mReportPriceProcessModel = new ReportPriceProcessModel();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// The last element must carry every key read here except the six
								// checked with has(). A missing required key drops the reply.
								if (i == jsonArray.length() - 1) {
									mReportPriceProcessModel
											.setCtm(jsonObject.getString("ctm"));
									mReportPriceProcessModel
											.setDoPNm(jsonObject
													.getString("doPNm"));
									mReportPriceProcessModel
											.setFmTp(jsonObject
													.getString("fmTp"));
									mReportPriceProcessModel
											.setFnm(jsonObject.getString("fnm"));
									mReportPriceProcessModel
											.setFonm(jsonObject
													.getString("fonm"));
									mReportPriceProcessModel
											.setFstate(jsonObject
													.getString("fstate"));
									mReportPriceProcessModel
											.setKhnm(jsonObject.getString("khnm"));
									mReportPriceProcessModel
											.setNowfs(jsonObject
													.getString("nowfs"));
									mReportPriceProcessModel
											.setPbnm(jsonObject.getString("pbnm"));
									mReportPriceProcessModel
											.setTit(jsonObject.getString("tit"));
									mReportPriceProcessModel
											.setWorkp(jsonObject
													.getString("workp"));
									mReportPriceProcessModel
											.setYi(jsonObject.getString("yi"));
									mReportPriceProcessModel
											.setEr(jsonObject.getString("er"));
									mReportPriceProcessModel
											.setSan(jsonObject.getString("san"));
									mReportPriceProcessModel.setSi(jsonObject
											.getString("si"));
									mReportPriceProcessModel.setWu(jsonObject
											.getString("wu"));
									mReportPriceProcessModel.setLiu(jsonObject
											.getString("liu"));
									mReportPriceProcessModel.setQi(jsonObject
											.getString("qi"));
									mReportPriceProcessModel
											.setRefer(jsonObject
													.getString("refer"));
									mReportPriceProcessModel
											.setReport(jsonObject
													.getString("report"));
									mReportPriceProcessModel
											.setInrefer(jsonObject
													.getString("inrefer"));
									// The three pairs of count and requirement keys are optional.
									// When absent, the setters are skipped and the model keeps its
									// default values.
									if (jsonObject.has("gouzhijianshu1")) {
										mReportPriceProcessModel
												.setJian1shu(jsonObject
														.getString("gouzhijianshu1"));
									}
									if (jsonObject.has("xiuqiu1")) {
										mReportPriceProcessModel
												.setJian1yaoqiu(jsonObject
														.getString("xiuqiu1"));
									}
									if (jsonObject.has("gouzhijianshu2")) {
										mReportPriceProcessModel
												.setJian2shu(jsonObject
														.getString("gouzhijianshu2"));
									}
									if (jsonObject.has("xiuqiu2")) {
										mReportPriceProcessModel
												.setJian2yaoqiu(jsonObject
														.getString("xiuqiu2"));
									}
									if (jsonObject.has("gouzhijianshu3")) {
										mReportPriceProcessModel
												.setJian3shu(jsonObject
														.getString("gouzhijianshu3"));
									}
									if (jsonObject.has("xiuqiu3")) {
										mReportPriceProcessModel
												.setJian3yaoqiu(jsonObject
														.getString("xiuqiu3"));
									}
									// The last step's map omits "con", the same as in the finance
									// readers.
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							ReportInfoManager.getInstance()
									.clearFinProgressMarkers();
							ReportInfoManager.getInstance()
									.setFinProgressMarkers(financeLoanList);
							// Like getReportFinProgressList, this writes the finance progress
							// markers, so the two readers overwrite each other's stored timeline.
							Message msg = handler.obtainMessage(15,
									mReportPriceProcessModel);
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报时间轴失败", context);
				}
			}
		});
	}

	public void getReportPriceProgress(String fpiID, final Handler handler,
			final Context context, final GetReportZhiLiang callback) {
		// Reads a quality report with "fLocus" and hands the ReportZhiLiang model and the timeline
		// maps to the listener. The handler gets only message 14 here.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				// 14 is the only handler message. When the listener is null, the parsed data is
				// dropped.
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							ReportZhiLiang mReportPriceProcessModel = new ReportZhiLiang();

							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// Fields are assigned directly on the model, and only the last
								// element fills them. An empty "fol" array gives the listener an
								// unfilled model and an empty list.
								if (i == jsonArray.length() - 1) {
									mReportPriceProcessModel.khnm = jsonObject
											.getString("khnm");
									mReportPriceProcessModel.odcode = jsonObject
											.getString("odcode");
									mReportPriceProcessModel.size = jsonObject
											.getString("size");
									mReportPriceProcessModel.pm = jsonObject
											.getString("pm");
									mReportPriceProcessModel.odnum = jsonObject
											.getString("odnum");
									mReportPriceProcessModel.err = jsonObject
											.getString("err");
									mReportPriceProcessModel.reason = jsonObject
											.getString("reason");
									mReportPriceProcessModel.opinion = jsonObject
											.getString("opinion");
									mReportPriceProcessModel.fstate = jsonObject
											.getString("fstate");
									mReportPriceProcessModel.doPNm = jsonObject
											.getString("doPNm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// The listener is called only for rzt "1" and only when it is
							// non-null. rzt "0", a parse error or a rejected reply never reach it.
							if (callback != null) {
								callback.getReportZhiLiang(
										mReportPriceProcessModel,
										financeLoanList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}

	public void getReportPriceProgress2(String fpiID, final Handler handler,
			final Context context, final GetReportTGZreport callback) {
		// Same flow as getReportPriceProgress, but the last element fills a TGZreport with batcha,
		// montha and remark in place of the error fields.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							TGZreport mReportPriceProcessModel = new TGZreport();

							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// Every key read here must be present on the last element, or the
								// whole reply is dropped in the catch.
								if (i == jsonArray.length() - 1) {
									mReportPriceProcessModel.khnm = jsonObject
											.getString("khnm");
									mReportPriceProcessModel.pm = jsonObject
											.getString("pm");
									mReportPriceProcessModel.size = jsonObject
											.getString("size");
									mReportPriceProcessModel.odnum = jsonObject
											.getString("odnum");
									mReportPriceProcessModel.batcha = jsonObject
											.getString("batcha");
									mReportPriceProcessModel.montha = jsonObject
											.getString("montha");

									mReportPriceProcessModel.remark = jsonObject
											.getString("remark");
									mReportPriceProcessModel.fstate = jsonObject
											.getString("fstate");
									mReportPriceProcessModel.doPNm = jsonObject
											.getString("doPNm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// The listener gets the model and the same four-key timeline maps the
							// other readers build.
							if (callback != null) {
								callback.getReportZhiLiang(
										mReportPriceProcessModel,
										financeLoanList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}

	/**
	 * Listener for getReportPriceProgress2. It receives the TGZreport filled from the last
	 * timeline element and the list of step maps.
	 */
	public interface GetReportTGZreport {
		public void getReportZhiLiang(TGZreport zhiLiang, List<Map<String, String>> report);
	}
	
	/**
	 * Listener for getReportPriceProgress. The list holds one map per timeline step; only steps
	 * before the last include "con".
	 */
	public interface GetReportZhiLiang {
		public void getReportZhiLiang(ReportZhiLiang zhiLiang,
				List<Map<String, String>> report);
	}
	/**
	 * Listener for getReportProgress_Tegui, with the same list shape as the other timeline
	 * listeners.
	 */
	public interface GetReportTGZCallback {
		public void getReportZhiLiang(Report_Tegui zhiLiang,
				List<Map<String, String>> report);
	}
	public void getReportProgress_Tegui(String fpiID, final Handler handler,
			final Context context, final GetReportTGZCallback getcallback
			){
		// Reads a report with "fLocus" into Report_Tegui from the txt-prefixed keys on the last
		// element. It passes the model and the timeline maps to getcallback, sending only 14 to
		// the handler.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							Report_Tegui mReportPriceProcessModel = new Report_Tegui();

							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// All ten txt fields plus fstate, doPNm and ctm are required on
								// the last element.
								if (i == jsonArray.length() - 1) {
									mReportPriceProcessModel.txtTGZZ = jsonObject
											.getString("txtTGZZ");
									mReportPriceProcessModel.txtZF = jsonObject
											.getString("txtZF");
									mReportPriceProcessModel.txtZBGG = jsonObject
											.getString("txtZBGG");
									mReportPriceProcessModel.txtXQCCL = jsonObject
											.getString("txtXQCCL");
									mReportPriceProcessModel.txtXWDHRQ = jsonObject
											.getString("txtXWDHRQ");
									mReportPriceProcessModel.txtDPYL = jsonObject
											.getString("txtDPYL");
									mReportPriceProcessModel.txtYYL = jsonObject
											.getString("txtYYL");
									mReportPriceProcessModel.txtSYKH = jsonObject
											.getString("txtSYKH");

									mReportPriceProcessModel.txtKHJSFS = jsonObject
											.getString("txtKHJSFS");
									mReportPriceProcessModel.txtBZ = jsonObject
											.getString("txtBZ");
									mReportPriceProcessModel.fstate = jsonObject
											.getString("fstate");
									mReportPriceProcessModel.doPNm = jsonObject
											.getString("doPNm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// With a null getcallback the parsed data is discarded and the handler
							// sees only 14.
							if (getcallback != null) {
								getcallback.getReportZhiLiang(
										mReportPriceProcessModel,
										financeLoanList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}
	
	
	
	/**
	 * Listener for getReportProgress_KeHuXinxi. It gets the photo string before the user id, the
	 * reverse of GetReportShenGouCallback.
	 */
	public interface GetReportKeHuXinxiCallback{
		public void getReportZhiLiang(Report_kehuxinxidan zhiLiang,
				List<Map<String, String>> report,String pic,String u_id);
	}
	public void getReportProgress_KeHuXinxi(String fpiID, final Handler handler,
			final Context context, final GetReportKeHuXinxiCallback getcallback
			){
		// Reads a customer-information report with "fLocus". Besides the model it returns the raw
		// "pic" string and the "u_id" of the last element, which are not stored on the model.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							Report_kehuxinxidan mReportPriceProcessModel = new Report_kehuxinxidan();

							// These stay null when "fol" is empty, and the listener then receives
							// nulls.
							String picPaths = null,u_id = null;
							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								if (i == jsonArray.length() - 1) {
									mReportPriceProcessModel.txtMingCheng = jsonObject
											.getString("txtMingCheng");// 单位名称
									mReportPriceProcessModel.txtDiZhi = jsonObject
											.getString("txtDiZhi");// 地址
									mReportPriceProcessModel.txtLianXiRen = jsonObject
											.getString("txtLianXiRen");// 联系人
									mReportPriceProcessModel.txtDianHua = jsonObject
											.getString("txtDianHua");// 电话
									mReportPriceProcessModel.txtSanZheng = jsonObject
											.getString("txtSanZheng");// 三证
									mReportPriceProcessModel.txtHuanPing = jsonObject
											.getString("txtHuanPing");// 环评
									mReportPriceProcessModel.txtYueDingLiang = jsonObject
											.getString("txtYueDingLiang");// 月订量
									mReportPriceProcessModel.txtShengChanZhi = jsonObject
											.getString("txtShengChanZhi");// 生产值
									mReportPriceProcessModel.txtZiChan = jsonObject
											.getString("txtZiChan");// 资产
									mReportPriceProcessModel.txtZhangQi = jsonObject
											.getString("txtZhangQi");// 账期
									mReportPriceProcessModel.txtShuoMing = jsonObject
											.getString("txtShuoMing");// 客户说明
									// The photo field is passed on as the raw string from the
									// reply, without splitting or parsing.
									picPaths =  jsonObject
											.getString("pic");// 图片
									u_id = jsonObject
											.getString("u_id");// 用户ID
									mReportPriceProcessModel.fstate = jsonObject
											.getString("fstate");
									mReportPriceProcessModel.doPNm = jsonObject
											.getString("doPNm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// Argument order is model, list, pic, u_id, matching the interface
							// above.
							if (getcallback != null) {
								getcallback.getReportZhiLiang(
										mReportPriceProcessModel,financeLoanList,picPaths,u_id);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}
	
	/**
	 * Listener for getReportProgress_ShenGou. Note the order here: u_id comes before picPaths.
	 */
	public interface GetReportShenGouCallback {
		public void getReportZhiLiang(Report_shengou zhiLiang,
				List<Map<String, String>> report,String u_id,String picPaths);
	}
	public void getReportProgress_ShenGou(String fpiID, final Handler handler,
			final Context context, final GetReportShenGouCallback getcallback
			){
		// Reads a purchase request with "fLocus". The delimited fields of the last element are
		// split into RshenGouItem rows on Report_shengou, and the model, the maps, u_id and the
		// photo string go to getcallback.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							Report_shengou mReportPriceProcessModel = new Report_shengou();
							// Both stay null when "fol" is empty, and the listener then receives
							// nulls.
							String picPaths = null,u_id=null;
							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								if (i == jsonArray.length() - 1) {
									// All four text fields must be present even when empty,
									// because getString throws on a missing key.
									String mincheng = jsonObject.getString("txtMingChengXingHao");
									String danwei = jsonObject.getString("txtDanWei");
									String shuliang = jsonObject.getString("txtShuLiang");
									String beizhu = jsonObject.getString("txtBeiZhu");
									picPaths = jsonObject.getString("pic");
									u_id = jsonObject.getString("u_id");
									
									
									// 各字段以 [&] 分隔多条申购项
									String[] splitM = mincheng.split("\\[&\\]");
									// split takes a regex, so the brackets are escaped to match
									// the literal "[&]". An empty field gives one "" element, and
									// trailing empty pieces are dropped, so the four arrays can
									// differ in length.
									String[] splitD = danwei.split("\\[&\\]");
									String[] splitS = shuliang.split("\\[&\\]");
									String[] splitB = beizhu.split("\\[&\\]");
									Log.e("tag", splitM.length +"******");
									// The row count is the longest of the four arrays. With
									// lengths M=2, D=3, S=1 and B=4, neither of the first two
									// tests holds, so max becomes D's 3, and then B's 4 raises it
									// to 4.
									int max = 0;
								    int tempa = 0,
								    		tempb = 0,
								    		tempc = 0,
								    		tempd = 0;
								    if(splitM != null)
								    	 tempa = splitM.length;
								    if(splitD != null)
								    	 tempb = splitD.length;
								    if(splitS != null)
								    	 tempc = splitS.length;
								    if(splitB != null)
								    	 tempd = splitB.length;
								    if (tempa >= tempb && tempa >= tempc) {  
								        max = tempa;  
								    } else if (tempc >= tempa && tempc >= tempb) {  
								        max = tempc;  
								    } else {  
								        max = tempb;  
								    }
								    if (max < tempd) {
								    	max = tempd;  
								    }
									// Each row takes the j-th piece of every field. Arrays shorter
									// than max are padded with "", so in the example above row 3
									// has only a remark.
									for(int j = 0 ; j < max ; j++){
										RshenGouItem sitem = new RshenGouItem(); 
										if(splitM != null && j<splitM.length && splitM[j] !=null){
											
											sitem.txtMingChengXingHao = splitM[j];
										}else{
											
											sitem.txtMingChengXingHao = "";
										}
										if(splitD != null && j<splitD.length && splitD[j] !=null){
											
											sitem.txtDanWei = splitD[j];
										}else{
											
											sitem.txtDanWei = "";
										}
										if(splitS != null && j<splitS.length && splitS[j] !=null){
											
											sitem.txtShuLiang = splitS[j];
										}
										else{
											
											sitem.txtShuLiang = "";
										}
										if(splitB != null && j<splitB.length && splitB[j] !=null){
											
											sitem.txtBeiZhu = splitB[j];
										}else{
											
											sitem.txtBeiZhu = "";
										}
										// Rows are appended to the list returned by
										// getShengouItems, so they accumulate on this freshly
										// created model in split order.
										mReportPriceProcessModel.getShengouItems().add(sitem);
									}
									

									mReportPriceProcessModel.fstate = jsonObject
											.getString("fstate");
									mReportPriceProcessModel.doPNm = jsonObject
											.getString("doPNm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");
									mReportPriceProcessModel.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// u_id is passed before picPaths, as GetReportShenGouCallback
							// declares, unlike the customer-information reader.
							if (getcallback != null) {
								getcallback.getReportZhiLiang(
										mReportPriceProcessModel,financeLoanList,u_id,picPaths);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}
	

	/**
	 * Listener for getReportZhiLiangErr. It takes the photo string before the user id, like
	 * GetReportKeHuXinxiCallback.
	 */
	public interface GetReportZhiLiangErr {
		public void getReportZhiLiang(Report_ZhiLiangerr zhiLiang,
				List<Map<String, String>> report,String pics,String u_id);
	}

	public void getReportZhiLiangErr(String fpiID, final Handler handler,
			final Context context, final GetReportZhiLiangErr callback) {
		// Reads a quality-error report with "fLocus" into Report_ZhiLiangerr. It also returns the
		// last element's "pic" and "u_id" strings alongside the timeline maps.
		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("fpiID", EncodingTools.stringToUtf(fpiID));
		params.put("method", EncodingTools.stringToUtf("fLocus")); // 方法名称

		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String response) {
				handler.sendEmptyMessage(14);

				boolean result = ParseCheck.checkJsonArray(response, context);
				if (result) {
					try {
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						String reportResultStr = jo.getString("rzt");
						if (reportResultStr.equals("0")) {
						} else if (reportResultStr.equals("1")) {
							String strList = jo.getString("fol");
							JSONArray jsonArray = new JSONArray(strList);
							List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
							// pics and u_id stay null when "fol" is empty.
							String pics = null,u_id=null;
							Report_ZhiLiangerr zhiLiang = new Report_ZhiLiangerr();

							System.out.println("jsonArray.length()="
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								if (i == jsonArray.length() - 1) {
									zhiLiang.khnm = jsonObject
											.getString("khnm");
									zhiLiang.odcode = jsonObject
											.getString("odcode");
									zhiLiang.size = jsonObject
											.getString("size");
									zhiLiang.pm = jsonObject
											.getString("pm");
									zhiLiang.odnum = jsonObject
											.getString("odnum");
									zhiLiang.err = jsonObject
											.getString("err");
									zhiLiang.reason = jsonObject
											.getString("reason");
									zhiLiang.opinion = jsonObject
											.getString("opinion");
												
									// The photo field is kept as one raw string, not split into
									// separate paths.
									pics = jsonObject.getString("pic");
									u_id = jsonObject.getString("u_id");
									
									
									zhiLiang.fstate = jsonObject
											.getString("fstate");
									zhiLiang.doPNm = jsonObject
											.getString("doPNm");
									zhiLiang.ctm = jsonObject
											.getString("ctm");

									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLoanList.add(financeLendMap);
								} else {
									Map<String, String> financeLendMap = new HashMap<String, String>();
									financeLendMap.put("date",
											jsonObject.getString("ctm"));
									financeLendMap.put("suggest",
											jsonObject.getString("fonm"));
									financeLendMap.put("person",
											jsonObject.getString("doPNm"));
									financeLendMap.put("job",
											jsonObject.getString("nowfs"));
									financeLendMap.put("con",
											jsonObject.getString("con"));
									financeLoanList.add(financeLendMap);
								}
							}
							// The listener is called only for rzt "1". The handler only ever gets
							// 14 from this method.
							if (callback != null) {
								callback.getReportZhiLiang(
										zhiLiang,
										financeLoanList,pics,u_id);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("checkLine", "数据异常");
					}

				} else {
					PrintTools.showMsgByToast("获取上报信息失败", context);
				}
			}
		});
	}

}
