/*
 * Holds one task record for the remind_table table through the afinal SQLite annotations, together
 * with many extra task details kept only in memory. The fields not marked @Transient are id,
 * taskID, title, endTime, Ta_Address, zhiWei, zhuangtai, Taop_Describe2, Taop_Describe3, yanchangs
 * and the three Ta_ evaluation fields. The two field constructors fill the list-row fields, and
 * setTaskInfo fills a second group in one call. Every other setter simply assigns its argument,
 * with no checks or conversion, and each getter returns the stored value as it is.
 */
package com.fennevia.xoa_group.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "remind_table")
public class HotTaskInfo {
	
	/**
	 * These three evaluation accessors come before the fields they read, which are declared
	 * further down; Java lets members appear in any order.
	 */
	public String getTa_Satisfied() {
		return Ta_Satisfied;
	}

	public void setTa_Satisfied(String ta_Satisfied) {
		Ta_Satisfied = ta_Satisfied;
	}

	public String getTa_SatisfiedDes() {
		return Ta_SatisfiedDes;
	}

	public void setTa_SatisfiedDes(String ta_SatisfiedDes) {
		Ta_SatisfiedDes = ta_SatisfiedDes;
	}

	public String getTa_IsEvaluate() {
		return Ta_IsEvaluate;
	}

	public void setTa_IsEvaluate(String ta_IsEvaluate) {
		Ta_IsEvaluate = ta_IsEvaluate;
	}

	/**
	 * A primitive int, so it reads 0 on a new object until setId assigns a value.
	 */
	@Id(column="id")
	private int id;
	private String taskID;
	private String title;
	private String endTime;
	private String Ta_Address;
	private String zhiWei;
	/**
	 * Stays null when the five-argument constructor is used.
	 */
	private String zhuangtai;//紧急程度；摘要
	@Transient
	private String guid;
	@Transient
	private String beginTime;
	@Transient
	private String isRemind;
	@Transient
	private String process;	//完成度
	@Transient
	private String isTimeout;//是否超时
	@Transient
	private String Ta_Number;
	@Transient
	private String tadescription;	//任务描述
	@Transient
	private String Ta_Source;
	@Transient
	private String Ta_Type;
	@Transient
	private String Ta_TimeLimit;
	@Transient
	private String Ta_Phone;
	@Transient
	private String desPerson;//执行人
	@Transient
	private String desPersonID;
	@Transient
	private String content;
	@Transient
	private String isWatch;
	@Transient
	private String photo_url;
	@Transient
	private String audio_url;
	@Transient
	private String description;//称呼；与提任务“description”相同
	/**
	 * Filled only through setProcessList, so it stays null until that call. toString prints it
	 * with the list's own toString, which in turn calls toString on each TaskTakeInfo element.
	 */
	@Transient
	private List<TaskTakeInfo> processList;
	@Transient
	private TaskTakeInfo takeInfo;
	@Transient
	private String uid;//下达人ID
	@Transient
	private String uName;//下达人姓名；下达人
	@Transient
	private String Taop_ISRelease;//是否需要发布,（0需要下达人发布，1不需要下达人发布）调试发现 0:否
	@Transient
	private String Taop_ISFAudit;//是否需要执行人汇报，0否1是
	@Transient
	private String Taop_Describe1;//截止时间是否允许更改(Ta_Timelimit可以更改，如果不允许更改就传 false,允许更改就传 true);掌握情况
	private String Taop_Describe2;//汇报描述；委领导批示
	private String Taop_Describe3;//完成情况
	
	/**
	 * Filled only through setYanchangs and null until then; the setter stores the caller's list
	 * reference itself, so later changes the caller makes to that list also show here.
	 */
	private List<Yanchang> yanchangs;
	private String Ta_Satisfied;
	private String Ta_SatisfiedDes;
	private String Ta_IsEvaluate;
	
	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public List<Yanchang> getYanchangs() {
		return yanchangs;
	}

	public void setYanchangs(List<Yanchang> yanchangs) {
		this.yanchangs = yanchangs;
	}

	public String getTaop_Describe1() {
		return Taop_Describe1;
	}

	public void setTaop_Describe1(String taop_Describe1) {
		Taop_Describe1 = taop_Describe1;
	}

	public String getTaop_Describe2() {
		return Taop_Describe2;
	}

	public void setTaop_Describe2(String taop_Describe2) {
		Taop_Describe2 = taop_Describe2;
	}

	public String getTaop_Describe3() {
		return Taop_Describe3;
	}

	public void setTaop_Describe3(String taop_Describe3) {
		Taop_Describe3 = taop_Describe3;
	}

	/**
	 * Leaves every String and list field null and id at 0.
	 */
	public HotTaskInfo(){}

	/**
	 * Fills the six list-row fields and leaves every other field null.
	 */
	public HotTaskInfo(String taskID, String title, String endTime,
			String ta_Address, String zhiWei, String zhuangtai
			) {
		super();
		this.taskID = taskID;
		this.title = title;
		this.endTime = endTime;
		Ta_Address = ta_Address;
		this.zhiWei = zhiWei;
		this.zhuangtai = zhuangtai;
	}

	/**
	 * Same as the six-argument form, except that zhuangtai stays null.
	 */
	public HotTaskInfo(String taskID, String title, String endTime,
			String ta_Address, String zhiWei) {
		super();
		this.taskID = taskID;
		this.title = title;
		this.endTime = endTime;
		Ta_Address = ta_Address;
		this.zhiWei = zhiWei;
	}
	
