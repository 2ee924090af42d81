package com.fennevia.xoa_group.model;

/**
 * A step a flow can move on to (server fields fsid, fsnm).
 */
public class FlowStep {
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
