package com.fennevia.xoa_group.model;

/**
 * A warehouse, stack or grade: an id and its name.
 */
public class JXC_KuDuoModel {
	private String id;
	private String name;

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
}
