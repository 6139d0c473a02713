/*
 * Tests MultiItemListView and its MultiItemRowAdapter. The adapter packs each AdapterParams' data
 * into rows of a set column count and builds each cell through the params' listener. The tests
 * check row counts, recycled rows, the mapping from item to row, refreshes after params are added,
 * and load-more callbacks. TwoDimenListView is checked for its row count and its sticky header.
 * Helpers build two-column params, install them the way the app does, and read a row's text by
 * walking its views.
 */
package com.melmenix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.TwoDimenListViewAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiItemListViewTest {

	/** a view class of the list: one TextView per data object */
	private static class Cell implements MultiListInterfaces.OnMultiListGetViewCalledListner {
		@Override
		public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isScrolling) {
			TextView view = new TextView(RuntimeEnvironment.getApplication());
			view.setText(data.toString());
			return view;
		}
	}

	private static AdapterParams columns(MultiListInterfaces.OnMultiListGetViewCalledListner cell, String... data) {
		AdapterParams params = new AdapterParams(new ArrayList<String>(Arrays.asList(data)), cell);
		// Every test using this helper lays out two items per row.
		params.setNumOfColumn(2);
		return params;
	}

	/** sets the params on the adapter and the adapter on a new MultiItemListView, as the app's views do */
	private static ListView shown(MultiItemRowAdapter adapter, ArrayList<AdapterParams> params) {
		// The params must be set before the adapter goes on the view, matching the app's order.
		adapter.setAdapterParams(params);
		MultiItemListView listView = new MultiItemListView(RuntimeEnvironment.getApplication());
		listView.setAdapter(adapter);
		return listView.getListView();
	}

	private static ArrayList<AdapterParams> listOf(AdapterParams params) {
		return new ArrayList<AdapterParams>(Arrays.asList(params));
	}

	@Test
	public void listDataIsLaidOutInRowsOfColumns() {
		MultiListInterfaces.OnMultiListGetViewCalledListner cell = new MultiListInterfaces.OnMultiListGetViewCalledListner() {
			@Override
			public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isScrolling) {
				TextView view = new TextView(RuntimeEnvironment.getApplication());
				view.setText(data.toString());
				return view;
			}
		};
		// Five items in two columns need three rows: a b, c d, and e alone.
		AdapterParams params = new AdapterParams(new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e")), cell);
		params.setNumOfColumn(2);
		ArrayList<AdapterParams> list = new ArrayList<AdapterParams>();
		list.add(params);

		MultiItemRowAdapter adapter = new MultiItemRowAdapter(RuntimeEnvironment.getApplication());
		adapter.setAdapterParams(list);
		MultiItemListView listView = new MultiItemListView(RuntimeEnvironment.getApplication());
		listView.setAdapter(adapter);

		ListAdapter installed = listView.getListView().getAdapter();
		assertEquals(3, adapter.getCount());
		// The installed adapter may be wrapped with header or footer views, so they are subtracted
		// before comparing.
		assertEquals(3, installed.getCount() - listView.getListView().getHeaderViewsCount()
				- listView.getListView().getFooterViewsCount());
		assertEquals("a b", cellTexts(adapter.getView(0, null, listView.getListView())));
		// trim drops the space that cellTexts leaves when the last row has an empty second column.
		assertEquals("e", cellTexts(adapter.getView(2, null, listView.getListView())).trim());
		// Setting the adapter on the view also links the adapter back to that view.
		assertSame(listView, adapter.getMultiItemListView());
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnItems() {
		MultiItemRowAdapter adapter = new MultiItemRowAdapter(RuntimeEnvironment.getApplication());
		ListView list = shown(adapter, listOf(columns(new Cell(), "a", "b", "c", "d", "e")));
		// Row 0 is passed back as convertView for row 2. Only e must show, with no b left over
		// from the reused row.
		assertEquals("e", cellTexts(adapter.getView(2, adapter.getView(0, null, list), list)));
	}

	@Test
	public void anItemInTheSecondColumnMapsToItsRow() {
		MultiItemRowAdapter adapter = new MultiItemRowAdapter(RuntimeEnvironment.getApplication());
		shown(adapter, listOf(columns(new Cell(), "a", "b", "c", "d", "e")));
		// Item 3 (d) sits in the second column of row 1, since 3 / 2 = 1.
		assertEquals(1, adapter.getPositionOfMultiRowAdapter(3));
	}

	@Test
	public void itemsOfAViewAddedByARefreshAreShown() {
		MultiItemRowAdapter adapter = new MultiItemRowAdapter(RuntimeEnvironment.getApplication());
		ArrayList<AdapterParams> params = listOf(columns(new Cell(), "a", "b"));
		ListView list = shown(adapter, params);
		// The list passed to the adapter is changed in place, and only notifyDataSetChanged makes
		// the adapter see it.
		params.add(columns(new Cell(), "x", "y"));
		adapter.notifyDataSetChanged();
		// The first params fill row 0, so the added params start at row 1.
		assertEquals("x y", cellTexts(adapter.getView(1, null, list)));
	}

	@Test
	public void theLastRowAsksForTheNextPageOnce() {
		List<Integer> pages = new ArrayList<Integer>();
		MultiItemRowAdapter adapter = new MultiItemRowAdapter(RuntimeEnvironment.getApplication());
		// Each load-more callback records the page number it asks for.
		adapter.setOnLoadMoreListner(pages::add);
		ArrayList<AdapterParams> params = listOf(columns(new Cell(), "a", "b", "c"));
		ListView list = shown(adapter, params);
		adapter.getView(1, null, list);
		adapter.getView(1, null, list); // laid out again, as when scrolling stops
		// Three items in two columns make two rows, so row 1 is the last. It asks once for page 1
		// however often it is laid out.
		assertEquals(Arrays.asList(1), pages);

		// Reuses the first params' cell listener for one more item, which adds one row, so row 2
		// becomes last and asks for page 2.
		params.add(columns(params.get(0).getViewClassName(), "d"));
		adapter.notifyDataSetChanged();
		adapter.getView(2, null, list);
		assertEquals(Arrays.asList(1, 2), pages);
	}

	private static TwoDimenListView twoDimenList(int startIndex, int count) {
		TwoDimenListView list = new TwoDimenListView(RuntimeEnvironment.getApplication());
		// Every item has view type 0 and shows an empty TextView, since only the row structure is
		// tested.
		list.setAdapterParams(RuntimeEnvironment.getApplication(), startIndex, count, new TwoDimenListViewAdapter.OnGetViewCalledListener() {
			@Override
			public int getItemViewType(int position) {
				return 0;
			}

			@Override
			public View onGetViewCalled(int index, View convertView, ViewGroup parent, Boolean isScrolling) {
				return new TextView(RuntimeEnvironment.getApplication());
			}
		});
		return list;
	}

	@Test
	public void twoDimenListFromRowZeroHoldsOneRowForTwoItems() {
		assertEquals(1, twoDimenList(0, 2).getListAdapter().getCount());
	}

	@Test
	public void twoDimenListShowsTheHeaderOfItsFirstVisibleRow() {
		TwoDimenListView list = twoDimenList(1, 6);
		list.setOnGetStickyHeaderCalledListner(position -> "Row " + position);
		// Simulates a scroll with first visible row 2, one row visible and three in total.
		shadowOf(list.getListView()).getOnScrollListener().onScroll(list.getListView(), 2, 1, 3);
		assertEquals("Row 2", ((TextView) list.getPopulatedView().findViewById(R.id.tvHeaderText)).getText().toString());
	}

	private String cellTexts(View row) {
		StringBuilder texts = new StringBuilder();
		collect(row, texts);
		// Each text gets a trailing space, and trim removes the last one, so a row with a and b
		// gives "a b".
		return texts.toString().trim();
	}

	private void collect(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			// Walks child views depth-first, so texts come out in layout order.
			texts.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
