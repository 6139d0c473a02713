/*
 * Builds a shipping-address form that collects seven delivery fields and, once all are filled,
 * copies them into static fields of RekoMartDataStore and switches the hosting BaseActivity to an
 * OrderSummaryFragment. getNewView inflates the layout, binds the widgets, clears the stored
 * delivery values and attaches the click handler that checks and saves the input.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.OrderSummaryFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

public class ShippingAddressView extends BaseView {

	/**
	 * These references are set only in getNewView, and the click handler reads them later, so
	 * getNewView must run before any click.
	 */
	private EditText etName,etAddress,etPincode,etState,etCity,etMobileNo,etLandlineNo;
	private Button btnContinue;
	private TextView tvErrorMsg;
	public ShippingAddressView(Context context) {
		super(context);

	}

	

	@Override
	public View getNewView(int layoutId, ViewGroup parent) {
		// attachToRoot is false, so the caller adds the returned view to parent.
		View view = mInflater.inflate(layoutId, parent, false);
		etName=(EditText)view.findViewById(R.id.etName);
		etAddress=(EditText)view.findViewById(R.id.etAddress);
		etPincode=(EditText)view.findViewById(R.id.etPincode);
		etState=(EditText)view.findViewById(R.id.etState);
		etCity=(EditText)view.findViewById(R.id.etCity);
		etMobileNo=(EditText)view.findViewById(R.id.etmobileno);
		etLandlineNo=(EditText)view.findViewById(R.id.etlandlineno);
		btnContinue=(Button)view.findViewById(R.id.btnPay);
		tvErrorMsg=(TextView)view.findViewById(R.id.tvErrorMsg);
		// Clearing the stored values each time the form is built means they hold an address again
		// only after a successful continue.
		RekoMartDataStore.HOMEDELIVERY_NAME="";
		RekoMartDataStore.HOMEDELIVERY_ADDRESS="";
		RekoMartDataStore.HOMEDELIVERY_PINCODE="";
		RekoMartDataStore.HOMEDELIVERY_STATE="";
		RekoMartDataStore.HOMEDELIVERY_CITY="";
		RekoMartDataStore.HOMEDELIVERY_MOBILE="";
		RekoMartDataStore.HOMEDELIVERY_LANDLINE="";

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every field, landline included, must be non-empty; whitespace-only text passes
				// because isEmpty does not trim.
				if(!etName.getText().toString().isEmpty() &&
						!etAddress.getText().toString().isEmpty() &&
						!etPincode.getText().toString().isEmpty() &&
						!etState.getText().toString().isEmpty() &&
						!etCity.getText().toString().isEmpty() &&
						!etMobileNo.getText().toString().isEmpty() &&
						!etLandlineNo.getText().toString().isEmpty())
				{
					RekoMartDataStore.HOMEDELIVERY_NAME=etName.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_ADDRESS=etAddress.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_PINCODE=etPincode.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_STATE=etState.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_CITY=etCity.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_MOBILE=etMobileNo.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_LANDLINE=etLandlineNo.getText().toString();

					// The cast requires mContext to be a BaseActivity, otherwise a
					// ClassCastException is thrown on click.
					OrderSummaryFragment rewardFragment = new OrderSummaryFragment();
					((BaseActivity) mContext).changeFragment(rewardFragment);
				}
				else
				{
					// Nothing is saved on this path, so the store keeps the empty values set when
					// the view was built.
					tvErrorMsg.setText("Please enter all details.");
				}
			}
		});

		return view;
	}
	
	
}
