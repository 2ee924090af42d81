/*
 * Wraps the posts to one handler endpoint for bangdan, stock-in and stock-out, storage location
 * and alarm data. Each method builds form parameters around a "method" value, passes each value
 * through EncodingTools.stringToUtf, and posts them with HttpTools.httpPost. The callback first
 * sends a fixed code (19, or 10 for the list methods), gates parsing on ParseCheck.checkJsonArray,
 * and reads the first object's "bool" field. It then stores parsed models in the JxcInfoManager
 * singleton and signals the caller's Handler with `what`. Callers therefore read results from
 * those shared lists after the message arrives. sendRukudan and getRukuHisBangdan read the ruku
 * model that getRukuBangdan or getChukuBangdan fill in.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.CheckMenuModel;
import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_group.model.JXC_BangdanDetail;
import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.model.JXC_DuoInfo;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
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
 * 获取进销存网络操作类
 */
public class JinXiaoCunHttp {

	/**
	 * 获取质检次数
	 * 
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getZhiJianTimes(final Handler handler, final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// The request carries only the method name. Nothing is stored; the whole result travels
		// back in the message's arg1.
		params.put("method", EncodingTools.stringToUtf("jycs"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				// Code 19 goes out before any parsing, so the handler receives it on every
				// response, including ones that later produce a second message with `what`.
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray list = new JSONArray(result);
						// An empty array sends nothing after the code 19 above, so the caller
						// never gets `what` in that case.
						if (list.length() >= 1) {
							String bool = list.getJSONObject(0).getString("bool");
							Message msgMessage = handler.obtainMessage();
							// The server's "bool" string becomes an int, so "3" gives arg1 = 3. A
							// non-numeric value throws NumberFormatException, and the
							// JSONException handler below does not catch that.
							msgMessage.arg1 = Integer.parseInt(bool);
							msgMessage.what = what;
							handler.sendMessage(msgMessage);
						}

					} catch (JSONException e) {
						// A JSON error sends code 19 a second time. It does not send `what`.
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("change", "密码解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * 根据类型，入库 或者出库 业务类型，获取榜单
	 * 
	 * @param bdType
	 *            榜单类型
	 * @param rnum
	 *            分页用
	 * @param handler
	 * @param what
	 */
	public void getBangdanList(final String bdType, final String rnum,final String ywtyp, final Handler handler, final Context mContext,
			final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// bdtyp and ywtyp select the list, and rnum is the paging value from the caller. Every
		// value goes through stringToUtf before it is put.
		params.put("bdtyp", EncodingTools.stringToUtf(bdType));
		params.put("ywtyp", EncodingTools.stringToUtf(ywtyp));
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("method", EncodingTools.stringToUtf("bdlist"));
		// Logs the endpoint plus the encoded parameters as a query string. The request itself is
		// still sent as a POST.
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				// List calls send code 10 first, where the detail calls send 19.
				handler.sendEmptyMessage(10);
				boolean str = ParseCheck.checkJsonArray(result, mContext);
				if (str) {
					try {
						// Only element 0 of the top-level array is read. A missing element or key
						// throws JSONException, which ends in code 62.
						JSONObject jo_result = new JSONArray(result)
								.getJSONObject(0);
						String bool = jo_result.getString("bool");
						// "0" shows a toast but still falls through to send `what`. A value other
						// than "0" or "1" skips both branches and also sends `what`, with no list
						// change.
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", mContext);
						} else if (bool.equals("1")) {

							// "bd" is read with getString and parsed again. org.json turns a
							// nested array into its JSON text, so this works for a nested array
							// and for a JSON string alike.
							String list = jo_result.getString("bd");
							JSONArray bangdans = new JSONArray(list);

							List<JXC_BangDanModel> listBangDans = new ArrayList<JXC_BangDanModel>();
							for (int i = 0; i < bangdans.length(); i++) {
								JSONObject jo = bangdans.getJSONObject(i);
								JXC_BangDanModel p = new JXC_BangDanModel();
								p.setId(jo.getString("bdid"));
								p.setBangdanNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setWznm(jo.getString("wznm"));
								p.setTime(jo.getString("tm"));
								p.setLevel(jo.getString("lvnm"));
								listBangDans.add(p);
							}
							// Appends instead of replacing, so successive pages pile up in the
							// shared bangdans list. Nothing in this method clears it first.
							JxcInfoManager.getInstance().getBangdans()
									.addAll(listBangDans);
							// An empty page means paging has reached its end. The toast tells the
							// user, and `what` is still sent afterwards.
							if (listBangDans.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}

						handler.sendEmptyMessage(what);

					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						// Parse failures send 62 instead of `what`, so the receiver can tell a bad
						// payload from an empty one.
						handler.sendEmptyMessage(62);
					}
				} else {
					// When the check fails, code 10 is sent a second time, followed by a failure
					// toast.
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取失败", mContext);
				}

			}
		});

	}

	/**
	 * 根据类型，获取出库榜单
	 * 
	 * @param bdType
	 *            榜单类型
	 * @param rnum
	 *            分页用
	 * @param handler
	 * @param what
	 */
	public void getBangdanChukuList(final String bdType, final String rnum,final String ywtyp, final Handler handler, final Context mContext,
			final int what) {
		// Sends the same request as getBangdanList with method "bdlist". The outbound/inbound
		// choice comes only from the ywtyp the caller passes.
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("bdtyp", EncodingTools.stringToUtf(bdType));
		params.put("ywtyp", EncodingTools.stringToUtf(ywtyp));
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("method", EncodingTools.stringToUtf("bdlist"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(10);
				boolean str = ParseCheck.checkJsonArray(result, mContext);
				if (str) {
					try {
						JSONObject jo_result = new JSONArray(result)
								.getJSONObject(0);
						String bool = jo_result.getString("bool");
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", mContext);
						} else if (bool.equals("1")) {

							String list = jo_result.getString("bd");
							JSONArray bangdans = new JSONArray(list);

							// Parsing matches getBangdanList except that "lvnm" is not read, so
							// these models carry no level. They go into the same shared bangdans
							// list.
							List<JXC_BangDanModel> listBangDans = new ArrayList<JXC_BangDanModel>();
							for (int i = 0; i < bangdans.length(); i++) {
								JSONObject jo = bangdans.getJSONObject(i);
								JXC_BangDanModel p = new JXC_BangDanModel();
								p.setId(jo.getString("bdid"));
								p.setBangdanNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setWznm(jo.getString("wznm"));
								p.setTime(jo.getString("tm"));
								listBangDans.add(p);
							}
							JxcInfoManager.getInstance().getBangdans()
									.addAll(listBangDans);
							if (listBangDans.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}

						handler.sendEmptyMessage(what);

					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(62);
					}
				} else {
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取失败", mContext);
				}

			}
		});

	}

	/**
	 * 获取榜单入库历史
	 * 
	 * @param bdType
	 *            榜单类型
	 * @param rnum
	 *            分页使用
	 * @param handler
	 * @param mContext
	 * @param what
	 */
	public void getBangdanHisList(final String bdType, final String rnum,
			final Handler handler, final Context mContext, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// History is per user, so the uid from the User singleton is sent. It is read at call
		// time, so a login has to have set it before this call.
		params.put("uid", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));
		// History filters by crtyp instead of bdtyp, and has no ywtyp.
		params.put("crtyp", EncodingTools.stringToUtf(bdType));
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("method", EncodingTools.stringToUtf("ycrklist"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(10);
				boolean str = ParseCheck.checkJsonArray(result, mContext);
				if (str) {
					try {
						JSONObject jo_result = new JSONArray(result)
								.getJSONObject(0);
						String bool = jo_result.getString("bool");
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", mContext);
						} else if (bool.equals("1")) {
							String list = jo_result.getString("bd");
							JSONArray bangdans = new JSONArray(list);
							List<JXC_BangDanModel> listBangDans = new ArrayList<JXC_BangDanModel>();
							for (int i = 0; i < bangdans.length(); i++) {
								JSONObject jo = bangdans.getJSONObject(i);
								JXC_BangDanModel p = new JXC_BangDanModel();
								p.setId(jo.getString("bdid"));
								p.setBangdanNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setWznm(jo.getString("wznm"));
								p.setTime(jo.getString("tm"));
								p.setLevel(jo.getString("lvnm"));
								listBangDans.add(p);
							}
							// Appends to the separate history list (getHisBangdans), so current
							// and history pages do not mix.
							JxcInfoManager.getInstance().getHisBangdans()
									.addAll(listBangDans);
							if (listBangDans.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(62);
					}
				} else {
					handler.sendEmptyMessage(10);
					PrintTools.showMsgByToast("获取失败", mContext);
				}
			}
		});
	}

	/**
	 * 根据榜单ID，获取入库档案记录
	 * 
	 * @param bdid
	 *            榜单ID
	 * @param bdtype
	 *            榜单类型
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getRukuBangdan(String bdid, String bdtype, final Handler handler, final Context context,
			final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// Fetches one bangdan's detail plus the warehouse list in one call.
		params.put("bdid", EncodingTools.stringToUtf(bdid));
		params.put("bdtyp", EncodingTools.stringToUtf(bdtype));
		// ywtyp is sent empty here, while getChukuBangdan sends "2". That is the only request
		// difference between the two methods.
		params.put("ywtyp", EncodingTools.stringToUtf(""));
		params.put("method", EncodingTools.stringToUtf("bddata"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				// Code 19 goes first, as in the other detail methods.
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaEnterprise = new JSONArray(result);
						JSONObject jaHang = jaEnterprise.getJSONObject(0);
						String bool = jaHang.getString("bool");
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", context);
						} else if (bool.equals("1")) {
							// 根据榜单ID获取进出榜单记录
							String list = jaHang.getString("bd");
							JSONArray redbaodan = new JSONArray(list);
							// Only the first "bd" record is used. When "bd" is empty the ruku
							// model is neither released nor refilled, but the warehouse list below
							// is still replaced.
							if (redbaodan.length() > 0) {
								JSONObject js_bangdan = redbaodan.getJSONObject(0);
								String bdId = js_bangdan.getString("bdid");
								String bdNo = js_bangdan.getString("bdno");
								String carNo = js_bangdan.getString("carno");
								String wznm = js_bangdan.getString("wznm");
								String company = js_bangdan.getString("ghcmp");
								String level = js_bangdan.getString("lvnm");
								// The release runs before any setter. The getRukuModel() calls
								// below then write into whatever model the manager holds after the
								// release.
								JxcInfoManager.getInstance().releaseRukuModel();
								JXC_BangDanModel bangDanModel = new JXC_BangDanModel();
								bangDanModel.setId(bdId);
								bangDanModel.setBangdanNo(bdNo);
								bangDanModel.setCarNo(carNo);
								JxcInfoManager.getInstance().getRukuModel()
										.setBangdan(bangDanModel);
								JxcInfoManager.getInstance().getRukuModel()
										.setCompany(company);
								// The level model gets only a name from "lvnm". sendRukudan later
								// sends getLevel().getId() as hwlv.
								JXC_KuDuoModel level_model = new JXC_KuDuoModel();
								level_model.setName(level);
								JxcInfoManager.getInstance().getRukuModel()
										.setLevel(level_model);
								JxcInfoManager.getInstance().getRukuModel()
										.setWzname(wznm);
							}
							// 获取库房列表
							String strKf = jaHang.getString("kf");
							// "kf" is parsed even when "bd" was empty. A missing "kf" key throws
							// JSONException and ends in code 19 instead of `what`.
							JSONArray ja_kh = new JSONArray(strKf);
							List<JXC_KuDuoModel> list1 = new ArrayList<JXC_KuDuoModel>();
							for (int i = 0; i < ja_kh.length(); i++) {
								JSONObject jo = ja_kh.getJSONObject(i);
								JXC_KuDuoModel p = new JXC_KuDuoModel();
								String id = jo.getString("kfid");
								String name = jo.getString("kfnm");
								p.setId(id);
								p.setName(name);
								list1.add(p);
							}
							// Clearing before setting replaces the warehouse list. This happens
							// only after every entry has parsed, so a parse error leaves the old
							// list in place.
							JxcInfoManager.getInstance().clearKufang();
							JxcInfoManager.getInstance().setKufang(list1);
						}
						// Sent for "0" as well as "1", so the receiver has to check the shared
						// models rather than rely on this message alone.
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(19);
					}
				} else {
					handler.sendEmptyMessage(19);
					PrintTools.showMsgByToast("获取失败", context);
				}
			}
		});
	}

	/**
	 * 根据榜单ID，获取出库档案记录
	 * 
	 * @param bdid
	 *            榜单ID
	 * @param bdtype
	 *            榜单类型
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getChukuBangdan(String bdid, String bdtype, final Handler handler, final Context context,
			final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("bdid", EncodingTools.stringToUtf(bdid));
		params.put("bdtyp", EncodingTools.stringToUtf(bdtype));
		// Fixed ywtyp "2" is the only request difference from getRukuBangdan.
		params.put("ywtyp", EncodingTools.stringToUtf("2"));
		params.put("method", EncodingTools.stringToUtf("bddata"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaEnterprise = new JSONArray(result);
						JSONObject jaHang = jaEnterprise.getJSONObject(0);
						String bool = jaHang.getString("bool");
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", context);
						} else if (bool.equals("1")) {
							// 根据榜单ID获取进出榜单记录
							String list = jaHang.getString("bd");
							JSONArray redbaodan = new JSONArray(list);
							if (redbaodan.length() > 0) {
								JSONObject js_bangdan = redbaodan
										.getJSONObject(0);
								String bdId = js_bangdan.getString("bdid");
								String bdNo = js_bangdan.getString("bdno");
								String carNo = js_bangdan.getString("carno");
								String wznm = js_bangdan.getString("wznm");
								String company = js_bangdan.getString("ghcmp");
								String level = js_bangdan.getString("lvnm");
								// Outbound detail fills the same ruku model as inbound, so
								// sendRukudan works the same way after either method.
								JxcInfoManager.getInstance().releaseRukuModel();
								JXC_BangDanModel bangDanModel = new JXC_BangDanModel();
								bangDanModel.setId(bdId);
								bangDanModel.setBangdanNo(bdNo);
								bangDanModel.setCarNo(carNo);
								JxcInfoManager.getInstance().getRukuModel()
										.setBangdan(bangDanModel);
								JxcInfoManager.getInstance().getRukuModel()
										.setCompany(company);
								JXC_KuDuoModel level_model = new JXC_KuDuoModel();
								level_model.setName(level);
								JxcInfoManager.getInstance().getRukuModel()
										.setLevel(level_model);
								JxcInfoManager.getInstance().getRukuModel()
										.setWzname(wznm);
							}
							// 获取库房列表
							String strKf = jaHang.getString("kf");
							JSONArray ja_kh = new JSONArray(strKf);
							List<JXC_KuDuoModel> list1 = new ArrayList<JXC_KuDuoModel>();
							for (int i = 0; i < ja_kh.length(); i++) {
								JSONObject jo = ja_kh.getJSONObject(i);
								JXC_KuDuoModel p = new JXC_KuDuoModel();
								String id = jo.getString("kfid");
								String name = jo.getString("kfnm");
								p.setId(id);
								p.setName(name);
								list1.add(p);
							}
							JxcInfoManager.getInstance().clearKufang();
							JxcInfoManager.getInstance().setKufang(list1);
							// 获取货物等级列表
							String strLV = jaHang.getString("hwlv");
							// Only this method reads "hwlv", the goods-grade list with djid/djnm
							// pairs. It supplies the grade choices that getDuoweiCount takes as
							// djid.
							JSONArray ja_lv = new JSONArray(strLV);
							List<JXC_KuDuoModel> list2 = new ArrayList<JXC_KuDuoModel>();
							for (int i = 0; i < ja_lv.length(); i++) {
								JSONObject jo = ja_lv.getJSONObject(i);
								JXC_KuDuoModel p = new JXC_KuDuoModel();
								String id = jo.getString("djid");
								String name = jo.getString("djnm");
								p.setId(id);
								p.setName(name);
								list2.add(p);
							}
							// Replaces the shared grade list after all entries parse. The
							// warehouse and grade lists are updated one after the other, so an
							// error in "hwlv" leaves the new warehouses next to the old grades.
							JxcInfoManager.getInstance().clearDengji();
							JxcInfoManager.getInstance().setDengji(list2);
						}
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(19);
					}
				} else {
					handler.sendEmptyMessage(19);
					PrintTools.showMsgByToast("获取失败", context);
				}
			}
		});
	}

	/**
	 * 提交入库单、出库单
	 * 
	 * @param crtyp
	 *            出入库类型
	 */
	public void sendRukudan(String crtyp, final Handler handler,
			final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// uid is read from the User singleton when the request is built.
		params.put("uid", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));
		params.put("crtyp", EncodingTools.stringToUtf(crtyp));
		// Precondition: the ruku model's bangdan must already be set, by getRukuBangdan or
		// getChukuBangdan, or getBangdan().getId() fails. The key is spelled "bdId" here and in
		// getRukuHisBangdan.
		params.put("bdId", EncodingTools.stringToUtf(JxcInfoManager
				.getInstance().getRukuModel().getBangdan().getId()));
		params.put("bm", EncodingTools.stringToUtf(JxcInfoManager.getInstance()
				.getRukuModel().getBm()));
		// 拼接入库明细
		JSONArray jsonArray = new JSONArray();
		// The size is read from the singleton on each pass. The shared list must not change while
		// the array is being built.
		for (int i = 0; i < JxcInfoManager.getInstance().getRukuMingxi().size(); i++) {
			JSONObject jsonObject = new JSONObject();
			// A JSONException is caught per row, so a row whose put fails is left out while the
			// rest are still sent.
			try {
				jsonObject.put("danw", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getDanwei());
				jsonObject
						.put("num", JxcInfoManager.getInstance()
								.getRukuMingxi().get(i).getNum());
				jsonObject.put("kfid", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getKuwei().getId());
				jsonObject.put("kfmc", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getKuwei().getName());
				jsonObject.put("dwid", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getDuowei().getId());
				jsonObject.put("dwnm", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getDuowei().getName());
				jsonObject.put("kg", JxcInfoManager.getInstance()
						.getRukuMingxi().get(i).getZhongl());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The whole detail array travels as one encoded text parameter rather than as repeated
		// fields.
		params.put("rkl", EncodingTools.stringToUtf(jsonArray.toString()));
		// The level id comes from the ruku model's level. It must be set by the time this runs.
		params.put("hwlv", EncodingTools.stringToUtf(JxcInfoManager
				.getInstance().getRukuModel().getLevel().getId()));
		params.put("method", EncodingTools.stringToUtf("hpcrk"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaHang = new JSONArray(result);
						// The server's "bool" is passed back unchanged in arg1 with `what`. The
						// receiver decides what success means; this method shows no toast.
						if (jaHang.length() >= 1) {
							String bool = jaHang.getJSONObject(0).getString(
									"bool");
							Message msgMessage = handler.obtainMessage();
							msgMessage.arg1 = Integer.parseInt(bool);
							msgMessage.what = what;
							handler.sendMessage(msgMessage);
						}

					} catch (JSONException e) {
						// Parse errors send code 19 a second time and never send `what`.
						handler.sendEmptyMessage(19);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * 根据库房ID获取垛位
	 * 
	 * @param kfid
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getDuoweis(String kfid, final Handler handler,
			final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// Storage locations are requested for one warehouse id, with method "kfduo".
		params.put("kfid", EncodingTools.stringToUtf(kfid));
		params.put("method", EncodingTools.stringToUtf("kfduo"));
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaHang = new JSONArray(result);
						if (jaHang.length() >= 1) {
							JSONObject js_bangdan = jaHang.getJSONObject(0);
							String bool = js_bangdan.getString("bool");
							// The result is a three-way code: -1 and 0 show toasts and send no
							// `what`. Any other value is treated as success and parses "dw".
							int jieguo = Integer.parseInt(bool);
							if (jieguo == -1) {
								PrintTools.showMsgByToast("库房信息有误", context);
							} else if (jieguo == 0) {
								PrintTools.showMsgByToast("暂无垛位信息", context);
							} else {
								String str_duo = js_bangdan.getString("dw");
								JSONArray array_duo = new JSONArray(str_duo);
								// The clear happens only on the success path, so a -1 or 0 answer
								// leaves the previous warehouse's locations in the shared list.
								JxcInfoManager.getInstance().clearDuowei();
								for (int i = 0; i < array_duo.length(); i++) {
									JSONObject ja_duo = array_duo
											.getJSONObject(i);
									JXC_KuDuoModel duoModel = new JXC_KuDuoModel();
									String dwid = ja_duo.getString("dwid");
									String dwnm = ja_duo.getString("dwnm");
									duoModel.setId(dwid);
									duoModel.setName(dwnm);
									// Rows are added straight into the manager's list. A JSON
									// error partway through leaves the entries parsed so far.
									JxcInfoManager.getInstance().getDuowei()
											.add(duoModel);
								}
								Message message = handler.obtainMessage();
								message.what = what;
								handler.sendMessage(message);
							}
						}

					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "duowei异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * 根据垛位 等级信息，得到可用数
	 * 
	 * @param kfid
	 * @param dwid
	 * @param djid
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getDuoweiCount(String bdid, String kfid, String dwid,
			String djid, final Handler handler, final Context context,
			final int what, final JXC_KuDuoModel dengji) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("kfid", EncodingTools.stringToUtf(kfid));
		params.put("dwid", EncodingTools.stringToUtf(dwid));
		// The grade id is sent under the key "hwlv", and bdid scopes the available count to one
		// bangdan.
		params.put("hwlv", EncodingTools.stringToUtf(djid));
		params.put("bdid", EncodingTools.stringToUtf(bdid));
		params.put("method", EncodingTools.stringToUtf("hpnum"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaHang = new JSONArray(result);
						if (jaHang.length() >= 1) {
							JSONObject js_bangdan = jaHang.getJSONObject(0);
							String bool = js_bangdan.getString("bool");
							int jieguo = Integer.parseInt(bool);
							// -1 and 0 show toasts and return without `what`. A 0 is reported as
							// "nothing available to ship", not as an error.
							if (jieguo == -1) {
								PrintTools.showMsgByToast("垛位信息有误", context);
							} else if (jieguo == 0) {
								PrintTools.showMsgByToast("当前可出库数量为0", context);
							} else {
								// "kfnum" holds one row per location, each with piece count,
								// weight and goods name.
								String str_duo = js_bangdan.getString("kfnum");
								JSONArray array_duo = new JSONArray(str_duo);

								// Appends to the shared stock list without clearing, so repeated
								// calls, e.g. for two locations, collect rows from both. Clearing
								// is left to the caller.
								for (int i = 0; i < array_duo.length(); i++) {
									JSONObject ja_duo = array_duo
											.getJSONObject(i);
									JXC_DuoInfo duoModel = new JXC_DuoInfo();
									String dwid = ja_duo.getString("dwid");
									String dwnm = ja_duo.getString("dwnm");
									// getInt also accepts numeric strings in org.json. A
									// non-numeric value throws JSONException and the message is
									// code 19.
									int jianshu = ja_duo.getInt("jianshu");
									String kg = ja_duo.getString("kg");
									String hwnm = ja_duo.getString("hwnm");
									duoModel.setDwid(dwid);
									duoModel.setDwnm(dwnm);
									duoModel.setJianshu(jianshu);
									duoModel.setKg(kg);
									duoModel.setHwnm(hwnm);
									// The response carries no grade, so the dengji model passed in
									// is attached to every row. This keeps each row tied to the
									// grade used in the query.
									duoModel.setDengji(dengji);
									JxcInfoManager.getInstance().getKucun()
											.add(duoModel);
								}
								Message message = handler.obtainMessage();
								message.what = what;
								handler.sendMessage(message);
							}
						}

					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "duowei异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * 获取入库历史数据
	 * 
	 * @param bdid
	 *            历史榜单ID
	 * @param crtyp
	 *            出入库类型
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getRukuHisBangdan(String bdid, String crtyp,
			final Handler handler, final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(User.getInstance()
				.getUid()));
		// History detail is keyed by user, bangdan id and crtyp. The bangdan id uses the "bdId"
		// spelling.
		params.put("bdId", EncodingTools.stringToUtf(bdid));
		params.put("crtyp", EncodingTools.stringToUtf(crtyp));
		params.put("method", EncodingTools.stringToUtf("ycrkdata"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jaEnterprise = new JSONArray(result);
						JSONObject jaHang = jaEnterprise.getJSONObject(0);
						String bool = jaHang.getString("bool");
						if (bool.equals("0")) {
							PrintTools.showMsgByToast("暂无数据", context);
						} else if (bool.equals("1")) {
							// 根据榜单ID获取进出榜单记录
							String list = jaHang.getString("crk");
							JSONArray redbaodan = new JSONArray(list);
							List<JXC_MingxiModel> listMingxis = new ArrayList<JXC_MingxiModel>();
							for (int i = 0; i < redbaodan.length(); i++) {
								JSONObject js_bangdan = redbaodan
										.getJSONObject(i);
								String num = js_bangdan.getString("num");
								String kg = js_bangdan.getString("kg");
								String dwnm = js_bangdan.getString("dwnm");
								String dwid = js_bangdan.getString("dwid");
								String kfmc = js_bangdan.getString("kfmc");
								String kfid = js_bangdan.getString("kfid");
								String danw = js_bangdan.getString("danw");

								JXC_MingxiModel mingxiModel = new JXC_MingxiModel();
								mingxiModel.setNum(num);
								mingxiModel.setDanwei(danw);
								mingxiModel.setZhongl(kg);

								JXC_KuDuoModel ku = new JXC_KuDuoModel();
								ku.setId(kfid);
								ku.setName(kfmc);
								mingxiModel.setKuwei(ku);

								JXC_KuDuoModel duo = new JXC_KuDuoModel();
								duo.setId(dwid);
								duo.setName(dwnm);
								mingxiModel.setDuowei(duo);
								listMingxis.add(mingxiModel);

								// The shipper and receiver written on each pass overwrite the
								// previous ones, so after the loop the bangdan holds the last
								// row's values. getBangdan() must be non-null, or this throws.
								JxcInfoManager
										.getInstance()
										.getRukuModel()
										.getBangdan()
										.setSonghuoCom(
												js_bangdan.getString("songhdw"));
								JxcInfoManager
										.getInstance()
										.getRukuModel()
										.getBangdan()
										.setShouhuoCom(
												js_bangdan.getString("shouhdw"));

							}
							// The detail list is replaced only after every row parsed. An error
							// midway leaves the old rows, although shipper and receiver may
							// already hold values from earlier rows.
							JxcInfoManager.getInstance().clearRukuMingxi();
							JxcInfoManager.getInstance().getRukuMingxi()
									.addAll(listMingxis);
						}
						// Sent for both "0" and "1". With "0" the detail list is left untouched.
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(19);
					}
				} else {
					handler.sendEmptyMessage(19);
					PrintTools.showMsgByToast("获取失败", context);
				}
			}
		});
	}

	/**
	 * 获取实时榜单
	 * 
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getShishiBangdan(final Handler handler, final Context context,
			final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// Fetches the full live bangdan list with no filters.
		params.put("method", EncodingTools.stringToUtf("bdroall"));
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray.length() >= 1) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String bool = jsonObject.getString("bool");
							// Unlike the list methods, the code is compared as an int, so "01"
							// would also count as 1.
							int result_code = Integer.parseInt(bool);
							// 0 shows a toast and sends nothing more. Only nonzero codes reach the
							// message at the end.
							if (result_code == 0) {
								PrintTools
										.showMsgByToast("暂无数据", context);
							} else {
								// Only code 1 carries data. Other nonzero codes skip parsing but
								// still send `what` with the code in arg1.
								if (result_code == 1) {
									String bdr = jsonObject.getString("bdr");
									JSONArray array_bdr = new JSONArray(bdr);
									List<JXC_BangdanDetail> details = new ArrayList<JXC_BangdanDetail>();
									for (int i = 0; i < array_bdr.length(); i++) {
										JSONObject jo = array_bdr
												.getJSONObject(i);
										String bdid = jo.getString("bdid");
										String bdno = jo.getString("bdno");
										String carno = jo.getString("carno");
										String bdztnm = jo.getString("bdztnm");
										String wznm = jo.getString("wznm");
										String hwpz = jo.getString("hwpz");
										String shdw = jo.getString("shdw");
										String kfnm = jo.getString("kfnm");
										String dwnm = jo.getString("dwnm");
										String ywlbnm = jo.getString("ywlbnm");
										String pikg = jo.getString("pikg");
										String pitm = jo.getString("pitm");
										String maokg = jo.getString("maokg");
										String maotm = jo.getString("maotm");
										String jyjs = jo.getString("jyjs");
										String rkjs = jo.getString("rkjs");
										String zjs = jo.getString("zjs");
										String jingkg = jo.getString("jingkg");
										String kouskg = jo.getString("kouskg");
										String zawukg = jo.getString("zawukg");
										String zazhi3kg = jo
												.getString("zazhi3kg");
										String jiesuankg = jo
												.getString("jiesuankg");
										// The eighth constructor argument is passed as an empty
										// literal; every other argument comes from the record.
										JXC_BangdanDetail bangdanDetail = new JXC_BangdanDetail(
												bdid, bdno, carno, bdztnm, wznm,
												hwpz, shdw, "", kfnm, dwnm,
												ywlbnm, pikg, pitm, maokg,
												maotm, jyjs, rkjs, zjs, jingkg,
												kouskg, zawukg, zazhi3kg,
												jiesuankg);
										details.add(bangdanDetail);
									}
									// A full reload replaces the live list. getShishiBangdanNews
									// only prepends to it afterwards.
									JxcInfoManager.getInstance()
											.clearShishiBangdans();
									JxcInfoManager.getInstance()
											.getShishiBangdans()
											.addAll(details);

								}
								Message message = handler.obtainMessage();
								// arg1 repeats the code, so the receiver can tell a data load (1)
								// from other nonzero answers.
								message.arg1 = Integer.parseInt(bool);
								message.what = what;
								handler.sendMessage(message);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "shishi解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}

	/**
	 * 获取报警信息
	 * 
	 * @param jblx
	 *            告警类型
	 * @param pkey
	 *            起始值
	 * @param rnum
	 *            页码
	 * @param top
	 *            最新值
	 * @param handler
	 * @param context
	 * @param what
	 * @param isMore
	 *            是否加载更多
	 */
	public void getBaojingInfos(String jblx, String pkey, String rnum,
			String top, final Handler handler, final Context context,
			final int what, final boolean isMore) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// iszx is fixed at 2 for both alarm queries. pkey, rnum and top control the window and
		// page.
		params.put("iszx", EncodingTools.stringToUtf(String.valueOf(2)));
		params.put("jblx", EncodingTools.stringToUtf(jblx));
		params.put("pkey", EncodingTools.stringToUtf(pkey));
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("top", EncodingTools.stringToUtf(top));
		params.put("method", EncodingTools.stringToUtf("jblist"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				// Both 19 and 10 are sent, so the handler sees both signals before any parsing.
				handler.sendEmptyMessage(19);
				handler.sendEmptyMessage(10);
				final boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray.length() >= 1) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String bool = jsonObject.getString("bool");
							int result_code = Integer.parseInt(bool);
							if (result_code == 0) {
								// An empty result is reported as 62, the same code the list
								// methods use for parse errors.
								handler.sendEmptyMessage(62);
							} else {
								// Only code 1 sends `what`. Any other nonzero code ends with just
								// the two codes sent above.
								if (result_code == 1) {
									String bdr = jsonObject.getString("bjxx");
									JSONArray array_bdr = new JSONArray(bdr);
									List<JXC_BaojingModel> list = new ArrayList<JXC_BaojingModel>();
									for (int i = 0; i < array_bdr.length(); i++) {
										JSONObject jo_bj = array_bdr
												.getJSONObject(i);
										String bjid = jo_bj.getString("bjid");
										String ygno = jo_bj.getString("ygno");
										String bjtm = jo_bj.getString("bjtm");
										String lxmc = jo_bj.getString("lxmc");
										String cltm = jo_bj.getString("cltm");
										String ssgc = jo_bj.getString("ssgc");
										String dq = jo_bj.getString("dq");
										String carno = jo_bj.getString("carno");
										String bz = jo_bj.getString("bz");
										String td = jo_bj.getString("td");
										String ip = jo_bj.getString("ip");
										String dk = jo_bj.getString("dk");
										String dvrnm = jo_bj.getString("dvrnm");
										String dvrpwd = jo_bj
												.getString("dvrpwd");
										String rnum = jo_bj.getString("rnum");
										// The sixth constructor argument is an empty literal; the
										// others map one to one onto the JSON keys.
										JXC_BaojingModel baojingModel = new JXC_BaojingModel(
												bjid, ygno, bjtm, lxmc, cltm,
												"", ssgc, dq, carno, bz, td, ip,
												dk, dvrnm, dvrpwd, rnum);
										// Records from a load-more are marked as already shown, so
										// only records from a first load stay unmarked.
										if (isMore) {
											baojingModel.setShowed(true);
										}
										list.add(baojingModel);

									}
									// A fresh load replaces the alarm list and a load-more
									// appends. For example, 20 records with isMore false leave 20
									// in the list, and a further 20 with isMore true make 40.
									if (!isMore) {
										JxcInfoManager.getInstance()
												.clearBaojings();
									}
									JxcInfoManager.getInstance().getBaojings()
											.addAll(list);
									Message message = handler.obtainMessage();
									message.arg1 = Integer.parseInt(bool);
									message.what = what;
									handler.sendMessage(message);

								}

							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "baojin解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}
	/**
	 * 获取最新报警信息  报警主键 最新值
	 * 
	 * @param jblx
	 *            告警类型
	 * @param top
	 *            最新值
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getNewBaojingInfos(String jblx,String top,final Handler handler,final Context context,final int what){
		String url="http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("iszx", EncodingTools.stringToUtf(String.valueOf(2)));
		params.put("jblx", EncodingTools.stringToUtf(jblx));
		// The newest known key from the caller goes in as pkey, so the server returns records
		// newer than it.
		params.put("pkey", EncodingTools.stringToUtf(top));
		params.put("method", EncodingTools.stringToUtf("jbnew"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				handler.sendEmptyMessage(10);
				final boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray.length() >= 1) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String bool = jsonObject.getString("bool");
							int result_code = Integer.parseInt(bool);
							if (result_code == 0) {
								handler.sendEmptyMessage(62);
							} else {
								if (result_code == 1) {
									String bdr = jsonObject.getString("bjxx");
									JSONArray array_bdr = new JSONArray(bdr);
									List<JXC_BaojingModel> list = new ArrayList<JXC_BaojingModel>();
									for (int i = 0; i < array_bdr.length(); i++) {
										JSONObject jo_bj = array_bdr
												.getJSONObject(i);
										String bjid = jo_bj.getString("bjid");
										String ygno = jo_bj.getString("ygno");
										String bjtm = jo_bj.getString("bjtm");
										String lxmc = jo_bj.getString("lxmc");
										String cltm = jo_bj.getString("cltm");
										String ssgc = jo_bj.getString("ssgc");
										String dq = jo_bj.getString("dq");
										String carno = jo_bj.getString("carno");
										String bz = jo_bj.getString("bz");
										String td = jo_bj.getString("td");
										String ip = jo_bj.getString("ip");
										String dk = jo_bj.getString("dk");
										String dvrnm = jo_bj.getString("dvrnm");
										String dvrpwd = jo_bj
												.getString("dvrpwd");
										String rnum = jo_bj.getString("rnum");
										JXC_BaojingModel baojingModel = new JXC_BaojingModel(
												bjid, ygno, bjtm, lxmc, cltm,
												"", ssgc, dq, carno, bz, td, ip,
												dk, dvrnm, dvrpwd, rnum);
										baojingModel.setShowed(true); // 是否已经展示过
										boolean ishas = false;
 										// Each new record is compared with every stored alarm
 										// using JXC_BaojingModel.equals, so what counts as a
 										// duplicate depends on that method. The cost grows with
 										// stored times returned records.
 										for(int j=0;j<JxcInfoManager.getInstance().getBaojings().size();j++){
											JXC_BaojingModel baojingold = JxcInfoManager.getInstance().getBaojings().get(j);
											  if(baojingold.equals(baojingModel)){
												 ishas = true;
												 break;
											 }
										}
										
										// Only records not already stored go into the batch. A
										// response made up only of known alarms adds nothing but
										// still sends `what`.
										if(!ishas){
											list.add(baojingModel);
										}
									}
 									// New records go in at the front in server order. For example,
 									// stored [A, B] and response [C, A] give [C, A, B].
 									JxcInfoManager.getInstance().getBaojings().addAll(0, list);
									Message message = handler.obtainMessage();
									message.arg1 = Integer.parseInt(bool);
									message.what = what;
									handler.sendMessage(message);

								}

							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "baojin解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}
	
	/**
	 * 获取报警类型
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getWarnTypes(final Handler handler, final Context context,
			final int what) {
		// Fetches the alarm type menu with no parameters besides the method name.
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("jbtyp"));
 		HttpTools.httpPost(url, params, new HttpCallBack() {

			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						// This response has no "bool" wrapper. The top-level array itself is the
						// list of types.
						JSONArray jsonArray = new JSONArray(result);
						List<CheckMenuModel> list = new ArrayList<CheckMenuModel>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject js = jsonArray.getJSONObject(i);
							String id = js.getString("jblxid");
							String name = js.getString("jblxnm");
							CheckMenuModel model = new CheckMenuModel(name, false);
							model.setId(id);
							list.add(model);
						}
						// The menu is rebuilt from scratch on each successful call, so repeated
						// calls do not duplicate entries.
						JxcInfoManager.getInstance().clearMenu();
						// The "show all" entry is created checked and placed at index 0, ahead of
						// the server types, which are all created unchecked. Three server types
						// give a four-entry menu.
						CheckMenuModel menuModel = new CheckMenuModel("显示全部", true);
						menuModel.setId("");
						JxcInfoManager.getInstance().getMenu().add(menuModel);
						JxcInfoManager.getInstance().getMenu().addAll(list);
						Message message = handler.obtainMessage();
						message.what = what;
						handler.sendMessage(message);
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "报警类型解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});

	}
	/**
	 * 实时更新实时榜单
	 * @param pkey
	 * @param handler
	 * @param context
	 * @param what
	 */
	public void getShishiBangdanNews(String pkey,final Handler handler, final Context context,
			final int what){
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// pkey from the caller marks the latest live bangdan already held.
		params.put("pkey", EncodingTools.stringToUtf(pkey));
		params.put("ywtyp", EncodingTools.stringToUtf(""));
		params.put("bdtyp", EncodingTools.stringToUtf(""));
		params.put("method", EncodingTools.stringToUtf("bdnew"));
		PrintTools.printbySystem(url + "?" + params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			
			@Override
			public void callback(String result) {
				handler.sendEmptyMessage(19);
				// Code 221 goes out next to 19 on every response, before parsing.
				handler.sendEmptyMessage(221);
				boolean str = ParseCheck.checkJsonArray(result, context);
				if (str) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray.length() >= 1) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String bool = jsonObject.getString("bool");
							int result_code = Integer.parseInt(bool);
							// Code 0 sends nothing more. Any nonzero code sends `what`, but only
							// code 1 changes the list.
							if (result_code != 0) {
								if (result_code == 1) {
									String bdr = jsonObject.getString("bdr");
									JSONArray array_bdr = new JSONArray(bdr);
									List<JXC_BangdanDetail> details = new ArrayList<JXC_BangdanDetail>();
									for (int i = 0; i < array_bdr.length(); i++) {
										JSONObject jo = array_bdr
												.getJSONObject(i);
										String bdid = jo.getString("bdid");
										String bdno = jo.getString("bdno");
										String carno = jo.getString("carno");
										String bdztnm = jo.getString("bdztnm");
										String wznm = jo.getString("wznm");
										String hwpz = jo.getString("hwpz");
										String shdw = jo.getString("shdw");
										String kfnm = jo.getString("kfnm");
										String dwnm = jo.getString("dwnm");
										String ywlbnm = jo.getString("ywlbnm");
										String pikg = jo.getString("pikg");
										String pitm = jo.getString("pitm");
										String maokg = jo.getString("maokg");
										String maotm = jo.getString("maotm");
										String jyjs = jo.getString("jyjs");
										String rkjs = jo.getString("rkjs");
										String zjs = jo.getString("zjs");
										String jingkg = jo.getString("jingkg");
										String kouskg = jo.getString("kouskg");
										String zawukg = jo.getString("zawukg");
										String zazhi3kg = jo
												.getString("zazhi3kg");
										String jiesuankg = jo
												.getString("jiesuankg");
										JXC_BangdanDetail bangdanDetail = new JXC_BangdanDetail(
												bdid, bdno, carno, bdztnm, wznm,
												hwpz, shdw, "", kfnm, dwnm,
												ywlbnm, pikg, pitm, maokg,
												maotm, jyjs, rkjs, zjs, jingkg,
												kouskg, zawukg, zazhi3kg,
												jiesuankg);
										
										// 判断是否已存在
										boolean ishas = false;
										// Duplicates are found with JXC_BangdanDetail.equals
										// against every stored entry, so records already shown are
										// skipped.
										for(int j=0;j<JxcInfoManager.getInstance().getShishiBangdans().size();j++){
											JXC_BangdanDetail bangdanoldid = JxcInfoManager.getInstance().getShishiBangdans().get(j);
 											if(bangdanoldid.equals(bangdanDetail)){
												ishas = true;
												break;
											}
										}
										if(!ishas){
											details.add(bangdanDetail);
										}
										
									}
 									// New bangdans are prepended in server order. Existing entries
 									// keep their order behind them.
 									JxcInfoManager.getInstance()
									.getShishiBangdans().addAll(0,details);

								}
								// arg1 carries the code, so the receiver can tell whether code 1
								// data arrived.
								Message message = handler.obtainMessage();
								message.arg1 = Integer.parseInt(bool);
								message.what = what;
								handler.sendMessage(message);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "shishi解析异常");
					}
				} else {
					handler.sendEmptyMessage(19);
				}
			}
		});
	}
}
