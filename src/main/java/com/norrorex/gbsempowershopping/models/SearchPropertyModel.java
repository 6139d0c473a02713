/*
 * Receives a search response through Gson: paging numbers, a total count, a relaxation status with
 * optional Relax details, and three lists of paired product rows. The fields are public and have
 * only getters, so the object is read after deserialization rather than built through setters.
 */
package com.norrorex.gbsempowershopping.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchPropertyModel extends RekoMartObject{
    public static final long serialVersionUID = 1L;

    /**
     * The int paging fields default to 0 when their JSON keys are absent, so a missing offset
     * reads the same as an offset of 0.
     */
    @SerializedName("groupstart")
    public int groupstart;

    @SerializedName("maxOffset")
    public int maxOffset;

    @SerializedName("offset")
    public int offset;

    @SerializedName("relax")
    public Relax relax;

    @SerializedName("totalResults")
    public int totalResults;

    @SerializedName("relaxStatus")
    public String relaxStatus;

    /**
     * Each list stays null, not empty, when the response omits its key, so callers must null-check
     * it before iterating.
     */
    @SerializedName("result")
    public ArrayList<SubCategoryDuoModel> result;

    @SerializedName("nsrResult")
    public ArrayList<SubCategoryDuoModel> nsrResult;

    @SerializedName("nonNSRResult")
    public ArrayList<SubCategoryDuoModel> nonNSRResult;


    public int getMaxOffset() {
        return maxOffset;
    }

    public int getGroupstart() {
        return groupstart;
    }

    public int getOffset() {
        return offset;
    }

    public Relax getRelax() {
        return relax;
    }

    public int getTotalResultsCount() {
        return totalResults;
    }

    public String getrelaxStatus() {
        return relaxStatus;
    }

    public ArrayList<SubCategoryDuoModel> getResult() {
        return result;
    }

    public ArrayList<SubCategoryDuoModel> getNsrResult() {
        return nsrResult;
    }

    public ArrayList<SubCategoryDuoModel> getNonNSRResult() {
        return nonNSRResult;
    }





    /**
     * Relax is a non-static inner class, so each instance is tied to an enclosing
     * SearchPropertyModel.
     */
    public class Relax extends RekoMartObject {
        public static final long serialVersionUID = 1L;

        @SerializedName("message")
        public String message;

        @SerializedName("relaxParam")
        public String relaxParam;


        public String getMessage() {
            return message;
        }

        public String getRelaxParam() {
            return relaxParam;
        }


    }

}
