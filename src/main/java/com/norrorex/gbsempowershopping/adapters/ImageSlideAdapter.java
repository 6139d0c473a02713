/*
 * Pages through a list of banners, one ImageView per page, stretched with FIT_XY and loaded from
 * the banner's image through CrossFadeImageView. The pager owns the views: instantiateItem adds
 * each to the container and returns it as the page key, destroyItem removes it, and
 * isViewFromObject compares them by identity.
 */
package com.norrorex.gbsempowershopping.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.controls.CrossFadeImageView;
import com.norrorex.gbsempowershopping.models.Banner;

import java.util.ArrayList;

public class ImageSlideAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<Banner> mBannerList;

	public ImageSlideAdapter(FragmentActivity activity, ArrayList<Banner> bannerList, Context context) {
		this.mContext = context;
		this.mBannerList = bannerList;
	}

	@Override
	public int getCount() {
		// The list is read live, so a changed list needs notifyDataSetChanged.
		return mBannerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		CrossFadeImageView.loadImage(imageView, mBannerList.get(position).getBannerImage());
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