	/**
	 * Overwrites any title and endTime a constructor already set, and fills six in-memory fields.
	 * beginTime, uName, guid and the remaining fields keep whatever values they had.
	 */
	public void setTaskInfo(String title,String desPerson,String desPersonID,
			String endTime,String content,String uid,String isRemind,String isWatch){
		this.title=title;
		this.desPerson=desPerson;
		this.desPersonID=desPersonID;
		this.endTime=endTime;
		this.content=content;
		this.uid=uid;
		this.isRemind=isRemind;
		this.isWatch=isWatch;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesPerson() {
		return desPerson;
	}
	public void setDesPerson(String desPerson) {
		this.desPerson = desPerson;
	}
	public String getDesPersonID() {
		return desPersonID;
	}
	public void setDesPersonID(String desPersonID) {
		this.desPersonID = desPersonID;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public String getAudio_url() {
		return audio_url;
	}
	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}
	public String getIsRemind() {
		return isRemind;
	}
	public void setIsRemind(String isRemind) {
		this.isRemind = isRemind;
	}
	public String getIsWatch() {
		return isWatch;
	}
	public void setIsWatch(String isWatch) {
		this.isWatch = isWatch;
	}
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
	/**
	 * Returns the stored list reference, so a caller that adds or removes items changes this
	 * object's list.
	 */
	public List<TaskTakeInfo> getProcessList() {
		return processList;
	}
	public void setProcessList(List<TaskTakeInfo> processList) {
		this.processList = processList;
	}

	public TaskTakeInfo getTakeInfo() {
		return takeInfo;
	}

	public void setTakeInfo(TaskTakeInfo takeInfo) {
		this.takeInfo = takeInfo;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsTimeout() {
		return isTimeout;
	}

	public void setIsTimeout(String isTimeout) {
		this.isTimeout = isTimeout;
	}

	public String getTa_Number() {
		return Ta_Number;
	}

	public void setTa_Number(String ta_Number) {
		Ta_Number = ta_Number;
	}

	public String getTadescription() {
		return tadescription;
	}

	public void setTadescription(String tadescription) {
		this.tadescription = tadescription;
	}

	public String getTa_Source() {
		return Ta_Source;
	}

	public void setTa_Source(String ta_Source) {
		Ta_Source = ta_Source;
	}

	public String getTa_Type() {
		return Ta_Type;
	}

	public void setTa_Type(String ta_Type) {
		Ta_Type = ta_Type;
	}

	public String getTa_TimeLimit() {
		return Ta_TimeLimit;
	}

	public void setTa_TimeLimit(String ta_TimeLimit) {
		Ta_TimeLimit = ta_TimeLimit;
	}

	public String getTa_Phone() {
		return Ta_Phone;
	}

	public void setTa_Phone(String ta_Phone) {
		Ta_Phone = ta_Phone;
	}

	public String getTa_Address() {
		return Ta_Address;
	}

	public void setTa_Address(String ta_Address) {
		Ta_Address = ta_Address;
	}

	public String getTaop_ISRelease() {
		return Taop_ISRelease;
	}

	public void setTaop_ISRelease(String taop_ISRelease) {
		Taop_ISRelease = taop_ISRelease;
	}

	public String getTaop_ISFAudit() {
		return Taop_ISFAudit;
	}

	public void setTaop_ISFAudit(String taop_ISFAudit) {
		Taop_ISFAudit = taop_ISFAudit;
	}
	
	public String getZhiWei() {
		return zhiWei;
	}

	public void setZhiWei(String zhiWei) {
		this.zhiWei = zhiWei;
	}

	/**
	 * Concatenates every field, including the transient ones, both lists and takeInfo, so the
	 * output can be long. Null fields print as the text null, and each list prints its elements
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "HotTaskInfo [id=" + id + ", taskID=" + taskID + ", title="
				+ title + ", endTime=" + endTime + ", Ta_Address="
				+ Ta_Address + ", zhiWei=" + zhiWei + ",Zhuangtai=" + zhuangtai + ", guid="
				+ guid + ", beginTime=" + beginTime + ", isRemind=" + isRemind
				+ ", process=" + process + ", isTimeout=" + isTimeout
				+ ", Ta_Number=" + Ta_Number + ", tadescription="
				+ tadescription + ", Ta_Source=" + Ta_Source + ", Ta_Type="
				+ Ta_Type + ", Ta_TimeLimit=" + Ta_TimeLimit + ", Ta_Phone="
				+ Ta_Phone + ", desPerson=" + desPerson + ", desPersonID="
				+ desPersonID + ", content=" + content + ", isWatch=" + isWatch
				+ ", photo_url=" + photo_url + ", audio_url=" + audio_url
				+ ", description=" + description + ", processList="
				+ processList + ", takeInfo=" + takeInfo + ", uid=" + uid
				+ ", uName=" + uName + ", Taop_ISRelease=" + Taop_ISRelease
				+ ", Taop_ISFAudit=" + Taop_ISFAudit + ", Taop_Describe1="
				+ Taop_Describe1 + ", Taop_Describe2=" + Taop_Describe2
				+ ", Taop_Describe3=" + Taop_Describe3 + ", yanchangs="
				+ yanchangs + ", Ta_Satisfied=" + Ta_Satisfied
				+ ", Ta_SatisfiedDes=" + Ta_SatisfiedDes + ", Ta_IsEvaluate="
				+ Ta_IsEvaluate + "]";
	}

}
