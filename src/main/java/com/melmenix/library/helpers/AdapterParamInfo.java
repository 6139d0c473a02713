package com.melmenix.library.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands the AdapterParams given to the adapters:
 * <ul>
 * <li>the single item list: one AdapterParams per item, a List data that is not composite giving one per element;</li>
 * <li>the multi item list: the items of each AdapterParams grouped in rows of getNumOfColumn() items,
 * a row's data being the List of the same item objects (a row of one item that is not a List keeps the single item's AdapterParams).</li>
 * </ul>
 */
public class AdapterParamInfo {

	private List<AdapterParams> mListSingleItem = new ArrayList<AdapterParams>();
	private List<AdapterParams> mListMultiItem = new ArrayList<AdapterParams>();
	private boolean isAllRowSingleItem = true;

	public AdapterParamInfo(ArrayList<AdapterParams> arrListAdapterParams) {
		for (AdapterParams params : arrListAdapterParams) {
			List<AdapterParams> items = getItems(params);
			mListSingleItem.addAll(items);

			int numOfColumn = Math.max(1, params.getNumOfColumn());
			for (int start = 0; start < items.size(); start += numOfColumn) {
				List<AdapterParams> rowItems = items.subList(start, Math.min(start + numOfColumn, items.size()));
				if (rowItems.size() > 1) {
					isAllRowSingleItem = false;
				}
				if (rowItems.size() == 1 && !(rowItems.get(0).getDataObject() instanceof List<?>)) {
					mListMultiItem.add(rowItems.get(0));
				} else {
					ArrayList<Object> rowData = new ArrayList<Object>();
					for (AdapterParams item : rowItems) {
						rowData.add(item.getDataObject());
					}
					mListMultiItem.add(copy(params, rowData));
				}
			}
		}
	}

	/** the items of one AdapterParams: one per element of a non composite List, else itself */
	private List<AdapterParams> getItems(AdapterParams params) {
		List<AdapterParams> items = new ArrayList<AdapterParams>();
		if (params.getDataObject() instanceof List<?> && !params.getCompositeViewStatus()) {
			for (Object element : (List<?>) params.getDataObject()) {
				items.add(copy(params, element));
			}
		} else {
			items.add(params);
		}
		return items;
	}

	/** an AdapterParams for the data with the same view, columns, scroll listener, sticky object and first/last flag */
	private AdapterParams copy(AdapterParams params, Object data) {
		AdapterParams item = new AdapterParams(data, params.getViewClassName());
		item.setNumOfColumn(params.getNumOfColumn());
		item.setOnMultiListItemAtFirstPositionListner(params.getOnMultiListItemScrollPositionListner(),
				params.getStickyHeaderObject());
		item.setItemAsFirstVisible(params.isFirstLast());
		return item;
	}

	public List<AdapterParams> getListForSingleItemAdapter() {
		return mListSingleItem;
	}

	public List<AdapterParams> getListForMultiItemAdapter() {
		return mListMultiItem;
	}

	public boolean isAllRowSingleItem() {
		return isAllRowSingleItem;
	}
}
