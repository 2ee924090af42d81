/*
 * Keeps the data for the inventory and price screens in one object shared by the whole process:
 * many lists of model objects, one option model, one inbound record model, two price maxima and
 * four strings. Callers reach it through getInstance and then read, replace, empty or drop each
 * item through its get, set, clear and release methods. Getters return the stored list itself, so
 * additions or clears made through any reference are seen by every holder of that list. Setters
 * store the caller's reference without copying it. release drops the whole instance, so the next
 * getInstance starts again from empty collections.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.CheckMenuModel;
import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_group.model.JXC_BangdanDetail;
import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.model.JXC_CangcunDetailModel;
import com.fennevia.xoa_group.model.JXC_CangcunModel;
import com.fennevia.xoa_group.model.JXC_DuoInfo;
import com.fennevia.xoa_group.model.JXC_JiageAverageModel;
import com.fennevia.xoa_group.model.JXC_JiageCenterModel;
import com.fennevia.xoa_group.model.JXC_JiageOptionModel;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_group.model.JXC_RukuModel;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Only creating the instance is synchronized; the accessors below read and write the fields with
 * no locking.
 */
public class JxcInfoManager {
	// 系统单例
	private static volatile JxcInfoManager instance = null;
	//质检要派活
	private List<JXC_ZhijianModel> markers_zhijian = new ArrayList<>();
	//质检要返回结果
	private List<JXC_ZhijianModel> already_zhijian = new ArrayList<>();
	//库存概览
	private List<JXC_CangcunModel> markers_cangku = new ArrayList<>();
	//库存详情
	private List<JXC_CangcunDetailModel> markers_cangkudetail = new ArrayList<>();
	//价格评估配置
	private JXC_JiageOptionModel optionModel = new JXC_JiageOptionModel();
	//入库单
	private List<JXC_BangDanModel> list_bangdan = new ArrayList<>();
	//历史入库单
	private List<JXC_BangDanModel> list_hisbangdan = new ArrayList<>();
	//入库明细
	private List<JXC_MingxiModel> list_mingxi = new ArrayList<>();
	//入库详情
	private JXC_RukuModel rukuModel = new JXC_RukuModel();
	//库房信息
	private List<JXC_KuDuoModel> list_kufang = new ArrayList<>();
	//货位信息
	private List<JXC_KuDuoModel> list_duowei = new ArrayList<>();
	//等级信息
	private List<JXC_KuDuoModel> list_dengji = new ArrayList<>();
	//库存信息
	private List<JXC_DuoInfo> list_kucun = new ArrayList<>();
	//实时的现货信息
	private List<JXC_BangdanDetail> list_bangdans = new ArrayList<>();
	//报警信息
	private List<JXC_BaojingModel> list_baojing = new ArrayList<>();
	//入库均价
	private List<JXC_JiageAverageModel> list_ruku = new ArrayList<>();
	/**
	 * Held apart from list_ruku: setRuku, clearRuku and releaseRuku leave it unchanged, so it
	 * keeps its last value (0.0 at first) until setPrice_max_ru is called.
	 */
	private double price_max_ru;
	//出库均价
	private List<JXC_JiageAverageModel> list_chuku = new ArrayList<>();
	/**
	 * Independent of list_chuku in the same way; it starts at 0.0 and changes only through
	 * setPrice_max_chu.
	 */
	private double price_max_chu;

	/**
	 * Like the other guarded lists, it is null after releaseMenu and comes back as a new empty
	 * list on the next getMenu.
	 */
	private List<CheckMenuModel> menuBjList = new ArrayList<>();

	/**
	 * These three lists share one element type but are separate references, so clearing one leaves
	 * the other two as they were.
	 */
	private List<JXC_JiageCenterModel> list_curveruku = new ArrayList<>();
	private List<JXC_JiageCenterModel> list_curvechuku = new ArrayList<>();
	private List<JXC_JiageCenterModel> list_RegionColume = new ArrayList<>();

