/*
 * Renders one search-result row and opens the matching product when the row is tapped.
 * onGetViewCalled reuses or inflates a row layout and fills the name, discount, price and image
 * from a SubCategoryDuoModel. It stores the model as the row's tag and registers this object as
 * the click listener. onClick reads the tag back and checks the model against SearchManager's
 * result list. A match opens ProductDetailFragment with the product id; otherwise it performs a
 * back press. The context must be a BaseActivity because onClick casts it.
 */
package com.norrorex.gbsempowershopping.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;
import com.norrorex.gbsempowershopping.search.SearchManager;
import com.library.controls.CrossFadeImageView;

@SuppressLint("ResourceAsColor")
public class SearchPropertyItemView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner, View.OnClickListener {

    private Context mContext;
    /**
     * True only when the four-argument constructor is given notifDeep true; every other
     * constructor leaves it false.
     */
    private boolean isNotifDeep = false;
    private ListView listView;

    private String possession = "";
    /**
     * Set only by the constructor that takes propertyContactedSearch.
     */
    private boolean contactedFlag = false;

    public SearchPropertyItemView(Context context) {
        super(context);
        mContext = context;
    }

    public SearchPropertyItemView(Context context, SearchManager.SearchType mSearchType) {
        super(context);
        mContext = context;
        isNotifDeep = false;
    }

    public SearchPropertyItemView(Context context, SearchManager.SearchType mSearchType, String res, boolean notifDeep) {
        super(context);
        mContext = context;
        isNotifDeep = notifDeep;
    }


    public SearchPropertyItemView(Context context, SearchManager.SearchType mSearchType, boolean propertyContactedSearch) {
        super(context);
        mContext = context;
        contactedFlag = propertyContactedSearch;
        isNotifDeep = false;
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup parent, Object data, Boolean isScrolling) {

        // A recycled row is reused as is; only a null view triggers inflation of the result
        // layout.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.search_result_listitem, parent, false);
        }

        final SubCategoryDuoModel mPropertyModel = (SubCategoryDuoModel) data;
        // The tag is reset on every bind because recycled rows receive new data; onClick depends
        // on it holding the current model.
        view.setTag(mPropertyModel);
        view.setOnClickListener(this);

        TextView tv_search_results_item_name = (TextView) view.findViewById(R.id.tv_search_results_item_name);
        TextView tv_search_results_discount = (TextView) view.findViewById(R.id.tv_search_results_discount);
        TextView tv_search_results_price = (TextView) view.findViewById(R.id.tv_search_results_price);
        TextView tv_search_results_discounted_price = (TextView) view.findViewById(R.id.tv_search_results_discounted_price);
        TextView tv_search_results_agent_name = (TextView) view.findViewById(R.id.tv_search_results_agent_name);
        CrossFadeImageView iv_search_results_image = (CrossFadeImageView) view.findViewById(R.id.iv_search_results_image);
        TextView tv_search_results_seen = (TextView) view.findViewById(R.id.tv_search_results_seen);

        setImageUrl(iv_search_results_image,mPropertyModel);

        tv_search_results_item_name.setText(""+mPropertyModel.getProductName());

        // A null discount hides the badge; a value of 15 shows "15% Off".
        if(mPropertyModel.getDiscountPerc() != null){
            tv_search_results_discount.setVisibility(View.VISIBLE);
            tv_search_results_discount.setText(""+mPropertyModel.getDiscountPerc()+"% Off");
        } else {
            tv_search_results_discount.setVisibility(View.GONE);
        }
        // A null price hides the field; a price of 499 shows "Rs: 499Only" exactly as
        // concatenated.
        if(mPropertyModel.getPrice() != null){
            tv_search_results_price.setVisibility(View.VISIBLE);
            tv_search_results_price.setText("Rs: " + mPropertyModel.getPrice()+"Only");
        } else {
            tv_search_results_price.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so either case shows the no_image drawable; both
     * branches stretch the image with FIT_XY.
     */
    private void setImageUrl(CrossFadeImageView iv_search_results_image, SubCategoryDuoModel mPropertyModel) {
        if (!TextUtils.isEmpty(mPropertyModel.getImageUrl())) {
            iv_search_results_image.bindImage(mPropertyModel.getImageUrl());
            iv_search_results_image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv_search_results_image.setImageResource(R.drawable.no_image);
            iv_search_results_image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void onClick(View v) {

        SubCategoryDuoModel mPropertyModel = (SubCategoryDuoModel) v.getTag();
        // indexOf relies on the model's equals; it gives -1 when the tapped model is no longer in
        // SearchManager's current result list.
        int position = SearchManager.getInstance(mContext).getSearchItemList().indexOf(mPropertyModel);

        // A found item opens its detail page; a missing one takes the back action instead of
        // opening a page.
        if (position >= 0) {
            // The product id is written both to the static RekoMartDataStore field and to the
            // fragment's bundle, so both hold the same string.
            RekoMartDataStore.ProductId=mPropertyModel.getId().toString();
            Bundle bundle = new Bundle();
            bundle.putString("ProductId",RekoMartDataStore.ProductId);
            ProductDetailFragment ItemDetailFragment = new ProductDetailFragment();
            ItemDetailFragment.setArguments(bundle);
            ((BaseActivity) mContext).changeFragment(ItemDetailFragment);
        } else {
            ((BaseActivity) mContext).onBackPressed();
        }
    }
}
