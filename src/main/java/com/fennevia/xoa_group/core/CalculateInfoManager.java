/*
 * Holds, in one shared instance, the pricing inputs that other code stores and later reads: shape
 * and cavity lists, four card-material lists, the quote parameter list and object, and the
 * loss-rate and overage strings. Callers get the instance through getInstance, fill it with the
 * set methods, read it with the get methods and empty it with the clear methods; nothing here
 * computes a price. release drops the shared instance, so the next getInstance starts over with
 * empty defaults.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.CardShapeModel;
import com.fennevia.xoa_group.model.LengShapeModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.ReportPriceTwoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格计算模块
 */
public class CalculateInfoManager {

    /**
     * 单例
     */
    private static volatile CalculateInfoManager instance = null;

    /**
     * 切面
     */
    private List<CardShapeModel> cardType = new ArrayList<CardShapeModel>();

    /**
     * 空腔
     */
    private List<LengShapeModel> lengType = new ArrayList<LengShapeModel>();

    /**
     * 卡纸材质(愣)
     */
    private ArrayList<CardMaterialModel> cardMaterialLeng = new ArrayList<CardMaterialModel>();

    /**
     * 卡纸材质(芯)
     */
    private ArrayList<CardMaterialModel> cardMaterialXin = new ArrayList<CardMaterialModel>();

    /**
     * 卡纸材质(面)
     */
    private ArrayList<CardMaterialModel> cardMaterialMian = new ArrayList<CardMaterialModel>();

    /**
     * 卡纸材质(裡)
     */
    private ArrayList<CardMaterialModel> cardMaterialLi = new ArrayList<CardMaterialModel>();


    /**
     * 报价参数
     */
    private List<ReportPriceOneModel> reportPriceOneList = new ArrayList<ReportPriceOneModel>();


    /**
     * 报价参数
     */
    private ReportPriceTwoModel reportPriceTwo = new ReportPriceTwoModel();

    /**
     * 损耗
     */
    private String lossRate = "";

    /**
     * 模切费超出
     */
    private String clfc = "";


    private CalculateInfoManager() {
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, so only the first caller, or the
     * first after release, enters the synchronized init. Because the field is volatile, a thread
     * that sees a non-null instance also sees it fully built.
     */
    public static CalculateInfoManager getInstance() {
        if (instance == null) {
            init();
        }

        return instance;
    }

    /**
     * Checks for null again under the class lock, so two threads that both saw null at once still
     * create just one instance.
     */
    private static synchronized void init() {
        if (instance == null) {
            instance = new CalculateInfoManager();
        }
    }

    /**
     * 释放资源
     */
    public void release() {

        // Only the static reference is cleared. A caller still holding the old object keeps using
        // it and its data, while the next getInstance builds a new manager with empty lists and
        // empty strings.
        if (instance != null) {
            instance = null;
        }


    }

    /**
     * 获取全部切面值
     */
    public List<CardShapeModel> getCardShapes() {
        return cardType;
    }

    /**
     * 设置全部切面值
     */
    public void setCardShapes(List<CardShapeModel> all) {
        // Stores the caller's list itself rather than a copy, so clearCardShapes also empties the
        // caller's list, and passing null makes a later clear throw NullPointerException. Every
        // other list setter in this class behaves the same way.
        cardType = all;
    }

    /**
     * 清除用完数据
     */
    public void clearCardShapes() {
        // Empties the list in place rather than replacing it, so every reference returned by
        // getCardShapes now sees an empty list.
        cardType.clear();
    }

    /**
     * 获取全部空腔值
     */
    public List<LengShapeModel> getLengShapes() {
        return lengType;
    }

    /**
     * 设置全部空腔值
     */
    public void setLengShapes(List<LengShapeModel> all) {
        lengType = all;
    }

    /**
     * 清除用完数据
     */
    public void clearLengShapes() {
        lengType.clear();
    }

    /**
     * 获取卡纸材质(愣)值
     */
    public ArrayList<CardMaterialModel> getCardMaterialLeng() {
        return cardMaterialLeng;
    }

    /**
     * 设置卡纸材质(愣)值
     */
    public void setCardMaterialLeng(ArrayList<CardMaterialModel> cardMaterialLeng) {
        this.cardMaterialLeng = cardMaterialLeng;
    }

    public void clearCardMaterialLeng() {
        cardMaterialLeng.clear();
    }

    /**
     * 获取卡纸材质(芯)值
     */
    public ArrayList<CardMaterialModel> getCardMaterialXin() {
        return cardMaterialXin;
    }

    /**
     * 设置卡纸材质(芯)值
     */
    public void setCardMaterialXin(ArrayList<CardMaterialModel> cardMaterialxin) {
        this.cardMaterialXin = cardMaterialxin;
    }

    public void clearCardMaterialXin() {
        cardMaterialXin.clear();
    }

    /**
     * 获取卡纸材质(面)值
     */
    public ArrayList<CardMaterialModel> getCardMaterialMian() {
        return cardMaterialMian;
    }


    /**
     * 设置卡纸材质(面)值
     */
    public void setCardMaterialMian(ArrayList<CardMaterialModel> cardMaterialMian) {
        this.cardMaterialMian = cardMaterialMian;
    }

    public void clearCardMaterialMian() {
        cardMaterialMian.clear();
    }

    /**
     * 获取卡纸材质(裡)值
     */
    public ArrayList<CardMaterialModel> getCardMaterialLi() {
        return cardMaterialLi;
    }


    /**
     * 设置卡纸材质(裡)值
     */
    public void setCardMaterialLi(ArrayList<CardMaterialModel> cardMaterialLi) {
        this.cardMaterialLi = cardMaterialLi;
    }

    public void clearCardMaterialLi() {
        cardMaterialLi.clear();
    }

    /**
     * 获取参数list
     */
    public List<ReportPriceOneModel> getReportPriceOneList() {
        return reportPriceOneList;
    }


    /**
     * 设置参数list
     */
    public void setReportPriceOneList(List<ReportPriceOneModel> reportPriceOneModel) {
        this.reportPriceOneList = reportPriceOneModel;
    }

    public void clearReportPriceOneList() {
        reportPriceOneList.clear();
    }

    /**
     * 获取参数
     */
    public ReportPriceTwoModel getReportPriceTwo() {
        return reportPriceTwo;
    }


    /**
     * 设置参数
     */
    public void setReportPriceTwo(ReportPriceTwoModel reportPriceTwo) {
        this.reportPriceTwo = reportPriceTwo;
    }

    /**
     * Unlike the other clear methods, this drops the object itself, so getReportPriceTwo returns
     * null until setReportPriceTwo is called again.
     */
    public void clearReportPriceTwo() {
        this.reportPriceTwo = null;
    }

    /**
     * 获取损耗
     */
    public String getLossRate() {
        return lossRate;
    }


    /**
     * 设置损耗
     */
    public void setLossRate(String lossRate) {
        this.lossRate = lossRate;
    }

    /**
     * Resets to the same empty string the field starts with, so a cleared value cannot be told
     * apart from one never set; clearClfc does the same for clfc.
     */
    public void clearLossRate() {
        lossRate = "";
    }

    /**
     * 获取模切费超出
     */
    public String getClfc() {
        return clfc;
    }


    /**
     * 设置模切费超出
     */
    public void setClfc(String clfc) {
        this.clfc = clfc;
    }

    public void clearClfc() {
        clfc = "";
    }
}
