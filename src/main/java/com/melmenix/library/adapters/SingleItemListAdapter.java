/*
 * Adapts a list of AdapterParams for a ListView: AdapterParamInfo turns it into one params object
 * per row, and each distinct view listener among those rows becomes a view type, numbered in the
 * order it is first seen. getView passes each row's data object, recycled view and scrolling flag
 * to that row's listener, and asks for more data when the last row is drawn. The scroll listener
 * from getListOnScrollListner sets the scrolling flag, refreshes the list when scrolling stops,
 * and reports sticky header objects for the first visible row. setAdapterParams must run before
 * the list queries this adapter, and addAdditionalView must come after it.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter will decide all view types for list.
 * MultiItemListView uses this adapter as base
 */
public class SingleItemListAdapter  extends BaseAdapter {

    private final String TAG = "SingleItemAdapter";
    /**
     * Kept so notifyDataSetChanged can rebuild the row list from it, which picks up changes made
     * to this list in place.
     */
    private ArrayList<AdapterParams> mArrListAdpaterParams;
    private Boolean isDebuggingEnabled = false;
    private List<AdapterParams> mArrListSingleItemAdpaterParams;
    /**
     * The index of a listener in this list is the view type of every row that uses it.
     */
    private List<MultiListInterfaces.OnMultiListGetViewCalledListner> mListViewClassName;
    private AdapterParamInfo mAdapterParamInfo;

    protected MultiListLoadMoreListner onLoadMoreListner;
    private Boolean isScrolling = false;

    private MultiItemListView multiItemListView;

    private int mCurrentPageNumber = 0;

    private Boolean hasLoadMoreListnerRemoved = false;

    /**
     * List size when load-more last fired; -1 lets the first time the last row is drawn fire it.
     */
    private int mLoadMoreCount = -1;

    /**
     * -1 makes sure the first onScroll callback is handled.
     */
    private  int mLastFirstVisibleItem = -1;

    /**
     * Adjusted index of the first row marked isFirstLast that reached the top; -1 until then, and
     * never reset.
     */
    private  int mStartStickyIndex = -1;

    /**
     * Taken from the first top row that carries one, then kept for all later rows.
     */
    private MultiListInterfaces.OnMultiListScrollPositionListner mMultiScrollListner=null;

