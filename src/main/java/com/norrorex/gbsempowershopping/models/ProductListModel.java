/*
 * Holds the data for one list row of up to two products, all as strings. The first product has an
 * id, name, prices, description, image and brand image, and a parallel set of fields ending in _2
 * holds the second product. ProductItemView reads it, showing each half of the row only when that
 * half's name is non-null and opening product detail with that half's id on tap. Prices stay text,
 * so they are shown as given and never compared or computed here.
 */
package com.norrorex.gbsempowershopping.models;

public class ProductListModel {

	/**
	 * The first product's id, which ProductItemView hands to the detail screen when the first half
	 * of the row is tapped.
	 */
	String ProductId;

	/**
	 * A null name here is what makes ProductItemView hide the first half of the row.
	 */
	String ProductName;

	String ProductPrice;

	/**
	 * When null, ProductItemView shows ProductPrice in the discounted-price slot as well.
	 */
	String ProductDiscountPrice;

	String ProductDiscountPercentage;

	String ProductDescription;

	/**
	 * ProductItemView binds an image only when this is non-null.
	 */
	String ProductImageUrl;

	String ProductIsomgp;

	String CategoryId;

	String BrandImageURL;

	/**
	 * Fields ending in _2 describe the row's second product; a null ProductName_2 hides that half
	 * and leaves a one-product row.
	 */
	String ProductId_2;

	String ProductName_2;

	String ProductPrice_2;

	String ProductDiscountPrice_2;

	String ProductDescription_2;

	String ProductImageUrl_2;

	String BrandImageURL_2;

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		this.ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		this.ProductName = productName;
	}

	public String getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(String productPrice) {
		this.ProductPrice = productPrice;
	}

	public String getProductDiscountPrice() {
		return ProductDiscountPrice;
	}

	public void setProductDiscountPrice(String productDiscountPrice) {
		this.ProductDiscountPrice = productDiscountPrice;
	}


	public void setProductDiscountPercentage(String productDiscountPercentage) {
		this.ProductDiscountPercentage = productDiscountPercentage;
	}


	public void setProductDescription(String productDescription) {
		this.ProductDescription = productDescription;
	}

	public String getProductImageUrl() {
		return ProductImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.ProductImageUrl = productImageUrl;
	}


	public void setProductIsomgp(String productIsomgp) {
		this.ProductIsomgp = productIsomgp;
	}


	public void setCategoryId(String categoryId) {
		this.CategoryId = categoryId;
	}


	public void setBrandImageURL(String brandImageURL) {
		this.BrandImageURL = brandImageURL;
	}

	public String getProductId_2() {
		return ProductId_2;
	}

	public void setProductId_2(String productId_2) {
		this.ProductId_2 = productId_2;
	}

	public String getProductName_2() {
		return ProductName_2;
	}

	public void setProductName_2(String productName_2) {
		this.ProductName_2 = productName_2;
	}

	public String getProductPrice_2() {
		return ProductPrice_2;
	}

	public void setProductPrice_2(String productPrice_2) {
		this.ProductPrice_2 = productPrice_2;
	}

	public String getProductDiscountPrice_2() {
		return ProductDiscountPrice_2;
	}

	public void setProductDiscountPrice_2(String productDiscountPrice_2) {
		this.ProductDiscountPrice_2 = productDiscountPrice_2;
	}


	public void setProductDescription_2(String productDescription_2) {
		this.ProductDescription_2 = productDescription_2;
	}

	public String getProductImageUrl_2() {
		return ProductImageUrl_2;
	}

	public void setProductImageUrl_2(String productImageUrl_2) {
		this.ProductImageUrl_2 = productImageUrl_2;
	}


	public void setBrandImageURL_2(String brandImageURL_2) {
		this.BrandImageURL_2 = brandImageURL_2;
	}

}
