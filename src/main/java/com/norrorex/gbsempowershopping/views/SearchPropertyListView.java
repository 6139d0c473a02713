/*
 * Shows product search results: it inflates a results layout, adds a search bar, posts the query
 * and turns the returned JSON array into product rows in a paged multi-item list. The first page
 * is fetched by POST. Its response text is unescaped and trimmed by hand before parsing, and the
 * rows are handed to the shared SearchManager. When the first page holds fewer rows than the
 * reported total, a load-more listener fetches later pages by GET from the stored URL template and
 * appends each page as another adapter block. Paging fields are shared between the first load and
 * the listener, so the query and URL template must be set before getPopulatedView runs.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.models.RekoMartObject;
import com.norrorex.gbsempowershopping.models.SearchPropertyModel;
import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;
import com.norrorex.gbsempowershopping.search.SearchManager;
import com.library.basemodels.Response;
import com.library.helpers.ErrorHelper;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SearchPropertyListView extends BaseView {
	

	/**
	 * Notified once the list adapter is built; it is optional and skipped when null.
	 */
	private ListViewCallback mlistViewCallback;
	/**
	 * Holds one AdapterParams per loaded page, and the row adapter renders them in order, so
	 * appending an entry grows the list without rebuilding the earlier pages.
	 */
	private ArrayList<AdapterParams> mArrListAdapterParam;
	private AdapterParams mAdapterParam;
	private MultiItemRowAdapter mMultiItemRowAdapter;

	/**
	 * URL template used only for pages after the first; the "<page>" placeholder is replaced with
	 * the requested page number.
	 */
	private String mSerachUrl = "";
	/**
	 * Sent twice on the first request: as a ProductName header and as the ProductName field of the
	 * JSON body.
	 */
	private String searchQuery = null;
	private SearchManager.SearchType mSearchType = SearchManager.SearchType.Normal_Results;
	/**
	 * Total reported by the server. It is compared with the first page's size to decide whether
	 * paging is needed, and getCount shows it.
	 */
	private int TotalCount = 0;
	private int pageNumber = 0;
	private int searchResultCount = 0;
	/**
	 * Page count derived from searchResultCount at 20 rows per page; the load-more listener stops
	 * once asked for a page beyond it.
	 */
	private int totalpage = 0;
	private int pageSize=20;
	/**
	 * Paging cursor values taken from each non-empty response and written back into the next page
	 * URL.
	 */
	private int maxOffset = 0;
	private int groupstart = 0;
	private int offset = 0;
	private String message = "empty";

	private LinearLayout mSearchResultLL;
	private ProgressBar mProgressBar;
	private View boundryView;

	private MultiItemListView mListView;

	private SearchPropertyItemView mSerachPropertyItemView;
	/**
	 * The first page's rows, combined from the non-NSR list and then the NSR list, in that order.
	 */
	private ArrayList<SubCategoryDuoModel> msearchResultList;
	private ArrayList<SubCategoryDuoModel> msearchNonNSRResultList;
	private ArrayList<SubCategoryDuoModel> msearchNSRResultList;
	/**
	 * Set when a response yields no rows, so the next load-more call removes the listener.
	 * getPopulatedView does not clear it.
	 */
	private boolean isLoaded = false;
	/**
	 * Passed to every item view. Nothing in this class assigns it, so it keeps its initial false.
	 */
	private boolean isNotifDeep = false;

	public SearchPropertyListView(Context context) {
		super(context);
	}

	public SearchPropertyListView(Context context, String searchUrl) {
		super(context);
		mSerachUrl = searchUrl;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	

	public void setListViewCallback(ListViewCallback mlistViewCallback) {
		this.mlistViewCallback = mlistViewCallback;
	}

	private void listLoaded(boolean isEmpty) {
		if (mlistViewCallback != null) {
			mlistViewCallback.listLoaded(isEmpty);
		}
	}

	public interface ListViewCallback {
		public void listLoaded(boolean isEmpty);
	}

	public void setSerachUrl(String serachUrl) {
		this.mSerachUrl = serachUrl;
	}

	/**
	 * Inflates a fresh layout on every call and ignores both the passed view and the model. The
	 * layout views are looked up before the request starts because the response callbacks write to
	 * mProgressBar and mSearchResultLL.
	 */
	@Override
	public View getPopulatedView(View mView, ViewGroup parent,
			RekoMartObject magicBrickObject) {

		
		View newView = getNewView(R.layout.search_result_listview, parent);
		mSearchResultLL = (LinearLayout) newView
				.findViewById(R.id.search_result_layout);
		mProgressBar = (ProgressBar) newView.findViewById(R.id.mProgress);
		boundryView = newView.findViewById(R.id.boundryView);
		mSerachPropertyItemView = new SearchPropertyItemView(mContext,
				null,null, isNotifDeep);

		// Clears the paging state so a new search starts from page 0. TotalCount and isLoaded are
		// not reset here.
		pageNumber = 0; //reset for the new search
		searchResultCount = 0;
		totalpage = 0;
		maxOffset = 0;
		groupstart = 0;
		offset = 0;
		message = "empty";

		// The bar is added before the request so it is visible while results load;
		// setMultiListAdapter removes it and adds it again above the list.
		addSearchBarView();
		loadSearchResult(false);
		return newView;
	}

	private void addSearchBarView() {
		SearchBarView mSearchBar = new SearchBarView(mContext);
		mSearchResultLL.addView(mSearchBar.getNewView(
				R.layout.searchbarview,mSearchResultLL));
	}

	/**
	 * Creates a new adapter and an empty page list, so rebuilding drops every previously appended
	 * page.
	 */
	private void initAdapterParams() {
		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
		mArrListAdapterParam = new ArrayList<AdapterParams>();
	}

	/**
	 * bedroomScroll is only passed on to setMultiListAdapter, which does not read it.
	 */
	private void loadSearchResult(final boolean bedroomScroll) {
		final String searchUrl = mSerachUrl;

		final String FeedListDataUrl = "http://shop.example/services/HomePageService.svc/json/HomePageSearch";
		String JsonString = "";
		// The query, page number (0 on a new search) and page size travel as HTTP header pairs
		// alongside the JSON body.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("ProductName",getSearchQuery()));
		nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("PageNo", "" + pageNumber));
		nameValuePairs.add(new BasicNameValuePair("PageSize", ""+ pageSize));

		StringEntity se = null;
		try {
			se = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Builds the body {"ProductName": query}. If building throws, searchEntity stays null and
		// is passed to executeRequest as is.
		StringEntity searchEntity = null ;
        try {
            JSONStringer SearchObject = new JSONStringer()
                    .object()
                    .key("ProductName").value(getSearchQuery())
                    .endObject();
            
            searchEntity = new StringEntity(SearchObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {
						// These run before the success check so the spinner and dialog clear on
						// failure too. The cast requires the context to be a BaseActivity.
						mProgressBar.setVisibility(View.GONE);
						mSearchResultLL.setVisibility(View.VISIBLE);
						((BaseActivity) mContext).dismissProgressDialog();
						FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()) {
							
							Log.v("search result",feedRepo.getResonseString());
							
							// Every backslash is removed, and then two characters are cut from
							// each end. For example, a 10-character string keeps indexes 2 through
							// 7, and a string of 4 or fewer characters is left as is.
							String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
							
							// strip the two wrapping characters on each side of the array
							if(responseStr.length()>4){
                            responseStr = responseStr.substring(2, responseStr.length()-2);
							}
							ArrayList<SubCategoryDuoModel> resultList = new ArrayList<SubCategoryDuoModel>();
							// If parsing fails, resultsArray stays null, the loop below does
							// nothing and the empty list leads to the no-result toast.
							JSONArray resultsArray = null;
							try{
								resultsArray = new JSONArray(responseStr);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
                            
                            // Each key that is absent leaves the model field unset, and getString
                            // renders numeric values as text. An exception on one element silently
                            // drops just that element.
                            for(int j = 0; resultsArray != null && j < resultsArray.length() ;j++) {
                                try {
                                    JSONObject resultObject = resultsArray.getJSONObject(j);

                                    SubCategoryDuoModel resultItem = new SubCategoryDuoModel();
									Log.v("j",String.valueOf(j));

                                    if (resultObject.has("ProductID")) {
                                       String ProductID = resultObject.getString("ProductID").toString();
                                        resultItem.setId(ProductID);
										Log.v("Product ID",ProductID);
                                    }

                                    if (resultObject.has("ProductName")) {
                                       String ProductName = resultObject.getString("ProductName").toString();
                                        resultItem.setProductName(ProductName);
                                    }
                                    
                                    if (resultObject.has("Price")) {
                                       String Price = resultObject.getString("Price").toString();
                                        resultItem.setPrice(Price);
                                    }
                                    
                                    if (resultObject.has("DiscountPrice")) {
                                        String DiscountPrice = resultObject.getString("DiscountPrice").toString();
                                        resultItem.setDiscountPrice(DiscountPrice);
                                    }
                                    
                                    if (resultObject.has("DiscountPerc")) {
                                        String DiscountPerc = resultObject.getString("DiscountPerc").toString();
                                         resultItem.setDiscountPerc(DiscountPerc);
                                    }

                                    if (resultObject.has("ImageUrl")) {
                                        String ImageUrl = resultObject.getString("ImageUrl").toString();
                                        resultItem.setImageUrl(ImageUrl);
                                    }
                                    
                                    if (resultObject.has("RatingCount")) {
                                        String RatingCount = resultObject.getString("RatingCount").toString();
                                        resultItem.setRatingCount(RatingCount);
                                    }
                                    resultList.add(resultItem);
                                }catch (Exception e){

                                }
                            }
                            
                            // The model is built locally with relaxStatus "false" and both result
                            // and nonNSRResult pointing at the same list, so a non-empty list
                            // always takes the first branch below.
                            SearchPropertyModel propertyModel = new SearchPropertyModel();
                            propertyModel.result = resultList;
                            propertyModel.relaxStatus = "false";
                            propertyModel.nonNSRResult = resultList;

							// Replaced on every first-page load, so results from an earlier search
							// are not carried over.
							msearchResultList = new ArrayList<SubCategoryDuoModel>();
							if (propertyModel != null
									&& propertyModel.getrelaxStatus() != null
									&& (propertyModel.getNonNSRResult() != null && propertyModel.getNonNSRResult().size()>0 
									|| propertyModel.getNsrResult() != null && propertyModel.getNsrResult().size()>0)) {

								if (propertyModel.getrelaxStatus().equals(
										"false")
										&& propertyModel.getNonNSRResult() != null) {
									message = "empty";
									msearchNonNSRResultList = propertyModel
											.getNonNSRResult();
									msearchResultList
											.addAll(msearchNonNSRResultList);
								} else {
									message = propertyModel.getRelax()
											.getMessage();
									if (propertyModel.getNonNSRResult() != null) {
										msearchNonNSRResultList = propertyModel
												.getNonNSRResult();

										msearchResultList
												.addAll(propertyModel
														.getNonNSRResult());
									}
									if (propertyModel.getNsrResult() != null) {
										msearchNSRResultList = propertyModel
												.getNsrResult();

										msearchResultList
												.addAll(msearchNSRResultList);
									}
								}

								if (msearchResultList != null
										&& msearchResultList.size() > 0) {
									TotalCount = propertyModel.getTotalResultsCount();
                                                                        maxOffset = propertyModel.getMaxOffset();
                                                                        groupstart = propertyModel.getGroupstart();
                                                                        offset = propertyModel.getOffset();
									searchResultCount=propertyModel.getTotalResultsCount();
									// Divides by the literal 20 rather than pageSize; for example,
									// 45 results give ceil(2.25) = 3 pages.
									totalpage = (int) Math
											.ceil(searchResultCount / 20.0);
									setMultiListAdapter(bedroomScroll);
								} else {
									isLoaded = true;
									setNoResultView();
								}
							} else {
								setNoResultView();
							}
							
								// Runs for both empty and non-empty results, so SearchManager
								// always receives the latest first-page list.
								SearchManager
										.getInstance(mContext)
										.setSearchItemList(
												msearchResultList);
							
						} else {
							// On request failure the user sees both the no-result toast and the
							// helper's error text.
							setNoResultView();
							String error  = ErrorHelper.getErrorMsg(feedRepo);
							Toast.makeText(mContext,""+error,Toast.LENGTH_LONG).show();
						}
					}
				}).setActivityTaskId(this.hashCode())
				.setHttpHeaderParams(nameValuePairs);

		FeedManager.getInstance()
				.executeRequest(feedIndicatorListData.build(),searchEntity);
	}

	/**
	 * Only shows a toast; the layout keeps whatever views it already holds.
	 */
	private void setNoResultView() {
		Toast.makeText(mContext,"No Result Found",Toast.LENGTH_LONG).show();
	}

	private void setMultiListAdapter(boolean bedroomScroll) {
		initAdapterParams();
		// Always reports true, even though this method only runs when the list has rows.
		listLoaded(true);
		SearchManager.getInstance(mContext).setFirstUser(false);
		mListView = new MultiItemListView(mContext);
		mAdapterParam = new AdapterParams(msearchResultList,
				mSerachPropertyItemView);
		mArrListAdapterParam.add(mAdapterParam);

		// Paging is enabled only when the first page's count differs from TotalCount. For example,
		// 20 of 45 attaches the listener, and 12 of 12 removes it.
		if (msearchResultList.size() != TotalCount) {
			mMultiItemRowAdapter.setOnLoadMoreListner(moreCalledListner);
		} else {
			mMultiItemRowAdapter.removeLoadMoreListner();
		}

		mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
		mListView.setAdapter(mMultiItemRowAdapter);
		mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
		mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		// Clearing and re-adding leaves exactly one search bar, placed above the new list.
		mSearchResultLL.removeAllViews();
		addSearchBarView();
		mSearchResultLL.addView(mListView.getPopulatedView());		
	}

	/**
	 * Called by the adapter with the next page number. It fetches and appends one page, or
	 * detaches itself when no more pages are expected.
	 */
	SingleItemListAdapter.MultiListLoadMoreListner moreCalledListner = new SingleItemListAdapter.MultiListLoadMoreListner() {

		@Override
		public void loadMoreData(int pageNumberToBeLoaded) {
			// For example, with totalpage 3 a request for page 4 detaches the listener instead of
			// fetching.
			if (pageNumberToBeLoaded > totalpage) {
				mMultiItemRowAdapter.removeLoadMoreListner();
			} else if (isLoaded) {
				mMultiItemRowAdapter.removeLoadMoreListner();
			} else {
				String searchUrl = mSerachUrl; 

				pageNumber = pageNumberToBeLoaded;
				// Fills "<page>", then appends the cursor placeholders and fills them. A template
				// ending "p=<page>" with page 2, maxOffset 40 and zeros otherwise becomes
				// "p=2&isWap=true&maxOffset=40&groupstart=0&offset=0".
				String FeedListDataUrl = searchUrl.replace("<page>",
						Integer.toString(pageNumber));
						FeedListDataUrl=FeedListDataUrl+"&isWap=true&maxOffset=<maxOffset>&groupstart=<groupstart>&offset=<offset>";
						FeedListDataUrl = FeedListDataUrl.replace("<maxOffset>",Integer.toString(maxOffset));
						FeedListDataUrl = FeedListDataUrl.replace("<groupstart>",Integer.toString(groupstart));
						FeedListDataUrl = FeedListDataUrl.replace("<offset>",Integer.toString(offset));
					Log.d("SearchPLroperty", "url: "+ FeedListDataUrl); 

				// A GET whose JSON FeedManager maps to SearchPropertyModel; the mapped object is
				// read back through getBusinessObj.
				FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.GetParamBuilder(
						FeedListDataUrl, new FeedManager.OnDataProcessed() {

							@Override
							public void onDataProcessed(Response response) {
								mProgressBar.setVisibility(View.GONE);
								mSearchResultLL.setVisibility(View.VISIBLE);
								((BaseActivity) mContext)
										.dismissProgressDialog();
								FeedResponse feedRepo = (FeedResponse) response;
								if (feedRepo.hasSucceeded()) {

									SearchPropertyModel propertyModel = (SearchPropertyModel) feedRepo
											.getBusinessObj();

									ArrayList<SubCategoryDuoModel> mMoreList = new ArrayList<SubCategoryDuoModel>();
									// Unlike the first load, a model is accepted when either list
									// is non-null, even if empty; an empty page then falls through
									// to set isLoaded.
									if (propertyModel != null
											&& propertyModel
													.getrelaxStatus() != null
											&& (propertyModel
													.getNonNSRResult() != null 
													|| propertyModel
													.getNsrResult() != null)) {
										if (propertyModel
												.getrelaxStatus()
												.equals("false")
												&& propertyModel
														.getNonNSRResult() != null) {
											message = "empty";
											mMoreList.addAll(propertyModel
													.getNonNSRResult());
										} else {
											if (propertyModel
													.getNonNSRResult() != null) {
												
												mMoreList
														.addAll(propertyModel
																.getNonNSRResult());
											}
											if (propertyModel.getNsrResult() != null) {
												
												mMoreList
														.addAll(propertyModel
																.getNsrResult());
											}
										}
									}
									
									// The cursor is updated only from a non-empty page, so an
									// empty reply leaves the last good cursor in place.
									if (mMoreList != null
											&& mMoreList.size() > 0) {

									    maxOffset = propertyModel.getMaxOffset();
									    groupstart = propertyModel.getGroupstart();
									    offset = propertyModel.getOffset();
										mAdapterParam = new AdapterParams(
												mMoreList,
												mSerachPropertyItemView);
										mArrListAdapterParam
												.add(mAdapterParam);
										mMultiItemRowAdapter
												.notifyDataSetChanged();
									} else {
										isLoaded = true;
									}
									// Appends to whatever list SearchManager returns. A failed
									// request changes nothing here beyond hiding the progress
									// views, and shows no message.
									SearchManager
											.getInstance(mContext)
											.getSearchItemList().addAll(
													mMoreList);
								}
							}
						}).setActivityTaskId(this.hashCode())
						.setModelClassForJson(SearchPropertyModel.class)
						.isToBeRefreshed(false);
				FeedManager.getInstance().executeRequest(
						feedIndicatorListData.build());
			}
		}
	};

	/**
	 * Builds a label such as "For Sale (45)", leaving the count off when TotalCount is 0.
	 * mSearchType is never reassigned, so only the Sale wording is produced.
	 */
	public String getCount() {
		String count = String.valueOf(TotalCount);
		String type = "For ";
		if (mSearchType.equals(SearchManager.SearchType.Normal_Results)) {
			type = type + "Sale ";
		} else {
			type = type + "Rent ";
		}
		if (TotalCount > 0) {
			type = type + "(" + count + ")";
		}
		return type;
	}

	/**
	 * Null until a first page with rows has built the adapter.
	 */
	public MultiItemRowAdapter getmMultiItemRowAdapter() {
		return mMultiItemRowAdapter;
	}

	/**
	 * mListView is created only in setMultiListAdapter, so this needs a successful non-empty load
	 * first.
	 */
	public ListView getListView() {
		return mListView.getListView();
	}
}
