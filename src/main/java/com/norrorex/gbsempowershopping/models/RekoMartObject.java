/*
 * Extends BusinessObject with four optional String fields and their accessors; all of them start
 * as null and nothing validates them.
 */
package com.norrorex.gbsempowershopping.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class RekoMartObject extends BusinessObject {
    private static final long serialVersionUID = 1L;


    private String spinnerValue;
    /**
     * Gson reads and writes this field under the JSON key favouriteId; getFavId and setFavId below
     * are its only accessors and expose it under a shorter name.
     */
    @SerializedName("favouriteId")
    private String favouriteId;

    public String getSpinnerValue() {
        return spinnerValue;
    }

    public void setSpinnerValue(String spinnerValue) {
        this.spinnerValue = spinnerValue;
    }




    private String assignedId;

    public String getAssignedId() {
        return assignedId;
    }

    public void setAssignedId(String assignedId) {
        this.assignedId = assignedId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Declared after its accessors, which Java allows.
     */
    private String timeStamp;





    public String getFavId() {
        return favouriteId;
    }

    public void setFavId(String favId) {
        this.favouriteId = favId;
    }
}
