/*
 * Holds one record of 23 String fields. The single constructor sets all of them at once, and each
 * field can then be read or replaced on its own through its getter and setter. equals and hashCode
 * are overridden over the same 23 fields, so two instances whose text matches in every field act
 * as one key in a HashSet or HashMap. Because the setters change those fields, they also change
 * the equality and hash of an existing instance.
 */
package com.fennevia.xoa_group.model;

import java.util.Arrays;

public class JXC_BangdanDetail {
	private String bdid;//单据id
	private String bdno;//单据号
	private String carno;//车牌号
	private String bdztnm;//单据状态
	private String wznm;//物料名称
	private String hwpz;//货物品种
	private String shdw;//收货单位
	private String hwnm;
	private String kfnm;
	private String dwnm;//单位
	private String ywlbnm;//业务类别
	private String pikg;//皮
	private String pitm;
	private String maokg;//毛
	private String maotm;
	private String jyjs;
	private String rkjs;
	private String zjs;
	private String jingkg;
	private String kouskg;
	private String zawukg;
	private String zazhi3kg;
	private String jiesuankg;
	@Override
	public boolean equals(Object o) {
		// b starts false and turns true only for the same reference or for a JXC_BangdanDetail
		// whose fields all match. A null argument or an object of another type falls through and
		// returns false.
		boolean b=false;
		if(o!=null){
			if(this==o){
				b=true;
			}else if(o instanceof JXC_BangdanDetail){
				JXC_BangdanDetail det=(JXC_BangdanDetail)o;
				// Each test calls equals on the other object's field, so those fields must be
				// non-null. A null on this object's side only makes that test false, because
				// String.equals(null) returns false. The && chain stops at the first mismatch, so
				// later fields are not compared.
				if(det.bdid.equals(bdid)&&det.bdno.equals(bdno)&&det.carno.equals(carno)&&det.bdztnm.equals(bdztnm)&&det.wznm.equals(wznm)&&det.hwpz.equals(hwpz)&&det.shdw.equals(shdw)
						&&det.hwnm.equals(hwnm)&&det.kfnm.equals(kfnm)&&det.dwnm.equals(dwnm)&&det.ywlbnm.equals(ywlbnm)&&det.pikg.equals(pikg)&&det.pitm.equals(pitm)
						&&det.maokg.equals(maokg)&&det.maotm.equals(maotm)&&det.jyjs.equals(jyjs)&&det.rkjs.equals(rkjs)&&det.zjs.equals(zjs)&&det.jingkg.equals(jingkg)
						&&det.kouskg.equals(kouskg)&&det.zawukg.equals(zawukg)&&det.zazhi3kg.equals(zazhi3kg)&&det.jiesuankg.equals(jiesuankg)){
					b=true;
				}
			}
		}
		return b;
		
	}
	@Override
	public int hashCode() {
		// Arrays.hashCode combines the 23 fields in the same order equals checks them and counts a
		// null as 0, so equal objects hash alike. Calling a setter changes the hash, so an
		// instance should not be changed while it sits in a hash-based collection.
		return Arrays.hashCode(new Object[]{bdid, bdno, carno, bdztnm, wznm, hwpz, shdw, hwnm, kfnm, dwnm, ywlbnm, pikg, pitm,
				maokg, maotm, jyjs, rkjs, zjs, jingkg, kouskg, zawukg, zazhi3kg, jiesuankg});
	}
	/**
	 * The only constructor, so every instance needs all 23 values, given in field-declaration
	 * order; there is no empty form for filling through setters.
	 */
	public JXC_BangdanDetail(String bdid, String bdno, String carno,
			String bdztnm, String wznm, String hwpz, String shdw, String hwnm,
			String kfnm, String dwnm, String ywlbnm, String pikg, String pitm,
			String maokg, String maotm, String jyjs, String rkjs, String zjs,
			String jingkg, String kouskg, String zawukg, String zazhi3kg,
			String jiesuankg) {
		super();
		this.bdid = bdid;
		this.bdno = bdno;
		this.carno = carno;
		this.bdztnm = bdztnm;
		this.wznm = wznm;
		this.hwpz = hwpz;
		this.shdw = shdw;
		this.hwnm = hwnm;
		this.kfnm = kfnm;
		this.dwnm = dwnm;
		this.ywlbnm = ywlbnm;
		this.pikg = pikg;
		this.pitm = pitm;
		this.maokg = maokg;
		this.maotm = maotm;
		this.jyjs = jyjs;
		this.rkjs = rkjs;
		this.zjs = zjs;
		this.jingkg = jingkg;
		this.kouskg = kouskg;
		this.zawukg = zawukg;
		this.zazhi3kg = zazhi3kg;
		this.jiesuankg = jiesuankg;
	}
	public String getBdid() {
		return bdid;
	}
	/**
	 * Each setter below replaces one field with no checks, which also changes the result of equals
	 * and hashCode.
	 */
	public void setBdid(String bdid) {
		this.bdid = bdid;
	}
	public String getBdno() {
		return bdno;
	}
	public void setBdno(String bdno) {
		this.bdno = bdno;
	}
	public String getCarno() {
		return carno;
	}
	public void setCarno(String carno) {
		this.carno = carno;
	}
	public String getBdztnm() {
		return bdztnm;
	}
	public void setBdztnm(String bdztnm) {
		this.bdztnm = bdztnm;
	}
	public String getWznm() {
		return wznm;
	}
	public void setWznm(String wznm) {
		this.wznm = wznm;
	}
	public String getHwpz() {
		return hwpz;
	}
	public void setHwpz(String hwpz) {
		this.hwpz = hwpz;
	}
	public String getShdw() {
		return shdw;
	}
	public void setShdw(String shdw) {
		this.shdw = shdw;
	}
	public String getHwnm() {
		return hwnm;
	}
	public void setHwnm(String hwnm) {
		this.hwnm = hwnm;
	}
	public String getKfnm() {
		return kfnm;
	}
	public void setKfnm(String kfnm) {
		this.kfnm = kfnm;
	}
	public String getDwnm() {
		return dwnm;
	}
	public void setDwnm(String dwnm) {
		this.dwnm = dwnm;
	}
	public String getYwlbnm() {
		return ywlbnm;
	}
	public void setYwlbnm(String ywlbnm) {
		this.ywlbnm = ywlbnm;
	}
	public String getPikg() {
		return pikg;
	}
	public void setPikg(String pikg) {
		this.pikg = pikg;
	}
	public String getPitm() {
		return pitm;
	}
	public void setPitm(String pitm) {
		this.pitm = pitm;
	}
	public String getMaokg() {
		return maokg;
	}
	public void setMaokg(String maokg) {
		this.maokg = maokg;
	}
	public String getMaotm() {
		return maotm;
	}
	public void setMaotm(String maotm) {
		this.maotm = maotm;
	}
	public String getJyjs() {
		return jyjs;
	}
	public void setJyjs(String jyjs) {
		this.jyjs = jyjs;
	}
	public String getRkjs() {
		return rkjs;
	}
	public void setRkjs(String rkjs) {
		this.rkjs = rkjs;
	}
	public String getZjs() {
		return zjs;
	}
	public void setZjs(String zjs) {
		this.zjs = zjs;
	}
	public String getJingkg() {
		return jingkg;
	}
	public void setJingkg(String jingkg) {
		this.jingkg = jingkg;
	}
	public String getKouskg() {
		return kouskg;
	}
	public void setKouskg(String kouskg) {
		this.kouskg = kouskg;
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
	public String getJiesuankg() {
		return jiesuankg;
	}
	public void setJiesuankg(String jiesuankg) {
		this.jiesuankg = jiesuankg;
	}
	
	
}
