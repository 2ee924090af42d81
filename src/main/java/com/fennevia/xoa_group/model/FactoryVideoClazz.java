package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera class of a factory with its cameras. The camera list starts empty (not null): the
 * camera dialog builds its adapter on it before the server has answered, and the reply is added
 * into this same list.
 */
public class FactoryVideoClazz {
	private String id;
	private String name;
	private List<JXC_VideoModel> list = new ArrayList<JXC_VideoModel>();

	public FactoryVideoClazz(String id, String name) {
		this.id = id;
		this.name = name;
	}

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
	public List<JXC_VideoModel> getList() {
		return list;
	}
	public void setList(List<JXC_VideoModel> list) {
		this.list = list;
	}
}
