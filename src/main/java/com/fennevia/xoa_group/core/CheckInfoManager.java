/*
 * Holds one shared instance with check-in records plus finance and quote-process data that other
 * code stores and reads: the check-in list, two progress lines, pay, lend and reimbursement info,
 * a quote process model, a center marker and a department list. Most setters store the given
 * reference, but the check-in list is filled by copying or appending, so it keeps its identity
 * across updates. release discards the instance, so later getInstance calls start with empty
 * defaults.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.ReportProgressInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckInfoManager {

    private static volatile CheckInfoManager instance = null;

    /**
     * 签到list
     */
    private List<CheckModel> checkList_all = new ArrayList<CheckModel>();

    /**
     * 签到轮廓线
     */
    private List<ReportProgressInfo> checkLine = new ArrayList<ReportProgressInfo>();

    /**
     * 经费进程线
     */
    private List<Map<String, String>> progress_fin = new ArrayList<Map<String, String>>();

    /**
     * pay信息
     */
    private FinancePayInfo payInfo = new FinancePayInfo();


    /**
     * 借出
     */
    private FinanceLendInfo borrowInfo = new FinanceLendInfo();

    /**
     * 报销
     */
    private FinanceLoanInfo baoxiaoInfo = new FinanceLoanInfo();

    /**
     * 报价流程信息
     */
    private ReportPriceProcessModel priceProcessModel = new ReportPriceProcessModel();

    /**
     * 中心marker
     */
    private MapMarker centerMarker = new MapMarker();
    /**
     * 部门
     */
    private List<Map<String, String>> person = new ArrayList<Map<String, String>>();


    private CheckInfoManager() {
    }

    public static CheckInfoManager getInstance() {
        if (instance == null) {
            init();
        }

        return instance;
    }

    private static synchronized void init() {
        if (instance == null) {
            instance = new CheckInfoManager();
        }
    }

    /**
     * 释放资源
     */
    public void release() {

        if (instance != null) {
            instance = null;
        }

    }


    /**
     * 获取签到数据
     */
    public List<CheckModel> getCheckList_all() {
        return checkList_all;
    }

    /**
     * 设置签到
     */
    public void setCheckList_all(List<CheckModel> checkList_all) {
        // Clearing first makes the result hold exactly the argument's elements. If the argument is
        // the very list returned by getCheckList_all, it is emptied here and nothing is copied. A
        // null argument throws after the clear, leaving the list empty.
        clearCheckList_all();
        // Copies element by element into the manager's own list, so earlier references from
        // getCheckList_all see the new content; for example, a held list of 3 items shows the
        // argument's 5 items after the call.
        for (int i = 0; i < checkList_all.size(); i++) {
            this.checkList_all.add(checkList_all.get(i));
        }
    }

    /**
     * Appends after the existing entries without removing duplicates, so calling this twice with
     * the same 10 records leaves 20.
     */
    public void addCheckList(List<CheckModel> checkList_all) {
        this.checkList_all.addAll(checkList_all);
    }

    /**
     * 清除签到。
     */
    public void clearCheckList_all() {
        checkList_all.clear();
    }

    /**
     * 获取签到轮廓线。
     */
    public List<ReportProgressInfo> getCheckLine() {
        return checkLine;
    }

    /**
     * 设置签到轮廓线
     *
     * @param marker
     */
    public void setCheckLine(List<ReportProgressInfo> marker) {
        // Stores the reference as given. No clear method exists for this line, so it changes only
        // when replaced.
        this.checkLine = marker;
    }

    /**
     * 获取经费进程线。
     */
    public List<Map<String, String>> getFinProgressLine() {
        return progress_fin;
    }

    /**
     * 设置经费进程线。
     *
     * @param marker
     */
    public void setFinProgressLine(List<Map<String, String>> marker) {
        this.progress_fin = marker;
    }

    /**
     * 清除经费进程
     */
    public void clearFinProgressLine() {
        // Empties whichever list object was last passed to setFinProgressLine; clearPersonList
        // does the same for the department list.
        progress_fin.clear();
    }

    /**
     * 获取pay信息。
     */
    public FinancePayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 设置pay信息。
     *
     * @param info
     */
    public void setPayInfo(FinancePayInfo info) {
        this.payInfo = info;
    }


    /**
     * 获取借出信息。
     */
    public FinanceLendInfo getBorrowInfo() {
        return borrowInfo;
    }

    /**
     * 设置借出信息。
     *
     * @param info
     */
    public void setBorrowInfo(FinanceLendInfo info) {
        this.borrowInfo = info;
    }

    /**
     * 获取报销信息。
     */
    public FinanceLoanInfo getBaoxiaoInfo() {
        return baoxiaoInfo;
    }

    /**
     * 设置报销信息。
     *
     * @param info
     */
    public void setBaoxiaoInfo(FinanceLoanInfo info) {
        this.baoxiaoInfo = info;
    }


    /**
     * 获取报价流程信息。
     */
    public ReportPriceProcessModel getReportPriceProcessModel() {
        return priceProcessModel;
    }

    /**
     * 设置报价流程信息。
     *
     * @param info
     */
    public void setReportPriceProcessModel(ReportPriceProcessModel info) {
        this.priceProcessModel = info;
    }


    /**
     * 获取中心marker。
     */
    public MapMarker getCenterMarker() {
        return centerMarker;
    }

    /**
     * 设置中心marker。
     *
     * @param info
     */
    public void setCenterMarker(MapMarker info) {
        this.centerMarker = info;
    }

    /**
     * 部门
     */
    public List<Map<String, String>> getPersonList() {
        return person;
    }

    /**
     * 部门
     *
     * @param marker
     */
    public void setPersonList(List<Map<String, String>> marker) {
        this.person = marker;
    }

    /**
     * 部门
     */
    public void clearPersonList() {
        person.clear();
    }


}
