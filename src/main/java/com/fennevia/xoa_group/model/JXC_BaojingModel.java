/*
 * Holds one record of 16 String fields plus a shown flag. The record can be built with the empty
 * constructor and setters, with the 16-argument constructor, or with the 12-argument one. equals
 * and hashCode cover the same 16 strings through null-safe comparison and hashing, so records
 * whose text matches act as one key in hash collections.
 */
package com.fennevia.xoa_group.model;

import android.text.TextUtils;

import java.util.Arrays;

public class JXC_BaojingModel {
	private String bjid;//报警id
	private String ygno;//员工号
	private String bjtm;//时间
	private String lxmc;//预警名称
	private String cltm;
	private String sscmp;//公司
	private String ssgc;
	private String dq;
	private String carno;//车牌号
	private String bz;//主题
	private String td;//内容
	private String rnum;
	private String ip;	
	private String dk;	
	private String dvrnm;
	private String dvrpwd;
	/**
	 * No constructor takes this flag, so every record starts as false, and only setShowed changes
	 * it.
	 */
	private boolean isShowed;
	
	/**
	 * Compares 16 fields, every one except isShowed, so marking a record shown does not change
	 * equality. Null fields (ip, dk, dvrnm and dvrpwd from the 12-argument constructor) compare
	 * equal only to null.
	 */
	@Override
	public boolean equals(Object o) {
		// TextUtils.equals treats two nulls as equal and never calls a method on a null, so each
		// field test is safe whichever side is null. b turns true only when the argument is this
		// same reference or when all 16 tests pass.
		boolean b=false;
		if(o!=null){
			if(this==o){
				b=true;
			}else if(o instanceof JXC_BaojingModel){
				JXC_BaojingModel bjm=(JXC_BaojingModel)o;
				if(TextUtils.equals(bjm.bjid,bjid)&&TextUtils.equals(bjm.ygno,ygno)&&TextUtils.equals(bjm.bjtm,bjtm)&&TextUtils.equals(bjm.lxmc,lxmc)&&TextUtils.equals(bjm.cltm,cltm)
						&&TextUtils.equals(bjm.sscmp,sscmp)&&TextUtils.equals(bjm.ssgc,ssgc)&&TextUtils.equals(bjm.dq,dq)&&TextUtils.equals(bjm.carno,carno)&&TextUtils.equals(bjm.bz,bz)
						&&TextUtils.equals(bjm.td,td)&&TextUtils.equals(bjm.ip,ip)
						&&TextUtils.equals(bjm.dk,dk)&&TextUtils.equals(bjm.dvrnm,dvrnm)&&TextUtils.equals(bjm.dvrpwd,dvrpwd)&&TextUtils.equals(bjm.rnum,rnum)){
					b=true;
				}
			}
		}
		return b;
	}

	@Override
	public int hashCode() {
		// Hashes the same 16 fields that equals checks, counting a null as 0, so records that
		// compare equal also hash alike.
		return Arrays.hashCode(new Object[]{bjid, ygno, bjtm, lxmc, cltm, sscmp, ssgc, dq, carno, bz,
				td, ip, dk, dvrnm, dvrpwd, rnum});
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDvrnm() {
		return dvrnm;
	}

	public void setDvrnm(String dvrnm) {
		this.dvrnm = dvrnm;
	}

	public String getDvrpwd() {
		return dvrpwd;
	}

	public void setDvrpwd(String dvrpwd) {
		this.dvrpwd = dvrpwd;
	}

	/**
	 * Leaves all 16 strings null and isShowed false, for filling through the setters.
	 */
	public JXC_BaojingModel(){
		
	}
	
	/**
	 * Takes the fields in declaration order except rnum, which comes last here even though it is
	 * declared before ip.
	 */
	public JXC_BaojingModel(String bjid, String ygno, String bjtm, String lxmc,
			String cltm, String sscmp, String ssgc, String dq, String carno,
			String bz, String td, String ip, String dk, String dvrnm, String dvrpwd,String rnum) {
		super();
		this.bjid = bjid;
		this.ygno = ygno;
		this.bjtm = bjtm;
		this.lxmc = lxmc;
		this.cltm = cltm;
		this.sscmp = sscmp;
		this.ssgc = ssgc;
		this.dq = dq;
		this.carno = carno;
		this.bz = bz;
		this.td = td;
		this.ip = ip;
		this.dk = dk;
		this.dvrnm = dvrnm;
		this.dvrpwd = dvrpwd;
		this.rnum=rnum;
	}

	public String getDk() {
		return dk;
	}

	public void setDk(String dk) {
		this.dk = dk;
	}

	/**
	 * Leaves ip, dk, dvrnm and dvrpwd null.
	 */
	public JXC_BaojingModel(String bjid, String ygno, String bjtm, String lxmc,
			String cltm, String sscmp, String ssgc, String dq, String carno,
			String bz, String td,String rnum) {
		super();
		this.bjid = bjid;
		this.ygno = ygno;
		this.bjtm = bjtm;
		this.lxmc = lxmc;
		this.cltm = cltm;
		this.sscmp = sscmp;
		this.ssgc = ssgc;
		this.dq = dq;
		this.carno = carno;
		this.bz = bz;
		this.td = td;
		this.rnum = rnum;
	}

	public String getBjid() {
		return bjid;
	}

	public void setBjid(String bjid) {
		this.bjid = bjid;
	}

	public String getYgno() {
		return ygno;
	}

	public void setYgno(String ygno) {
		this.ygno = ygno;
	}

	public String getBjtm() {
		return bjtm;
	}

	public void setBjtm(String bjtm) {
		this.bjtm = bjtm;
	}

	public String getLxmc() {
		return lxmc;
	}

	public void setLxmc(String lxmc) {
		this.lxmc = lxmc;
	}

	public String getCltm() {
		return cltm;
	}

	public void setCltm(String cltm) {
		this.cltm = cltm;
	}

	public String getSscmp() {
		return sscmp;
	}

	public void setSscmp(String sscmp) {
		this.sscmp = sscmp;
	}

	public String getSsgc() {
		return ssgc;
	}

	/**
	 * The parameter is spelled ssqc, but the method sets ssgc.
	 */
	public void setSsgc(String ssqc) {
		this.ssgc = ssqc;
	}

	public String getDq() {
		return dq;
	}

	public void setDq(String dq) {
		this.dq = dq;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public boolean isShowed() {
		return isShowed;
	}

	/**
	 * The pair isShowed() and setShowed follows the bean pattern for a boolean property named
	 * showed, not the field name.
	 */
	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}
	
}