	/**
	 * The four strings start as empty strings rather than null; their setters store any value,
	 * null included, without checks.
	 */
	private String pjjg = "";
	private String tm = "";
	private String pjjgChuchang = "";
	private String tmChuchang = "";
	/**
	 * Private, so init is the only place an instance is created.
	 */
	private JxcInfoManager() {}

	/*
	*
	* 单例模式
	*
	*/
	public static JxcInfoManager getInstance() {
		// Checking here without the lock keeps the usual call cheap; because the field is
		// volatile, a thread that sees it non-null also sees a fully built object.
		if (instance == null) {
			init();
		}
		return instance;
	}
	
	private static synchronized void init() {
		// The check is repeated under the lock so that two threads which both saw null above still
		// create only one instance.
		if (instance == null) {
			instance = new JxcInfoManager();
		}
	}
	
	/**
	 * Only the static reference is cleared: callers that still hold the old manager keep its data,
	 * and the next getInstance builds a new one with empty collections.
	 */
	public void release() {
		if (instance != null) { instance = null; }
	}

	
	public List<JXC_ZhijianModel> getZhijianMarkers() {
		return markers_zhijian;
	}
	
	/**
	 * This list and the following three have no null guard, so markers must be non-null: the
	 * getter returns the field as it is, and the clear method calls clear() on it directly.
	 */
	public void setZhijianMarkers(List<JXC_ZhijianModel> markers) {
		markers_zhijian = markers;
	}
	
	public void clearZhijianMarkers() {
		// Empties the stored list in place, which also empties the list the caller passed to
		// setZhijianMarkers, because both are the same object.
		markers_zhijian.clear();
	}

	public List<JXC_ZhijianModel> getZhijianAlready() {
		return already_zhijian;
	}

	public void setZhijianAlready(List<JXC_ZhijianModel> markers) {
		already_zhijian = markers;
	}

	public void clearZhijianAlready() {
		already_zhijian.clear();
	}

	public List<JXC_CangcunModel> getCangkuMarkers() {
		return markers_cangku;
	}
	
	/**
	 * The reference is stored, not copied; later changes the caller makes to markers appear in
	 * getCangkuMarkers.
	 */
	public void setCangkuMarkers(List<JXC_CangcunModel> markers) {
		markers_cangku = markers;
	}
	
	public void clearCangkuMarkers() {
		markers_cangku.clear();
	}

	public List<JXC_CangcunDetailModel> getCangkuDetailMarkers() {
		return markers_cangkudetail;
	}

	public void setCangkuDetailMarkers(List<JXC_CangcunDetailModel> markers) {
		markers_cangkudetail = markers;
	}

	public void clearCangkuDetailMarkers() {
		markers_cangkudetail.clear();
	}

	/**
	 * Builds a new default option model after releaseOptionModel or setOptionModel(null), so this
	 * getter never returns null.
	 */
	public JXC_JiageOptionModel getOptionModel() {
		if(optionModel==null){
			optionModel = new JXC_JiageOptionModel();
		}
		return optionModel;
	}
	
	public void setOptionModel(JXC_JiageOptionModel optionModel) {
		this.optionModel = optionModel;
	}
	
	public void releaseOptionModel() {
		optionModel = null;
	}

	public List<JXC_BangDanModel> getBangdans() {
		// After releaseBangdanList or setBangdanList(null), a new empty list is made here; anyone
		// still holding the old list no longer shares it with the manager.
		if (list_bangdan == null) list_bangdan = new ArrayList<>();
		return list_bangdan;
	}
	
	public void setBangdanList(List<JXC_BangDanModel> markers) {
		list_bangdan = markers;
	}
	
	/**
	 * Unlike release, clearing keeps the same list object, so every reference to it sees it empty;
	 * nothing happens if the list was already released.
	 */
	public void clearBangdanList() {
		if (list_bangdan != null) list_bangdan.clear();
	}
	
	/**
	 * After this, the next getBangdans returns a new empty list instead of the old one, which
	 * stays unchanged for anyone still holding it.
	 */
	public void releaseBangdanList() {
		list_bangdan = null;
	}

