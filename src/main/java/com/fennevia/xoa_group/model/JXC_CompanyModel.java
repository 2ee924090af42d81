package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory of a monitored region with its camera classes. showState: 0 folded, 1 open,
 * 2 loading.
 */
public class JXC_CompanyModel {
	private String id;
	private String name;
	private List<FactoryVideoClazz> list = new ArrayList<FactoryVideoClazz>();
	private int showState;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<FactoryVideoClazz> getList() {
		return list;
	}
	public void setList(List<FactoryVideoClazz> list) {
		this.list = list;
	}
	public int getShowState() {
		return showState;
	}
	public void setShowState(int showState) {
		this.showState = showState;
	}
}
