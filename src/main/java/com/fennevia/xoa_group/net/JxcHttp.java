/*
 * Posts form requests to one handler and turns the JSON replies into models for inspection bills,
 * storage and price statistics; the method parameter chooses the server action. Each public method
 * builds AjaxParams, passing values through EncodingTools.stringToUtf, then calls
 * HttpTools.httpPost and does all its work in the HttpCallBack. The callback checks the reply with
 * ParseCheck, reads the first object of the reply array and parses the payload only when that
 * object's bool field is "1". Results are not returned: lists and chart strings go into the
 * JxcInfoManager singleton, and the caller's Handler gets a numbered message telling the screen to
 * read them. The two detail calls instead pass the model in the message. The price calls also
 * reset the highest prices kept in JxcInfoManager, and two of them recompute those maxima.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_CangcunDetailModel;
import com.fennevia.xoa_group.model.JXC_CangcunModel;
import com.fennevia.xoa_group.model.JXC_JiageAverageModel;
import com.fennevia.xoa_group.model.JXC_JiageCenterModel;
import com.fennevia.xoa_group.model.JXC_JiageOptionModel;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.sortlist.DateComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so any instance can serve any screen. Results land in singleton collections, so
 * two overlapping calls of the same kind write into the same collection in whatever order their
 * replies arrive.
 */
public class JxcHttp {
	
