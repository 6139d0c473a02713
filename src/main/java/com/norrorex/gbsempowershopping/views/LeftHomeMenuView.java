/*
 * Renders one row of the left menu from a LeftMenuObject. The row shows the item's text, with
 * literal u0027 and u0026 sequences turned back into apostrophes and ampersands, plus an icon when
 * the object has a drawable. Tapping the row opens a new HomeFragment through the hosting
 * BaseActivity and then closes the drawer, whichever item the row shows.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.constants.LeftMenuObject;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

/**
 * This is a custom view to forming a component to show multi view elements
 *
 */
public class LeftHomeMenuView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {
    ArrayList<String> subMenuList;
    ArrayList<AdapterParams> mArrListAdapterParam;


    public LeftHomeMenuView(Context context) {
        super(context);
    }

    @Override
    public View onGetViewCalled(View itemView, ViewGroup rootViewGroup,
                                Object item, Boolean isScrolling) {
        // Reuses the recycled row if there is one and inflates left_menu_header_view only when the
        // list passes null.
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.left_menu_header_view, rootViewGroup, false);
        }

        LeftMenuObject lm = (LeftMenuObject) item;

        LinearLayout ll_multi_item = (LinearLayout) itemView.findViewById(R.id.ll_left_multimenu_item);
        TextView mTextView = (TextView) itemView.findViewById(R.id.leftItemText);
        CrossFadeImageView mImage = (CrossFadeImageView) itemView.findViewById(R.id.leftItemImage);

        // Both "u0027s" and "u0027S" become a lowercase 's, so "KIDSu0027S" displays as "KIDS's".
        // A u0027 that is not followed by s or S stays as literal text.
        mTextView.setText(lm.getMenuItem().replace("u0027s", "'s").replace
                ("u0027S","'s").replace("u0026", "&")
                .toString());
        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // icon state.
        if (lm.getDrawable() != null) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setBackgroundDrawable(lm.getDrawable());
        } else mImage.setVisibility(View.GONE);
        ll_multi_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click ignores lm, so every row leads to the same home screen. The drawer is
                // closed only after the fragment change has been requested.
                HomeFragment mMoreAppFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(mMoreAppFragment);
                ((BaseActivity) mContext).closeDrawer();
            }
        });

        return itemView;
    }

}
