/*
 * Caches trade data for the screens in one lazily created shared object: customers, types, order
 * details and order operations. Setters keep the caller's list reference instead of copying it, so
 * a later clear empties the caller's list as well. A null passed to a setter makes the matching
 * clear throw NullPointerException.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.TradeCustomModel;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.model.TradeProgressModel;
import com.fennevia.xoa_group.model.TradeTypeModel;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoManager {

	private static  TradeInfoManager instance = null;

	private TradeInfoManager() {
	}

	public static TradeInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * Checks again under the class lock so a second caller does not replace an instance already
	 * made.
	 */
	private synchronized static void init() {
		if (instance == null) {
			instance = new TradeInfoManager();
		}
	}

	/**
	 * Only nulls the static field; lists held by earlier callers stay as they were.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	private List<TradeCustomModel> customList= new ArrayList<TradeCustomModel>();

	public List<TradeCustomModel> getTradeCustom() {
		return customList;
	}

	public void setTradeCustom(List<TradeCustomModel> list) {
		this.customList = list;
	}
	
	public void clearTradeCustom() {
		this.customList.clear();
	}
	
	private List<TradeTypeModel> typeList= new ArrayList<TradeTypeModel>();

	public List<TradeTypeModel> getTradeType() {
		return typeList;
	}

	public void setTradeType(List<TradeTypeModel> list) {
		this.typeList = list;
	}

	public void clearTradeType() {
		this.typeList.clear();
	}
	//订单表
	private List<TradeDetailModel> detailList= new ArrayList<TradeDetailModel>();

	/**
	 * Returns the live list; adding to it changes what every other caller sees.
	 */
	public List<TradeDetailModel> getTradeDetail() {
		return detailList;
	}

	public void setTradeDetail(List<TradeDetailModel> list) {
		this.detailList = list;
	}
	
	public void clearTradeDetail() {
		this.detailList.clear();
	}
	
	//订单操作表 

	private List<TradeProgressModel> progressList= new ArrayList<TradeProgressModel>();

	public List<TradeProgressModel> getTradeProgress() {
		return progressList;
	}

	public void setTradeProgress(List<TradeProgressModel> list) {
		this.progressList = list;
	}
	
	public void clearTradeProgress() {
		this.progressList.clear();
	}
		
}
