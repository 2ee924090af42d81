/*
 * Sends approval-workflow requests to one server handler and turns its JSON replies into model
 * objects stored in the CheckInfoManager singleton. Each public method builds an AjaxParams form,
 * passing every text value through EncodingTools.stringToUtf, and posts it with
 * HttpTools.httpPost. The reply string reaches an anonymous HttpCallBack, which checks it with
 * ParseCheck.checkJsonArray, reads the first object of the top-level array, and branches on its
 * "rzt" code. Parsed data goes into CheckInfoManager, and the caller's Handler then receives the
 * caller-chosen "what" value, so screens read the stored data only after that message arrives.
 * Several paths also send message 19 or show a toast.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.ReportProgressInfo;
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
 * Holds no fields of its own, so any instance behaves the same. All shared state lives in
 * CheckInfoManager, whose lists this class fills, appends to, clears or reads by index.
 */
public class CheckHttp {

    /**
     * 获取审核列表
     */
    public void getCheckList(String flowtype, String state,
            String start, String end, String per, String listType,
            String pkey, String rNum, String searchinfo,
            final Handler handler, final Context context, final int what,
            final int what_err) {

        // Unlike the other requests, the server method name comes from listType. pkey and rNum are
        // sent with the filters, and repeated calls append further rows to the same shared list,
        // so they act as paging values.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
                .getUid()));
        params.put("ftyp", EncodingTools.stringToUtf(flowtype));// 流程类型
        params.put("ouser", EncodingTools.stringToUtf(per));
        params.put("sttm", EncodingTools.stringToUtf(start));
        params.put("edtm", EncodingTools.stringToUtf(end));
        params.put("Adstate", EncodingTools.stringToUtf(state));// 审核状态
        params.put("titkey", EncodingTools.stringToUtf(searchinfo));
        params.put("method", EncodingTools.stringToUtf(listType));
        params.put("pkey", EncodingTools.stringToUtf(pkey));
        params.put("rNum", EncodingTools.stringToUtf(rNum));

        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                // Only text that ParseCheck.checkJsonArray accepts is parsed. Anything else goes
                // to the else branch, which shows a toast, empties the shared check list and sends
                // what_err.
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);
                        // If the array is empty, nothing happens: no model is stored and the
                        // handler gets no message at all.
                        if (ja.length() > 0) {
                            JSONObject js = ja.getJSONObject(0);
                            String rzt = js.getString("rzt");
                            // Only "1" counts as data. Any other code sends the same success
                            // "what" plus a "no more data" toast, leaving the list unchanged, so
                            // the caller cannot tell an empty page apart from a filled one by the
                            // message alone.
                            if (rzt.equals("1")) {
                                List<CheckModel> checks = new ArrayList<CheckModel>();
                                JSONArray js_fpi = js.getJSONArray("fpi");
                                // Each element of the "fpi" array becomes one CheckModel.
                                // getString throws JSONException if a listed key is absent, which
                                // aborts the whole page through the catch below.
                                for (int i = 0; i < js_fpi.length(); i++) {
                                    JSONObject js_fpi_i = js_fpi
                                            .getJSONObject(i);
                                    CheckModel check = new CheckModel();
                                    check.setrNum(js_fpi_i.getString("rNum"));// 排序编号
                                    check.setFlowtype(js_fpi_i.getString("ftyp"));// 流程类型id
                                    check.setFname(js_fpi_i.getString("fnm"));// 流程名
                                    check.setFid(js_fpi_i.getString("fpId"));// 流程id
                                    check.setFlid(js_fpi_i.getString("fpiId"));// 流程编号
                                    check.setFstate(js_fpi_i
                                            .getString("fstate"));// 状态
                                    check.setStepName(js_fpi_i.getString("Nowfs"));// 当前流程步名
                                    check.setCreateManName(js_fpi_i
                                            .getString("opPNm"));// 操作人名
                                    check.setTitle(js_fpi_i.getString("tit"));// 申请单的标题
                                    check.setContent(js_fpi_i.getString("con"));// 申请单的内容
                                    check.setTime(js_fpi_i.getString("ctm"));// 申请单发起的时间

                                    check.setIsChecked(js_fpi_i
                                            .getString("fpiAd"));

                                    check.setCheckState(false);

                                    // Coordinates arrive as strings. If either is empty, the row
                                    // gets a null Gps. Otherwise both are parsed as doubles, with
                                    // y passed as latitude and x as longitude to LatLng. A
                                    // non-numeric value throws NumberFormatException, which the
                                    // JSONException catch does not handle.
                                    String strx = js_fpi_i.getString("x");
                                    String stry = js_fpi_i.getString("y");
                                    if (strx.equals("") || stry.equals("")) {
                                        check.setGps_upload(null);
                                    } else {
                                        double x = Double.parseDouble(strx);
                                        double y = Double.parseDouble(stry);
                                        // 坐标转换
                                        LatLng ll = new LatLng(y, x);
                                        LocationTools lt = new LocationTools();
                                        // The LatLng returned by LocationTools.getLatLng, not the
                                        // raw server pair, is what gets stored as the row's Gps
                                        // (latitude first, then longitude).
                                        LatLng ll_now = lt.getLatLng(ll);
                                        check.setGps_upload(new Gps(ll_now.latitude, ll_now.longitude));
                                    }

                                    // "okbak" is optional. When it is missing, the model's okbak
                                    // is left at its default and only an error log line is
                                    // written.
                                    if (js_fpi_i.has("okbak")) {
                                        check.setOkbak(js_fpi_i
                                                .getString("okbak"));
                                    } else {
                                        Log.e("checkhttp_adlist", "没有okbak");
                                    }
                                    String formType = js_fpi_i.getString("fmTp");
                                    check.setFormType(formType);
                                    // For finance forms, the stored form type is the base name
                                    // with cmTp appended, e.g. fmTp "FormFinance" and cmTp "2"
                                    // give "FormFinance2". Any other form type is stored unchanged
                                    // and cmTp is not set.
                                    if (formType.equals("FormFinance")) {
                                        String cmTp = js_fpi_i
                                                .getString("cmTp");
                                        /*
                                         * cmTp: 流程类型 1.付款 2.借款 3.报销
                                         */
                                        check.setCmTp(cmTp);
                                        check.setFormType(formType+cmTp);
                                    }
                                    // 审批类型
                                    String operateStr = js_fpi_i
                                            .getString("fo");
                                    // "fo" is a comma list of flags. Each flag equal to "1"
                                    // contributes its position digit, prepended to the string, so
                                    // the digits end up in descending order. Example: "1,0,1"
                                    // gives "0", then "0" (no change), then "20". "1,1,1" gives
                                    // "210".
                                    String[] operateNum = operateStr.split(",");
                                    String operate = "";
                                    // Lists with fewer than three parts leave operate empty. Parts
                                    // beyond the third are ignored.
                                    if (operateNum.length > 2) {
                                        operate = (operateNum[0].equals("1") ? "0"
                                                : "")
                                                + operate;
                                        operate = (operateNum[1].equals("1") ? "1"
                                                : "")
                                                + operate;
                                        operate = (operateNum[2].equals("1") ? "2"
                                                : "")
                                                + operate;
                                    }

                                    // 设置审批类型
                                    check.setOperatStr(operate.trim());

                                    // The "toFs" array lists the next flow steps for this request.
                                    // Each becomes a FlowStep holding its "fsid" as id and "fsnm"
                                    // as name.
                                    List<FlowStep> steps = new ArrayList<FlowStep>();
                                    JSONArray js_step = js_fpi_i
                                            .getJSONArray("toFs");
                                    for (int t = 0; t < js_step.length(); t++) {
                                        JSONObject js_step_t = js_step
                                                .getJSONObject(t);
                                        FlowStep flow = new FlowStep();
                                        flow.setId(js_step_t.getString("fsid"));
                                        flow.setName(js_step_t
                                                .getString("fsnm"));
                                        steps.add(flow);
                                    }
                                    check.setSteps(steps);
                                    checks.add(check);
                                }

                                // The parsed page is appended to, not swapped into, the shared
                                // list. Nothing on this success path clears it, so a caller
                                // starting a fresh list must clear it first, while later pages
                                // simply add on.
                                CheckInfoManager.getInstance()
                                        .getCheckList_all().addAll(checks);
                                handler.sendEmptyMessage(what);

                            } else {
                                handler.sendEmptyMessage(what);
                                PrintTools.showMsgByToast("无更多数据", context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        handler.sendEmptyMessage(19);
                        PrintTools.printbyLogError("check", "数据异常");
                        // A parse error drops every row already in the shared list, including
                        // earlier pages, before what_err is sent. Message 19 is sent first.
                        CheckInfoManager.getInstance().clearCheckList_all();
                        handler.sendEmptyMessage(what_err);
                    }
                } else {
                    PrintTools.showMsgByToast("服务器异常", context);
                    CheckInfoManager.getInstance().clearCheckList_all();
                    handler.sendEmptyMessage(what_err);
                }
            }
        });
    }

    /**
     * 获取审批时间轴
     */
    public void getCheckLine(String fpiId, final Handler handler,
            final Context context, final int what) {

        // Asks the server method "fLocus" for the history of one flow instance (fpiId). It does
        // not send the user id.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        // The dialog is shown before posting and dismissed as the first step of the callback, so
        // it stays up exactly while the request is pending. The context must be able to host a
        // dialog, such as an Activity.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候..");
        dialog.show();
        params.put("fpiId", EncodingTools.stringToUtf(fpiId));
        params.put("method", EncodingTools.stringToUtf("fLocus"));
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);
                        // An empty reply array sends no message and shows nothing. Only the dialog
                        // is dismissed.
                        if (ja.length() > 0) {

                            JSONObject js = ja.getJSONObject(0);
                            String rzt = js.getString("rzt");
                            if (rzt.equals("1")) {
                                // "fol" is read as text and then parsed again. getString returns
                                // the JSON text of a nested array as well as of a quoted string,
                                // so both reply shapes parse here.
                                String strList = js.getString("fol");
                                List<ReportProgressInfo> checkLines = new ArrayList<ReportProgressInfo>();
                                JSONArray jaList = new JSONArray(strList);
                                for (int i = 0; i < jaList.length(); i++) {
                                    JSONObject jo = jaList.getJSONObject(i);
                                    ReportProgressInfo checkLine = new ReportProgressInfo();
                                    checkLine.setFlowName(jo.getString("fonm"));
                                    checkLine.setTitle(jo.getString("tit"));
                                    checkLine.setPrice(jo.getString("pric"));
                                    checkLine.setContent(jo.getString("con"));
                                    checkLine.setTime(jo.getString("ctm"));
                                    checkLine.setPicPath(jo.getString("pic"));
                                    checkLine.setVoiPath(jo.getString("voi"));
                                    checkLine.setOperator(jo.getString("doPNm"));
                                    checkLine.setFlowState(jo.getString("fstate"));
                                    checkLine.setFormatType(jo.getString("fmTp"));
                                    checkLine.setUid(jo.getString("u_id"));
                                    checkLines.add(checkLine);
                                }
                                // The history list in CheckInfoManager is replaced as a whole by
                                // this call's list, so an earlier instance's history is not mixed
                                // in.
                                CheckInfoManager.getInstance().setCheckLine(
                                        checkLines);
                                handler.sendEmptyMessage(what);

                            } else if (rzt.equals("0")) {
                                PrintTools
                                        .showMsgByToast("暂无数据", context);
                            }
                        }
                    } catch (JSONException e) {
                        // On malformed data, the handler receives message 19 only, never "what",
                        // and the stored history is left as it was.
                        e.printStackTrace();
                        handler.sendEmptyMessage(19);
                        PrintTools.printbyLogError("check", "数据异常");
                    }
                } else {
                    PrintTools.showMsgByToast("服务器异常", context);
                }
            }
        });

    }

    /**
     * 获取审批权限
     */
    public void getCheckPermission(String flowtype, String fpiId,
            final Handler handler, final Context context, final int what,
            final int index) {

        // Asks the server (method "fIsOK") whether the current user may act on one flow instance.
        // The answer is written into a row of the shared check list.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
                .getUid()));
        params.put("ftyp", EncodingTools.stringToUtf(flowtype));
        params.put("fpiId", EncodingTools.stringToUtf(fpiId));
        params.put("method", EncodingTools.stringToUtf("fIsOK"));

        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);
                        if (ja.length() > 0) {
                            JSONObject js = ja.getJSONObject(0);
                            String rzt = js.getString("rzt");
                            // index must be a valid position in CheckInfoManager's check list
                            // filled by getCheckList. Otherwise get(index) throws
                            // IndexOutOfBoundsException, which the JSONException catch does not
                            // cover. "1" sets permission 1 and "0" sets 0. Any other code leaves
                            // the row untouched but still sends the message.
                            if (rzt.equals("1")) {
                                CheckInfoManager.getInstance()
                                        .getCheckList_all().get(index)
                                        .setoPermission(1);
                            } else if (rzt.equals("0")) {
                                CheckInfoManager.getInstance()
                                        .getCheckList_all().get(index)
                                        .setoPermission(0);
                            }
                            // arg1 carries the row index, so the receiving handler knows which
                            // row's permission has just been set without tracking requests itself.
                            Message message = handler.obtainMessage();
                            message.what = what;
                            message.arg1 = index;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        // A parse error sends message 19 and no "what" message, so the row's
                        // permission keeps whatever value it had before.
                        e.printStackTrace();
                        handler.sendEmptyMessage(19);
                        PrintTools.printbyLogError("check", "数据异常");
                    }
                } else {

                    PrintTools.showMsgByToast("服务器异常", context);
                }

            }
        });
    }

    /**
     * 提交审批
     */
    public void sendCheck(String flowtype, String fpiId,
            ReportProgressInfo checkLineInfo, String checkType, String tofsID,
            final Handler handler, final Context context, final int what) {
        // The blocking dialog appears before the form is even built and is dismissed at the top of
        // the callback, whatever the outcome.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候..");
        dialog.show();
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
                .getUid()));
        params.put("ftyp", EncodingTools.stringToUtf(flowtype));
        params.put("fpiid", EncodingTools.stringToUtf(fpiId));
        params.put("method", EncodingTools.stringToUtf("fNext"));
        // checkType is the approval action code, and tofsID selects the next flow step, typically
        // the "fsid" of a FlowStep from the check list.
        params.put("adTyp", EncodingTools.stringToUtf(checkType));
        params.put("toFsId", EncodingTools.stringToUtf(tofsID));
        // Title, content and price each fall back to an empty string when null or empty, so these
        // three keys are always present in the form.
        params.put("tit", EncodingTools.stringToUtf(checkLineInfo.getTitle() != null
                && !checkLineInfo.getTitle().equals("") ? checkLineInfo
                .getTitle() : ""));
        params.put("con", EncodingTools.stringToUtf(checkLineInfo.getContent() != null
                && !checkLineInfo.getContent().equals("") ? checkLineInfo
                .getContent() : ""));
        params.put("pric", EncodingTools.stringToUtf(checkLineInfo.getPrice() != null
                && !checkLineInfo.getPrice().equals("") ? checkLineInfo
                .getPrice() : ""));
        // A non-empty picture path is sent as a file part. The File is built from the path as
        // given.
        if (checkLineInfo.getPicPath() != null
                && !checkLineInfo.getPicPath().equals("")) {
            try {
                params.put("pic", new File(checkLineInfo.getPicPath()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                PrintTools.showMsgByToast("图片文件不存在，将不附带图片提交", context);
            }
        } else {
            // With no path, an empty text value is sent under the same key, so the server always
            // sees "pic" in that case.
            params.put("pic", "");
        }
        if (checkLineInfo.getVoiPath() != null
                && !checkLineInfo.getVoiPath().equals("")) {
            try {
                params.put("voi", new File(checkLineInfo.getVoiPath()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                PrintTools.showMsgByToast("录音文件不存在，将不附带录音提交", context);
            }
        } else {
            params.put("voi", "");
        }
        // Prints the URL followed by the params' string form to standard output before posting.
        System.out.println(url + "?" + params.toString());
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Message 19 goes out on every callback, before the reply is examined, so it
                // arrives whether the submission succeeds or not.
                handler.sendEmptyMessage(19);
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);
                        if (ja.length() > 0) {
                            JSONObject js = ja.getJSONObject(0);
                            String rzt = js.getString("rzt");
                            // Only "1" sends "what". "0" shows a failure toast, and other codes do
                            // nothing further.
                            if (rzt.equals("1")) {
                                handler.sendEmptyMessage(what);
                            } else if (rzt.equals("0")) {
                                PrintTools
                                        .showMsgByToast("提交失败", context);
                            }

                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged. The handler has already had message 19
                        // and gets nothing more.
                        e.printStackTrace();
                        PrintTools.printbyLogError("check", "数据异常");
                    }
                } else {
                    PrintTools.showMsgByToast("服务器异常", context);
                }
            }

        });

    }

    /**
     * 批量审批提交
     */
    public void checkSome(String operate, List<CheckModel> data,
            final Handler handler, final Context context, final int what) {
        // Submits one approval action (operate) for many flow instances in a single request using
        // the server method "manyAd".
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("method", EncodingTools.stringToUtf("manyAd"));
        params.put("adTyp", EncodingTools.stringToUtf(operate));
        params.put("u_id", EncodingTools.stringToUtf(User.getInstance()
                .getUid()));
        // Each CheckModel becomes an object with its flow type and flow id. For example, two rows
        // give [{"ftyp":"a","fpiid":"1"},{"ftyp":"b","fpiid":"2"}], and an empty list gives "[]".
        // The whole array is sent as the single text field "acl".
        try {
            JSONArray ja = new JSONArray();
            JSONObject jo = null;
            for (int i = 0; i < data.size(); i++) {
                jo = new JSONObject();
                jo.put("ftyp", data.get(i).getFlowtype());
                jo.put("fpiid", data.get(i).getFlid());
                ja.put(jo);
            }
            params.put("acl", EncodingTools.stringToUtf(ja.toString()));

        } catch (JSONException e) {
            // If building the array fails, "acl" is never added and the request is still posted
            // without it.
            e.printStackTrace();
        }
        System.out.println(url + "?" + params);
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                // As in sendCheck, message 19 precedes any inspection of the reply. When
                // ParseCheck rejects the reply there is no else branch, so 19 is the only signal
                // the handler gets.
                handler.sendEmptyMessage(19);
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);
                        if (ja.length() > 0) {
                            JSONObject jo = ja.getJSONObject(0);
                            String ret = jo.getString("rzt");
                            // Any code other than "1" counts as failure and only shows a toast.
                            // "what" is sent only after a success toast.
                            if (ret.equals("1")) {
                                PrintTools.showMsgByToast(
                                        "批量提交成功", context);
                                handler.sendEmptyMessage(what);
                            } else {
                                PrintTools.showMsgByToast(
                                        "批量提交失败", context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PrintTools.showMsgByToast(
                                "批量提交失败", context);
                    }
                }
            }

        });

    }

    /**
     * 获取学规报价财务管理的流程（付款、借款、报销）
     */
    public void getCheckFinProgressList(final String fpiID,
            final String cmTp, final Handler handler, final Context context,
            final int what) {

        // Asks for the "fLocus" history of a finance flow and splits it by cmTp into one summary
        // object plus a timeline, both stored in CheckInfoManager.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams param = new AjaxParams();
        param.put("fpiID", EncodingTools.stringToUtf(fpiID));
        param.put("method", EncodingTools.stringToUtf("fLocus"));
        HttpTools.httpPost(url, param, new HttpCallBack() {

            @Override
            public void callback(String str) {
                JSONArray jaEnterprise;
                JSONObject jsonObject;
                // Message 19 is sent before the reply is checked, so it arrives on every callback,
                // including non-JSON replies.
                handler.sendEmptyMessage(19);
                // 判断是否是Json数据
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                if (isJson == true) {
                    try {
                        jaEnterprise = new JSONArray(str);
                        // The array length is not checked. An empty reply makes getJSONObject(0)
                        // throw JSONException, which lands in the catch below and is only logged.
                        jsonObject = jaEnterprise.getJSONObject(0);
                        String result = jsonObject.getString("rzt");
                        // "0" ends the callback silently: no toast and no "what", and the stored
                        // timeline keeps its previous contents.
                        if (result.equals("0")) {
                            return;
                        } else if (result.equals("1")) { // 1 查询正常，读取 fol数组
                            String strList = jsonObject.getString("fol");
                            JSONArray jsonArray = new JSONArray(strList);

                            // cmTp must be a decimal integer after trimming, otherwise parseInt
                            // throws NumberFormatException, which the JSONException catch does not
                            // handle. The values 1, 2 and 3 select the form. Any other number
                            // reaches the default branch.
                            switch (Integer.parseInt(cmTp.trim())) {
                            case 1:// 付款
                                List<Map<String, String>> financePayList = new ArrayList<Map<String, String>>();
                                FinancePayInfo financePayHead = new FinancePayInfo();
                                // The last element of "fol" fills the summary head and also adds a
                                // timeline entry, while every earlier element only adds a timeline
                                // entry. With three elements, elements 0 and 1 go only to the
                                // timeline and element 2 goes to both.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    if (i == jsonArray.length() - 1) {
                                        financePayHead.setProject_name(jo.getString("proj"));
                                        financePayHead.setPay_num(jo.getString("num"));
                                        financePayHead.setPay_extra(jo.getString("extr"));
                                        financePayHead.setContract_id(jo.getString("cont"));
                                        financePayHead.setPay_date(jo.getString("ctm"));
                                        financePayHead.setPay_method(jo.getString("met"));
                                        financePayHead.setPay_property(jo.getString("prop"));
                                        financePayHead.setDoPNm(jo.getString("doPNm"));
                                        financePayHead.setFstate(jo.getString("fstate"));

                                        // The timeline entry for the last element never gets the
                                        // "con" key, even when the server sends it. Only earlier
                                        // entries may carry it.
                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        financePayList.add(financeMap);
                                    } else {// 其余节点只加入时间轴
                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        // "con" is optional. Absent, the map simply has no "con"
                                        // key, so readers must expect null for it.
                                        if (jo.has("con")) {
                                            financeMap.put("con", jo.getString("con"));
                                        }
                                        financePayList.add(financeMap);
                                    }

                                }
                                // 在CheckInfoManager中保存这条数据
                                CheckInfoManager.getInstance().clearFinProgressLine();
                                // The timeline is cleared just above and then replaced, so each
                                // call shows only this flow's history. The head object is stored
                                // alongside for the detail view.
                                CheckInfoManager.getInstance().setFinProgressLine(financePayList);
                                CheckInfoManager.getInstance().setPayInfo(financePayHead);
                                handler.sendEmptyMessage(what);
                                break;
                            // Loan form: same layout as the payment branch, but the head also
                            // reads "pers" and "way" and is stored with setBorrowInfo.
                            case 2:// 借款
                                List<Map<String, String>> financeLendList = new ArrayList<Map<String, String>>();
                                FinanceLendInfo financeLendHead = new FinanceLendInfo();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    if (i == jsonArray.length() - 1) {
                                        financeLendHead.setLend_extra(jo.getString("extr"));
                                        financeLendHead.setLend_method(jo.getString("met"));
                                        financeLendHead.setLend_num(jo.getString("num"));
                                        financeLendHead.setLend_person(jo.getString("pers"));
                                        financeLendHead.setLend_way(jo.getString("way"));
                                        financeLendHead.setLend_date(jo.getString("ctm"));
                                        financeLendHead.setDoPNm(jo.getString("doPNm"));
                                        financeLendHead.setFstate(jo.getString("fstate"));

                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        financeLendList.add(financeMap);
                                    } else {// 其余节点只加入时间轴
                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        if (jo.has("con")) {
                                            financeMap.put("con", jo.getString("con"));
                                        }

                                        financeLendList.add(financeMap);
                                    }

                                }
                                // 在CheckInfoManager中保存这条数据
                                CheckInfoManager.getInstance().clearFinProgressLine();
                                CheckInfoManager.getInstance().setFinProgressLine(financeLendList);
                                CheckInfoManager.getInstance().setBorrowInfo(financeLendHead);
                                handler.sendEmptyMessage(what);
                                break;
                            // Reimbursement form: the head reads department "dep" and details
                            // "det" and is stored with setBaoxiaoInfo. The timeline is built as in
                            // the other branches.
                            case 3:// 报销
                                List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
                                FinanceLoanInfo financeLoanInfo = new FinanceLoanInfo();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    if (i == jsonArray.length() - 1) {
                                        financeLoanInfo.setLoan_date(jo.getString("ctm"));
                                        financeLoanInfo.setLoan_depart(jo.getString("dep"));
                                        financeLoanInfo.setLoan_details(jo.getString("det"));
                                        financeLoanInfo.setLoan_method(jo.getString("met"));
                                        financeLoanInfo.setLoan_num(jo.getString("num"));
                                        financeLoanInfo.setLoan_person(jo.getString("pers"));
                                        financeLoanInfo.setDoPNm(jo.getString("doPNm"));
                                        financeLoanInfo.setFstate(jo.getString("fstate"));

                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        financeLoanList.add(financeMap);
                                    } else {// 其余节点只加入时间轴
                                        Map<String, String> financeMap = new HashMap<String, String>();
                                        financeMap.put("date", jo.getString("ctm"));
                                        financeMap.put("suggest", jo.getString("fonm"));
                                        financeMap.put("person", jo.getString("doPNm"));
                                        financeMap.put("job", jo.getString("nowfs"));
                                        if (jo.has("con")) {
                                            financeMap.put("con", jo.getString("con"));
                                        }
                                        financeLoanList.add(financeMap);
                                    }

                                }
                                // 在CheckInfoManager中保存这条数据
                                CheckInfoManager.getInstance().clearFinProgressLine();
                                CheckInfoManager.getInstance().setFinProgressLine(financeLoanList);
                                CheckInfoManager.getInstance().setBaoxiaoInfo(financeLoanInfo);
                                handler.sendEmptyMessage(what);
                                break;

                            // An unknown cmTp stores nothing and sends no "what", so the caller
                            // only ever sees message 19.
                            default:
                                break;
                            }// end switch
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                        // A parse error anywhere in the branches is only logged. Whatever was
                        // cleared or set before the failing line stays as it is.
                        PrintTools.printbyLogError("checkLine", "数据异常");
                    }
                } else {
                    // This toast covers only replies that ParseCheck rejects. JSON replies never
                    // reach it.
                    PrintTools.showMsgByToast(
                            "获取上报时间轴失败", context);
                }

            }
        });
    }

    /**
     * 获取学规报价列表
     */
    public void getCheckPriceList(final String fpiID, final String cmTp,
            final Handler handler, final Context context, final int what) {

        // Requests the same "fLocus" history as the finance call but fills a
        // ReportPriceProcessModel. cmTp is accepted but plays no part in the request or the
        // parsing.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("fpiID", EncodingTools.stringToUtf(fpiID));
        params.put("method", EncodingTools.stringToUtf("fLocus"));
        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                // Message 19 again precedes all checks, so it arrives even when the reply is
                // rejected or malformed.
                handler.sendEmptyMessage(19);
                // 判断是否是Json数据
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                if (isJson == true) {
                    try {
                        JSONArray jArray = new JSONArray(str);
                        // With no length check, an empty array throws JSONException here, which is
                        // caught and logged with no toast.
                        JSONObject jObject = jArray.getJSONObject(0);
                        String result = jObject.getString("rzt");
                        // "0" returns without storing anything or sending "what". Codes other than
                        // "0" and "1" fall through the same way.
                        if (result.equals("0")) {
                            return;
                        } else if (result.equals("1")) { // 1 查询正常，读取 fol数组
                            String strList = jObject.getString("fol");

                            JSONArray jsonArray = new JSONArray(strList);
                            List<Map<String, String>> financeLoanList = new ArrayList<Map<String, String>>();
                            ReportPriceProcessModel model = new ReportPriceProcessModel();
                            // As in the finance branches, only the last "fol" element fills the
                            // model, and every element adds one timeline map.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                if (i == jsonArray.length() - 1) {// 最后一个节点设置数据
                                    model.setCtm(jo.getString("ctm"));
                                    model.setDoPNm(jo.getString("doPNm"));
                                    model.setFmTp(jo.getString("fmTp"));
                                    model.setFnm(jo.getString("fnm"));
                                    model.setFonm(jo.getString("fonm"));
                                    model.setFstate(jo.getString("fstate"));
                                    model.setKhnm(jo.getString("khnm"));
                                    model.setNowfs(jo.getString("nowfs"));
                                    model.setPbnm(jo.getString("pbnm"));
                                    model.setTit(jo.getString("tit"));
                                    model.setWorkp(jo.getString("workp"));
                                    model.setYi(jo.getString("yi"));
                                    model.setEr(jo.getString("er"));
                                    model.setSan(jo.getString("san"));
                                    model.setSi(jo.getString("si"));
                                    model.setWu(jo.getString("wu"));
                                    model.setLiu(jo.getString("liu"));
                                    model.setQi(jo.getString("qi"));
                                    model.setRefer(jo.getString("refer"));
                                    model.setReport(jo.getString("report"));
                                    model.setInrefer(jo.getString("inrefer"));

                                    // The three count/requirement pairs are optional. Each setter
                                    // runs only if its key is present, so missing pairs keep the
                                    // model's defaults instead of throwing.
                                    if (jo.has("gouzhijianshu1")) {
                                        model.setJian1shu(jo.getString("gouzhijianshu1"));
                                    }
                                    if (jo.has("xiuqiu1")) {
                                        model.setJian1yaoqiu(jo.getString("xiuqiu1"));
                                    }
                                    if (jo.has("gouzhijianshu2")) {
                                        model.setJian2shu(jo.getString("gouzhijianshu2"));
                                    }
                                    if (jo.has("xiuqiu2")) {
                                        model.setJian2yaoqiu(jo.getString("xiuqiu2"));
                                    }
                                    if (jo.has("gouzhijianshu3")) {
                                        model.setJian3shu(jo.getString("gouzhijianshu3"));
                                    }
                                    if (jo.has("xiuqiu3")) {
                                        model.setJian3yaoqiu(jo.getString("xiuqiu3"));
                                    }

                                    // 设置下方的时间轴
                                    Map<String, String> financeMap = new HashMap<String, String>();
                                    // The last element's timeline entry omits "con", matching the
                                    // finance branches.
                                    financeMap.put("date", jo.getString("ctm"));
                                    financeMap.put("suggest", jo.getString("fonm"));
                                    financeMap.put("person", jo.getString("doPNm"));
                                    financeMap.put("job", jo.getString("nowfs"));
                                    financeLoanList.add(financeMap);
                                } else {// 其余节点只加入时间轴
                                    Map<String, String> financeMap = new HashMap<String, String>();
                                    financeMap.put("date", jo.getString("ctm"));
                                    financeMap.put("suggest", jo.getString("fonm"));
                                    financeMap.put("person", jo.getString("doPNm"));
                                    financeMap.put("job", jo.getString("nowfs"));
                                    if (jo.has("con")) {
                                        financeMap.put("con", jo.getString("con"));
                                    }
                                    financeLoanList.add(financeMap);
                                }

                            }
                            // 在CheckInfoManager中保存这条数据
                            CheckInfoManager.getInstance().clearFinProgressLine();
                            // The finance timeline slot is reused for price flows, so opening a
                            // price flow replaces any finance timeline stored earlier.
                            CheckInfoManager.getInstance().setFinProgressLine(financeLoanList);
                            CheckInfoManager.getInstance().setReportPriceProcessModel(model);
                            handler.sendEmptyMessage(what);

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        PrintTools.printbyLogError("checkLine", "数据异常");
                    }
                } else {
                    PrintTools.showMsgByToast(
                            "获取上报时间轴失败", context);
                }
            }
        });
    }

    /**
     * 转交联系人列表
     */
    public void getPersonList(String flowtype, final Handler handler,
            final Context context, final int what) {
        // Fetches the users available for a flow type (server method "rtuser") and stores them as
        // id/name maps for a selection list.
        String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("ftyp", EncodingTools.stringToUtf(flowtype));
        params.put("method", EncodingTools.stringToUtf("rtuser"));
        params.toString();
        // Prints the URL followed by the params' string form to standard output.
        System.out.println(url + "?" + params.toString());

        HttpTools.httpPost(url, params, new HttpCallBack() {

            @Override
            public void callback(String str) {
                // Message 19 is sent on every callback before the reply is checked.
                handler.sendEmptyMessage(19);
                boolean isJson = ParseCheck.checkJsonArray(str, context);
                // 判断是否是json数据
                if (isJson == true) {
                    try {
                        JSONArray ja = new JSONArray(str);

                        // The first array element is read without checking the length, so an empty
                        // array goes to the catch and no "what" is sent.
                        JSONObject jo = ja.getJSONObject(0);
                        String rzt = jo.getString("rzt");
                        // Together with the inner test, only "1" stores a list. "0", "-1" and any
                        // other code skip straight to sending "what".
                        if (!rzt.equals("0") && !rzt.equals("-1")) { // 查询正常
                            if (rzt.equals("1")) {
                                String strList = jo.getString("ulist");
                                JSONArray jaList = new JSONArray(strList);
                                List<Map<String, String>> personList = new ArrayList<Map<String, String>>();
                                // The list always begins with a synthetic entry with empty id and
                                // the name "全部" ("all"), so two users in "ulist" produce three
                                // maps.
                                Map<String, String> map_all = new HashMap<String, String>();
                                map_all.put("id", "");
                                map_all.put("name", "全部");
                                personList.add(map_all);

                                for (int i = 0; i < jaList.length(); i++) {
                                    JSONObject jo2 = jaList.getJSONObject(i);
                                    Map<String, String> map_per = new HashMap<String, String>();
                                    map_per.put("id", jo2.getString("uid"));
                                    map_per.put("name", jo2.getString("unm"));
                                    personList.add(map_per);
                                }
                                // The stored list is cleared and replaced only when new data
                                // arrived. On other codes the previous list stays in place.
                                CheckInfoManager.getInstance().clearPersonList();
                                CheckInfoManager.getInstance()
                                        .setPersonList(personList);
                            }
                        }
                        // "what" is sent after any parsable reply, whether or not a new list was
                        // stored, so the receiver should read whatever list CheckInfoManager
                        // currently holds.
                        handler.sendEmptyMessage(what);
                    } catch (JSONException e) {

                        // A parse error is only logged. The handler has received message 19 but
                        // not "what".
                        e.printStackTrace();
                        PrintTools.printbyLogError("check", "数据异常");
                    }
                } else {
                    // Shown only when ParseCheck rejects the reply. In that case the stored person
                    // list is untouched and "what" is not sent.
                    PrintTools.showMsgByToast("获取人员列表失败",
                            context);
                }
            }
        });
    }
}
