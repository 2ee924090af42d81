package com.fennevia.xoa_group.model;

/**
 * One entry of a side menu (check kinds, warning types) with its selected state.
 */
public class CheckMenuModel {
	private String id;
	private String name;
	private boolean selected;

	public CheckMenuModel(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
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
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