    public SingleItemListAdapter(final Context pContext, ArrayList<AdapterParams> pArrListAdpaterParams) {

        isDebuggingEnabled = (pContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setAdapterParams(pArrListAdpaterParams);
    }

    /**
     * Leaves the row and view-type lists null; getCount and getViewTypeCount read them, so
     * setAdapterParams must be called first.
     */
    public SingleItemListAdapter(final Context pContext) {

        isDebuggingEnabled = (pContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setAdapterParams(ArrayList<AdapterParams> pArrListAdpaterParams)
    {
        mArrListAdpaterParams = pArrListAdpaterParams;
        mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
        // Must come before getListOfViewClassName, which reads this row list.
        mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();
        // Rebuilding the list drops any views added before through addAdditionalView.
        mListViewClassName = getListOfViewClassName();
    }

    /**
     * Adds an additional view type to the list of view types if it is not already present.
     * @throws IllegalStateException if called before setAdapterParams
     */
    public void addAdditionalView(MultiListInterfaces.OnMultiListGetViewCalledListner onMultiListCalledListner) throws IllegalStateException{
        if(mListViewClassName ==null) throw new IllegalStateException("This must be called after setAdapterParams and before setAdapter to list view");
        // Appending keeps the indices, and so the view types, of listeners already present.
        if(!mListViewClassName.contains(onMultiListCalledListner))mListViewClassName.add(onMultiListCalledListner);
    }

    @Override
    public void notifyDataSetChanged() {

            // Only the row list is rebuilt; the view-type list keeps what setAdapterParams and
            // addAdditionalView built.
            mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
            mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();

        super.notifyDataSetChanged();
    }

    public static interface MultiListLoadMoreListner
    {
        public void loadMoreData(int pCurrentPageNumber);
    }

    public void setOnLoadMoreListner(MultiListLoadMoreListner pLoadMoreListner)
    {
        onLoadMoreListner = pLoadMoreListner;
    }
    public void setScrollStatus(Boolean pIsScrolling)
    {
        isScrolling = pIsScrolling;
    }

    /**
     * Get All View Class names in order
     */
    private List<MultiListInterfaces.OnMultiListGetViewCalledListner> getListOfViewClassName() {

        MultiListInterfaces.OnMultiListGetViewCalledListner currentViewClassName = null;
        List<MultiListInterfaces.OnMultiListGetViewCalledListner> tempViewClassNames = new ArrayList<>();
        // Collects distinct listeners in first-seen order: rows using A, A, B, A, C give [A, B,
        // C]; the first check skips a run of the same listener, the contains check skips ones seen
        // earlier.
        for (int i = 0; i < mArrListSingleItemAdpaterParams.size(); i++)
        {
            MultiListInterfaces.OnMultiListGetViewCalledListner tempView = mArrListSingleItemAdpaterParams.get(i).getViewClassName();
            if(currentViewClassName == null || (!currentViewClassName.equals(tempView) && !tempViewClassNames.contains(tempView)))
            {
                currentViewClassName = tempView;
                tempViewClassNames.add(currentViewClassName);
            }
        }
        return tempViewClassNames;
    }
    public void removeOnLoadMoreListner()
    {
    }

    public void updateAdapterArrayList(ArrayList<?> pNewArrayList) {
        notifyDataSetChanged();
    }

    public List<AdapterParams> getAdapterArrayList() {
        return mArrListSingleItemAdpaterParams;
    }

    @Override
    public int getCount() {
      return mArrListSingleItemAdpaterParams.size();
    }

    /**
     * get view type count of List. This will decide how  many diff views we have
     */
    @Override
    public int getViewTypeCount() {
        // One view type per distinct listener, so rows sharing a listener recycle each other's
        // views.
        return mListViewClassName.size();
    }

    /**
     * Return view type index as per SingleItemAdapter Object Param defined as per Views
     */
    @Override
    public int getItemViewType(int pPosition) {
        MultiListInterfaces.OnMultiListGetViewCalledListner pClicker = mArrListSingleItemAdpaterParams.get(pPosition).getViewClassName();
        // With view types [A, B, C], a row using B gets type 1.
        return mListViewClassName.indexOf(pClicker);
    }

    @Override
    public Object getItem(int pPosition) {
        return mArrListSingleItemAdpaterParams.get(pPosition);
    }

    @Override
    public long getItemId(int pPosition) {
        // The id is just the position, so it changes when rows move.
        return pPosition;
    }

    /**
     * Returns the index of the item holding the given data object, or 0 if none does.
     */
    public int getPosition(Object pObject) {
        int position = 0;
        for (int i = 0; i < mArrListSingleItemAdpaterParams.size(); i++)
        {
            // Compares references, not equals; with no match the result stays 0, the same as for
            // the first row.
            if (mArrListSingleItemAdpaterParams.get(i).getDataObject() == pObject)
            {
                position = i;
                break;
            }
        }
        return position;
    }

    public void removeLoadMoreListner() {
        // Stops further loadMoreData calls; nothing shown clears this flag.
        hasLoadMoreListnerRemoved = true;
    }

    @Override
    public View getView(int pPosition, View pView, ViewGroup pGroup) {

        if(onLoadMoreListner!=null) {

            Boolean isLastRowReached = false;

            // With 20 rows, drawing row 19 fires page 1 and stores 20, so redrawing row 19 does
            // not fire again; once the list grows to 40, drawing row 39 fires page 2.
            if (pPosition == (getCount() - 1) && getCount() != mLoadMoreCount)
                isLastRowReached = true;

            if (isLastRowReached && !hasLoadMoreListnerRemoved) {
                mLoadMoreCount = getCount();
                mCurrentPageNumber = mCurrentPageNumber + 1;
                onLoadMoreListner.loadMoreData(mCurrentPageNumber);
            }
        }
        MultiListInterfaces.OnMultiListGetViewCalledListner pClicker = mArrListSingleItemAdpaterParams.get(pPosition).getViewClassName();
        // Logs only when a recycled view is passed in.
        if( pView != null && isDebuggingEnabled) Log.i(TAG, "GetView called .Position : "+ pPosition);

        // The scrolling flag lets the listener do less work while the list is moving.
        return pClicker.onGetViewCalled(pView, pGroup, mArrListSingleItemAdpaterParams.get(pPosition).getDataObject() , isScrolling);
    }

    public String getViewTypeClassName(final int pViewTypePos) {
        // Turns a view type index into the simple class name of its listener.
        return mListViewClassName.get(pViewTypePos).getClass().getSimpleName();
    }

    public OnScrollListener getListOnScrollListner() {

        return onScrollListner;
    }
    private OnScrollListener onScrollListner = new OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Touch scrolling and flinging both count as scrolling; when idle, the refresh redraws
            // visible rows with the flag false.
            if(scrollState != SCROLL_STATE_IDLE)
                setScrollStatus(true);
            else
            {
                setScrollStatus(false);
                SingleItemListAdapter.this.notifyDataSetChanged();
            }

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Any exception here, such as a row index out of range, is dropped and that callback
            // is skipped.
            try {

                // Repeated callbacks for the same top row are ignored.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    mLastFirstVisibleItem = firstVisibleItem;

                    //If First Item is at zero index notify empty sticky callback
                    if(firstVisibleItem == 0 && mMultiScrollListner != null)
                        mMultiScrollListner.onMultiListItemAtFirstVisiblePosition("",false);

                    // The first visible position counts header views; subtracting them gives the
                    // adapter index, so with one header, position 5 is row 4.
                    if(firstVisibleItem > 0)
                    {
                        //Subtracting header if present
                        firstVisibleItem = firstVisibleItem - getMultiItemListView().getListView().getHeaderViewsCount();

                        // Uses the header count from the view set by setMultiItemListView, which
                        // must be set before scrolling.
                        AdapterParams adapterParams = mArrListSingleItemAdpaterParams.get(firstVisibleItem); //Get Object at First Visible Item
                        //Init Listner
                        if(mMultiScrollListner==null)
                            mMultiScrollListner = adapterParams.getOnMultiListItemScrollPositionListner();

                        //Notify Visible Item Object to its callback if present
                        if(mMultiScrollListner!=null)
                        {
                            // Set once, the first time a row marked isFirstLast is at the top.
                            if(mStartStickyIndex == -1 && adapterParams.isFirstLast())
                            {
                                mStartStickyIndex = firstVisibleItem;
                            }

                            // Rows above the start index report false and the rest report true;
                            // while the start is still -1, every row reports true.
                            Object stickyHeaderObject =  adapterParams.getStickyHeaderObject();

                            //Out of Sticky header range so send false
                            if(firstVisibleItem < mStartStickyIndex)
                                mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickyHeaderObject,false);
                            else
                                mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickyHeaderObject,true);
                        }
                    }
                }

            }catch (Exception ex)
            {

            }

        }
    };

    public MultiItemListView getMultiItemListView() {
        return multiItemListView;
    }

    public void setMultiItemListView(MultiItemListView multiItemListView) {
        // onScroll reads the header count from this view.
        this.multiItemListView = multiItemListView;
    }

}
