package com.fennevia.xoa_group.model;

public class Department {
}