	public List<JXC_BangDanModel> getHisBangdans() {
		if (list_hisbangdan == null) list_hisbangdan = new ArrayList<>();
		return list_hisbangdan;
	}

	public void setHisBangdanList(List<JXC_BangDanModel> markers) {
		list_hisbangdan = markers;
	}

	public void clearHisBangdanList() {
		if (list_hisbangdan != null) list_hisbangdan.clear();
	}

	public void releaseHisBangdanList() {
		list_hisbangdan = null;
	}


	public List<JXC_MingxiModel> getRukuMingxi() {
		if (list_mingxi == null) list_mingxi = new ArrayList<>();
		return list_mingxi;
	}

	public void setRukuMingxi(List<JXC_MingxiModel> markers) {
		list_mingxi = markers;
	}

	public void clearRukuMingxi() {
		if (list_mingxi != null) list_mingxi.clear();
	}

	public void releaseRukuMingxi() {
		list_mingxi = null;
	}

	/**
	 * Lazily rebuilds a default record after releaseRukuModel or setRukuModel(null), the same way
	 * getOptionModel does.
	 */
	public JXC_RukuModel getRukuModel() {
		if(rukuModel==null){
			rukuModel = new JXC_RukuModel();
		}
		return rukuModel;
	}

	public void setRukuModel(JXC_RukuModel rukuModel) {
		this.rukuModel = rukuModel;
	}

	public void releaseRukuModel() {
		rukuModel = null;
	}

	public List<JXC_KuDuoModel> getKufang() {
		// Every guarded list getter from here on follows the same rule: null becomes a new empty
		// list before it is returned.
		if (list_kufang == null) list_kufang = new ArrayList<>();
		return list_kufang;
	}

	public void setKufang(List<JXC_KuDuoModel> markers) {
		list_kufang = markers;
	}

	public void clearKufang() {
		if (list_kufang != null) list_kufang.clear();
	}

	public void releaseKufang() {
		list_kufang = null;
	}

	public List<JXC_KuDuoModel> getDuowei() {
		if (list_duowei == null) list_duowei = new ArrayList<>();
		return list_duowei;
	}

	public void setDuowei(List<JXC_KuDuoModel> markers) {
		list_duowei = markers;
	}

	public void clearDuowei() {
		if (list_duowei != null) list_duowei.clear();
	}

	public void releaseDuowei() {
		list_duowei = null;
	}


	public List<JXC_KuDuoModel> getDengji() {
		if (list_dengji == null) list_dengji = new ArrayList<>();
		return list_dengji;
	}

	public void setDengji(List<JXC_KuDuoModel> markers) {
		list_dengji = markers;
	}

	public void clearDengji() {
		if (list_dengji != null) list_dengji.clear();
	}

	public void releaseDengji() {
		list_dengji = null;
	}

	public List<JXC_DuoInfo> getKucun() {
		if (list_kucun == null) list_kucun = new ArrayList<>();
		return list_kucun;
	}

	public void setKucun(List<JXC_DuoInfo> markers) {
		list_kucun = markers;
	}

	public void clearKucun() {
		if (list_kucun != null) list_kucun.clear();
	}

	public void releaseKucun() {
		list_kucun = null;
	}

	public List<JXC_BangdanDetail> getShishiBangdans() {
		if (list_bangdans == null) list_bangdans = new ArrayList<>();
		return list_bangdans;
	}

	public void setShishiBangdans(List<JXC_BangdanDetail> markers) {
		list_bangdans = markers;
	}

	public void clearShishiBangdans() {
		if (list_bangdans != null) list_bangdans.clear();
	}

	public void releaseShishiBangdans() {
		list_bangdans = null;
	}

	public List<JXC_BaojingModel> getBaojings() {
		if (list_baojing == null) list_baojing = new ArrayList<>();
		return list_baojing;
	}

	public void setBaojings(List<JXC_BaojingModel> markers) {
		list_baojing = markers;
	}

	public void clearBaojings() {
		if (list_baojing != null) list_baojing.clear();
	}

