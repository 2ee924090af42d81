/*
 * Keeps one shared, lazily created record of the logged-in user's identity, company, profile and
 * permission flags, plus a BDLocation. getInstance hands out that record, and setters fill it in.
 * Any code that asks later reads the same values. release drops the shared reference, so the next
 * getInstance builds a fresh record with every string null, every flag false, zgl 0 and a new
 * empty location. Objects fetched before release keep their old values.
 */
package com.fennevia.xoa_group.model;

import com.baidu.location.BDLocation;

public class User02 {
	/**
	 * Null until the first getInstance call, and set back to null by release.
	 */
	private static User02 mUser = null;
	private int zgl;
	// 登录用户标识名
	private String identyName = null;
	// 登录用户密码
	private String password = null;
	// 登录用户标识
	private String uid = null;
	// 登录用户名
	private String uName = null;
	// 是否能查看进销存ERP
	private boolean isErp = false;
	// 是否能查看财务
	private boolean isFnc = false;
	// 是否能用地图查询
	private boolean canMapQry = false;
	// 是否是审批人
	private boolean isAdt = false;
	// 是否已经定位
	private boolean isLocated = false;
	// 是否可以查看车间绩效
	private boolean canCar = false;
	// 是否可以采购
	private boolean isBuy = false;
	// 是否可以查看所有
	private boolean canDairyAll = false;
	// 是否进销存主管权限
	private boolean isJxczj = false;
	// 是否进销存部长权限
	private boolean isJxcbg = false;
	// 公司编号
	private String companyId = null;
	//头像路径
	private String img_head = null;
	//昵称
	private String nicheng = null;

	/**
	 * Starts as an empty BDLocation rather than null, so getLocation returns an object even before
	 * any position has been stored.
	 */
	private BDLocation location = new BDLocation();

	public int isZgl() {
		return zgl;
	}

	public void setZgl(int zgl) {
		this.zgl = zgl;
	}

	public boolean isCanCar() {
		return canCar;
	}

	public void setCanCar(boolean canCar) {
		this.canCar = canCar;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public boolean isCanDairyAll() {
		return canDairyAll;
	}

	public void setCanDairyAll(boolean canDairyAll) {
		this.canDairyAll = canDairyAll;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private User02() {

	}

	/**
	 * Builds the record on the first call or after release, and otherwise returns the same object
	 * each time.
	 */
	public static User02 getInstance() {
		if (mUser == null) {
			mUser = new User02();
		}
		return mUser;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public boolean isErp() {
		return isErp;
	}

	public void setErp(boolean isErp) {
		this.isErp = isErp;
	}

	public boolean isFnc() {
		return isFnc;
	}

	public void setFnc(boolean isFnc) {
		this.isFnc = isFnc;
	}

	public boolean isAdt() {
		return isAdt;
	}

	public void setAdt(boolean isAdt) {
		this.isAdt = isAdt;
	}

	public boolean isLocated() {
		return isLocated;
	}

	public void setLocated(boolean isLocated) {
		this.isLocated = isLocated;
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public void LogOut() {

	}

	public void LogIn(String user, String pw) {

	}

	public String getIdentyName() {
		return identyName;
	}

	public void setIdentyName(String identyName) {
		this.identyName = identyName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isCanMapQry() {
		return canMapQry;
	}

	public void setCanMapQry(boolean canMapQry) {
		this.canMapQry = canMapQry;
	}

	/**
	 * @return 是否有进销存车间主任权限
	 */
	public boolean isJxczj() {
		return isJxczj;
	}

	/**
	 * @param isJxczj
	 *            进销存车间主任权限
	 */
	public void setJxczj(boolean isJxczj) {
		this.isJxczj = isJxczj;
	}

	/**
	 * @return 是否有进销存部长权限
	 */
	public boolean isJxcbg() {
		return isJxcbg;
	}

	/**
	 * @param isJxcbg
	 *            进销存部长权限
	 */
	public void setJxcbg(boolean isJxcbg) {
		this.isJxcbg = isJxcbg;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getImg_head() {
		return img_head;
	}

	public void setImg_head(String img_head) {
		this.img_head = img_head;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	//注销时用于释放数据
	public void release() {
		// Clears only the static reference; callers that still hold the old object keep its
		// fields.
		if (mUser != null) {
			mUser = null;
		}
	}

}
