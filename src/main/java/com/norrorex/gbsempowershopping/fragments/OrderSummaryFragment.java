/*
 * Shows the order summary before payment: the delivery contact from the static RekoMartDataStore
 * fields, one summary row per cart item, and totals for quantity, delivery charge and amount
 * computed from LocalDataStore's cart list. onCreateView inflates the layout, binds the views and
 * fills the address block. initUIFirstTime builds the item rows, sums the cart and stores the
 * payable amount back into RekoMartDataStore. The action-bar menu shows login or account entries
 * depending on whether a user id is set, and its handler swaps fragments through the hosting
 * BaseActivity. The online-payment button opens the payment screen.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.OrderItemSummaryView;

public class OrderSummaryFragment extends BaseFragment  implements View.OnClickListener {
	private TextView tvName, tvAddress, tvPincode, tvPhone, tvDeliveryDate, tvDeliveryType,
	 tvSummaryDetail, tvProductName,tvSummaryCharges,tvSummaryAmount,tvPrice, tvQty, tvNet, tvShippingCost, tvTotalAmount, tvSummaryItem,tvFinalQty,
	 tvFinalDeliveryCharge, tvFinalAmount, tvTitle;
	private String DeliveryType, OrderID, report;
	private ProductDetail detail = null;
	private Button btnPayOnline,btnPayByWallet,btnPayOnDelivery,btnProceedtoChkout, btnContinueShopping;
	/**
	 * Per-item working values, overwritten on each pass of the summing loop in initUIFirstTime.
	 */
	private double total, shippingCost,net, price;
	private int qty, totalQuantity;
	/**
	 * Running sums across the cart; they start at zero as field defaults and are only ever added
	 * to.
	 */
	double totalShippingCost,totalPrice,finalPrice;
	private TextView tvDeliverByDate,tvShipsByDate,totalPayable;
	LinearLayout ll_static_view;
	LinearLayout ll_nodata_view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; mView is then the root for every findViewById lookup below.
        mView = inflater.inflate(R.layout.checkout_rewardsummary_details, null);
        ll_static_view = (LinearLayout)mView.findViewById(R.id.ll_shoppping_view);
        tvName= (TextView)mView.findViewById(R.id.tvSummaryName);
        tvAddress= (TextView)mView.findViewById(R.id.tvSummaryAddress);
        tvPincode= (TextView)mView.findViewById(R.id.tvSummaryPincode);
        tvPhone= (TextView)mView.findViewById(R.id.tvSummaryMobile);
        tvProductName= (TextView)mView.findViewById(R.id.tvSummaryProductName);
        tvQty= (TextView)mView.findViewById(R.id.tvSummaryQty);
        tvPrice= (TextView)mView.findViewById(R.id.tvSummaryItemPrice);
        tvShippingCost= (TextView)mView.findViewById(R.id.tvSummaryShippingCost);
        tvTotalAmount = (TextView)mView.findViewById(R.id.tvSummaryTotal);
        tvFinalQty = (TextView)mView.findViewById(R.id.tvFinalQuantity);
        tvFinalDeliveryCharge = (TextView)mView.findViewById(R.id.tvFinalDeliveryCharge);
        tvFinalAmount = (TextView)mView.findViewById(R.id.tvFinalAmount);
	    
        
        btnPayOnline = (Button)mView.findViewById(R.id.btn_onlinePayment);
	    btnPayByWallet = (Button)mView.findViewById(R.id.btn_paybrWallet);
	    btnPayOnDelivery = (Button)mView.findViewById(R.id.btn_cashonDelivery);
	    
	    // All three payment buttons share this fragment's onClick, which tells them apart by view
	    // id.
	    btnPayOnline.setOnClickListener(this);
	    btnPayByWallet.setOnClickListener(this);
	    btnPayOnDelivery.setOnClickListener(this);
        // Fills the delivery contact block before the view is returned.
        initHomeView();
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		// Adds one inflated order_item_summary row per cart entry, in cart order, all made by the
		// single OrderItemSummaryView instance; a null or empty cart adds no rows.
		if (LocalDataStore.getCartList() != null && LocalDataStore.getCartList().size() > 0) {
			OrderItemSummaryView oItemView = new OrderItemSummaryView(mContext, getActivity() );
			for (int i=0;i<LocalDataStore.getCartList().size();i++){
				ll_static_view.addView(oItemView.getNewView(R.layout.order_item_summary,
						ll_nodata_view,LocalDataStore.getCartList().get(i)));
			}

		}
        if ((LocalDataStore.getCartList() != null)) {
            for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
        		// The discount percentage is compared as the exact string "0.0", so only that text
        		// selects the regular price; any other text, such as "0", selects the discounted
        		// price.
        		if((LocalDataStore.getCartList().get(i))
        				.getProductDiscPercentage().equals("0.0")){
        			price = Double.parseDouble((LocalDataStore.getCartList().get(i))
                            .getProductPrice());
        			qty =  (LocalDataStore.getCartList().get(i))
                            .getProductQty();
        			// Line total, e.g. price 100.0 and qty 3 give 300.0.
        			total = price * qty;
        		}
        		else{
        			price = Double.parseDouble((LocalDataStore.getCartList().get(i))
        					.getProductDiscPrice());
        			qty =  (LocalDataStore.getCartList().get(i))
        					.getProductQty();
        			total = price * qty;
        		}
        		// Shipping is taken once per cart entry as given, not multiplied by quantity.
        		shippingCost = Double.parseDouble((LocalDataStore.getCartList().get(i))
    					.getProductShippingCost());
    			qty =  (LocalDataStore.getCartList().get(i))
    					.getProductQty(); 
                    totalShippingCost = totalShippingCost + shippingCost;
                    totalQuantity = totalQuantity + qty;
                    totalPrice = totalPrice + total;    
            }
            // Example: entries totalling 300.0 and 150.0 with shipping 20.0 and 0.0 give
            // totalPrice 450.0, totalShippingCost 20.0 and finalPrice 470.0.
            finalPrice = totalPrice + totalShippingCost;
            // Keeps the payable amount as a string in the shared static store, so it stays
            // available after this fragment is gone.
            RekoMartDataStore.FINAL_PAYABLE_AMOUNT = String.valueOf(finalPrice);
            // String.valueOf on a double always prints a decimal part, so 470 shows as "Rs.
            // 470.0".
            tvFinalAmount.setText("Rs. "+ String.valueOf(finalPrice));
            tvFinalDeliveryCharge.setText("Rs. "+ String.valueOf(totalShippingCost));
            // Quantity is the sum of item quantities, not the number of cart entries.
            tvFinalQty.setText(String.valueOf(totalQuantity));
        }
        }	

	 private void initHomeView(){
		tvName.setText(RekoMartDataStore.HOMEDELIVERY_NAME);
        // Joins address, city and state with a comma and two spaces; a null field prints as
        // "null".
        tvAddress.setText(RekoMartDataStore.HOMEDELIVERY_ADDRESS+",  "+
        		RekoMartDataStore.HOMEDELIVERY_CITY + ",  " +
        		RekoMartDataStore.HOMEDELIVERY_STATE);
        tvPincode.setText(RekoMartDataStore.HOMEDELIVERY_PINCODE);
        tvPhone.setText(RekoMartDataStore.HOMEDELIVERY_MOBILE);
	}
	@Override
	public void optionMenuCreated(Menu menu) {
		 // A non-null USER_ID is the signed-in test; the login item's title then becomes the user
		 // name.
		 if (RekoMartDataStore.USER_ID != null) {
			 menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
			 menu.findItem(R.id.action_logout).setVisible(true);
			 menu.findItem(R.id.action_mycart).setVisible(true);
			 menu.findItem(R.id.action_myorders).setVisible(true);
			 menu.findItem(R.id.action_myaccount).setVisible(true);
			 menu.findItem(R.id.action_changepassword).setVisible(true);
			 
		 } else {
			 // When signed out, only login and cart are made visible here; the other items keep
			 // whatever visibility the menu resource gives them.
			 menu.findItem(R.id.action_login).setVisible(true);
			 menu.findItem(R.id.action_mycart).setVisible(true);
		 }

	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
		((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
		((BaseActivity) mContext).getSupportActionBar().setTitle("");
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
		  switch (item.getItemId()) {
          case R.id.action_login:
        	  // The same login item leads to login when signed out and to the profile when signed
        	  // in, matching its retitling in optionMenuCreated.
        	  if (RekoMartDataStore.USER_ID == null) {

             	 LoginFragment subLoginFragment = new LoginFragment();
                  ((BaseActivity) mContext).changeFragment(subLoginFragment);
              }
     		 else 
     		 {
                         ProfileFragment subProfileFragment = new ProfileFragment();
                         ((BaseActivity) mContext).changeFragment(subProfileFragment);
             }
             break;
			  case R.id.action_myorders:
				  MyOrderFragment orderFragment = new MyOrderFragment();
	                    ((BaseActivity) mContext).changeFragment(orderFragment);
	             break;
			  case R.id.action_changepassword:
				  ChangePwdFragment changePwd = new ChangePwdFragment();
                 ((BaseActivity) mContext).changeFragment(changePwd);
            break;
          case R.id.action_logout:
     		   // The fields are cleared first, so the shared-preference writes below store nulls
     		   // and the saved login is cleared too.
     		   RekoMartDataStore.USER_ID = null;
                    RekoMartDataStore.USER_NAME = null;
                    RekoMartDataStore.PASSWORD = null;
                    DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                    deviceResourceManager.addToSharedPref("UserName",RekoMartDataStore.USER_NAME,false);
     			    deviceResourceManager.addToSharedPref("userId",RekoMartDataStore.USER_ID,false);
     			    deviceResourceManager.addToSharedPref("Password",RekoMartDataStore.PASSWORD, false);
     			    // After logout the user lands on the home screen.
     			    HomeFragment subHFragment = new HomeFragment();
                    ((BaseActivity) mContext).changeFragment(subHFragment);
             break;

          case R.id.action_myaccount:
         	 ProfileFragment profile = new ProfileFragment();
                  ((BaseActivity) mContext).changeFragment(profile);
           break;


          case R.id.action_mycart:
              ShoppingCartFragment cartFragment = new ShoppingCartFragment();
              ((BaseActivity) mContext).changeFragment(cartFragment);
        	  break;

          default:

              break;
      }
 }

	@Override
	public void onClick(View v) {

		// Dispatches by view id; the online-payment case replaces this fragment with the payment
		// screen.
		switch(v.getId()){
			case R.id.btn_onlinePayment:
				OnlinePaymentFragment payFragment = new OnlinePaymentFragment();
				((BaseActivity) mContext).changeFragment(payFragment);
				break;
		}

	}
}
