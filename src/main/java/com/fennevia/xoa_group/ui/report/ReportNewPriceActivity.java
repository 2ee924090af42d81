/*
 * Builds a new price report: this screen loads the category list and material data through
 * CalculateHttp, lets the user pick a category and then one material per layer, works out a
 * reference price, and uploads the report. Network replies arrive as messages on handler, which
 * reads the fetched models from the CalculateInfoManager singleton and updates fields and views.
 * Picking a category in the wheel popup requests its second-level data, and the handler then
 * rebuilds the layer entries, so materials can only be chosen after that reply. jiageList backs
 * the grid and holds only filled layers, while resultList keeps seven positional slots that share
 * the same entry objects. Because of that sharing, a material set through the grid is also seen by
 * uploadPrice.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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

public class ReportNewPriceActivity extends BaseCompatActivity implements OnClickListener {

    private String                   layout_xml;
    private String                   title_name;
    /**
     * Set true in initContentView and false in onDestroy; the handler ignores every message while
     * it is false, so replies that arrive after the screen is destroyed touch no views.
     */
    private boolean                  isAlive     = false;

    TextView                         tv_title;
    TextView                         tv_exit, tv_setting;
    RelativeLayout                   click_relative;
    LinearLayout                     linear_all, linear1, linear2, linear3, linear4, linear5, linear6, linear7;
    GridView                         grid;
    EditText                         edit_company;
    TextView                         edit_banxing;
    TextView                         btn_calculate;
    TextView                         text_result;
    EditText                         text_myresult;
    Button                           btn_sure, btn_cancle, btn_Upload;
    PopupWindow                      pop;
    InputMethodManager               inputMethodManager;

    /**
     * Multiplier applied to the summed layer costs; both calculate methods reset it to 1 and then
     * take the value from CalculateInfoManager when that string is non-empty.
     */
    float                            lossRate     = 1;
    /**
     * Processing fee of the chosen category, taken from getPbwpk when a category is confirmed in
     * the wheel; both calculate methods add it to the material cost, and a null or empty value
     * counts as zero.
     */
    private String                   pbwkp        = "";
    private ProgressDialog           dialog_report;
    ArrayList<Object>                listType     = new ArrayList<Object>();
    /**
     * Entries for the layers that have a way code, in slot order; it backs the grid adapter, so
     * changes to it show only after the adapter is notified.
     */
    ArrayList<ReportJiageInfo>       jiageList    = new ArrayList<ReportJiageInfo>();
    /**
     * Holds exactly seven positions after setShapeText, one per slot from yi to qi, with null for
     * an empty slot; uploadPrice maps position i to the i-th material id field.
     */
    ArrayList<ReportJiageInfo>       resultList   = new ArrayList<ReportJiageInfo>();
    ArrayList<Object>                listMaterial = new ArrayList<Object>();
    /**
     * Category choices shown in the category wheel; the handler refills this same list object, so
     * the wheel sees the new contents the next time it opens.
     */
    ArrayList<Object>                listPriceOne = new ArrayList<Object>();
    /**
     * Second-level data of the chosen category; uploadPrice reads its pbid and pbnm and refuses to
     * upload while pbid is null or empty.
     */
    ReportPriceTwoModel              reportPriceTwoModel = new ReportPriceTwoModel();
    ArrayList<ArrayList<Object>>     list         = new ArrayList<ArrayList<Object>>();
    ReportJiageAdapter               adapter;
    private int                      secondType   = 0;
    private int                      firstType    = 0;
    /**
     * Blocks repeat upload taps: cleared when an upload starts, set again on each validation
     * failure in uploadPrice and on handler cases 12 and 13.
     */
    private boolean                  clickFlag    = true;
    /**
     * Calculation mode read from CalculateInfoManager on each calculate tap; XY selects the
     * BigDecimal path, DC the float path, and any other value or null does nothing.
     */
    private String                   clfc;
    /**
     * Created on the activity's main thread, so messages run there and the cases may update views
     * directly.
     */
    private Handler                  handler      = new Handler(new Handler.Callback() {

                                                      @Override
                                                      public boolean handleMessage(Message msg) {
                                                          if (isAlive) {
                                                              switch (msg.what) {

                                                              // Dismisses whichever progress dialog dialog_report
                                                              // refers to at that moment, which may be the one
                                                              // from initViews, the category pick or the upload.
                                                              case 10:
                                                                  if (dialog_report != null) {
                                                                      dialog_report.dismiss();
                                                                  }
                                                                  break;
                                                              case 22:
                                                                  // Replaces the model and rebuilds both entry lists;
                                                                  // any material picked before this reply is lost,
                                                                  // because new entry objects are created.
                                                                  reportPriceTwoModel = CalculateInfoManager.getInstance().getReportPriceTwo();
                                                                  setShapeText(reportPriceTwoModel);
                                                                  break;
                                                              case 21:
                                                                  // Clears and refills rather than reassigning, so the
                                                                  // list object already handed to a category wheel
                                                                  // stays the same.
                                                                  listPriceOne.clear();
                                                                  listPriceOne.addAll(CalculateInfoManager.getInstance().getReportPriceOneList());
                                                                  break;
                                                              // Both failure cases set clickFlag back so the user
                                                              // can tap upload again.
                                                              case 13:
                                                                  clickFlag = true;
                                                                  PrintTools.showMsgByToast("请填写完整数据", ReportNewPriceActivity.this);
                                                                  break;
                                                              case 12:
                                                                  clickFlag = true;
                                                                  PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewPriceActivity.this);
                                                                  break;
                                                              // Leaves for ReportKindActivity with the same four
                                                              // extras this screen received, as the exit button
                                                              // does, then finishes.
                                                              case 11:
                                                                  Intent intent = new Intent(ReportNewPriceActivity.this, ReportKindActivity.class);
                                                                  intent.putExtra("secondType", secondType + "");
                                                                  intent.putExtra("firstType", firstType + "");
                                                                  intent.putExtra("layout_xml", layout_xml);
                                                                  intent.putExtra("title", title_name);
                                                                  startActivity(intent);
                                                                  finish();
                                                                  break;
                                                              // The screen finishes right after the toast, so
                                                              // nothing else can be reported here.
                                                              case 18:
                                                                  PrintTools.showMsgByToast("没有权限上报该内容", ReportNewPriceActivity.this);
                                                                  ReportNewPriceActivity.this.finish();
                                                                  break;
                                                              default:
                                                                  break;
                                                              }
                                                          }
                                                          // Returning false lets the Handler go on to its own
                                                          // handleMessage, which does nothing for a plain
                                                          // Handler.
                                                          return false;
                                                      }
                                                  });

    /**
     * Both type extras must be numeric strings: Integer.valueOf throws on null or non-numeric
     * text, which would stop the screen from starting. They are sent back as strings when leaving.
     */
    @Override
    protected void initIntent() {
        super.initIntent();
        secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
        firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
        layout_xml = getIntent().getStringExtra("layout_xml");
        title_name = getIntent().getStringExtra("title");
    }

    /**
     * Sets resid for the base class to inflate, and marks the screen alive so handler messages are
     * processed from here on.
     */
    @Override
    protected void initContentView() {
        resid = R.layout.activity_jiage_new;
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    /**
     * Builds the layer entries from the seven way, nm and rate groups in fixed order. For example,
     * if only yiway and sanway are non-empty, jiageList holds two entries, resultList is [A, null,
     * B, null, null, null, null], and the grid shows two columns. Each entry gets its icon and
     * label from getChinaText, its layer rate from the rate field and its name from the way code.
     */
    protected void setShapeText(ReportPriceTwoModel reportPriceTwoModel) {
        // Both lists are emptied first, so a second reply never appends to an older layout.
        jiageList.clear();
        resultList.clear();
        if (reportPriceTwoModel.getYiway() != null && !reportPriceTwoModel.getYiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getYiway(), reportPriceTwoModel.getYinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getYirate());
            reportJiageInfo.setName(reportPriceTwoModel.getYiway());
            jiageList.add(reportJiageInfo);
            // The same object goes into both lists, so a material later set on it through
            // jiageList is visible at this slot of resultList.
            resultList.add(reportJiageInfo);
        } else {
            // A null keeps slot positions fixed, so uploadPrice can map each index to its field.
            resultList.add(null);
        }
        if (reportPriceTwoModel.getErway() != null && !reportPriceTwoModel.getErway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getErway(), reportPriceTwoModel.getErnm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getErrate());
            reportJiageInfo.setName(reportPriceTwoModel.getErway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        if (reportPriceTwoModel.getSanway() != null && !reportPriceTwoModel.getSanway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getSanway(), reportPriceTwoModel.getSannm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getSanrate());
            reportJiageInfo.setName(reportPriceTwoModel.getSanway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        if (reportPriceTwoModel.getSiway() != null && !reportPriceTwoModel.getSiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getSiway(), reportPriceTwoModel.getSinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getSirate());
            reportJiageInfo.setName(reportPriceTwoModel.getSiway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        if (reportPriceTwoModel.getWuway() != null && !reportPriceTwoModel.getWuway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getWuway(), reportPriceTwoModel.getWunm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getWurate());
            reportJiageInfo.setName(reportPriceTwoModel.getWuway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        if (reportPriceTwoModel.getLiuway() != null && !reportPriceTwoModel.getLiuway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getLiuway(), reportPriceTwoModel.getLiunm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getLiurate());
            reportJiageInfo.setName(reportPriceTwoModel.getLiuway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        if (reportPriceTwoModel.getQiway() != null && !reportPriceTwoModel.getQiway().equals("")) {
            ReportJiageInfo reportJiageInfo = new ReportJiageInfo();
            getChinaText(reportJiageInfo, reportPriceTwoModel.getQiway(), reportPriceTwoModel.getQinm());
            reportJiageInfo.setLenglv(reportPriceTwoModel.getQirate());
            reportJiageInfo.setName(reportPriceTwoModel.getQiway());
            jiageList.add(reportJiageInfo);
            resultList.add(reportJiageInfo);
        } else {
            resultList.add(null);
        }

        // One column per filled layer, so all layers fit in a single grid row.
        grid.setNumColumns(jiageList.size());
        adapter.notifyDataSetInvalidated();
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a way code to an icon and a label: MIAN, XIN and LI get fixed labels, LENG takes its
     * label from the supplied name, and any other code gets the MIAN icon with no label set.
     */
    private void getChinaText(ReportJiageInfo reportJiageInfo, String name, String string) {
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

        // Location is requested only when the GPS preference reads false; uploadPrice later reads
        // coordinates from User.getInstance().getGps().
        if (!SharedPreferenceTools.getInstance().getNotificationGps(this)) {
            ReportLocation reportLocation = new ReportLocation();
            reportLocation.getLocation(this);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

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

        adapter = new ReportJiageAdapter(this, jiageList);
        grid.setAdapter(adapter);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉gridview默认的选中背景
        grid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses the material list by the entry's way code: XIN and LENG have their own
                // lists, and every other code, including LI, uses the MIAN list.
                if(jiageList.get(position).getName().equals("XIN")){
                    showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialXin());
                }else if(jiageList.get(position).getName().equals("LENG")){
                    showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialLeng());
                }else{
                    showWheelDialog2(jiageList.get(position), CalculateInfoManager.getInstance().getCardMaterialMian());
                }
            }
        });
        btn_Upload = (Button) findViewById(R.id.btn_upload);
        btn_Upload.setOnClickListener(this);

        // Stays shown until the handler receives case 10.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();

        // Both requests start together, and each reply is handled through handler in the order it
        // arrives.
        CalculateHttp calculateHttp = new CalculateHttp();
        calculateHttp.getAllInfo(handler, this);
        calculateHttp.getCardMaterialInfo(handler, this);
    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建上报");
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);
    }

    /**
     * Handles taps for every view registered in initViews and initTitle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_banxing:
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Opens the category wheel over listPriceOne; confirming a category there triggers the
            // second-level request.
            showWheelDialog(v, "消费类别", listPriceOne);
            break;
        case R.id.btn_calculate:
            clfc = CalculateInfoManager.getInstance().getClfc();
            // An unrecognised or null mode leaves the result untouched, and uploadPrice then stops
            // at its reference price check if no result is shown.
            if (clfc != null && clfc.equals("XY")) {
                calculate1();
            } else if (clfc != null && clfc.equals("DC")) {
                calculate();
            }
            break;
        case R.id.btn_upload:
            // clickFlag is cleared before uploadPrice runs, and only uploadPrice's failure paths
            // or handler cases 12 and 13 set it back.
            if (clickFlag == true) {
                clickFlag = false;
                uploadPrice();
            }
            break;
        case R.id.tv_exit:
            // Returns to ReportKindActivity with the original extras instead of only finishing,
            // matching handler case 11.
            Intent intent = new Intent(ReportNewPriceActivity.this, ReportKindActivity.class);
            intent.putExtra("secondType", secondType + "");
            intent.putExtra("firstType", firstType + "");
            intent.putExtra("layout_xml", layout_xml);
            intent.putExtra("title", title_name);
            startActivity(intent);
            finish();
            break;
        // Tapping the background only hides the keyboard.
        case R.id.click_relative:
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
            imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
            break;
        default:
            break;
        }
    }

    /**
     * Fills a ReportPriceModel from the resultList slots and the input fields, then checks in a
     * fixed order: customer company, chosen category id, computed reference price, reported price.
     * Each failure shows a toast, re-enables the upload button and returns before any request.
     * Only when all checks pass is the upload sent, with a progress dialog.
     */
    private void uploadPrice() {
        ReportPriceModel reportPriceModel = new ReportPriceModel();
        CardMaterialModel objectmatierial;
        // Slot i of resultList feeds the i-th pm field; a null slot, or an entry without a
        // CardMaterialModel, leaves that field unset.
        if (resultList.size() > 0) {
            if (resultList.get(0) != null && resultList.get(0).getModel() != null && (resultList.get(0).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(0).getModel();
                reportPriceModel.setPmyi(objectmatierial.getPmid());
            }
        }
        if (resultList.size() > 1) {
            if (resultList.get(1) != null && resultList.get(1).getModel() != null && (resultList.get(1).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(1).getModel();
                reportPriceModel.setPmer(objectmatierial.getPmid());
            }
        }
        if (resultList.size() > 2) {
            if (resultList.get(2) != null && resultList.get(2).getModel() != null && (resultList.get(2).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(2).getModel();
                reportPriceModel.setPmsan(objectmatierial.getPmid());
            }
        }
        if (resultList.size() > 3) {
            if (resultList.get(3) != null && resultList.get(3).getModel() != null && (resultList.get(3).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(3).getModel();
                reportPriceModel.setPmsi(objectmatierial.getPmid());
            }
        }
        if (resultList.size() > 4) {
            if (resultList.get(4) != null && resultList.get(4).getModel() != null && (resultList.get(4).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(4).getModel();
                reportPriceModel.setPmwu(objectmatierial.getPmid());
            }
        }
        if (resultList.size() > 5) {
            if (resultList.get(5) != null && resultList.get(5).getModel() != null && (resultList.get(5).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(5).getModel();
                reportPriceModel.setPmliu(objectmatierial.getPmid());
            }
        }

        if (resultList.size() > 6) {
            if (resultList.get(6) != null && resultList.get(6).getModel() != null && (resultList.get(6).getModel() instanceof CardMaterialModel)) {
                objectmatierial = (CardMaterialModel) resultList.get(6).getModel();
                reportPriceModel.setPmqi(objectmatierial.getPmid());
            }
        }

        if (edit_company.getText().toString() == null || edit_company.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请填写客户单位", ReportNewPriceActivity.this);
            clickFlag = true;
            return;
        }
        reportPriceModel.setKhnm(edit_company.getText().toString());
        if (reportPriceTwoModel.getPbid() == null || reportPriceTwoModel.getPbid().equals("")) {
            PrintTools.showMsgByToast("请选择楞型", ReportNewPriceActivity.this);
            clickFlag = true;
            return;
        }
        reportPriceModel.setPbid(reportPriceTwoModel.getPbid());
        reportPriceModel.setPbnm(reportPriceTwoModel.getPbnm());

        // The reference text is emptied whenever a category or a material changes, so this check
        // forces a calculation after the last change.
        if (text_result.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请计算参考价格", ReportNewPriceActivity.this);
            clickFlag = true;
            return;
        }
        String result = text_result.getText().toString();
        reportPriceModel.setRefer(result);
        if (text_myresult.getText().toString().equals("")) {
            PrintTools.showMsgByToast("请填写实报价格", ReportNewPriceActivity.this);
            clickFlag = true;
            return;
        }
        String myresult = text_myresult.getText().toString();
        reportPriceModel.setReport(myresult);

        // Coordinates come from the User singleton and are sent as strings; fpid carries
        // secondType from the intent.
        reportPriceModel.setX(User.getInstance().getGps().getWgLon() + "");
        reportPriceModel.setY(User.getInstance().getGps().getWgLat() + "");
        reportPriceModel.setFpid(secondType + "");

        // The new dialog replaces the reference in dialog_report, so handler case 10 dismisses
        // this one.
        dialog_report = new ProgressDialog(ReportNewPriceActivity.this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        CalculateHttp calculateHttp = new CalculateHttp();
        calculateHttp.uploadPrice(reportPriceModel, handler, this);
    }

    /**
     * 计算
     */
    private void calculate() {
        // Float path: multiplies rate by weight by ton price for each layer entry and sums the
        // results, scales the sum by lossRate, divides by 1,000,000, adds the processing fee and
        // rounds to three decimals. For example, two layers with rate 1.5, weight 150 and price
        // 4000 give 1,800,000; with lossRate 1.1 that becomes 1.98, and a fee of 0.2 gives 2.18.
        lossRate = 1.0f;
        if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
            lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());
        }
        float totla = 0;
        float lenglv = 1; //楞率
        float gwet = 1;   //克重
        float price = 1;  //吨价
        if (jiageList.size() > 0) {
            for (int i = 0; i < jiageList.size(); i++) {
                lenglv = Float.parseFloat(jiageList.get(i).getLenglv());
                // Any layer without a chosen material stops the whole calculation and leaves
                // text_result unchanged.
                if (!(jiageList.get(i).getModel() instanceof CardMaterialModel)) {
                    PrintTools.showMsgByToast("请填写完整数据", this);
                    return;
                }
                gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());
                price = Float.parseFloat(jiageList.get(i).getModel().getPrice());

                totla += lenglv * gwet * price;
            }
            if (jiageList.size() == 0) {
                PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应", this);
                return;
            }
            totla = lossRate * totla / 1000000;
            // These prints show only the last layer's values, since the loop overwrites the
            // variables.
            System.out.println("克重:" + gwet);
            System.out.println("吨价:" + price);
            System.out.println("楞率:" + lenglv);
            System.out.println("损耗率:" + lossRate);
            float injiagong = 0;
            if (pbwkp != null && !pbwkp.equals("")) {
                injiagong = Float.parseFloat(pbwkp);
            }
            System.out.println("加工费:" + pbwkp);
            // Multiplying by 1000, rounding and dividing keeps three decimals: 2.18046 becomes
            // 2180.46, then 2180, then 2.18.
            float num = Math.round((totla + injiagong) * 1000) / 1000f;
            text_result.setText(num + "");
        } else {
            // Reached when there are no layer entries, such as before the second-level reply or
            // for a category with no way codes.
            PrintTools.showMsgByToast("请重新选择楞型", this);
        }
    }

    /**
     * 计算
     */
    private void calculate1() {
        // BigDecimal path: each layer's cost, rate times weight times price times lossRate over
        // 1,000,000, is rounded to two decimals by haunsuan before the costs are summed. The fee
        // is then added exactly, with no further rounding. Because rounding happens per layer,
        // three layers of 0.004 each give 0.00 here but 0.012 on the float path.
        lossRate = 1.0f;
        if (!CalculateInfoManager.getInstance().getLossRate().equals("")) {
            lossRate = Float.parseFloat(CalculateInfoManager.getInstance().getLossRate());
        }
        BigDecimal f = new BigDecimal("0");
        for (int i = 0; i < jiageList.size(); i++) {
            float lenglv = Float.parseFloat(jiageList.get(i).getLenglv());
            if (!(jiageList.get(i).getModel() instanceof CardMaterialModel)) {
                PrintTools.showMsgByToast("请填写完整数据", this);
                return;
            }
            float gwet = Float.parseFloat(jiageList.get(i).getModel().getGwet());
            float price = Float.parseFloat(jiageList.get(i).getModel().getPrice());
            System.out.println("克重:" + gwet);
            System.out.println("吨价:" + price);
            System.out.println("楞率:" + lenglv);
            // The float product is turned into a string first, so the BigDecimal carries the
            // float's printed value rather than any more digits.
            f = f.add(haunsuan(gwet * lenglv * price * lossRate / 1000000 + ""));
            System.out.println("损耗率:" + lossRate);
        }
        // With no entries the loop adds nothing, and only the toast is shown.
        if (jiageList.size() == 0) {
            PrintTools.showMsgByToast("未获取到完整数据或单一楞形和材质不对应", this);
        } else {
            BigDecimal injiagong;
            if (pbwkp != null && !pbwkp.equals("")) {
                // new BigDecimal throws NumberFormatException if the fee string is not numeric.
                injiagong = new BigDecimal(pbwkp);
            } else {
                injiagong = new BigDecimal("0");
            }
            System.out.println("加工费:" + pbwkp);
            text_result.setText(f.add(injiagong) + "");
        }
    }

    /**
     * Rounds half up in three steps, to four, then three, then two decimals. Stepping changes some
     * results: 0.00445 becomes 0.0045, then 0.005, then 0.01, while rounding straight to two
     * decimals would give 0.00.
     */
    private BigDecimal haunsuan(String f) {
        BigDecimal b = new BigDecimal(f);
        BigDecimal b2 = b.setScale(4, BigDecimal.ROUND_HALF_UP);// 保留4个小数，进行四舍五入
        BigDecimal b3 = b2.setScale(3, BigDecimal.ROUND_HALF_UP);// 保留3个小数，进行四舍五入
        BigDecimal b4 = b3.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留2个小数，进行四舍五入
        return b4;
    }

    /**
     * Shows a popup at the bottom of the window with a non-cyclic wheel over list, five rows
     * visible, anchored to the tapped view. Confirm writes the chosen item's display name and the
     * item itself as text and tag on that view. For a category, confirm also stores the fee,
     * clears the result and the layer entries, and requests the category's second-level data with
     * a progress dialog.
     */
    private void showWheelDialog(final View textView, String title, final ArrayList<Object> list) {
        View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_fromDownToTop);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final PriceWheelView wheelLeft = (PriceWheelView) view.findViewById(R.id.wheel_left);
        wheelLeft.setAdapter(new ArrayWheelAdapter<Object>(list, list.size()));
        wheelLeft.setVisibleItems(5);
        wheelLeft.setCyclic(false);
        pop.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        pop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing pop on dismiss means the field refers only to a popup that is currently
                // open.
                pop = null;
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int leftPosition = wheelLeft.getCurrentItem();
                String name = "";
                // With an empty list, confirm does nothing and the popup stays open until cancel
                // is tapped.
                if (list != null && list.size() > 0) {
                    if (list.get(leftPosition) instanceof ReportPriceOneModel) {
                        name = ((ReportPriceOneModel) list.get(leftPosition)).getPbnm();
                    } else if (list.get(leftPosition) instanceof CardMaterialModel) {
                        name = ((CardMaterialModel) list.get(leftPosition)).getCode();
                    }
                    ((TextView) textView).setText(name);
                    ((TextView) textView).setTag(list.get(leftPosition));
                    if (list.get(leftPosition) instanceof ReportPriceOneModel) {
                        dialog_report = new ProgressDialog(ReportNewPriceActivity.this);
                        dialog_report.setMessage("请稍候...");
                        dialog_report.show();
                        pbwkp = ((ReportPriceOneModel) list.get(leftPosition)).getPbwpk();
                        text_result.setText("");
                        // Entries are cleared here, but the grid is refreshed only when handler
                        // case 22 rebuilds them.
                        jiageList.clear();
                        CalculateHttp calculateHttp = new CalculateHttp();
                        calculateHttp.getSecondInfo(((ReportPriceOneModel) list.get(leftPosition)).getPbid(), handler, ReportNewPriceActivity.this);
                    }
                    pop.dismiss();
                }
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Material wheel for one layer entry, anchored to the title view at the bottom of the window.
     * Confirm stores the chosen material's code and model on the entry, which is shared with
     * resultList. It also clears the reference price, refreshes the grid and closes the popup.
     */
    public void showWheelDialog2(final ReportJiageInfo reportJiageInfo, final ArrayList<CardMaterialModel> list) {
        View view = getLayoutInflater().inflate(R.layout.layout_calculate_dialog, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_fromDownToTop);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final PriceWheelView wheelLeft = (PriceWheelView) view.findViewById(R.id.wheel_left);
        wheelLeft.setAdapter(new ArrayWheelAdapter<CardMaterialModel>(list, list.size()));
        wheelLeft.setVisibleItems(5);
        wheelLeft.setCyclic(false);
        pop.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        pop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                pop = null;
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int leftPosition = wheelLeft.getCurrentItem();
                String name = "";
                if (list != null && list.size() > 0) {
                    if (list.get(leftPosition) instanceof CardMaterialModel) {
                        name = ((CardMaterialModel) list.get(leftPosition)).getCode();
                        reportJiageInfo.setMaterial(name);
                        reportJiageInfo.setModel((CardMaterialModel)list.get(leftPosition));
                        // Clearing the result forces a new calculation before upload, since
                        // uploadPrice rejects an empty reference.
                        text_result.setText("");
                        adapter.notifyDataSetInvalidated();
                        adapter.notifyDataSetChanged();
                        pop.dismiss();
                    }
                }
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
