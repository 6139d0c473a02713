/*
 * Shows one home section as a titled horizontal strip of product cards with a "see more" link. The
 * three-argument constructor stores the title and posts the section request, and getNewView
 * inflates the header, scroll strip and link. The response callback parses each JSON element into
 * one HomeDealSubCatProdModel, then addPopularScroll sets the link's visibility and binds up to
 * five cards. The link opens HomeSeeMoreProductFragment for the section, and a card opens
 * ProductDetailFragment for its product. Each of the two clicks sets its id in a static
 * RekoMartDataStore field and also puts it in the fragment's arguments. The callback uses views
 * created in getNewView, so inflation must come first.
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
import com.norrorex.gbsempowershopping.fragments.HomeSeeMoreProductFragment;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.HomeDealSubCatProdModel;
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

public class HomeSubCatView extends BaseView {

    public String success;
    public String result;

    private TextView see_more_items,new_project_text;
    private LinearLayout popular_ll;
    private LinearLayout ll_linear ;
    private CustomHScrollView items_scroll;
    boolean isPressed = false;
    /**
     * Header title, read by getNewView. Only the two- and three-argument constructors set it.
     */
    private String tab_view;

    /**
     * Products parsed from the response, one per array element, shared by the callback and the
     * card binder.
     */
    private ArrayList<HomeDealSubCatProdModel> subCatProdList =new ArrayList<HomeDealSubCatProdModel>() ;

    public HomeSubCatView(Context context) {
        super(context);
    }
    public  HomeSubCatView(Context context,String tabView) {
        super(context);
        tab_view = tabView;
    }
    /**
     * Starts the request in the constructor. The section id is captured for the "see more" click
     * once the response arrives.
     */
    public  HomeSubCatView(Context context,String tabView,String catId) {
        super(context);
        tab_view= tabView;
        callHomeDealProduct(catId);
    }


    @Override
    protected View getNewView(int layoutId, ViewGroup parent) {
        final View view = mInflater.inflate(layoutId, parent, false);
        items_scroll = (CustomHScrollView) view.findViewById(R.id.upcoming_items_scroll);
        popular_ll = (LinearLayout) view.findViewById(R.id.upcoming_ll);
        new_project_text = (TextView) view.findViewById(R.id.new_subcat_text);
        new_project_text.setVisibility(View.VISIBLE);
        new_project_text.setText(tab_view);
        see_more_items = (TextView) view.findViewById(R.id.see_more_item);
        // This listener is replaced by the one set in addPopularScroll when the response is
        // handled.
        see_more_items.setOnClickListener(this);        return view;
    }

    private void callHomeDealProduct(String catId) {
        String FeedListDataUrl = GBSDataStore.URL + "GetHomeSectionProduct";
        Log.v("URL" , FeedListDataUrl.toString());
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("sectionID").value(catId)
                    .key("URL").value(GBSDataStore.RekoURL)
                    .endObject();
            // A null catId makes toString throw a NullPointerException here. The broad catch
            // prints it, and the request goes out with a null entity.
            Log.v("Value" , catId.toString());
            loginEntity = new StringEntity(LoginUser.toString());
            Log.v("loginEntity" , LoginUser.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            // Same cleanup as the see-more list: every backslash is removed, then
                            // a slash is added after each "ProductImages".
                            String responseStr = feedRepo.getResonseString().replaceAll("\\\\","");
                            responseStr = responseStr.replaceAll("ProductImages","ProductImages/");
                            Log.v("home section product",responseStr);
                            if((responseStr.length()>2) && (responseStr!=null)){
                                // Keeps everything except two characters at each end. For example,
                                // a 10-character body keeps characters 2 through 7, which must
                                // form a JSON array.
                                responseStr = responseStr.substring(2,responseStr.length()-2);
                                JSONArray results = new JSONArray(responseStr);
                                for (int j = 0; j < results.length(); j++) {
                                    JSONObject jObject = results.getJSONObject(j);
                                    HomeDealSubCatProdModel homeDealSubCatProd = new HomeDealSubCatProdModel();
                                    // Both "ID" and "ProductId" write the same id field, so when
                                    // an element has both, the ProductId value wins.
                                    if (jObject.has("ID")) {
                                        // This local catId shadows the method parameter only
                                        // inside the loop. The click handler and addPopularScroll
                                        // still receive the section id.
                                        String catId = jObject.getString("ID");
                                        homeDealSubCatProd.setId(catId);
                                        Log.v("Cat id",catId.toString());
                                    }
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

                                    if (jObject.has("DiscountPrize")) {
                                        String DiscountPrice = jObject.optString("DiscountPrize").toString();
                                        homeDealSubCatProd.setDiscountPrice(DiscountPrice);
                                    }

                                    if (jObject.has("DiscountPersent")) {
                                        String DiscountPerc = jObject.optString("DiscountPersent").toString();
                                        homeDealSubCatProd.setDiscountPerc(DiscountPerc);
                                    }
                                    if (jObject.has("MainImageUrl")) {
                                        String ImageUrl = jObject.optString("MainImageUrl").toString();
                                        homeDealSubCatProd.setImageUrl(ImageUrl);
                                        Log.v("url", ImageUrl);
                                    }
                                    // One model is added per array element, so the list order
                                    // matches the response order.
                                    subCatProdList.add(homeDealSubCatProd);

                                }

                            } else {
                                // Control still reaches addPopularScroll after this, so the blank
                                // view sits beside an empty strip.
                                addBlankView();
                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                            addBlankView();
                        }
                        // Runs after a parsed body, a short body or a JSON error, using whatever
                        // rows were parsed. With zero rows the strip binds no cards and the link
                        // is hidden.
                        addPopularScroll(subCatProdList,catId);
                    }
                }
            }
        });
        feedIndicatorListData.setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }

    protected void addBlankView() {
        ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(mContext);
        popular_ll.addView(prodNotAvail.getNewView(R.layout.product_not_available, popular_ll));
    }

    /**
     * The callback passes the field subCatProdList itself, so the size check on the field and the
     * binder's reads of subCatProdList2 see the same list.
     */
    private void addPopularScroll(final ArrayList<HomeDealSubCatProdModel> subCatProdList2,final String id) {

        // For example, 3 products show the link, while 2 hide it. INVISIBLE keeps the link's
        // layout space.
        if(subCatProdList.size()>2){
            see_more_items.setVisibility(View.VISIBLE);}
        else{
            see_more_items.setVisibility(View.INVISIBLE);
        }
        see_more_items.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                Log.v("SubCatView - Category Id",id);
                // The section id goes both into the static store and into the fragment's
                // "CategoryId" argument.
                RekoMartDataStore.CategoryID =id;
                Bundle bundle = new Bundle();

                bundle.putString("CategoryId", RekoMartDataStore.CategoryID);
                HomeSeeMoreProductFragment itemResFragment = new HomeSeeMoreProductFragment();
                itemResFragment.setArguments(bundle);
                ((BaseActivity)(mContext)).changeFragment(itemResFragment);
            }
        });

        // The strip gets min(5, size) cards, so 8 products give 5 cards and 3 products give 3.
        items_scroll.setViewRecycleListner(Math.min(5, subCatProdList2.size()), new CustomHScrollView.ViewRecycleListner() {
            @Override
            public View getCompatibleView(final int position, View propertyScroll, ViewGroup parent) {
                // A null view means nothing can be reused, so a card is inflated. Otherwise the
                // given view is reused, and only fields with non-empty values are rewritten below.
                if(propertyScroll == null) {
                    propertyScroll = mInflater.inflate(R.layout.homedeal_subcat_item, items_scroll, false);
                }

                final CrossFadeImageView iv_popular_localities_image = ((CrossFadeImageView) propertyScroll
                        .findViewById(R.id.iv_item_image));
                // The image is bound only for a non-null URL and stretched to the card's bounds.
                if(subCatProdList2.get(position).getImageUrl() != null) {
                    iv_popular_localities_image.bindImage((subCatProdList2.get(position).getImageUrl()).toString());
                    iv_popular_localities_image.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                TextView tv_name = (TextView)propertyScroll.findViewById(R.id.tv_item_name);
                if(!TextUtils.isEmpty(subCatProdList2.get(position).getProductName())) {
                    String productName = subCatProdList2.get(position).getProductName();
                    tv_name.setText(productName);
                }

                TextView tv_disc_per = (TextView)propertyScroll.findViewById(R.id.tv_item_disc_per);
                if(!TextUtils.isEmpty(subCatProdList2.get(position).getDiscountPerc())) {
                    String per = subCatProdList2.get(position).getDiscountPerc();
                    Log.v("Discount perc",per.toString());
                    // A value of "15" shows as "15%" above "OFF" on a second line.
                    tv_disc_per.setText( per.toString() + "%\nOFF");
                }

                TextView tv_price_rate = (TextView)propertyScroll.findViewById(R.id.tv_item_price);
                if(!TextUtils.isEmpty(subCatProdList2.get(position).getPrice())) {
                    String flat_price = subCatProdList2.get(position).getPrice();
                    // The price gets an "Rs." prefix and is drawn struck through. OR-ing the flag
                    // keeps the paint flags already set.
                    tv_price_rate.setText("Rs."+flat_price);
                    tv_price_rate.setPaintFlags(tv_price_rate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }


                TextView tv_disc_price_rate = (TextView)propertyScroll.findViewById(R.id.tv_item_disc_price);
                if(!TextUtils.isEmpty(subCatProdList2.get(position).getDiscountPrice())) {
                    String disc_price1 = subCatProdList2.get(position).getDiscountPrice();
                    // The discounted price also gets the "Rs." prefix but no strike-through.
                    tv_disc_price_rate.setText("Rs."+disc_price1);
                }

                propertyScroll.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onClick(View arg0) {
                        // The final position is captured for each card, and the product id is read
                        // from the list when the card is clicked.
                        RekoMartDataStore.ProductId = subCatProdList2.get(position).getId();
                        Bundle bundle = new Bundle();
                        // The argument key contains a space, so the detail fragment must read
                        // exactly "Product Id".
                        bundle.putString("Product Id", RekoMartDataStore.ProductId);
                        Log.v("Home Deal Sub Cat View Product Id",RekoMartDataStore.ProductId);
                        ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
                        itemDetailFragment.setArguments(bundle);
                        ((BaseActivity) (mContext)).changeFragment(itemDetailFragment);
                    }
                });
                return propertyScroll;
            }
        });

    }

}
