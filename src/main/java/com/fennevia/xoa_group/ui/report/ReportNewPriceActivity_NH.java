/*
 * Screen for building a new price report: at startup it shows a progress dialog and sends two
 * CalculateHttp requests, and the shared handler copies results out of CalculateInfoManager when
 * messages 21 and 22 arrive. Choosing a category in the first wheel popup stores its pbwkp and
 * requests the second-level model, which setShapeText turns into up to seven grid cells. Tapping a
 * cell opens a second wheel that attaches a CardMaterialModel to it. The calculate button writes a
 * reference figure through calculate or calculate1, chosen by the clfc value. Upload checks the
 * form, gathers per-slot pmid values and posts through uploadPrice_NH, with clickFlag blocking
 * repeat taps.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ArrayWheelAdapter;
import com.fennevia.xoa_group.adapter.ReportJiageAdapter;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_group.model.ReportPriceModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.CalculateHttp;
import com.fennevia.xoa_group.tools.MyTextWatcher;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReportNewPriceActivity_NH extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Set true in initContentView and false in onDestroy; the handler drops every message while it
     * is false, so a late network reply cannot touch views or start an activity from a destroyed
     * screen.
     */
    private boolean isAlive = false;
    TextView tv_title;
    TextView tv_exit;
    TextView tv_setting;
    TextView edit_banxing;
    EditText edit_company;
    TextView text_result;
    EditText text_myresult;
    TextView btn_calculate;
    Button btn_Upload;
    private ProgressDialog dialog_report;
    GridView grid;
    InputMethodManager inputMethodManager;
    RelativeLayout click_relative;
    LinearLayout linear1;
    LinearLayout linear2;
    LinearLayout linear3;
    LinearLayout linear4;
    LinearLayout linear5;
    LinearLayout linear6;
    LinearLayout linear7;
    LinearLayout linear_all;
    /**
     * Reset to 1 at the start of each calculation and replaced by CalculateInfoManager's loss rate
     * when that string is non-empty; it multiplies the material total.
     */
    float lossRate = 1;
    /**
     * Taken from getPbwpk of the chosen ReportPriceOneModel; both calculations parse it and add it
     * to the material total, and an empty value adds zero.
     */
    private String pbwkp = "";
    PopupWindow pop;
    ArrayList<Object> listType = new ArrayList<Object>();
    /**
     * Holds only the populated cells, in slot order; it backs the grid adapter and is the list
     * both calculations loop over.
     */
    ArrayList<ReportJiageInfo> jiageList = new ArrayList<ReportJiageInfo>();
    /**
     * After setShapeText it always has seven entries, one per slot, with null where a slot is
     * empty, so uploadPrice can map index 0 to 6 onto setPmyi through setPmqi; it shares its
     * ReportJiageInfo objects with jiageList, so a material picked in the grid is visible here.
     */
    ArrayList<ReportJiageInfo> resultList = new ArrayList<ReportJiageInfo>();
    ArrayList<Object> listMaterial = new ArrayList<Object>();
    /**
     * Refilled on message 21 and passed to the category wheel opened from edit_banxing.
     */
    ArrayList<Object> listPriceOne = new ArrayList<Object>();
    /**
     * Replaced on message 22; uploadPrice refuses to send until this model carries a non-empty
     * pbid, and it also supplies pbnm.
     */
    ReportPriceTwoModel reportPriceTwoModel = new ReportPriceTwoModel();
    ArrayList<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>();

    ReportJiageAdapter adapter;
    Button btn_sure;
    Button btn_cancle;
    /**
     * Parsed from the launching intent and sent back as strings when leaving for
     * ReportKindActivity; secondType is also uploaded as fpid.
     */
    private int secondType = 0;
    private int firstType = 0;
    private String layout_xml;
    private String title_name;

    /**
     * Read from CalculateInfoManager on every calculate tap; "XY" selects calculate1, "DC" selects
     * calculate, and null or any other value does nothing.
     */
    private String clfc;
    /**
     * Cleared when an upload starts and set again by every validation failure in uploadPrice and
     * by messages 12 and 13, so a second tap cannot send a duplicate report while one is pending.
     */
    private boolean clickFlag = true;
    /**
     * Created with the activity, so it runs on the main thread and may touch views; CalculateHttp
     * replies reach the screen only through this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning before the switch means no case runs after onDestroy.
            if (!isAlive) {
                return false;
            }
            switch (msg.what) {
                // Closes whichever progress dialog dialog_report currently refers to; the startup
                // dialog and each upload dialog all wait for this message.
                case 10:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                // Re-enables upload and shows a toast asking the user to fill in complete data.
                case 13:
                    clickFlag = true;
                    PrintTools.showMsgByToast("请填写完整数据", ReportNewPriceActivity_NH.this);
                    break;
                // Goes back to ReportKindActivity with the same four extras this screen received,
                // then finishes so the new-report screen leaves the back stack.
                case 11:
                    Intent result = new Intent(ReportNewPriceActivity_NH.this, ReportKindActivity.class);
                    result.putExtra("secondType", secondType + "");
                    result.putExtra("firstType", firstType + "");
                    result.putExtra("layout_xml", layout_xml);
                    result.putExtra("title", title_name);
                    startActivity(result);
                    ReportNewPriceActivity_NH.this.finish();
                    break;
                // Upload failed: re-enables the button so the user can retry.
                case 12:
                    clickFlag = true;
                    PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewPriceActivity_NH.this);
                    break;
                // Shows a no-permission toast and closes the screen.
                case 18:
                    PrintTools.showMsgByToast("没有权限上报该内容", ReportNewPriceActivity_NH.this);
                    ReportNewPriceActivity_NH.this.finish();
                    break;
                // Clears and refills the existing list object, so listPriceOne keeps its identity
                // for the next wheel popup.
                case 21:
                    listPriceOne.clear();
                    listPriceOne.addAll(CalculateInfoManager.getInstance().getReportPriceOneList());
                    break;
                // Takes the second-level model and rebuilds the grid cells from it; this is where
                // the grid refreshes after a category pick.
                case 22:
                    reportPriceTwoModel = CalculateInfoManager.getInstance().getReportPriceTwo();
                    setShapeText(reportPriceTwoModel);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initIntent() {
        super.initIntent();
        // The caller must pass both types as decimal strings; a missing or non-numeric extra makes
        // Integer.valueOf throw here and the screen fails to open.
        secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
        firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
        layout_xml = getIntent().getStringExtra("layout_xml");
        title_name = getIntent().getStringExtra("title");
    }

    @Override
    protected void initContentView() {
        resid = R.layout.activity_jiage_new_nh;
        // Marks the screen live before any request is sent, so replies to the requests from
        // initViews are handled.
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so messages that are already queued are ignored.
        isAlive = false;
        super.onDestroy();
    }

    // 设置grid的数据
    protected void setShapeText(ReportPriceTwoModel reportPriceTwoModel2) {
        // Both lists are cleared together so slot positions in resultList stay aligned with the
        // model's seven slots.
        jiageList.clear();
        resultList.clear();
        // The same block repeats for seven slots (yi, er, san, si, wu, liu, qi): a slot with a
        // non-empty way becomes a cell in both lists, otherwise only a null goes into resultList.
        // If only slots one and three are filled, jiageList has two cells and resultList is [A,
        // null, B, null, null, null, null].
        if (reportPriceTwoModel2.getYiway() != null && !reportPriceTwoModel2.getYiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getYiway(), reportPriceTwoModel2.getYinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getYirate());
            // The raw way code is kept as the name because the grid click handler compares it with
            // "XIN" and "LENG" to choose which material list to offer.
            reportJiageInfo.setName(reportPriceTwoModel2.getYiway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            // The placeholder keeps later slots at their fixed index for uploadPrice.
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getErway() != null && !reportPriceTwoModel2.getErway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getErway(), reportPriceTwoModel2.getErnm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getErrate());
            reportJiageInfo.setName(reportPriceTwoModel2.getErway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getSanway() != null && !reportPriceTwoModel2.getSanway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getSanway(), reportPriceTwoModel2.getSannm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getSanrate());
            reportJiageInfo.setName(reportPriceTwoModel2.getSanway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getSiway() != null && !reportPriceTwoModel2.getSiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getSiway(), reportPriceTwoModel2.getSinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getSirate());
            reportJiageInfo.setName(reportPriceTwoModel2.getSiway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getWuway() != null && !reportPriceTwoModel2.getWuway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getWuway(), reportPriceTwoModel2.getWunm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getWurate());
            reportJiageInfo.setName(reportPriceTwoModel2.getWuway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getLiuway() != null && !reportPriceTwoModel2.getLiuway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getLiuway(), reportPriceTwoModel2.getLiunm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getLiurate());
            reportJiageInfo.setName(reportPriceTwoModel2.getLiuway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        if (reportPriceTwoModel2.getQiway() != null && !reportPriceTwoModel2.getQiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel2.getQiway(), reportPriceTwoModel2.getQinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel2.getQirate());
            reportJiageInfo.setName(reportPriceTwoModel2.getQiway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }
        // One column per populated cell, so all cells sit in a single row; two filled slots give
        // two columns.
        grid.setNumColumns(jiageList.size());
        // Invalidating first makes the grid rebuild every cell view instead of reusing old ones
        // after the column count changes.
        adapter.notifyDataSetInvalidated();
        adapter.notifyDataSetChanged();
    }

    // 中文
    private void getChinaText(ReportJiageInfo reportJiageInfo, String name, String string) {
        // Maps a way code to an icon and label: "LENG" uses the slot's nm string as its label,
        // "MIAN", "XIN" and "LI" use fixed characters, and an unknown code gets the MIAN icon and
        // no label.
        if (name.equals("MIAN")) {
            reportJiageInfo.setImg_id(R.drawable.ic_mian);
            reportJiageInfo.setLengxing("面");
        } else if (name.equals("LENG")) {
            reportJiageInfo.setImg_id(R.drawable.ic_leng);
            reportJiageInfo.setLengxing(string);
        } else if (name.equals("XIN")) {
            reportJiageInfo.setImg_id(R.drawable.ic_xin);
            reportJiageInfo.setLengxing("芯");
        } else if (name.equals("LI")) {
            reportJiageInfo.setImg_id(R.drawable.ic_li);
            reportJiageInfo.setLengxing("里");
        } else {
            reportJiageInfo.setImg_id(R.drawable.ic_mian);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A location lookup starts only when this stored preference is false; uploadPrice later
        // reads coordinates from User's GPS object.
        if (!SharedPreferenceTools.getInstance().getNotificationGps(this)) {
            new ReportLocation().getLocation(this);
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        click_relative = (RelativeLayout) findViewById(R.id.click_relative);
        click_relative.setOnClickListener(this);
        grid = (GridView) findViewById(R.id.grid);
        edit_company = (EditText) findViewById(R.id.edit_company);
        edit_banxing = (TextView) findViewById(R.id.edit_banxing);
        edit_banxing.setOnClickListener(this);
        text_result = (TextView) findViewById(R.id.text_result);
        text_myresult = (EditText) findViewById(R.id.text_myresult);
        text_myresult.addTextChangedListener(new MyTextWatcher(this, 50, text_myresult, 3));
        btn_calculate = (TextView) findViewById(R.id.btn_calculate);
        btn_calculate.setOnClickListener(this);
        // The adapter holds jiageList itself, so every later change to that list only needs a
        // notify call to show up.
        adapter = new ReportJiageAdapter(this, jiageList);
        grid.setAdapter(adapter);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XIN cells choose from the XIN material list, LENG cells from the LENG list, and
                // any other code, including MIAN and LI, from the MIAN list.
                if (jiageList.get(position).getName().equals("XIN")) {
                    showWheelDialog2(jiageList.get(position),
                            CalculateInfoManager.getInstance().getCardMaterialXin());
                } else if (jiageList.get(position).getName().equals("LENG")) {
                    showWheelDialog2(jiageList.get(position),
                            CalculateInfoManager.getInstance().getCardMaterialLeng());
                } else {
                    showWheelDialog2(jiageList.get(position),
                            CalculateInfoManager.getInstance().getCardMaterialMian());
                }
            }
        });
        btn_Upload = (Button) findViewById(R.id.btn_upload);
        btn_Upload.setOnClickListener(this);
        // This dialog stays up until the handler receives message 10.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        // 初始化NH上报控件
        findViewInit();
        // 获取数据集
        CalculateHttp calculateHttp = new CalculateHttp();
        // Both requests reply through the same handler; the category data is copied out on message
        // 21.
        calculateHttp.getAllInfo(handler, this);
        // 材质信息
        calculateHttp.getCardMaterialInfo(handler, this);
    }

    @Override
    protected void initTitle() {
        // The title view is also the anchor view for the material popup in showWheelDialog2.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建上报");
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_banxing:
                // The keyboard is hidden first so it does not cover the wheel popup that opens
                // from the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showWheelDialog(v, "消费类别", listPriceOne);
                break;
            case R.id.btn_calculate:
                clfc = CalculateInfoManager.getInstance().getClfc();
                if (clfc != null && clfc.equals("XY")) {
                    calculate1();
                } else if (clfc != null && clfc.equals("DC")) {
                    calculate();
                }
                break;
            case R.id.btn_upload:
                // The flag is cleared before uploadPrice runs; that method, or a later failure
                // message, is responsible for setting it back.
                if (clickFlag) {
                    clickFlag = false;
                    uploadPrice();
                }
                break;
            case R.id.tv_exit:
                // Same navigation as handler message 11, so leaving by hand and leaving after a
                // successful upload both land on the same screen.
                Intent result = new Intent(ReportNewPriceActivity_NH.this, ReportKindActivity.class);
                result.putExtra("secondType", secondType + "");
                result.putExtra("firstType", firstType + "");
                result.putExtra("layout_xml", layout_xml);
                result.putExtra("title", title_name);
                startActivity(result);
                ReportNewPriceActivity_NH.this.finish();
                break;
            case R.id.click_relative:
                InputMethodManager imm2 = (InputMethodManager) getSystemService("input_method");
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    // 上报
    private void uploadPrice() {
        // Slot material IDs are gathered first and the form is then checked in a fixed order:
        // customer company, category pbid, reference price, reported price. Each failure shows a
        // toast, restores clickFlag and returns before any request is made.
        ReportPriceModel reportPriceModel = new ReportPriceModel();
        // Each of the seven guarded blocks copies one slot's pmid into its own field; null slots
        // and slots without a material leave that field unset.
        if (resultList.size() > 0) {
            if (resultList.get(0) != null) {
                if (resultList.get(0).getModel() != null) {
                    if (resultList.get(0).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(0).getModel();
                        reportPriceModel.setPmyi(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 1) {
            if (resultList.get(1) != null) {
                if (resultList.get(1).getModel() != null) {
                    if (resultList.get(1).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(1).getModel();
                        reportPriceModel.setPmer(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 2) {
            if (resultList.get(2) != null) {
                if (resultList.get(2).getModel() != null) {
                    if (resultList.get(2).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(2).getModel();
                        reportPriceModel.setPmsan(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 3) {
            if (resultList.get(3) != null) {
                if (resultList.get(3).getModel() != null) {
                    if (resultList.get(3).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(3).getModel();
                        reportPriceModel.setPmsi(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 4) {
            if (resultList.get(4) != null) {
                if (resultList.get(4).getModel() != null) {
                    if (resultList.get(4).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(4).getModel();
                        reportPriceModel.setPmwu(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 5) {
            if (resultList.get(5) != null) {
                if (resultList.get(5).getModel() != null) {
                    if (resultList.get(5).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(5).getModel();
                        reportPriceModel.setPmliu(objectmatierial.getPmid());
                    }
                }
            }
        }
        if (resultList.size() > 6) {
            if (resultList.get(6) != null) {
                if (resultList.get(6).getModel() != null) {
                    if (resultList.get(6).getModel() instanceof CardMaterialModel) {
                        CardMaterialModel objectmatierial = resultList.get(6).getModel();
                        reportPriceModel.setPmqi(objectmatierial.getPmid());
                    }
                }
            }
        }
        // 客户单位
        if (edit_company.getText().toString() == null || edit_company.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请填写客户单位", ReportNewPriceActivity_NH.this);
            clickFlag = true;
            return;
        } else {
            reportPriceModel.setKhnm(edit_company.getText().toString());
        }
        // A pbid is present only after message 22 has delivered a second-level model for the
        // chosen category.
        if (reportPriceTwoModel.getPbid() == null || reportPriceTwoModel.getPbid().equals("")) {
            PrintTools.showMsgByToast("请选择楞型", ReportNewPriceActivity_NH.this);
            clickFlag = true;
            return;
        } else {
            reportPriceModel.setPbid(reportPriceTwoModel.getPbid());
            reportPriceModel.setPbnm(reportPriceTwoModel.getPbnm());
        }
        // text_result is blanked whenever a category or a cell material changes, so this check
        // forces a fresh calculation after any change.
        if (text_result.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请计算参考价格", ReportNewPriceActivity_NH.this);
            clickFlag = true;
            return;
        } else {
            String result = text_result.getText().toString();
            reportPriceModel.setRefer(result);
        }
        if (text_myresult.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请填写实报价格", ReportNewPriceActivity_NH.this);
            clickFlag = true;
            return;
        } else {
            String myresult = text_myresult.getText().toString();
            reportPriceModel.setReport(myresult);
        }
        // 上报新上报时的经纬度
        reportPriceModel.setX(User.getInstance().getGps().getWgLon() + "");
        // Coordinates are sent as the string form of the numeric values held in User's GPS object.
        reportPriceModel.setY(User.getInstance().getGps().getWgLat() + "");
        reportPriceModel.setFpid(secondType + "");
        // The three pairs of extra fields are bound in findViewInit and sent trimmed; empty text
        // is sent as an empty string.
        reportPriceModel.setJian1shu(et_xucai1shu.getText().toString().trim());
        reportPriceModel.setJian1yaoqiu(et_xucai1yaoqiu.getText().toString().trim());
        reportPriceModel.setJian2shu(et_xucai2shu.getText().toString().trim());
        reportPriceModel.setJian2yaoqiu(et_xucai2yaoqiu.getText().toString().trim());
        reportPriceModel.setJian3shu(et_xucai3shu.getText().toString().trim());
        reportPriceModel.setJian3yaoqiu(et_xucai3yaoqiu.getText().toString().trim());
        // A new dialog replaces the field so that message 10 dismisses this one.
        dialog_report = new ProgressDialog(ReportNewPriceActivity_NH.this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        CalculateHttp calculateHttp = new CalculateHttp();
        // The outcome comes back as a handler message: 11 leaves the screen, and 12 and 13
        // re-enable the button.
        calculateHttp.uploadPrice_NH(reportPriceModel, handler, this);
    }

    // 点击计算
    private void calculate() {
        // "DC" formula: result = lossRate × Σ(lenglv × gwet × price) / 1,000,000 + pbwkp, rounded
        // to three decimals. With one cell of lenglv 1.5, gwet 200 and price 3000 the sum is
        // 900000; a lossRate of 1.1 gives 0.99, and a pbwkp of "0.2" gives 1.19.
        lossRate = 1;
        if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
            lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());
        }
        float gwet = 1;
        float totla = 0;
        float price = 1;
        float lenglv = 1;
        if (jiageList.size() > 0) {
            for (int i = 0; i < jiageList.size(); i++) {
                // lenglv is parsed before the material check, so a null or non-numeric rate throws
                // even on a cell that has no material yet.
                lenglv = Float.parseFloat(jiageList.get(i).getLenglv());
                // 放进去的必须是栅格有值的情况
                if (jiageList.get(i).getModel() instanceof CardMaterialModel) {
                    // A cell without a CardMaterialModel stops the whole calculation with a toast
                    // and leaves text_result unchanged.
                    gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());
                    price = Float.parseFloat(jiageList.get(i).getModel().getPrice());
                    totla += (lenglv * gwet * price);
                } else {
                    PrintTools.showMsgByToast("请填写完整数据", ReportNewPriceActivity_NH.this);
                    return;
                }
            }
            if (jiageList.size() == 0) {
                PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应", ReportNewPriceActivity_NH.this);
                return;
            }
            // Loss rate and the division by 1,000,000 are applied once, to the whole sum, unlike
            // calculate1, which rounds each cell separately.
            totla = (lossRate * totla) / 1000000;
            // These logs show the gwet, price and lenglv of the last cell only, since the
            // variables are overwritten on each pass.
            System.out.println("克重:" + gwet);
            System.out.println("吨价:" + price);
            System.out.println("楞率:" + lenglv);
            System.out.println("损耗率:" + lossRate);
            float injiagong = 0;
            if (pbwkp != null && !pbwkp.equals("")) {
                injiagong = Float.parseFloat(pbwkp);
            }
            System.out.println("加工费:" + pbwkp);
            // Math.round(1000 × value) / 1000 keeps three decimals: 1.18849 becomes round(1188.49)
            // = 1188, which gives 1.188.
            float num = Math.round(1000 * (totla + injiagong)) / (float) 1000;
            text_result.setText(num + "");
        } else {
            PrintTools.showMsgByToast("请重新选择楞型", ReportNewPriceActivity_NH.this);
        }
    }

    // 点击计算
    private void calculate1() {
        // "XY" formula: each cell's lenglv × gwet × price × lossRate / 1,000,000 is rounded to two
        // decimals by haunsuan, the rounded values are summed in BigDecimal, and pbwkp is added
        // unrounded. Two cells of 0.994 each give 0.99 + 0.99 = 1.98, while calculate would give
        // 1.988.
        lossRate = 1;
        if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
            lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());
        }
        float gwet = 1;
        float price = 1;
        float lenglv = 1;
        // BigDecimal keeps the sum of the rounded cell values exact, so text_result shows the
        // cents without float artifacts.
        BigDecimal f = new BigDecimal("0");
        for (int i = 0; i < jiageList.size(); i++) {
            lenglv = Float.parseFloat(jiageList.get(i).getLenglv());
            if (jiageList.get(i).getModel() instanceof CardMaterialModel) {
                gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());
                price = Float.parseFloat(jiageList.get(i).getModel().getPrice());
                System.out.println("克重:" + gwet);
                System.out.println("吨价:" + price);
                System.out.println("楞率:" + lenglv);
                // The float product is turned into a string before BigDecimal parses it, so any
                // float error is already in that string.
                f = f.add(haunsuan((gwet * lenglv * price * lossRate) / 1000000 + ""));
                System.out.println("损耗率:" + lossRate);
            } else {
                PrintTools.showMsgByToast("请填写完整数据", ReportNewPriceActivity_NH.this);
                return;
            }
        }
        // When jiageList is empty the loop does not run and this toast is shown instead of a
        // result.
        if (jiageList.size() == 0) {
            PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应", ReportNewPriceActivity_NH.this);
        } else {
            BigDecimal injiagong;
            if (pbwkp != null && !pbwkp.equals("")) {
                // pbwkp goes straight into BigDecimal, so a non-numeric value throws
                // NumberFormatException here.
                injiagong = new BigDecimal(pbwkp);
            } else {
                injiagong = new BigDecimal("0");
            }
            System.out.println("加工费:" + pbwkp);
            // The BigDecimal keeps the scale of its operands, so with a two-decimal sum and a
            // pbwkp of "0.5" the text reads like 1.48 rather than 1.480.
            text_result.setText(f.add(injiagong) + "");
        }
    }

    /**
     * Rounds half up in three steps, to 4, then 3, then 2 decimals. A carry can therefore move up:
     * 0.12449 becomes 0.1245, then 0.125, then 0.13, while a single rounding straight to two
     * decimals would give 0.12.
     */
    private BigDecimal haunsuan(String f) {
        BigDecimal b = new BigDecimal(f);
        BigDecimal b3 = b.setScale(4, BigDecimal.ROUND_HALF_UP);
        b3 = b3.setScale(3, BigDecimal.ROUND_HALF_UP);
        b3 = b3.setScale(2, BigDecimal.ROUND_HALF_UP);
        return b3;
    }

    // 板型dialog
    private void showWheelDialog(View textView, String title, final ArrayList<Object> list) {
        // Bottom popup with a wheel over the given list; here it is used for the category list,
        // but the sure handler also accepts CardMaterialModel items.
        View view = ReportNewPriceActivity_NH.this.getLayoutInflater().inflate(
                R.layout.layout_calculate_dialog, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_fromDownToTop);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final PriceWheelView wheelLeft = (PriceWheelView) view.findViewById(R.id.wheel_left);
        wheelLeft.setAdapter(new ArrayWheelAdapter<Object>(list, list.size()));
        wheelLeft.setVisibleItems(5);
        wheelLeft.setCyclic(false);
        // Shown at the bottom of the window that holds the tapped view; focusable, and not closed
        // by outside touches, so only the two buttons dismiss it.
        pop.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        // Clearing pop on dismiss means the field refers only to a popup that is still open.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop = null;
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index is used directly as the list index, since the adapter was built
                // over the same list with its full size.
                int leftPosition = wheelLeft.getCurrentItem();
                String name = "";
                if (list != null && list.size() > 0) {
                    // The label comes from pbnm for a category or from code for a material; it is
                    // written into the tapped TextView, and the picked object is stored as its
                    // tag.
                    if (list.get(leftPosition) instanceof ReportPriceOneModel) {
                        name = ((ReportPriceOneModel) list.get(leftPosition)).getPbnm();
                    } else if (list.get(leftPosition) instanceof CardMaterialModel) {
                        name = ((CardMaterialModel) list.get(leftPosition)).getCode();
                    }
                    ((TextView) textView).setText(name);
                    ((TextView) textView).setTag(list.get(leftPosition));
                    // Only a category pick blanks the old result, empties jiageList and stores
                    // pbwkp before requesting that category's second-level data by pbid; the grid
                    // is rebuilt later, when message 22 reaches setShapeText.
                    if (list.get(leftPosition) instanceof ReportPriceOneModel) {
                        dialog_report = new ProgressDialog(ReportNewPriceActivity_NH.this);
                        dialog_report.setMessage("请稍候...");
                        dialog_report.show();
                        pbwkp = ((ReportPriceOneModel) list.get(leftPosition)).getPbwpk();
                        text_result.setText("");
                        jiageList.clear();
                        CalculateHttp calculateHttp = new CalculateHttp();
                        calculateHttp.getSecondInfo(((ReportPriceOneModel) list.get(leftPosition)).getPbid(),
                                handler, ReportNewPriceActivity_NH.this);
                    }
                    // With an empty list the sure button does nothing and only cancel closes the
                    // popup.
                    pop.dismiss();
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Material picker for one grid cell; the chosen CardMaterialModel is written into the given
     * ReportJiageInfo, which is the same object held in jiageList and resultList.
     */
    public void showWheelDialog2(final ReportJiageInfo reportJiageInfo,
                                 final ArrayList<CardMaterialModel> list) {
        View view = ReportNewPriceActivity_NH.this.getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_fromDownToTop);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final PriceWheelView wheelLeft = (PriceWheelView) view.findViewById(R.id.wheel_left);
        wheelLeft.setAdapter(new ArrayWheelAdapter<>(list, list.size()));
        wheelLeft.setVisibleItems(5);
        wheelLeft.setCyclic(false);
        // Anchored on the title view because the grid cell that was tapped is not passed in.
        pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop = null;
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int leftPosition = wheelLeft.getCurrentItem();
                String name = "";
                if (list != null && list.size() > 0) {
                    if (list.get(leftPosition) instanceof CardMaterialModel) {
                        name = ((CardMaterialModel) list.get(leftPosition)).getCode();
                        // 给材质赋值
                        reportJiageInfo.setMaterial(name);
                        // Setting the model is what makes the cell count as complete in calculate,
                        // calculate1 and uploadPrice.
                        reportJiageInfo.setModel((CardMaterialModel) list.get(leftPosition));
                        // The old result is blanked so uploadPrice will not accept a price
                        // computed before this material change.
                        text_result.setText("");
                        // 刷新grid
                        adapter.notifyDataSetInvalidated();
                        adapter.notifyDataSetChanged();
                        pop.dismiss();
                    }
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /*
     * 初始化NH上报相应的控件 */
    private void findViewInit() {
        // Must run after the content view is set and before any upload; initViews calls it once.
        // The "count" view IDs fill the fields ending in "shu".
        et_xucai1shu = (EditText) findViewById(R.id.et_xucai1count);
        et_xucai1yaoqiu = (EditText) findViewById(R.id.et_xucai1yaoqiu);
        et_xucai2shu = (EditText) findViewById(R.id.et_xucai2count);
        et_xucai2yaoqiu = (EditText) findViewById(R.id.et_xucai2yaoqiu);
        et_xucai3shu = (EditText) findViewById(R.id.et_xucai3count);
        et_xucai3yaoqiu = (EditText) findViewById(R.id.et_xucai3yaoqiu);
    }

    private void setDataInView() {

    }

    /**
     * Bound in findViewInit and read only in uploadPrice, where they fill the jian1 to jian3
     * values of the report.
     */
    private EditText et_xucai1shu;
    private EditText et_xucai1yaoqiu;
    private EditText et_xucai2shu;
    private EditText et_xucai2yaoqiu;
    private EditText et_xucai3shu;
    private EditText et_xucai3yaoqiu;

}
