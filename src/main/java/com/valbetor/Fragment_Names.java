/*
 * Lists one gender's names from DB_Handler_Names and opens Activity_Names_Details with the tapped
 * row's id and the gender. The gender comes from newInstance's arguments and is read in onCreate.
 * The search watcher is added to Activity_Names's shared search field in onCreateView and removed
 * in onDestroyView, so a page without a view no longer filters. lv is cleared there too, which
 * makes refreshData do nothing until the view is made again.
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

import com.valbetor.data.DB_Handler_Names;

public class Fragment_Names extends Fragment {
	private int gender;
	private ListView lv;
	private Adapter_List_Names adapter;
	private EditText searchEt;

	/**
	 * One watcher object, so the very same instance can be removed later. It filters after each
	 * edit through whichever adapter refreshData made last.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			adapter.getFilter().filter(s.toString());
		}
	};

	public int getGender() { return gender; }

	public static final Fragment_Names newInstance(int gender) {
		Fragment_Names fragment = new Fragment_Names();

		Bundle bundle = new Bundle(1);
		bundle.putInt("GENDER", gender);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gender = getArguments().getInt("GENDER");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_names, container, false);

		lv = (ListView) view.findViewById(R.id.frag_names_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// the adapter's filtered rows are not ArrayAdapter's items, so the id is read from the row
				TextView idTv = (TextView) row.findViewById(R.id.listitem_names_id_tv);
				Intent i = new Intent(getActivity(), Activity_Names_Details.class);
				i.putExtra("ID", idTv.getText().toString());
				i.putExtra("GENDER", gender);
				startActivity(i);
			}
		});

		searchEt = ((Activity_Names) getActivity()).getAct_names_middle_panel_search_et();
		searchEt.addTextChangedListener(searchWatcher);

		refreshData();

		return view;
	}

	@Override
	public void onDestroyView() {
		searchEt.removeTextChangedListener(searchWatcher);
		lv = null;
		super.onDestroyView();
	}

	public void refreshData() {
		if (lv == null)
			return;
		DB_Handler_Names db = new DB_Handler_Names(getActivity());
		adapter = new Adapter_List_Names(getActivity(), R.layout.listitem_names, db.getAllDataNameOnly(gender));
		lv.setAdapter(adapter);
		// The filter always runs, even on empty text, so a new adapter keeps the search typed so
		// far.
		adapter.getFilter().filter(searchEt.getText().toString());
	}
}
