/*
 * Holds one wallet entry made of a date, a credit, a debit and a description, each a String that
 * starts as null. Credit and debit are separate fields, so an entry can carry either or both, and
 * no balance is computed and no amount is parsed here.
 */
package com.norrorex.gbsempowershopping.models;

public class WalletModel {
    String walletDate;
    String walletCredit;
    String walletDebit;
    String walletDescription;

    public String getWalletDate() {
        return walletDate;
    }

    public void setWalletDate(String walletDate) {
        this.walletDate = walletDate;
    }

    public String getWalletCredit() {
        return walletCredit;
    }

    public void setWalletCredit(String walletCredit) {
        this.walletCredit = walletCredit;
    }

    public String getWalletDebit() {
        return walletDebit;
    }

    public void setWalletDebit(String walletDebit) {
        this.walletDebit = walletDebit;
    }

    public String getWalletDescription() {
        return walletDescription;
    }

    public void setWalletDescription(String walletDescription) {
        this.walletDescription = walletDescription;
    }
}
