/*
 * A Parcelable record of one int id and eleven string fields, so that a whole row can be put into
 * an Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel constructor are
 * paired: each writes or reads the fields in the same fixed order, id first and IsDel last.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.os.Parcel;
import android.os.Parcelable;

public class HuanReZhanInfo implements Parcelable {

	/**
	 * The framework calls createFromParcel to rebuild each instance; newArray returns an array
	 * whose slots are all null.
	 */
	public static final Creator<HuanReZhanInfo> CREATOR = new Creator<HuanReZhanInfo>() {
		public HuanReZhanInfo createFromParcel(Parcel source) {
			return new HuanReZhanInfo(source);
		}

		public HuanReZhanInfo[] newArray(int size) {
			return new HuanReZhanInfo[size];
		}
	};
	/**
	 * The only primitive field, so it is written with writeInt and comes back as 0 rather than
	 * null when unset.
	 */
	public int HTR_Id;
	public String HTR_SiteName;// 站名
	public String HTR_M;// 面积
	public String HTR_Mark1;// 首末站示数1
	public String HTR_Consumption1;// 首末站当天能耗1
	public String HTR_Mark2;// 首末站示数2
	public String HTR_Consumption2;// 首末站当天能耗2
	public String HTR_Mark3;// 首末站示数3
	public String HTR_Consumption3;// 首末站当天能耗3
	public String HTR_Fault;// 故障信息
	public String HTR_Date;// 日期
	public String IsDel;// 是否删除

	public HuanReZhanInfo() {
	}

	public HuanReZhanInfo(int hTR_Id, String hTR_SiteName, String hTR_M,
			String hTR_Mark1, String hTR_Consumption1, String hTR_Mark2,
			String hTR_Consumption2, String hTR_Mark3,
			String hTR_Consumption3, String hTR_Fault, String hTR_Date,
			String isDel) {
		super();
		HTR_Id = hTR_Id;
		HTR_SiteName = hTR_SiteName;
		HTR_M = hTR_M;
		HTR_Mark1 = hTR_Mark1;
		HTR_Consumption1 = hTR_Consumption1;
		HTR_Mark2 = hTR_Mark2;
		HTR_Consumption2 = hTR_Consumption2;
		HTR_Mark3 = hTR_Mark3;
		HTR_Consumption3 = hTR_Consumption3;
		HTR_Fault = hTR_Fault;
		HTR_Date = hTR_Date;
		IsDel = isDel;
	}

	@Override
	public int describeContents() {
		// 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * Write order must match the read order in the Parcel constructor exactly; a new field has to
	 * be added at the same position in both, or every later field is read into the wrong member.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.HTR_Id);
		dest.writeString(this.HTR_SiteName);
		dest.writeString(this.HTR_M);
		dest.writeString(this.HTR_Mark1);
		dest.writeString(this.HTR_Consumption1);
		dest.writeString(this.HTR_Mark2);
		dest.writeString(this.HTR_Consumption2);
		dest.writeString(this.HTR_Mark3);
		dest.writeString(this.HTR_Consumption3);
		dest.writeString(this.HTR_Fault);
		dest.writeString(this.HTR_Date);
		dest.writeString(this.IsDel);
	}

	/**
	 * Reads in exactly the order written above; writeString/readString carry null, so a null
	 * string field is restored as null.
	 */
	protected HuanReZhanInfo(Parcel in) {
		this.HTR_Id = in.readInt();
		this.HTR_SiteName = in.readString();
		this.HTR_M = in.readString();
		this.HTR_Mark1 = in.readString();
		this.HTR_Consumption1 = in.readString();
		this.HTR_Mark2 = in.readString();
		this.HTR_Consumption2 = in.readString();
		this.HTR_Mark3 = in.readString();
		this.HTR_Consumption3 = in.readString();
		this.HTR_Fault = in.readString();
		this.HTR_Date = in.readString();
		this.IsDel = in.readString();
	}

}
