/*
 * A persisted record with a name and seven numbered pairs of string fields, ceng1 to ceng7, each
 * paired with cengLeng1 to cengLeng7. The afinal SQLite annotations map it to the table
 * CalculateTypeInfo, and the id field is the key. It also implements Serializable, so whole
 * instances can go through Java object serialization. Every getter and setter reads or writes its
 * field directly, with no parsing, validation or null handling.
 */
package com.fennevia.xoa_group.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "CalculateTypeInfo")
public class CalculateTypeInfo implements Serializable {
	/**
	 * The value is fixed at 1. If it is changed, instances serialized before the change can no
	 * longer be deserialized, because the stream's version will not match.
	 */
	private static final long serialVersionUID =1L;
	/**
	 * This is the primary key column for afinal. The class has no getter or setter for id, so only
	 * code that reaches the field directly, such as the annotation-driven library, reads or writes
	 * it.
	 */
	@Id
	private long id;
	private String name;
	/**
	 * The seven ceng/cengLeng pairs follow one pattern. Each is a plain String, so a numeric value
	 * must be parsed by the caller, and null or empty text is stored as given.
	 */
	private String ceng1;
	private String cengLeng1;
	private String ceng2;
	private String cengLeng2;
	private String ceng3;
	private String cengLeng3;
	private String ceng4;
	private String cengLeng4;
	private String ceng5;
	private String cengLeng5;
	private String ceng6;
	private String cengLeng6;
	private String ceng7;
	private String cengLeng7;

	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCeng1() {
		return ceng1;
	}
	public void setCeng1(String ceng1) {
		this.ceng1 = ceng1;
	}
	public String getCengLeng1() {
		return cengLeng1;
	}
	public void setCengLeng1(String cengLeng1) {
		this.cengLeng1 = cengLeng1;
	}
	public String getCeng2() {
		return ceng2;
	}
	public void setCeng2(String ceng2) {
		this.ceng2 = ceng2;
	}
	public String getCengLeng2() {
		return cengLeng2;
	}
	public void setCengLeng2(String cengLeng2) {
		this.cengLeng2 = cengLeng2;
	}
	public String getCeng3() {
		return ceng3;
	}
	public void setCeng3(String ceng3) {
		this.ceng3 = ceng3;
	}
	public String getCengLeng3() {
		return cengLeng3;
	}
	public void setCengLeng3(String cengLeng3) {
		this.cengLeng3 = cengLeng3;
	}
	public String getCeng4() {
		return ceng4;
	}
	public void setCeng4(String ceng4) {
		this.ceng4 = ceng4;
	}
	public String getCengLeng4() {
		return cengLeng4;
	}
	public void setCengLeng4(String cengLeng4) {
		this.cengLeng4 = cengLeng4;
	}
	public String getCeng5() {
		return ceng5;
	}
	public void setCeng5(String ceng5) {
		this.ceng5 = ceng5;
	}
	public String getCengLeng5() {
		return cengLeng5;
	}
	public void setCengLeng5(String cengLeng5) {
		this.cengLeng5 = cengLeng5;
	}
	public String getCeng6() {
		return ceng6;
	}
	public void setCeng6(String ceng6) {
		this.ceng6 = ceng6;
	}
	public String getCengLeng6() {
		return cengLeng6;
	}
	public void setCengLeng6(String cengLeng6) {
		this.cengLeng6 = cengLeng6;
	}
	public String getCeng7() {
		return ceng7;
	}
	public void setCeng7(String ceng7) {
		this.ceng7 = ceng7;
	}
	public String getCengLeng7() {
		return cengLeng7;
	}
	public void setCengLeng7(String cengLeng7) {
		this.cengLeng7 = cengLeng7;
	}

}
