/*
 * Shows the logged-in user's name and turns taps on the personal info, address, wallet and
 * recharge rows into navigation to the matching fragment. initUIFirstTime reads the name from
 * shared preferences, fills the header and registers this fragment as click listener for the four
 * rows; onClick dispatches by view id through BaseActivity.changeFragment. The options menu and
 * action bar clicks are left unhandled here.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    TextView TvUserName, TvPersonalInfo, TvAddress, TvWallet, TvMobile, TvEmailId, TvRecharge;
    private static final String TAG = "Profile PDP Fragment";

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.user_customer, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {

        DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
        // Reads the "UserName" preference key, the same key the logout in ProductDetailFragment
        // overwrites with null; despite the variable name it holds the user's name.
        String userId = deviceResourceManager.getDataFromSharedPref("UserName", true);

        TvUserName = (TextView) mView.findViewById(R.id.userCustomerTVUserName);
        TvPersonalInfo = (TextView) mView.findViewById(R.id.personalInfo);
        TvAddress = (TextView) mView.findViewById(R.id.address);
        TvWallet = (TextView) mView.findViewById(R.id.wallet);
        TvRecharge = (TextView) mView.findViewById(R.id.recharge);
        Log.v("USERNAME", userId);
        TvUserName.setText(userId);

        // All four rows share this fragment's onClick, which picks the target by view id.
        TvPersonalInfo.setOnClickListener(this);
        TvAddress.setOnClickListener(this);
        TvWallet.setOnClickListener(this);
        TvRecharge.setOnClickListener(this);
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }

    @Override
    protected void setActionBar() {

        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    @Override
    public void onClick(View v) {
        // Each case opens a fresh fragment instance; ids other than the four rows fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.address:
                AddressFragment addressFragment = new AddressFragment();
                ((BaseActivity) mContext).changeFragment(addressFragment);
                break;
            case R.id.personalInfo:
                PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
                ((BaseActivity) mContext).changeFragment(personalInfoFragment);
                break;
            case R.id.wallet:
                WalletFragment walletFragment = new WalletFragment();
                ((BaseActivity) mContext).changeFragment(walletFragment);
                break;
            case R.id.recharge:
                RechargeTypeFragment rechargeFragment = new RechargeTypeFragment();
                ((BaseActivity) mContext).changeFragment(rechargeFragment);
                break;

            default:
                break;
        }
    }
}
