/*
 * Wraps one server handler for heat-station running records: saving a reading, listing station
 * names, paging through saved records, and fetching chart data. Each public method builds
 * AjaxParams with a "method" selector and UTF-encoded fields, shows a modal ProgressDialog, and
 * posts through HttpTools.httpPost. The response callback first dismisses the dialog, then lets
 * ParseCheck.checkJsonArray decide whether the body is parsed, and reads the first element of the
 * returned JSON array. The save call reports through Handler message codes, while the other three
 * report through the nested callback interfaces. The static HotMaxId is set by the list request so
 * later page requests can send it back.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.nengyuan.HuanReZhanInfo;
import com.fennevia.xoa_group.ui.nengyuan.ZhanMingInfo;
import com.fennevia.xoa_group.view.xListview.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotYunXingHttp {

    //"null" 表示尚未取得，首次请求列表后保存服务器返回的 MaxId
    public  static String HotMaxId = "null";

    //1、添加热计量
    public void addHotYunXing(String HTR_SiteName, String HTR_M, String HTR_Mark1, String HTR_Consumption1, String HTR_Mark2, String HTR_Consumption2, String HTR_Mark3, String HTR_Consumption3, String HTR_Fault,
                              String HTR_Date, final Handler handler, final Context context, final int what) {
        String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
        // Each saved record is tagged with the id and real name held by the User singleton, and
        // HTR_Id is always sent as "0".
        AjaxParams params = new AjaxParams();
        params.put("HTR_Userid", EncodingTools.stringToUtf(User.getInstance().getUid()));
        params.put("HTR_Username", EncodingTools.stringToUtf(User.getInstance().getRealName()));
        params.put("method", EncodingTools.stringToUtf("HeatTaskRunning_Save"));
        params.put("HTR_Id", EncodingTools.stringToUtf("0"));
        params.put("HTR_SiteName", EncodingTools.stringToUtf(HTR_SiteName));//热站名称
        params.put("HTR_M", EncodingTools.stringToUtf(HTR_M));
        params.put("HTR_Mark1", EncodingTools.stringToUtf(HTR_Mark1));
        params.put("HTR_Consumption1", EncodingTools.stringToUtf(HTR_Consumption1));
        params.put("HTR_Mark2", EncodingTools.stringToUtf(HTR_Mark2));
        params.put("HTR_Consumption2", EncodingTools.stringToUtf(HTR_Consumption2));
        params.put("HTR_Mark3", EncodingTools.stringToUtf(HTR_Mark3));
        params.put("HTR_Consumption3", EncodingTools.stringToUtf(HTR_Consumption3));
        params.put("HTR_Fault", EncodingTools.stringToUtf(HTR_Fault));//运行问题
        params.put("HTR_Date", EncodingTools.stringToUtf(HTR_Date));//时间
        // Prints the full query, including the user's id and name, to standard output.
        System.out.println(url + "?" + params.toString());
        final ProgressDialog dialog_http = new ProgressDialog(context);
        dialog_http.setMessage("提交中，请稍候...");
        // The dialog cannot be closed by touching outside it. It goes away only at the start of
        // the response callback.
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                if (dialog_http != null) {
                    dialog_http.dismiss();
                }
                // When this check fails, nothing is parsed and no handler message is sent for this
                // request.
                boolean checkJsonArray = ParseCheck.checkJsonArray(str, context);
                System.err.println("nengyuan:" + str);
                if (checkJsonArray) {
                    JSONArray ja;
                    try {
                        ja = new JSONArray(str);
                        if (ja.length() > 0) {
                            JSONObject jsonObject = ja.getJSONObject(0);
                            // getString throws if "bool" is missing, which sends the request to
                            // the catch branch and message 62.
                            String resultCode = jsonObject.getString("bool");
                            // Outcome codes are "1", which sends the caller's what; "2", which the
                            // log marks as today's record already existing for this station, sends
                            // 101; any other value sends 102. An empty array sends no message at
                            // all.
                            if ("1".equals(resultCode)) {
                                PrintTools.printbyLogError("nengyuan", "成功");
                                handler.sendEmptyMessage(what);
                            }else if ("2".equals(resultCode)) {
                                handler.sendEmptyMessage(101);
                                PrintTools.printbyLogError("nengyuan", "当前站点今日已存在记录");
                            }else {
                                PrintTools.printbyLogError("nengyuan", "失败");
                                handler.sendEmptyMessage(102);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PrintTools.printbyLogError("task", "task列表");
                        // Parse failures report 62 on the same handler, so the caller's what must
                        // differ from 62, 101 and 102 for the outcomes to be told apart.
                        handler.sendEmptyMessage(62);
                    }

                }
            }
        });
    }
    //获取站名
    public void getHotZhanMing(final Handler handler, final Context context,final CallBackZhanMingList callBack) {
        String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
        AjaxParams params = new AjaxParams();
        // Only the method selector is sent, with no user or filter fields.
        params.put("method", EncodingTools.stringToUtf("HeatTaskSiteName_GitList"));
        System.out.println(url + "?" + params.toString());
        final ProgressDialog dialog_http = new ProgressDialog(context);
        dialog_http.setMessage("提交中，请稍候...");
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                if (dialog_http != null) {
                    dialog_http.dismiss();
                }
                boolean checkJsonArray = ParseCheck.checkJsonArray(str, context);
                System.err.println("站名列表:" + str);
                if (checkJsonArray) {
                    JSONArray ja = null;
                    try {
                        ja = new JSONArray(str);
                        // An empty top-level array, or a "bool" other than "1", ends the request
                        // with neither a callback nor a handler message.
                        if (ja.length() > 0) {
                            JSONObject jsonObject = ja.getJSONObject(0);
                            String resultCode = jsonObject.getString("bool");
                            if ("1".equals(resultCode)) {
                                PrintTools.printbyLogError("nengyuan", "成功");
                                JSONObject object = new JSONArray(str).getJSONObject(0);
                                JSONArray ja2 = object.getJSONArray("rows");
                                List<ZhanMingInfo> dataList = new ArrayList<>();
                                for (int i = 0; i < ja2.length(); i++) {
                                    JSONObject object2 = ja2.getJSONObject(i);
                                    ZhanMingInfo info = new ZhanMingInfo();
                                    // Each row needs all four keys as strings. One missing key
                                    // throws, discards the whole list and sends message 62.
                                    info.HTS_Id = object2.getString("HTS_Id");
                                    info.HTS_Name =object2.getString("HTS_Name");
                                    info.HTS_Referred = object2.getString("HTS_Referred");
                                    info.IsDel = object2.getString("IsDel");
                                    dataList.add(info);
                                }
                                // The callback fires only for a non-empty list, so zero stations
                                // means the caller hears nothing.
                                if (dataList.size()>0&&callBack !=null) {
                                    callBack.getlist(dataList);
                                }
                            }else {
                                PrintTools.printbyLogError("nengyuan", "失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PrintTools.printbyLogError("task", "task列表");
                        handler.sendEmptyMessage(62);
                    }

                }
            }
        });
    }

    //获取列表
    public void HotYunXingList(String PageCount, String page, final String MaxId, final Context context, final HotListCallBack callBack, final XListView lv_all) {
        String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("method", EncodingTools.stringToUtf("HeatTaskRunning_GitList"));
        // PageCount and page are sent exactly as given. No range is checked here.
        params.put("PageCount", EncodingTools.stringToUtf(PageCount));
        params.put("page", EncodingTools.stringToUtf(page));
        // MaxId must be a non-null reference, because equals is called on it. The literal "null"
        // means no MaxId is known yet, so the parameter is left out. For example, a first call
        // with "null" omits it; if the response carries MaxId "250", HotMaxId becomes "250", and a
        // later call passing HotMaxId sends MaxId=250.
        if (!MaxId.equals("null")) {
            params.put("MaxId", EncodingTools.stringToUtf(MaxId));
        }
        System.out.println(url + "?" + params.toString());
        final ProgressDialog dialog_http = new ProgressDialog(context);
        dialog_http.setMessage("获取数据中...");
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                if (dialog_http != null) {
                    dialog_http.dismiss();
                }
                boolean checkJsonArray = ParseCheck.checkJsonArray(str, context);
                System.err.println("换热站记录列表:" + str);
                if (checkJsonArray) {
                    List<HuanReZhanInfo> taskList = new ArrayList<>();
                    try {
                        // Unlike the other responses, no "bool" field is checked here. The first
                        // array element must hold "rows" and, on a first request, "MaxId", or the
                        // catch branch runs.
                        JSONObject object1 = new JSONArray(str).getJSONObject(0);
                        JSONArray ja2 = object1.getJSONArray("rows");
                        for (int i = 0; i < ja2.length(); i++) {
                            JSONObject object = ja2.getJSONObject(i);
                            HuanReZhanInfo info = new HuanReZhanInfo();
                            // HTR_Id is read with getInt, so a non-numeric id throws and the whole
                            // page is dropped.
                            info.HTR_Id = object.getInt("HTR_Id");
                            info.HTR_SiteName = object.getString("HTR_SiteName");
                            info.HTR_M=object.getString("HTR_M");
                            info.HTR_Mark1=object.getString("HTR_Mark1");
                            info.HTR_Consumption1=object.getString("HTR_Consumption1");
                            info.HTR_Mark2=object.getString("HTR_Mark2");
                            info.HTR_Consumption2=object.getString("HTR_Consumption2");
                            info.HTR_Mark3=object.getString("HTR_Mark3");
                            info.HTR_Consumption3=object.getString("HTR_Consumption3");
                            info.HTR_Fault=object.getString("HTR_Fault");
                            info.HTR_Date=object.getString("HTR_Date");
                            info.IsDel=object.getString("IsDel");
                            taskList.add(info);
                        }
                        // Later pages leave HotMaxId alone, so it keeps the value from the first
                        // request until a caller sends "null" again.
                        if (MaxId.equals("null")) {
                            HotMaxId=object1.getString("MaxId");
                        }
                        // The refresh and load-more indicators are stopped on all three paths
                        // (success, parse error and failed check), so the list view never stays
                        // stuck spinning.
                        if (lv_all != null) {
                            lv_all.stopRefresh();
                            lv_all.stopLoadMore();
                        }
                        // An empty page only shows a "no more data" toast and skips the callback,
                        // leaving the caller's list as it was.
                        if (taskList.size() > 0) {
                            Toast.makeText(context, "获取数据成功！", Toast.LENGTH_SHORT).show();
                            if (callBack != null) {
                                callBack.getlist(taskList);
                            }
                        }else {
                            Toast.makeText(context, "没有数据了！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (final JSONException e) {
                        if (lv_all != null) {
                            lv_all.stopRefresh();
                            lv_all.stopLoadMore();
                        }
                        Toast.makeText(context, "获取数据出错！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }else {
                    if (lv_all != null) {
                        lv_all.stopRefresh();
                        lv_all.stopLoadMore();
                    }
                    Toast.makeText(context, "获取数据出错了！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取曲线图数据
    public void getChartInfo(String chartType,String zhanming, String startTime, String endTime
    , final Context context,final HotChartCallBack callBack ) {
        String url = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
        //按图名选择请求方法：水、电、热
        AjaxParams params = new AjaxParams();
        // chartType is matched against the HotTaskUtils names to choose the water, power or heat
        // chart method.
        if (HotTaskUtils.TYPE_CHARTNAME_SHUI.equals(chartType)) {
            params.put("method", EncodingTools.stringToUtf("Running_Chart_Water"));
        }else if (HotTaskUtils.TYPE_CHARTNAME_DIAN.equals(chartType)) {
            params.put("method", EncodingTools.stringToUtf("Running_Chart_Power"));
        }else if (HotTaskUtils.TYPE_CHARTNAME_RE.equals(chartType)) {
            params.put("method", EncodingTools.stringToUtf("Running_Chart_Heat"));
        }
        // The station name and date range are passed through as given. Their format is not checked
        // in this class.
        params.put("getSiteName", EncodingTools.stringToUtf(zhanming));
        params.put("getStartDate", EncodingTools.stringToUtf(startTime));
        params.put("getEndDate", EncodingTools.stringToUtf(endTime));
        System.out.println(url + "?" + params.toString());
        final ProgressDialog dialog_http = new ProgressDialog(context);
        dialog_http.setMessage("获取数据中...");
        dialog_http.setCanceledOnTouchOutside(false);
        dialog_http.show();
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                // Logs the raw body before anything else, even when the check below rejects it.
                Log.e("hotyunxing",str);
                if (dialog_http != null) {
                    dialog_http.dismiss();
                }
                boolean checkJsonArray = ParseCheck.checkJsonArray(str, context);
                System.err.println("站名列表:" + str);
                if (checkJsonArray) {
                    JSONArray ja = null;
                    try {
                        ja = new JSONArray(str);
                        if (ja.length() > 0) {
                            JSONObject jsonObject = ja.getJSONObject(0);
                            String resultCode = jsonObject.getString("bool");
                            if ("1".equals(resultCode)) {
                                PrintTools.printbyLogError("nengyuan", "成功");
                                String content = jsonObject.getString("content");
                                Log.e("content","content"+content);
                                //内容以 | 分隔：时间、表数、实际值
                                String[] split = content.split("\\|");
                                // Each piece defaults to "0" when the content has too few parts.
                                // For example, "1|2" gives chatTime "1", chatBiao "2" and chatShi
                                // "0". "1|2|" gives the same result, because split drops trailing
                                // empty strings.
                                String chatTime = "0";
                                String chatBiao = "0";
                                String chatShi = "0";
                                Log.e("split", "split:" + split.length);
                                for (int i = 0; i<split.length; i++){
                                    Log.e("split", "split"+i+":" + split[i]);
                                }
                                // The three checks are independent, and each one fills a single
                                // slot only when the array reaches that index.
                                if (split.length>0) {
                                    chatTime = split[0];
                                }if (split.length>1) {
                                    chatBiao = split[1];
                                }if (split.length>2) {
                                    chatShi = split[2];
                                }
                                // callBack is called without a null check, so callers must pass
                                // one.
                                callBack.getlist(chatTime,chatBiao,chatShi);
                            }else {
                                // A "bool" other than "1" still delivers "0","0","0", so the chart
                                // gets defaults. A parse error or a failed check delivers nothing.
                                callBack.getlist("0","0","0");
                                PrintTools.printbyLogError("nengyuan", "失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PrintTools.printbyLogError("nengyuan", "nengyuan");
                    }

                }
            }
        });
    }
    /**
     * Receives one parsed page of records. It is called only when that page has at least one row.
     */
    public interface HotListCallBack{
        void getlist (List<HuanReZhanInfo> list);
    }
    /**
     * Receives the three pipe-separated pieces of the chart content as raw strings, with "0" in
     * place of any piece the server left out.
     */
    public interface HotChartCallBack{
        void getlist(String chatTime, String chatBiao, String chatShi);
    }
    /**
     * Receives the parsed station list. It is called only when the "bool" is "1" and the list is
     * non-empty.
     */
    public interface CallBackZhanMingList {
        void getlist (List<ZhanMingInfo> list);
    }
}
