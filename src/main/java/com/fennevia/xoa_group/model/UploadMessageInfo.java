package com.fennevia.xoa_group.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * One report: a row of the local table (XoaDB, queried by "type") and the item of the server
 * report lists, passed to the progress screens as the "body" extra. The photo and audio files
 * live only in memory; the stored row keeps the audio path.
 */
@Table(name = "upload_message")
public class UploadMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id(column = "id")
	private long id;
	private int type;
	private String title;
	private String content;
	private double price;
	private String lat;
	private String lng;
	private String time;
	private String person;
	private String report_type;
	private String report_state;
	private String fmTp;
	private String fpiID;
	private String cmType;
	private String rNum;
	private String audio_path;
	@Transient
	private File audio_file;
	@Transient
	private List<File> photo_file = new ArrayList<File>();
	@Transient
	private List<String> photo_path = new ArrayList<String>();

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getReport_type() {
		return report_type;
	}
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}
	public String getReport_state() {
		return report_state;
	}
	public void setReport_state(String report_state) {
		this.report_state = report_state;
	}
	public String getFmTp() {
		return fmTp;
	}
	public void setFmTp(String fmTp) {
		this.fmTp = fmTp;
	}
	public String getFpiID() {
		return fpiID;
	}
	public void setFpiID(String fpiID) {
		this.fpiID = fpiID;
	}
	public String getCmType() {
		return cmType;
	}
	public void setCmType(String cmType) {
		this.cmType = cmType;
	}
	public String getrNum() {
		return rNum;
	}
	public void setrNum(String rNum) {
		this.rNum = rNum;
	}
	public String getAudio_path() {
		return audio_path;
	}
	public void setAudio_path(String audio_path) {
		this.audio_path = audio_path;
	}
	public File getAudio_file() {
		return audio_file;
	}
	public void setAudio_file(File audio_file) {
		this.audio_file = audio_file;
	}
	public List<File> getPhoto_file() {
		return photo_file;
	}
	public void setPhoto_file(List<File> photo_file) {
		this.photo_file = photo_file;
	}
	public List<String> getPhoto_path() {
		return photo_path;
	}
}
