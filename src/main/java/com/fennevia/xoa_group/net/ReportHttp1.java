/*
 * Sends form reports to one server handler and turns each reply into Handler messages. Each of the
 * six upload methods copies its model's fields into an AjaxParams. It names the server-side action
 * in the "method" entry, leaves out most blank fields and sends a few as empty strings. Three of
 * the methods also attach photo files keyed by list index. The reply is handled in an anonymous
 * HttpCallBack: if ParseCheck.checkJsonArray accepts it, the "bool" value of the first array
 * object picks a message ("0"→12, "1"→11, "2"→13, "3"→18), and a rejected or unparsable reply
 * sends 12. The caller's GetresultCallback runs only on "1", and in every case the progress dialog
 * is dismissed in a finally block; the class keeps no fields, so calls may be made on any instance
 * in any order.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.fennevia.xoa_group.model.ReportZhiLiang;
import com.fennevia.xoa_group.model.Report_Tegui;
import com.fennevia.xoa_group.model.Report_ZhiLiangerr;
import com.fennevia.xoa_group.model.Report_kehuxinxidan;
import com.fennevia.xoa_group.model.Report_shengou;
import com.fennevia.xoa_group.model.RshenGouItem;
import com.fennevia.xoa_group.model.TGZreport;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHttp1 {

	/**
	 * Sends the same method value as uploadReport_ZhiliangErr but with no u_id copy and no pic
	 * entry. Context is used only by ParseCheck in the reply handler, and callback and
	 * dialog_trade may each be null.
	 */
	public void uploadReport(ReportZhiLiang zhiLiang, final Context context,
			final GetresultCallback callback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		final AjaxParams params = new AjaxParams();
		// The method entry is the only constant in the request and selects what the server does
		// with the rest. uploadReport_ZhiliangErr sends this same value, while the other four
		// methods send their own.
		params.put("method", EncodingTools.stringToUtf("fmsnherr"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		// Optional fields follow one rule: null and the empty string are both left out, so the
		// server gets no key rather than a blank value. For example, x = "" and y = null add
		// neither entry, while x = "12.5" adds x.
		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		if (zhiLiang.khid != null && !zhiLiang.khid.equals("")) {
			params.put("khid", EncodingTools.stringToUtf(zhiLiang.khid));
		} else {
			params.put("khid", EncodingTools.stringToUtf(""));
			

		}
		if (zhiLiang.khnm != null && !zhiLiang.khnm.equals("")) {
			params.put("khnm", EncodingTools.stringToUtf(zhiLiang.khnm));
		}
		if (zhiLiang.odcode != null && !zhiLiang.odcode.equals("")) {
			params.put("odcode", EncodingTools.stringToUtf(zhiLiang.odcode));
		}

		if (zhiLiang.size != null && !zhiLiang.size.equals("")) {
			params.put("size", EncodingTools.stringToUtf(zhiLiang.size));
		}

		if (zhiLiang.pm != null && !zhiLiang.pm.equals("")) {
			params.put("pm", EncodingTools.stringToUtf(zhiLiang.pm));
		}

		if (zhiLiang.odnum != null && !zhiLiang.odnum.equals("")) {
			params.put("odnum", EncodingTools.stringToUtf(zhiLiang.odnum));
		}

		if (zhiLiang.err != null && !zhiLiang.err.equals("")) {
			params.put("err", EncodingTools.stringToUtf(zhiLiang.err));
		}

		if (zhiLiang.reason != null && !zhiLiang.reason.equals("")) {
			params.put("reason", EncodingTools.stringToUtf(zhiLiang.reason));
		}

		if (zhiLiang.opinion != null && !zhiLiang.opinion.equals("")) {
			params.put("opinion", EncodingTools.stringToUtf(zhiLiang.opinion));
		}

		// Only logs the URL with the parameter string appended; the request itself is made by
		// HttpTools.httpPost below.
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// The reply is parsed only when ParseCheck accepts it. A rejected reply takes the
				// else branch and sends message 12, the same what as a server status of "0".
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {

						// Only the first array element is read. An empty array, or a first object
						// with no "bool" key, throws JSONException and ends in the catch, which
						// also sends 12.
						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						
						
						// Maps the status string to a message what: "0"→12, "1"→11, "2"→13,
						// "3"→18. Any other string, such as "4", sends no message, though the
						// finally block still dismisses the dialog.
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							// Message 11 is queued before the callback runs, and the callback then
							// receives the literal string "1". A null callback is skipped, so
							// callers that rely only on the Handler may pass null.
							handler.sendEmptyMessage(11);
						
							if (callback != null) {
								callback.getresult(isupdate);
							
							}
						}
							else if (isupdate.equals("2")) {
								handler.sendEmptyMessage(13);
							} else if (isupdate.equals("3")) {
							handler.sendEmptyMessage(18);
						}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					// A parse failure is logged and reported as message 12, so the Handler cannot
					// tell it apart from a server "0" or a reply ParseCheck rejected.
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					// The finally block dismisses the dialog on every path, including a status
					// outside "0" to "3" and a JSONException. A null dialog is skipped, so callers
					// may run without one.
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Builds the same fields as uploadReport, adds a u_id copy of uid, and attaches photos from
	 * getPhoto_path(). Here context is also used for a Toast when a photo file cannot be opened.
	 */
	public void uploadReport_ZhiliangErr(Report_ZhiLiangerr zhiLiang, final Context context,
			final GetresultCallback getcallback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		  
		final AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("fmsnherr"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		// uid is sent twice, under the keys uid and u_id, with the same encoded value.
		params.put("u_id", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		// khid again is sent as the empty string when blank, unlike the other optional fields,
		// which are dropped.
		if (zhiLiang.khid != null && !zhiLiang.khid.equals("")) {
			params.put("khid", EncodingTools.stringToUtf(zhiLiang.khid));
		} else {
			params.put("khid", EncodingTools.stringToUtf(""));
			

		}
		if (zhiLiang.khnm != null && !zhiLiang.khnm.equals("")) {
			params.put("khnm", EncodingTools.stringToUtf(zhiLiang.khnm));
		}
		
		if (zhiLiang.odcode != null && !zhiLiang.odcode.equals("")) {
			params.put("odcode", EncodingTools.stringToUtf(zhiLiang.odcode));
		}

		if (zhiLiang.size != null && !zhiLiang.size.equals("")) {
			params.put("size", EncodingTools.stringToUtf(zhiLiang.size));
		}

		if (zhiLiang.pm != null && !zhiLiang.pm.equals("")) {
			params.put("pm", EncodingTools.stringToUtf(zhiLiang.pm));
		}

		if (zhiLiang.odnum != null && !zhiLiang.odnum.equals("")) {
			params.put("odnum", EncodingTools.stringToUtf(zhiLiang.odnum));
		}

		if (zhiLiang.err != null && !zhiLiang.err.equals("")) {
			params.put("err", EncodingTools.stringToUtf(zhiLiang.err));
		}

		if (zhiLiang.reason != null && !zhiLiang.reason.equals("")) {
			params.put("reason", EncodingTools.stringToUtf(zhiLiang.reason));
		}

		if (zhiLiang.opinion != null && !zhiLiang.opinion.equals("")) {
			params.put("opinion", EncodingTools.stringToUtf(zhiLiang.opinion));
		}

		// Each non-empty path becomes a file part named "pic" plus its list index, so blank
		// entries leave gaps: paths ["a.jpg", "", "b.jpg"] give pic0 and pic2. getPhoto_path() is
		// called on each pass and must not return null, or a NullPointerException is thrown before
		// any request is made.
		for (int i = 0; i < zhiLiang.getPhoto_path().size(); i++) {
			if (zhiLiang.getPhoto_path().get(i) != null
					&& !zhiLiang.getPhoto_path().get(i).equals("")) {
				File fi = new File(zhiLiang.getPhoto_path().get(i));
				try {
					params.put("pic" + i, fi);
				} catch (FileNotFoundException e) {

					// AjaxParams.put throws FileNotFoundException for a file it cannot open. That
					// photo is then skipped with a short Toast, and the upload still goes ahead
					// with the remaining parts.
					e.printStackTrace();
					Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// An empty list adds a plain pic entry holding the empty string. A list whose entries are
		// all null or blank adds no pic key at all, because neither this test nor the loop
		// matches.
		if (zhiLiang.getPhoto_path().size() == 0) {

			params.put("pic", "");
		}
		
		
		
		PrintTools.printbySystem(url + "?" + params.toString());
		// The reply is handled exactly as in uploadReport, with getcallback taking the place of
		// callback.
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {

						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						
						
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							handler.sendEmptyMessage(11);
						
							if (getcallback != null) {
								getcallback.getresult(isupdate);
							
							}
						}
							else if (isupdate.equals("2")) {
								handler.sendEmptyMessage(13);
							} else if (isupdate.equals("3")) {
							handler.sendEmptyMessage(18);
						}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}


	/**
	 * Sends its own method value and carries batcha, montha and remark in place of odcode, err,
	 * reason and opinion. It has no u_id copy and no photo loop.
	 */
	public void uploadReport2(TGZreport zhiLiang, final Context context,
			final GetresultCallback getcallback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("fmsnhspape"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		// khid is the one field here sent as an empty string when blank; every other optional
		// field is left out.
		if (zhiLiang.khid != null && !zhiLiang.khid.equals("")) {
			params.put("khid", EncodingTools.stringToUtf(zhiLiang.khid));
		} else {
			params.put("khid", EncodingTools.stringToUtf(""));
			

		}
		if (zhiLiang.khnm != null && !zhiLiang.khnm.equals("")) {
			params.put("khnm", EncodingTools.stringToUtf(zhiLiang.khnm));
		}

		if (zhiLiang.size != null && !zhiLiang.size.equals("")) {
			params.put("size", EncodingTools.stringToUtf(zhiLiang.size));
		}

		if (zhiLiang.pm != null && !zhiLiang.pm.equals("")) {
			params.put("pm", EncodingTools.stringToUtf(zhiLiang.pm));
		}

		if (zhiLiang.odnum != null && !zhiLiang.odnum.equals("")) {
			params.put("odnum", EncodingTools.stringToUtf(zhiLiang.odnum));
		}

		if (zhiLiang.batcha != null && !zhiLiang.batcha.equals("")) {
			params.put("batcha", EncodingTools.stringToUtf(zhiLiang.batcha));
		}

		if (zhiLiang.montha != null && !zhiLiang.montha.equals("")) {
			params.put("montha", EncodingTools.stringToUtf(zhiLiang.montha));
		}

		if (zhiLiang.remark != null && !zhiLiang.remark.equals("")) {
			params.put("remark", EncodingTools.stringToUtf(zhiLiang.remark));
		}

		PrintTools.printbySystem(url + "?" + params.toString());
		// Status strings map to the same messages as in uploadReport, and resultcallback-style
		// notification happens only on "1".
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {

						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						
						
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							handler.sendEmptyMessage(11);
						
							if (getcallback != null) {
								getcallback.getresult(isupdate);
							
							}
						}
							else if (isupdate.equals("2")) {
								handler.sendEmptyMessage(13);
							} else if (isupdate.equals("3")) {
							handler.sendEmptyMessage(18);
						}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}

	
	/**
	 * Uses another method value with a set of txt fields. Unlike the three methods above, this one
	 * does not log the request before sending it, and it attaches no photos.
	 */
	public void uploadReport_Tegui(Report_Tegui zhiLiang, final Context context,
			final GetresultCallback resultcallback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("fmsnewnhspape"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		// txtTGZZ is the only field in this method sent as the empty string when blank; the
		// remaining txt fields are left out when null or empty.
		if (zhiLiang.txtTGZZ != null && !zhiLiang.txtTGZZ.equals("")) {
			params.put("txtTGZZ", EncodingTools.stringToUtf(zhiLiang.txtTGZZ));
		} else {
			params.put("txtTGZZ", EncodingTools.stringToUtf(""));
			

		}
		if (zhiLiang.txtZF != null && !zhiLiang.txtZF.equals("")) {
			params.put("txtZF", EncodingTools.stringToUtf(zhiLiang.txtZF));
		}
		if (zhiLiang.txtZBGG != null && !zhiLiang.txtZBGG.equals("")) {
			params.put("txtZBGG", EncodingTools.stringToUtf(zhiLiang.txtZBGG));
		}

		if (zhiLiang.txtXQCCL != null && !zhiLiang.txtXQCCL.equals("")) {
			params.put("txtXQCCL",
					EncodingTools.stringToUtf(zhiLiang.txtXQCCL));
		}

		if (zhiLiang.txtXWDHRQ != null && !zhiLiang.txtXWDHRQ.equals("")) {
			params.put("txtXWDHRQ",
					EncodingTools.stringToUtf(zhiLiang.txtXWDHRQ));
		}

		if (zhiLiang.txtDPYL != null && !zhiLiang.txtDPYL.equals("")) {
			params.put("txtDPYL", EncodingTools.stringToUtf(zhiLiang.txtDPYL));
		}

		if (zhiLiang.txtYYL != null && !zhiLiang.txtYYL.equals("")) {
			params.put("txtYYL", EncodingTools.stringToUtf(zhiLiang.txtYYL));
		}

		if (zhiLiang.txtSYKH != null && !zhiLiang.txtSYKH.equals("")) {
			params.put("txtSYKH", EncodingTools.stringToUtf(zhiLiang.txtSYKH));
		}

		if (zhiLiang.txtKHJSFS != null && !zhiLiang.txtKHJSFS.equals("")) {
			params.put("txtKHJSFS",
					EncodingTools.stringToUtf(zhiLiang.txtKHJSFS));
		}

		if (zhiLiang.txtBZ != null && !zhiLiang.txtBZ.equals("")) {
			params.put("txtBZ", EncodingTools.stringToUtf(zhiLiang.txtBZ));
		}

		// The reply is handled like the others: "1" queues 11 and then calls resultcallback, "0",
		// rejection and parse errors queue 12, "2" queues 13, and "3" queues 18.
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {
						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							handler.sendEmptyMessage(11);
						
							if (resultcallback != null) {
								resultcallback.getresult(isupdate);
							}
						}
							else if(isupdate.equals("2")){
							handler.sendEmptyMessage(13);
						}else if(isupdate.equals("3")){
						handler.sendEmptyMessage(18);
					}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}

	
	/**
	 * Sends uid twice (uid and u_id) like uploadReport_ZhiliangErr and attaches photos the same
	 * way, but under its own method value.
	 */
	public void uploadReport_KeHuXinXi(Report_kehuxinxidan zhiLiang, final Context context,
			final GetresultCallback resultcallback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("formnhcustomerinfo"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("u_id", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		// Every txt field in this method is sent even when blank, so each request carries all
		// eleven txt keys. Only x and y are dropped when null or empty.
		if (zhiLiang.txtMingCheng != null && !zhiLiang.txtMingCheng.equals("")) {
			params.put("txtMingCheng", EncodingTools.stringToUtf(zhiLiang.txtMingCheng));
		} else {
			params.put("txtMingCheng", EncodingTools.stringToUtf(""));
			

		}
		if (zhiLiang.txtDiZhi != null && !zhiLiang.txtDiZhi.equals("")) {
			params.put("txtDiZhi", EncodingTools.stringToUtf(zhiLiang.txtDiZhi));
		} else {
			params.put("txtDiZhi", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtLianXiRen != null && !zhiLiang.txtLianXiRen.equals("")) {
			params.put("txtLianXiRen", EncodingTools.stringToUtf(zhiLiang.txtLianXiRen));
		} else {
			params.put("txtLianXiRen", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtDianHua != null && !zhiLiang.txtDianHua.equals("")) {
			params.put("txtDianHua", EncodingTools.stringToUtf(zhiLiang.txtDianHua));
		} else {
			params.put("txtDianHua", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtSanZheng != null && !zhiLiang.txtSanZheng.equals("")) {
			params.put("txtSanZheng", EncodingTools.stringToUtf(zhiLiang.txtSanZheng));
		} else {
			params.put("txtSanZheng", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtHuanPing != null && !zhiLiang.txtHuanPing.equals("")) {
			params.put("txtHuanPing", EncodingTools.stringToUtf(zhiLiang.txtHuanPing));
		} else {
			params.put("txtHuanPing", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtYueDingLiang != null && !zhiLiang.txtYueDingLiang.equals("")) {
			params.put("txtYueDingLiang", EncodingTools.stringToUtf(zhiLiang.txtYueDingLiang));
		} else {
			params.put("txtYueDingLiang", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtShengChanZhi != null && !zhiLiang.txtShengChanZhi.equals("")) {
			params.put("txtShengChanZhi", EncodingTools.stringToUtf(zhiLiang.txtShengChanZhi));
		} else {
			params.put("txtShengChanZhi", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtZiChan != null && !zhiLiang.txtZiChan.equals("")) {
			params.put("txtZiChan", EncodingTools.stringToUtf(zhiLiang.txtZiChan));
		} else {
			params.put("txtZiChan", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtZhangQi != null && !zhiLiang.txtZhangQi.equals("")) {
			params.put("txtZhangQi", EncodingTools.stringToUtf(zhiLiang.txtZhangQi));
		} else {
			params.put("txtZhangQi", EncodingTools.stringToUtf(""));
			

		}

		if (zhiLiang.txtShuoMing != null && !zhiLiang.txtShuoMing.equals("")) {
			params.put("txtShuoMing", EncodingTools.stringToUtf(zhiLiang.txtShuoMing));
		} else {
			params.put("txtShuoMing", EncodingTools.stringToUtf(""));
			

		}

		// Photos are keyed by their list index as pic0, pic1 and so on, skipping blank paths. A
		// file that cannot be opened triggers a Toast and is left out.
		for (int i = 0; i < zhiLiang.getPhoto_path().size(); i++) {
			if (zhiLiang.getPhoto_path().get(i) != null
					&& !zhiLiang.getPhoto_path().get(i).equals("")) {
				File fi = new File(zhiLiang.getPhoto_path().get(i));
				try {
					params.put("pic" + i, fi);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
					Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// With no photo paths at all, a plain pic entry holding the empty string is sent instead
		// of any file part.
		if (zhiLiang.getPhoto_path().size() == 0) {

			params.put("pic", "");
		}

		// The reply handling matches the other methods, with resultcallback called only after
		// message 11 for a status of "1".
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {
						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							handler.sendEmptyMessage(11);
						
							if (resultcallback != null) {
								resultcallback.getresult(isupdate);
							}
						}
							else if(isupdate.equals("2")){
							handler.sendEmptyMessage(13);
						}else if(isupdate.equals("3")){
						handler.sendEmptyMessage(18);
					}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}
	
	
	/**
	 * Flattens the model's item list into four parallel strings, one per item field. It then sends
	 * them, plus photos, under its own method value.
	 */
	public void uploadReport_Shengou(Report_shengou zhiLiang, final Context context,
			final GetresultCallback resultcallback, final ProgressDialog dialog_trade,
			final Handler handler) {

		String url = "http://203.0.113.1:5018/Wap/WapFlowHandler.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("formnhpurchase"));
		params.put("uid", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("u_id", EncodingTools.stringToUtf(zhiLiang.uid));
		params.put("fpid", EncodingTools.stringToUtf(zhiLiang.fpid));

		if (zhiLiang.x != null && !zhiLiang.x.equals("")) {
			params.put("x", EncodingTools.stringToUtf(zhiLiang.x));
		}
		if (zhiLiang.y != null && !zhiLiang.y.equals("")) {
			params.put("y", EncodingTools.stringToUtf(zhiLiang.y));
		}
		// getShengouItems() must return a non-null list. An empty list leaves all four builders
		// empty, and the four keys are then sent as empty strings.
		List<RshenGouItem> items = zhiLiang.getShengouItems();
		StringBuilder mingChengXingHao = new StringBuilder();
		StringBuilder danWei= new StringBuilder();
		StringBuilder shuLiang = new StringBuilder();
		StringBuilder beiZhu = new StringBuilder();
		// joined counts the items appended so far, so "[&]" goes before every kept item except the
		// first. Separators are added to all four builders together, so the nth segment of each
		// string belongs to the same item even when some of its fields are empty strings.
		int joined = 0;
		// Non-empty items are joined field by field, separated by "[&]"
		for(int i=0;i<items.size();i++){
			RshenGouItem shengouItem = items.get(i);
			// An item is kept if any one of its four fields is non-empty and skipped only when all
			// four are blank. Example: items ("bolt","pc","2","x"), an all-blank item, and
			// ("nut","pc","5","y") give txtMingChengXingHao "bolt[&]nut" and txtShuLiang "2[&]5",
			// with no slot for the blank item.
			if((shengouItem.txtMingChengXingHao !=null && !shengouItem.txtMingChengXingHao.equals(""))
					|| (shengouItem.txtDanWei !=null && !shengouItem.txtDanWei.equals(""))
					|| (shengouItem.txtShuLiang !=null && !shengouItem.txtShuLiang.equals(""))
					|| (shengouItem.txtBeiZhu !=null && !shengouItem.txtBeiZhu.equals(""))){
				if(joined++ > 0){
					mingChengXingHao.append("[&]");
					danWei.append("[&]");
					shuLiang.append("[&]");
					beiZhu.append("[&]");
				}
				mingChengXingHao.append(shengouItem.txtMingChengXingHao);
				danWei.append(shengouItem.txtDanWei);
				shuLiang.append(shengouItem.txtShuLiang);
				beiZhu.append(shengouItem.txtBeiZhu);
			}
		}
		
		
		// Each joined string is sent under its txt key, and an empty result is still sent as the
		// empty string. As a result, all four keys appear in every request from this method.
		if (mingChengXingHao.toString() != null && !mingChengXingHao.toString().equals("")) {
			params.put("txtMingChengXingHao", EncodingTools.stringToUtf(mingChengXingHao.toString()));
		} else {
			params.put("txtMingChengXingHao", EncodingTools.stringToUtf(""));
			

		}
		if (danWei.toString() != null && !danWei.toString().equals("")) {
			params.put("txtDanWei", EncodingTools.stringToUtf(danWei.toString()));
		} else {
			params.put("txtDanWei", EncodingTools.stringToUtf(""));
			

		}

		if (shuLiang.toString() != null && !shuLiang.toString().equals("")) {
			params.put("txtShuLiang", EncodingTools.stringToUtf(shuLiang.toString()));
		} else {
			params.put("txtShuLiang", EncodingTools.stringToUtf(""));
			

		}

		if (beiZhu.toString() != null && !beiZhu.toString().equals("")) {
			params.put("txtBeiZhu", EncodingTools.stringToUtf(beiZhu.toString()));
		} else {
			params.put("txtBeiZhu", EncodingTools.stringToUtf(""));
			

		}

		

		// Photos are attached exactly as in the other two photo methods: index-named parts, blank
		// paths skipped, and a Toast for unreadable files.
		for (int i = 0; i < zhiLiang.getPhoto_path().size(); i++) {
			if (zhiLiang.getPhoto_path().get(i) != null
					&& !zhiLiang.getPhoto_path().get(i).equals("")) {
				File fi = new File(zhiLiang.getPhoto_path().get(i));
				try {
					params.put("pic" + i, fi);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
					Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// An empty photo list sends pic as the empty string, so the server receives a pic key even
		// when no photo was taken.
		if (zhiLiang.getPhoto_path().size() == 0) {

			params.put("pic", "");
		}

		// Reply handling is the same as above; the dialog is dismissed in finally regardless of
		// the status or a parse error.
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				boolean boo1 = ParseCheck.checkJsonArray(str, context);
				try {
					if (boo1) {
						JSONArray jsonA = new JSONArray(str);
						JSONObject json1 = jsonA.getJSONObject(0);
						String isupdate = json1.getString("bool");
						if (isupdate.equals("0")) {
							handler.sendEmptyMessage(12);
							
						} else if (isupdate.equals("1")) {
							handler.sendEmptyMessage(11);
						
							if (resultcallback != null) {
								resultcallback.getresult(isupdate);
							}
						}
							else if(isupdate.equals("2")){
							handler.sendEmptyMessage(13);
						}else if(isupdate.equals("3")){
						handler.sendEmptyMessage(18);
					}

					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PrintTools.printbyLogError("login", "数据异常");
					handler.sendEmptyMessage(12);
				} finally {
					if (dialog_trade != null) {
						dialog_trade.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * The upload methods call getresult only for a status of "1", so the string they pass is
	 * always "1". Every upload method accepts null for this callback.
	 */
	public static interface GetresultCallback {
		void getresult(String str);

	}

}