	/**
	 * 获取单据列表
	 * */
	public void getZhiJianList(String bdType, String rnum, final Handler handler, final Context mContext) {
		// The same endpoint string is repeated in every method, so changing the server means
		// changing each copy; here the action is bdlist.
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// bdType and rnum are sent as the caller gives them, each through stringToUtf like every
		// other parameter in this method.
		params.put("bdtyp", EncodingTools.stringToUtf(bdType));
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("method", EncodingTools.stringToUtf("bdlist"));
		params.toString();
		// The reply text reaches callback as str. The method itself returns nothing and reports
		// only through handler messages and toasts.
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// Message 10 is sent before any check, so the screen receives it even when the
				// reply fails validation and only a toast follows.
				handler.sendEmptyMessage(10);
				// When ParseCheck.checkJsonArray returns false, only the failure toast is shown
				// and no further message is sent.
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						// The reply is an array whose first object carries bool and the payload;
						// an empty array makes getJSONObject(0) throw, which lands in the catch.
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						// Only a bool of "1" parses the payload. "0" or any other value skips it,
						// but message 11 still follows with the collection unchanged.
						if (!bool.equals("0") && bool.equals("1")) {
							// bd is read with getString and parsed again, which works whether the
							// server nests an array or sends it as encoded text.
							String strList = jsonObject.getString("bd");
							JSONArray ja = new JSONArray(strList);
							List<JXC_ZhijianModel> list = new ArrayList<JXC_ZhijianModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JXC_ZhijianModel p = new JXC_ZhijianModel();
								// getString throws on a missing key, so one record without bdid,
								// bdno, carno, wznm or tm aborts the whole page; nothing from that
								// page is added.
								p.setBdID(jo.getString("bdid"));
								p.setBdNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setProductNo(jo.getString("wznm"));
								p.setTime(jo.getString("tm"));
								list.add(p);
							}
							// Rows are appended, not replaced, so successive rnum pages
							// accumulate; a caller reloading from the start has to clear
							// getZhijianMarkers first.
							JxcInfoManager.getInstance().getZhijianMarkers().addAll(list);
							// An empty bd array adds nothing and tells the user there is no more
							// data; message 11 is still sent afterwards.
							if (list.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}
						// Sent after a parsed page and after a skipped one alike, so the screen
						// refreshes in both cases.
						handler.sendEmptyMessage(11);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						// Only the two bill-list calls send 62 on a parse error. Most other
						// parsers only log, and the submit and discard calls send 14.
						handler.sendEmptyMessage(62);
					}
				} else {
					// No handler message follows this toast, so the screen has only message 10 to
					// react to.
					PrintTools.showMsgByToast("获取质检列表失败", mContext);
				}
			}
		});
	}
	
	/**
	 * 获取单据详细信息
	 * */
	public void getZhiJianDetail(String bdid, String bdtyp, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// bddata reads a single bill chosen by bdid and bdtyp.
		params.put("bdid", EncodingTools.stringToUtf(bdid));
		params.put("bdtyp", EncodingTools.stringToUtf(bdtyp));
		params.put("method", EncodingTools.stringToUtf("bddata"));
		params.toString();
		HttpTools.httpPost(url, params,new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, context);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						// The model is created before the bool check, so a reply whose bool is not
						// "1" still sends message 12 carrying an empty model, and receivers must
						// cope with unset fields.
						JXC_ZhijianModel p = new JXC_ZhijianModel();
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("bd");
							JSONArray ja = new JSONArray(strList);
							List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
								// Only the first element of bd is read. Extra records are ignored,
								// and an empty bd throws into the catch, so no message 12 is sent.
								JSONObject jo = ja.getJSONObject(0);
								p.setBdID(jo.getString("bdid"));
								p.setBdNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setProductNo(jo.getString("wznm"));
								p.setGHCmp(jo.getString("ghcmp"));
							// hwlv sits at the top level beside bd, not inside the record. When it
							// is absent, setLevelMap is never called.
							if (jsonObject.has("hwlv")) {
								String strListlevel = jsonObject
										.getString("hwlv");
								JSONArray level = new JSONArray(strListlevel);
								List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < level.length(); i++) {
									// Each grade becomes a map with keys levelId and levelNm,
									// taken from djid and djnm, and the list keeps the server's
									// order.
									HashMap<String, String> map = new HashMap<String, String>();
									JSONObject jolevel = level.getJSONObject(i);
									map.put("levelId", jolevel.getString("djid"));
									map.put("levelNm",
											jolevel.getString("djnm"));
									listMap.add(map);
								}
								p.setLevelMap(listMap);
							}
						}
						// obtainMessage(12, p) puts the model in msg.obj, where the receiver reads
						// it.
						Message msg=handler.obtainMessage(12, p);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						// On a parse error only a log line is written, so the screen has had
						// message 10 but never gets 12.
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取质检详细信息失败", context);
				}
			}
		});
	}
	/**
	 * 获取已质检详细信息
	 * */
	public void getZhiJianAlreadyDetail(String uid, String bdid, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		params.put("bdid", EncodingTools.stringToUtf(bdid));
		// yjydata is keyed by user id and bill id, and its reply carries the record under zjd
		// rather than bd.
		params.put("method", EncodingTools.stringToUtf("yjydata"));
		params.toString();
		HttpTools.httpPost(url, params,new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, context);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						// As in getZhiJianDetail, message 12 carries this model even when bool is
						// not "1".
						JXC_ZhijianModel p = new JXC_ZhijianModel();
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("zjd");
							JSONArray ja = new JSONArray(strList);
							List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
								// Every key read below must exist in the first zjd record. A
								// missing one throws, and then no message 12 is sent.
								JSONObject jo = ja.getJSONObject(0);
								p.setBdID(jo.getString("bdid"));
								p.setBdNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setZazhi4(jo.getString("zazhi4"));
								p.setZazhi3(jo.getString("zazhi3"));
								p.setZawu(jo.getString("zawu"));
								// hwlv is stored here as the grade name, while uploadZhiJian sends
								// getProduceLvId under hwlv and the name under hwlvnm.
								p.setProduceLvNm(jo.getString("hwlv"));
								p.setKoukg(jo.getString("koukg"));
								p.setKouper(jo.getString("koupct"));
								p.setShuifen(jo.getString("shuifen"));
								p.setJianshu(jo.getString("jianshu"));
								p.setPerson(jo.getString("ren"));
								p.setBeizhu(jo.getString("beizhu"));
							// img is an optional list of paths separated by semicolons. For
							// "a.jpg;;b.jpg;", split gives a.jpg, an empty part and b.jpg, because
							// split drops trailing empties. The empty part is skipped, so two
							// paths are appended.
							if (jo.has("img")) {
								String imgPath=jo.getString("img");
								if(!imgPath.equals("")){
									String[] split = imgPath.split(";");
									for (int i = 0; i < split.length; i++) {
										if(!split[i].equals("")){
											p.getPhoto_path().add(split[i]);
										}
									}
								}
							}
							// cb is a top-level array of weights. Only its first object is used,
							// and an empty cb array throws into the catch.
							if (jsonObject.has("cb")) {
								String strListlevel = jsonObject.getString("cb");
								JSONArray level = new JSONArray(strListlevel);
								JSONObject jolevel = level.getJSONObject(0);
								p.setZazhi4kg(jolevel.getString("zazhi4kg"));
								p.setZazhi3kg(jolevel.getString("zazhi3kg"));
								p.setZawukg(jolevel.getString("zawukg"));
								p.setMaokg(jolevel.getString("maokg"));
								p.setJingkg(jolevel.getString("jingkg"));
							}
						}
						Message msg=handler.obtainMessage(12, p);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取已质检详细信息失败", context);
				}
			}
		});
	}
	/**
	 * 提交质检
	 * */
	public void uploadZhiJian(String uid, JXC_ZhijianModel upLoadModel, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		// The field names mirror those read by getZhiJianAlreadyDetail, except that hwlv carries
		// the grade id here and hwlvnm its name; jyzj is the submit action.
		params.put("bdtyp", EncodingTools.stringToUtf(upLoadModel.getBdType()));
		params.put("bdid", EncodingTools.stringToUtf(upLoadModel.getBdID()));
		params.put("hwlv", EncodingTools.stringToUtf(upLoadModel.getProduceLvId()));
		params.put("hwlvnm", EncodingTools.stringToUtf(upLoadModel.getProduceLvNm()));
		params.put("zawu", EncodingTools.stringToUtf(upLoadModel.getZawu()));
		params.put("zazhi3", EncodingTools.stringToUtf(upLoadModel.getZazhi3()));
		params.put("zazhi4", EncodingTools.stringToUtf(upLoadModel.getZazhi4()));
		params.put("shuifen", EncodingTools.stringToUtf(upLoadModel.getShuifen()));
		params.put("maokg", EncodingTools.stringToUtf(upLoadModel.getMaokg()));
		params.put("jingkg", EncodingTools.stringToUtf(upLoadModel.getJingkg()));
		params.put("zawukg", EncodingTools.stringToUtf(upLoadModel.getZawukg()));
		params.put("zazhi3kg", EncodingTools.stringToUtf(upLoadModel.getZazhi3kg()));
		params.put("zazhi4kg", EncodingTools.stringToUtf(upLoadModel.getZazhi4kg()));
		params.put("koukg", EncodingTools.stringToUtf(upLoadModel.getKoukg()));
		params.put("koupct", EncodingTools.stringToUtf(upLoadModel.getKouper()));
		params.put("jianshu", EncodingTools.stringToUtf(upLoadModel.getJianshu()));
		params.put("beizhu", EncodingTools.stringToUtf(upLoadModel.getBeizhu()));
		params.put("method", EncodingTools.stringToUtf("jyzj"));
		
		// Each non-null, non-empty photo path becomes a file part named pic plus its list index,
		// so skipped entries leave gaps: paths a, "" and c send pic0 and pic2.
		for (int i = 0; i < upLoadModel.getPhoto_path().size(); i++) {
			if (upLoadModel.getPhoto_path().get(i) != null&& !upLoadModel.getPhoto_path().get(i).equals("")){
				File fileimage = new File(upLoadModel.getPhoto_path().get(i));
				try {
					Log.e("title", "pic" + i + ":"+ upLoadModel.getPhoto_path().get(i));
					// Putting a File can raise FileNotFoundException. A missing file is only
					// logged, and the upload goes ahead without that part.
					params.put("pic" + i, fileimage);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
		params.toString();
		HttpTools.httpPost(url, params,new HttpCallBack() {
			@Override
			public void callback(String str) {
				// Message 10 comes first here too, before the status is decoded.
				handler.sendEmptyMessage(10);
				try {
					// Unlike the list and detail calls, this callback does not go through
					// ParseCheck, so a response that is not a JSON array is caught below and
					// reported with message 14.
					JSONArray jaEnterprise = new JSONArray(str);
					// No ParseCheck is used here, so a reply that is not a JSON array throws
					// straight into the catch.
					JSONObject jsonObject = jaEnterprise.getJSONObject(0);
					String bool=jsonObject.getString("bool");
					// bool selects the message: -1 sends 14, 1 sends 13, 2 sends 15 and 0 sends
					// 16. Any other value sends nothing beyond 10.
					if(bool.equals("-1")){
						handler.sendEmptyMessage(14);
					}else if(bool.equals("1")){
						handler.sendEmptyMessage(13);
					}else if(bool.equals("2")){
						handler.sendEmptyMessage(15);
					}else if(bool.equals("0")){
						handler.sendEmptyMessage(16);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparsable reply is reported with 14, the same message as bool -1, so the
					// screen cannot tell the two apart.
					handler.sendEmptyMessage(14);
				}
			}
		});
	}
	/**
	 * 废弃单据
	 * */
	public void wasteZhiJian(String uid, JXC_ZhijianModel upLoadModel, final Handler handler, final Context context) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		// jyfq sends a subset of the inspection fields. hwlvnm, the per-item weights, bdtyp, the
		// remark and the photos are not included.
		params.put("bdid", EncodingTools.stringToUtf(upLoadModel.getBdID()));
		params.put("hwlv", EncodingTools.stringToUtf(upLoadModel.getProduceLvId()));
		params.put("zawu", EncodingTools.stringToUtf(upLoadModel.getZawu()));
		params.put("zazhi3", EncodingTools.stringToUtf(upLoadModel.getZazhi3()));
		params.put("zazhi4", EncodingTools.stringToUtf(upLoadModel.getZazhi4()));
		params.put("shuifen", EncodingTools.stringToUtf(upLoadModel.getShuifen()));
		params.put("koukg", EncodingTools.stringToUtf(upLoadModel.getKoukg()));
		params.put("koupct", EncodingTools.stringToUtf(upLoadModel.getKouper()));
		params.put("jianshu", EncodingTools.stringToUtf(upLoadModel.getJianshu()));
		params.put("method", EncodingTools.stringToUtf("jyfq"));
		params.toString();
		HttpTools.httpPost(url, params,new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				try {
					JSONArray jaEnterprise = new JSONArray(str);
					JSONObject jsonObject = jaEnterprise.getJSONObject(0);
					String bool=jsonObject.getString("bool");
					// Status handling matches uploadZhiJian: -1 gives 14, 1 gives 13, 2 gives 15,
					// 0 gives 16, and a parse failure also gives 14.
					if(bool.equals("-1")){
						handler.sendEmptyMessage(14);
					}else if(bool.equals("1")){
						handler.sendEmptyMessage(13);
					}else if(bool.equals("2")){
						handler.sendEmptyMessage(15);
					}else if(bool.equals("0")){
						handler.sendEmptyMessage(16);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(14);
				}
			}
		});
	}
	/**
	 * 获取已质检单据列表
	 * */
	public void getZhiJianAlreadyList(String rnum, final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// uid is taken from the User singleton and, unlike every other parameter here, is put
		// without stringToUtf.
		params.put("uid",User.getInstance().getUid());
		params.put("rnum", EncodingTools.stringToUtf(rnum));
		params.put("method", EncodingTools.stringToUtf("yjylist"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("bd");
							JSONArray ja = new JSONArray(strList);
							List<JXC_ZhijianModel> list = new ArrayList<JXC_ZhijianModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JXC_ZhijianModel p = new JXC_ZhijianModel();
								p.setBdID(jo.getString("bdid"));
								p.setBdNo(jo.getString("bdno"));
								p.setCarNo(jo.getString("carno"));
								p.setProductNo(jo.getString("wznm"));
								p.setTime(jo.getString("tm"));
								// fqbs is stored as the state; apart from it, each record is read
								// the same way as in getZhiJianList.
								p.setState(jo.getString("fqbs"));
								list.add(p);
							}
							// Appends to getZhijianAlready, so paging accumulates here just as it
							// does for the unread bill list.
							JxcInfoManager.getInstance().getZhijianAlready().addAll(list);
							if (list.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}
						// Message 17 rather than 11 lets the screen tell this list apart. It is
						// sent even when bool is not "1", but not after a parse error, which sends
						// 62.
						handler.sendEmptyMessage(17);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
						handler.sendEmptyMessage(62);
					}
				} else {
					PrintTools.showMsgByToast("获取已质检列表失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取仓存列表
	 * */
	public void getCangcunContent(final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// kflist takes no filter or paging value, yet rows are appended to getCangkuMarkers, so
		// callers clear that list before reloading or each warehouse appears twice.
		params.put("method", EncodingTools.stringToUtf("kflist"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							// Warehouse rows come under dw. All seven keys must be present in
							// every row, or the whole list is dropped through the catch.
							String strList = jsonObject.getString("dw");
							JSONArray ja = new JSONArray(strList);
							List<JXC_CangcunModel> list = new ArrayList<JXC_CangcunModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JXC_CangcunModel p = new JXC_CangcunModel();
								
								p.setDwid(jo.getString("dwid"));
								p.setDwnm(jo.getString("dwnm"));
								p.setGcid(jo.getString("gcid"));
								p.setJianshu(jo.getString("jianshu"));
								p.setKfid(jo.getString("kfid"));
								p.setKfnm(jo.getString("kfnm"));
								p.setKg(jo.getString("kg"));
								list.add(p);
							}
							JxcInfoManager.getInstance().getCangkuMarkers().addAll(list);
							if (list.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}
						// Message 18 follows parsing or a status other than "1"; a parse error
						// sends nothing after 10.
						handler.sendEmptyMessage(18);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取仓存列表失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取库房详情
	 * */
	public void getCangcunDetail(String dwid, final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// kfdata returns rows under dwdata for the dwid given.
		params.put("dwid", EncodingTools.stringToUtf(dwid));
		params.put("method", EncodingTools.stringToUtf("kfdata"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("dwdata");
							JSONArray ja = new JSONArray(strList);
							List<JXC_CangcunDetailModel> list = new ArrayList<JXC_CangcunDetailModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JXC_CangcunDetailModel p = new JXC_CangcunDetailModel();
								p.setHwzlnm(jo.getString("hwzlnm"));
								p.setJianshuhe(jo.getString("jianshuhe"));
								p.setKghe(jo.getString("kghe"));
								p.setHwlv(jo.getString("hwlv"));
								p.setHwlx(jo.getString("hwlx"));
								list.add(p);
							}
							// Appended like the other lists, so the detail collection has to be
							// cleared before another warehouse is loaded.
							JxcInfoManager.getInstance().getCangkuDetailMarkers().addAll(list);
							if (list.size() < 1) {
								PrintTools.showMsgByToast("无更多数据", mContext);
							}
						}
						// Message 19 follows parsing or a status other than "1", but a parse error
						// sends nothing after 10.
						handler.sendEmptyMessage(19);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取仓存详情失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取统计等级、种类
	 * */
	public void getJiageOption(int type,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		// type is an int turned into text by concatenation, so 2 is sent as "2".
		params.put("type", EncodingTools.stringToUtf(type+""));
		params.put("method", EncodingTools.stringToUtf("tjbset"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						JXC_JiageOptionModel p = new JXC_JiageOptionModel();
						// Four arrays are read: hwlv, hwzl, ywlb and hwlx. Each becomes maps with
						// keys id and nm and replaces, not extends, the matching map in the shared
						// option model.
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("hwlv");
							JSONArray ja = new JSONArray(strList);
							List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jolv = ja.getJSONObject(i);
								HashMap<String,String> maplv=new HashMap<String,String>();
								maplv.put("id", jolv.getString("lvid"));
								maplv.put("nm", jolv.getString("lvnm"));
								list.add(maplv);
							}
							// Each set call runs as soon as its array parses. If a later array
							// such as ywlb is missing, the level and sort maps are already updated
							// while the rest keep their old values.
							JxcInfoManager.getInstance().getOptionModel().setLevelMap(list);
							String hwzlList = jsonObject.getString("hwzl");
							JSONArray jahwzl = new JSONArray(hwzlList);
							List<HashMap<String, String>> listhwzl = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jahwzl.length(); i++) {
								JSONObject johwzl = jahwzl.getJSONObject(i);
								HashMap<String,String> mapzl=new HashMap<String,String>();
								mapzl.put("id", johwzl.getString("zlid"));
								mapzl.put("nm", johwzl.getString("zlnm"));
								listhwzl.add(mapzl);
							}
							JxcInfoManager.getInstance().getOptionModel().setSortMap(listhwzl);
							String ywlbList = jsonObject.getString("ywlb");
							JSONArray jaywlb = new JSONArray(ywlbList);
							List<HashMap<String, String>> listywlb = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jaywlb.length(); i++) {
								JSONObject joywlb = jaywlb.getJSONObject(i);
								HashMap<String,String> mapyw=new HashMap<String,String>();
								mapyw.put("id", joywlb.getString("lbid"));
								mapyw.put("nm", joywlb.getString("lbnm"));
								listywlb.add(mapyw);
							}
							JxcInfoManager.getInstance().getOptionModel().setWorkMap(listywlb);
							String hwlxList = jsonObject.getString("hwlx");
							JSONArray jahwlx = new JSONArray(hwlxList);
							List<HashMap<String, String>> listhwlx = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jahwlx.length(); i++) {
								JSONObject johwlx = jahwlx.getJSONObject(i);
								HashMap<String,String> maplx=new HashMap<String,String>();
								maplx.put("id", johwlx.getString("lxid"));
								maplx.put("nm", johwlx.getString("lxnm"));
								listhwlx.add(maplx);
							}
							JxcInfoManager.getInstance().getOptionModel().setTypeMap(listhwlx);
						}
						// Message 20 is sent after success or a status other than "1", but not
						// after a parse error.
						handler.sendEmptyMessage(20);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取等级、种类失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取地区列表
	 * */
	public void getPartOption(final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("tjaset"));
		params.toString();
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// Unlike the other callbacks, this one sends no message 10 first, so the handler
				// hears only 21, on success or on a status other than "1".
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						JXC_JiageOptionModel p = new JXC_JiageOptionModel();
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("dqxx");
							JSONArray ja = new JSONArray(strList);
							List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jolv = ja.getJSONObject(i);
								HashMap<String,String> maplv=new HashMap<String,String>();
								// Area rows use keys dqid and dqnm, stored as id and nm like the
								// other option maps.
								maplv.put("id", jolv.getString("dqid"));
								maplv.put("nm", jolv.getString("dqnm"));
								list.add(maplv);
							}
							// Replaces the area map in the shared option model; other option maps
							// are untouched.
							JxcInfoManager.getInstance().getOptionModel().setPartMap(list);
						}
						handler.sendEmptyMessage(21);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取区域信息失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取价格详细信息月累计
	 * */
	public void searchJiageOption(String levelnum, String sortnum,String startTm,String endTm,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlv", EncodingTools.stringToUtf(levelnum));
		params.put("kstm", EncodingTools.stringToUtf(startTm));
		params.put("jstm", EncodingTools.stringToUtf(endTm));
		// tjjgqx is the same action that searchJiageCurveOption posts; the two methods differ only
		// in how they store the reply.
		params.put("method", EncodingTools.stringToUtf("tjjgqx"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// Both stored maxima are reset to 0 before the reply is checked, so a failed or
				// non-"1" reply leaves them at 0 instead of at the previous search's values.
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							// rc rows go to the Ruku collection and cc rows to Chuku; both use the
							// same record keys.
							String strList = jsonObject.getString("rc");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageAverageModel> list = new ArrayList<JXC_JiageAverageModel>();
							for (int i = 0; i < ja.length(); i++) {
								
								JSONObject jo = ja.getJSONObject(i);
								JXC_JiageAverageModel p = new JXC_JiageAverageModel();
								p.setHwzlnm(jo.getString("hwzlnm"));
								p.setHwlvnm(jo.getString("hwlvnm"));
								p.setHwlxnm(jo.getString("hwlxnm"));
								p.setYwlbnm(jo.getString("ywlbnm"));
								p.setTm(jo.getString("tm"));
								p.setPjjg(jo.getString("pjjg"));
								//设置最高价格，坐标轴最高尺度
								String pjjg = jo.getString("pjjg");
								// Empty prices are skipped, and non-numeric text does not count
								// towards the highest price.
								if (pjjg != null && !pjjg.equals("")) {
									// Because the maximum starts at 0, rows priced 12.5, 13.0 and
									// 11.8 move it from 0 to 12.5 to 13.0, where it stays, and
									// negative prices never change it.
									double price = price(pjjg);
									if (JxcInfoManager.getInstance().getPrice_max_ru() < price) {
										JxcInfoManager.getInstance().setPrice_max_ru(price);
									}
								}
								// Inserting at index 0 reverses the server order, so rows A, B and
								// C end up stored as C, B, A.
								list.add(0,p);
							}
							//清空入库
							JxcInfoManager.getInstance().clearRuku();
							// The clear and addAll together replace the previous result, unlike
							// the bill lists, which accumulate.
							JxcInfoManager.getInstance().getRuku().addAll(list);
							
							//加载出厂
							String strCcList = jsonObject.getString("cc");
							JSONArray jacc = new JSONArray(strCcList);
							List<JXC_JiageAverageModel> listCc = new ArrayList<JXC_JiageAverageModel>();
							for (int i = 0; i < jacc.length(); i++) {
								JSONObject jo = jacc.getJSONObject(i);
								JXC_JiageAverageModel p = new JXC_JiageAverageModel();
								p.setHwzlnm(jo.getString("hwzlnm"));
								p.setHwlvnm(jo.getString("hwlvnm"));
								p.setHwlxnm(jo.getString("hwlxnm"));
								p.setYwlbnm(jo.getString("ywlbnm"));
								p.setTm(jo.getString("tm"));
								p.setPjjg(jo.getString("pjjg"));
								//设置最高价格，坐标轴最高尺度
								String pjjg = jo.getString("pjjg");
								if (pjjg != null && !pjjg.equals("")) {
									double price = price(pjjg);
									if (JxcInfoManager.getInstance().getPrice_max_chu() < price) {
										JxcInfoManager.getInstance().setPrice_max_chu(price);
									}
								}
								
								listCc.add(0,p);
							}
							JxcInfoManager.getInstance().clearChuku();
							JxcInfoManager.getInstance().getChuku().addAll(listCc);
							// Message 22 is sent only after both rc and cc parse under bool "1".
							// Any other status, or a parse error, sends nothing after 10.
							handler.sendEmptyMessage(22);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取价格曲线月累计
	 * */
	public void searchJiageCurveOption(String levelnum, String sortnum,String startTm,String endTm,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlv", EncodingTools.stringToUtf(levelnum));
		params.put("kstm", EncodingTools.stringToUtf(startTm));
		params.put("jstm", EncodingTools.stringToUtf(endTm));
		params.put("method", EncodingTools.stringToUtf("tjjgqx"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("rc");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageCenterModel> list = new ArrayList<JXC_JiageCenterModel>();
							// pjjgAll gathers each price followed by a comma, such as
							// "12.5,13.0,", and chartStr later drops the final comma.
							String pjjgAll="";
							List<HashMap<String,String>> dataList=new ArrayList<HashMap<String,String>>();
							HashMap<String,String> pjjgMap=new HashMap<String,String>();
							// A HashSet removes repeated dates but keeps no order, so chartTm is
							// called with sorting switched on.
							Set<String> tmSet=new HashSet<String>();
							for (int i = 0; i < ja.length(); i++) {
								
								JSONObject jo = ja.getJSONObject(i);
								JXC_JiageCenterModel p = new JXC_JiageCenterModel();
								p.setHwzlnm(jo.getString("hwzlnm"));
								p.setHwlvnm(jo.getString("hwlvnm"));
								p.setHwlxnm(jo.getString("hwlxnm"));
								p.setYwlbnm(jo.getString("ywlbnm"));
								p.setX(jo.getString("tm"));
								p.setY(jo.getString("pjjg"));
								// X holds the date and Y the average price, and every point in
								// this series is named 入厂.
								p.setName("入厂");
								//设置最高价格，坐标轴最高尺度
								String pjjg = jo.getString("pjjg");
								if (pjjg != null && !pjjg.equals("")) {
									double price = price(pjjg);
									if (JxcInfoManager.getInstance().getPrice_max_ru() < price) {
										JxcInfoManager.getInstance().setPrice_max_ru(price);
									}
								}
								
								// Every row's price text is added, including empty ones skipped
								// for the maximum, so an empty pjjg contributes a bare comma.
								pjjgAll+=jo.getString("pjjg")+",";
								tmSet.add(jo.getString("tm"));
								// Front insertion reverses the stored curve points against the
								// server order, as in searchJiageOption.
								list.add(0,p);
							}
							pjjgMap.put("name", "入厂");
							pjjgMap.put("data", pjjgAll);
							dataList.add(pjjgMap);
							JxcInfoManager.getInstance().clearCurveRuku();
							JxcInfoManager.getInstance().getCurveRuku().addAll(list);
							
							// pjjgAll is cleared so the cc series starts empty; the rc string is
							// already held in pjjgMap.
							pjjgAll="";
							List<HashMap<String,String>> dataChuList=new ArrayList<HashMap<String,String>>();
							Set<String> tmChuSet=new HashSet<String>();
							HashMap<String,String> pjjgMap1=new HashMap<String,String>();
							String strCcList = jsonObject.getString("cc");
							JSONArray jacc = new JSONArray(strCcList);
							List<JXC_JiageCenterModel> listCc = new ArrayList<JXC_JiageCenterModel>();
							for (int i = 0; i < jacc.length(); i++) {
								JSONObject jo = jacc.getJSONObject(i);
								JXC_JiageCenterModel p = new JXC_JiageCenterModel();
								p.setHwzlnm(jo.getString("hwzlnm"));
								p.setHwlvnm(jo.getString("hwlvnm"));
								p.setHwlxnm(jo.getString("hwlxnm"));
								p.setYwlbnm(jo.getString("ywlbnm"));
								p.setX(jo.getString("tm"));
								p.setY(jo.getString("pjjg"));
								p.setName("出厂");
								//设置最高价格，坐标轴最高尺度
								String pjjg = jo.getString("pjjg");
								if (pjjg != null && !pjjg.equals("")) {
									double price = price(pjjg);
									if (JxcInfoManager.getInstance().getPrice_max_chu() < price) {
										JxcInfoManager.getInstance().setPrice_max_chu(price);
									}
								}
								
								listCc.add(0,p);
								
								pjjgAll+=jo.getString("pjjg")+",";
								tmChuSet.add(jo.getString("tm"));
							}
							pjjgMap1.put("name", "出厂");
							pjjgMap1.put("data", pjjgAll);
							dataChuList.add(pjjgMap1);
							//得到入库json
							String strRuPjjg = chartStr(dataList);
							String strRuTm = chartTm(tmSet, true);
							//保存时间和价格
							JxcInfoManager.getInstance().setTm(strRuTm);
							JxcInfoManager.getInstance().setPjjg(strRuPjjg);
							//得到出厂json
							String strChuPjjg = chartStr(dataChuList);
							String strChuTm = chartTm(tmChuSet, true);
							//保存时间和价格
							JxcInfoManager.getInstance().setTmChuchang(strChuTm);
							JxcInfoManager.getInstance().setPjjgChuchang(strChuPjjg);
							//保存
							JxcInfoManager.getInstance().clearCurveChuku();
							JxcInfoManager.getInstance().getCurveChuku().addAll(listCc);
							// Message 24 is sent only when both series parsed under bool "1".
							handler.sendEmptyMessage(24);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}
	
	/**
	 * Produces a bracketed list of quoted labels for the chart. Labels A and B give ['A','B'], and
	 * an empty set gives [].
	 */
	protected String chartTm(Set<String> tmSet,boolean isSort) {
		DateComparator dateComparator=new DateComparator();
		List<String> dateList=new ArrayList<String>();
		// The set is copied into a list because Collections.sort needs one. With isSort false the
		// set's own iteration order is kept, which is insertion order for the LinkedHashSet
		// caller.
		dateList.addAll(tmSet);
		StringBuffer tmString=new StringBuffer();
		StringBuffer strTm=new StringBuffer();
		strTm.append("[");
		if (isSort) {
			Collections.sort(dateList, dateComparator);
		}
		
		for (int i = 0; i < dateList.size(); i++) {
			tmString.append("'"+dateList.get(i)+"',");
		}
		// The trailing comma is removed only when at least one label exists, so an empty set
		// yields [] without calling substring on an empty buffer.
		if (tmString.length()>0) {
			strTm.append(tmString.substring(0,tmString.length()-1));
		}
		strTm.append("]");
		return strTm.toString();
	}

	/**
	 * Wraps each map's name and comma-terminated data as {'name': 'N','data':[...]} and joins them
	 * in one array. With no maps it returns an empty string, not [].
	 */
	protected String chartStr(List<HashMap<String, String>> dataList) {
		
		StringBuffer strBuffer=new StringBuffer();
		StringBuffer itemBuffer=new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String,String> itemMap=new HashMap<String, String>();
			itemMap=dataList.get(i);
			String name = itemMap.get("name");
			String data = itemMap.get("data");
			itemBuffer.append("{'name': '").append(name).append("','data':[");
			// Each data string is expected to end in a comma, which is cut here: "1,2," becomes
			// 1,2, and an empty string stays empty, giving data:[].
			if (data.length()>0) {
				data = data.substring(0,data.length()-1);
			}
			itemBuffer.append(data).append("]},");
		}
		String s = "";
		// The comma after the last item is cut, so two items give [{...},{...}].
		if (itemBuffer != null && itemBuffer.length() > 0) {
			strBuffer.append("[").append(itemBuffer.substring(0, itemBuffer.length()-1)).append("]");
			s=strBuffer.toString();
		}
		return s;
	}

	/**
	 * 获取价格详细信息区域中心
	 * */
	public void searchJiageSingleRegionColumnOption(String typenum, String sortnum,String time,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlx", EncodingTools.stringToUtf(typenum));
		params.put("kstm", EncodingTools.stringToUtf(time));
		// tjjgzz takes the single time kstm rather than a start and end pair.
		params.put("method", EncodingTools.stringToUtf("tjjgzz"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				// The maxima reset here are not recomputed anywhere in this method, so both stay 0
				// after it runs.
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							// tjdata holds groups, each with a name in ywlbnm and its own data
							// array of grade names lvnm and prices jg.
							String strList = jsonObject.getString("tjdata");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageCenterModel> list = new ArrayList<JXC_JiageCenterModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								String strDataList = jo.getString("data");
								String strDataname = jo.getString("ywlbnm");
								List<JXC_JiageCenterModel> data=new ArrayList<JXC_JiageCenterModel>();
								JSONArray jadata = new JSONArray(strDataList);
								for (int j = 0; j < jadata.length(); j++) {
									JSONObject jodata = jadata.getJSONObject(j);
									JXC_JiageCenterModel p = new JXC_JiageCenterModel();
									p.setX(jodata.getString("lvnm"));
									p.setY(jodata.getString("jg"));
									p.setName(strDataname);
									// Points are inserted at the front, so each group's bars come
									// out in reverse server order.
									data.add(0,p);
								}
								// A group named exactly 进厂价格 replaces the Ruku curve collection;
								// any other name replaces Chuku, so with several such groups only
								// the last one remains there.
								if (strDataname.equals("进厂价格")) {
									//清除入厂集合
									JxcInfoManager.getInstance().clearCurveRuku();
									//添加入厂集合
									JxcInfoManager.getInstance().getCurveRuku().addAll(data);
								}else{
									JxcInfoManager.getInstance().clearCurveChuku();
									JxcInfoManager.getInstance().getCurveChuku().addAll(data);
								}
							}
							JxcInfoManager.getInstance().clearRegionColume();
							JxcInfoManager.getInstance().getRegionColume().addAll(list);
							// Message 23 is sent only when bool is "1" and every group parsed.
							handler.sendEmptyMessage(23);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取价格曲线区域中心
	 * */
	public void searchJiageRegionCurveOption(String levelnum, String sortnum,String partnum,String typenum,String worknum,
			String startTm,String endTm,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlv", EncodingTools.stringToUtf(levelnum));
		params.put("hwlx", EncodingTools.stringToUtf(typenum));
		params.put("ywlb", EncodingTools.stringToUtf(worknum));
		params.put("dq", EncodingTools.stringToUtf(partnum));
		params.put("kstm", EncodingTools.stringToUtf(startTm));
		params.put("jstm", EncodingTools.stringToUtf(endTm));
		// All seven filters are sent, each through stringToUtf, under the action tjqyqx.
		params.put("method", EncodingTools.stringToUtf("tjqyqx"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("tjdata");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageCenterModel> list = new ArrayList<JXC_JiageCenterModel>();
							// tm, pjjg and name span every group: prices and quoted dates are
							// concatenated for all rows, while name keeps only the last group's
							// qunm.
							String tm="";
							String pjjg="";
							String name="";
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo=ja.getJSONObject(i);
								String strDataList = jo.getString("data");
								String strDataname = jo.getString("qunm");
								JSONArray jadata=new JSONArray(strDataList);
								for (int j = 0; j < jadata.length(); j++) {
									JSONObject jodata=jadata.getJSONObject(j);
									JXC_JiageCenterModel p = new JXC_JiageCenterModel();
									p.setHwzlnm(jodata.getString("hwzlnm"));
									p.setHwlvnm(jodata.getString("hwlvnm"));
									p.setHwlxnm(jodata.getString("hwlxnm"));
									p.setYwlbnm(jodata.getString("ywlbnm"));
									//设置数据实体类
									p.setX(jodata.getString("tm"));
									p.setY(jodata.getString("pjjg"));
									p.setName(strDataname);
									name=strDataname;
									pjjg+=jodata.getString("pjjg")+",";
									// Each date is quoted here as it arrives, with no
									// deduplication or sorting, unlike searchJiageCurveOption.
									tm+="'"+jodata.getString("tm")+"'"+",";
									list.add(0, p);
								}
							}
							// Trims the trailing comma, so "1,2," becomes "1,2".
							if (!pjjg.equals("") && pjjg.length()>0) {
								pjjg = pjjg.substring(0,pjjg.length()-1);
							}
							if (!tm.equals("") && tm.length()>0) {
								tm = tm.substring(0,tm.length()-1);
							}
							//拼接价格
							StringBuffer pjjgBuffer=new StringBuffer();
							// With two rows priced 1 and 2 in group N, the result is [{'name':
							// 'N','data' :[1,2]}], a slightly different spacing from chartStr's
							// output.
							pjjgBuffer.append("[{'name': '"+name+"','data' :");
							pjjgBuffer.append("[");
							pjjgBuffer.append(pjjg);
							pjjgBuffer.append("]}]");
							//拼接时间
							StringBuffer tmBuffer=new StringBuffer();
							// With no rows, tm stays empty and the label string is [].
							tmBuffer.append("[");
							tmBuffer.append(tm);
							tmBuffer.append("]");
							//清空区域中心集合
							JxcInfoManager.getInstance().clearRegionColume();
							//添加区域中心集合
							JxcInfoManager.getInstance().getRegionColume().addAll(list);
							//清空入库集合
							JxcInfoManager.getInstance().clearCurveRuku();
							//添加入库集合
							JxcInfoManager.getInstance().getCurveRuku().addAll(list);
							//设置时间、价格
							JxcInfoManager.getInstance().setTm(tmBuffer.toString());
							JxcInfoManager.getInstance().setPjjg(pjjgBuffer.toString());
							// Only the region and Ruku curve collections and the incoming strings
							// are refreshed; Chuku and the Chuchang strings keep whatever an
							// earlier call left.
							handler.sendEmptyMessage(24);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取价格详细信息区域柱状图
	 * */
	public void searchJiageColumnOption(String levelnum,String sortnum, String typenum,String startTm,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlv", EncodingTools.stringToUtf(levelnum));
		params.put("hwlx", EncodingTools.stringToUtf(typenum));
		params.put("kstm", EncodingTools.stringToUtf(startTm));
		// tjqyzz replies in the same group layout as tjjgzz, but each point's X is the area dq
		// instead of a grade name.
		params.put("method", EncodingTools.stringToUtf("tjqyzz"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("tjdata");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageCenterModel> list = new ArrayList<JXC_JiageCenterModel>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								String strDataList = jo.getString("data");
								String strDataname = jo.getString("ywlbnm");
								List<JXC_JiageCenterModel> data=new ArrayList<JXC_JiageCenterModel>();
								JSONArray jadata = new JSONArray(strDataList);
								for (int j = 0; j < jadata.length(); j++) {
									JSONObject jodata = jadata.getJSONObject(j);
									JXC_JiageCenterModel p = new JXC_JiageCenterModel();
									p.setX(jodata.getString("dq"));
									p.setY(jodata.getString("jg"));
									p.setName(strDataname);
									// Front insertion reverses each group's bars against the
									// server order.
									data.add(0,p);
								}
								// The same name rule applies: 进厂价格 replaces the Ruku curve
								// collection, and any other group replaces Chuku.
								if (strDataname.equals("进厂价格")) {
									//清除入厂集合
									JxcInfoManager.getInstance().clearCurveRuku();
									//添加入厂集合
									JxcInfoManager.getInstance().getCurveRuku().addAll(data);
								}else{
									JxcInfoManager.getInstance().clearCurveChuku();
									JxcInfoManager.getInstance().getCurveChuku().addAll(data);
								}
							}
							JxcInfoManager.getInstance().clearRegionColume();
							JxcInfoManager.getInstance().getRegionColume().addAll(list);
							// Message 23 is sent only on a parsed bool "1" reply; the maxima stay
							// at the 0 set above.
							handler.sendEmptyMessage(23);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}
	/**
	 * 获取区域详细信息柱状图
	 * */
	public void searchJiageRegionColumnOption(String sortnum, String typenum,String partnum, String startTm,final Handler handler, final Context mContext) {
		String url = "http://203.0.113.10:5018/Wap/WapJXCHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("hwzl", EncodingTools.stringToUtf(sortnum));
		params.put("hwlx", EncodingTools.stringToUtf(typenum));
		params.put("dq", EncodingTools.stringToUtf(partnum));
		params.put("kstm", EncodingTools.stringToUtf(startTm));
		// tjdqyzz is filtered by sort, type, area and a single start time.
		params.put("method", EncodingTools.stringToUtf("tjdqyzz"));
		String info = params.toString();
		System.out.println(info);
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String str) {
				handler.sendEmptyMessage(10);
				//更新入库最高价
				JxcInfoManager.getInstance().setPrice_max_ru(0);
				//更新出库最高价
				JxcInfoManager.getInstance().setPrice_max_chu(0);
				boolean result = ParseCheck.checkJsonArray(str, mContext);
				if (result) {
					try {
						JSONArray jaEnterprise = new JSONArray(str);
						JSONObject jsonObject = jaEnterprise.getJSONObject(0);
						String bool = jsonObject.getString("bool");
						if (!bool.equals("0") && bool.equals("1")) {
							String strList = jsonObject.getString("tjdata");
							JSONArray ja = new JSONArray(strList);
							List<JXC_JiageCenterModel> list = new ArrayList<JXC_JiageCenterModel>();
							//保存表格的时间AND价格
							List<HashMap<String,String>> pjjgMap=new ArrayList<HashMap<String,String>>();
							// Collects every level name across all groups, keeping first-seen
							// order for the unsorted chartTm call below.
							Set<String> tmSet=new LinkedHashSet<String>();
							for (int i = 0; i < ja.length(); i++) {
								//保存每组价格
								String pjjgAll="";
								HashMap<String,String> itemMap=new HashMap<String, String>();
								
								JSONObject jo = ja.getJSONObject(i);
								String strDataList = jo.getString("data");
								String strDataname = jo.getString("ywlbnm");
								List<JXC_JiageCenterModel> data=new ArrayList<JXC_JiageCenterModel>();
								JSONArray jadata = new JSONArray(strDataList);
								for (int j = 0; j < jadata.length(); j++) {
									JSONObject jodata = jadata.getJSONObject(j);
									JXC_JiageCenterModel p = new JXC_JiageCenterModel();
									p.setX(jodata.getString("lvnm"));
									p.setY(jodata.getString("jg"));
									p.setName(strDataname);
									pjjgAll+=jodata.getString("jg")+",";
									// Level names are merged across all groups into one label set.
									// Because chartTm is called with isSort false, the labels keep
									// the order in which they first appear in the response.
									tmSet.add(jodata.getString("lvnm"));
									// Each point goes both to the front of the combined list,
									// which is reversed, and to the end of its group list, which
									// keeps server order, so the region and curve collections hold
									// opposite orders.
									list.add(0,p);
									//集合数据
									data.add(p);
								}
								//名称
								itemMap.put("name", strDataname);
								//单类型集合价格
								itemMap.put("data", pjjgAll);
								//添加价格
								pjjgMap.add(itemMap);
								
								// 进厂价格 replaces the Ruku curve collection; any other group name
								// replaces Chuku, so the last such group wins.
								if (strDataname.equals("进厂价格")) {
									//清除入厂集合
									JxcInfoManager.getInstance().clearCurveRuku();
									//添加入厂集合
									JxcInfoManager.getInstance().getCurveRuku().addAll(data);
								}else{
									JxcInfoManager.getInstance().clearCurveChuku();
									JxcInfoManager.getInstance().getCurveChuku().addAll(data);
								}
							}
							// Groups 进厂价格 with grades L1 at 20 and L2 at 30, plus another group
							// with L1 at 25, give two series, [20,30] and [25], under labels
							// ['L1','L2']. Values match labels by position, so each group should
							// list grades in first-seen order.
							String strPjjg = chartStr(pjjgMap);
							String strTm = chartTm(tmSet, false);
							//设置价格与时间
							JxcInfoManager.getInstance().setTm(strTm);
							JxcInfoManager.getInstance().setPjjg(strPjjg);
							
							JxcInfoManager.getInstance().clearRegionColume();
							JxcInfoManager.getInstance().getRegionColume().addAll(list);
							// Message 23 is sent only after every group parsed under bool "1".
							handler.sendEmptyMessage(23);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("jxc", "数据异常");
					}
				} else {
					PrintTools.showMsgByToast("获取价格数据失败", mContext);
				}
			}
		});
	}

	/**
	 * pjjg as a number. Text that is no number gives negative infinity, so it never raises a
	 * highest price.
	 */
	private static double price(String pjjg) {
		try {
			// parseDouble ignores surrounding whitespace, so " 12.5 " gives 12.5. The text "NaN"
			// parses to NaN, and since max < NaN is false it also leaves the maximum alone.
			return Double.parseDouble(pjjg);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return Double.NEGATIVE_INFINITY;
		}
	}
}
