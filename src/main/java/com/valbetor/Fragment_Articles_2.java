/*
 * Lists one category's article titles from DB_Handler_Articles_2, favourites ahead of the rest,
 * and opens Activity_Articles_Detail_2 with the tapped row's id. The category is kept only in the
 * arguments set by newInstance. onCreateView needs Activity_Articles_2 as its host for the search
 * field; it wires the click and search listeners, then loads the list through refreshData.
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

import com.valbetor.data.DB_Handler_Articles_2;
import com.valbetor.data.Model_Article_Simple;

import java.util.ArrayList;

/**
 * One category's article titles, favourites first, filtered by the activity's search field.
 */
public class Fragment_Articles_2 extends Fragment {

    private ListView frag_articles_2_lv;
    private EditText searchEt;
    private Adapter_List_Articles_2 adapter;

    public static Fragment_Articles_2 newInstance(int category) {
        Fragment_Articles_2 fragment = new Fragment_Articles_2();
        Bundle bundle = new Bundle(1);
        bundle.putInt("CATEGORY", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getCategory() {
        // Read from the arguments on every call instead of from a field, so it answers even before
        // onCreate. Adapter_Pager_Articles_2 uses it for page titles.
        return getArguments().getInt("CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_articles_2, container, false);
        frag_articles_2_lv = (ListView) v.findViewById(R.id.frag_articles_2_lv);
        searchEt = ((Activity_Articles_2) getActivity()).getAct_articles_middle_panel_search_et();

        frag_articles_2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the row's id view and not from the position, since positions
                // shift once the list is filtered.
                TextView idTv = (TextView) view.findViewById(R.id.listitem_articles_id_tv);
                Intent intent = new Intent(getActivity(), Activity_Articles_Detail_2.class);
                intent.putExtra("ID", idTv.getText().toString());
                startActivity(intent);
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters whatever adapter refreshData made last.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        refreshData();
        return v;
    }

    public void refreshData() {
        // There is nothing to load before onCreateView has found the list view.
        if (frag_articles_2_lv == null) {
            return;
        }
        DB_Handler_Articles_2 db = new DB_Handler_Articles_2(getActivity());
        ArrayList<Model_Article_Simple> data = db.getAllFavesTitleOnly(getCategory());
        data.addAll(db.getAllNonFavesTitleOnly(getCategory()));

        adapter = new Adapter_List_Articles_2(getActivity(), R.layout.listitem_articles, data);
        frag_articles_2_lv.setAdapter(adapter);
        // A fresh adapter shows every row, so a search already in the field is applied again.
        if (searchEt.length() > 0) {
            adapter.getFilter().filter(searchEt.getText());
        }
    }
}
