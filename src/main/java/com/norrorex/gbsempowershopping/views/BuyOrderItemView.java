/*
 * Builds one cart row for a product and keeps its total price in step with the quantity typed in.
 * The base class inflates the layout, then the row's widgets are looked up and stored in fields,
 * which every later call overwrites. The title, unit price and starting total are bound, and the
 * quantity is preset to 1. A text watcher recomputes the total on every edit. The delete button
 * removes the row from its parent and the product from the cart list held by LocalDataStore.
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

import java.util.Collection;

public class BuyOrderItemView extends BaseView {

	FragmentActivity activity;

	ImageButton productImageDelete;
	TextView productPrice;
	EditText productQuantity;
	TextView productTitle;
	TextView productTotalPrice;
	ImageLoader imageLoader;
	Collection<Product> mProdlist;
	Context context;
	int newQty;
	private double qty;

	private ProductDetail curProduct = null;
	ImageView productImageView;
	private LayoutInflater inflater;

	public BuyOrderItemView(Context context) {
		super(context);
	}

	public BuyOrderItemView(Context context, FragmentActivity activity) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Call once per row; the widget fields and curProduct keep whatever the latest call bound.
	 */
	public View getNewView(int layoutId, final ViewGroup parent, ProductDetail product) {
		final View convertView;

		convertView = super.getNewView(layoutId, parent);

		productImageView = (ImageView) convertView.findViewById(R.id.shop_image);
		productTitle = (TextView) convertView.findViewById(R.id.shopTVtitle);
		productPrice = (TextView) convertView.findViewById(R.id.shopTVPrice);
		productTotalPrice = (TextView) convertView.findViewById(R.id.shopTVCalPrice);
		productQuantity = (EditText) convertView.findViewById(R.id.shopETQuantity);
		productImageDelete = (ImageButton) convertView.findViewById(R.id.shop_delete);

		curProduct = product;

		productTitle.setText(product.getProductName().toString());

		// price actually charged per unit
		final double discPrice;
		// price without discount
		final double price;

		// The discount check is an exact string match, so only "0.0" means no discount; any other
		// text, "0" included, takes the discounted branch.
		if (product.getProductDiscPercentage().equals("0.0")) {
			Log.v("order item Product Price", product.getProductPrice().toString());
			productPrice.setText("Rs. " + product.getProductPrice());

			price = Double.parseDouble(product.getProductPrice().toString());

			productTotalPrice.setText("Rs." + price);

			discPrice = price;

		} else {

			productPrice.setText("Rs. " + product.getProductDiscPrice().toString());
			discPrice = Double.parseDouble(product.getProductDiscPrice().toString());
			productTotalPrice.setText("Rs." + discPrice);

		}

		// This is set before the watcher is added, so it does not trigger a recalculation; the
		// total already shows the unit price.
		productQuantity.setText("1");

		// TextWatcher calculate price according to quantity entered

		productQuantity.addTextChangedListener(new TextWatcher() {
			private Object totalPrice;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as quantity 0, giving a total of "Rs. 0.0".
				double Qty = 0;
				String qty = productQuantity.getText().toString();
				if (qty.length() > 0) {
					Qty = Double.parseDouble(qty);
				}

				// The unit price captured from the branch above is used, for example 250.0 × 3
				// gives "Rs. 750.0".
				totalPrice = discPrice * Qty;

				productTotalPrice.setText("Rs. " + totalPrice);
			}

		});

		productImageDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The row is hidden and detached before the product leaves the cart store; any
				// exception here is printed and not rethrown.
				try {
					convertView.setVisibility(View.GONE);
					parent.removeView(convertView);
					LocalDataStore.removeFromCartList(curProduct);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		return convertView;

	}

}
