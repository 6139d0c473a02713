/*
 * Holds one size entry of a product as strings: a message, a UID, an id, a product id, the stock
 * in, stock out and balance figures, a size and a colour.
 */
package com.norrorex.gbsempowershopping.models;

public class SizeModel {

	String Msg;

	String UID;

	String Id;

	String ProdId;

	String StockIn;

	String StockOut;

	String Size;

	/**
	 * Stored exactly as given; it is never derived from StockIn and StockOut here, so the three
	 * can disagree.
	 */
	String BalanceStock;

	String Color;

	public String getMsg() {
		return Msg;
	}

	public void setUID(String uid) {
		this.UID = uid;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public void setProdId(String prodId) {
		this.ProdId = prodId;
	}

	public void setStockIn(String stockIn) {
		this.StockIn = stockIn;
	}

	public void setStockOut(String stockOut) {
		this.StockOut = stockOut;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		this.Size = size;
	}

	public String getBalanceStock() {
		return BalanceStock;
	}

	public void setBalanceStock(String balanceStock) {
		this.BalanceStock = balanceStock;
	}

	public void setColor(String color) {
		this.Color = color;
	}

}
