package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.Department;

import java.util.ArrayList;
import java.util.List;

//部门信息 供人员地图的部门筛选使用
public class DepartmentMapInfo {

	private static DepartmentMapInfo instance = null;

	private DepartmentMapInfo() {
	}

	public static DepartmentMapInfo getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	private synchronized static void init() {
		if (instance == null) {
			instance = new DepartmentMapInfo();
		}
	}

	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	private List<Department> departments = new ArrayList<Department>();

	public List<Department> getDepartments() {
		return departments;
	}
}
