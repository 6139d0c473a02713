/*
 * Shows one titled horizontal row of product cards for a category. The three-argument constructor
 * stores the title and immediately posts a product query for the category id, while getNewView
 * inflates the row and binds its title, scroll strip and see-more link. When the response arrives,
 * the callback parses the JSON array into subCatProdList and hands it to addPopularScroll. That
 * method sizes the strip and wires the clicks that open the see-more list or a product's detail
 * fragment. The callback writes into views bound in getNewView, so getNewView must run before the
 * response comes back, as LeftSubCategoryView does right after construction.
 */
package com.norrorex.gbsempowershopping.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.LeftSeeMoreProductFragment;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.HomeDealSubCatProdModel;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.horizontallistview.CustomHScrollView;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LeftSubCatView extends BaseView {

    // Local Variables
    private CustomHScrollView items_scroll; //Upcoming Items Horizontal Scroll
    /**
     * Container that receives the not-available placeholder when the product response is empty.
     */
    private LinearLayout popular_ll;
    private LinearLayout ll_linear;
    private TextView new_project_text;//3 Category for left view
    /**
     * Title passed to the constructor; getNewView shows it in new_subcat_text.
     */
    private String tab_view;
    /**
     * Link to the full product list; it is made visible only when more than two products were
     * parsed.
     */
    private TextView see_more_items;
    public String success;
    public String result;
    boolean isPressed = false;
    /**
     * Products parsed from the response, in server order. The list is appended to and never
     * cleared, and card positions index straight into it.
     */
    private ArrayList<HomeDealSubCatProdModel> subCatProdList = new ArrayList<HomeDealSubCatProdModel>();
    private String userId;

    public LeftSubCatView(Context context) {
        super(context);
    }

    /**
     * Title becomes the row heading and catID is sent as the search term. The request starts here,
     * before any view of this row exists.
     */
    public LeftSubCatView(Context context , String Title, String catID) {
        super(context);
        tab_view=Title;//3 Cat for view
        DeviceResourceManager dvm = new DeviceResourceManager(mContext);

        userId = dvm.getDataFromSharedPref("userId",true);
        dvm.getDataFromSharedPref("UserName",true);

        // Fires the request now; its callback fills subCatProdList and the strip later.
        callHomeDealProduct(catID); // Product for subcat by catID
    }

    /**
     * Inflates resId without attaching it to rootView, because the caller adds the returned row
     * itself. It then binds the strip, the placeholder container, the title and the see-more link.
     */
    @Override
    protected View getNewView(int resId, ViewGroup rootView) {
        View rootview = mInflater.inflate(resId, rootView, false);

        // Product Horizontal Scroll
        items_scroll = (CustomHScrollView) rootview.findViewById(R.id.upcoming_items_scroll);
        popular_ll = (LinearLayout) rootview.findViewById(R.id.upcoming_ll);

        new_project_text = (TextView) rootview.findViewById(R.id.new_subcat_text);// 3 category view
        // The title is forced visible whatever the layout's default visibility is.
        new_project_text.setVisibility(View.VISIBLE);
        new_project_text.setText(tab_view);// Value set here

        see_more_items = (TextView) rootview.findViewById(R.id.see_more_item);
        // This listener is replaced by the one set in addPopularScroll once the products arrive.
        see_more_items.setOnClickListener(this);

        DeviceResourceManager dvm = new DeviceResourceManager(mContext);

        userId = dvm.getDataFromSharedPref("userId",true);
        dvm.getDataFromSharedPref("UserName",true);

        return rootview;
    }

    //Make API Call for Product.......................................
    private void callHomeDealProduct(String catId) {

        Log.v("Inside probycatid","");
        String FeedListDataUrl = GBSDataStore.URL + "probycatid";
        Log.v("URL",FeedListDataUrl.toString());

        String JsonString = "";
        List<NameValuePair> headers = new ArrayList<NameValuePair>(2);
        headers.add(new BasicNameValuePair("Accept", "application/json"));
        headers.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        // If building the body throws, the exception is printed and loginEntity stays null; the
        // request is still sent with that null entity.
        try {
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("searchTerm")
                    .value(catId)
                    .key("URL")
                    .value(GBSDataStore.RekoURL)
                    .endObject();
            Log.v("Value",catId.toString());

            loginEntity = new StringEntity(LoginUser.toString());
            Log.v("loginEntity",LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            StringEntity se = new StringEntity(JsonString);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //Fetch products of the category.........................................
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // Nothing is drawn when the request fails or the body is null, so the row keeps
                // only its title.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo != null && feedRepo.getResonseString() != null) {
                        try {
                            // Removes every backslash, then adds a slash after each
                            // "ProductImages". For example, "ProductImagesa.jpg" becomes
                            // "ProductImages/a.jpg".
                            String newjsondata = feedRepo.getResonseString().replaceAll("\\\\", "").replaceAll("ProductImages","ProductImages/");
                            Log.v("RekohomeTab product", newjsondata);


                            // Bodies of two characters or fewer count as empty and get the
                            // placeholder.
                            if (newjsondata.length() > 2 && newjsondata!=null) {
                                // Drops two characters from each end before parsing. For a
                                // 20-character body, the characters at indices 2 to 17 (16 of
                                // them) are parsed as the array.
                                String str = newjsondata.substring(2, newjsondata.length() - 2);
                                JSONArray jArray = new JSONArray(str);

                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject jObject = jArray.getJSONObject(j);
                                    HomeDealSubCatProdModel homeDealSubCatProd = new HomeDealSubCatProdModel();


                                    // Each key is read only if present, and a missing key leaves
                                    // that model field unset.
                                    if (jObject.has("CategoryId")) {
                                        String catId = jObject.getString("CategoryId");
                                        homeDealSubCatProd.setId(catId);

                                        Log.v("Cat id",catId.toString());
                                    }

                                    // ProductId goes through setId after CategoryId, so when both
                                    // exist the product id wins. The card click later reads this
                                    // id as the product to open.
                                    if (jObject.has("ProductId")) {
                                        String ProductID = jObject.optString("ProductId").toString();
                                        homeDealSubCatProd.setId(ProductID);

                                        Log.v("Product ID", ProductID);
                                    }

                                    if (jObject.has("ProductName")) {
                                        String ProductName = jObject.optString("ProductName").toString();
                                        homeDealSubCatProd.setProductName(ProductName);

                                    }

                                    if (jObject.has("Price")) {
                                        String Price = jObject.optString("Price").toString();
                                        homeDealSubCatProd.setPrice(Price);
                                    }

                                    // Read from the key DiscountPrize into the discount price that
                                    // is shown next to the struck-through price.
                                    if (jObject.has("DiscountPrize")) {
                                        String DiscountPrice = jObject.optString("DiscountPrize").toString();
                                        homeDealSubCatProd.setDiscountPrice(DiscountPrice);
                                    }
                                    if (jObject.has("Discount")) {
                                        String DiscountPerc = jObject.optString("Discount").toString();
                                        homeDealSubCatProd.setDiscountPerc(DiscountPerc);
                                        Log.v("Reko home tab discount", DiscountPerc.toString());
                                    }


                                    if (jObject.has("MainImageUrl")) {
                                        String ImageUrl = jObject.optString("MainImageUrl").toString();

                                        homeDealSubCatProd.setImageUrl(ImageUrl);

                                        Log.v("url", ImageUrl);
                                    }

                                    // Every array element becomes a model, even one that has none
                                    // of the keys.
                                    subCatProdList.add(homeDealSubCatProd);


                                }
                            }
                            // Empty response: show the "not available" placeholder
                            else {
                                addBlankView();
                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                        // Runs on both the parsed and the empty path, so an empty body gives the
                        // placeholder plus an empty strip with the link hidden. It passes the
                        // requested catId, not an item's CategoryId, because the inner catId is
                        // scoped to its if block.
                        addPopularScroll(subCatProdList, catId);

                    }
                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(headers);
        // Sends the post; the callback above runs later with the response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }// Home Deal Product API end.................................



    /**
     * Adds a ProductNotAvailableView, inflated from product_not_available, into popular_ll.
     */
    protected void addBlankView() {
        ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(mContext);
        popular_ll.addView(prodNotAvail.getNewView(R.layout.product_not_available, popular_ll));
    }


    // Populate the Horizontal Scroll........................................................................
    private void addPopularScroll(final ArrayList<HomeDealSubCatProdModel> subCatProdList, final String id) {
        // The link shows only above two products: 3 products make it visible, 2 hide it. INVISIBLE
        // rather than GONE keeps its space in the layout.
        if (subCatProdList.size() > 2) {
            see_more_items.setVisibility(View.VISIBLE);
        } else {
            see_more_items.setVisibility(View.INVISIBLE);
        }
        see_more_items.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                Log.v("SubCatView - Category Id", id);
                // Stores the id in the shared static RekoMartDataStore.CategoryID as well as in
                // the bundle under "CategoryId", so code that reads the static field sees the same
                // category.
                RekoMartDataStore.CategoryID = id;
                Bundle bundle = new Bundle();
                bundle.putString("CategoryId", RekoMartDataStore.CategoryID);

                // mContext must be a BaseActivity, because the cast on the next line throws
                // otherwise.
                LeftSeeMoreProductFragment itemResFragment = new LeftSeeMoreProductFragment();
                itemResFragment.setArguments(bundle);
                ((BaseActivity) mContext).changeFragment(itemResFragment);
            }
        });

        // The strip is capped at five cards: 8 products give 5 cards and 3 products give 3.
        items_scroll.setViewRecycleListner(Math.min(5, subCatProdList.size()), new CustomHScrollView.ViewRecycleListner() {

            @Override
            public View getCompatibleView(final int position, View convertView, ViewGroup rootView) {
                // Reuses convertView when given one; otherwise inflates homedeal_subcat_item
                // without attaching it.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.homedeal_subcat_item, items_scroll, false);
                }
                // Populate images
                CrossFadeImageView iv_popular_localities_image = (CrossFadeImageView) convertView.findViewById(R.id.iv_item_image);
                if (subCatProdList.get(position).getImageUrl() != null) {
                    iv_popular_localities_image.bindImage(subCatProdList.get(position).getImageUrl().toString());
                    iv_popular_localities_image.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                // Populate product name
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                if (!TextUtils.isEmpty(subCatProdList.get(position).getProductName())) {
                    String str = subCatProdList.get(position).getProductName();
                    tv_name.setText(str);
                }

                // Populate Discount Persentage
                TextView tv_disc_per = (TextView) convertView.findViewById(R.id.tv_item_disc_per);
                if (!TextUtils.isEmpty(subCatProdList.get(position).getDiscountPerc())) {
                    String per = subCatProdList.get(position).getDiscountPerc();
                    Log.v("Discount perc", per.toString());
                    // A discount of "20" is shown as "20%" with "OFF" on the next line.
                    tv_disc_per.setText(per.toString()+"%\nOFF");
                }

                //Populate Price
                TextView tv_price_rate = (TextView) convertView.findViewById(R.id.tv_item_price);
                if (!TextUtils.isEmpty(subCatProdList.get(position).getPrice())) {
                    String flat_price = subCatProdList.get(position).getPrice();
                    // The list price is shown struck through, so "500" becomes "Rs.500" with a
                    // line through it. ORing the flag keeps the view's existing paint flags.
                    tv_price_rate.setText("Rs." + flat_price);
                    tv_price_rate.setPaintFlags(tv_price_rate.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // Populate Discount Price
                TextView tv_disc_price_rate = (TextView) convertView.findViewById(R.id.tv_item_disc_price);
                if (!TextUtils.isEmpty(subCatProdList.get(position).getDiscountPrice())) {
                    String disc_price = subCatProdList.get(position).getDiscountPrice();
                    // The discount price is shown without strike-through, for example "Rs.450".
                    tv_disc_price_rate.setText("Rs." + disc_price);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onClick(View arg0) {
                        // Looks up the product by position at click time. It stores the id in
                        // RekoMartDataStore.ProductId and in the bundle under the key "Product
                        // Id", which contains a space.
                        RekoMartDataStore.ProductId = subCatProdList.get(position).getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("Product Id", RekoMartDataStore.ProductId);
                        Log.v("Home Deal Sub Cat View Product Id", RekoMartDataStore.ProductId);
                        ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
                        itemDetailFragment.setArguments(bundle);
                        ((BaseActivity) mContext).changeFragment(itemDetailFragment);

                    }
                });
                return convertView;// Single Card
            }
        });
    }
}
