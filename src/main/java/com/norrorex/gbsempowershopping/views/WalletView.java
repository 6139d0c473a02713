/*
 * Shows one wallet entry by inflating a row layout and copying a WalletModel's date, credit, debit
 * and description text into its four TextViews.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.models.WalletModel;

public class WalletView extends BaseView {

	private TextView walletDate;
	private TextView walletCredit;
	private TextView walletDebit;
	private TextView walletDescription;
	private WalletModel curWallet = null;

	public WalletView(Context mContext) {
		super(mContext);
	}

	public WalletView(Context mContext, FragmentActivity activity) {
		super(mContext);
	}
	
	/**
	 * Wallet must be non-null and resId must contain all four ids, because the model and each
	 * lookup result are used without checks. The model is also kept in curWallet.
	 */
	public View getNewView(int resId, ViewGroup parent, WalletModel Wallet) {
		View view = super.getNewView(resId, parent);
		walletDate = (TextView) view.findViewById(R.id.walletDate);
		walletCredit = (TextView) view.findViewById(R.id.walletCredit);
		walletDebit = (TextView) view.findViewById(R.id.walletDebit);
		walletDescription = (TextView) view.findViewById(R.id.walletDescription);

		curWallet = Wallet;

		walletDate.setText(curWallet.getWalletDate());
		walletCredit.setText(curWallet.getWalletCredit());
		walletDebit.setText(curWallet.getWalletDebit());
		walletDescription.setText(curWallet.getWalletDescription());
		return view;
	}
}
