/*
 * Banner is a value object for a banner entry with its image, category and added date, made
 * Parcelable so Android can pass it between components. writeToParcel and the private Parcel
 * constructor handle the five strings in one fixed order, and CREATOR links them for
 * unmarshalling.
 */
package com.norrorex.gbsempowershopping.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner extends RekoMartObject implements Parcelable {

	private static final long serialVersionUID = 1L;
	private String BannerID;

	private String BannerImage;

	private String CatId;

	private String CatName;

	private String AddedDate;

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public Banner() {

	}

	public String getBannerID() {
		return this.BannerID;
	}

	public void setBannerID(String bannerID) {
		this.BannerID = bannerID;
	}

	public String getBannerImage() {
		return this.BannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.BannerImage = bannerImage;
	}

	public String getCatId() {
		return this.CatId;
	}

	public void setCatId(String catId) {
		this.CatId = catId;
	}

	public String getCatName() {
		return this.CatName;
	}

	public void setCatName(String catName) {
		this.CatName = catName;
	}

	public String getAddedDate() {
		return this.AddedDate;
	}

	public void setAddedDate(String addedDate) {
		this.AddedDate = addedDate;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side would
	 * shift values into the wrong fields.
	 */
	private Banner(Parcel in) {
		BannerID = in.readString();
		BannerImage = in.readString();
		CatId = in.readString();
		CatName = in.readString();
		AddedDate = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getBannerID());
		dest.writeString(getBannerImage());
		dest.writeString(getCatId());
		dest.writeString(getCatName());
		dest.writeString(getAddedDate());

	}

	public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
		@Override
		public Banner createFromParcel(Parcel in) {
			return new Banner(in);
		}

		@Override
		public Banner[] newArray(int size) {
			return new Banner[size];
		}
	};

}
