/*
 * Fills a layout with one MyDirectModel's name, email and mobile number: getNewView obtains the
 * view from BaseView, finds three TextViews in it, stores the model and copies its three values
 * into them.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.models.MyDirectModel;

public class MyDirectView extends BaseView {

    private TextView myDirectName, myDirectEmail, myDirectMobile;
    private LayoutInflater inflater;
    private Context context;
    private MyDirectModel curDirect = null;

    public MyDirectView(Context mContext) {
        super(mContext);
    }

    public MyDirectView(Context mContext, FragmentActivity activity){
        super(mContext);
    }

    /**
     * curDirect must be non-null and the layout must contain myDirectName, myDirectEmail and
     * myDirectMobile, otherwise a setText call throws NullPointerException.
     */
    public View getNewView(int resId, ViewGroup rootView, MyDirectModel curDirect){

        View convertView = super.getNewView(resId, rootView);

        myDirectName = (TextView) convertView.findViewById(R.id.myDirectName);
        myDirectEmail = (TextView) convertView.findViewById(R.id.myDirectEmail);
        myDirectMobile = (TextView) convertView.findViewById(R.id.myDirectMobile);

        // Keeps the model last shown; each call replaces it.
        this.curDirect = curDirect;

        myDirectName.setText(curDirect.getMyDirectName());
        myDirectEmail.setText(curDirect.getMyDirectEmail());
        myDirectMobile.setText(curDirect.getMyDirectMobileNo());

        return convertView;
    }
}
