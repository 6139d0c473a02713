/*
 * Builds one shopping-cart row from a ProductDetail, showing its name, image, unit price, quantity
 * and line total, and wires two handlers to the row. The quantity field's editor listener checks a
 * typed quantity against the product's stock, writes it back into the product and recomputes the
 * total. The delete button removes the product from the shared cart list in LocalDataStore. Both
 * handlers end by swapping in a fresh ShoppingCartFragment through the hosting BaseActivity, so
 * the list is rebuilt from the updated cart rather than patched in place.
 */
package com.norrorex.gbsempowershopping.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ShoppingCartFragment;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.google.android.gms.analytics.ecommerce.Product;
import com.library.controls.CrossFadeImageView;

import java.util.Collection;

/**
 * OrderItemView class is to display the List of Product Items or ShoppingCart Item in the ShoppingCart List
 * 
 */
public class OrderItemView extends BaseView {
	Context context;
	LayoutInflater inflater;
	FragmentActivity activity;
	public OrderItemView(Context context) {
		super(context);
		
	}

	public OrderItemView(Context context,FragmentActivity activity) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * Per-instance state overwritten on each getNewView call; the listeners read curProduct
	 * directly but assign Qty, price and totalPrice, so these fields hold whatever the last
	 * handler computed.
	 */
	int newQty;ProductDetail prod = new ProductDetail();int Qty = 0;
	CrossFadeImageView productImageView;
	ImageButton productImageDelete;
	TextView productTitle;
	TextView productPrice;
	TextView productTotalPrice;
	EditText productQuantity;
	double price = 0,totalPrice;
	Collection<Product> mProdlist;

