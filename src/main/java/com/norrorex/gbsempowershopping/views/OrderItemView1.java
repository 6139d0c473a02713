/*
 * Builds one shopping-cart row for the cart entry at a given position in LocalDataStore's cart
 * list, filling in the image, name, unit price and line total. The unit price is the discounted
 * price unless the discount percentage string is exactly "0.0". A text watcher on the quantity
 * field writes the typed quantity back into the cart entry and recomputes the line total. The
 * delete button removes the entry from the shared cart list and drops the row from its parent.
 * getNewView stores the current product in instance fields that its listeners then read.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.utils.ImageLoader;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class OrderItemView1 extends BaseView {
	Context context;
	private LayoutInflater inflater;
	FragmentActivity activity;@SuppressWarnings("unused")
	private ArrayList<String>  arrProductId= new ArrayList<String>();
	@SuppressWarnings("unused")
	private ArrayList<String>  arrProductQty= new ArrayList<String>();
	public OrderItemView1(Context context) {
		super(context);
		
	}

	public OrderItemView1(Context context,FragmentActivity activity) {
		super(context);
		this.activity = activity;
	}
	
	int newQty;ImageLoader imageLoader=new ImageLoader(context);private ProductDetail curProduct = null;
	ImageView productImageView;
	ImageButton productImageDelete;
	TextView productTitle,productPrice, productTotalPrice;
	EditText productQuantity;Collection<Product> mProdlist;private HashMap<String, String> hashProduct;
	/**
	 * totalPrice is a field, not a local, so its last computed value stays until the next
	 * non-empty quantity edit replaces it.
	 */
	private double totalPrice;private String productId,productQty;
	@SuppressWarnings("unused")
	public View  getNewView(int resourceId, final ViewGroup parent,final int position) {
		// The row layout comes from the parent class's getNewView, and the child views are looked
		// up by id inside that row.
		final View convertView = super.getNewView(resourceId, parent);
		productImageView = (ImageView)convertView.findViewById(R.id.shop_image);
		productTitle = (TextView)convertView.findViewById(R.id.shopTVtitle);
		productPrice = (TextView)convertView.findViewById(R.id.shopTVPrice);
		productTotalPrice = (TextView)convertView.findViewById(R.id.shopTVCalPrice);
		productQuantity = (EditText)convertView.findViewById(R.id.shopETQuantity);
		productImageDelete = (ImageButton)convertView.findViewById(R.id.shop_delete);
		// position indexes the shared cart list directly, so it must be within that list's current
		// size.
		curProduct = LocalDataStore.getCartList().get(position);
		imageLoader.DisplayImage(curProduct.getProductImageUrl(), productImageView);
		productId = curProduct.getProductId().toString();
		String pImageUrl = curProduct.getProductImageUrl().toString();
		productTitle.setText(curProduct.getProductName().toString());
		
		final double price;
		// The check compares strings, so only the exact text "0.0" counts as no discount. A value
		// such as "0" would take the discounted-price branch.
		if(curProduct.getProductDiscPercentage().equals("0.0")){
			Log.v("order item Product Price", curProduct.getProductPrice().toString());
			productPrice.setText("Rs. "+ curProduct.getProductPrice());
			price = Double.parseDouble(curProduct.getProductPrice().toString());
			productTotalPrice.setText("Rs." + price);
		} else {
		    productPrice.setText("Rs. "+ curProduct.getProductDiscPrice().toString());
		    price = Double.parseDouble(curProduct.getProductDiscPrice().toString());
		    productTotalPrice.setText("Rs." + price);
		}
		// The field starts with the quantity already stored on the cart entry, so a rebuilt row
		// shows the last saved amount.
		productQuantity.setText(String.valueOf(LocalDataStore.getCartList().get(LocalDataStore.getCartList().indexOf(curProduct)).getProductQty()));
		productQuantity.addTextChangedListener(new TextWatcher() {
			int Qty;
		    public void afterTextChanged(Editable s) {
		    	
		    	// The entry is found again through indexOf, and the edit applies only if that
		    	// entry's id matches the current product's id.
		    	if(LocalDataStore.getCartList().get(LocalDataStore.getCartList().indexOf(curProduct)).getProductId().equals(curProduct.getProductId())){
		    	
		    	String qty = productQuantity.getText().toString();
    			// An empty field skips parsing, so the last totalPrice is shown again and the
    			// stored quantity is left unchanged.
    			if(qty.length() > 0){
			    	Qty = Integer.parseInt(qty);
			    	curProduct.setProductQty(Qty);
			    	
			    	// For example, a unit price of 250.0 and a quantity of 3 give 750.0, which is
			    	// shown as "Rs. 750.0".
			    	totalPrice = Qty*price;
    			}
			    	productTotalPrice.setText("Rs. " + totalPrice);
		    	}
		    }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		Log.v("size before remove",String.valueOf(LocalDataStore.getCartList().size()));
		productImageDelete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				try{
							// Removing the product from the shared list affects every screen that
							// reads the cart from LocalDataStore.
							LocalDataStore.getCartList().remove(curProduct);
							Log.v("size after remove",String.valueOf(LocalDataStore.getCartList().size()));
							// The row is hidden before it is detached, and any exception from
							// either step is only printed.
							convertView.setVisibility(View.GONE);
							parent.removeView(convertView);
					}catch (Exception e) 
					{
						e.printStackTrace();
					}
			}
		});convertView.invalidate();
		return convertView;
	}
}
