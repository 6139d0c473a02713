/*
 * Holds one product's catalogue, pricing, merchant and cart details as a plain mutable record with
 * no constructor logic, validation or conversion. Callers fill it through the setters, or directly
 * since the fields are package-private, and read it back through the getters. Every value except
 * the quantity is kept as a String, so prices, percentages, counts and stock arrive and leave as
 * text, and any arithmetic needs the caller to parse them first.
 */
package com.norrorex.gbsempowershopping.models;

/**
 * A new instance comes from the implicit no-argument constructor, so every String field starts as
 * null and productQty starts at 0 until something sets them.
 */
public class ProductDetail {
    /**
     * The fields have no access modifier, so any class in this package can read or overwrite them
     * without going through the accessors below.
     */
    String productId;
    String productName;
    /**
     * Discounted price, list price and discount percentage are three independent strings; nothing
     * here derives one from the others, so setting a new price leaves the stored percentage
     * unchanged.
     */
    String productDiscPrice;
    String productPrice;
    String productDiscPercentage;
    String productRatingCount;
    String productReviewCount;
    String productDescp;
    String productImageUrl;
    String productUrl;
    /**
     * Held as a String rather than a boolean, so its accepted values are whatever the writer
     * stores; nothing here checks them.
     */
    String productIsThirdParty;
    String productMerchantName;
    String productBrandURl;
    String productStoreId;
    String productMerchantId;
    String productCatId;
    String productCatName;
    /**
     * PID and MID are separate fields from productId and productMerchantId, and assigning one pair
     * never updates the other.
     */
    String PID;
    String MID;
    String productRuns;
    String productAvailability;
    String productStoreName;
    String productShippingCost;
    /**
     * productAvalableStock and ProductStock are two unrelated stock fields, each with its own
     * accessors, so a write to one is not reflected in the other.
     */
    String productAvalableStock;
    /**
     * This is the only primitive field, so an unset quantity reads as 0 rather than null and
     * callers cannot tell "never set" apart from zero.
     */
    int productQty;
    String productInserted;
    /**
     * Size and Color keep capitalised names, so their setters assign without this because the
     * lower-case parameter does not shadow the field.
     */
    String Size;
    String profitamount;
    String vendorid;
    String Color;

    public String getProductStock() {
        return ProductStock;
    }

    /**
     * ProductStock is declared further down, which Java permits for fields referenced from
     * methods.
     */
    public void setProductStock(String productStock) {
        ProductStock = productStock;
    }

    String ProductStock;

    public String getProfitamount() {
        return profitamount;
    }

    public void setProfitamount(String profitamount) {
        this.profitamount = profitamount;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }



    public String getProductInserted() {
        return productInserted;
    }

    public void setProductInserted(String productInserted) {
        this.productInserted = productInserted;
    }

    public String getProductAvalableStock() {
        return productAvalableStock;
    }

    public void setProductAvalableStock(String productAvalableStock) {
        this.productAvalableStock = productAvalableStock;
    }

    public String getProductShippingCost() {
        return productShippingCost;
    }

    public void setProductShippingCost(String productShippingCost) {
        this.productShippingCost = productShippingCost;
    }

    /**
     * Returns the int quantity as stored, with no bounds check, so a negative or zero value set
     * earlier comes back unchanged.
     */
    public int getProductQty() {
        return productQty;
    }

    public void setProductQty(int productQty) {
        this.productQty = productQty;
    }

    public String getProductAvailability() {
        return productAvailability;
    }

    public void setProductAvailability(String productAvailability) {
        this.productAvailability = productAvailability;
    }

    public String getProductRuns() {
        return productRuns;
    }

    public void setProductRuns(String productRuns) {
        this.productRuns = productRuns;
    }

    public String getProductStoreName() {
        return productStoreName;
    }

    public void setProductStoreName(String productStoreName) {
        this.productStoreName = productStoreName;
    }

    public String getProductBrandURl() {
        return productBrandURl;
    }

    public void setProductBrandURl(String productBrandURl) {
        this.productBrandURl = productBrandURl;
    }

    public String getProductMerchantName() {
        return productMerchantName;
    }

    public void setProductMerchantName(String productMerchantName) {
        this.productMerchantName = productMerchantName;
    }


    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    /**
     * This getter sits apart from setProductId further down, but both touch the same productId
     * field.
     */
    public String getProductId() {
        return productId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductIsThirdParty() {
        return productIsThirdParty;
    }

    public void setProductIsThirdParty(String productIsThirdParty) {
        this.productIsThirdParty = productIsThirdParty;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getProductMerchantId() {
        return productMerchantId;
    }

    public void setProductMerchantId(String productMerchantId) {
        this.productMerchantId = productMerchantId;
    }

    public String getProductCatId() {
        return productCatId;
    }

    public void setProductCatId(String productCatId) {
        this.productCatId = productCatId;
    }

    public String getProductCatName() {
        return productCatName;
    }

    public void setProductCatName(String productCatName) {
        this.productCatName = productCatName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDiscPrice() {
        return productDiscPrice;
    }

    public void setProductDiscPrice(String productDiscPrice) {
        this.productDiscPrice = productDiscPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductDiscPercentage() {
        return productDiscPercentage;
    }

    public void setProductDiscPercentage(String productDiscPercentage) {
        this.productDiscPercentage = productDiscPercentage;
    }

    public String getProductRatingCount() {
        return productRatingCount;
    }

    public void setProductRatingCount(String productRatingCount) {
        this.productRatingCount = productRatingCount;
    }

    public String getProductReviewCount() {
        return productReviewCount;
    }

    public void setProductReviewCount(String productReviewCount) {
        this.productReviewCount = productReviewCount;
    }

    public String getProductDescp() {
        return productDescp;
    }

    public void setProductDescp(String productDescp) {
        this.productDescp = productDescp;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }
}
