/*
 * Shows a checkout summary for the whole cart and runs two payment flows that turn it into a
 * server order. Setup fills the delivery block from RekoMartDataStore, adds one row per cart item
 * and sums price, shipping and quantity into fields that later requests send. Each flow posts an
 * order header, then one insert per cart item tagged with its cart index, and counts the replies
 * in orderCount so the last reply triggers a final check. The wallet flow first fetches the
 * balance and ends by clearing the cart; the online flow ends by opening the payment screen.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.OrderItemSummaryView;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Handles clicks on its own payment buttons, and onClick dispatches by view id. Cart items come
 * from LocalDataStore, and delivery and login values from static RekoMartDataStore fields, so most
 * reads and writes here touch shared state.
 */
public class BuyOrderSummaryFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout ll_nodata_view;
    //summary
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvPincode;
    private TextView tvPhone;


    /**
     * Container that receives one inflated summary row per cart item in initUIFirstTime.
     */
    LinearLayout ll_static_view;

    private TextView tvProductName, tvQty, tvPrice,
            tvShippingCost, tvTotalAmount, tvFinalQty, tvFinalDeliveryCharge, tvFinalAmount;
    private TextView tvSummaryItem, tvSummaryDetail, tvSummaryAmount, tvSummaryCharges;

    private Button btnProceedtoChkout, btnContinueShopping;
    private Button btnPayOnline, btnPayByWallet, btnPayOnDelivery;

    private TextView tvDeliverByDate, tvDeliveryType, tvDeliveryDate, tvShipsByDate;
    private TextView totalPayable;
    private TextView tvNet, tvTitle;

    /**
     * Scratch values for the requests. The item loops copy one cart item into productId, sizeId,
     * colorId, vendorId, profitAmt, priceId and quantityId just before each insert reads them.
     * orderId holds the id from the purchase-order reply, and every item insert sends it.
     */
    private String userId, userName, priceId, sizeId, colorId, vendorId, quantityId, orderId, productId, transMsg, profitAmt, orderNo;
    private String DeliveryType, OrderID;
    /**
     * shippingCost, qty and price hold only the cart item currently being summed in
     * initUIFirstTime; the running sums live in the totals below.
     */
    private double shippingCost;
    private int qty;
    private double price;
    private double net;
    /**
     * Number of item-insert replies handled in the current flow; when it reaches the cart size,
     * callEwallet or callPayuMoney runs.
     */
    private int orderCount;
    private String report;

    /**
     * Running totals built by initUIFirstTime. They are sent later as totalQuantity and
     * totalAmount in the purchase-order body, so they must be filled before either payment flow
     * starts.
     */
    private int totalQuantity;
    double totalShippingCost;
    double totalPrice;
    double finalPrice;
    /**
     * stateId and cityId come from shared preferences and fill both the shipping and billing ids.
     * balance_amount is the balance text from the last balance reply, and it must be set before
     * callBalanceCheckProceed parses it.
     */
    private String stateId, cityId, balance_amount;
    /**
     * Loop index for the item-insert loops. The total field below holds one item's unit price
     * times quantity during summing.
     */
    private int count;
    private double total;
    /**
     * A new dialog is created for each payment attempt in onClick and dismissed by whichever step
     * ends the flow, on success or on an error branch.
     */
    private ProgressDialog pdialog;

    private ProductDetail detail = null;

    /**
     * Inflates the summary layout into mView, the root that initUIFirstTime searches for every
     * view it binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.checkout_rewardsummary_details, null);
        return mView;
    }

    /**
     * Binds views, loads the user and location ids from shared preferences, fills the delivery
     * block, adds item rows and computes the totals. The sums add onto the current field values,
     * which are zero on a new instance, so running this twice on one instance would count the cart
     * twice.
     */
    @Override
    protected void initUIFirstTime() {

        //Home Deliver  Details
        ll_static_view =  mView.findViewById(R.id.ll_shoppping_view);
        tvName = (TextView) mView.findViewById(R.id.tvSummaryName);
        tvAddress = (TextView) mView.findViewById(R.id.tvSummaryAddress);
        tvPincode = (TextView) mView.findViewById(R.id.tvSummaryPincode);
        tvPhone = (TextView) mView.findViewById(R.id.tvSummaryMobile);

        //Product Details
        tvProductName = (TextView) mView.findViewById(R.id.tvSummaryProductName);
        tvQty = (TextView) mView.findViewById(R.id.tvSummaryQty);
        tvPrice = (TextView) mView.findViewById(R.id.tvSummaryItemPrice);
        tvShippingCost = (TextView) mView.findViewById(R.id.tvSummaryShippingCost);
        tvTotalAmount = (TextView) mView.findViewById(R.id.tvSummaryTotal);

        //FinalPrice
        tvFinalQty = (TextView) mView.findViewById(R.id.tvFinalQuantity);
        tvFinalDeliveryCharge = (TextView) mView.findViewById(R.id.tvFinalDeliveryCharge);
        tvFinalAmount = (TextView) mView.findViewById(R.id.tvFinalAmount);

        //Button
        btnPayOnline = mView.findViewById(R.id.btn_onlinePayment);
        btnPayByWallet = mView.findViewById(R.id.btn_paybrWallet);
        btnPayOnDelivery = mView.findViewById(R.id.btn_cashonDelivery);

        // The reads here pass true as the second argument, while logout writes the same keys with
        // false. userId later becomes the wallet PayCustID and the wallet order's SalUID.
        DeviceResourceManager deviceResourceManager = new DeviceResourceManager((BaseActivity) mContext);
        userId = deviceResourceManager.getDataFromSharedPref("userId", true);
        userName = deviceResourceManager.getDataFromSharedPref("UserName", true);

        // cityId and stateId are read once here and reused unchanged by both purchase-order
        // bodies.
        stateId = deviceResourceManager.getDataFromSharedPref("stateId", true);
        cityId = deviceResourceManager.getDataFromSharedPref("cityId", true);

        btnPayOnline.setOnClickListener(this);
        btnPayByWallet.setOnClickListener(this);
        btnPayOnDelivery.setOnClickListener(this);

        // Must come after the findViewById calls above, because initHomeView writes into tvName,
        // tvAddress, tvPincode and tvPhone.
        initHomeView();

        // Rows are added only when the cart list exists and has at least one item. An empty cart
        // leaves the container as laid out.
        if(LocalDataStore.getCartList()!=null)
        {
            if(LocalDataStore.getCartList().size()>0){
                // One OrderItemSummaryView builds every row; getNewView is called once per cart
                // item, in cart order.
                OrderItemSummaryView oItemView = new OrderItemSummaryView(mContext, getActivity());
                for(int i=0;i<LocalDataStore.getCartList().size();i++)
                    ll_static_view.addView(oItemView.getNewView(R.layout.order_item_summary, ll_nodata_view, LocalDataStore.getCartList().get(i)));
            }

        }

        // Per item, the unit price is the list price when the discount percentage text is "0.0"
        // and the discounted price otherwise, multiplied by quantity. Shipping is added once per
        // cart entry, whatever its quantity. Example: item A has price "100.0", discount "0.0",
        // qty 2 and shipping "40.0", giving 200; item B has discount price "90.0", qty 1 and
        // shipping "0.0", giving 90. The totals are price 290, shipping 40 and quantity 3.
        if (LocalDataStore.getCartList() != null) {
            for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
                //Algorithm for Product Price & Shipping Cost
                if (LocalDataStore.getCartList().get(i).getProductDiscPercentage().equals("0.0")) {
                    price = Double.parseDouble(LocalDataStore.getCartList().get(i).getProductPrice());
                    qty = LocalDataStore.getCartList().get(i).getProductQty();
                    total = price * qty;
                } else {
                    price = Double.parseDouble(LocalDataStore.getCartList().get(i).getProductDiscPrice());
                    qty = LocalDataStore.getCartList().get(i).getProductQty();
                    total = price * qty;
                }
                // Double.parseDouble throws NumberFormatException on a blank or non-numeric price
                // or shipping string, and nothing in this method catches it.
                shippingCost = Double.parseDouble(LocalDataStore.getCartList().get(i).getProductShippingCost());
                qty = LocalDataStore.getCartList().get(i).getProductQty();
                totalShippingCost = totalShippingCost + shippingCost;
                totalQuantity = totalQuantity + qty;
                totalPrice = totalPrice + total;

            }

            //FinalAmount Algorithm(totalPrice+TotalShippingCost)
            finalPrice = totalPrice + totalShippingCost;
            // Stored as text in RekoMartDataStore so that callBalanceCheckProceed can parse it and
            // compare it with the wallet balance after the balance reply arrives.
            RekoMartDataStore.FINAL_PAYABLE_AMOUNT = String.valueOf(finalPrice);
            tvFinalAmount.setText("Rs. " + String.valueOf(finalPrice));
            tvFinalDeliveryCharge.setText("Rs. " + String.valueOf(totalShippingCost));
            tvFinalQty.setText(String.valueOf(totalQuantity));

        }
    }


    /**
     * Fills the delivery block from static RekoMartDataStore values, which must already hold the
     * home-delivery entries when this screen is set up.
     */
    private void initHomeView() {
        tvName.setText(RekoMartDataStore.HOMEDELIVERY_NAME);
        // Address, city and state are joined into one line, separated by a comma and two spaces.
        tvAddress.setText(RekoMartDataStore.HOMEDELIVERY_ADDRESS + ",  " + RekoMartDataStore.HOMEDELIVERY_CITY + ",  " + RekoMartDataStore.HOMEDELIVERY_STATE);
        tvPincode.setText(RekoMartDataStore.HOMEDELIVERY_PINCODE);
        tvPhone.setText(RekoMartDataStore.HOMEDELIVERY_MOBILE);
    }

    /**
     * A non-null USER_ID counts as logged in. The login item then shows the user name as its
     * title, and the account items are made visible.
     */
    @Override
    public void optionMenuCreated(Menu menu) {

        // When not logged in, only login and cart are made visible. Items not touched here keep
        // the visibility the menu gives them.
        if (RekoMartDataStore.USER_ID != null) {

            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
            menu.findItem(R.id.action_logout).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
            menu.findItem(R.id.action_myorders).setVisible(true);
            menu.findItem(R.id.action_myaccount).setVisible(true);
            menu.findItem(R.id.action_changepassword).setVisible(true);
        } else {
            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
        }
    }

    /**
     * Casts mContext to BaseActivity, so the host must be a BaseActivity with a drawer toggle and
     * a support action bar. The title is set to empty, leaving only the logo icon.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    /**
     * Maps each menu id to a screen change through BaseActivity.changeFragment; unknown ids do
     * nothing.
     */
    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_login:
                // The login item opens LoginFragment when no user is set and ProfileFragment
                // otherwise, so the same item serves both states.
                if (RekoMartDataStore.USER_ID == null) {
                    LoginFragment subLoginFragment = new LoginFragment();
                    ((BaseActivity) mContext).changeFragment(subLoginFragment);
                } else {
                    ProfileFragment subProfileFragment = new ProfileFragment();
                    ((BaseActivity) mContext).changeFragment(subProfileFragment);
                }
                break;

            case R.id.action_myorders:
                MyOrderFragment orderFragment = new MyOrderFragment();
                ((BaseActivity) mContext).changeFragment(orderFragment);
                break;

            case R.id.action_changepassword:
                ChangePwdFragment changePwd = new ChangePwdFragment();
                ((BaseActivity) mContext).changeFragment(changePwd);
                break;

            // Logout clears the static user fields first. The writes below then store those
            // cleared values under the same keys that initUIFirstTime reads, and the app returns
            // to HomeFragment.
            case R.id.action_logout:
                RekoMartDataStore.USER_ID = null;
                RekoMartDataStore.USER_NAME = null;
                RekoMartDataStore.PASSWORD = null;
                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                deviceResourceManager.addToSharedPref("UserName", RekoMartDataStore.USER_NAME, false);
                deviceResourceManager.addToSharedPref("userId", RekoMartDataStore.USER_ID, false);
                deviceResourceManager.addToSharedPref("Password", RekoMartDataStore.PASSWORD, false);
                HomeFragment subHFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subHFragment);
                break;

            case R.id.action_myaccount:
                ProfileFragment profile = new ProfileFragment();
                ((BaseActivity) mContext).changeFragment(profile);
                break;

            case R.id.action_mycart:
                ShoppingCartFragment cartFragment = new ShoppingCartFragment();
                ((BaseActivity) mContext).changeFragment(cartFragment);
                break;

            default:
                break;
        }
    }


    /**
     * Refuses to start on an empty cart. Both flows reach their final check only through
     * item-insert replies, and with no items no reply would come to dismiss the dialog. Only the
     * online-payment and wallet ids start a flow; any other id falls to default.
     */
    @Override
    public void onClick(View v) {

        if (LocalDataStore.getCartList().isEmpty()) {
            Toast.makeText(getActivity(), "Please Add products into the Cart.", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {

            case R.id.btn_onlinePayment:
                // The dialog cannot be cancelled by back or by touching outside, so it stays up
                // until a callback in the chain dismisses it.
                pdialog = new ProgressDialog((BaseActivity) mContext);
                pdialog.setMessage("Transaction in Process");
                pdialog.setCancelable(false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
                // A null or empty landline is replaced by "0" in RekoMartDataStore before the
                // order body is built, because the value fills both landline fields. The
                // replacement stays in place for later orders.
                if (RekoMartDataStore.HOMEDELIVERY_LANDLINE != null && !RekoMartDataStore.HOMEDELIVERY_LANDLINE.equals("")) {
                    callPurchaseOrder();
                } else {
                    RekoMartDataStore.HOMEDELIVERY_LANDLINE = "0";
                    callPurchaseOrder();
                }
                break;

            // Same dialog and landline handling as the online case, but the wallet flow starts
            // with the balance request instead of placing the order.
            case R.id.btn_paybrWallet:
                pdialog = new ProgressDialog((BaseActivity) mContext);
                pdialog.setMessage("Transaction in Process");
                pdialog.setCancelable(false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
                if (RekoMartDataStore.HOMEDELIVERY_LANDLINE != null && !RekoMartDataStore.HOMEDELIVERY_LANDLINE.equals("")) {
                    callBalanceCheck();
                } else {
                    RekoMartDataStore.HOMEDELIVERY_LANDLINE = "0";
                    callBalanceCheck();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Posts the user id as PayCustID to the balance endpoint. On a usable reply it stores
     * BALANCE_AMOUNT and hands over to callBalanceCheckProceed. The request goes through
     * FeedManager, and the reply is handled in the onDataProcessed callback, tagged with this
     * fragment's hashCode as the task id.
     */
    private void callBalanceCheck() {

        // Every endpoint here is built by appending a method name to GBSDataStore.URL and posting
        // JSON with Accept and Content-type headers set to application/json.
        String FeedListDataUrl = GBSDataStore.URL + "GetEWClientBalanceDetails_CallFromShop";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("PayCustID").value(userId)
                    .endObject();

            loginEntity = new StringEntity(wishlistAdd.toString());

            Log.v("retailer id", userId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // A failed request or a body that is exactly "[]" counts as an error: the dialog
                // is dismissed, a toast is shown and the flow ends.
                if (feedRepo.hasSucceeded() && !feedRepo.getResonseString().equals("[]")) {
                    try {
                        // Reply cleaning used by every callback in this class. All backslashes are
                        // removed, the first two and last two characters are dropped, and the rest
                        // must parse as a JSON array.
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        // On a JSONException the stack trace is printed and the chain stops, with
                        // no further call.
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Balance Check", results.toString());
                        // If several objects carry BALANCE_AMOUNT, the last one read wins.
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            if (jObject.has("BALANCE_AMOUNT")) {
                                balance_amount = jObject.getString("BALANCE_AMOUNT");
                            }
                        }
                        callBalanceCheckProceed();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    pdialog.dismiss();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }


        })
                .setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Places the wallet order only when the payable amount is strictly below the balance. Example:
     * a payable 330.0 against a balance of 330.0 is refused as insufficient, while a balance of
     * 330.5 proceeds.
     */
    protected void callBalanceCheckProceed() {

        Double amt = Double.parseDouble(RekoMartDataStore.FINAL_PAYABLE_AMOUNT);
        Double balamt = Double.parseDouble(balance_amount);
        if (amt < balamt) {
            callPurchaseOrder_Ewallet();
        } else {
            pdialog.dismiss();
            Toast.makeText(getActivity(), "You have insufficient Balance.", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Posts the order header for a wallet payment. From the reply it keeps Orderid and orderNo1,
     * both in fields and in RekoMartDataStore, before inserting the items. Shipping and billing
     * are both filled from the same home-delivery values. SalUID is the stored user id and
     * PaymentMode is "Ewallet".
     */
    private void callPurchaseOrder_Ewallet() {
        //UID
        Log.v("UID", RekoMartDataStore.USER_ID);
        //SalUID
        Log.v("SalUID", userId);
        //LoginType
        Log.v("LOGINTYPE", "6");
        //URL
        Log.v("URL", RekoMartDataStore.RekomartURL.toString());
        //IPAddress
        Log.v("IPAddress", getLocalIpAddress());
        //totalQuantity
        Log.v("totalQuantity", String.valueOf(totalQuantity));
        //total amount
        Log.v("totalAmount", String.valueOf(finalPrice));
        //orderStatus
        Log.v("orderStatus", "Confirmed");
        //shipping Address
        Log.v("shippingAddress", RekoMartDataStore.HOMEDELIVERY_ADDRESS);
        //shippingName
        Log.v("shippingName", RekoMartDataStore.HOMEDELIVERY_NAME);
        //CityID
        Log.v("cityId", cityId.toString());
        //StateID
        Log.v("stateId", stateId.toString());
        //CountryID
        Log.v("countryId", "1");
        //contactNo
        Log.v("contactNo", RekoMartDataStore.HOMEDELIVERY_MOBILE);
        //zipCode
        Log.v("zipCode", RekoMartDataStore.HOMEDELIVERY_PINCODE);

        //BillingAddress
        Log.v("BillingAddress", RekoMartDataStore.HOMEDELIVERY_ADDRESS);
        //BillingName
        Log.v("BillingName", RekoMartDataStore.HOMEDELIVERY_NAME);
        //BillingCity
        Log.v("BillingCityId", cityId.toString());
        //BillingState
        Log.v("BillingStateId", stateId.toString());
        //BillingCountry
        Log.v("BillingCountryId", "1");
        //BillingContact
        Log.v("BillingContactNo", RekoMartDataStore.HOMEDELIVERY_MOBILE);
        //BillingZipcode
        Log.v("BillingZipCode", RekoMartDataStore.HOMEDELIVERY_PINCODE);
        //BillingLandline
        Log.v("BillingLandlineNumber", RekoMartDataStore.HOMEDELIVERY_LANDLINE);

        //UserLandline
        Log.v("LandlineNumber", RekoMartDataStore.HOMEDELIVERY_LANDLINE);

        Log.v("PaymentMode", "Ewallet");

        String FeedListDataUrl = GBSDataStore.URL + "PurchaseOrder";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            // JSONStringer escapes each value as it writes it. LOGINTYPE is written as a number,
            // and countryId and BillingCountryId as the string "1".
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("UID").value(RekoMartDataStore.USER_ID)
                    .key("SalUID").value(userId)
                    .key("LOGINTYPE").value(Long.parseLong("6"))
                    .key("URL").value(GBSDataStore.RekoURL)
                    .key("IPAddress").value(getLocalIpAddress())
                    .key("totalQuantity").value(totalQuantity)
                    .key("totalAmount").value(finalPrice)
                    .key("orderStatus").value("Confirmed")
                    .key("shippingAddress").value(RekoMartDataStore.HOMEDELIVERY_ADDRESS)
                    .key("shippingName").value(RekoMartDataStore.HOMEDELIVERY_NAME)
                    .key("cityId").value(cityId)
                    .key("stateId").value(stateId)
                    .key("countryId").value("1")
                    .key("contactNo").value(RekoMartDataStore.HOMEDELIVERY_MOBILE)
                    .key("zipCode").value(RekoMartDataStore.HOMEDELIVERY_PINCODE)
                    .key("BillingAddress").value(RekoMartDataStore.HOMEDELIVERY_ADDRESS)
                    .key("BillingName").value(RekoMartDataStore.HOMEDELIVERY_NAME)
                    .key("BillingCityId").value(cityId)
                    .key("BillingStateId").value(stateId)
                    .key("BillingCountryId").value("1")
                    .key("BillingContactNo").value(RekoMartDataStore.HOMEDELIVERY_MOBILE)
                    .key("BillingZipCode").value(RekoMartDataStore.HOMEDELIVERY_PINCODE)
                    .key("BillingLandlineNumber").value(RekoMartDataStore.HOMEDELIVERY_LANDLINE)
                    .key("LandlineNumber").value(RekoMartDataStore.HOMEDELIVERY_LANDLINE)
                    .key("PaymentMode").value("Ewallet")
                    .endObject();

            loginEntity = new StringEntity(wishlistAdd.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reply is parsed with the same cleaning as the balance reply. A parsed array leads on
        // to the item inserts.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded() && !feedRepo.getResonseString().equals("[]")) {
                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Purchase Order", results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);

                            // orderId must be set here before callProductList_Ewallet runs,
                            // because every item insert sends it. A reply without Orderid leaves
                            // orderId holding whatever it held before.
                            if (jObject.has("Orderid")) {
                                orderId = jObject.getString("Orderid");
                                RekoMartDataStore.ORDER_ID = orderId;
                            }
                            if (jObject.has("orderNo1")) {
                                orderNo = jObject.getString("orderNo1");
                                RekoMartDataStore.ORDER_NO = orderNo;
                            }
                        }
                        // Runs after the loop, so a reply with several objects leaves the last
                        // Orderid and orderNo1 in place.
                        callProductList_Ewallet();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // A failed purchase request ends the flow here, and no items are inserted.
                    pdialog.dismiss();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }


        }).setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }


    /**
     * Starts one insert request per cart item, in cart order.
     */
    protected void callProductList_Ewallet() {
        Log.v("Size", String.valueOf(LocalDataStore.getCartList().size()));
        // Both counters are reset so that a second attempt on this screen counts its replies from
        // zero.
        count = orderCount = 0;
        // Each pass copies the item into the shared scratch fields and calls the insert method.
        // That method reads the fields while building its body, before it returns, so the next
        // pass can safely overwrite them.
        while (count < LocalDataStore.getCartList().size()) {
            Log.v("ordercount in method", String.valueOf(orderCount));

            productId = LocalDataStore.getCartList().get(count).getProductId();
            sizeId = LocalDataStore.getCartList().get(count).getSize();
            colorId = LocalDataStore.getCartList().get(count).getColor();
            vendorId = LocalDataStore.getCartList().get(count).getVendorid();
            profitAmt = LocalDataStore.getCartList().get(count).getProfitamount();
            priceId = LocalDataStore.getCartList().get(count).getProductDiscPrice();
            quantityId = String.valueOf(LocalDataStore.getCartList().get(count).getProductQty());

            // count is passed by value as position, so each reply marks its own item even if
            // replies arrive in a different order.
            insertProductOrder_Ewalllet(count);
            count++;
        }


    }

    /**
     * Posts one cart item against orderId and records the outcome on that item with
     * setProductInserted. It uses position rather than count, because count has moved on by the
     * time the reply is handled. Each handled reply advances orderCount, and the one that makes it
     * equal the cart size calls callEwallet. Example with three items: whichever reply is handled
     * third triggers callEwallet.
     */
    private void insertProductOrder_Ewalllet(final int position) {
        //Product Id
        Log.v("Product id", productId);
        //SizeId
        Log.v("sizeId", sizeId);
        //ColorID
        Log.v("colorId", colorId);
        //vendorId
        Log.v("vendorId", vendorId);
        //profitAmount
        Log.v("profitAmt", profitAmt);
        //PriceId
        Log.v("priceId", priceId);
        //QuantityId
        Log.v("quantityId", quantityId);


        // The wallet and online flows use the same item-insert endpoint; they differ only in the
        // final step.
        String FeedListDataUrl = GBSDataStore.URL + "InsertProductOrderRekomartRekostore";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("orderId").value(orderId)
                    .key("productId").value(productId)
                    .key("price").value(priceId)
                    .key("quantity").value(quantityId)
                    .key("VID").value(vendorId)
                    .key("ColorID").value(colorId)
                    .key("SizeID").value(sizeId)
                    .key("ProfitAmount").value(profitAmt)
                    .endObject();

            loginEntity = new StringEntity(wishlistAdd.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @SuppressLint("LongLogTag")
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded() && !feedRepo.getResonseString().equals("[]")) {
                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Buy Now", results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            // Only objects carrying ISSUCCESS count. Exactly "True" marks the item
                            // "true", any other value marks it "false", and both advance
                            // orderCount.
                            if (jObject.has("ISSUCCESS")) {
                                if (jObject.getString("ISSUCCESS").equals("True")) {
                                    transMsg = "true";
                                    Log.v("ordercount in webservices", String.valueOf(position));
                                    (LocalDataStore.getCartList().get(position)).setProductInserted(transMsg);
                                    Log.v("Trancmsg", transMsg);
                                    transMsg = null;
                                    // A pre-increment, so the count includes this reply. With a
                                    // one-item cart the first reply sees 1 == 1 and calls
                                    // callEwallet at once.
                                    if (++orderCount == LocalDataStore.getCartList().size()) {
                                        callEwallet();
                                    }

                                } else {
                                    transMsg = "false";
                                    (LocalDataStore.getCartList().get(position)).setProductInserted(transMsg);
                                    Log.v("Trancmsg", transMsg);
                                    transMsg = null;
                                    if (++orderCount == LocalDataStore.getCartList().size()) {
                                        callEwallet();
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    (LocalDataStore.getCartList().get(position)).setProductInserted("false");
                    // A failed request or a "[]" body still counts as a reply. It marks the item
                    // "false" so the final check can still run and report the failure.
                    if (++orderCount == LocalDataStore.getCartList().size()) {
                        callEwallet();
                    }
                }
            }


        }).setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }


    /**
     * Succeeds only if every cart item is marked "true". The first other value dismisses the
     * dialog, shows an error and stops the scan.
     */
    protected void callEwallet() {

        boolean Success = false;
        for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
            if (LocalDataStore.getCartList().get(i).getProductInserted().equals("true")) {
                Success = true;
            } else {
                // The break keeps the error toast from repeating for each later failed item.
                Success = false;
                pdialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                break;
            }


        }
        if (Success) {
            pdialog.dismiss();
            // Clears the list returned by LocalDataStore.getCartList() in place, which ends the
            // wallet purchase with an empty cart.
            LocalDataStore.getCartList().clear();
            Toast.makeText(getActivity(), "Transaction done Successfully", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Returns the text form of the first non-loopback address found. It walks the interfaces and
     * their addresses in the order the platform lists them, so the result may be an IPv6 address.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback addresses are skipped, so a device that has only loopback gets no
                    // address back.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        // Returned when no address qualifies or the lookup throws. The null is then written as
        // IPAddress in the order body.
        return null;
    }


    /**
     * Posts the order header for online payment, then on success saves Orderid and orderNo1 and
     * runs callProductList. Unlike the wallet version, SalUID is the number 1, URL is
     * RekoMartDataStore.RekomartURL and PaymentMode is "Online Payment".
     */
    private void callPurchaseOrder() {
        //UID
        Log.v("UID", RekoMartDataStore.USER_ID);
        //SalUID
        Log.v("SalUID", "1");
        //LoginType
        Log.v("LOGINTYPE", "6");
        //URL
        Log.v("URL", RekoMartDataStore.RekomartURL.toString());
        //IPAddress
        Log.v("IPAddress", getLocalIpAddress());
        //totalQuantity
        Log.v("totalQuantity", String.valueOf(totalQuantity));
        //total amount
        Log.v("totalAmount", String.valueOf(finalPrice));
        //orderStatus
        Log.v("orderStatus", "Confirmed");
        //shipping Address
        Log.v("shippingAddress", RekoMartDataStore.HOMEDELIVERY_ADDRESS);
        //shippingName
        Log.v("shippingName", RekoMartDataStore.HOMEDELIVERY_NAME);
        //CityID
        Log.v("cityId", cityId.toString());
        //StateID
        Log.v("stateId", stateId.toString());
        //CountryID
        Log.v("countryId", "1");
        //contactNo
        Log.v("contactNo", RekoMartDataStore.HOMEDELIVERY_MOBILE);
        //zipCode
        Log.v("zipCode", RekoMartDataStore.HOMEDELIVERY_PINCODE);
        //BillingAddress
        Log.v("BillingAddress", RekoMartDataStore.HOMEDELIVERY_ADDRESS);
        //BillingName
        Log.v("BillingName", RekoMartDataStore.HOMEDELIVERY_NAME);
        //BillingCity
        Log.v("BillingCityId", cityId.toString());
        //BillingState
        Log.v("BillingStateId", stateId.toString());
        //BillingCountry
        Log.v("BillingCountryId", "1");
        //BillingContact
        Log.v("BillingContactNo", RekoMartDataStore.HOMEDELIVERY_MOBILE);
        //BillingZipcode
        Log.v("BillingZipCode", RekoMartDataStore.HOMEDELIVERY_PINCODE);
        //BillingLandline
        Log.v("BillingLandlineNumber", RekoMartDataStore.HOMEDELIVERY_LANDLINE);

        Log.v("LandlineNumber", RekoMartDataStore.HOMEDELIVERY_LANDLINE);

        Log.v("PaymentMode", "Online Payment");


        String FeedListDataUrl = GBSDataStore.URL + "PurchaseOrder";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            // Apart from SalUID, URL and PaymentMode, the body has the same keys and values as the
            // wallet order, including the totals from initUIFirstTime.
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("UID").value(RekoMartDataStore.USER_ID)
                    .key("SalUID").value(Long.parseLong("1"))
                    .key("LOGINTYPE").value(Long.parseLong("6"))
                    .key("URL").value(RekoMartDataStore.RekomartURL)
                    .key("IPAddress").value(getLocalIpAddress())
                    .key("totalQuantity").value(totalQuantity)
                    .key("totalAmount").value(finalPrice)
                    .key("orderStatus").value("Confirmed")
                    .key("shippingAddress").value(RekoMartDataStore.HOMEDELIVERY_ADDRESS)
                    .key("shippingName").value(RekoMartDataStore.HOMEDELIVERY_NAME)
                    .key("cityId").value(cityId)
                    .key("stateId").value(stateId)
                    .key("countryId").value("1")
                    .key("contactNo").value(RekoMartDataStore.HOMEDELIVERY_MOBILE)
                    .key("zipCode").value(RekoMartDataStore.HOMEDELIVERY_PINCODE)
                    .key("BillingAddress").value(RekoMartDataStore.HOMEDELIVERY_ADDRESS)
                    .key("BillingName").value(RekoMartDataStore.HOMEDELIVERY_NAME)
                    .key("BillingCityId").value(cityId)
                    .key("BillingStateId").value(stateId)
                    .key("BillingCountryId").value("1")
                    .key("BillingContactNo").value(RekoMartDataStore.HOMEDELIVERY_MOBILE)
                    .key("BillingZipCode").value(RekoMartDataStore.HOMEDELIVERY_PINCODE)
                    .key("BillingLandlineNumber").value(RekoMartDataStore.HOMEDELIVERY_LANDLINE)
                    .key("LandlineNumber").value(RekoMartDataStore.HOMEDELIVERY_LANDLINE)
                    .key("PaymentMode").value("Online Payment")
                    .endObject();


            loginEntity = new StringEntity(wishlistAdd.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // Same failure rule as the other callbacks: a failed request or a "[]" body
                // dismisses the dialog and shows a toast.
                if (feedRepo.hasSucceeded() && !feedRepo.getResonseString().equals("[]")) {
                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Purchase Order", results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);

                            if (jObject.has("Orderid")) {
                                orderId = jObject.getString("Orderid");
                                RekoMartDataStore.ORDER_ID = orderId;
                            }
                            if (jObject.has("orderNo1")) {
                                orderNo = jObject.getString("orderNo1");
                                RekoMartDataStore.ORDER_NO = orderNo;
                            }
                        }
                        // Reached only when the cleaned reply parsed as a JSON array.
                        callProductList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    pdialog.dismiss();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }


        })
                .setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }


    /**
     * Same per-item loop as the wallet flow. It feeds insertProductOrder, whose final reply leads
     * to callPayuMoney instead of callEwallet.
     */
    protected void callProductList() {
        Log.v("Size", String.valueOf(LocalDataStore.getCartList().size()));
        count = orderCount = 0;
        while (count < LocalDataStore.getCartList().size()) {
            Log.v("ordercount in method", String.valueOf(orderCount));

            productId = LocalDataStore.getCartList().get(count).getProductId();
            sizeId = LocalDataStore.getCartList().get(count).getSize();
            colorId = LocalDataStore.getCartList().get(count).getColor();
            vendorId = LocalDataStore.getCartList().get(count).getVendorid();
            profitAmt = LocalDataStore.getCartList().get(count).getProfitamount();
            priceId = LocalDataStore.getCartList().get(count).getProductDiscPrice();
            quantityId = String.valueOf(LocalDataStore.getCartList().get(count).getProductQty());

            // Passes the current index so that the reply marks the matching cart item.
            insertProductOrder(count);
            count++;
        }


    }

    /**
     * Posts one cart item for the online order and marks that item by position. As in the wallet
     * version, the reply that brings orderCount to the cart size calls callPayuMoney.
     */
    private void insertProductOrder(final int position) {

        //Product Id
        Log.v("Product id", productId);
        //SizeId
        Log.v("sizeId", sizeId);
        //ColorID
        Log.v("colorId", colorId);
        //vendorId
        Log.v("vendorId", vendorId);
        //profitAmount
        Log.v("profitAmt", profitAmt);
        //PriceId
        Log.v("priceId", priceId);
        //QuantityId
        Log.v("quantityId", quantityId);


        String FeedListDataUrl = GBSDataStore.URL + "InsertProductOrderRekomartRekostore";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("orderId").value(orderId)
                    .key("productId").value(productId)
                    .key("price").value(priceId)
                    .key("quantity").value(quantityId)
                    .key("VID").value(vendorId)
                    .key("ColorID").value(colorId)
                    .key("SizeID").value(sizeId)
                    .key("ProfitAmount").value(profitAmt)
                    .endObject();

            loginEntity = new StringEntity(wishlistAdd.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded() && !feedRepo.getResonseString().equals("[]")) {
                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Buy Now", results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            if (jObject.has("ISSUCCESS")) {
                                // Only the exact text "True" counts as success, so "true" or
                                // "TRUE" mark the item "false".
                                if (jObject.getString("ISSUCCESS").equals("True")) {
                                    transMsg = "true";
                                    Log.v("ordercount in webservices", String.valueOf(position));
                                    (LocalDataStore.getCartList().get(position)).setProductInserted(transMsg);
                                    Log.v("Trancmsg", transMsg);
                                    transMsg = null;
                                    if (++orderCount == LocalDataStore.getCartList().size()) {
                                        callPayuMoney();
                                    }

                                } else {
                                    transMsg = "false";
                                    (LocalDataStore.getCartList().get(position)).setProductInserted(transMsg);
                                    Log.v("Trancmsg", transMsg);
                                    transMsg = null;
                                    if (++orderCount == LocalDataStore.getCartList().size()) {
                                        callPayuMoney();
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    (LocalDataStore.getCartList().get(position)).setProductInserted("false");
                    // Failed requests also count, so a network error on one item still lets the
                    // final check run and report it.
                    if (++orderCount == LocalDataStore.getCartList().size()) {
                        callPayuMoney();
                    }
                }
            }


        })
                .setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Checks that every item was inserted, and only then replaces this screen with
     * OnlinePaymentFragment. Unlike callEwallet it leaves the cart as it is. The first failed item
     * dismisses the dialog and shows an error.
     */
    protected void callPayuMoney() {
        boolean Success = false;
        for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
            if (LocalDataStore.getCartList().get(i).getProductInserted().equals("true")) {
                Success = true;
            } else {
                Success = false;
                pdialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                break;
            }


        }
        if (Success) {
            pdialog.dismiss();
            // Nothing is passed to OnlinePaymentFragment directly; the order id and number stay in
            // RekoMartDataStore from the purchase-order reply.
            OnlinePaymentFragment payFragment = new OnlinePaymentFragment();
            ((BaseActivity) mContext).changeFragment(payFragment);
        }

    }


}
