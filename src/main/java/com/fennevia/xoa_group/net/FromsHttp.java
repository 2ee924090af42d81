/*
 * Requests report data from one HTTP report handler, turns each JSON reply into model objects, and
 * returns them to screens through callback interfaces, Handler messages and public static fields.
 * Each method builds its query, either as a Volley GET on TheApplication's queue or through
 * HttpTools.httpPost with AjaxParams, then reads a JSON array whose first object carries a "bool"
 * status that selects the data, empty or error branch. Paged reports store the server's MaxId and
 * a flat list of totals only while the matching static MaxId field is null. Failure handling
 * dismisses the optional ProgressDialog, stops the XListView where one is passed and shows a
 * toast, each method on its own set of branches.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fennevia.xoa_group.TheApplication;
import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.JingYingHuiZong;
import com.fennevia.xoa_group.model.LiHuo;
import com.fennevia.xoa_group.model.MeiriOrder;
import com.fennevia.xoa_group.model.MeiriOrderTotal;
import com.fennevia.xoa_group.model.ShouKuanMingxi;
import com.fennevia.xoa_group.model.Songhuo;
import com.fennevia.xoa_group.model.TuiHuo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.model.YeWuYuan;
import com.fennevia.xoa_group.model.Yuanzhi;
import com.fennevia.xoa_group.model.Yujing;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every value a caller reads back after a request lives in the public
 * static fields below. Results written through one FromsHttp instance are therefore visible
 * through any other, and two overlapping requests for the same report write into the same fields.
 */
public class FromsHttp {

	/**
	 * Each MaxId field stays null until the first successful reply of its report arrives. The
	 * response handler then copies the server's "MaxId" into it and, in the same step, records the
	 * report totals. While the field is non-null, later pages skip the totals so they are not
	 * added twice. The MaxId argument a caller passes in is separate and only chooses the URL
	 * form.
	 */
	public static String MaxIdShoukuan = null;
	public static String MaxIdLihuo = null;
	public static String MaxIdtuihuo = null;
	public static String MaxIdsonghuo = null;
	public static String MaxIdmeiriorder = null;
	/**
	 * Shared by getOnmeiriorderTotalList, getOnmeiriorderTotalList1 and getOnmeiriorderTotalList2.
	 * Whichever of them first sees a successful reply fills the totals, and the other two skip
	 * that step until the field is null again.
	 */
	public static String MaxIdmeiriorderTotal = null;

	/**
	 * The totals lists are flat. Each row of the server's "_Total" array appends a fixed number of
	 * strings in a fixed order, and readers pick values by position. For example, stringsshoukuan
	 * gets two strings per row, so with one row index 0 is ItemTotal and index 1 is Money, and a
	 * second row would put its ItemTotal at index 2. Within this class these four lists are only
	 * appended to.
	 */
	public static List<String> stringsshoukuan = new ArrayList<String>();
	public static List<String> stringssonghuo = new ArrayList<String>();
	public static List<String> stringslihuo = new ArrayList<String>();
	public static List<String> stringstuihuo = new ArrayList<String>();

	/**
	 * Replaced with the freshly parsed salesman list by getonyewuyuanlist, but only when a
	 * callback is supplied. With a null callback it keeps the previous result.
	 */
	public static List<YeWuYuan> wuYuans = new ArrayList<YeWuYuan>();
	/**
	 * Gets eleven strings per totals row from getonyewuyuanlist. They are appended on every
	 * successful reply, not only on a first page, because that report has no MaxId guard.
	 */
	public static List<String> stringsyewuyuan = new ArrayList<String>();

	/**
	 * Holds the raw-paper stock rows. getonyuanzhilist clears it when a request is issued, refills
	 * it from the reply, and passes this same list object to the callback rather than a copy.
	 */
	public static List<Yuanzhi> yuanzhis = new ArrayList<Yuanzhi>();

	/**
	 * Plays the same roles as wuYuans and stringsyewuyuan but is filled by getonyewuyuanlist1, so
	 * the two salesman reports keep separate results.
	 */
	public static List<YeWuYuan> wuYuans1 = new ArrayList<YeWuYuan>();
	public static List<String> stringsyewuyuan1 = new ArrayList<String>();

	/**
	 * Holds the last management summary delivered through a callback. On the empty-status and
	 * network-error branches it is swapped for a fresh empty JingYingHuiZong, so stale figures are
	 * not kept there.
	 */
	public static JingYingHuiZong HUI_ZONG = new JingYingHuiZong();

	/**
	 * Holds sixteen totals strings per row for the paged daily order report, written only while
	 * MaxIdmeiriorder is null.
	 */
	public static List<String> stringsmeiriorder = new ArrayList<String>();
	/**
	 * Uses the same sixteen-field layout as stringsmeiriorder but belongs to getOnmeiriorderList1,
	 * which empties it at the start of every call and refills it on each successful reply.
	 */
	public static List<String> stringsmeiriorder2 = new ArrayList<String>();

	/**
	 * Holds forty-two strings per totals row of the per-customer daily summary, in the order
	 * written by the three Total methods. Each of them clears it before refilling, and
	 * getOnmeiriorderTotalList also clears it when the status is neither "0" nor "1".
	 */
	public static List<String> stringsmeiriorderTotal = new ArrayList<String>();
	public static List<String> stringsmeiriorderTotal1 = new ArrayList<String>();

	/**
	 * Set from the first successful warning reply and kept afterwards, like the other MaxId
	 * fields.
	 */
	public static String maxidyujing = null;
	/**
	 * Holds the ItemTotal of the last row of the warning totals array. If that array has two rows,
	 * the first row's value is overwritten by the second. It is a single string, not a list.
	 */
	public static String stringsyujing = null;