	/**
	 * Inflates the row through the base class, finds each child view by id and fills it; the unit
	 * price is the list price when the discount percentage string is exactly "0.0", otherwise the
	 * discounted price.
	 */
	@SuppressWarnings("unused")
	public View  getNewView(int resourceId, ViewGroup parent,final ProductDetail curProduct) {
		
		final View convertView = super.getNewView(resourceId, parent);
		productImageView = (CrossFadeImageView)convertView.findViewById(R.id.shop_image);
		productTitle = (TextView)convertView.findViewById(R.id.shopTVtitle);
		productPrice = (TextView)convertView.findViewById(R.id.shopTVPrice);
		productTotalPrice = (TextView)convertView.findViewById(R.id.shopTVCalPrice);
		productQuantity = (EditText)convertView.findViewById(R.id.shopETQuantity);
		productImageDelete = (ImageButton)convertView.findViewById(R.id.shop_delete);
		prod = curProduct;
		productTitle.setText(curProduct.getProductName().toString());
		productImageView.bindImage(curProduct.getProductImageUrl()); 
		
		// Exact string comparison, so a value such as "0" or "0.00" takes the discounted branch.
		if(curProduct.getProductDiscPercentage().equals("0.0")){
			// A stored quantity of zero is shown as 1 and the total equals one unit price, e.g.
			// price "250" shows "Rs.250.0".
			if(String.valueOf(curProduct.getProductQty()).equals("0")){
				productQuantity.setText("1");
				productPrice.setText("Rs. "+ curProduct.getProductPrice());
				price = Double.parseDouble(curProduct.getProductPrice().toString());
				productTotalPrice.setText("Rs." + price);
			} else {
				productQuantity.setText(String.valueOf(curProduct.getProductQty()));
				productPrice.setText("Rs. "+ curProduct.getProductPrice());
				// Line total is unit price times stored quantity, e.g. price "250" and quantity 3
				// give 750.0, shown as "Rs.750.0".
				price = Double.parseDouble(curProduct.getProductPrice().toString()) * curProduct.getProductQty();
				productTotalPrice.setText("Rs." + price);
			}
		} else {
			if(String.valueOf(curProduct.getProductQty()).equals("0")){
				productQuantity.setText("1");
				productPrice.setText("Rs. "+ curProduct.getProductDiscPrice().toString());
				price = Double.parseDouble(curProduct.getProductDiscPrice().toString());
				productTotalPrice.setText("Rs." + price);
			} else {
			    productQuantity.setText(String.valueOf(curProduct.getProductQty()));
			    productPrice.setText("Rs. "+ curProduct.getProductDiscPrice().toString());
			    price = Double.parseDouble(curProduct.getProductDiscPrice().toString()) * curProduct.getProductQty();
			    productTotalPrice.setText("Rs." + price);
			}
		}
		
		Qty = curProduct.getProductQty();
		productQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only an Enter key event or the IME done action updates the quantity; any other
				// action skips the update but still reaches the fragment swap below.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))||actionId==EditorInfo.IME_ACTION_DONE) {
					
					EditText etQTY = (EditText) v.findViewById(R.id.shopETQuantity);
					TextView tvfinalPrice = (TextView)convertView.findViewById(R.id.shopTVCalPrice);
					
		            // Finds curProduct in the cart list by equality and checks the stored entry's
		            // product id matches before changing anything.
		            if(LocalDataStore.getCartList().get(LocalDataStore.getCartList().indexOf(curProduct)).getProductId().equals(curProduct.getProductId())){
		            	String qty = etQTY.getText().toString();
		            	Log.v("Quantity ET",etQTY.getText().toString());
		            	// Empty text leaves the product's quantity unchanged; text that is not an
		            	// integer makes parseInt throw.
		            	if(qty.length() > 0){
    		            	Qty = Integer.parseInt(qty);
							
    		            	// Stock is kept as a string and parsed here; e.g. stock "5" accepts 5,
    		            	// but 6 opens the out-of-stock dialog and keeps the previous quantity.
    		            	if(Integer.parseInt(curProduct.getProductStock()) >= Qty){
								
								curProduct.setProductQty(Qty);
								Log.v("Quantity in if ", String.valueOf(curProduct.getProductQty()));
								
								if(curProduct.getProductDiscPercentage().equals("0.0")){
									price = Double.parseDouble(curProduct.getProductPrice().toString());
									totalPrice = Qty*price;
									Log.v("totalPrice",String.valueOf(totalPrice));
								} else {
									price = Double.parseDouble(curProduct.getProductDiscPrice().toString());
									totalPrice = Qty*price;
									Log.v("totalPrice",String.valueOf(totalPrice));
								}
								curProduct.setProductQty(Qty);
								// This label uses "Rs. " with a space, unlike the "Rs." written
								// when the row is first built.
								tvfinalPrice.setText("Rs. " + String.valueOf(totalPrice));
							} else {
    		    		    AlertDialog alertDialog = new AlertDialog.Builder((BaseActivity) mContext).create();
    		    		    alertDialog.setTitle("Error: Out of Stock");
    		    		    alertDialog.setMessage("Product Stock available: " + curProduct.getProductStock());
    		    		    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
    		    		       public void onClick(DialogInterface dialog, int which) {
    		    		          
    		    		    	 dialog.dismiss();
    		    		       }
    		    		    });
    		    		    alertDialog.show();
    		    		 }
		            	}
	            	}
	            }
					// Runs after every editor action, replacing the current fragment so the cart
					// is redrawn from LocalDataStore; returning false leaves the default editor
					// handling in place.
					ShoppingCartFragment sFragment = new ShoppingCartFragment();
	    		((BaseActivity) mContext).changeFragment(sFragment);
				return false;
			}
		
		});
		
		productImageDelete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				try{
					// The product is removed only when the cart has items; both branches hide the
					// row and reload the cart fragment.
					if(LocalDataStore.getCartList().size() != 0){
							LocalDataStore.getCartList().remove(curProduct);
							Log.v("size after remove",String.valueOf(LocalDataStore.getCartList().size()));
							convertView.setVisibility(View.GONE);
							ShoppingCartFragment sFragment = new ShoppingCartFragment();
    		    		    ((BaseActivity) mContext).changeFragment(sFragment);
					}else{
						convertView.setVisibility(View.GONE);
	    				ShoppingCartFragment sFragment = new ShoppingCartFragment();
	    	    		((BaseActivity) mContext).changeFragment(sFragment);
					}
					}catch (Exception e) 
					{
						// Failures from cart access or the fragment change are only printed, so
						// the row may already be hidden without the cart being reloaded.
						e.printStackTrace();
					}
			}
		});
		
		return convertView;
	}

}