	public void releaseBaojings() {
		list_baojing = null;
	}

	public List<JXC_JiageAverageModel> getRuku() {
		// The inbound and outbound average lists share one element type; price_max_ru and
		// price_max_chu are their matching maxima but are set through separate calls.
		if (list_ruku == null) list_ruku = new ArrayList<>();
		return list_ruku;
	}

	public void setRuku(List<JXC_JiageAverageModel> markers) {
		list_ruku = markers;
	}

	public void clearRuku() {
		if (list_ruku != null) list_ruku.clear();
	}

	public void releaseRuku() {
		list_ruku = null;
	}

	public List<JXC_JiageAverageModel> getChuku() {
		if (list_chuku == null) list_chuku = new ArrayList<>();
		return list_chuku;
	}

	public void setChuku(List<JXC_JiageAverageModel> markers) {
		list_chuku = markers;
	}

	public void clearChuku() {
		if (list_chuku != null) list_chuku.clear();
	}

	public void releaseChuku() {
		list_chuku = null;
	}

	/**
	 * Returns the last stored value; it is not worked out from getRuku.
	 */
	public double getPrice_max_ru() {
		return price_max_ru;
	}

	public void setPrice_max_ru(double n) {
		price_max_ru = n;
	}

	public double getPrice_max_chu() {
		return price_max_chu;
	}

	public void setPrice_max_chu(double n) {
		price_max_chu = n;
	}

	public List<CheckMenuModel> getMenu() {
		if (menuBjList == null) menuBjList = new ArrayList<>();
		return menuBjList;
	}

	public void setMenu(List<CheckMenuModel> markers) {
		menuBjList = markers;
	}

	public void clearMenu() {
		if (menuBjList != null) menuBjList.clear();
	}

	public void releaseMenu() {
		menuBjList = null;
	}

	public List<JXC_JiageCenterModel> getCurveRuku() {
		if (list_curveruku == null) list_curveruku = new ArrayList<>();
		return list_curveruku;
	}

	public void setCurveRuku(List<JXC_JiageCenterModel> markers) {
		list_curveruku = markers;
	}

	public void clearCurveRuku() {
		if (list_curveruku != null) list_curveruku.clear();
	}

	public void releaseCurveRuku() {
		list_curveruku = null;
	}


	public List<JXC_JiageCenterModel> getCurveChuku() {
		if (list_curvechuku == null) list_curvechuku = new ArrayList<>();
		return list_curvechuku;
	}

	public void setCurveChuku(List<JXC_JiageCenterModel> markers) {
		list_curvechuku = markers;
	}

	public void clearCurveChuku() {
		if (list_curvechuku != null) list_curvechuku.clear();
	}

	public void releaseCurveChuku() {
		list_curvechuku = null;
	}


	public List<JXC_JiageCenterModel> getRegionColume() {
		// The last guarded list; releaseRegionColume followed by getRegionColume yields an empty
		// list, not the one released.
		if (list_RegionColume == null) list_RegionColume = new ArrayList<>();
		return list_RegionColume;
	}

	public void setRegionColume(List<JXC_JiageCenterModel> markers) {
		list_RegionColume = markers;
	}

	public void clearRegionColume() {
		if (list_RegionColume != null) list_RegionColume.clear();
	}

	public void releaseRegionColume() {
		list_RegionColume = null;
	}

	/**
	 * Returns whatever setPjjg last stored, or an empty string if it was never called.
	 */
	public String getPjjg() {
		return pjjg;
	}

	public void setPjjg(String pjjg) {
		this.pjjg = pjjg;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getPjjgChuchang() {
		return pjjgChuchang;
	}

	public void setPjjgChuchang(String pjjgChuchang) {
		this.pjjgChuchang = pjjgChuchang;
	}

	public String getTmChuchang() {
		return tmChuchang;
	}

	/**
	 * Like the other three strings, this is kept until it is replaced or the manager is released.
	 */
	public void setTmChuchang(String tmChuchang) {
		this.tmChuchang = tmChuchang;
	}
}
