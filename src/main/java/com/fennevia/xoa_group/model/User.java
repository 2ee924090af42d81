/*
 * Keeps the logged-in user's data for the whole process in one shared instance: login name and
 * password, real name, uid and department, a Baidu BDLocation and LatLng, a Gps value, and many
 * boolean feature flags. The private constructor leaves getInstance as the only way to obtain it;
 * the instance is created on first call and kept in a static field. release drops that static
 * reference, so the next getInstance builds a fresh User with every flag false and every String
 * null.
 */
package com.fennevia.xoa_group.model;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public class User {
	/**
	 * The explicit null and false initializers match Java defaults; they only make the starting
	 * state visible.
	 */
	private String name = null;
	private String password = null;
	private Gps gps = null;
	/**
	 * Shared reference behind getInstance; it is null before the first call and again after
	 * release.
	 */
	private static User mUser;
	private String realName = null;
	private String uid = null;
	private String department = null;
	private String departmentID = null;
	/**
	 * location_COM is a separate LatLng, null until set; nothing here converts location into it or
	 * keeps the two in step.
	 */
	private LatLng location_COM;
	/**
	 * Every flag starts false and has its own plain getter and setter; no setter touches another
	 * flag, so isTaskAll, for example, does not imply isTask.
	 */
	private boolean isUpload = false;
	private boolean isUploadFnc = false;
	private boolean isUploadPer = false;
	private boolean isUploadAdministative = false;
	private boolean isUploadProduct = false;
	private boolean isUploadBusiness = false;
	private boolean isLocated = false;
	private boolean isSign = false;
	private boolean isLocalPhone = false;
	private boolean isChecked = false;
	private boolean isNotice = false;
	private boolean isNoticeAdd = false;
	private boolean isLocalCar = false;
	private boolean isDiary = false;
	private boolean isTask = false;
	private boolean isTaskAll = false;
	private boolean isTaskAdd = false;
	private boolean isSXT = false;
	private boolean isForm = false;
	
	//交易模块
	private boolean isTHMX = false; //退货明细
	private boolean isLHTJ = false;//裂痕通告(交易)
	private boolean isTHTJ = false;//退货统计(交易)
	private boolean isYWYDD = false;//业务员订单(交易)
	private boolean isJYHZ = false;//交易汇总(交易)
	private boolean isMRXDTJ = false;//每日新单统计（其实是下的单）(交易)
	private boolean isMRDDYJ = false;//每日订单预计(交易)
	
	/**
	 * These two order flags are independent; setting the full-data one does not set or clear the
	 * other.
	 */
	private boolean isYWYMRDD = false;//交易主页--业务员每日订单  订单主页未拿数据
	private boolean isYWYMRDDQB = false;//交易主页--业务员每日订单(全部)  拿了数据
	
	//运营
	private boolean isSKMX = false;//收款明细
	private boolean isYZCC = false;//业务员装车

	/**
	 * Unlike gps and location_COM, this starts as a new empty BDLocation, so getLocation returns
	 * non-null until setLocation is passed null.
	 */
	private BDLocation location = new BDLocation();

	private User() {

	}

	/**
	 * Creates the instance only when the static reference is null, that is on first use or after
	 * release; otherwise it returns the same object every time.
	 */
	public static User getInstance() {
		if (mUser == null) {
			mUser = new User();
		}
		return mUser;
	}

	/**
	 * Only clears the static reference. The object and its fields stay as they were for any caller
	 * still holding it, so such holders keep seeing the old login data while getInstance hands out
	 * a new User.
	 */
	public void release() {
		if (mUser != null) {
			mUser = null;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the held BDLocation itself rather than a copy, so a caller that changes it changes
	 * the shared user's location.
	 */
	public BDLocation getLocation() {
		return this.location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isUploadFnc() {
		return isUploadFnc;
	}

	public void setUploadFnc(boolean isUploadFnc) {
		this.isUploadFnc = isUploadFnc;
	}

	public boolean isUploadPer() {
		return isUploadPer;
	}

	public void setUploadPer(boolean isUploadPer) {
		this.isUploadPer = isUploadPer;
	}

	public boolean isUploadAdministative() {
		return isUploadAdministative;
	}

	public void setUploadAdministative(boolean isUploadAdministative) {
		this.isUploadAdministative = isUploadAdministative;
	}

	public boolean isUploadProduct() {
		return isUploadProduct;
	}

	public void setUploadProduct(boolean isUploadProduct) {
		this.isUploadProduct = isUploadProduct;
	}

	public boolean isUploadBusiness() {
		return isUploadBusiness;
	}

	public void setUploadBusiness(boolean isUploadBusiness) {
		this.isUploadBusiness = isUploadBusiness;
	}

	public boolean isLocated() {
		return isLocated;
	}

	public void setLocated(boolean isLocated) {
		this.isLocated = isLocated;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public boolean isLocalPhone() {
		return isLocalPhone;
	}

	public void setLocalPhone(boolean isLocalPhone) {
		this.isLocalPhone = isLocalPhone;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isNotice() {
		return isNotice;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public boolean isLocalCar() {
		return isLocalCar;
	}

	public void setLocalCar(boolean isLocalCar) {
		this.isLocalCar = isLocalCar;
	}

	public boolean isDiary() {
		return isDiary;
	}

	public void setDiary(boolean isDiary) {
		this.isDiary = isDiary;
	}

	public boolean isTask() {
		return isTask;
	}

	public void setTask(boolean isTask) {
		this.isTask = isTask;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isTaskAll() {
		return isTaskAll;
	}

	public void setTaskAll(boolean isTaskAll) {
		this.isTaskAll = isTaskAll;
	}

	public boolean isTaskAdd() {
		return isTaskAdd;
	}

	public void setTaskAdd(boolean isTaskAdd) {
		this.isTaskAdd = isTaskAdd;
	}

	public boolean isNoticeAdd() {
		return isNoticeAdd;
	}

	public void setNoticeAdd(boolean isNoticeAdd) {
		this.isNoticeAdd = isNoticeAdd;
	}

	public LatLng getLocation_COM() {
		return location_COM;
	}

	public void setLocation_COM(LatLng location_COM) {
		this.location_COM = location_COM;
	}

	/**
	 * Returns null until setGps has been called, since the field starts null.
	 */
	public Gps getGps() {
		return gps;
	}

	public void setGps(Gps gps) {
		this.gps = gps;
	}

	public boolean isSXT() {
		return isSXT;
	}

	public void setSXT(boolean isSXT) {
		this.isSXT = isSXT;
	}

	public boolean isForm() {
		return isForm;
	}

	public void setForm(boolean isForm) {
		this.isForm = isForm;
	}

	public boolean isTHMX() {
		return isTHMX;
	}

	public void setTHMX(boolean isTHMX) {
		this.isTHMX = isTHMX;
	}

	public boolean isLHTJ() {
		return isLHTJ;
	}

	public void setLHTJ(boolean isLHTJ) {
		this.isLHTJ = isLHTJ;
	}

	public boolean isTHTJ() {
		return isTHTJ;
	}

	public void setTHTJ(boolean isTHTJ) {
		this.isTHTJ = isTHTJ;
	}

	public boolean isYWYDD() {
		return isYWYDD;
	}

	public void setYWYDD(boolean isYWYDD) {
		this.isYWYDD = isYWYDD;
	}

	public boolean isJYHZ() {
		return isJYHZ;
	}

	public void setJYHZ(boolean isJYHZ) {
		this.isJYHZ = isJYHZ;
	}

	public boolean isMRXDTJ() {
		return isMRXDTJ;
	}

	public void setMRXDTJ(boolean isMRXDTJ) {
		this.isMRXDTJ = isMRXDTJ;
	}

	public boolean isMRDDYJ() {
		return isMRDDYJ;
	}

	public void setMRDDYJ(boolean isMRDDYJ) {
		this.isMRDDYJ = isMRDDYJ;
	}

	public boolean isYWYMRDD() {
		return isYWYMRDD;
	}

	public void setYWYMRDD(boolean isYWYMRDD) {
		this.isYWYMRDD = isYWYMRDD;
	}

	public boolean isYWYMRDDQB() {
		return isYWYMRDDQB;
	}

	public void setYWYMRDDQB(boolean isYWYMRDDQB) {
		this.isYWYMRDDQB = isYWYMRDDQB;
	}

	public boolean isSKMX() {
		return isSKMX;
	}

	public void setSKMX(boolean isSKMX) {
		this.isSKMX = isSKMX;
	}

	public boolean isYZCC() {
		return isYZCC;
	}

	public void setYZCC(boolean isYZCC) {
		this.isYZCC = isYZCC;
	}

}