	/*********************************************************************
	 * 获取预警信息
	 * 
	 * @param endCount
	 * @param SearchDate
	 * @param maxId
	 * @param handler
	 * @param context
	 * @param yujingcallback
	 * @param pdialog_http
	 * @param mListView
	 */
	public void getonYujing(final String endCount, final String SearchDate,
			final String maxId, final Handler handler, final Context context,
			final Yujingcallback yujingcallback,
			final ProgressDialog pdialog_http, final XListView mListView) {
		// Unlike the Volley reports, this one does not append parameters to the URL. It passes
		// them as AjaxParams to HttpTools.httpPost, and the reply text reaches
		// HttpCallBack.callback.
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("paperBoardOrderEx"));
		params.put("endCount", EncodingTools.stringToUtf(endCount));
		// The page size "6" and the OrderExNum value are fixed literals rather than arguments, so
		// every warning request sends the same count and OrderExNum.
		params.put("count", EncodingTools.stringToUtf("6"));
		params.put("SearchDate", EncodingTools.stringToUtf(SearchDate));
		params.put("OrderExNum", EncodingTools.stringToUtf("83.5"));
		// String.valueOf turns a null maxId into the text "null", so this test omits the maxId
		// parameter both for a real null and for the string "null", with or without surrounding
		// spaces, for example " null ". Any other value, including an empty string, is sent.
		if (!String.valueOf(maxId).trim().equals("null")) {
			params.put("maxId", EncodingTools.stringToUtf(maxId));
		}
		// Prints the URL followed by params.toString() to standard output. The printed text is
		// only a log; the request receives params separately.
		System.out.println(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String result) {

				// Message 3 is posted before the reply is checked, so the handler receives it for
				// every reply, including ones that later fail parsing or carry an error status.
				handler.sendEmptyMessage(3);

				// When ParseCheck rejects the text, control jumps to the final else branch, which
				// cleans up the UI, shows a toast and posts message 19 without touching any shared
				// field.
				boolean bf = ParseCheck.checkJsonArray(result, context);
				if (bf) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject obj = array.getJSONObject(0);
						String bool = obj.getString("bool");
						// Only "0" and "2" are treated as failures here. Every other status, not
						// just "1", falls through to the data branch, so an unexpected code is
						// parsed as if it carried rows.
						if (bool.equals("0")) {
							PrintTools.showMsgByToast(
									"\u6ca1\u6709\u9884\u8b66\u4fe1\u606f",
									context);
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							if (mListView != null) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
							// Every failure path of this method ends by posting 19 after cleanup:
							// status "0", status "2", the JSON catch and the rejected reply.
							// Message 19 is therefore the single signal of a failed warning
							// request.
							handler.sendEmptyMessage(19);
							return;
						} else if (bool.equals("2")) {
							PrintTools.showMsgByToast(
									"\u83b7\u53d6\u9519\u8bef",
									context);
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							if (mListView != null) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
							handler.sendEmptyMessage(19);
							return;
						} else {
							// The first successful reply after maxidyujing is reset stores the
							// server MaxId and the totals; later pages leave both alone. Because
							// the loop overwrites stringsyujing on each row, only the last row's
							// ItemTotal remains, and an empty totals array leaves the field
							// untouched.
							if (maxidyujing == null) {
								maxidyujing = obj.getString("MaxId");
								JSONArray total = null;
								total = obj
										.getJSONArray("ERP_V_PaperBoardOrderEx_Total");
								for (int i = 0; i < total.length(); i++) {
									JSONObject totalobj = total
											.getJSONObject(i);
									String count = totalobj
											.getString("ItemTotal");
									stringsyujing = count;
								}
							}

							// getString throws JSONException when a row lacks any of the keys
							// listed below. The whole reply then goes to the catch block, so one
							// incomplete row discards the entire page, including rows already
							// built.
							JSONArray arrays = null;
							arrays = obj.getJSONArray("ERP_V_PaperBoardOrderEx");
							List<Yujing> ys = new ArrayList<Yujing>();
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject object = arrays.getJSONObject(i);

								Yujing yujing = new Yujing();
								yujing.CostOfPaper = object.getString("CostOfPaper");
								yujing.PriceSquare = object.getString("PriceSquare");
								yujing.OrderCode = object.getString("OrderCode");
								yujing.CustomName = object.getString("CustomName");
								yujing.BusinessMan = object.getString("BusinessMan");
								// The ratio is computed from the two strings just read. The later
								// assignments to PriceSquare and CostOfPaper read the same keys
								// again, so the values the ratio was built from stay unchanged.
								yujing.YuanZhiZhanBi = getYuanZhiZhanBi(
										yujing.CostOfPaper,
										yujing.PriceSquare);
								yujing.PaperBoardCode = object.getString("PaperBoardCode");
								yujing.PitCodeGroup = object.getString("PitCodeGroup");
								yujing.PaperBoardLength = object.getString("PaperBoardLength");
								yujing.PaperBoardWidth = object.getString("PaperBoardWidth");
								yujing.Amount = object.getString("Amount");
								yujing.PriceSquare = object.getString("PriceSquare");
								yujing.CostOfPaper = object.getString("CostOfPaper");
								ys.add(yujing);
							}

							// The callback runs synchronously before message 4 is queued, so it
							// already holds the new rows when the handler sees 4. The dialog and
							// list view are not touched on this success path.
							if (yujingcallback != null) {
								yujingcallback.getdata(ys);
							}
							handler.sendEmptyMessage(4);

						}
					} catch (JSONException e) {
						// Reached when the text is not a JSON array, the array is empty, or any
						// expected key is missing. Cleanup matches the status failures, but the
						// error is logged instead of shown as a toast.
						e.printStackTrace();
						PrintTools.printbyLogError("login",
								"\u6570\u636e\u5f02\u5e38");
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						if (mListView != null) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
						handler.sendEmptyMessage(19);
					}
				} else {
					// A reply rejected by ParseCheck gets the same dialog and list cleanup as the
					// other failures, plus a toast and message 19.
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					if (mListView != null) {
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
					PrintTools.showMsgByToast(
							"\u6570\u636e\u83b7\u53d6\u9519\u8bef", context);
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * Returns CostOfPaper as a percentage of PriceSquare, rounded half up to two decimals and
	 * suffixed with "%". For cs "12.5" and ps "50", 12.5 / 50 * 100 = 25, giving "25.00%". For cs
	 * "1" and ps "3", the float result is about 33.333, giving "33.33%". A null, unparsable or
	 * non-finite input yields the empty string.
	 */
	private String getYuanZhiZhanBi(String cs, String ps) {
		String bfb = "";
		if (cs != null && ps != null) {
			try {
				Float CostOfPaper = Float.parseFloat(cs);
				Float PriceSquare = Float.parseFloat(ps);
				// The division is done in float and then widened to double for BigDecimal, so the
				// result carries float precision. A zero price gives Infinity, or NaN when both
				// values are zero. new BigDecimal rejects both with NumberFormatException, and the
				// empty catch turns that into the "" result.
				BigDecimal bd = new BigDecimal((CostOfPaper / PriceSquare) * 100);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				bfb = bd + "%";
			} catch (Exception e) {
			}
		}

		// Returns the empty string, not null, on failure, so the Yujing field set from this call
		// is never null.
		return bfb;
	}

	/********************************************************************
	 * 获取收款明细列表
	 * 
	 * @param StartDate
	 *            开始时间
	 * @param EndDate
	 *            结束时间
	 * @param handler
	 * @param context
	 */
	public void getOnShoukuanList(final String StartDate,
			final String EndDate, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// This overload sends no endCount, count or maxId. It queries only by date range and
		// handles whatever the server returns in one reply.
		AjaxParams params = new AjaxParams();
		params.put("StartDate", EncodingTools.stringToUtf(StartDate));
		params.put("EndDate", EncodingTools.stringToUtf(EndDate));

		params.put("method", EncodingTools.stringToUtf("receipts"));

		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String result) {

				// A rejected reply only produces a toast. No handler message is sent and no shared
				// state changes.
				boolean bf = ParseCheck.checkJsonArray(result, context);
				if (bf) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject obj = array.getJSONObject(0);
						String bool = obj.getString("bool");
						// Only status "1" is parsed. Any other status skips the rows but still
						// reaches message 19 below.
						if (bool.equals("1")) {
							// Message 15 is sent before the rows are parsed, so the handler can
							// receive it even when a later getString throws and no list is stored.
							handler.sendEmptyMessage(15);
							String value = obj
									.getString("ERP_V_Receipts");
							// 缺少 MaxId 时按数据异常处理
							obj.getString("MaxId");
							
							// "ERP_V_Receipts" is read as a string and parsed again. With
							// Android's org.json, getString returns the JSON text of a nested
							// array, so this works whether the server nests the array or sends it
							// as a string.
							JSONArray arrays = new JSONArray(value);
							List<ShouKuanMingxi> list = new ArrayList<ShouKuanMingxi>();
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject object = arrays.getJSONObject(i);

								ShouKuanMingxi mingxi = new ShouKuanMingxi();
								mingxi.Abbreviation = object.getString("Abbreviation");
								mingxi.BillCode = object.getString("BillCode");
								mingxi.BusinessMan = object.getString("BusinessMan");
								mingxi.Code = object.getString("Code");
								mingxi.ConfirmDate = object.getString("ConfirmDate");
								mingxi.ConfirmMan = object.getString("ConfirmMan");
								mingxi.CustomCode = object.getString("CustomCode");
								mingxi.IsStop = object.getString("IsStop");
								mingxi.Money = object.getString("Money");
								mingxi.ReceiptsDate = object.getString("ReceiptsDate");
								mingxi.Remark = object.getString("Remark");
								mingxi.SetDate = object.getString("SetDate");
								mingxi.SetMan = object.getString("SetMan");
								mingxi.SID = object.getString("SID");
								mingxi.State = object.getString("State");
								mingxi.Type = object.getString("Type");
								list.add(mingxi);
							}
							// This overload publishes its list only through the FromsManager
							// singleton; it has no callback parameter.
							FromsManager.getInstance().setShoukuanlist(list);

						}
						// Sent after any reply that parsed without an exception, whatever its
						// status. A JSONException skips it, leaving only message 15 (if the status
						// was "1") and a log line.
						handler.sendEmptyMessage(19);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("report",
								"\u6570\u636e\u5f02\u5e38");
					}
				} else {
					PrintTools.showMsgByToast(
							"\u83b7\u53d6\u6536\u6b3e\u660e\u7ec6\u5217\u8868\u5931\u8d25", context);
				}
			}
		});
	}

	/******************************************************************
	 * 获取收款明细列表
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnShoukuanList(final String StartDate,
			final String EndDate, final String MaxId, final Handler handler,
			final Context context, final shoukuancallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Chooses between a first-page and a next-page query. With MaxId null, the query is
		// "?method=receipts&endCount=0&count=3&StartDate=…&EndDate=…". With MaxId set, it becomes
		// "?method=receipts&endCount=<endCount>&count=3&StartDate=…&EndDate=…&maxId=<MaxId>". Each
		// value passes through EncodingTools.stringToUtf before it is appended.
		if (MaxId == null) {

			url += "?method=receipts&endCount=0&count=3";

			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate);
		} else {
			url += "?method=receipts&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";
			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate)
					+ "&" + "maxId=" + EncodingTools.stringToUtf(MaxId);
		}
		// Logs the final URL at error level under a fixed tag. This is only a log and does not
		// affect the request.
		Log.e("收款明细", url);

		// The query goes onto the app-wide Volley queue from TheApplication. A StringRequest built
		// with only a URL issues a GET, and this method returns as soon as the request is added.
		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							// The reply passes through EncodingTools.UtfToString before parsing.
							// Every Volley handler in this class does this first, while the
							// HttpTools-based methods parse the raw text.
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							// On the "0", parse-error and network-error branches, mListView is
							// called without a null check, so callers must pass a real XListView.
							// The dialog, by contrast, may be null.
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);

							} else if (bool.equals("1")) {
								String value = obj
										.getString("ERP_V_Receipts");
								// The static MaxIdShoukuan, not the MaxId argument, decides
								// whether totals are stored. If a caller passes a null MaxId while
								// MaxIdShoukuan is still set from an earlier query, the URL is a
								// first-page query but the totals are not read again.
								if (MaxIdShoukuan == null) {
									MaxIdShoukuan = obj
											.getString("MaxId");

									String conunts = obj
											.getString("ERP_V_Receipts_Total");
									JSONArray array2 = new JSONArray(conunts);
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String Money = obj2.getString("Money");
										// Adds two strings per totals row: ItemTotal, then Money.
										// With one totals row, stringsshoukuan grows from 0 to 2
										// entries on the first page and stays at 2 for later
										// pages.
										stringsshoukuan.add(ItemTotal);
										stringsshoukuan.add(Money);

									}

								}
								JSONArray arrays = new JSONArray(value);
								List<ShouKuanMingxi> list = new ArrayList<ShouKuanMingxi>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									ShouKuanMingxi mingxi = new ShouKuanMingxi();
									mingxi.Abbreviation = object.getString("Abbreviation");
									mingxi.BusinessMan = object.getString("BusinessMan");
									mingxi.IsStop = object.getString("IsStop");
									mingxi.Code = object.getString("Code");
									mingxi.CustomCode = object.getString("CustomCode");
									mingxi.ReceiptsDate = object.getString("ReceiptsDate");
									mingxi.Money = object.getString("Money");
									mingxi.SetDate = object.getString("SetDate");
									mingxi.SetMan = object.getString("SetMan");
									mingxi.BillCode = object.getString("BillCode");
									mingxi.ConfirmDate = object.getString("ConfirmDate");
									mingxi.ConfirmMan = object.getString("ConfirmMan");
									mingxi.Remark = object.getString("Remark");
									mingxi.SID = object.getString("SID");
									mingxi.State = object.getString("State");
									mingxi.Type = object.getString("Type");
									list.add(mingxi);
								}

								// The callback and FromsManager receive the same list object. On
								// this success branch, the dialog and list view are left as they
								// are.
								if (callback != null)
									callback.getlist(list);
								FromsManager.getInstance().setShoukuanlist(
										list);
							} else {
								// Any status other than "0" or "1" only dismisses the dialog. No
								// toast is shown and the list view keeps its refresh state.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
							}
						} catch (JSONException e) {
							// Reached on malformed text or a missing key. Cleanup matches the "0"
							// branch, except that no toast is shown and the stack trace is
							// printed.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// Volley reports network and server failures here. The dialog, list view
						// and toast are handled, and no handler message is sent.
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u6536\u6b3e\u660e\u7ec6\u5217\u8868\u5931\u8d25", context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/******************************************************************
	 * 获取收货明细列表
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 * @param type
	 *            1 按送货日期查询，其他按回单日期查询
	 */
	public void getOnSonghuoList(final String StartDate,
			final String EndDate, final String MaxId, final Handler handler,
			final Context context, final Songhuocallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView, final int type) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// The type argument picks which date pair is sent: 1 sends SendStartDate and SendEndDate,
		// and any other value sends ReturnStartDate and ReturnEndDate. For example, type 2 with
		// MaxId null yields
		// "?method=delivery&endCount=0&count=3&ReturnStartDate=…&ReturnEndDate=…". The maxId pair
		// is appended only in the MaxId branch.
		if (MaxId == null) {

			url += "?method=delivery&endCount=0&count=3";

			if (type == 1) {
				url += "&" + "SendStartDate="
						+ EncodingTools.stringToUtf(StartDate) + "&"
						+ "SendEndDate=" + EncodingTools.stringToUtf(EndDate);
			} else {
				url += "&" + "ReturnStartDate="
						+ EncodingTools.stringToUtf(StartDate) + "&"
						+ "ReturnEndDate="
						+ EncodingTools.stringToUtf(EndDate);
			}
		} else {
			url += "?method=delivery&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";

			if (type == 1) {
				url += "&" + "SendStartDate="
						+ EncodingTools.stringToUtf(StartDate) + "&"
						+ "SendEndDate=" + EncodingTools.stringToUtf(EndDate)
						+ "&" + "maxId="
						+ EncodingTools.stringToUtf(MaxId);
			} else {
				url += "&" + "ReturnStartDate="
						+ EncodingTools.stringToUtf(StartDate) + "&"
						+ "ReturnEndDate="
						+ EncodingTools.stringToUtf(EndDate) + "&"
						+ "maxId=" + EncodingTools.stringToUtf(MaxId);
			}

		}

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							// Decodes the reply before parsing, like the other Volley handlers.
							// The structure below matches the receipts handler, with delivery
							// keys.
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							// The "0", parse-error and network-error branches call mListView
							// without a null check, so this method needs a real list view.
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);

							} else if (bool.equals("1")) {
								String value = obj
										.getString("ERP_V_Tally");
								// Delivery totals are captured only while MaxIdsonghuo is null,
								// the same way as receipts. The static field, not the MaxId
								// argument, controls this step.
								if (MaxIdsonghuo == null) {
									MaxIdsonghuo = obj
											.getString("MaxId");

									String conunts = obj
											.getString("ERP_V_Tally_Total");
									JSONArray array2 = new JSONArray(conunts);
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String Mileage = obj2
												.getString("Mileage");
										String RateFreight = obj2
												.getString("RateFreight");
										String RateOfDistinct = obj2
												.getString("RateOfDistinct");
										String DeliveryMoney = obj2
												.getString("DeliveryMoney");
										String PaperBoardAmount = obj2
												.getString("PaperBoardAmount");
										String ReturnMoney = obj2
												.getString("ReturnMoney");
										String PaperMoney = obj2
												.getString("PaperMoney");
										String Freight = obj2
												.getString("Freight");
										String AdjustMoney = obj2
												.getString("AdjustMoney");
										String Volume = obj2
												.getString("Volume");
										String Weight = obj2
												.getString("Weight");
										String SquareMeter = obj2
												.getString("SquareMeter");
										String SquareFiveLayers = obj2
												.getString("SquareFiveLayers");
										String OrderAmount = obj2
												.getString("OrderAmount");
										String ReturnStateReturnMoney = obj2
												.getString("ReturnStateReturnMoney");

										// Adds sixteen strings per totals row, in this order:
										// ItemTotal, Mileage, RateFreight, RateOfDistinct,
										// DeliveryMoney, PaperBoardAmount, ReturnMoney,
										// PaperMoney, Freight, AdjustMoney, Volume, Weight,
										// SquareMeter, SquareFiveLayers, OrderAmount,
										// ReturnStateReturnMoney. A second totals row would start
										// at index 16.
										stringssonghuo.add(ItemTotal);
										stringssonghuo.add(Mileage);
										stringssonghuo.add(RateFreight);
										stringssonghuo.add(RateOfDistinct);
										stringssonghuo.add(DeliveryMoney);
										stringssonghuo.add(PaperBoardAmount);
										stringssonghuo.add(ReturnMoney);
										stringssonghuo.add(PaperMoney);
										stringssonghuo.add(Freight);
										stringssonghuo.add(AdjustMoney);
										stringssonghuo.add(Volume);
										stringssonghuo.add(Weight);
										stringssonghuo.add(SquareMeter);
										stringssonghuo.add(SquareFiveLayers);
										stringssonghuo.add(OrderAmount);
										stringssonghuo
												.add(ReturnStateReturnMoney);

									}
								}
								JSONArray arrays = new JSONArray(value);
								List<Songhuo> list = new ArrayList<Songhuo>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									// Each row must carry every key below, or the whole page goes
									// to the catch block.
									Songhuo songhuo = new Songhuo();
									songhuo.deliveryCode = object.getString("deliveryCode");
									songhuo.Code = object.getString("Code");
									songhuo.TallyCode = object.getString("TallyCode");
									songhuo.CustomCode = object.getString("CustomCode");
									songhuo.Abbreviation = object.getString("Abbreviation");
									songhuo.CustomName = object.getString("CustomName");
									songhuo.BusinessMan = object.getString("BusinessMan");
									songhuo.Address = object.getString("Address");
									songhuo.Mileage = object.getString("Mileage");
									songhuo.RateFreight = object.getString("RateFreight");
									songhuo.ReturnTime = object.getString("ReturnTime");
									songhuo.RateOfDistinct = object.getString("RateOfDistinct");
									songhuo.DeliveryMoney = object.getString("DeliveryMoney");
									songhuo.PaperBoardAmount = object.getString("PaperBoardAmount");
									songhuo.SetMan = object.getString("SetMan");
									songhuo.ReturnState = object.getString("ReturnState");
									songhuo.CancleReturnState = object.getString("CancleReturnState");
									songhuo.ApproveState = object.getString("ApproveState");
									// The model field PrStringTime is filled from the "PrintTime"
									// key; the names differ.
									songhuo.PrStringTime = object.getString("PrintTime");
									songhuo.ReturnMan = object.getString("ReturnMan");
									songhuo.ReturnMoney = object.getString("ReturnMoney");
									songhuo.PaperMoney = object.getString("PaperMoney");
									songhuo.Freight = object.getString("Freight");
									songhuo.AdjustMoney = object.getString("AdjustMoney");
									songhuo.DeliveryDate = object.getString("DeliveryDate");
									songhuo.SetDate = object.getString("SetDate");
									songhuo.PlateNumber = object.getString("PlateNumber");
									songhuo.Driver = object.getString("Driver");
									songhuo.Remark = object.getString("Remark");
									songhuo.Volume = object.getString("Volume");
									songhuo.Weight = object.getString("Weight");
									songhuo.SquareMeter = object.getString("SquareMeter");
									songhuo.SquareFiveLayers = object.getString("SquareFiveLayers");
									songhuo.OrderAmount = object.getString("OrderAmount");
									songhuo.ReturnStateReturnMoney = object.getString("ReturnStateReturnMoney");
									songhuo.SortID = object.getString("SortID");
									songhuo.SID = object.getString("SID");
									list.add(songhuo);

								}

								// Delivery results go only to the callback. Unlike receipts, no
								// FromsManager update follows, and no handler message is posted on
								// any branch of this method.
								if (callback != null)
									callback.getlist(list);

							} else {
								// An unrecognised status only dismisses the dialog; the list view
								// keeps refreshing and no toast is shown.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
							}
						} catch (JSONException e) {
							// Parse failures dismiss the dialog and stop the list, without a
							// toast.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// Network failure: dialog, list and toast are handled here, with no
						// handler message.
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u6536\u8d27\u5217\u8868\u5931\u8d25", context);
					}
				});
		// Results arrive later through the listeners above; nothing is returned here.
		mRequestQueue.add(mStringRequest);

	}

	/**
	 * Receives each parsed page of delivery rows from getOnSonghuoList, only on status "1".
	 */
	public interface Songhuocallback {
		public void getlist(List<Songhuo> list);
	}

	/******************************************************************
	 * 获取理货信息
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param endCount
	 * @param pdialog_http
	 * @param mListView
	 */
	public void getOnLihuoList(final String StartDate,
			final String EndDate, final String MaxId, final Handler handler,
			final Context context, final Lihuocallback callback,
			final String endCount, final ProgressDialog pdialog_http,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Uses the same paging scheme as receipts, with method "tally". A first page sends
		// endCount=0 and no maxId; a later page sends the given endCount and maxId. The page size
		// is fixed at 3.
		if (MaxId == null) {

			url += "?method=tally&endCount=0&count=3";

			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate);

		} else {
			url += "?method=tally&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";

			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate)
					+ "&" + "maxId=" + EncodingTools.stringToUtf(MaxId);
		}

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);

							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							// The "0", parse-error and network-error branches need a non-null
							// mListView here as well.
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							} else if (bool.equals("1")) {
								String value = obj
										.getString("ERP_V_Tally");
								// Captures MaxIdLihuo and the tally totals only while the static
								// field is null.
								if (MaxIdLihuo == null) {
									MaxIdLihuo = obj.getString("MaxId");
									String conunts = obj
											.getString("ERP_V_Tally_Total");
									JSONArray array2 = new JSONArray(conunts);
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String RateFreight = obj2
												.getString("RateFreight");
										String Freight = obj2
												.getString("Freight");
										String TheoryFreight = obj2
												.getString("TheoryFreight");
										String CustomAmount = obj2
												.getString("CustomAmount");
										String Mileage = obj2
												.getString("Mileage");
										String MoneyDelivery = obj2
												.getString("MoneyDelivery");
										String Volume = obj2
												.getString("Volume");
										String VolumePrice = obj2
												.getString("VolumePrice");
										String Weight = obj2
												.getString("Weight");
										String OrderAmount = obj2
												.getString("OrderAmount");
										String ReturnAmount = obj2
												.getString("ReturnAmount");
										String SquareAmount = obj2
												.getString("SquareAmount");
										String SquareFiveLayers = obj2
												.getString("SquareFiveLayers");
										String SquareFiveLayersPrice = obj2
												.getString("SquareFiveLayersPrice");
										String FreightSquare = obj2
												.getString("FreightSquare");
										String TheoryFreightSquare = obj2
												.getString("TheoryFreightSquare");
										String OrderSubsidy = obj2
												.getString("OrderSubsidy");
										String CustomSubsidy = obj2
												.getString("CustomSubsidy");
										String BillAmount = obj2
												.getString("BillAmount");
										String FreightByCustomOnly = obj2
												.getString("FreightByCustomOnly");
										String RateByCustomOnly = obj2
												.getString("RateByCustomOnly");

										// Adds twenty-two strings per totals row, in the order
										// written here: ItemTotal at index 0 through
										// RateByCustomOnly at index 21. Code reading stringslihuo
										// by index depends on this order.
										stringslihuo.add(ItemTotal);
										stringslihuo.add(RateFreight);
										stringslihuo.add(Freight);
										stringslihuo.add(TheoryFreight);
										stringslihuo.add(CustomAmount);
										stringslihuo.add(Mileage);
										stringslihuo.add(MoneyDelivery);
										stringslihuo.add(Volume);
										stringslihuo.add(VolumePrice);
										stringslihuo.add(Weight);
										stringslihuo.add(OrderAmount);
										stringslihuo.add(ReturnAmount);
										stringslihuo.add(SquareAmount);
										stringslihuo.add(SquareFiveLayers);
										stringslihuo.add(SquareFiveLayersPrice);
										stringslihuo.add(FreightSquare);
										stringslihuo.add(TheoryFreightSquare);
										stringslihuo.add(OrderSubsidy);
										stringslihuo.add(CustomSubsidy);
										stringslihuo.add(BillAmount);
										stringslihuo.add(FreightByCustomOnly);
										stringslihuo.add(RateByCustomOnly);

									}

								}
								JSONArray arrays = new JSONArray(value);
								List<LiHuo> list = new ArrayList<LiHuo>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									// Maps one tally row. Every key below is required, or the
									// whole page is dropped in the catch block.
									LiHuo lihuo = new LiHuo();
									lihuo.BillAmount = object.getString("BillAmount");
									lihuo.Code = object.getString("Code");
									lihuo.CustomAmount = object.getString("CustomAmount");
									lihuo.CustomSubsidy = object.getString("CustomSubsidy");
									lihuo.DeliveryDate = object.getString("DeliveryDate");
									lihuo.DeliveryHasPrinted = object.getString("DeliveryHasPrinted");
									lihuo.DeliveryMan = object.getString("DeliveryMan");
									lihuo.Driver = object.getString("Driver");
									lihuo.fnGetTallyCustomName = object.getString("fnGetTallyCustomName");
									lihuo.Freight = object.getString("Freight");
									lihuo.FreightByCustomOnly = object.getString("FreightByCustomOnly");
									lihuo.FreightSquare = object.getString("FreightSquare");
									lihuo.HasDelivery = object.getString("HasDelivery");
									lihuo.HasFreight = object.getString("HasFreight");
									lihuo.Mileage = object.getString("Mileage");
									lihuo.MoneyDelivery = object.getString("MoneyDelivery");
									lihuo.OrderAmount = object.getString("OrderAmount");
									lihuo.OrderSubsidy = object.getString("OrderSubsidy");
									lihuo.PlateNumber = object.getString("PlateNumber");
									lihuo.PrintMan = object.getString("PrintMan");
									lihuo.PrintTime = object.getString("PrintTime");
									lihuo.RateByCustomOnly = object.getString("RateByCustomOnly");
									lihuo.RateFreight = object.getString("RateFreight");
									// The model field ReMark is filled from the "Remark" key, and
									// further down Vehicle_Mobile is filled from "Mobile"; the
									// names differ.
									lihuo.ReMark = object.getString("Remark");
									lihuo.ReturnAmount = object.getString("ReturnAmount");
									lihuo.ReturnTime = object.getString("ReturnTime");
									lihuo.Sequence = object.getString("Sequence");
									lihuo.SetDate = object.getString("SetDate");
									lihuo.SetMan = object.getString("SetMan");
									lihuo.SID = object.getString("SID");
									lihuo.SquareAmount = object.getString("SquareAmount");
									lihuo.SquareFiveLayers = object.getString("SquareFiveLayers");
									lihuo.SquareFiveLayersPrice = object.getString("SquareFiveLayersPrice");
									lihuo.State = object.getString("State");
									lihuo.StateApprove = object.getString("StateApprove");
									lihuo.Stevedore = object.getString("Stevedore");
									lihuo.TallyMan = object.getString("TallyMan");
									lihuo.TheoryFreight = object.getString("TheoryFreight");
									lihuo.TheoryFreightSquare = object.getString("TheoryFreightSquare");
									lihuo.Vehicle_Mobile = object.getString("Mobile");
									lihuo.VehicleCode = object.getString("VehicleCode");
									lihuo.Volume = object.getString("Volume");
									lihuo.VolumePrice = object.getString("VolumePrice");
									lihuo.Weight = object.getString("Weight");
									list.add(lihuo);

								}
								// The callback runs first, and then message 15 is posted, so 15
								// marks a parsed tally page.
								if (callback != null)
									callback.getlist(list);
								handler.sendEmptyMessage(15);

							} else {
								// An unrecognised status only dismisses the dialog.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
							}
						} catch (JSONException e) {
							// Parse failures dismiss the dialog and stop the list, without a toast
							// or handler message.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failure: dialog, list and toast are handled, with no handler
						// message.
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u7406\u8d27\u5217\u8868\u5931\u8d25", context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/**
	 * Receives a parsed page of tally rows from getOnLihuoList.
	 */
	public interface Lihuocallback {
		public void getlist(List<LiHuo> list);
	}

	/**
	 * Receives the salesman order summary rows from getonyewuyuanlist, only on status "1".
	 */
	public interface Yewuyuancallback {
		public void getlist(List<YeWuYuan> list);
	}

	/**
	 * Receives the stock rows and one summary row. tongji is null when the reply has no "huizong"
	 * array or that array is empty, and the list passed is the shared yuanzhis field itself.
	 */
	public interface Yuanzhicallback {
		public void getlist(List<Yuanzhi> list, Yuanzhi tongji);
	}

	/**
	 * Kept as a separate type from Yewuyuancallback, with the same signature. It receives the
	 * results of getonyewuyuanlist1.
	 */
	public interface Yewuyuancallback1 {
		public void getlist(List<YeWuYuan> list);
	}

	/**
	 * getlist receives the parsed summary on status "1". getlistcuowu receives a new empty
	 * JingYingHuiZong on status "0", on any other status and on a network error, but not on a JSON
	 * parse failure.
	 */
	public interface Jingyinghuizongcallback {
		public void getlist(JingYingHuiZong list);

		/**
		 * The empty object passed here has no fields set from the server. On status "0" and
		 * network errors it is the same object stored in HUI_ZONG.
		 */
		public void getlistcuowu(JingYingHuiZong list);
	}

	/**
	 * Receives daily order rows from getOnmeiriorderList and getOnmeiriorderList1.
	 */
	public interface Meiriordercallback {
		public void getlist(List<MeiriOrder> list);
	}

	/**
	 * Receives per-customer summary rows from getOnmeiriorderTotalList, getOnmeiriorderTotalList1
	 * and getOnmeiriorderTotalList11.
	 */
	public interface MeiriorderTotalcallback {
		public void getlist(List<MeiriOrderTotal> list);
	}

	/**
	 * Receives one page of warning rows from getonYujing, called before message 4 is posted.
	 */
	public interface Yujingcallback {
		public void getdata(List<Yujing> list);
	}

	/**
	 * Receives receipt rows from the paged getOnShoukuanList overload.
	 */
	public interface shoukuancallback {
		public void getlist(List<ShouKuanMingxi> list);
	}

	/******************************************************************
	 * 获取退货列表
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param endCount
	 * @param pdialog_http
	 * @param mListView
	 */
	public void getOnTuihuoList(final String StartDate,
			final String EndDate, final String MaxId, final Handler handler,
			final Context context, final Tuihuocallback callback,
			final String endCount, final ProgressDialog pdialog_http,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Uses the same paging scheme as the other list reports, with method "paperBoardReturn".
		if (MaxId == null) {

			url += "?method=paperBoardReturn&endCount=0&count=3";

			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate);

		} else {
			url += "?method=paperBoardReturn&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";

			url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
					+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate)
					+ "&" + "maxId=" + EncodingTools.stringToUtf(MaxId);
		}
		// Logs the final URL at error level; this does not affect the request.
		Log.e("退货明细", url);
		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);

							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							} else if (bool.equals("1")) {
								String value = obj
										.getString("ERP_V_PaperBoardReturn");
								// Captures MaxIdtuihuo and the return totals only while the static
								// field is null.
								if (MaxIdtuihuo == null) {
									MaxIdtuihuo = obj.getString("MaxId");
									String conunts = obj
											.getString("ERP_V_PaperBoardReturn_Total");
									JSONArray array2 = new JSONArray(conunts);
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String PbrAmount = obj2
												.getString("PbrAmount");
										String Money = obj2.getString("Money");
										String Freight = obj2
												.getString("Freight");
										String FreightSquare = obj2
												.getString("FreightSquare");
										String MoneyRateOfDiscount = obj2
												.getString("MoneyRateOfDiscount");
										String PricePaperBoard = obj2
												.getString("PricePaperBoard");
										String RateOfDiscount = obj2
												.getString("RateOfDiscount");
										String PaperBoardWidth = obj2
												.getString("PaperBoardWidth");
										String PaperBoardLength = obj2
												.getString("PaperBoardLength");
										String PerVolumeAmount = obj2
												.getString("PerVolumeAmount");
										String PerSquareMeterAmount = obj2
												.getString("PerSquareMeterAmount");
										String PerSquareMeterFiveLayersAmount = obj2
												.getString("PerSquareMeterFiveLayersAmount");
										String PboAmount = obj2
												.getString("PboAmount");
										String ReturnAmount = obj2
												.getString("ReturnAmount");

										// Adds fifteen strings per totals row, from ItemTotal at
										// index 0 through ReturnAmount at index 14, in the order
										// written here.
										stringstuihuo.add(ItemTotal);
										stringstuihuo.add(PbrAmount);
										stringstuihuo.add(Money);
										stringstuihuo.add(Freight);
										stringstuihuo.add(FreightSquare);
										stringstuihuo.add(MoneyRateOfDiscount);
										stringstuihuo.add(PricePaperBoard);
										stringstuihuo.add(RateOfDiscount);
										stringstuihuo.add(PaperBoardWidth);
										stringstuihuo.add(PaperBoardLength);
										stringstuihuo.add(PerVolumeAmount);
										stringstuihuo.add(PerSquareMeterAmount);
										stringstuihuo
												.add(PerSquareMeterFiveLayersAmount);
										stringstuihuo.add(PboAmount);
										stringstuihuo.add(ReturnAmount);

									}

								}
								JSONArray arrays = new JSONArray(value);
								List<TuiHuo> list = new ArrayList<TuiHuo>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);
									// Maps one return row. All thirty-nine keys below are
									// required, or the page goes to the catch block.
									TuiHuo t = new TuiHuo();

									t.Abbreviation = object.getString("Abbreviation");
									t.Code = object.getString("Code");
									t.CustomCode = object.getString("CustomCode");
									t.CustomName = object.getString("CustomName");
									t.Date = object.getString("Date");
									t.DeliveryCode = object.getString("DeliveryCode");
									t.DeliveryMan = object.getString("DeliveryMan");
									t.Driver = object.getString("Driver");
									t.Freight = object.getString("Freight");
									t.FreightSquare = object.getString("FreightSquare");
									t.MastPerson = object.getString("MastPerson");
									t.Money = object.getString("Money");
									t.MoneyRateOfDiscount = object.getString("MoneyRateOfDiscount");
									t.OrderCode = object.getString("OrderCode");
									t.PaperBoardCode = object.getString("PaperBoardCode");
									t.PaperBoardLength = object.getString("PaperBoardLength");
									t.PaperBoardWidth = object.getString("PaperBoardWidth");
									t.PboAmount = object.getString("PboAmount");
									t.PbrAmount = object.getString("PbrAmount");
									t.PerSquareMeterAmount = object.getString("PerSquareMeterAmount");
									t.PerSquareMeterFiveLayersAmount = object.getString("PerSquareMeterFiveLayersAmount");
									t.PerVolumeAmount = object.getString("PerVolumeAmount");
									t.PitCode = object.getString("PitCode");
									t.PlateNumber = object.getString("PlateNumber");
									t.PlateNumberEx = object.getString("PlateNumberEx");
									t.PricePaperBoard = object.getString("PricePaperBoard");
									t.PricSpec = object.getString("PricSpec");
									t.ProcessMode = object.getString("ProcessMode");
									t.RateOfDiscount = object.getString("RateOfDiscount");
									t.Reason = object.getString("Reason");
									t.ReturnAmount = object.getString("ReturnAmount");
									t.SecondPerson = object.getString("SecondPerson");
									t.SetDate = object.getString("SetDate");
									t.SetMan = object.getString("SetMan");
									t.SID = object.getString("SID");
									t.SpecEx = object.getString("SpecEx");
									t.State = object.getString("State");
									t.TeamName = object.getString("TeamName");
									t.TimeBeginProduce = object.getString("TimeBeginProduce");

									list.add(t);

								}
								// The callback runs first, and then message 15 is posted, as in
								// the tally report.
								if (callback != null)
									callback.getlist(list);
								handler.sendEmptyMessage(15);

							} else {
								// Unlike receipts, delivery and tally, an unrecognised status here
								// also stops the list view's refresh and load-more. mListView must
								// therefore be non-null on this branch too.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
						} catch (JSONException e) {
							// Parse failures dismiss the dialog and stop the list, without a
							// toast.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failure: dialog, list and toast are handled, with no handler
						// message.
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast("\u83b7\u53d6\u9000\u8d27\u5217\u8868\u5931\u8d25",
								context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/**
	 * Receives a parsed page of return rows from getOnTuihuoList.
	 */
	public interface Tuihuocallback {
		public void getlist(List<TuiHuo> list);
	}

	/********************************************************************
	 * 获取经营情况统计
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 */
	public void getonJingyinghuizong(final String StartDate,
			final String EndDate, final Context context,
			final Jingyinghuizongcallback callback,
			final ProgressDialog pdialog_http) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Sends a single request for the whole date range. This report has no paging, endCount or
		// MaxId.
		url += "?method=managementSummary";

		url += "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
				+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate);

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								// The empty object replaces HUI_ZONG only when a callback is
								// present. With a null callback, the old summary stays in the
								// static field.
								if (callback != null) {
									JingYingHuiZong zong = new JingYingHuiZong();
									HUI_ZONG = zong;
									callback.getlistcuowu(zong);
								}
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							} else if (bool.equals("1")) {
								String value = obj
										.getString("ERP_prManagementSummary");

								// Only the first element of "ERP_prManagementSummary" is read. An
								// empty array makes getJSONObject(0) throw, and the reply is then
								// dropped in the catch block.
								JSONArray arrays = new JSONArray(value);
								JSONObject object = arrays.getJSONObject(0);
								JingYingHuiZong hui_zong = new JingYingHuiZong();

								hui_zong.SinglePitMeters = object.getString("SinglePitMeters");
								hui_zong.DoublePitMeters = object.getString("DoublePitMeters");
								hui_zong.ThreePitMeters = object.getString("ThreePitMeters");
								hui_zong.TotalPitMeters = object.getString("TotalPitMeters");
								hui_zong.SinglePitSquare = object.getString("SinglePitSquare");
								hui_zong.DoublePitSquare = object.getString("DoublePitSquare");
								hui_zong.ThreePitSquare = object.getString("ThreePitSquare");
								hui_zong.TotalPitSquare = object.getString("TotalPitSquare");
								hui_zong.ReducedPitSquare = object.getString("ReducedPitSquare");
								hui_zong.SinglePitAmount = object.getString("SinglePitAmount");
								hui_zong.DoublePitAmount = object.getString("DoublePitAmount");
								hui_zong.ThreePitAmount = object.getString("ThreePitAmount");
								hui_zong.TotalPitAmount = object.getString("TotalPitAmount");
								hui_zong.TwoLayersMeters = object.getString("TwoLayersMeters");
								hui_zong.ThreeLayersMeters = object.getString("ThreeLayersMeters");
								hui_zong.FourLayersMeters = object.getString("FourLayersMeters");
								hui_zong.FiveLayersMeters = object.getString("FiveLayersMeters");
								hui_zong.SixLayersMeters = object.getString("SixLayersMeters");
								hui_zong.SevenLayersMeters = object.getString("SevenLayersMeters");
								hui_zong.TwoLayersSquare = object.getString("TwoLayersSquare");
								hui_zong.ThreeLayersSquare = object.getString("ThreeLayersSquare");
								hui_zong.FourLayersSquare = object.getString("FourLayersSquare");
								hui_zong.FiveLayersSquare = object.getString("FiveLayersSquare");
								hui_zong.SixLayersSquare = object.getString("SixLayersSquare");
								hui_zong.SevenLayersSquare = object.getString("SevenLayersSquare");
								hui_zong.TwoLayersAmount = object.getString("TwoLayersAmount");
								hui_zong.ThreeLayersAmount = object.getString("ThreeLayersAmount");
								hui_zong.FourLayersAmount = object.getString("FourLayersAmount");
								hui_zong.FiveLayersAmount = object.getString("FiveLayersAmount");
								hui_zong.SixLayersAmount = object.getString("SixLayersAmount");
								hui_zong.SevenLayersAmount = object.getString("SevenLayersAmount");
								hui_zong.CustomerNum = object.getString("CustomerNum");
								hui_zong.OrderNum = object.getString("OrderNum");
								hui_zong.TwoLayersSchedulingSquare = object.getString("TwoLayersSchedulingSquare");
								hui_zong.ThreeLayersSchedulingSquare = object.getString("ThreeLayersSchedulingSquare");
								hui_zong.FourLayersSchedulingSquare = object.getString("FourLayersSchedulingSquare");
								hui_zong.FiveLayersSchedulingSquare = object.getString("FiveLayersSchedulingSquare");
								hui_zong.SixLayersSchedulingSquare = object.getString("SixLayersSchedulingSquare");
								hui_zong.SevenLayersSchedulingSquare = object.getString("SevenLayersSchedulingSquare");
								hui_zong.TotalLayersSchedulingSquare = object.getString("TotalLayersSchedulingSquare");
								hui_zong.SchedulingMeters = object.getString("SchedulingMeters");
								hui_zong.SchedulingAmount = object.getString("SchedulingAmount");
								hui_zong.SchedulingWeight = object.getString("SchedulingWeight");
								hui_zong.NotSchedulingMeters = object.getString("NotSchedulingMeters");
								hui_zong.DeliveryWeight = object.getString("DeliveryWeight");
								hui_zong.DeliveryAmount = object.getString("DeliveryAmount");
								hui_zong.ReturnAmount = object.getString("ReturnAmount");
								hui_zong.ReturnDifference = object.getString("ReturnDifference");
								hui_zong.ReturnGoodsAmount = object.getString("ReturnGoodsAmount");
								hui_zong.DebitAmount = object.getString("DebitAmount");
								hui_zong.OtherSales = object.getString("OtherSales");
								hui_zong.ActualSales = object.getString("ActualSales");
								hui_zong.RecieveAmount = object.getString("RecieveAmount");
								hui_zong.WorkBackWeight = object.getString("WorkBackWeight");
								hui_zong.WorkBackAmount = object.getString("WorkBackAmount");
								hui_zong.InventoryLossWeight = object.getString("InventoryLossWeight");
								hui_zong.InventoryLossAmount = object.getString("InventoryLossAmount");
								hui_zong.BasePaperWeight = object.getString("BasePaperWeight");
								hui_zong.BasePaperAmount = object.getString("BasePaperAmount");
								hui_zong.AuxiliaryAmount = object.getString("AuxiliaryAmount");
								hui_zong.ShareAmount = object.getString("ShareAmount");
								hui_zong.Freight = object.getString("Freight");
								hui_zong.GrossProfit = object.getString("GrossProfit");
								hui_zong.GrossProfitTwo = object.getString("GrossProfitTwo");
								hui_zong.GrossProfitThree = object.getString("GrossProfitThree");
								hui_zong.EstimatedProfit = object.getString("EstimatedProfit");
								hui_zong.EstimatedProfitTwo = object.getString("EstimatedProfitTwo");
								hui_zong.DeliverySquare = object.getString("DeliverySquare");
								hui_zong.DeliverySaleSquare = object.getString("DeliverySaleSquare");
								hui_zong.DeliveryVolume = object.getString("DeliveryVolume");
								// HUI_ZONG and the callback receive the same object. The dialog is
								// not dismissed on this branch.
								if (callback != null) {
									HUI_ZONG = hui_zong;
									callback.getlist(hui_zong);
								}
							} else {
								// Any other status reports an empty summary through getlistcuowu.
								// Unlike the "0" branch, it leaves HUI_ZONG as it was.
								if (callback != null)
									callback.getlistcuowu(new JingYingHuiZong());
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								PrintTools.showMsgByToast(
										"\u6570\u636e\u9519\u8bef", context);
							}
						} catch (JSONException e) {
							// A parse failure only prints the stack trace. The dialog stays up and
							// neither callback method is called.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						// Network failures mirror the "0" branch: when a callback exists, an empty
						// summary is stored in HUI_ZONG and passed to getlistcuowu.
						if (callback != null) {
							JingYingHuiZong zong = new JingYingHuiZong();
							HUI_ZONG = zong;
							callback.getlistcuowu(zong);
						}
						PrintTools
								.showMsgByToast(
										"\u83b7\u53d6\u4fe1\u606f\u5931\u8d25",
										context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/**********************************************************************
	 * 获取业务员订单总和
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 */
	public void getonyewuyuanlist(final String StartDate,
			final String EndDate, final Handler handler, final Context context,
			final Yewuyuancallback callback,
			final ProgressDialog pdialog_http) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		url += "?method=businessManOrderSummary";

		// Carries the date range and a fixed type of 1. The int is joined by string concatenation,
		// so the URL ends in "&type=1".
		String url1 = "&" + "StartDate=" + EncodingTools.stringToUtf(StartDate)
				+ "&" + "EndDate=" + EncodingTools.stringToUtf(EndDate) + "&"
				+ "type=" + 1;
		url += url1;

		// Prints the full URL to standard output; this does not affect the request.
		System.out.println("业务员订单列表url：" + url);

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							// This method never touches an XListView, so only the dialog and toast
							// are handled on failure.
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							} else if (bool.equals("1")) {

								// Totals are read on every status "1" reply and appended, eleven
								// strings per row, without clearing stringsyewuyuan first. Two
								// successful calls, each with one totals row, leave 22 entries.
								String conunts = obj
										.getString("ERP_prBusinessManOrderSummary_Total");
								JSONArray array2 = new JSONArray(conunts);
								for (int j = 0; j < array2.length(); j++) {
									JSONObject obj2 = array2.getJSONObject(j);
									String ItemTotal = obj2
											.getString("ItemTotal");
									String ModelsNum = obj2
											.getString("ModelsNum");
									String CustomerNum = obj2
											.getString("CustomerNum");
									String BeforeDiscountAmount = obj2
											.getString("BeforeDiscountAmount");
									String AfterDiscountAmount = obj2
											.getString("AfterDiscountAmount");
									String MeterNum = obj2.getString("MeterNum");
									String Square = obj2.getString("Square");
									String Cube = obj2.getString("Cube");
									String BasePaperAmount = obj2
											.getString("BasePaperAmount");
									String GrossProfit = obj2
											.getString("GrossProfit");
									String BasePaperProportion = obj2
											.getString("BasePaperProportion");

									// Eleven strings per row: ItemTotal, ModelsNum, CustomerNum,
									// BeforeDiscountAmount, AfterDiscountAmount, MeterNum, Square,
									// Cube, BasePaperAmount, GrossProfit, BasePaperProportion.
									stringsyewuyuan.add(ItemTotal);
									stringsyewuyuan.add(ModelsNum);
									stringsyewuyuan.add(CustomerNum);
									stringsyewuyuan.add(BeforeDiscountAmount);
									stringsyewuyuan.add(AfterDiscountAmount);
									stringsyewuyuan.add(MeterNum);
									stringsyewuyuan.add(Square);
									stringsyewuyuan.add(Cube);
									stringsyewuyuan.add(BasePaperAmount);
									stringsyewuyuan.add(GrossProfit);
									stringsyewuyuan.add(BasePaperProportion);

								}

								// Rows are parsed after the totals. A missing key in a row
								// therefore throws after the totals were already appended, and
								// those appended strings stay in stringsyewuyuan.
								String value = obj
										.getString("ERP_prBusinessManOrderSummary");

								JSONArray arrays = new JSONArray(value);
								List<YeWuYuan> list = new ArrayList<YeWuYuan>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);
									YeWuYuan y = new YeWuYuan();

									y.AfterDiscountAmount = object.getString("AfterDiscountAmount");
									y.BasePaperAmount = object.getString("BasePaperAmount");
									y.BasePaperProportion = object.getString("BasePaperProportion");
									y.BeforeDiscountAmount = object.getString("BeforeDiscountAmount");
									y.Cube = object.getString("Cube");
									y.CustomerNum = object.getString("CustomerNum");
									y.GrossProfit = object.getString("GrossProfit");
									y.MeterNum = object.getString("MeterNum");
									y.ModelsNum = object.getString("ModelsNum");
									y.SalesMan = object.getString("SalesMan");
									y.Square = object.getString("Square");
									list.add(y);

								}
								// wuYuans is replaced only together with the callback call.
								if (callback != null) {

									wuYuans = list;
									callback.getlist(list);
								}

							} else {
								// An unrecognised status dismisses the dialog and shows a toast.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								PrintTools.showMsgByToast(
										"\u8bbf\u95ee\u6570\u636e\u51fa\u9519",
										context);
							}
						} catch (JSONException e) {
							// Parse failures only dismiss the dialog and print the stack trace.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u4e1a\u52a1\u5458\u8ba2\u5355\u5217\u8868\u5931\u8d25", context);
						// For this report, only the network-error branch posts a handler message
						// (15).
						handler.sendEmptyMessage(15);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/**********************************************************************
	 * 获取原纸仓存
	 */

	public void getonyuanzhilist(final Handler handler, final Context context,
			final Yuanzhicallback callback, final ProgressDialog pdialog_http) {

		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// The only query parameter is the method name. This report has no dates or paging.
		url += "?method=yuanzhicangcun";

		System.out.println("原纸仓存：" + url);

		// Cleared when the request is issued, not when the reply arrives. The field is already
		// empty while the request is in flight, and two overlapping requests both add into the
		// same list.
		yuanzhis.clear();

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);

							// The dialog is dismissed before any parsing, on every reply that
							// reaches this listener.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							// An empty "[]" reply shows a toast but processing continues: the
							// array has length 0, obj stays null, and the callback is called with
							// an empty list and a null tongji.
							if (result == null || result.equals("[]")) {
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							}
							JSONArray array = new JSONArray(result);
							JSONObject obj = null;
							if (array.length() > 0) {
								obj = array.getJSONObject(0);
							}
							Yuanzhi tongji = null;
							if (obj != null) {
								// "dange" is an array of arrays, and only its first inner array is
								// read. Each object there becomes one Yuanzhi row, with zhilei,
								// suliang, zongliang and zongjiage mapped to ZhiLei, Count,
								// ZhongLiang and ZongJiage.
								if (obj.has("dange")) {
									JSONArray dange = obj
											.getJSONArray("dange");
									if (dange.length() > 0) {
										JSONArray array2 = dange
												.getJSONArray(0);
										for (int j = 0; j < array2.length(); j++) {
											JSONObject obj2 = array2
													.getJSONObject(j);
											Yuanzhi t = new Yuanzhi();
											String zhilei = obj2.getString("zhilei");
											String suliang = obj2.getString("suliang");
											String zongliang = obj2.getString("zongliang");
											String zongjiage = obj2.getString("zongjiage");
											t.ZhiLei = zhilei;
											t.Count = suliang;
											t.ZhongLiang = zongliang;
											t.ZongJiage = zongjiage;
											yuanzhis.add(t);
										}
									}
								}
								// Each "huizong" element replaces tongji, so with several elements
								// only the last one is passed on. zgs, zsl, zzl and zjg fill the
								// same four fields as the rows.
								if (obj.has("huizong")) {
									JSONArray huizong = obj
											.getJSONArray("huizong");
									for (int k = 0; k < huizong.length(); k++) {
										JSONObject object = huizong
												.getJSONObject(k);
										tongji = new Yuanzhi();
										String zgs = object.getString("zgs");
										String zsl = object.getString("zsl");
										String zzl = object.getString("zzl");
										String zjg = object.getString("zjg");
										tongji.ZhiLei = zgs;
										tongji.Count = zsl;
										tongji.ZhongLiang = zzl;
										tongji.ZongJiage = zjg;
									}
								}
							}
							// No "bool" status is checked for this report. Any reply that parses
							// as a JSON array goes to the callback.
							if (callback != null) {
								callback.getlist(yuanzhis, tongji);
							}

						} catch (JSONException e) {
							// On a parse failure the callback is not called, so yuanzhis may hold
							// only the rows added before the failing key.
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u4ed3\u5b58\u5217\u8868\u5931\u8d25", context);
						// Network failure: the dialog, a toast and handler message 15.
						handler.sendEmptyMessage(15);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/*******************************************************************
	 * 获取业务员每日订单总和
	 * 
	 * @param StartDate
	 * @param EndDate
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 */
	public void getonyewuyuanlist1(final String StartDate,
			final String EndDate, final Handler handler, final Context context,
			final Yewuyuancallback1 callback,
			final ProgressDialog pdialog_http) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		url += "?method=ReportBusinessManOrder";

		// Sends StartDate under the name "date", together with the uid from the User singleton.
		String url1 = "&" + "date=" + EncodingTools.stringToUtf(StartDate)
				+ "&" + "uid="
				+ EncodingTools.stringToUtf(User.getInstance().getUid());
		url += url1;

		System.out.println("业务员每日订单列表url：" + url);

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);
							} else if (bool.equals("1")) {

								// Uses the same eleven-string totals layout as getonyewuyuanlist,
								// appended to stringsyewuyuan1 on every successful reply, with no
								// clearing and no MaxId guard.
								String conunts = obj
										.getString("ERP_prBusinessManOrderSummary_Total");
								JSONArray array2 = new JSONArray(conunts);
								for (int j = 0; j < array2.length(); j++) {
									JSONObject obj2 = array2.getJSONObject(j);
									String ItemTotal = obj2
											.getString("ItemTotal");
									String ModelsNum = obj2
											.getString("ModelsNum");
									String CustomerNum = obj2
											.getString("CustomerNum");
									String BeforeDiscountAmount = obj2
											.getString("BeforeDiscountAmount");
									String AfterDiscountAmount = obj2
											.getString("AfterDiscountAmount");
									String MeterNum = obj2.getString("MeterNum");
									String Square = obj2.getString("Square");
									String Cube = obj2.getString("Cube");
									String BasePaperAmount = obj2
											.getString("BasePaperAmount");
									String GrossProfit = obj2
											.getString("GrossProfit");
									String BasePaperProportion = obj2
											.getString("BasePaperProportion");

									stringsyewuyuan1.add(ItemTotal);
									stringsyewuyuan1.add(ModelsNum);
									stringsyewuyuan1.add(CustomerNum);
									stringsyewuyuan1.add(BeforeDiscountAmount);
									stringsyewuyuan1.add(AfterDiscountAmount);
									stringsyewuyuan1.add(MeterNum);
									stringsyewuyuan1.add(Square);
									stringsyewuyuan1.add(Cube);
									stringsyewuyuan1.add(BasePaperAmount);
									stringsyewuyuan1.add(GrossProfit);
									stringsyewuyuan1.add(BasePaperProportion);

								}

								String value = obj
										.getString("ERP_prBusinessManOrderSummary");

								JSONArray arrays = new JSONArray(value);
								List<YeWuYuan> list = new ArrayList<YeWuYuan>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);
									YeWuYuan y = new YeWuYuan();

									y.AfterDiscountAmount = object.getString("AfterDiscountAmount");
									y.BasePaperAmount = object.getString("BasePaperAmount");
									y.BasePaperProportion = object.getString("BasePaperProportion");
									y.BeforeDiscountAmount = object.getString("BeforeDiscountAmount");
									y.Cube = object.getString("Cube");
									y.CustomerNum = object.getString("CustomerNum");
									y.GrossProfit = object.getString("GrossProfit");
									y.MeterNum = object.getString("MeterNum");
									y.ModelsNum = object.getString("ModelsNum");
									y.SalesMan = object.getString("SalesMan");
									y.Square = object.getString("Square");
									list.add(y);

								}
								if (callback != null) {

									// wuYuans1 is replaced only when a callback is present.
									wuYuans1 = list;
									callback.getlist(list);
								}

							} else {
								// An unrecognised status dismisses the dialog and shows a toast.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								PrintTools.showMsgByToast(
										"\u8bbf\u95ee\u6570\u636e\u51fa\u9519",
										context);
							}
						} catch (JSONException e) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u4e1a\u52a1\u6bcf\u65e5\u8ba2\u5355\u5217\u8868\u5931\u8d25", context);
						// For this report, only the network-error branch posts message 15.
						handler.sendEmptyMessage(15);
					}
				});
		mRequestQueue.add(mStringRequest);

	}

	/*******************************************************************
	 * 获取日每日纸板订单信息
	 * 
	 * @param SearchDate
	 * @param CustomNum
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnmeiriorderList(final String SearchDate, final String CustomNum,
			final String MaxId, final Handler handler, final Context context,
			final Meiriordercallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Pages with method "paBoOrPaCoQuPaBoOrder". CustomNum is sent on first and later pages,
		// and maxId only on later pages.
		if (MaxId == null) {

			url += "?method=paBoOrPaCoQuPaBoOrder&endCount=0&count=3";

			url += "&" + "SearchDate=" + EncodingTools.stringToUtf(SearchDate) + "&"
					+ "CustomNum=" + EncodingTools.stringToUtf(CustomNum);
		} else {
			url += "?method=paBoOrPaCoQuPaBoOrder&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";

			url += "&" + "SearchDate=" + EncodingTools.stringToUtf(SearchDate) + "&"
					+ "CustomNum=" + EncodingTools.stringToUtf(CustomNum) + "&"
					+ "maxId=" + EncodingTools.stringToUtf(MaxId);
		}

		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								// The "0", parse-error and network-error branches call mListView
								// unguarded, so a real list view is required.
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);

							} else if (bool.equals("1")) {

								// Captures MaxIdmeiriorder and the order totals only while the
								// static field is null.
								if (MaxIdmeiriorder == null) {
									MaxIdmeiriorder = obj
											.getString("MaxId");
									String conunts = obj
											.getString("ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder_Total");
									JSONArray array2 = new JSONArray(conunts);

									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String PaperKai = obj2
												.getString("PaperKai");
										String PaperWidth = obj2
												.getString("PaperWidth");
										String PaperBoardLength = obj2
												.getString("PaperBoardLength");
										String OrderNum = obj2
												.getString("OrderNum");
										String SaleAmount = obj2
												.getString("SaleAmount");
										String BasePaperSquarePrice = obj2
												.getString("BasePaperSquarePrice");
										String SquarePrice = obj2
												.getString("SquarePrice");
										String BasePaperAmount = obj2
												.getString("BasePaperAmount");
										String ProcessingCost = obj2
												.getString("ProcessingCost");
										String BasePaperPercent = obj2
												.getString("BasePaperPercent");
										String Cube = obj2.getString("Cube");
										String Square = obj2.getString("Square");

										String PaperPrice = obj2.getString("PaperPrice");
										String Trimming = obj2.getString("Trimming");
										String TrimmingRatio = obj2
												.getString("TrimmingRatio");

										// Adds sixteen strings per totals row: ItemTotal,
										// PaperKai, PaperWidth, PaperBoardLength, OrderNum,
										// SaleAmount, BasePaperSquarePrice, SquarePrice,
										// BasePaperAmount, ProcessingCost, BasePaperPercent, Cube,
										// Square, PaperPrice, Trimming, TrimmingRatio.
										stringsmeiriorder.add(ItemTotal);
										stringsmeiriorder.add(PaperKai);
										stringsmeiriorder.add(PaperWidth);
										stringsmeiriorder.add(PaperBoardLength);
										stringsmeiriorder.add(OrderNum);
										stringsmeiriorder.add(SaleAmount);
										stringsmeiriorder
												.add(BasePaperSquarePrice);
										stringsmeiriorder.add(SquarePrice);
										stringsmeiriorder
												.add(BasePaperAmount);
										stringsmeiriorder.add(ProcessingCost);
										stringsmeiriorder
												.add(BasePaperPercent);
										stringsmeiriorder.add(Cube);
										stringsmeiriorder.add(Square);
										stringsmeiriorder.add(PaperPrice);
										stringsmeiriorder.add(Trimming);
										stringsmeiriorder.add(TrimmingRatio);

									}
								}

								// Rows are read after the totals block, and each needs all
								// thirty-three keys below.
								String value = obj
										.getString("ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder");
								JSONArray arrays = new JSONArray(value);
								List<MeiriOrder> list = new ArrayList<MeiriOrder>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									MeiriOrder meiriOrder = new MeiriOrder();

									meiriOrder.OrderCode = object.getString("OrderCode");
									meiriOrder.PaperBoardName = object.getString("PaperBoardName");
									meiriOrder.PaperBoardCodeProduce = object.getString("PaperBoardCodeProduce");
									meiriOrder.PaperKai = object.getString("PaperKai");
									meiriOrder.PaperWidth = object.getString("PaperWidth");
									meiriOrder.PaperBoardLength = object.getString("PaperBoardLength");
									meiriOrder.OrderNum = object.getString("OrderNum");
									meiriOrder.SaleAmount = object.getString("SaleAmount");
									meiriOrder.PaperBoardSpecifications = object.getString("PaperBoardSpecifications");
									meiriOrder.ValuationSpecifications = object.getString("ValuationSpecifications");
									meiriOrder.PproducteExplain = object.getString("PproducteExplain");
									meiriOrder.DeliveryExplain = object.getString("DeliveryExplain");
									meiriOrder.BasePaperSquarePrice = object.getString("BasePaperSquarePrice");
									meiriOrder.SquarePrice = object.getString("SquarePrice");
									meiriOrder.BasePaperAmount = object.getString("BasePaperAmount");
									meiriOrder.ProcessingCost = object.getString("ProcessingCost");
									meiriOrder.BasePaperPercent = object.getString("BasePaperPercent");
									meiriOrder.Cube = object.getString("Cube");
									meiriOrder.Square = object.getString("Square");
									meiriOrder.OrderDateTime = object.getString("OrderDateTime");
									meiriOrder.ScheduleNum = object.getString("ScheduleNum");
									meiriOrder.DeliveryDateTime = object.getString("DeliveryDateTime");
									meiriOrder.CustomPurchaseNum = object.getString("CustomPurchaseNum");
									meiriOrder.CustomCode = object.getString("CustomCode");
									meiriOrder.Abbreviation = object.getString("Abbreviation");

									meiriOrder.PaperPrice = object.getString("PaperPrice");
									meiriOrder.Trimming = object.getString("Trimming");
									meiriOrder.TrimmingRatio = object.getString("TrimmingRatio");

									meiriOrder.Salesman = object.getString("Salesman");
									meiriOrder.DeliveryNum = object.getString("DeliveryNum");
									meiriOrder.TallyNum = object.getString("TallyNum");
									meiriOrder.CarNum = object.getString("CarNum");
									meiriOrder.PrintDateTime = object.getString("PrintDateTime");

									list.add(meiriOrder);
								}
								// Results go only to the callback; no handler message is posted on
								// any branch of this method.
								if (callback != null)
									callback.getlist(list);

							} else {
								// An unrecognised status only dismisses the dialog.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}

							}
						} catch (JSONException e) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u6bcf\u65e5\u4e0b\u5355\u8be6\u60c5\u5931\u8d25", context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}


	/*******************************************************************
	 * 获取日每日纸板订单信息
	 *
	 * @param date
	 * @param CustomNum
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnmeiriorderList1(final String date, final String CustomNum,
			final String MaxId, final Handler handler, final Context context,
			final Meiriordercallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {


		// Emptied at call time, so after a successful reply stringsmeiriorder2 holds only that
		// reply's totals.
		stringsmeiriorder2.clear();

		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";


		// Uses method "ReportDayDetail" and sends only date and CustomNum. The query carries no
		// paging values.
		url += "?method=ReportDayDetail";


		String url1 ="&" + "date=" + EncodingTools.stringToUtf(date) + "&"
				+ "CustomNum=" + EncodingTools.stringToUtf(CustomNum);

		url += url1;

		System.out.println("某某客户订单url:"+url);


		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// Logs the raw reply, then decodes it twice: once for parsing and once for
						// the second log line.
						System.out.println("某某客户订单数据："+result);
						try {
							JSONArray arrys = new JSONArray(EncodingTools.UtfToString(result));

							System.out.println("某某客户订单数据："+EncodingTools.UtfToString(result));

							// The "0", parse-error and network-error branches call mListView
							// unguarded.
							JSONObject obj = arrys.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);

							} else if (bool.equals("1")) {


								// There is no MaxId guard here: totals are read from every status
								// "1" reply, sixteen strings per row in the same order as
								// stringsmeiriorder.
								String conunts = obj
										.getString("ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder_Total");
								JSONArray array2 = new JSONArray(conunts);

								for (int j = 0; j < array2.length(); j++) {
									JSONObject obj2 = array2
											.getJSONObject(j);
									String ItemTotal = obj2
											.getString("ItemTotal");
									String PaperKai = obj2
											.getString("PaperKai");
									String PaperWidth = obj2
											.getString("PaperWidth");
									String PaperBoardLength = obj2
											.getString("PaperBoardLength");
									String OrderNum = obj2
											.getString("OrderNum");
									String SaleAmount = obj2
											.getString("SaleAmount");
									String BasePaperSquarePrice = obj2
											.getString("BasePaperSquarePrice");
									String SquarePrice = obj2
											.getString("SquarePrice");
									String BasePaperAmount = obj2
											.getString("BasePaperAmount");
									String ProcessingCost = obj2
											.getString("ProcessingCost");
									String BasePaperPercent = obj2
											.getString("BasePaperPercent");
									String Cube = obj2.getString("Cube");
									String Square = obj2.getString("Square");

									String PaperPrice = obj2.getString("PaperPrice");
									String Trimming = obj2.getString("Trimming");
									String TrimmingRatio = obj2
											.getString("TrimmingRatio");

									stringsmeiriorder2.add(ItemTotal);
									stringsmeiriorder2.add(PaperKai);
									stringsmeiriorder2.add(PaperWidth);
									stringsmeiriorder2.add(PaperBoardLength);
									stringsmeiriorder2.add(OrderNum);
									stringsmeiriorder2.add(SaleAmount);
									stringsmeiriorder2
											.add(BasePaperSquarePrice);
									stringsmeiriorder2.add(SquarePrice);
									stringsmeiriorder2
											.add(BasePaperAmount);
									stringsmeiriorder2.add(ProcessingCost);
									stringsmeiriorder2
											.add(BasePaperPercent);
									stringsmeiriorder2.add(Cube);
									stringsmeiriorder2.add(Square);
									stringsmeiriorder2.add(PaperPrice);
									stringsmeiriorder2.add(Trimming);
									stringsmeiriorder2.add(TrimmingRatio);

								}

								// Row mapping is identical to getOnmeiriorderList, so both feed
								// the same Meiriordercallback shape.
								String value = obj
										.getString("ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder");
								JSONArray arrays = new JSONArray(value);
								List<MeiriOrder> list = new ArrayList<MeiriOrder>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									MeiriOrder meiriOrder = new MeiriOrder();

									meiriOrder.OrderCode = object.getString("OrderCode");
									meiriOrder.PaperBoardName = object.getString("PaperBoardName");
									meiriOrder.PaperBoardCodeProduce = object.getString("PaperBoardCodeProduce");
									meiriOrder.PaperKai = object.getString("PaperKai");
									meiriOrder.PaperWidth = object.getString("PaperWidth");
									meiriOrder.PaperBoardLength = object.getString("PaperBoardLength");
									meiriOrder.OrderNum = object.getString("OrderNum");
									meiriOrder.SaleAmount = object.getString("SaleAmount");
									meiriOrder.PaperBoardSpecifications = object.getString("PaperBoardSpecifications");
									meiriOrder.ValuationSpecifications = object.getString("ValuationSpecifications");
									meiriOrder.PproducteExplain = object.getString("PproducteExplain");
									meiriOrder.DeliveryExplain = object.getString("DeliveryExplain");
									meiriOrder.BasePaperSquarePrice = object.getString("BasePaperSquarePrice");
									meiriOrder.SquarePrice = object.getString("SquarePrice");
									meiriOrder.BasePaperAmount = object.getString("BasePaperAmount");
									meiriOrder.ProcessingCost = object.getString("ProcessingCost");
									meiriOrder.BasePaperPercent = object.getString("BasePaperPercent");
									meiriOrder.Cube = object.getString("Cube");
									meiriOrder.Square = object.getString("Square");
									meiriOrder.OrderDateTime = object.getString("OrderDateTime");
									meiriOrder.ScheduleNum = object.getString("ScheduleNum");
									meiriOrder.DeliveryDateTime = object.getString("DeliveryDateTime");
									meiriOrder.CustomPurchaseNum = object.getString("CustomPurchaseNum");
									meiriOrder.CustomCode = object.getString("CustomCode");
									meiriOrder.Abbreviation = object.getString("Abbreviation");

									meiriOrder.PaperPrice = object.getString("PaperPrice");
									meiriOrder.Trimming = object.getString("Trimming");
									meiriOrder.TrimmingRatio = object.getString("TrimmingRatio");

									meiriOrder.Salesman = object.getString("Salesman");
									meiriOrder.DeliveryNum = object.getString("DeliveryNum");
									meiriOrder.TallyNum = object.getString("TallyNum");
									meiriOrder.CarNum = object.getString("CarNum");
									meiriOrder.PrintDateTime = object.getString("PrintDateTime");

									list.add(meiriOrder);
								}
								// Results reach the screen only through the callback and
								// stringsmeiriorder2.
								if (callback != null)
									callback.getlist(list);

							} else {
								// An unrecognised status only dismisses the dialog.
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}

							}
						} catch (JSONException e) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u8ba2\u5355\u8be6\u60c5\u5931\u8d25", context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}



	/*******************************************************************
	 * 获取日每日纸板订单信息总和
	 * 
	 * @param SearchDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnmeiriorderTotalList(final String SearchDate,
			final String MaxId, final Handler handler, final Context context,
			final MeiriorderTotalcallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Pages with method "paBoOrPaCoQuCustom" and uses SearchDate as the only filter.
		if (MaxId == null) {

			url += "?method=paBoOrPaCoQuCustom&endCount=0&count=3";

			url += "&" + "SearchDate=" + EncodingTools.stringToUtf(SearchDate);
		} else {
			url += "?method=paBoOrPaCoQuCustom&endCount="
					+ EncodingTools.stringToUtf(endCount) + "&count=3";

			url += "&" + "SearchDate=" + EncodingTools.stringToUtf(SearchDate) + "&"
					+ "maxId=" + EncodingTools.stringToUtf(MaxId);
		}
		RequestQueue mRequestQueue = TheApplication.getQueue();
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							result = EncodingTools.UtfToString(result);
							JSONArray array = new JSONArray(result);
							JSONObject obj = array.getJSONObject(0);
							String bool = obj.getString("bool");
							if (bool.equals("0")) {
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								// Unlike the other Volley reports, each use of mListView in this
								// method is null-checked, so it can run without a list view.
								if (mListView != null) {
									mListView.stopRefresh();
									mListView.stopLoadMore();
								}
								// Message 400 is posted on status "0", on parse errors and on
								// network errors, but not on the branch for an unrecognised
								// status.
								handler.sendEmptyMessage(400);
								PrintTools.showMsgByToast(
										"\u6ca1\u6709\u6570\u636e", context);

							} else if (bool.equals("1")) {
								// Captures MaxIdmeiriorderTotal and the totals only while that
								// field is null.
								if (MaxIdmeiriorderTotal == null) {
									MaxIdmeiriorderTotal = obj
											.getString("MaxId");
									String conunts = obj
											.getString("ERP_prPaperBoardOrderPaperCostQueryCustom_Total");
									JSONArray array2 = new JSONArray(conunts);

									// The list is cleared before the rows are added, so a new
									// capture replaces the previous totals instead of extending
									// them.
									if (stringsmeiriorderTotal.size() > 0) {
										stringsmeiriorderTotal.clear();
									}
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String ReducedSquare = obj2
												.getString("ReducedSquare");
										String Cube = obj2.getString("Cube");
										String PaperSize = obj2
												.getString("PaperSize");
										String Num = obj2.getString("Num");
										String TrimmingLoss = obj2
												.getString("TrimmingLoss");
										String Meters = obj2
												.getString("Meters");
										String TwoLayersMeters = obj2
												.getString("TwoLayersMeters");
										String SinglePitMeters = obj2
												.getString("SinglePitMeters");
										String DoublePitMeters = obj2
												.getString("DoublePitMeters");
										String ThreePitMeters = obj2
												.getString("ThreePitMeters");
										String Square = obj2.getString("Square");
										String TwoLayersSquare = obj2
												.getString("TwoLayersSquare");
										String SinglePitSquare = obj2
												.getString("SinglePitSquare");
										String DoublePitSquare = obj2
												.getString("DoublePitSquare");
										String ThreePitSquare = obj2
												.getString("ThreePitSquare");
										String Amount = obj2
												.getString("Amount");
										String TwoLayersAmount = obj2
												.getString("TwoLayersAmount");
										String SinglePitAmount = obj2
												.getString("SinglePitAmount");
										String DoublePitAmount = obj2
												.getString("DoublePitAmount");
										String ThreePitAmount = obj2
												.getString("ThreePitAmount");
										String SaleAmount = obj2
												.getString("SaleAmount");
										String SaleTwoLayersAmount = obj2
												.getString("SaleTwoLayersAmount");
										String SaleSinglePitAmount = obj2
												.getString("SaleSinglePitAmount");
										String SaleDoublePitAmount = obj2
												.getString("SaleDoublePitAmount");
										String SaleThreePitAmount = obj2
												.getString("SaleThreePitAmount");
										String WariningNum = obj2
												.getString("WariningNum");
										String TrimmingRatio = obj2
												.getString("TrimmingRatio");
										String GateNum = obj2
												.getString("GateNum");
										String AverageWidth = obj2
												.getString("AverageWidth");
										String MetersProportion = obj2
												.getString("MetersProportion");
										String TwoLayersMeterProportion = obj2
												.getString("TwoLayersMeterProportion");
										String SinglePitMeterProportion = obj2
												.getString("SinglePitMeterProportion");
										String DoublePitMeterProportion = obj2
												.getString("DoublePitMeterProportion");
										String ThreePitMetersProportion = obj2
												.getString("ThreePitMetersProportion");
										String ProcessCost = obj2
												.getString("ProcessCost");
										String TwoLayersProcessCost = obj2
												.getString("TwoLayersProcessCost");
										String SinglePitProcessCost = obj2
												.getString("SinglePitProcessCost");
										String DoublePitProcessCost = obj2
												.getString("DoublePitProcessCost");
										String ThreePitProcessCost = obj2
												.getString("ThreePitProcessCost");
										String GrossProfit = obj2
												.getString("GrossProfit");
										String WariningProportion = obj2
												.getString("WariningProportion");

										// Adds forty-two strings per totals row. With one row,
										// index 0 is ItemTotal, index 26 is WariningNum and index
										// 41 is WariningProportion, following the order written
										// here.
										stringsmeiriorderTotal.add(ItemTotal);
										stringsmeiriorderTotal
												.add(ReducedSquare);
										stringsmeiriorderTotal.add(Cube);
										stringsmeiriorderTotal.add(PaperSize);
										stringsmeiriorderTotal.add(Num);
										stringsmeiriorderTotal
												.add(TrimmingLoss);
										stringsmeiriorderTotal.add(Meters);
										stringsmeiriorderTotal
												.add(TwoLayersMeters);
										stringsmeiriorderTotal
												.add(SinglePitMeters);
										stringsmeiriorderTotal
												.add(DoublePitMeters);
										stringsmeiriorderTotal
												.add(ThreePitMeters);
										stringsmeiriorderTotal.add(Square);
										stringsmeiriorderTotal
												.add(TwoLayersSquare);
										stringsmeiriorderTotal
												.add(SinglePitSquare);
										stringsmeiriorderTotal
												.add(DoublePitSquare);
										stringsmeiriorderTotal
												.add(ThreePitSquare);
										stringsmeiriorderTotal.add(Amount);
										stringsmeiriorderTotal
												.add(TwoLayersAmount);
										stringsmeiriorderTotal
												.add(SinglePitAmount);
										stringsmeiriorderTotal
												.add(DoublePitAmount);
										stringsmeiriorderTotal
												.add(ThreePitAmount);
										stringsmeiriorderTotal
												.add(SaleAmount);
										stringsmeiriorderTotal
												.add(SaleTwoLayersAmount);
										stringsmeiriorderTotal
												.add(SaleSinglePitAmount);
										stringsmeiriorderTotal
												.add(SaleDoublePitAmount);
										stringsmeiriorderTotal
												.add(SaleThreePitAmount);
										stringsmeiriorderTotal
												.add(WariningNum);
										stringsmeiriorderTotal
												.add(TrimmingRatio);
										stringsmeiriorderTotal.add(GateNum);
										stringsmeiriorderTotal
												.add(AverageWidth);
										stringsmeiriorderTotal
												.add(MetersProportion);
										stringsmeiriorderTotal
												.add(TwoLayersMeterProportion);
										stringsmeiriorderTotal
												.add(SinglePitMeterProportion);
										stringsmeiriorderTotal
												.add(DoublePitMeterProportion);
										stringsmeiriorderTotal
												.add(ThreePitMetersProportion);
										stringsmeiriorderTotal
												.add(ProcessCost);
										stringsmeiriorderTotal
												.add(TwoLayersProcessCost);
										stringsmeiriorderTotal
												.add(SinglePitProcessCost);
										stringsmeiriorderTotal
												.add(DoublePitProcessCost);
										stringsmeiriorderTotal
												.add(ThreePitProcessCost);
										stringsmeiriorderTotal
												.add(GrossProfit);
										stringsmeiriorderTotal
												.add(WariningProportion);

									}
									// Message 500 is posted only after the totals were captured,
									// that is, once per reset of MaxIdmeiriorderTotal, and before
									// the customer rows are parsed.
									handler.sendEmptyMessage(500);
								}
								// Each customer row needs thirty keys. Totals-only values such as
								// TrimmingRatio and GrossProfit are not read per row.
								String value = obj
										.getString("ERP_prPaperBoardOrderPaperCostQueryCustom");
								JSONArray arrays = new JSONArray(value);
								List<MeiriOrderTotal> list = new ArrayList<MeiriOrderTotal>();
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject object = arrays.getJSONObject(i);

									MeiriOrderTotal meiriOrderTotal = new MeiriOrderTotal();
									meiriOrderTotal.CustomCode = object.getString("CustomCode");
									meiriOrderTotal.Abbreviation = object.getString("Abbreviation");
									meiriOrderTotal.Region = object.getString("Region");
									meiriOrderTotal.BusinessMan = object.getString("BusinessMan");
									meiriOrderTotal.ReducedSquare = object.getString("ReducedSquare");
									meiriOrderTotal.Cube = object.getString("Cube");
									meiriOrderTotal.PaperSize = object.getString("PaperSize");
									meiriOrderTotal.Num = object.getString("Num");
									meiriOrderTotal.TrimmingLoss = object.getString("TrimmingLoss");
									meiriOrderTotal.Meters = object.getString("Meters");
									meiriOrderTotal.TwoLayersMeters = object.getString("TwoLayersMeters");
									meiriOrderTotal.SinglePitMeters = object.getString("SinglePitMeters");
									meiriOrderTotal.DoublePitMeters = object.getString("DoublePitMeters");
									meiriOrderTotal.ThreePitMeters = object.getString("ThreePitMeters");
									meiriOrderTotal.Square = object.getString("Square");
									meiriOrderTotal.TwoLayersSquare = object.getString("TwoLayersSquare");
									meiriOrderTotal.SinglePitSquare = object.getString("SinglePitSquare");
									meiriOrderTotal.DoublePitSquare = object.getString("DoublePitSquare");
									meiriOrderTotal.ThreePitSquare = object.getString("ThreePitSquare");
									meiriOrderTotal.Amount = object.getString("Amount");
									meiriOrderTotal.TwoLayersAmount = object.getString("TwoLayersAmount");
									meiriOrderTotal.SinglePitAmount = object.getString("SinglePitAmount");
									meiriOrderTotal.DoublePitAmount = object.getString("DoublePitAmount");
									meiriOrderTotal.ThreePitAmount = object.getString("ThreePitAmount");
									meiriOrderTotal.SaleAmount = object.getString("SaleAmount");
									meiriOrderTotal.SaleTwoLayersAmount = object.getString("SaleTwoLayersAmount");
									meiriOrderTotal.SaleSinglePitAmount = object.getString("SaleSinglePitAmount");
									meiriOrderTotal.SaleDoublePitAmount = object.getString("SaleDoublePitAmount");
									meiriOrderTotal.SaleThreePitAmount = object.getString("SaleThreePitAmount");
									meiriOrderTotal.WariningNum = object.getString("WariningNum");

									list.add(meiriOrderTotal);
								}

								// Unlike the HttpTools variants, the success path here posts no
								// message after the callback.
								if (callback != null) {
									callback.getlist(list);
								}

							} else {

								// An unrecognised status empties the shared totals list but leaves
								// MaxIdmeiriorderTotal set. A later successful reply therefore
								// does not refill the list until that field is reset.
								stringsmeiriorderTotal.clear();

								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}

							}
						} catch (JSONException e) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							if (mListView != null) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
							// Parse failures get the same cleanup as status "0", including message
							// 400, but no toast.
							handler.sendEmptyMessage(400);
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						if (mListView != null) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
						// Network failures stop the list if present, post 400 and show a toast.
						handler.sendEmptyMessage(400);
						PrintTools.showMsgByToast(
								"\u83b7\u53d6\u6bcf\u65e5\u4e0b\u5355\u7edf\u8ba1\u5931\u8d25",
								context);
					}
				});
		mRequestQueue.add(mStringRequest);

	}


	/*******************************************************************
	 * 获取日每日纸板订单信息总和
	 *
	 * @param SearchDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnmeiriorderTotalList1(final String SearchDate,
			final String MaxId, final Handler handler, final Context context,
			final MeiriorderTotalcallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Requests the same report as getOnmeiriorderTotalList, but through HttpTools.httpPost
		// with AjaxParams. endCount is always sent; maxId is sent only when MaxId is neither null
		// nor the text "null".
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("paBoOrPaCoQuCustom"));
		params.put("endCount", EncodingTools.stringToUtf(endCount));
		params.put("count", EncodingTools.stringToUtf("3"));
		params.put("SearchDate", EncodingTools.stringToUtf(SearchDate));
		if(!String.valueOf(MaxId).trim().equals("null")){
			params.put("maxId", EncodingTools.stringToUtf(MaxId));
		}

		// Logs the URL and params.toString(); the printed text is not what is sent.
		PrintTools.printbySystem(url+"?"+params.toString());

		HttpTools.httpPost(url ,params ,new HttpCallBack() {

			@Override
			public void callback(String json) {
				// Message 3 is posted before any check, so it arrives for every reply.
				handler.sendEmptyMessage(3);

				boolean bf = ParseCheck.checkJsonArray(json, context);
				if (bf) {
					try {
						// Parses the reply as received, without the UtfToString step the Volley
						// methods apply.
						JSONArray arrays = new JSONArray(json);
						JSONObject arr = arrays.getJSONObject(0);

						String  bool = arr.getString("bool");

						// Statuses "0" and "2" fail with a toast and message 400. Any other status
						// is treated as data.
						if(bool.equals("0")){
							PrintTools.showMsgByToast("\u6ca1\u6709\u4fe1\u606f",context);
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							if (mListView != null) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
							handler.sendEmptyMessage(400);
						}else{

							if(bool.equals("2")){
								PrintTools.showMsgByToast("\u83b7\u53d6\u9519\u8bef",context);
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								if (mListView != null) {
									mListView.stopRefresh();
									mListView.stopLoadMore();
								}
								handler.sendEmptyMessage(400);
							}else{

								// Shares MaxIdmeiriorderTotal and stringsmeiriorderTotal with the
								// other Total methods. If getOnmeiriorderTotalList already
								// captured totals, this method skips them and posts no 500.
								if (MaxIdmeiriorderTotal == null) {
									MaxIdmeiriorderTotal = arr
											.getString("MaxId");
									String conunts = arr
											.getString("ERP_prPaperBoardOrderPaperCostQueryCustom_Total");
									JSONArray array2 = new JSONArray(conunts);

									if (stringsmeiriorderTotal.size() > 0) {
										stringsmeiriorderTotal.clear();
									}
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String ReducedSquare = obj2
												.getString("ReducedSquare");
										String Cube = obj2.getString("Cube");
										String PaperSize = obj2
												.getString("PaperSize");
										String Num = obj2.getString("Num");
										String TrimmingLoss = obj2
												.getString("TrimmingLoss");
										String Meters = obj2
												.getString("Meters");
										String TwoLayersMeters = obj2
												.getString("TwoLayersMeters");
										String SinglePitMeters = obj2
												.getString("SinglePitMeters");
										String DoublePitMeters = obj2
												.getString("DoublePitMeters");
										String ThreePitMeters = obj2
												.getString("ThreePitMeters");
										String Square = obj2.getString("Square");
										String TwoLayersSquare = obj2
												.getString("TwoLayersSquare");
										String SinglePitSquare = obj2
												.getString("SinglePitSquare");
										String DoublePitSquare = obj2
												.getString("DoublePitSquare");
										String ThreePitSquare = obj2
												.getString("ThreePitSquare");
										String Amount = obj2
												.getString("Amount");
										String TwoLayersAmount = obj2
												.getString("TwoLayersAmount");
										String SinglePitAmount = obj2
												.getString("SinglePitAmount");
										String DoublePitAmount = obj2
												.getString("DoublePitAmount");
										String ThreePitAmount = obj2
												.getString("ThreePitAmount");
										String SaleAmount = obj2
												.getString("SaleAmount");
										String SaleTwoLayersAmount = obj2
												.getString("SaleTwoLayersAmount");
										String SaleSinglePitAmount = obj2
												.getString("SaleSinglePitAmount");
										String SaleDoublePitAmount = obj2
												.getString("SaleDoublePitAmount");
										String SaleThreePitAmount = obj2
												.getString("SaleThreePitAmount");
										String WariningNum = obj2
												.getString("WariningNum");
										String TrimmingRatio = obj2
												.getString("TrimmingRatio");
										String GateNum = obj2
												.getString("GateNum");
										String AverageWidth = obj2
												.getString("AverageWidth");
										String MetersProportion = obj2
												.getString("MetersProportion");
										String TwoLayersMeterProportion = obj2
												.getString("TwoLayersMeterProportion");
										String SinglePitMeterProportion = obj2
												.getString("SinglePitMeterProportion");
										String DoublePitMeterProportion = obj2
												.getString("DoublePitMeterProportion");
										String ThreePitMetersProportion = obj2
												.getString("ThreePitMetersProportion");
										String ProcessCost = obj2
												.getString("ProcessCost");
										String TwoLayersProcessCost = obj2
												.getString("TwoLayersProcessCost");
										String SinglePitProcessCost = obj2
												.getString("SinglePitProcessCost");
										String DoublePitProcessCost = obj2
												.getString("DoublePitProcessCost");
										String ThreePitProcessCost = obj2
												.getString("ThreePitProcessCost");
										String GrossProfit = obj2
												.getString("GrossProfit");
										String WariningProportion = obj2
												.getString("WariningProportion");

										stringsmeiriorderTotal.add(ItemTotal);
										stringsmeiriorderTotal
												.add(ReducedSquare);
										stringsmeiriorderTotal.add(Cube);
										stringsmeiriorderTotal.add(PaperSize);
										stringsmeiriorderTotal.add(Num);
										stringsmeiriorderTotal
												.add(TrimmingLoss);
										stringsmeiriorderTotal.add(Meters);
										stringsmeiriorderTotal
												.add(TwoLayersMeters);
										stringsmeiriorderTotal
												.add(SinglePitMeters);
										stringsmeiriorderTotal
												.add(DoublePitMeters);
										stringsmeiriorderTotal
												.add(ThreePitMeters);
										stringsmeiriorderTotal.add(Square);
										stringsmeiriorderTotal
												.add(TwoLayersSquare);
										stringsmeiriorderTotal
												.add(SinglePitSquare);
										stringsmeiriorderTotal
												.add(DoublePitSquare);
										stringsmeiriorderTotal
												.add(ThreePitSquare);
										stringsmeiriorderTotal.add(Amount);
										stringsmeiriorderTotal
												.add(TwoLayersAmount);
										stringsmeiriorderTotal
												.add(SinglePitAmount);
										stringsmeiriorderTotal
												.add(DoublePitAmount);
										stringsmeiriorderTotal
												.add(ThreePitAmount);
										stringsmeiriorderTotal
												.add(SaleAmount);
										stringsmeiriorderTotal
												.add(SaleTwoLayersAmount);
										stringsmeiriorderTotal
												.add(SaleSinglePitAmount);
										stringsmeiriorderTotal
												.add(SaleDoublePitAmount);
										stringsmeiriorderTotal
												.add(SaleThreePitAmount);
										stringsmeiriorderTotal
												.add(WariningNum);
										stringsmeiriorderTotal
												.add(TrimmingRatio);
										stringsmeiriorderTotal.add(GateNum);
										stringsmeiriorderTotal
												.add(AverageWidth);
										stringsmeiriorderTotal
												.add(MetersProportion);
										stringsmeiriorderTotal
												.add(TwoLayersMeterProportion);
										stringsmeiriorderTotal
												.add(SinglePitMeterProportion);
										stringsmeiriorderTotal
												.add(DoublePitMeterProportion);
										stringsmeiriorderTotal
												.add(ThreePitMetersProportion);
										stringsmeiriorderTotal
												.add(ProcessCost);
										stringsmeiriorderTotal
												.add(TwoLayersProcessCost);
										stringsmeiriorderTotal
												.add(SinglePitProcessCost);
										stringsmeiriorderTotal
												.add(DoublePitProcessCost);
										stringsmeiriorderTotal
												.add(ThreePitProcessCost);
										stringsmeiriorderTotal
												.add(GrossProfit);
										stringsmeiriorderTotal
												.add(WariningProportion);

									}
									// Message 500 is posted only after a fresh totals capture, and
									// before the rows are parsed.
									handler.sendEmptyMessage(500);
								}
								// The customer rows use the same thirty-key mapping as
								// getOnmeiriorderTotalList.
								String value = arr
										.getString("ERP_prPaperBoardOrderPaperCostQueryCustom");
								JSONArray arrays1 = new JSONArray(value);
								List<MeiriOrderTotal> list = new ArrayList<MeiriOrderTotal>();
								for (int i = 0; i < arrays1.length(); i++) {
									JSONObject object = arrays1.getJSONObject(i);

									MeiriOrderTotal meiriOrderTotal = new MeiriOrderTotal();
									meiriOrderTotal.CustomCode = object.getString("CustomCode");
									meiriOrderTotal.Abbreviation = object.getString("Abbreviation");
									meiriOrderTotal.Region = object.getString("Region");
									meiriOrderTotal.BusinessMan = object.getString("BusinessMan");
									meiriOrderTotal.ReducedSquare = object.getString("ReducedSquare");
									meiriOrderTotal.Cube = object.getString("Cube");
									meiriOrderTotal.PaperSize = object.getString("PaperSize");
									meiriOrderTotal.Num = object.getString("Num");
									meiriOrderTotal.TrimmingLoss = object.getString("TrimmingLoss");
									meiriOrderTotal.Meters = object.getString("Meters");
									meiriOrderTotal.TwoLayersMeters = object.getString("TwoLayersMeters");
									meiriOrderTotal.SinglePitMeters = object.getString("SinglePitMeters");
									meiriOrderTotal.DoublePitMeters = object.getString("DoublePitMeters");
									meiriOrderTotal.ThreePitMeters = object.getString("ThreePitMeters");
									meiriOrderTotal.Square = object.getString("Square");
									meiriOrderTotal.TwoLayersSquare = object.getString("TwoLayersSquare");
									meiriOrderTotal.SinglePitSquare = object.getString("SinglePitSquare");
									meiriOrderTotal.DoublePitSquare = object.getString("DoublePitSquare");
									meiriOrderTotal.ThreePitSquare = object.getString("ThreePitSquare");
									meiriOrderTotal.Amount = object.getString("Amount");
									meiriOrderTotal.TwoLayersAmount = object.getString("TwoLayersAmount");
									meiriOrderTotal.SinglePitAmount = object.getString("SinglePitAmount");
									meiriOrderTotal.DoublePitAmount = object.getString("DoublePitAmount");
									meiriOrderTotal.ThreePitAmount = object.getString("ThreePitAmount");
									meiriOrderTotal.SaleAmount = object.getString("SaleAmount");
									meiriOrderTotal.SaleTwoLayersAmount = object.getString("SaleTwoLayersAmount");
									meiriOrderTotal.SaleSinglePitAmount = object.getString("SaleSinglePitAmount");
									meiriOrderTotal.SaleDoublePitAmount = object.getString("SaleDoublePitAmount");
									meiriOrderTotal.SaleThreePitAmount = object.getString("SaleThreePitAmount");
									meiriOrderTotal.WariningNum = object.getString("WariningNum");

									list.add(meiriOrderTotal);
								}

								if (callback != null) {
									callback.getlist(list);
								}
								// Message 4 follows the callback on every successful parse,
								// whether or not totals were captured.
								handler.sendEmptyMessage(4);

							}
						}

					} catch (JSONException e) {
						// Parse failures are logged, the dialog and list are cleaned up, and
						// message 400 is posted.
						e.printStackTrace();
						PrintTools.printbyLogError("login","\u6570\u636e\u5f02\u5e38");
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						if (mListView != null) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
						handler.sendEmptyMessage(400);
					}
				}else{
					// A reply rejected by ParseCheck gets the same cleanup plus a toast and
					// message 400.
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					if (mListView != null) {
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
					PrintTools.showMsgByToast("\u6570\u636e\u83b7\u53d6\u9519\u8bef",context);
					handler.sendEmptyMessage(400);
				}
			}
		});
	}

	/*******************************************************************
	 * 获取日每日纸板订单信息总和
	 *
	 * @param SearchDate
	 * @param yw
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 */
	public void getOnmeiriorderTotalList11(final String SearchDate,
			final String yw, final Handler handler, final Context context,
			final MeiriorderTotalcallback callback,
			final ProgressDialog pdialog_http) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Uses method "ReportDayOrder" with yw and date. This request has no paging, endCount or
		// maxId.
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("ReportDayOrder"));
		params.put("yw", EncodingTools.stringToUtf(yw));
		params.put("date", EncodingTools.stringToUtf(SearchDate));

		// Prints yw and then the full query to standard output.
		PrintTools.printbySystem(yw);
		PrintTools.printbySystem(url + "?" + params.toString());

		HttpTools.httpPost(url ,params ,new HttpCallBack() {

			@Override
			public void callback(String json) {
				System.out.println("客户订单"+json);
				// Message 3 is posted before the reply is checked, as in the other HttpTools-based
				// methods.
				handler.sendEmptyMessage(3);

				boolean bf = ParseCheck.checkJsonArray(json, context);
				if (bf) {
					try {
						JSONArray arrays = new JSONArray(json);
						JSONObject arr = arrays.getJSONObject(0);

						String  bool = arr.getString("bool");

						// There is no list view in this method, so failures only dismiss the
						// dialog, show a toast and post 400.
						if(bool.equals("0")){
							PrintTools.showMsgByToast("\u6ca1\u6709\u4fe1\u606f",context);
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							handler.sendEmptyMessage(400);
						}else{

							if(bool.equals("2")){
								PrintTools.showMsgByToast("\u83b7\u53d6\u9519\u8bef",context);
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								handler.sendEmptyMessage(400);
							}else{


								// Only the per-customer rows are read. This path touches no MaxId
								// field and no totals list, so shared state is left as it was.
								String value = arr
										.getString("ERP_prPaperBoardOrderPaperCostQueryCustom");
								JSONArray arrays1 = new JSONArray(value);
								List<MeiriOrderTotal> list = new ArrayList<MeiriOrderTotal>();
								for (int i = 0; i < arrays1.length(); i++) {
									JSONObject object = arrays1.getJSONObject(i);

									MeiriOrderTotal meiriOrderTotal = new MeiriOrderTotal();
									meiriOrderTotal.CustomCode = object.getString("CustomCode");
									meiriOrderTotal.Abbreviation = object.getString("Abbreviation");
									meiriOrderTotal.Region = object.getString("Region");
									meiriOrderTotal.BusinessMan = object.getString("BusinessMan");
									meiriOrderTotal.ReducedSquare = object.getString("ReducedSquare");
									meiriOrderTotal.Cube = object.getString("Cube");
									meiriOrderTotal.PaperSize = object.getString("PaperSize");
									meiriOrderTotal.Num = object.getString("Num");
									meiriOrderTotal.TrimmingLoss = object.getString("TrimmingLoss");
									meiriOrderTotal.Meters = object.getString("Meters");
									meiriOrderTotal.TwoLayersMeters = object.getString("TwoLayersMeters");
									meiriOrderTotal.SinglePitMeters = object.getString("SinglePitMeters");
									meiriOrderTotal.DoublePitMeters = object.getString("DoublePitMeters");
									meiriOrderTotal.ThreePitMeters = object.getString("ThreePitMeters");
									meiriOrderTotal.Square = object.getString("Square");
									meiriOrderTotal.TwoLayersSquare = object.getString("TwoLayersSquare");
									meiriOrderTotal.SinglePitSquare = object.getString("SinglePitSquare");
									meiriOrderTotal.DoublePitSquare = object.getString("DoublePitSquare");
									meiriOrderTotal.ThreePitSquare = object.getString("ThreePitSquare");
									meiriOrderTotal.Amount = object.getString("Amount");
									meiriOrderTotal.TwoLayersAmount = object.getString("TwoLayersAmount");
									meiriOrderTotal.SinglePitAmount = object.getString("SinglePitAmount");
									meiriOrderTotal.DoublePitAmount = object.getString("DoublePitAmount");
									meiriOrderTotal.ThreePitAmount = object.getString("ThreePitAmount");
									meiriOrderTotal.SaleAmount = object.getString("SaleAmount");
									meiriOrderTotal.SaleTwoLayersAmount = object.getString("SaleTwoLayersAmount");
									meiriOrderTotal.SaleSinglePitAmount = object.getString("SaleSinglePitAmount");
									meiriOrderTotal.SaleDoublePitAmount = object.getString("SaleDoublePitAmount");
									meiriOrderTotal.SaleThreePitAmount = object.getString("SaleThreePitAmount");
									meiriOrderTotal.WariningNum = object.getString("WariningNum");

									list.add(meiriOrderTotal);
								}

								if (callback != null) {
									callback.getlist(list);
								}
								// Message 4 follows the callback once the rows are parsed.
								handler.sendEmptyMessage(4);

							}
						}

					} catch (JSONException e) {
						// Parse failures are logged, the dialog is dismissed and 400 is posted,
						// without a toast.
						e.printStackTrace();
						PrintTools.printbyLogError("login","\u6570\u636e\u5f02\u5e38");
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						handler.sendEmptyMessage(400);
					}
				}else{
					// A reply rejected by ParseCheck gets a toast and message 400.
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					PrintTools.showMsgByToast("\u6570\u636e\u83b7\u53d6\u9519\u8bef",context);
					handler.sendEmptyMessage(400);
				}
			}
		});
	}



	/*******************************************************************
	 * 获取日每日纸板订单信息合计
	 *
	 * @param SearchDate
	 * @param MaxId
	 * @param handler
	 * @param context
	 * @param callback
	 * @param pdialog_http
	 * @param endCount
	 * @param mListView
	 */
	public void getOnmeiriorderTotalList2(final String SearchDate,
			final String MaxId, final Handler handler, final Context context,
			final MeiriorderTotalcallback callback,
			final ProgressDialog pdialog_http, final String endCount,
			final XListView mListView) {
		String url = "http://203.0.113.10:5018/Wap/WapReportHandler.ashx";

		// Sends the same request as getOnmeiriorderTotalList1: endCount and count always, maxId
		// only when MaxId is neither null nor "null".
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("paBoOrPaCoQuCustom"));
		params.put("endCount", EncodingTools.stringToUtf(endCount));
		params.put("count", EncodingTools.stringToUtf("3"));
		params.put("SearchDate", EncodingTools.stringToUtf(SearchDate));
		if(!String.valueOf(MaxId).trim().equals("null")){
			params.put("maxId", EncodingTools.stringToUtf(MaxId));
		}

		PrintTools.printbySystem(url+"?"+params.toString());

		HttpTools.httpPost(url ,params ,new HttpCallBack() {

			@Override
			public void callback(String json) {
				// Message 3 is posted before any check.
				handler.sendEmptyMessage(3);

				boolean bf = ParseCheck.checkJsonArray(json, context);
				if (bf) {
					try {
						JSONArray arrays = new JSONArray(json);
						JSONObject arr = arrays.getJSONObject(0);

						String  bool = arr.getString("bool");

						// Statuses "0" and "2" fail with a toast, cleanup and message 400.
						if(bool.equals("0")){
							PrintTools.showMsgByToast("\u6ca1\u6709\u4fe1\u606f",context);
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
							if (mListView != null) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
							}
							handler.sendEmptyMessage(400);
						}else{

							if(bool.equals("2")){
								PrintTools.showMsgByToast("\u83b7\u53d6\u9519\u8bef",context);
								if (pdialog_http != null) {
									pdialog_http.dismiss();
								}
								if (mListView != null) {
									mListView.stopRefresh();
									mListView.stopLoadMore();
								}
								handler.sendEmptyMessage(400);
							}else{

								// Only the totals block is processed here; the per-customer rows
								// in the reply are not read. Results reach callers through
								// stringsmeiriorderTotal and the handler messages. When
								// MaxIdmeiriorderTotal is already set, nothing changes and only
								// message 4 is posted.
								if (MaxIdmeiriorderTotal == null) {
									MaxIdmeiriorderTotal = arr
											.getString("MaxId");
									String conunts = arr
											.getString("ERP_prPaperBoardOrderPaperCostQueryCustom_Total");
									JSONArray array2 = new JSONArray(conunts);

									if (stringsmeiriorderTotal.size() > 0) {
										stringsmeiriorderTotal.clear();
									}
									for (int j = 0; j < array2.length(); j++) {
										JSONObject obj2 = array2
												.getJSONObject(j);
										String ItemTotal = obj2
												.getString("ItemTotal");
										String ReducedSquare = obj2
												.getString("ReducedSquare");
										String Cube = obj2.getString("Cube");
										String PaperSize = obj2
												.getString("PaperSize");
										String Num = obj2.getString("Num");
										String TrimmingLoss = obj2
												.getString("TrimmingLoss");
										String Meters = obj2
												.getString("Meters");
										String TwoLayersMeters = obj2
												.getString("TwoLayersMeters");
										String SinglePitMeters = obj2
												.getString("SinglePitMeters");
										String DoublePitMeters = obj2
												.getString("DoublePitMeters");
										String ThreePitMeters = obj2
												.getString("ThreePitMeters");
										String Square = obj2.getString("Square");
										String TwoLayersSquare = obj2
												.getString("TwoLayersSquare");
										String SinglePitSquare = obj2
												.getString("SinglePitSquare");
										String DoublePitSquare = obj2
												.getString("DoublePitSquare");
										String ThreePitSquare = obj2
												.getString("ThreePitSquare");
										String Amount = obj2
												.getString("Amount");
										String TwoLayersAmount = obj2
												.getString("TwoLayersAmount");
										String SinglePitAmount = obj2
												.getString("SinglePitAmount");
										String DoublePitAmount = obj2
												.getString("DoublePitAmount");
										String ThreePitAmount = obj2
												.getString("ThreePitAmount");
										String SaleAmount = obj2
												.getString("SaleAmount");
										String SaleTwoLayersAmount = obj2
												.getString("SaleTwoLayersAmount");
										String SaleSinglePitAmount = obj2
												.getString("SaleSinglePitAmount");
										String SaleDoublePitAmount = obj2
												.getString("SaleDoublePitAmount");
										String SaleThreePitAmount = obj2
												.getString("SaleThreePitAmount");
										String WariningNum = obj2
												.getString("WariningNum");
										String TrimmingRatio = obj2
												.getString("TrimmingRatio");
										String GateNum = obj2
												.getString("GateNum");
										String AverageWidth = obj2
												.getString("AverageWidth");
										String MetersProportion = obj2
												.getString("MetersProportion");
										String TwoLayersMeterProportion = obj2
												.getString("TwoLayersMeterProportion");
										String SinglePitMeterProportion = obj2
												.getString("SinglePitMeterProportion");
										String DoublePitMeterProportion = obj2
												.getString("DoublePitMeterProportion");
										String ThreePitMetersProportion = obj2
												.getString("ThreePitMetersProportion");
										String ProcessCost = obj2
												.getString("ProcessCost");
										String TwoLayersProcessCost = obj2
												.getString("TwoLayersProcessCost");
										String SinglePitProcessCost = obj2
												.getString("SinglePitProcessCost");
										String DoublePitProcessCost = obj2
												.getString("DoublePitProcessCost");
										String ThreePitProcessCost = obj2
												.getString("ThreePitProcessCost");
										String GrossProfit = obj2
												.getString("GrossProfit");
										String WariningProportion = obj2
												.getString("WariningProportion");

										stringsmeiriorderTotal.add(ItemTotal);
										stringsmeiriorderTotal
												.add(ReducedSquare);
										stringsmeiriorderTotal.add(Cube);
										stringsmeiriorderTotal.add(PaperSize);
										stringsmeiriorderTotal.add(Num);
										stringsmeiriorderTotal
												.add(TrimmingLoss);
										stringsmeiriorderTotal.add(Meters);
										stringsmeiriorderTotal
												.add(TwoLayersMeters);
										stringsmeiriorderTotal
												.add(SinglePitMeters);
										stringsmeiriorderTotal
												.add(DoublePitMeters);
										stringsmeiriorderTotal
												.add(ThreePitMeters);
										stringsmeiriorderTotal.add(Square);
										stringsmeiriorderTotal
												.add(TwoLayersSquare);
										stringsmeiriorderTotal
												.add(SinglePitSquare);
										stringsmeiriorderTotal
												.add(DoublePitSquare);
										stringsmeiriorderTotal
												.add(ThreePitSquare);
										stringsmeiriorderTotal.add(Amount);
										stringsmeiriorderTotal
												.add(TwoLayersAmount);
										stringsmeiriorderTotal
												.add(SinglePitAmount);
										stringsmeiriorderTotal
												.add(DoublePitAmount);
										stringsmeiriorderTotal
												.add(ThreePitAmount);
										stringsmeiriorderTotal
												.add(SaleAmount);
										stringsmeiriorderTotal
												.add(SaleTwoLayersAmount);
										stringsmeiriorderTotal
												.add(SaleSinglePitAmount);
										stringsmeiriorderTotal
												.add(SaleDoublePitAmount);
										stringsmeiriorderTotal
												.add(SaleThreePitAmount);
										stringsmeiriorderTotal
												.add(WariningNum);
										stringsmeiriorderTotal
												.add(TrimmingRatio);
										stringsmeiriorderTotal.add(GateNum);
										stringsmeiriorderTotal
												.add(AverageWidth);
										stringsmeiriorderTotal
												.add(MetersProportion);
										stringsmeiriorderTotal
												.add(TwoLayersMeterProportion);
										stringsmeiriorderTotal
												.add(SinglePitMeterProportion);
										stringsmeiriorderTotal
												.add(DoublePitMeterProportion);
										stringsmeiriorderTotal
												.add(ThreePitMetersProportion);
										stringsmeiriorderTotal
												.add(ProcessCost);
										stringsmeiriorderTotal
												.add(TwoLayersProcessCost);
										stringsmeiriorderTotal
												.add(SinglePitProcessCost);
										stringsmeiriorderTotal
												.add(DoublePitProcessCost);
										stringsmeiriorderTotal
												.add(ThreePitProcessCost);
										stringsmeiriorderTotal
												.add(GrossProfit);
										stringsmeiriorderTotal
												.add(WariningProportion);

									}
									// Message 500 marks a fresh totals capture.
									handler.sendEmptyMessage(500);
								}
								// Message 4 is posted after every successful parse, with or
								// without a capture.
								handler.sendEmptyMessage(4);

							}
						}

					} catch (JSONException e) {
						// Parse failures are logged, the dialog and list are cleaned up, and
						// message 400 is posted.
						e.printStackTrace();
						PrintTools.printbyLogError("login","\u6570\u636e\u5f02\u5e38");
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						if (mListView != null) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
						handler.sendEmptyMessage(400);
					}
				}else{
					// A reply rejected by ParseCheck gets the same cleanup, a toast and message
					// 400.
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					if (mListView != null) {
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
					PrintTools.showMsgByToast("\u6570\u636e\u83b7\u53d6\u9519\u8bef",context);
					handler.sendEmptyMessage(400);
				}
			}
		});
	}

}
