/*
 * Extends the library BusinessObject and overrides its getId to return the public id field.
 */
package com.norrorex.gbsempowershopping.models;

import com.library.basemodels.BusinessObject;

public class ImageModels extends BusinessObject {
	private static final long serialVersionUID = 1L;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Named for the main image but backed by the drawable field.
	 */
	public String getMainImage() {
		return drawable;
	}

	public void setMainImage(String drawable) {
		this.drawable = drawable;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageUrl) {
		this.imageURL = imageUrl;
	}

	/**
	 * Public, so direct writes bypass the setters.
	 */
	public String id;

	public String drawable;

	public String imageURL;

}
