/*
 * Record with twenty-four String fields, a list of String-to-String maps in LevelMap and a list of
 * Strings in photo_path. Fields can be set one at a time through setters, or in bulk through
 * setZhijianModel or setZhijianWasteModel, which each overwrite a different subset and leave every
 * other field as it was. Both lists are created empty; their getters return the live list, and
 * their setters replace the reference, so null can be stored. toString dumps every field, both
 * lists included.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JXC_ZhijianModel {
    private String bdID;
    private String bdNo;
    private String carNo;
    private String bdType;
    private String productNo;
    private String GHCmp;
    private String produceLvId;
    private String produceLvNm;
    private String zawu;
    private String zazhi3;
    private String zazhi4;
    private String shuifen;
    private String maokg;
    private String jingkg;
    private String zawukg;
    private String zazhi3kg;
    private String zazhi4kg;
    private String koukg;
    private String kouper;
    private String jianshu;
    private String time;
    private String state;
    private String person;
    private String beizhu;
    /**
     * Starts as an empty list, not null. getLevelMap returns this same list, so entries a caller
     * adds through it are kept by this object.
     */
    private List<HashMap<String,String>> LevelMap = new ArrayList<HashMap<String,String>>();
    /**
     * Same pattern as LevelMap: an empty list at construction, shared with callers through the
     * getter and replaced wholesale by setPhoto_path.
     */
    private List<String> photo_path=new ArrayList<String>();
    /**
     * Bulk setter with seventeen positional String arguments that writes seventeen fields: bdtyp
     * goes to bdType, hwlv to produceLvId and hwlvnm to produceLvNm, and the rest go to fields of
     * the same name. bdNo, carNo, productNo, GHCmp, time, state, person and both lists are left
     * untouched. For example, a carNo set with setCarNo before this call is still there
     * afterwards.
     */
    public void setZhijianModel(String bdID, String bdtyp, String hwlv, String hwlvnm, String zawu, String zazhi3, String zazhi4, String shuifen, String maokg, String jingkg, String zawukg, String zazhi3kg, String zazhi4kg, String koukg, String kouper, String jianshu,String beizhu) {
        this.bdID = bdID;
        this.bdType = bdtyp;
        this.produceLvId = hwlv;
        this.produceLvNm = hwlvnm;
        this.zawu = zawu;
        this.zazhi3 = zazhi3;
        this.zazhi4 = zazhi4;
        this.shuifen = shuifen;
        this.maokg = maokg;
        this.jingkg = jingkg;
        this.zawukg = zawukg;
        this.zazhi3kg = zazhi3kg;
        this.zazhi4kg = zazhi4kg;
        this.koukg = koukg;
        this.kouper = kouper;
        this.jianshu = jianshu;
        this.beizhu = beizhu;
    }

    public String getBdID() {
        return bdID;
    }

    public void setBdID(String bdID) {
        this.bdID = bdID;
    }

    public String getBdNo() {
        return bdNo;
    }

    public void setBdNo(String bdNo) {
        this.bdNo = bdNo;
    }

    public String getBdType() {
        return bdType;
    }

    public void setBdType(String bdType) {
        this.bdType = bdType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getGHCmp() {
        return GHCmp;
    }

    public void setGHCmp(String GHCmp) {
        this.GHCmp = GHCmp;
    }

    public String getProduceLvId() {
        return produceLvId;
    }

    public void setProduceLvId(String produceLvId) {
        this.produceLvId = produceLvId;
    }

    public String getProduceLvNm() {
        return produceLvNm;
    }

    public void setProduceLvNm(String produceLvNm) {
        this.produceLvNm = produceLvNm;
    }



    public List<HashMap<String, String>> getLevelMap() {
        return LevelMap;
    }

    /**
     * The parameter differs from the field only in case, so no this qualifier is needed. The
     * passed list is stored by reference, and later changes the caller makes to it show here.
     */
    public void setLevelMap(List<HashMap<String, String>> levelMap) {
        LevelMap = levelMap;
    }

    public String getZawu() {
        return zawu;
    }

    public void setZawu(String zawu) {
        this.zawu = zawu;
    }

    public String getZazhi3() {
        return zazhi3;
    }

    public void setZazhi3(String zazhi3) {
        this.zazhi3 = zazhi3;
    }

    public String getZazhi4() {
        return zazhi4;
    }

    public void setZazhi4(String zazhi4) {
        this.zazhi4 = zazhi4;
    }

    public String getShuifen() {
        return shuifen;
    }

    public void setShuifen(String shuifen) {
        this.shuifen = shuifen;
    }

    public String getMaokg() {
        return maokg;
    }

    public void setMaokg(String maokg) {
        this.maokg = maokg;
    }

    public String getJingkg() {
        return jingkg;
    }

    public void setJingkg(String jingkg) {
        this.jingkg = jingkg;
    }

    public String getZawukg() {
        return zawukg;
    }

    public void setZawukg(String zawukg) {
        this.zawukg = zawukg;
    }

    public String getZazhi3kg() {
        return zazhi3kg;
    }

    public void setZazhi3kg(String zazhi3kg) {
        this.zazhi3kg = zazhi3kg;
    }

    public String getZazhi4kg() {
        return zazhi4kg;
    }

    public void setZazhi4kg(String zazhi4kg) {
        this.zazhi4kg = zazhi4kg;
    }

    public String getKoukg() {
        return koukg;
    }

    public void setKoukg(String koukg) {
        this.koukg = koukg;
    }

    public String getKouper() {
        return kouper;
    }

    public void setKouper(String kouper) {
        this.kouper = kouper;
    }

    public String getJianshu() {
        return jianshu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setJianshu(String jianshu) {
        this.jianshu = jianshu;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }
    /**
     * Narrower bulk setter with nine arguments: hwlv lands in produceLvId and the others in fields
     * of the same name. Unlike setZhijianModel it does not write bdType, produceLvNm, maokg,
     * jingkg, zawukg, zazhi3kg, zazhi4kg or beizhu, so calling it after setZhijianModel keeps
     * those values while bdID, produceLvId, zawu, zazhi3, zazhi4, shuifen, koukg, kouper and
     * jianshu are overwritten.
     */
    public void setZhijianWasteModel(String bdID, String hwlv, String zawu, String zazhi3, String zazhi4, String shuifen, String koukg, String kouper, String jianshu) {
        this.bdID = bdID;
        this.produceLvId = hwlv;
        this.zawu = zawu;
        this.zazhi3 = zazhi3;
        this.zazhi4 = zazhi4;
        this.shuifen = shuifen;
        this.koukg = koukg;
        this.kouper = kouper;
        this.jianshu = jianshu;
    }

    public List<String> getPhoto_path() {
        return photo_path;
    }

    /**
     * Replaces the list reference, so later changes the caller makes to that list show up here,
     * and null is stored as given.
     */
    public void setPhoto_path(List<String> photo_path) {
        this.photo_path = photo_path;
    }

    /**
     * Prints all twenty-four String fields and then both lists, whose contents come from each
     * list's own toString. A null field or list prints as the word null.
     */
    @Override
    public String toString() {
        return "JXC_ZhijianModel [bdID=" + bdID + ", bdNo=" + bdNo + ", carNo=" + carNo + ", bdType=" + bdType + ", productNo=" + productNo
                + ", GHCmp=" + GHCmp + ", produceLvId=" + produceLvId + ", produceLvNm=" + produceLvNm + ", zawu=" + zawu + ", zazhi3="
                + zazhi3 + ", zazhi4=" + zazhi4 + ", shuifen=" + shuifen + ", maokg=" + maokg + ", jingkg=" + jingkg + ", zawukg=" + zawukg
                + ", zazhi3kg=" + zazhi3kg + ", zazhi4kg=" + zazhi4kg + ", koukg=" + koukg + ", kouper=" + kouper + ", jianshu=" + jianshu
                + ", time=" + time + ", state=" + state + ", person=" + person + ", beizhu=" + beizhu + ", LevelMap=" + LevelMap
                + ", photo_path=" + photo_path + "]";
    }


}
