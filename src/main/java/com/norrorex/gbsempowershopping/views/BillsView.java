/*
 * Adapts DataCardView's recharge form to bill payments. The user picks a bill type from a spinner,
 * and only the extra input fields belonging to that type are shown. Changing the type updates
 * strRechargeType, re-filters the fields and calls getOperatorData again. getOperatorParams sends
 * the chosen type, and getBillField answers text lookups by field key. getNewView must run before
 * showBillFields or getBillField, since it is what fills etBillFields.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.norrorex.gbsempowershopping.R;

import org.json.JSONException;
import org.json.JSONStringer;

public class BillsView extends DataCardView {

    private String[] billTypes = {"Electricity Bills", "GAS", "Insurance Bills", "LandLine&Broadband"};
    /**
     * billFieldKeys, billFieldTypes and billFieldIds are parallel arrays: index i gives one
     * field's lookup key, the bill type that shows it, and its layout id. For example, index 3 is
     * Gasserviceno, shown only for GAS. All three must keep the same length and order, because
     * etBillFields is sized from billFieldIds and indexed against the other two.
     */
    private String[] billFieldKeys = {"BillingUnit", "ProcessingUnit", "CycleNumber", "Gasserviceno", "InsuranceDob", "InsurancePolicyNo", "accountno"};
    private String[] billFieldTypes = {"Electricity Bills", "Electricity Bills", "Electricity Bills", "GAS", "Insurance Bills", "Insurance Bills", "LandLine&Broadband"};
    private int[] billFieldIds = {R.id.et_BillingUnit, R.id.et_ProcessingUnit, R.id.et_CycleNumber, R.id.et_Gasserviceno, R.id.et_InsuranceDob, R.id.et_InsurancePolicyNo, R.id.et_accountno};
    private EditText[] etBillFields = new EditText[billFieldIds.length];
    private Spinner spnBillType;

    public BillsView(Context context) {
        super(context);
        // Starts on the first bill type, so the first showBillFields call matches the spinner's
        // initial entry.
        strRechargeType = billTypes[0];
        strOperatorMethod = "POSTPAIDBILLOPERATOR_ospl";
    }

    @Override
    public View getNewView(int layoutId, ViewGroup parent) {
        View view = super.getNewView(layoutId, parent);
        etMobileNo.setHint("Consumer Number");
        for (int i = 0; i < billFieldIds.length; i++) {
            etBillFields[i] = (EditText) view.findViewById(billFieldIds[i]);
        }
        showBillFields();

        spnBillType = (Spinner) view.findViewById(R.id.spn_billtype);
        spnBillType.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, billTypes));
        spnBillType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner also reports its initial selection; this equality check skips that
                // call and any reselection of the current type, so fields are not re-filtered and
                // operators are not refetched for nothing.
                if (!billTypes[position].equals(strRechargeType)) {
                    strRechargeType = billTypes[position];
                    showBillFields();
                    getOperatorData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * Shows each field whose type equals strRechargeType and hides the rest with GONE so they take
     * no space. For example, Insurance Bills shows only InsuranceDob and InsurancePolicyNo.
     */
    private void showBillFields() {
        for (int i = 0; i < etBillFields.length; i++) {
            etBillFields[i].setVisibility(billFieldTypes[i].equals(strRechargeType) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isProperNumber(String number) {
        // Every entered consumer number passes, whatever its length or content.
        return true;
    }

    @Override
    protected JSONStringer getOperatorParams() throws JSONException {
        // Produces a one-key object with the selected type, e.g. {"Type":"GAS"}.
        return new JSONStringer().object().key("Type").value(strRechargeType).endObject();
    }

    @Override
    protected String getBillField(String key) {
        // Returns the text of the field registered under key, even when that field is hidden for
        // the current type; an unknown key gives an empty string.
        for (int i = 0; i < billFieldKeys.length; i++) {
            if (billFieldKeys[i].equals(key)) {
                return etBillFields[i].getText().toString();
            }
        }
        return "";
    }
}
