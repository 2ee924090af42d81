package com.fennevia.xoa_group.core;

public class DepartmentMapInfo {
}
