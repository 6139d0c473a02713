package com.melmenix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiItemListViewTest {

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
		assertEquals(3, installed.getCount() - listView.getListView().getHeaderViewsCount()
				- listView.getListView().getFooterViewsCount());
		assertEquals("a b", cellTexts(adapter.getView(0, null, listView.getListView())));
		assertEquals("e", cellTexts(adapter.getView(2, null, listView.getListView())).trim());
		assertSame(listView, adapter.getMultiItemListView());
	}

	private String cellTexts(View row) {
		StringBuilder texts = new StringBuilder();
		collect(row, texts);
		return texts.toString().trim();
	}

	private void collect(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
