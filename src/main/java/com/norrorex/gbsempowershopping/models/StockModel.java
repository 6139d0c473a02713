/*
 * Holds one stock record for a product as strings: product id, price, stock in and out, available
 * stock, vendor details, an approval flag and two dates. Colour and size are each stored twice,
 * once as Color/Size and once as ColorName/SizeName. Only ColorName, Color and AvailableStock can
 * be read back; the other fields have setters only.
 */
package com.norrorex.gbsempowershopping.models;

public class StockModel {

	String ProdId;

	String Price;

	String StockIn;

	String StockOut;

	String ProductName;

	String VID;

	String VENDORUSERID;

	String VendorName;

	String ColorName;

	String SizeName;

	String IsApproved;

	String SDate;

	String Color;

	String Size;

	/**
	 * SDate and DisplayDate are independent strings; setting one never changes the other, and
	 * neither is parsed.
	 */
	String DisplayDate;

	/**
	 * Kept as given rather than computed from StockIn minus StockOut.
	 */
	String AvailableStock;

	public void setProdId(String prodId) {
		this.ProdId = prodId;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public void setStockIn(String stockIn) {
		this.StockIn = stockIn;
	}

	public void setStockOut(String stockOut) {
		this.StockOut = stockOut;
	}

	public void setProductName(String productName) {
		this.ProductName = productName;
	}

	public void setVID(String vid) {
		this.VID = vid;
	}

	public void setVENDORUSERID(String vendorUserId) {
		this.VENDORUSERID = vendorUserId;
	}

	public void setVendorName(String vendorName) {
		this.VendorName = vendorName;
	}

	public String getColorName() {
		return ColorName;
	}

	public void setColorName(String colorName) {
		this.ColorName = colorName;
	}

	public void setSizeName(String sizeName) {
		this.SizeName = sizeName;
	}

	public void setIsApproved(String isApproved) {
		this.IsApproved = isApproved;
	}

	public void setSDate(String sDate) {
		this.SDate = sDate;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		this.Color = color;
	}

	public void setSize(String size) {
		this.Size = size;
	}

	public void setDisplayDate(String displayDate) {
		this.DisplayDate = displayDate;
	}

	public String getAvailableStock() {
		return AvailableStock;
	}

	public void setAvailableStock(String availableStock) {
		this.AvailableStock = availableStock;
	}

}
