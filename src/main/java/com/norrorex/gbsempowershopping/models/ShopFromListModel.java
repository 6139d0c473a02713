/*
 * Holds two coupons side by side in one object, the second under the same names with a _2 suffix.
 * Each coupon has an image URL, name, id, URL, OmgPID, OmgMID and merchant site. It is a plain
 * mutable holder: every field is a package-private String that starts as null, and nothing ties
 * the first coupon's values to the second's.
 */
package com.norrorex.gbsempowershopping.models;

public class ShopFromListModel {
    /**
     * Because the field names are capitalised, each setter assigns without this, since the
     * lower-case parameter never shadows the field.
     */
    String CouponImageURl;
    String CouponName;
    String CouponId;
    String CouponURL;
    /**
     * Fields ending in _2 describe the second coupon, so filling only the first leaves all of
     * these null, and a reader showing both coupons must check them.
     */
    String CouponImageURl_2;
    String CouponName_2;
    String CouponId_2;
    String CouponURL_2;
String CouponOmgPID;
    String CouponOmgMID;
    String CouponMerchantSite;
    String CouponOmgPID_2;
    String CouponOmgMID_2;
    String CouponMerchantSite_2;

    public String getCouponOmgPID() {
        return CouponOmgPID;
    }

    public void setCouponOmgPID(String couponOmgPID) {
        CouponOmgPID = couponOmgPID;
    }

    public String getCouponOmgMID() {
        return CouponOmgMID;
    }

    public void setCouponOmgMID(String couponOmgMID) {
        CouponOmgMID = couponOmgMID;
    }

    public String getCouponMerchantSite() {
        return CouponMerchantSite;
    }

    public void setCouponMerchantSite(String couponMerchantSite) {
        CouponMerchantSite = couponMerchantSite;
    }

    /**
     * Reads and writes only the second coupon's OmgPID; the first coupon's value is unaffected.
     */
    public String getCouponOmgPID_2() {
        return CouponOmgPID_2;
    }

    public void setCouponOmgPID_2(String couponOmgPID_2) {
        CouponOmgPID_2 = couponOmgPID_2;
    }

    public String getCouponOmgMID_2() {
        return CouponOmgMID_2;
    }

    public void setCouponOmgMID_2(String couponOmgMID_2) {
        CouponOmgMID_2 = couponOmgMID_2;
    }

    public String getCouponMerchantSite_2() {
        return CouponMerchantSite_2;
    }

    public void setCouponMerchantSite_2(String couponMerchantSite_2) {
        CouponMerchantSite_2 = couponMerchantSite_2;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getCouponImageURl() {
        return CouponImageURl;
    }

    public void setCouponImageURl(String couponImageURl) {
        CouponImageURl = couponImageURl;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    /**
     * Returns the URL as stored, with no format check or encoding applied.
     */
    public String getCouponURL() {
        return CouponURL;
    }

    public void setCouponURL(String couponURL) {
        CouponURL = couponURL;
    }

    public String getCouponId_2() {
        return CouponId_2;
    }

    public void setCouponId_2(String couponId_2) {
        CouponId_2 = couponId_2;
    }

    public String getCouponImageURl_2() {
        return CouponImageURl_2;
    }

    public void setCouponImageURl_2(String couponImageURl_2) {
        CouponImageURl_2 = couponImageURl_2;
    }

    public String getCouponName_2() {
        return CouponName_2;
    }

    public void setCouponName_2(String couponName_2) {
        CouponName_2 = couponName_2;
    }

    public String getCouponURL_2() {
        return CouponURL_2;
    }

    public void setCouponURL_2(String couponURL_2) {
        CouponURL_2 = couponURL_2;
    }
}
