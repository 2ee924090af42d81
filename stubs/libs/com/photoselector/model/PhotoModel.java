// Stand-in for com.photoselector.model.PhotoModel (the PhotoSelector library, not served): one picture by its
// file path, whether it is checked in the picker, and whether the app got it from the server ("old").
package com.photoselector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoModel implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean isChecked;
	private boolean old;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isOld() {
		return old;
	}

	public void setOld(boolean old) {
		this.old = old;
	}

	@Override
	public String toString() {
		return "PhotoModel [originalPath=" + originalPath + ", isChecked=" + isChecked + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(originalPath);
		dest.writeInt(isChecked ? 1 : 0);
		dest.writeInt(old ? 1 : 0);
	}

	public static final Parcelable.Creator<PhotoModel> CREATOR = new Parcelable.Creator<PhotoModel>() {
		@Override
		public PhotoModel createFromParcel(Parcel in) {
			PhotoModel model = new PhotoModel(in.readString());
			model.isChecked = in.readInt() == 1;
			model.old = in.readInt() == 1;
			return model;
		}

		@Override
		public PhotoModel[] newArray(int size) {
			return new PhotoModel[size];
		}
	};
}
