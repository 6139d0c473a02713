package com.melmenix.library.helpers;

import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * Parameters for Rendering ListView.
 */
public class AdapterParams {

    private Object dataObject;
    /**
     * Decides both how the row is drawn and its view type. Items with equal listeners share
     * recycled views.
     */
    private MultiListInterfaces.OnMultiListGetViewCalledListner onGetViewCalledListner;
    /**
     * Defaults to one column per row.
     */
    private int numOfColumn = 1;
    private Boolean isCompositeView = false;
    /**
     * Set through setItemAsFirstVisible. The adapter starts the sticky range at the first such
     * item that becomes first visible.
     */
    private Boolean isFirstLast = false;
    private MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner;

    public Object getStickyHeaderObject() {
        return stickyHeaderObject;
    }

    public void setStickyHeaderObject(Object stickyHeaderObject) {
        this.stickyHeaderObject = stickyHeaderObject;
    }

    /**
     * Null unless set. Handed to the scroll listener when this item is first visible.
     */
    private Object stickyHeaderObject = null;

    private Object collectionObject;

    /**
     * Params Constructor to initialize object and clicker class.
     */
    public AdapterParams(Object model, MultiListInterfaces.OnMultiListGetViewCalledListner viewInterface)
    {
        dataObject = model;
        onGetViewCalledListner  = viewInterface;
    }

    /**
     * Returns object associated with the adapter. which is usually the model data
     */
    public Object getDataObject() {
        return dataObject;
    }

    /**
     * Return number of columns required to show the object in single Row.
     * @return number of column.
     */
    public int getNumOfColumn() {
        return numOfColumn;
    }

    /**
     * Get view class associated with data object
     * @return view listener.
     */
   public MultiListInterfaces.OnMultiListGetViewCalledListner getViewClassName() {
        return onGetViewCalledListner;
    }

    /**
     * Sets number of columns required for the view.
     * @param numOfColumn Number of column.
     */
    public void setNumOfColumn(int numOfColumn) {
        this.numOfColumn = numOfColumn;
    }

    /**
     * Get Composition view of the object param
     */
    public Boolean getCompositeViewStatus() {
        return isCompositeView;
    }

    /**
     * Sets the composite view status of the object param.
     */
    public void isCompositeView(Boolean isCompositeView) {
        this.isCompositeView = isCompositeView;
    }

    public MultiListInterfaces.OnMultiListScrollPositionListner getOnMultiListItemScrollPositionListner() {
        return onMultiListItemScrollPositionListner;
    }

    public void setOnMultiListItemAtFirstPositionListner(MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner) {
        this.onMultiListItemScrollPositionListner = onMultiListItemScrollPositionListner;
    }

    /**
     * Sets the scroll listener and the sticky header object in one call.
     */
    public void setOnMultiListItemAtFirstPositionListner(MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner,Object stickyHeaderObject) {
        this.onMultiListItemScrollPositionListner = onMultiListItemScrollPositionListner;
        this.stickyHeaderObject = stickyHeaderObject;
    }

    public void setItemAsFirstVisible(final Boolean isFirstVisible) {
        isFirstLast = isFirstVisible;
    }

    public Boolean isFirstLast() {
      return isFirstLast;
    }
}
