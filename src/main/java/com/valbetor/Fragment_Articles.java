/*
 * Lists one category's article titles from DB_Handler_Articles, favourites first, and opens the
 * detail screen for a tapped row. The category comes from the arguments set by newInstance and is
 * read in onCreate, before any view exists. onCreateView takes the search field from
 * Activity_Articles, so it works only inside that activity; it then loads the list and ties typing
 * to the adapter's filter. refreshData replaces the adapter with a fresh one and applies the
 * current search again.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Articles;
import com.valbetor.data.Model_Article_Simple;

import java.util.ArrayList;

/**
 * One page of Activity_Articles: the titles of one category, favourites first, filtered by the
 * activity's search field.
 */
public class Fragment_Articles extends Fragment {

	private int category;
	private ListView frag_articles_lv;
	private EditText searchEt;
	private Adapter_List_Articles listAdapter;

	public int getCategory() {
		return category;
	}

	public static final Fragment_Articles newInstance(int category) {
		Fragment_Articles fragment = new Fragment_Articles();
		Bundle bundle = new Bundle(1);
		bundle.putInt("CATEGORY", category);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getArguments().getInt("CATEGORY");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_articles, container, false);
		frag_articles_lv = (ListView) view.findViewById(R.id.frag_articles_lv);
		// The cast throws if the host is not Activity_Articles. Every page gets the same search
		// field from its activity.
		searchEt = ((Activity_Articles) getActivity()).getAct_articles_middle_panel_search_et();

		refreshData();

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters whichever adapter listAdapter holds at that moment, which is the one
				// refreshData made last.
				listAdapter.getFilter().filter(s.toString());
			}

			@Override public void afterTextChanged(Editable s) { }
		});

		frag_articles_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// the row's own id view, as positions change once the list is filtered
				Intent i = new Intent(getActivity(), Activity_Articles_Detail.class);
				i.putExtra("ID", ((TextView) view.findViewById(R.id.listitem_articles_id_tv)).getText().toString());
				startActivity(i);
			}
		});

		return view;
	}

	/**
	 * Reloads the titles from the database, keeping the current search. Before the page's view
	 * exists there is nothing to reload: onCreateView loads it.
	 */
	public void refreshData() {
		if (frag_articles_lv == null) return;
		// A new handler is made on each call. The favourites list it returns is extended in place
		// with the other titles.
		DB_Handler_Articles db = new DB_Handler_Articles(getActivity());
		ArrayList<Model_Article_Simple> data = db.getAllFavesTitleOnly(category);
		data.addAll(db.getAllNonFavesTitleOnly(category));

		listAdapter = new Adapter_List_Articles(getActivity(), R.layout.listitem_articles, data);
		frag_articles_lv.setAdapter(listAdapter);
		// A new adapter starts unfiltered, so a search already in the field is applied again. With
		// an empty field the full list stays.
		if (searchEt.length() > 0) {
			listAdapter.getFilter().filter(searchEt.getText().toString());
		}
	}

}
